/*
 * Shows the cart as one RecyclerView list with pinned section headers and footers, one section per
 * warehouse group. setGroups flattens each CartHouseData's items into a single row list.
 * setSuggestData appends recommendation rows after the groups, and showEmptyState replaces every
 * row with one empty-state row. Each CartItem's integer type picks both the holder built in
 * createContentViewHolder and the branch in bindContentViewHolder. Section lookups sum each
 * group's itemCount in order, so those counts must match the rows each group adds. The shared
 * editMode flag switches every check box between the chosen and disabled flags of CartGoods, and
 * user actions go to the AdapterCallback.
 */
package com.zalmetra.international.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.TipsAction;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.CustomPinnedSectionRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.rollview.TickerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.international.goodsdetail.DmnGoodsInfo;
import com.zalmetra.international.home.card.DmnGoodsCardV3WrapView;
import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.gift.CartChangeableGiftDialogActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.gift.CartNonReplacementGiftDialogActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;

import app.cart2.AdapterCallback;
import app.cart.model.CartActivity;
import app.cart.model.CartCouponInfo;
import app.cart.model.CartData;
import app.cart.model.CartHouseData;
import app.cart.model.CartItem;
import app.click.SchemeRouter;
import app.config.AppConfig;
import app.text.SumTextHelper;
import app.security.FontUtils;
import app.gift.ui.GiftGoodsDialog;
import app.links.ShareLinks;
import app.login.listeners.UserSession;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import app.comment.SearchResultData;
import text.span.SpanHelper;
import app.text2.BackgroundSpan;
import text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 购物车页面Adapter
 */
public class DmnCartAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter implements CustomPinnedSectionRecyclerView.PinnedSectionAdapter {
    /**
     * Warehouse groups in display order. getSectionIndex and the header and footer position
     * methods walk this list summing itemCount, so its order must match the order in which
     * setGroups copied the rows into items.
     */
    private List<CartHouseData> groups;
    /**
     * Flat row list; a content position is used directly as an index here by every holder and
     * click handler. Section rows, goods, dividers, blank rows and recommendation rows all live in
     * this one list, told apart by CartItem.type.
     */
    private List<CartItem> items;
    /**
     * When true, check boxes show and write CartGoods.disabled rather than chosen, price tags are
     * hidden and invalid-goods check boxes appear. addFooter sets it and exitEditMode clears it.
     */
    private boolean editMode;
    /**
     * Index of the first recommendation row that follows the suggest title row. It stays at
     * Integer.MIN_VALUE until setSuggestData adds a title row.
     */
    public int suggestStart;
    Context context;
    AdapterCallback listener;
    /**
     * Created on the first tap of a selected, satisfied activity row, then reused for later taps
     * with fresh data through setGoodsData.
     */
    private GiftGoodsDialog activityDialog;

