/*
 * Feeds a pull-refresh RecyclerView with PageCard modules. The cards list is the single data
 * source; each card's hash serves as its view type, and ModuleFactory builds a ModuleView for that
 * type. Callers change the list through the set, add, replace, expand and remove methods, and each
 * one sends the matching notify call. When a bound card still has recommend params, binding starts
 * one RecommendApi fetch that fills every card of the same class and params, then redraws the
 * whole list. The section queries map positions to card page types for pinned headers.
 */
package com.zalmetra.mobileshop.biz.cardlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.block.GoodsCardModule;
import app.home.block.GoodsItemBlock;
import app.home.block.GoodsListModule;
import app.home.block.GoodsPairModule;
import app.home.block.GoodsTypedBlock;
import app.home.block.RecommendGoodsBlock;
import app.net.callback.RequestCallback2;
import app.card.ModuleFactory;
import app.card.PageCard;

import com.zalmetra.component.ui.view.pullrefresh.PinnedRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;

import notice.RequestError;
import recommend.RecommendApi;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class ModuleAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter implements PinnedRecyclerView.PinnedAdapter {
    private final Context context;
    private final LinearLayoutManager layoutManager;
    /**
     * Live list behind every content position. getCards hands it out directly, and
     * replaceCardsFrom and expandCard assign a new list object to this field.
     */
    private List<PageCard> cards = new ArrayList<>();
    /**
     * Each ModuleView gets this listener when it is created; views created before a change keep
     * the old listener.
     */
    private ModuleView.ModuleChangeListener moduleChangeListener;
    /**
     * Fetches recommendation data for cards that are bound while hasRecommendParams is set.
     */
    private final RecommendApi cardLoader;

    public ModuleAdapter(@NonNull Context context, @NonNull LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.cardLoader = new RecommendApi(context);
    }

    /**
     * 通过cardId替换
     */
    public void replaceCardById(@NonNull String cardId, @Nullable PageCard pageCard) {
        // Empty ids are ignored. Only the first card with a matching cardId changes: a non-null
        // pageCard takes its slot and a null one removes it. Example: with cards [a,b,c],
        // replaceCardById("b", null) leaves [a,c] and notifies a removal at 1.
        if (StringUtils.isEmpty(cardId)) {
            return;
        }
        int replaceIndex = -1;
        for (int i = 0, size = cards.size(); i < size; i++) {
            if (!cards.get(i).cardId.equals(cardId)) {
                continue;
            }
            if (pageCard != null) {
                cards.set(i, pageCard);
            } else {
                cards.remove(i);
            }
            replaceIndex = i;
            break;
        }
        // When nothing matched, neither the list nor the views change.
        if (replaceIndex >= 0) {
            if (pageCard != null) {
                notifyItemChanged(replaceIndex);
            } else {
                notifyItemRemoved(replaceIndex);
            }
        }
    }

    /**
     * 替换下一格卡片
     */
    public void replaceNextCard(PageCard oldCard, int childIndex) {
        // Writes oldCard's child at childIndex into the slot right after oldCard. The slot must
        // already exist, because set does not append. Example: with oldCard at index 3, the child
        // goes to 4 and rows 3 and 4 are redrawn.
        int index = cards.indexOf(oldCard);
        PageCard newCard = oldCard.getChildAt(childIndex);
        if (index < 0 || newCard == null) {
            return;
        }
        cards.set(index + 1, newCard);
        // If the first visible row is past oldCard, the view scrolls back to oldCard and redraws
        // everything; otherwise only the two affected rows are redrawn.
        if (layoutManager.findFirstVisibleItemPosition() > index) {
            // 上滑
            layoutManager.scrollToPosition(index);
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(index, 2);
        }
    }

    /**
     * 从oldCard开始替换后面的所有卡片
     */
    public void replaceCardsFrom(PageCard oldCard, List<PageCard> newCards, boolean keepVisible) {
        // Keeps the cards up to and including oldCard and puts newCards after it, dropping
        // whatever followed. Example: [a,b,c,d] with oldCard b and newCards [x] becomes [a,b,x]. A
        // card missing from the list leaves everything as it is.
        int index = cards.indexOf(oldCard);
        if (index < 0) {
            return;
        }
        List<PageCard> toCards = cards.subList(0, index);
        toCards.add(oldCard);
        toCards.addAll(newCards);
        // keepVisible only matters when the user has scrolled past oldCard; scrolling back to it
        // keeps oldCard on screen while the tail changes.
        if (keepVisible && layoutManager.findFirstVisibleItemPosition() > index) {
            // 上滑
            layoutManager.scrollToPosition(index);
        }
        cards = toCards;
        notifyDataSetChanged();
    }

    /**
     * 将oldCard后面的卡片替换为其扩展数据中的卡片
     */
    public void expandCard(PageCard oldCard, boolean keepVisible) {
        // Same shape as replaceCardsFrom, but the new tail is oldCard.getExtra().items, so oldCard
        // needs a non-null extra.
        int index = cards.indexOf(oldCard);
        if (index < 0) {
            return;
        }
        List<PageCard> toCards = cards.subList(0, index);
        toCards.add(oldCard);
        toCards.addAll(oldCard.getExtra().items);
        if (keepVisible && layoutManager.findFirstVisibleItemPosition() > index) {
            // 上滑
            layoutManager.scrollToPosition(index);
        }
        cards = toCards;
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public String getSectionTitle(int position) {
        // Gives the page type of the card at that position. A negative or out-of-range position,
        // or an empty list, gives null.
        String typeId = null;
        if (position >= 0 && cards != null && cards.size() != 0) {
            if (position >= cards.size()) {
                return null;
            }
            typeId = cards.get(position).getPageType();
        }
        return typeId;
    }

    @Override
    public int getSectionPosition(@NonNull String typeId) {
        // Gives the first position whose page type equals typeId, or -1. Later cards of the same
        // type are never returned.
        for (int i = 0, size = cards.size(); i < size; i++) {
            if (typeId != null && typeId.equals(cards.get(i).getPageType())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean canPin(int pos) {
        return true;
    }

    @Override
    public boolean isPinnedViewType(int pos) {
        return pos == 28
                || pos == 77
                || pos == 30
                || pos == 68;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getContentCount() {
        return cards.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The card's hash is the view type, so cards with equal hashes share recycled views, and
        // createContentViewHolder gets that hash as viewType. A position past the end gives -1.
        if (position >= cards.size()) {
            return -1;
        }
        return cards.get(position).getHash();
    }

    private static class ModuleViewHolder extends RecyclerView.ViewHolder {
        ModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh.itemView instanceof ModuleView) {
            final PageCard card = cards.get(position);
            // Cards still flagged hasRecommendParams load their goods lazily, on their first bind.
            if (card.hasRecommendParams) {
                // 收集推荐参数相同的同类卡片，一次请求后一起填充
                ArrayList<PageCard> list = new ArrayList<>();
                // Grouping covers only these six goods classes. For any other card the list stays
                // empty and the response is parsed into the bound card alone.
                if (card instanceof GoodsCardModule
                        || card instanceof GoodsTypedBlock
                        || card instanceof GoodsPairModule
                        || card instanceof RecommendGoodsBlock
                        || card instanceof GoodsListModule
                        || card instanceof GoodsItemBlock) {
                    // Matches on exact class name and equal recommendParams, so the bound card is
                    // in the list too. Example: three GoodsPairModule cards that share params are
                    // all filled from one response.
                    for (PageCard c : cards) {
                        if (c.getClass().getName().equals(card.getClass().getName())
                                && c.recommendParams.equals(card.recommendParams)) {
                            list.add(c);
                        }
                    }
                }

                // The selected flag marks a fetch already started for this card, so rebinding it
                // while the request runs sends nothing new. This adapter never resets the flag.
                if (!card.getSelected()) {
                    card.setSelected(true);
                    List<PageCard> related = list;
                    cardLoader.fetchPageCard(card, new RequestCallback2(this) {
                        @Override
                        public void onSuccess(@Nullable String message, boolean success, Object data) {
                            JSONObject jsonObject = (JSONObject) data;
                            // On a null response every card keeps its flag, nothing is redrawn,
                            // and the selected mark stops this card from fetching again.
                            if (jsonObject != null) {
                                // Each related card parses the shared conf and material using its
                                // own start, plus its count for the types that take one, so one
                                // response fills a different slice for each card.
                                if (!related.isEmpty()) {
                                    for (PageCard r : related) {
                                        if (r instanceof GoodsCardModule) {
                                            GoodsCardModule goodsItem = (GoodsCardModule) r;
                                            goodsItem.parseData(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"),
                                                    goodsItem.recommendStart, goodsItem.recommendCount);
                                        } else if (r instanceof GoodsTypedBlock) {
                                            GoodsTypedBlock goodsItem = (GoodsTypedBlock) r;
                                            goodsItem.parseContent(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"), goodsItem.recommendStart);
                                            goodsItem.index = goodsItem.recommendStart;
                                        } else if (r instanceof GoodsPairModule) {
                                            GoodsPairModule goodsItem = (GoodsPairModule) r;
                                            goodsItem.parseItems(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"), goodsItem.recommendStart);
                                        } else if (r instanceof RecommendGoodsBlock) {
                                            RecommendGoodsBlock goodsItem = (RecommendGoodsBlock) r;
                                            goodsItem.bindData(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"),
                                                    goodsItem.getRecommendStart());
                                        } else if (r instanceof GoodsListModule) {
                                            GoodsListModule goodsItem = (GoodsListModule) r;
                                            goodsItem.parseWithRange(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"),
                                                    goodsItem.getRecommendStart(), goodsItem.getRecommendCount());
                                        } else if (r instanceof GoodsItemBlock) {
                                            GoodsItemBlock goodsItem = (GoodsItemBlock) r;
                                            goodsItem.parseContent(jsonObject.optJSONObject("conf"),
                                                    jsonObject.optJSONArray("material"), goodsItem.recommendStart,
                                                    goodsItem.recommendCount);
                                        }
                                        // Clearing the flag stops later binds from fetching for
                                        // this card again.
                                        r.hasRecommendParams = false;
                                    }
                                } else {
                                    // A card outside the grouped classes parses the whole response
                                    // object by itself.
                                    card.parseFromJson(jsonObject);
                                    card.hasRecommendParams = false;
                                }
                                // Redraws the whole list, because the related cards may sit at any
                                // positions.
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(@Nullable String message, @Nullable RequestError code) {}
                    });
                }
            }
        }
        ((ModuleView) vh.itemView).setModule(cards.get(position));
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // viewType is a card hash from getContentItemViewType. The current moduleChangeListener is
        // attached before initViews runs.
        ModuleView moduleView = ModuleFactory.createView(context, viewType);
        moduleView.setModuleChangeListener(moduleChangeListener);
        moduleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moduleView.initViews(parent);
        return new ModuleViewHolder(moduleView);
    }

    public void addCards(List<PageCard> cards) {
        // A null argument is ignored; otherwise the cards are added after the current ones.
        if (cards != null) {
            this.cards.addAll(cards);
            notifyDataSetChanged();
        }
    }

    public List<PageCard> getCards() {
        return cards;
    }

    public PageCard getCard(int position) {
        return cards.get(position);
    }

    public void removeCard(PageCard card) {
        // Finds the card by equals and removes its first occurrence; a card that is not in the
        // list is ignored.
        int index = cards.indexOf(card);
        if (index >= 0) {
            cards.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setCards(List<PageCard> cards) {
        // The elements are copied into the current list, so later changes to the caller's list
        // don't reach the adapter. A null argument keeps the old cards but still redraws.
        if (cards != null) {
            this.cards.clear();
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public void setModuleChangeListener(ModuleView.ModuleChangeListener moduleChangeListener) {
        this.moduleChangeListener = moduleChangeListener;
    }

    public void notifyCardChanged(PageCard card) {
        // Finds the card by equals and redraws only its row; a card that is not in the list causes
        // no notify.
        int index = cards.indexOf(card);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