    /**
     * The context is used for inflating dialogs, reading colors and strings, dp conversion and
     * launching pages. The listener receives every cart action raised by the holders below.
     */
    public DmnCartAdapter(Context context, AdapterCallback listener) {
        this.groups = new ArrayList<>();
        this.items = new ArrayList<>();
        this.editMode = false;
        this.suggestStart = Integer.MIN_VALUE;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Applies one check-box toggle to the row at itemPosition and tells the listener only when a
     * flag really changes. In edit mode (isDisableData) it writes disabled, even for goods that
     * are off sale. Otherwise it writes chosen, and only when isOnsell is true. Rows whose data is
     * not CartGoods are ignored. Example: a goods with isOnsell=false toggled outside edit mode
     * leaves both flags untouched and sends no callback.
     */
    static void setGoodsChecked(DmnCartAdapter adapter, int itemPosition, boolean checked, boolean isDisableData) {
        CartItem item = adapter.items.get(itemPosition);
        Object data = item.data;
        if (data instanceof CartGoods) {
            CartGoods goodsInfo = (CartGoods) data;
            if (goodsInfo.isOnsell || isDisableData) {
                if (isDisableData) {
                    // Returns early when the target flag already holds the requested value, so a
                    // repeated tap sends no duplicate callback.
                    if (goodsInfo.disabled == checked) {
                        return;
                    }
                } else if (goodsInfo.chosen == checked) {
                    return;
                }
                if (isDisableData) {
                    goodsInfo.disabled = checked;
                } else {
                    goodsInfo.chosen = checked;
                }
                // The flag is changed before the callback, so the listener already sees the new
                // value on goodsInfo; isDisableData tells it which flag was changed.
                adapter.listener.onGoodsCheckChanged(goodsInfo, isDisableData);
            }
        }
    }

    /**
     * Leaves edit mode and removes the blank row that addFooter appended. Only the last row is
     * checked for type 12, so the blank row stays if other rows were appended after it. The list
     * is redrawn even when no row was removed, because check boxes and price tags depend on
     * editMode.
     */
    public void exitEditMode() {
        this.editMode = false;
        if (!StringUtils.isEmpty(this.items)) {
            List<CartItem> list = this.items;
            if (list.get(list.size() - 1).type == 12) {
                list.remove(list.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there are no groups. With at least one group, an index outside the
     * list throws IndexOutOfBoundsException; for example, a position past the last group gives -1
     * from getSectionIndex.
     */
    public CartHouseData getGroup(int position) {
        if (this.groups.size() == 0) {
            return null;
        }
        return this.groups.get(position);
    }

    public CartItem getItem(int position) {
        return this.items.get(position);
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * A group counts as all checked when every goods has chosen set. A group with no goods gives
     * true and a null group gives false. Edit mode uses the disabled flag instead, which
     * SectionViewHolder.bind checks on its own.
     */
    public boolean isGroupAllChecked(CartHouseData group) {
        if (group == null) {
            return false;
        }
        for (CartGoods goods : group.goods) {
            if (!goods.chosen) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces both lists. Each group's rows are appended in group order, so with itemCounts 5 and
     * 3 the second group starts at row 5. Passing null clears everything. Rows added earlier by
     * setSuggestData or addFooter are dropped and have to be added again after this call.
     */
    public void setGroups(List<CartHouseData> groups) {
        this.groups.clear();
        this.items.clear();
        if (groups != null) {
            this.groups.addAll(groups);
            for (CartHouseData group : this.groups) {
                this.items.addAll(group.items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Enters edit mode and appends a type-12 blank row whose data, 55, is read in
     * bindContentViewHolder as a height in dp. exitEditMode removes this row again only while it
     * is still the last row.
     */
    public void addFooter() {
        this.editMode = true;
        this.items.add(new CartItem(12, 55));
        notifyDataSetChanged();
    }

    @Override
    public int getSectionIndex(int position) {
        int indexCount = 0;
        for (int index = 0; index < this.groups.size(); index++) {
            CartHouseData group = getGroup(index);
            indexCount += group.itemCount;
            if (position < indexCount) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getSectionHeaderPosition(int sectionIndex) {
        int sectionPosition = 0;
        for (int position = 0; position < sectionIndex + 1; position++) {
            CartHouseData group = getGroup(position);
            if (group != null) {
                sectionPosition += group.itemCount;
            }
        }
        if (sectionPosition > 0) {
            return sectionPosition - 2;
        }
        return sectionPosition;
    }

    @Override
    public int getSectionFooterPosition(int sectionIndex) {
        int footerPosition = 0;
        for (int position = 0; position < sectionIndex; position++) {
            CartHouseData group = getGroup(position);
            if (group != null) {
                footerPosition += group.itemCount;
            }
        }
        return footerPosition + 1;
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        if (this.items.size() > position) {
            return this.items.get(position).type;
        }
        return -1;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 7) {
            if (holder instanceof SectionViewHolder) {
                ((SectionViewHolder) holder).bind(position);
            }
        } else if (type == 4) {
            if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).bind(position);
            }
        } else if (type == 1) {
            if (holder instanceof GoodsViewHolder) {
                ((GoodsViewHolder) holder).bind(items.get(position));
            }
        } else if (type == 3) {
            if (holder instanceof ActivityViewHolder) {
                ((ActivityViewHolder) holder).bind(items.get(position));
            }
        } else if (type == 2) {
            if (holder instanceof InvalidGoodsViewHolder) {
                ((InvalidGoodsViewHolder) holder).bind(position, items.get(position));
            }
        } else if (type == 8) {
            if (holder instanceof GiftGoodsViewHolder) {
                ((GiftGoodsViewHolder) holder).bind(items.get(position));
            }
        } else if (type == 9) {
            if (holder instanceof LackGoodsViewHolder) {
                ((LackGoodsViewHolder) holder).bind(position, items.get(position));
            }
        } else if (type == 10) {
            if (holder instanceof PreSaleGoodsViewHolder) {
                ((PreSaleGoodsViewHolder) holder).bind(position, items.get(position));
            }
        } else if (type == 11) {
            if (holder instanceof LackGoodsTipsViewHolder) {
                ((LackGoodsTipsViewHolder) holder).bind(items.get(position));
            }
        } else if (type == 14) {
            if (holder instanceof HouseGiftHeaderViewHolder) {
                ((HouseGiftHeaderViewHolder) holder).bindData((CartHouseActivityInfo) items.get(position).data);
            }
        } else if (type == 15) {
            // Type-15 rows carry a CartHouseActivityGoodsItemInfo. The holder reads isMiddle and
            // isLast from the CartItem as well, so the whole item is passed rather than only its
            // data.
            CartItem<CartHouseActivityGoodsItemInfo> item = items.get(position);
            if (holder instanceof HouseGiftItemViewHolder) {
                ((HouseGiftItemViewHolder) holder).bindData(item);
            }
        } else if (type == 16) {
            CartItem item = items.get(position);
            if (holder instanceof EmptyViewHolder2) {
                ((EmptyViewHolder2) holder).bindData(item.data);
            }
        } else if (type == 6) {
            CartItem<SimpleGoods> item = items.get(position);
            if (holder instanceof RecommendGoodsViewHolder) {
                RecommendGoodsViewHolder viewHolder = (RecommendGoodsViewHolder) holder;
                // Recommendation cards are bound here instead of in a bind method on the holder.
                // The card is set to show no item border, and its visible-data tag is set to
                // "cart_rec".
                viewHolder.goodsCard.bindGoods(item.data, true);
                viewHolder.goodsCard.setVisibleData("cart_rec");
                viewHolder.goodsCard.setShowItemBorder(false);
            }
        } else if (type == 24) {
            CartItem<ImgAction> item = items.get(position);
            if (holder instanceof AladinImageViewHolder) {
                ((AladinImageViewHolder) holder).bind(item.data);
            }
        } else if (type == 17) {
            CartItem item = items.get(position);
            if (holder instanceof SuggestTitleViewHolder) {
                ((SuggestTitleViewHolder) holder).bind((SearchResultData) item.data);
            }
        } else if (type == 5) {
            CartItem item = items.get(position);
            if (holder instanceof DividerViewHolder) {
                DividerViewHolder viewHolder = (DividerViewHolder) holder;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                // Type-5 divider: the Pair holds left and right margins in dp. Top and bottom are
                // reset to 0 because the same LayoutParams object is reused when the holder is
                // recycled.
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).first);
                layoutParams.rightMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).second);
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                viewHolder.line.setLayoutParams(layoutParams);
            }
        } else if (type == 12) {
            CartItem item = items.get(position);
            if (holder instanceof BlankViewHolder) {
                BlankViewHolder viewHolder = (BlankViewHolder) holder;
                // Type-12 blank row: width -1 is MATCH_PARENT and the height is item.data in dp.
                // Fresh StaggeredGridLayoutManager params replace the old ones, so the full-span
                // step at the end of this method also applies to them.
                StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPxOrZero(context, (Integer) item.data));
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, org.jaltara.push.R.color.white));
                viewHolder.itemView.setLayoutParams(layoutParams2);
            }
        } else if (type == 21) {
            CartItem item = items.get(position);
            if (holder instanceof DividerSmallViewHolder) {
                DividerSmallViewHolder viewHolder = (DividerSmallViewHolder) holder;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                // Type 21 keeps a fixed 12 dp left inset. Its Pair gives the top and bottom
                // margins in dp, unlike type 5, whose Pair gives the horizontal margins.
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(this.context, 12);
                layoutParams.topMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).first);
                layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).second);
                viewHolder.line.setLayoutParams(layoutParams);
            }
        } else if (type == 22) {
            CartItem item = items.get(position);
            if (holder instanceof DivideLargeViewHolder) {
                DivideLargeViewHolder viewHolder = (DivideLargeViewHolder) holder;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                // Types 22 and 23 clear the left inset and take their top and bottom margins from
                // the Pair. Type 23 uses its own layout, cart_line_h_5_view.
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).first);
                layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).second);
                viewHolder.line.setLayoutParams(layoutParams);
            }
        } else if (type == 23) {
            CartItem item = items.get(position);
            if (holder instanceof DivideHeight5dpViewHolder) {
                DivideHeight5dpViewHolder viewHolder = (DivideHeight5dpViewHolder) holder;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).first);
                layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(this.context, ((Pair<Integer, Integer>) item.data).second);
                viewHolder.line.setLayoutParams(layoutParams);
            }
        }
        // Every row except recommendation cards (6) and image cards (24) spans the full width of
        // the staggered grid. Those two types take single columns, so they lay out side by side.
        ViewGroup.LayoutParams baseLayoutParams = holder.itemView.getLayoutParams();
        if (baseLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) baseLayoutParams).setFullSpan(!(type == 6 || type == 24));
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new GoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_foreign, parent, false));
            case 3:
                return new ActivityViewHolder(inflater.inflate(R.layout.cart_item_activity_info, parent, false));
            case 4:
                return new FooterViewHolder(inflater.inflate(R.layout.cart_item_footer_foreign, parent, false));
            case 5:
                return new DividerViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));
            case 6:
                return new RecommendGoodsViewHolder(inflater.inflate(R.layout.foreign_recommend_goods_two, parent, false));
            case 7:
                return new SectionViewHolder(inflater.inflate(R.layout.cart_item_header, parent, false));
            case 8:
                return new GiftGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_gift, parent, false));
            case 9:
                return new LackGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_lock, parent, false));
            case 10:
                return new PreSaleGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_pre_sale, parent, false));
            case 11:
                return new LackGoodsTipsViewHolder(inflater.inflate(R.layout.cart_item_goods_lack_tips, parent, false));
            case 17:
                return new SuggestTitleViewHolder(inflater.inflate(R.layout.cart_item_suggest_title, parent, false));
            case 18:
                return new SecBlankViewHolder(inflater.inflate(R.layout.cart_empty_view_holder, parent, false));
            case 21:
                return new DividerSmallViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));
            case 22:
                return new DivideLargeViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));
            case 23:
                return new DivideHeight5dpViewHolder(inflater.inflate(R.layout.cart_line_h_5_view, parent, false));
            case 2:
                return new InvalidGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_invalid, parent, false));
            case 13:
                return new InvalidGoodsTitleViewHolder(inflater.inflate(R.layout.cart_item_goods_invalid_title, parent, false));
            case 16:
                return new EmptyViewHolder2(inflater.inflate(R.layout.cart_empty_view_holder, parent, false));
            case 12:
                return new BlankViewHolder(new View(parent.getContext()));
            case 14:
                return new HouseGiftHeaderViewHolder(inflater.inflate(R.layout.cart_house_gift_header, parent, false));
            case 15:
                return new HouseGiftItemViewHolder(inflater.inflate(R.layout.cart_house_gift_item, parent, false));
            case 24:
                return new AladinImageViewHolder(inflater.inflate(R.layout.recommend_image_aladin_item, parent, false));
            default:
                return null;
        }
    }

    /**
     * Replaces every row with one type-16 row that carries cartData.banners. groups is left as it
     * is, so getGroup and the section methods still see the previous warehouse groups.
     */
    public void showEmptyState(CartData cartData) {
        this.items.clear();
        this.items.add(new CartItem(16, cartData.banners));
        notifyDataSetChanged();
    }

    /**
     * Appends recommendation rows after the current rows. When data is null, or has no items and
     * no image URL, the list is only redrawn. Otherwise a title row is added even if only the
     * image is present. Only type 3 entries holding ImgAction (becoming row 24) and type 1 entries
     * holding SimpleGoods (becoming row 6) are kept. Example: with 10 rows and items of types 1, 3
     * and 2, the title goes to row 10, suggestStart becomes 11, and rows 11 and 12 are added; the
     * type-2 entry is dropped.
     */
    public void setSuggestData(SearchResultData data) {
        if (data == null || (data.items.size() == 0 && StringUtils.isEmpty(data.recoImageUrl))) {
            notifyDataSetChanged();
            return;
        }
        this.items.add(new CartItem(17, data));
        int suggestDataCount = data.items.size();
        this.suggestStart = this.items.size();
        for (int suggestIndex = 0; suggestIndex < suggestDataCount; suggestIndex++) {
            SearchDataItem searchDataItem = data.items.get(suggestIndex);
            if (searchDataItem.type == 3 && (searchDataItem.data instanceof ImgAction)) {
                this.items.add(new CartItem(24, searchDataItem.data));
            } else if (searchDataItem.type == 1 && (searchDataItem.data instanceof SimpleGoods)) {
                this.items.add(new CartItem(6, searchDataItem.data));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isSectionHeaderType(int itemViewType) {
        return (itemViewType == 6 || itemViewType == 24 || itemViewType == 16 || itemViewType == 17 || itemViewType == 18) ? false : true;
    }

    @Override
    public boolean isTopPinnedType(int itemViewType) {
        return itemViewType == 7;
    }

    @Override
    public boolean isBottomPinnedType(int itemViewType) {
        return itemViewType == 4;
    }

    @Override
    public boolean isSectionFooterType(int itemViewType) {
        return (itemViewType == 6 || itemViewType == 24 || itemViewType == 2 || itemViewType == 16 || itemViewType == 17 || itemViewType == 13 || itemViewType == 18 || itemViewType == 22 || itemViewType == 23) ? false : true;
    }

    /**
     * Holds one recommendation card. The card's add-to-cart listener is attached once at creation;
     * binding is done by bindContentViewHolder.
     */
    class RecommendGoodsViewHolder extends RecyclerView.ViewHolder {
        protected DmnGoodsCardV3WrapView goodsCard;
        // GoodsSelectListener reports the click through this adapter's listener.
        final DmnCartAdapter adapter = DmnCartAdapter.this;

        public RecommendGoodsViewHolder(View itemView) {
            super(itemView);
            goodsCard = itemView.findViewById(R.id.goods_card_v3_view);
            goodsCard.setOnAddCartClickListener(new GoodsSelectListener(this));
        }
    }

    /**
     * Header row of one warehouse group: check-all box, icon, title, shipping summary and coupon
     * hints. Its touch listeners consume every event and act only on ACTION_UP. Each one looks the
     * group up through groupPosition, which bind sets, so a listener only works after the holder
     * has been bound.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView couponDesc;
        private View couponDescContainer;
        int groupPosition;
        private CheckImage groupCheck;
        private NetImageView groupIcon;
        private TextView groupTitle;
        private TextView groupSummary;
        private View couponContainer;
        private View verticalDivider;
        private View arrow;
        private TextView coupon;

        SectionViewHolder(View itemView) {
            super(itemView);
            couponDescContainer = itemView.findViewById(R.id.coupon_desc_container);
            couponDesc = itemView.findViewById(R.id.coupon_desc);
            groupCheck = itemView.findViewById(R.id.cart_group_check);
            groupCheck.setTag(this);
            groupCheck.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Passes the current edit mode along so the callback knows whether the group
                    // toggle is about chosen or disabled.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        SectionViewHolder holder = SectionViewHolder.this;
                        CartHouseData group = holder.getAdapter().getGroup(holder.groupPosition);
                        if (DmnCartAdapter.this.listener != null) {
                            DmnCartAdapter.this.listener.onGroupCheckClick(group, isEditMode());
                        }
                    }
                    return true;
                }
            });
            groupIcon = itemView.findViewById(R.id.cart_group_icon);
            groupTitle = itemView.findViewById(R.id.cart_group_title);
            groupSummary = itemView.findViewById(R.id.cart_group_summary);
            groupSummary.setTag(this);
            groupSummary.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        SectionViewHolder holder = SectionViewHolder.this;
                        CartHouseData group = holder.getAdapter().getGroup(holder.groupPosition);
                        // Opens the shipping link only when shippingInfo exists and has a
                        // non-empty action. The same non-empty check decides whether bind shows
                        // the arrow.
                        CartCouponInfo couponInfo = group.detail.shippingInfo;
                        if (couponInfo != null && !StringUtils.isEmpty(couponInfo.action)) {
                            SchemeRouter.openLink(DmnCartAdapter.this.context, group.detail.shippingInfo.action);
                        }
                    }
                    return true;
                }
            });
            couponContainer = itemView.findViewById(R.id.cart_group_coupon_container);
            verticalDivider = itemView.findViewById(R.id.cart_group_vertical_divider_line);
            arrow = itemView.findViewById(R.id.cart_group_arrow);
            coupon = itemView.findViewById(R.id.cart_group_coupon);
            coupon.setTag(this);
            coupon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        SectionViewHolder holder = SectionViewHolder.this;
                        CartHouseData group = holder.getAdapter().getGroup(holder.groupPosition);
                        // Both the coupon text and the coupon description container send
                        // onCouponClick with the group. Neither checks listener for null, unlike
                        // the group check box.
                        DmnCartAdapter.this.listener.onCouponClick(group);
                    }
                    return true;
                }
            });
            couponDescContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        SectionViewHolder holder = SectionViewHolder.this;
                        CartHouseData group = holder.getAdapter().getGroup(holder.groupPosition);
                        DmnCartAdapter.this.listener.onCouponClick(group);
                    }
                    return true;
                }
            });
            couponDesc.setMaxWidth(ViewUtils.getScreenHeight(DmnCartAdapter.this.context) - ViewUtils.dpToPxOrZero(context, 111));
        }

        public void bind(int position) {
            // Turns the flat row position into a group index, using the same cumulative itemCount
            // walk as the pinned-section logic.
            groupPosition = getSectionIndex(position);
            CartHouseData group = getGroup(groupPosition);
            groupTitle.setText(group.houseName);
            if (!StringUtils.isEmpty(group.detail.houseIcon)) {
                groupIcon.setVisibility(View.VISIBLE);
                groupIcon.setImageURI(group.detail.houseIcon);
            } else {
                groupIcon.setVisibility(View.GONE);
            }
            boolean isCheckAll = true;
            // The action name, when present, is joined with a space before formatting. When it is
            // empty it becomes "", so the format string always gets two arguments.
            String couponInfo = group.detail.shippingInfo.actionName;
            if (!StringUtils.isEmpty(couponInfo)) {
                couponInfo = androidx.appcompat.view.StringJoin.joinTwo(" ", couponInfo);
            } else {
                couponInfo = "";
            }
            String couponInfo2 = group.detail.shippingInfo.name;
            boolean availableForApply = false;
            if (!StringUtils.isEmpty(couponInfo2)) {
                // availableForApply records whether a shipping name exists. Together with
                // couponInfo it decides the vertical divider further down.
                groupSummary.setText(StringUtils.getFormattedString(DmnCartAdapter.this.context, R.string.cart_section_header_right_text, couponInfo2, couponInfo));
                availableForApply = true;
            } else {
                groupSummary.setText(StringUtils.getFormattedString(DmnCartAdapter.this.context, R.string.cart_section_header_right_text, "", couponInfo));
            }
            // Picks the darker gray for the summary and coupon text only while free-tax is active
            // and the group's houseId is "1"; every other case uses the middle gray.
            if (AppConfig.isFreeTaxActive() && group.detail.houseId.equals("1")) {
                groupSummary.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayDark));
                coupon.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayDark));
            } else {
                groupSummary.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayMiddle));
                coupon.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayMiddle));
            }
            // The coupon view is hidden on every bind, whatever the data.
            coupon.setVisibility(View.GONE);
            // In edit mode the header box is checked only when every goods in the group is
            // disabled; the loop stops at the first goods that is not. A group with no goods shows
            // as checked in both modes.
            if (isEditMode()) {
                CheckImage checkImage = groupCheck;
                Iterator<CartGoods> it = group.goods.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (!it.next().disabled) {
                            isCheckAll = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                checkImage.setChecked(isCheckAll);
            } else {
                groupCheck.setChecked(DmnCartAdapter.this.isGroupAllChecked(group));
            }
            arrow.setVisibility(!StringUtils.isEmpty(group.detail.shippingInfo.action) ? View.VISIBLE : View.GONE);
            // The divider is hidden when the user is logged in, or when there is neither a
            // shipping name nor an action name; otherwise it is shown.
            if (UserSession.isLoggedIn() || (!availableForApply && StringUtils.isEmpty(couponInfo))) {
                verticalDivider.setVisibility(View.GONE);
            } else {
                verticalDivider.setVisibility(View.VISIBLE);
            }
            // Coupon tips are shown only when present. Text between a pair of # characters, such
            // as 10 in "Save #10# now", matches the pattern and is styled through
            // SpanApplyFunction; what happens to the # characters is up to SpanHelper.
            if (StringUtils.isEmpty(group.detail.houseCouponTips)) {
                couponDescContainer.setVisibility(View.GONE);
            } else {
                couponDescContainer.setVisibility(View.VISIBLE);
                couponDesc.setText(
                        SpanHelper.applySpans(
                                group.detail.houseCouponTips,
                                "#([^#]+)#",
                                "#",
                                new SpanApplyFunction(this)
                        )
                );
            }
        }

        final DmnCartAdapter getAdapter() {
            return DmnCartAdapter.this;
        }

        public static final int DEFAULT_VALUE = 0;
    }

    /**
     * Row for a regular cart goods. Its click handlers read the row from the holder's current
     * layout position at click time, not at bind time, so a recycled holder always acts on the row
     * it currently shows.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemContainer;
        private CheckImage checkBox;
        private TextView notSaleText;
        private SimpleDraweeView image;
        private TextView warningText;
        private TextView goodsName;
        private View repertoryLayout;
        private TextView chooseHomeText;
        private ImageView chooseHomeIcon;
        private TagListView tagList;
        private TagListView noBgTagList;
        private TextView feeType;
        private TextView pricePrefix;
        private TextView price;
        private TextView priceTag;
        private TextView vipPriceTip;
        private ViewGroup editPanel;
        private ImageView editMinus;
        private TextView editNum;
        private ImageView editPlus;
        private View actEndContainer;
        private TextView actEndTitle;
        private TimeCountDownView actEndTime;
        private TextView delayShipTips;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.shopcart_cell_item);
            itemContainer.setTag(this);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set above is this holder, so the handler can turn the clicked view
                    // back into the row index used to look up items.
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    SimpleGoods goodsInfo = (CartGoods) getItem(position).data;
                    SchemeRouter.openLink(DmnCartAdapter.this.context, goodsInfo.action);
                }
            });
            checkBox = itemView.findViewById(R.id.cart_item_check);
            checkBox.setTag(this);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.ViewHolder tag = (RecyclerView.ViewHolder) v.getTag();
                    boolean checked = !((CheckImage) v).isChecked();
                    // The new value is the opposite of what the box shows. setGoodsChecked writes
                    // disabled or chosen depending on edit mode and ignores toggles that change
                    // nothing.
                    setGoodsChecked(DmnCartAdapter.this, tag.getLayoutPosition(), checked, isEditMode());
                }
            });
            notSaleText = itemView.findViewById(R.id.cart_item_not_sale);
            image = itemView.findViewById(R.id.shopcart_item_image);
            warningText = itemView.findViewById(R.id.cart_item_warning);
            goodsName = itemView.findViewById(R.id.cart_item_goods_name);
            repertoryLayout = itemView.findViewById(R.id.cart_item_goods_chose_repertory_layout);
            chooseHomeText = itemView.findViewById(R.id.cart_item_goods_chose_home_tv);
            chooseHomeIcon = itemView.findViewById(R.id.cart_item_goods_chose_home_icon);
            repertoryLayout.setTag(this);
            repertoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartGoods goodsInfo = (CartGoods) getItem(position).data;
                    // The arrow icon is rotated before the callback and handed to the listener
                    // together with the goods.
                    chooseHomeIcon.setRotation(180.0f);
                    DmnCartAdapter.this.listener.onChangeHouseClick(goodsInfo, chooseHomeIcon);
                }
            });
            // Tags that have a background go into this list; tags without one go into noBgTagList,
            // which is styled with red text. bind does the split.
            tagList = itemView.findViewById(R.id.cart_goods_tags);
            tagList.setTagPadding(3, 0, 3, 0);
            tagList.setTagTextSize(10);
            tagList.setTagHasItemBg(true);
            tagList.setUseTagItemBg(true);
            tagList.setUseTagTextColor(true);
            tagList.setTagBdColor(0);
            tagList.setTagBdWidth(0);
            tagList.setTagBgColor(0);
            tagList.setTagCornerRadius(0);
            tagList.setTagViewTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayDark));
            noBgTagList = itemView.findViewById(R.id.cart_goods_tags_no_bg);
            noBgTagList.setTagPadding(0, 0, 0, 0);
            noBgTagList.setTagTextSize(10);
            noBgTagList.setTagHasItemBg(true);
            noBgTagList.setUseTagItemBg(true);
            noBgTagList.setUseTagTextColor(true);
            noBgTagList.setTagBdColor(0);
            noBgTagList.setTagBdWidth(0);
            noBgTagList.setTagBgColor(0);
            noBgTagList.setTagCornerRadius(0);
            noBgTagList.setTagViewTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.Red));
            feeType = itemView.findViewById(R.id.cart_item_fee_type);
            pricePrefix = itemView.findViewById(R.id.cart_item_goods_price_prefix);
            pricePrefix.setTypeface(FontUtils.getPriceTypeface(context));
            price = itemView.findViewById(R.id.cart_item_goods_price);
            price.setTypeface(FontUtils.getNumberTypeface(context));
            priceTag = itemView.findViewById(R.id.cart_item_goods_price_tag);
            vipPriceTip = itemView.findViewById(R.id.cart_item_goods_vip_price_tip);
            editPanel = itemView.findViewById(R.id.shopcart_item_edit_panel);
            editMinus = itemView.findViewById(R.id.shopcart_item_edit_min);
            editMinus.setTag(this);
            editMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartItem item = getItem(position);
                    // The count is read from the displayed text, not from the model. A tap at 1 or
                    // below does nothing. The text is not changed here; it changes only when the
                    // row is bound again.
                    if (Integer.valueOf(editNum.getText().toString()).intValue() > 1) {
                        CartGoods goodsInfo = (CartGoods) item.data;
                        DmnCartAdapter.this.listener.onDecrementQuantity(goodsInfo);
                    }
                }
            });
            editNum = itemView.findViewById(R.id.shopcart_item_edit_num);
            editNum.setTypeface(FontUtils.getNumberTypeface(context));
            editNum.setTag(this);
            // 点击数量时弹出修改购买数量的对话框
            editNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a quantity dialog for this row. All five handlers share the same
                    // EditText, so the minus, plus and limit logic and the confirm step all work
                    // on one value. Only the confirm listener gets goodsInfo and the dialog
                    // together to commit the change, and cancel closes the dialog without it.
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    final CartGoods goodsInfo = (CartGoods) getItem(position).data;
                    GoodsViewHolder holder = GoodsViewHolder.this;
                    Dialog dialog = new Dialog(holder.getAdapter().context, R.style.Dialog);
                    final View inflate = LayoutInflater.from(holder.getAdapter().context).inflate(R.layout.dialog_cart_edit_buy_num, null);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // The dialog width is four fifths of the value returned by
                    // ViewUtils.getScreenHeight.
                    layoutParams.width = (ViewUtils.getScreenHeight(holder.getAdapter().context) * 4) / 5;
                    window.setAttributes(layoutParams);
                    final EditText editText = (EditText) window.findViewById(R.id.shopcart_item_edit_num);
                    KeyboardUtils.showKeyboard(editText);
                    // The field starts at the current buyCount with the cursor at the end. The
                    // text watcher is added after the text is set, so it does not see this first
                    // value.
                    editText.setText(String.valueOf(goodsInfo.buyCount));
                    editText.setSelection(editText.getText().length());
                    editText.addTextChangedListener(new QuantityLimitWatcher(holder, editText, goodsInfo));
                    window.findViewById(R.id.shopcart_item_edit_min).setOnClickListener(new QuantityMinusListener(holder, editText));
                    window.findViewById(R.id.shopcart_item_edit_sum).setOnClickListener(new QuantityPlusListener(holder, editText));
                    window.findViewById(R.id.dialog_cancel).setOnClickListener(new InputDialogCancelListener(holder, editText, dialog));
                    window.findViewById(R.id.dialog_ok).setOnClickListener(new QuantityConfirmListener(holder, editText, dialog, goodsInfo));
                }
            });
            editPlus = itemView.findViewById(R.id.shopcart_item_edit_sum);
            editPlus.setTag(this);
            editPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartGoods goodsInfo = (CartGoods) getItem(position).data;
                    // Plus sends the increment without any local bound; limits are left to the
                    // listener.
                    DmnCartAdapter.this.listener.onIncrementQuantity(goodsInfo);
                }
            });
            actEndContainer = itemView.findViewById(R.id.act_end_container);
            actEndTitle = itemView.findViewById(R.id.act_end_title);
            actEndTime = itemView.findViewById(R.id.act_end_time);
            delayShipTips = itemView.findViewById(R.id.delay_ship_tips);
        }

        public void bind(CartItem item) {
            CartGoods cartGoods = (CartGoods) item.data;
            boolean isSoldOut = false;
            // The selected state of the row follows cartGoods.checked, which is a different flag
            // from chosen and disabled, which drive the check box.
            if (cartGoods.checked) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            if (!isEditMode()) {
                checkBox.setChecked(cartGoods.chosen);
            } else {
                checkBox.setChecked(cartGoods.disabled);
            }
            image.setImageURI(Uri.parse(cartGoods.photo.url));
            warningText.setText(cartGoods.imgBottomDesc);
            warningText.setBackgroundColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.red_transparent60));
            warningText.setVisibility(StringUtils.isEmpty(cartGoods.imgBottomDesc) ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(cartGoods.countdownName) || !StringUtils.isEmpty(cartGoods.countdownDesc)) {
                actEndContainer.setVisibility(View.VISIBLE);
                actEndTitle.setText(cartGoods.countdownName);
                // An end time of 0 hides the countdown. Otherwise the time left is the end time
                // minus the server elapsed seconds. Example: end 1000 and server 940 give 60.
                if (cartGoods.activityEndTime == 0) {
                    actEndTime.setVisibility(View.GONE);
                } else {
                    actEndTime.setVisibility(View.VISIBLE);
                    actEndTime.setLeftTime(cartGoods.activityEndTime - AppConfig.getServerElapsedSeconds());
                }
            } else {
                actEndContainer.setVisibility(View.GONE);
            }
            goodsName.setText(cartGoods.goodsName);
            // Both tag lists are hidden first and shown again only if they get tags. When
            // displayTags is empty the old tags are not cleared, but they stay hidden.
            tagList.setVisibility(View.GONE);
            noBgTagList.setVisibility(View.GONE);
            if (!cartGoods.displayTags.isEmpty()) {
                tagList.clearTags();
                noBgTagList.clearTags();
                for (int tagIndex = 0; tagIndex < cartGoods.displayTags.size(); tagIndex++) {
                    Tag tag = cartGoods.displayTags.get(tagIndex);
                    if (tag.getBg() != null) {
                        tagList.addTag(tag);
                    } else {
                        noBgTagList.addTag(tag);
                    }
                }
                if (tagList.getTags().size() > 0) {
                    tagList.setVisibility(View.VISIBLE);
                }
                if (noBgTagList.getTags().size() > 0) {
                    noBgTagList.setVisibility(View.VISIBLE);
                }
            }
            // Off sale takes priority over sold out: a goods with isOnsell false shows the
            // off-sale text even when residueCount is 0.
            if (!cartGoods.isOnsell) {
                isSoldOut = true;
            }
            if (isSoldOut) {
                notSaleText.setVisibility(View.VISIBLE);
                notSaleText.setText(R.string.not_on_sale_tips);
            } else if (cartGoods.residueCount == 0) {
                notSaleText.setText(R.string.sale_all_tips);
                notSaleText.setVisibility(View.VISIBLE);
            } else {
                notSaleText.setVisibility(View.GONE);
            }
            // The change button appears only when the yen price is not shown, there is no Dmn, and
            // the goods can change house or has activities. The label has three cases: change
            // house only, activities only, or both.
            if (!com.heytap.mcssdk.ShopUtils.isYenPriceShown(cartGoods) && !DmnHelper.hasDmn()) {
                if (!cartGoods.isChangeHouse && cartGoods.activities.size() <= 0) {
                    repertoryLayout.setVisibility(View.GONE);
                } else {
                    repertoryLayout.setVisibility(View.VISIBLE);
                    if (cartGoods.isChangeHouse && cartGoods.activities.size() == 0) {
                        chooseHomeText.setText("换发货仓");
                    } else if (!cartGoods.isChangeHouse && cartGoods.activities.size() > 0) {
                        chooseHomeText.setText("换优惠");
                    } else {
                        chooseHomeText.setText("换优惠/发货仓");
                    }
                }
            } else {
                repertoryLayout.setVisibility(View.GONE);
            }
            // Price fields are written only when dmnInfo is present; without it the holder keeps
            // whatever a recycled row showed before.
            DmnGoodsInfo dmnGoodsInfo = cartGoods.dmnInfo;
            if (dmnGoodsInfo != null) {
                feeType.setText(dmnGoodsInfo.getFeeType());
                pricePrefix.setText(dmnGoodsInfo.getSymbol());
                price.setText(dmnGoodsInfo.getFinalPrice());
            }
            // Only the first flag name is shown, and never in edit mode.
            if (cartGoods.displayFlag2Names.size() <= 0 || isEditMode()) {
                priceTag.setVisibility(View.GONE);
            } else {
                priceTag.setVisibility(View.VISIBLE);
                priceTag.setText(cartGoods.displayFlag2Names.get(0));
            }
            // With VIP enabled, the VIP price tip wins over the discount tip; the discount tip
            // formats vipInfo.discount into its string.
            if (cartGoods.vipInfo.isVipEnabled()) {
                if (cartGoods.vipInfo.hasVipPrice()) {
                    vipPriceTip.setVisibility(View.VISIBLE);
                    vipPriceTip.setText(DmnCartAdapter.this.context.getText(R.string.common_vip_price));
                } else if (cartGoods.vipInfo.hasVipDiscount()) {
                    vipPriceTip.setVisibility(View.VISIBLE);
                    vipPriceTip.setText(DmnCartAdapter.this.context.getString(R.string.cart_vip_discount_tip, cartGoods.vipInfo.discount));
                } else {
                    vipPriceTip.setVisibility(View.GONE);
                }
            } else {
                vipPriceTip.setVisibility(View.GONE);
            }
            editNum.setText(String.valueOf(cartGoods.buyCount));
            // Minus is disabled at exactly 1. The minus click handler also ignores counts of 1 or
            // less.
            if (cartGoods.buyCount == 1) {
                editMinus.setEnabled(false);
            } else {
                editMinus.setEnabled(true);
            }
            editPanel.setVisibility(View.VISIBLE);
            delayShipTips.setVisibility(StringUtils.isEmpty(cartGoods.delayShipTips) ? View.GONE : View.VISIBLE);
            delayShipTips.setText(cartGoods.delayShipTips);
        }

        final DmnCartAdapter getAdapter() {
            return DmnCartAdapter.this;
        }
    }

    /**
     * Read-only row for a gift goods, always drawn as selected. The gift's type name is drawn as a
     * bordered tag in front of its name.
     */
    public class GiftGoodsViewHolder extends RecyclerView.ViewHolder {
        private BorderedTagSpan tagSpan;
        private ViewGroup itemContainer;
        private TextView notSaleText;
        private SimpleDraweeView goodsImage;
        private TextView goodsName;
        private TextView pricePrefix;
        private TextView giftPrice;
        private TextView goodsNum;
        private String spaceText;

        GiftGoodsViewHolder(View itemView) {
            super(itemView);
            tagSpan = new BorderedTagSpan();
            itemView.setSelected(true);
            itemContainer = itemView.findViewById(R.id.cart_cell_item);
            itemContainer.setTag(this);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    SimpleGoods goodsInfo = (GiftGoods) getItem(position).data;
                    SchemeRouter.openLink(DmnCartAdapter.this.context, goodsInfo.action);
                }
            });
            notSaleText = itemView.findViewById(R.id.cart_item_not_sale);
            goodsImage = itemView.findViewById(R.id.cart_item_goods_image);
            goodsName = itemView.findViewById(R.id.cart_item_goods_name);
            pricePrefix = itemView.findViewById(R.id.gift_goods_price_prefix);
            giftPrice = itemView.findViewById(R.id.cart_item_gift_goods_gift_price);
            goodsNum = itemView.findViewById(R.id.cart_item_gift_goods_num);
            // The space count is the number of space widths that fit in 30 dp, plus 2. Example: 30
            // dp at 90 px with a 10 px space gives 9 + 2 = 11 spaces. The field is new for each
            // holder, so the string is built once for each holder.
            if (spaceText == null || spaceText.length() == 0) {
                float spaceWidth = goodsName.getPaint().measureText(" ");
                int spaceCount = (int) (ViewUtils.dpToPxOrZero(context, 30) / spaceWidth) + 2;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < spaceCount; i++) {
                    builder.append(" ");
                }
                spaceText = builder.toString();
            }
        }

        public void bind(CartItem item) {
            GiftGoods giftGoodsInfo = (GiftGoods) item.data;
            goodsImage.setImageURI(Uri.parse(giftGoodsInfo.photo.url));
            // The tag span covers only the typeName prefix, so the name that follows keeps the
            // normal style. This holder reuses one span instance for every bind.
            SpannableString spannableString = new SpannableString(giftGoodsInfo.typeName + giftGoodsInfo.goodsName);
            spannableString.setSpan(tagSpan, 0, giftGoodsInfo.typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsName.setText(spannableString);
            boolean isSoldOut = false;
            if (!giftGoodsInfo.isOnsell) {
                isSoldOut = true;
            }
            if (isSoldOut) {
                notSaleText.setVisibility(View.VISIBLE);
                notSaleText.setText(R.string.not_on_sale_tips);
            } else if (giftGoodsInfo.residueCount == 0) {
                notSaleText.setText(R.string.sale_all_tips);
                notSaleText.setVisibility(View.VISIBLE);
            } else {
                notSaleText.setVisibility(View.GONE);
            }
            // Locale.CHINA fixes the number format of the count; a buyCount of 3 shows "x3".
            goodsNum.setText(String.format(Locale.CHINA, "x%d", giftGoodsInfo.buyCount));
            pricePrefix.setTypeface(FontUtils.getPriceTypeface(context));
            giftPrice.setTypeface(FontUtils.getNumberTypeface(context));
            giftPrice.setText(giftGoodsInfo.giftPrice);
        }

        /**
         * ReplacementSpan that draws its text with its own 9 dp gray paint inside a thin stroked
         * rectangle, ignoring the paint of the line it sits in.
         */
        public class BorderedTagSpan extends ReplacementSpan {
            private final Paint borderPaint = new Paint();
            private final Paint textPaint;
            RectF rect = new RectF();
            private int bottomPadding;
            private int leftPadding;
            private int outerPadding;
            private int rightPadding;
            private int textWidth;
            private int topPadding;

            public BorderedTagSpan() {
                this.borderPaint.setStyle(Paint.Style.STROKE);
                this.borderPaint.setAntiAlias(true);
                this.borderPaint.setColor(ContextCompat.getColor(context, R.color.BgColorBlack));
                this.borderPaint.setStrokeWidth(ViewUtils.dpToPx(context, 0.5f));
                this.textPaint = new Paint();
                this.textPaint.setColor(ContextCompat.getColor(context, R.color.TextColorGrayDark));
                this.textPaint.setAntiAlias(true);
                this.textPaint.setTextSize((float) ViewUtils.dpToPxOrZero(context, 9));
                this.outerPadding = ViewUtils.dpToPxOrZero(context, 5);
                this.leftPadding = ViewUtils.dpToPxOrZero(context, 3);
                this.rightPadding = this.leftPadding;
                this.topPadding = ViewUtils.dpToPxOrZero(context, 2);
                this.bottomPadding = this.topPadding;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                // The box runs from x to x + textWidth + left and right padding and is inset
                // vertically by the top and bottom padding. outerPadding is counted in getSize but
                // not drawn, so it leaves an empty gap after the border.
                this.rect.set(x, (float) (this.topPadding + top), ((float) this.textWidth) + x + ((float) this.rightPadding) + ((float) this.leftPadding), (float) (bottom - this.bottomPadding));
                float descent = this.textPaint.descent();
                int absVal = (int) (descent + Math.abs(this.textPaint.ascent()));
                canvas.drawRect(this.rect, this.borderPaint);
                canvas.drawText(text.subSequence(start, end).toString(), x + ((float) this.leftPadding), (float) (absVal + this.topPadding), this.textPaint);
            }

            @Override
            public int getSize(Paint mPaint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                // Measures with the span's own text paint, not the line paint, and keeps the width
                // for draw, which runs after getSize during layout. Example: text 30 px, outer 15,
                // left and right 9 each gives 63 px. fm is left unchanged, so the line height
                // comes from the surrounding text.
                this.textWidth = (int) this.textPaint.measureText(text, start, end);
                return this.outerPadding + this.textWidth + this.leftPadding + this.rightPadding;
            }
        }
    }

    /**
     * Pinned checkout bar for one warehouse group: totals, checkout button, warnings and a coupon
     * ticker. Like the header, it finds its group through groupPosition, which bind sets.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        int groupPosition;
        private TextView payButton;
        private TextView feeType;
        private TextView priceSymbol;
        private TextView price;
        private TickerView coupon;
        private View topLine;
        private View helpContainer;
        private ImageView discountInfoIcon;
        private TextView extraFeeDiscountDesc;
        private TextView extraFeeType;
        private TextView extraFeeSymbol;
        private TextView warnText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            payButton = itemView.findViewById(R.id.cart_item_footer_pay);
            feeType = itemView.findViewById(R.id.fee_type);
            priceSymbol = itemView.findViewById(R.id.price_symbol);
            price = itemView.findViewById(R.id.cart_item_footer_price);
            coupon = itemView.findViewById(R.id.cart_item_footer_coupon);
            topLine = itemView.findViewById(R.id.footer_top_line);
            helpContainer = itemView.findViewById(R.id.footer_help_container);
            discountInfoIcon = itemView.findViewById(R.id.footer_discount_info_icon);
            extraFeeDiscountDesc = itemView.findViewById(R.id.extra_fee_discount_desc);
            extraFeeType = itemView.findViewById(R.id.extra_fee_type);
            extraFeeSymbol = itemView.findViewById(R.id.extra_fee_symbol);
            payButton.setTag(this);
            // Android calls a touch listener only while the view is enabled, so the
            // setEnabled(false) in bind also blocks this submit path.
            payButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        FooterViewHolder holder = FooterViewHolder.this;
                        CartHouseData group = holder.getAdapter().getGroup(holder.groupPosition);
                        if (DmnCartAdapter.this.listener != null) {
                            DmnCartAdapter.this.listener.onSubmitGroup(group);
                        }
                    }
                    return true;
                }
            });
            warnText = itemView.findViewById(R.id.cart_item_footer_warn);
        }

        public void bind(int position) {
            groupPosition = getSectionIndex(position);
            final CartHouseData group = getGroup(groupPosition);
            DmnOrderInfo orderInfo = group.detail.dmnOrderInfo;
            feeType.setText(orderInfo.getName());
            priceSymbol.setText(orderInfo.getSymbol());
            price.setText(orderInfo.getActivityAfterPrice());
            priceSymbol.setTypeface(FontUtils.getPriceTypeface(DmnCartAdapter.this.context));
            price.setTypeface(FontUtils.getNumberTypeface(DmnCartAdapter.this.context));
            // Counts units, not lines: chosen goods with buyCount 2 and 1 give 3. Checkout is
            // disabled when the count is 0 or the group reports canBuy false.
            int count = 0;
            for (CartGoods goodsInfo : group.goods) {
                if (goodsInfo.chosen) {
                    count += goodsInfo.buyCount;
                }
            }
            if (count <= 0 || !group.detail.canBuy) {
                payButton.setEnabled(false);
                payButton.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayLight));
            } else {
                payButton.setEnabled(true);
                payButton.setTextColor(ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorYellow));
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLine.getLayoutParams();
            // A tag equal to Boolean true on the item view drops the top line's start inset to 0;
            // any other tag or none gives 12 dp.
            if (itemView.getTag() != null && itemView.getTag().equals(true)) {
                linearParams.setMarginStart(0);
            } else {
                linearParams.setMarginStart(ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 12));
            }
            // A cannot-buy reason takes priority over delay-ship tips. While either warning shows,
            // the top line is hidden.
            if (!StringUtils.isEmpty(group.detail.cannotBuyReason)) {
                warnText.setText(group.detail.cannotBuyReason);
                warnText.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(group.detail.delayShipTips)) {
                warnText.setText(group.detail.delayShipTips);
                warnText.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.GONE);
            } else {
                warnText.setVisibility(View.GONE);
                topLine.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so it captures the current group. houseId "6"
            // opens a fixed web page and any other house goes to onHelpClick; both then track
            // "fullscreen_checkout" with an "mt" tag.
            helpContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("6".equals(group.detail.houseId)) {
                        Context context = DmnCartAdapter.this.context;
                        String fromPage = ShareLinks.fromPage;
                        ShoppingWebActivity.start2(context, "https://m.shop.example/rule/daigou", false);
                    } else {
                        DmnCartAdapter.this.listener.onHelpClick(group);
                    }
                    HashMap<String, String> tagMap = new HashMap<>();
                    tagMap.put("mt", com.bumptech.glide.EnumValueUtils.pageMtCode(4));
                    Analysis.trackEvent("fullscreen_checkout", tagMap);
                }
            });
            extraFeeDiscountDesc.setText(DmnCartAdapter.this.context.getString(R.string.cart_group_concessional));
            extraFeeSymbol.setTextColor(ContextCompat.getColor(context, R.color.TextColorPeachRed));
            coupon.setTextColor(ContextCompat.getColor(context, R.color.TextColorPeachRed));
            discountInfoIcon.setImageResource(R.drawable.ic_cart_discount_info);
            // The help container is hidden at the end of every bind.
            helpContainer.setVisibility(View.GONE);
            extraFeeType.setText(orderInfo.getName());
            extraFeeSymbol.setText(orderInfo.getSymbol());
            // The checkout label is formatted with the house name and the group's buyGoodsCount,
            // not the chosen-unit count worked out above.
            payButton.setText(DmnCartAdapter.this.context.getString(R.string.cart_group_checkout, group.houseName, group.detail.buyGoodsCount));
            // The two-argument call is used when the ticker currently shows "0.00" or the group's
            // couponPrice is "0.00". Otherwise, including a null couponPrice, the single-argument
            // call is used.
            if ("0.00".equals(coupon.getText())) {
                coupon.setText(orderInfo.getActivityPrice(), false);
            } else if (group.detail.couponPrice == null || !group.detail.couponPrice.equals("0.00")) {
                coupon.setText(orderInfo.getActivityPrice());
            } else {
                coupon.setText(orderInfo.getActivityPrice(), false);
            }
        }

        final DmnCartAdapter getAdapter() {
            return DmnCartAdapter.this;
        }
    }

    /**
     * Promotion row for a group. A tap on a selected, satisfied activity opens the shared gift
     * dialog; any other tap opens the activity URL with a "cart" source appended.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTag;
        private TextView titleArrow;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            itemView.setSelected(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartActivity cartActivity = (CartActivity) getItem(position).data;
                    if (cartActivity.selected && cartActivity.satisfyActivity) {
                        if (DmnCartAdapter.this.activityDialog == null) {
                            DmnCartAdapter.this.activityDialog = new GiftGoodsDialog(DmnCartAdapter.this.context, false);
                        }
                        DmnCartAdapter.this.activityDialog.setGoodsData(cartActivity.panelTitle, cartActivity.gifts);
                        DmnCartAdapter.this.activityDialog.show();
                    } else {
                        String url = SchemeRouter.appendSource(cartActivity.actionUrl, "cart", "cart");
                        SchemeRouter.openUrl(DmnCartAdapter.this.context, url, false, null);
                    }
                }
            });
            titleTag = itemView.findViewById(R.id.cart_cell_goods_title_tag);
            titleArrow = itemView.findViewById(R.id.cart_cell_goods_title_arrow);
        }

        public void bind(CartItem item) {
            CartActivity cartActivity = (CartActivity) item.data;
            if (!StringUtils.isEmpty(cartActivity.typeName)) {
                titleTag.setVisibility(View.VISIBLE);
                titleTag.setText(cartActivity.typeName);
            } else {
                titleTag.setVisibility(View.GONE);
            }
            // The text is typeName, then couponTag, then name. Spans cover the first two parts:
            // with lengths 2 and 3 they cover [0,2) and [2,5). Exceptions from setSpan are
            // swallowed, so the plain text still shows.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            spannableBuilder.append(cartActivity.typeName);
            spannableBuilder.append(cartActivity.couponTag);
            spannableBuilder.append(cartActivity.name);
            int tagBg = ContextCompat.getColor(DmnCartAdapter.this.context, R.color.BgColorYellow);
            int tagTextColor = ContextCompat.getColor(DmnCartAdapter.this.context, R.color.TextColorGrayDark);
            try {
                spannableBuilder.setSpan(new BackgroundSpan(tagBg, tagTextColor, ViewUtils.dpToPx(DmnCartAdapter.this.context, 3.0f), ViewUtils.dpToPx(DmnCartAdapter.this.context, 2.0f), ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 10)), 0, cartActivity.typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new BackgroundSpan(tagBg, tagTextColor, ViewUtils.dpToPx(DmnCartAdapter.this.context, 3.0f), ViewUtils.dpToPx(DmnCartAdapter.this.context, 2.0f), ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 10)), cartActivity.typeName.length(), cartActivity.typeName.length() + cartActivity.couponTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            // This replaces the plain typeName set above with the full spanned text. The
            // visibility chosen from typeName still applies.
            titleTag.setText(spannableBuilder);
            // The arrow is hidden only when there is no action URL and the activity is not
            // selected, so either one is enough to show it.
            if (StringUtils.isEmpty(cartActivity.actionUrl) && !cartActivity.selected) {
                titleArrow.setVisibility(View.GONE);
            } else {
                titleArrow.setVisibility(View.VISIBLE);
            }
            titleArrow.setText(cartActivity.panelTitle);
        }
    }

    public class GoodsDaigouViewHolder extends RecyclerView.ViewHolder {
        protected GoodsDaigouViewHolder() {
            super(null);
        }
    }

    public class SectionDaigouViewHolder extends RecyclerView.ViewHolder {
        protected SectionDaigouViewHolder() {
            super(null);
        }
    }

    /**
     * Pre-sale goods row. Unlike regular goods, the check box shows only in edit mode, and its
     * click listener is reset on each bind with the position from that bind.
     */
    public class PreSaleGoodsViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemContainer;
        private SimpleDraweeView image;
        private TextView goodsName;
        private TagListView tagList;
        private CheckImage checkBox;

        public PreSaleGoodsViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.shopcart_cell_item);
            itemContainer.setTag(this);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    SimpleGoods goodsInfo = (CartGoods) getItem(position).data;
                    SchemeRouter.openLink(DmnCartAdapter.this.context, goodsInfo.action);
                }
            });
            image = itemView.findViewById(R.id.shopcart_item_image);
            goodsName = itemView.findViewById(R.id.cart_item_goods_name);
            tagList = itemView.findViewById(R.id.cart_goods_tags);
            checkBox = itemView.findViewById(R.id.pre_sale_item_check);
        }

        public void bind(int position, CartItem item) {
            CartGoods goodsInfo = (CartGoods) item.data;
            image.setImageURI(Uri.parse(goodsInfo.photo.url));
            goodsName.setText(goodsInfo.goodsName);
            tagList.setVisibility(View.GONE);
            checkBox.setTag(this);
            if (isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(goodsInfo.disabled);
            } else {
                checkBox.setChecked(goodsInfo.chosen);
                checkBox.setVisibility(View.GONE);
            }
            // position is captured when the row is bound, not read at click time, so rows that
            // move need to be bound again before their box is tapped.
            checkBox.setOnClickListener((View.OnClickListener) view -> {
                boolean checked = !((CheckImage) view).isChecked();
                setGoodsChecked(DmnCartAdapter.this, position, checked, isEditMode());
            });
        }
    }

    /**
     * Row for goods out of stock in its own warehouse, with an action to switch house and quantity
     * controls.
     */
    public class LackGoodsViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemContainer;
        private SimpleDraweeView image;
        private View changeHouseContainer;
        private ImageView chooseHomeIcon;
        private TextView goodsName;
        private TextView chooseHomeText;
        private TagListView tagList;
        private ImageView editMinus;
        private TextView editNum;
        private ImageView editPlus;
        private CheckImage checkBox;
        private TextView goodsLackTips;

        public LackGoodsViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.shopcart_cell_item);
            itemContainer.setTag(this);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    SimpleGoods goodsInfo = (CartGoods) getItem(position).data;
                    SchemeRouter.openLink(DmnCartAdapter.this.context, goodsInfo.action);
                }
            });
            image = itemView.findViewById(R.id.shopcart_item_image);
            changeHouseContainer = itemView.findViewById(R.id.lack_goods_change_house_container);
            chooseHomeIcon = itemView.findViewById(R.id.lack_goods_chose_home_icon);
            goodsName = itemView.findViewById(R.id.cart_item_goods_name);
            chooseHomeText = itemView.findViewById(R.id.lack_goods_chose_home_tv);
            changeHouseContainer.setTag(this);
            changeHouseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartGoods goodsInfo = (CartGoods) getItem(position).data;
                    DmnCartAdapter.this.listener.onChangeHouseClick(goodsInfo, chooseHomeIcon);
                }
            });
            tagList = itemView.findViewById(R.id.cart_goods_tags);
            editMinus = itemView.findViewById(R.id.shopcart_item_edit_min);
            editMinus.setTag(this);
            editMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartItem item = getItem(position);
                    int count = Integer.valueOf(editNum.getText().toString());
                    if (count > 1) {
                        CartGoods goodsInfo = (CartGoods) item.data;
                        // Unlike regular goods rows, the displayed count is lowered right away
                        // through SumTextHelper before the callback; plus has no such local
                        // update.
                        SumTextHelper.showSum(count, -1, editNum);
                        DmnCartAdapter.this.listener.onDecrementQuantity(goodsInfo);
                    }
                }
            });
            editNum = itemView.findViewById(R.id.shopcart_item_edit_num);
            editNum.setTypeface(FontUtils.getPriceTypeface(context));
            editPlus = itemView.findViewById(R.id.shopcart_item_edit_sum);
            editPlus.setTag(this);
            editPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    CartGoods goodsInfo = (CartGoods) getItem(position).data;
                    DmnCartAdapter.this.listener.onIncrementQuantity(goodsInfo);
                }
            });
            checkBox = itemView.findViewById(R.id.lack_item_check);
            goodsLackTips = itemView.findViewById(R.id.goods_lack_tips);
        }

        public void bind(final int position, CartItem data) {
            CartGoods goodsInfo = (CartGoods) data.data;
            image.setImageURI(Uri.parse(goodsInfo.photo.url));
            goodsName.setText(goodsInfo.goodsName);
            tagList.setVisibility(View.GONE);
            editNum.setText(String.valueOf(goodsInfo.buyCount));
            // The switch label is a fixed literal, not a resource string.
            chooseHomeText.setText("立即切换");
            checkBox.setTag(this);
            if (isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(goodsInfo.disabled);
            } else {
                checkBox.setChecked(goodsInfo.chosen);
                checkBox.setVisibility(View.GONE);
            }
            // Same bind-time position capture as the pre-sale row, for the same check toggle.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !((CheckImage) view).isChecked();
                    setGoodsChecked(DmnCartAdapter.this, position, checked, isEditMode());
                }
            });
            // The target house name, when present, is formatted into not_on_sale_lack_tips.
            // Otherwise a fixed message is shown.
            if (!StringUtils.isEmpty(goodsInfo.targetHouseName)) {
                goodsLackTips.setText(context.getString(R.string.not_on_sale_lack_tips, goodsInfo.targetHouseName));
                return;
            }
            goodsLackTips.setText("商品本仓缺货");
        }
    }

    /**
     * Tip row. The text is updated only when name is non-empty; otherwise a recycled holder keeps
     * its old text.
     */
    public class LackGoodsTipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipText;

        public LackGoodsTipsViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            tipText = itemView.findViewById(R.id.cart_cell_goods_tip_name);
        }

        public void bind(CartItem data) {
            TipsAction tipsAction = (TipsAction) data.data;
            if (!StringUtils.isEmpty(tipsAction.name)) {
                tipText.setText(tipsAction.name);
            }
        }
    }

    /**
     * Row for invalid goods. The collect action is hidden when Dmn is present, and the check box
     * appears only in edit mode, where it reflects disabled.
     */
    public class InvalidGoodsViewHolder extends RecyclerView.ViewHolder {
        private View goodsView;
        private SimpleDraweeView goodsImage;
        private TextView goodsName;
        private TextView goodsSaleAll;
        private TextView collectText;
        private CheckImage checkBox;

        public InvalidGoodsViewHolder(View itemView) {
            super(itemView);
            goodsView = itemView.findViewById(R.id.goods_view);
            goodsImage = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsSaleAll = itemView.findViewById(R.id.goods_sale_all);
            collectText = itemView.findViewById(R.id.shop_car_invalid_item_collect);
            checkBox = itemView.findViewById(R.id.invalid_item_check);
            if (DmnHelper.hasDmn()) {
                collectText.setVisibility(View.GONE);
            } else {
                collectText.setVisibility(View.VISIBLE);
            }
            collectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the tag only inside the null check means nothing is resolved when
                    // there is no listener. The tag is set below, right after this listener.
                    if (listener != null) {
                        int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                        CartGoods goodsInfo = (CartGoods) getItem(position).data;
                        listener.onCollectInvalidGoods(goodsInfo);
                    }
                }
            });
            collectText.setTag(this);
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    SimpleGoods goodsInfo = (CartGoods) getItem(position).data;
                    SchemeRouter.openLink(DmnCartAdapter.this.context, goodsInfo.action);
                }
            });
            goodsView.setTag(this);
        }

        public void bind(final int position, CartItem data) {
            CartGoods goodsInfo = (CartGoods) data.data;
            goodsImage.setImageURI(Uri.parse(goodsInfo.photo.url));
            goodsName.setText(goodsInfo.goodsName);
            // Off sale takes priority over sold out, the same order as the regular goods row, but
            // with fixed literal texts.
            if (!goodsInfo.isOnsell) {
                goodsSaleAll.setVisibility(View.VISIBLE);
                goodsSaleAll.setText("商品已下架");
            } else if (goodsInfo.residueCount == 0) {
                goodsSaleAll.setText("商品暂时缺货");
                goodsSaleAll.setVisibility(View.VISIBLE);
            } else {
                goodsSaleAll.setVisibility(View.GONE);
            }
            checkBox.setTag(this);
            if (isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(goodsInfo.disabled);
            } else {
                // Outside edit mode the box is forced unchecked and hidden, whatever the value of
                // chosen.
                checkBox.setChecked(false);
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !((CheckImage) view).isChecked();
                    setGoodsChecked(DmnCartAdapter.this, position, checked, isEditMode());
                }
            });
        }
    }

    /**
     * Title row for the invalid-goods block. Its clear-all action works out the group from the
     * row's position, using the same itemCount walk as the headers.
     */
    public class InvalidGoodsTitleViewHolder extends RecyclerView.ViewHolder {
        TextView clearAllText;

        public InvalidGoodsTitleViewHolder(View itemView) {
            super(itemView);
            clearAllText = itemView.findViewById(R.id.invalid_goods_clear_all);
            clearAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                        int sectionPosition = getSectionIndex(position);
                        CartHouseData houseData = getGroup(sectionPosition);
                        listener.onClearInvalidGoods(houseData);
                    }
                }
            });
            clearAllText.setTag(this);
        }
    }

    /**
     * Empty row whose height and white background are set in bindContentViewHolder from the row's
     * Integer data.
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fixed 15 dp white spacer sized once at creation; bindContentViewHolder has no branch for it.
     */
    public class SecBlankViewHolder extends RecyclerView.ViewHolder {
        public SecBlankViewHolder(View itemView) {
            super(itemView);
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPxOrZero(context, 15));
            itemView.setBackgroundColor(ContextCompat.getColor(context, org.jaltara.push.R.color.white));
            itemView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Recommendation image card. reset runs before each load so a recycled view does not show the
     * previous image. A null click listener when there is no action clears the one left by an
     * earlier row.
     */
    private static class AladinImageViewHolder extends RecyclerView.ViewHolder {
        private final NetImageView image;

        AladinImageViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.img);
        }

        void bind(ImgAction imgAction) {
            this.image.reset();
            this.image.setImageAutoMeasureHeight(imgAction.image);
            itemView.setOnClickListener(StringUtils.isEmpty(imgAction.action) ? null : new ActionClickListener(imgAction));
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        View line;

        public DividerViewHolder(View itemView) {
            super(itemView);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    public class DividerSmallViewHolder extends RecyclerView.ViewHolder {
        View line;

        public DividerSmallViewHolder(View itemView) {
            super(itemView);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    public class DivideLargeViewHolder extends RecyclerView.ViewHolder {
        View line;

        public DivideLargeViewHolder(View itemView) {
            super(itemView);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    public class DivideHeight5dpViewHolder extends RecyclerView.ViewHolder {
        View line;

        public DivideHeight5dpViewHolder(View itemView) {
            super(itemView);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Header above recommendation rows. When an image URL is present the ad image is shown and the
     * text content is hidden. The text shows only when there is no image and at least one item.
     */
    static class SuggestTitleViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VALUE = 0;
        private final View contentView;
        private final NetImageView adImage;

        public SuggestTitleViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.cart_suggest_title_content);
            adImage = itemView.findViewById(R.id.cart_suggest_ad_img);
        }

        public void bind(SearchResultData searchResultData) {
            boolean available = searchResultData != null && !StringUtils.isEmpty(searchResultData.recoImageUrl);
            adImage.setVisibility(available ? View.VISIBLE : View.GONE);
            if (available) {
                // A scale of 0 or less falls back to a fixed aspect ratio of 7.18.
                adImage.setAspectRatio(searchResultData.recoImageScale > 0.0f ? searchResultData.recoImageScale : 7.18f);
                adImage.setGifUrl(searchResultData.recoImageUrl);
                adImage.setOnClickListener(StringUtils.isEmpty(searchResultData.recoImageAction) ? null : new ActionClickListener(searchResultData));
            } else {
                adImage.setOnClickListener(null);
            }
            contentView.setVisibility(available || searchResultData == null || searchResultData.items.size() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private class EmptyViewHolder2 extends BaseViewHolder {

        public EmptyViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            ArrayList list = (ArrayList) data;
        }

    }


    /**
     * Header for a warehouse gift or trade-in offer. When changeGoods is false the button shows
     * the offer count from a string resource. When it is true the label depends on whether goods
     * were already picked.
     */
    private class HouseGiftHeaderViewHolder extends BaseViewHolder<CartHouseActivityInfo> {
        private TextView tagText;
        private TextView descText;
        private TextView giftButton;

        public HouseGiftHeaderViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) findView(R.id.gift_title_tag);
            descText = (TextView) findView(R.id.gift_title_desc);
            giftButton = (TextView) findView(R.id.gift_title_show_gift_btn);
        }

        @Override
        public void bindData(final CartHouseActivityInfo info) {
            tagText.setText(info.typeName);
            descText.setText(info.desc);
            if (!info.changeGoods) {
                giftButton.setText(DmnCartAdapter.this.context.getResources().getString(
                        R.string.cart_house_gift_header_indicator, info.count));
            } else {
                if (!StringUtils.isEmpty(info.goodsItems)) {
                    giftButton.setText("重新选择");
                } else {
                    giftButton.setText("去换购");
                }
            }

            //处理一些margin的问题
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

            final boolean hasNoItem = StringUtils.isEmpty(info.goodsItems);
            if (hasNoItem) {
                if (info.flag) {
                    layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 0);
                } else {
                    layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 0);
                }
            } else {
                layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 0);
            }

            itemView.requestLayout();

            //打开换购列表
            giftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // changeGoods false opens CartChangeableGiftDialogActivity and true opens
                    // CartNonReplacementGiftDialogActivity. Both get the offer and a flag telling
                    // whether the context is a ShoppingCartActivity.
                    if (!info.changeGoods) {
                        intent = new Intent(DmnCartAdapter.this.context, CartChangeableGiftDialogActivity.class);
                    } else {
                        intent = new Intent(DmnCartAdapter.this.context, CartNonReplacementGiftDialogActivity.class);
                    }
                    intent.putExtra("fromShopCart", DmnCartAdapter.this.context instanceof ShoppingCartActivity);
                    intent.putExtra("general_extra_data", info);
                    DmnCartAdapter.this.context.startActivity(intent);
                }
            });
        }
    }


    /**
     * One goods inside a warehouse gift offer. It reads position flags and the goods data from the
     * CartItem.
     */
    private class HouseGiftItemViewHolder extends BaseViewHolder<CartItem<CartHouseActivityGoodsItemInfo>> {
        private TextView discountValue;
        private NetImageView goodsImage;
        private TextView title;
        private TextView finalPrice;
        private TextView soldOutTips;
        private TextView giftPricePrefix;

        public HouseGiftItemViewHolder(View itemView) {
            super(itemView);
            discountValue = (TextView) findView(R.id.discount_value);
            goodsImage = (NetImageView) findView(R.id.goods_image);
            title = (TextView) findView(com.lihang.R.id.title);
            finalPrice = (TextView) findView(R.id.final_price);
            soldOutTips = (TextView) findView(R.id.sold_out_tips);
            giftPricePrefix = (TextView) findView(R.id.gift_goods_price_prefix);
        }

        @Override
        public void bindData(CartItem<CartHouseActivityGoodsItemInfo> cartItem) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

            // Middle items drop their bottom margin. Items that are neither middle nor last keep
            // whatever margin the recycled params already had.
            if (cartItem.isMiddle()) {
                layoutParams.bottomMargin = 0;
            } else if (cartItem.isLast()) {
                layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(DmnCartAdapter.this.context, 0);
            }
            itemView.requestLayout();

            //确定优惠是否被选择
            CartHouseActivityGoodsItemInfo info = cartItem.data;
            // The row shows as selected only when the offer item is selected and its goods is
            // still buyable.
            itemView.setSelected(info.selected && info.goodsInfo.buyable);
            //图片
            goodsImage.setImageURI(info.goodsInfo.imgMiddle);
            //描述
            title.setText(info.goodsInfo.goodsName);
            //价格
            giftPricePrefix.setTypeface(FontUtils.getPriceTypeface(DmnCartAdapter.this.context));
            finalPrice.setTypeface(FontUtils.getNumberTypeface(DmnCartAdapter.this.context));
            finalPrice.setText(info.price);
            // The discount badge shows only for buyable goods with non-empty diffText. The
            // sold-out tip shows only for goods that cannot be bought. The badge text is set in
            // every case, even when hidden.
            if (info.goodsInfo.buyable) {
                soldOutTips.setVisibility(View.GONE);
                if (StringUtils.isEmpty(info.diffText)) {
                    discountValue.setVisibility(View.GONE);
                } else {
                    discountValue.setVisibility(View.VISIBLE);
                }
            } else {
                soldOutTips.setVisibility(View.VISIBLE);
                discountValue.setVisibility(View.GONE);
            }
            discountValue.setText(info.diffText);
        }
    }
}
