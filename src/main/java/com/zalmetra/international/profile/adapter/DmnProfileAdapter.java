/*
 * Shows a profile page as one flat list in a pull-refresh grid: setUserInfo rebuilds the user
 * rows, and setSuggestion appends a recommendation block after them. Each entry in items pairs a
 * view type with its data. getContentItemViewType reads that type, createContentViewHolder
 * inflates a view for it, and bindContentViewHolder casts the data back to the class the type
 * expects. Types 0 to 3 are ProfileDetailCell views that all bind the same UserInfo through
 * UserInfoHolder, while 4 to 7 are the suggestion title, goods cards, dividers and images. A held
 * suggestion survives setUserInfo unless it is told to clear it, and its rows are then rebuilt at
 * the end of the new list.
 */
package com.zalmetra.international.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.comment.SearchResultData;
import app.model3.Pair2;
import app.util3.ViewUtils;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.international.home.card.DmnGoodsCardV3WrapView;
import com.zalmetra.international.profile.view.DmnProfileOrderView;
import com.zalmetra.international.profile.view.DmnProfileUserInfoView;
import com.zalmetra.mobileshop.R;
import listener.ProfileDetailListener;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailCell;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailExpressView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailServiceViewV2;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;

import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

public class DmnProfileAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    /**
     * Shared empty fallback used when the user info gives no section order, so the section loop in
     * setUserInfo runs zero times.
     */
    private static final List<String> emptyKeys = new ArrayList<>();
    private final ProfileDetailListener listener;

    /**
     * Rows in display order, indexed directly by the content position. Every change to this list
     * in this class is followed by notifyDataSetChanged, so the view never reads a stale position.
     */
    private final List<Pair2> items = new ArrayList<>();

    private SearchResultData suggestion;
    /**
     * Position of the first suggestion entry after the title row, set by buildItems; it stays
     * Integer.MIN_VALUE until a suggestion has been built once.
     */
    public int suggestionStart = Integer.MIN_VALUE;

    public DmnProfileAdapter(ProfileDetailListener ls) {
        this.listener = ls;
    }

    /**
     * Appends without clearing, so the caller must have cleared or rebuilt the user rows first,
     * and suggestion must be non-null. Example: after user rows at 0 to 2, the divider lands at 3,
     * the title at 4, and suggestionStart becomes 5. Entries of type 3 holding an ImgAction become
     * image rows, and entries of type 1 holding SimpleGoods become goods rows. Any other entry is
     * skipped.
     */
    private void buildItems() {
        items.add(new Pair2(6, false));
        items.add(new Pair2(4, suggestion));
        suggestionStart = items.size();
        int size = suggestion.items.size();
        SearchDataItem item;
        for (int i = 0; i < size; ++i) {
            item = suggestion.items.get(i);
            if (item.type == 3 && item.data instanceof ImgAction) {
                items.add(new Pair2(7, item.data));
            } else if (item.type == 1 && item.data instanceof SimpleGoods) {
                boolean hot = i == 0 || i == 1;
                items.add(new Pair2(5, new Pair<>((SimpleGoods) item.data, hot)));
            }
        }
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return items.get(position).index;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adapterType = getItemViewType(position);
        Pair2 item = items.get(position);
        switch (adapterType) {
            case 4:
                ((SuggestTitleHolder) holder).bind((SearchResultData) item.value);
                break;
            case 5:
                // The stored value is the goods and its flag built in buildItems; only the goods
                // are bound here.
                Pair<SimpleGoods, Boolean> pair = (Pair) item.value;
                GoodsCardHolder goodsHolder = (GoodsCardHolder) holder;
                goodsHolder.goodsCardView.bindGoods(pair.first, true);
                goodsHolder.goodsCardView.setVisibleData("my_rec");
                goodsHolder.goodsCardView.setShowItemBorder(false);
                break;
            case 6:
                DividerHolder dividerHolder = (DividerHolder) holder;
                // True gives a 30dp gap below the divider and false resets the margin to zero. The
                // reset matters because holders are recycled, and a margin from an earlier bind
                // would otherwise stay.
                boolean space = ((boolean) item.value);
                ViewGroup.MarginLayoutParams mlps = (ViewGroup.MarginLayoutParams) dividerHolder.itemView.getLayoutParams();
                if (space) {
                    mlps.bottomMargin = ViewUtils.dpToPxOrZero(dividerHolder.itemView.getContext(), 30);
                } else {
                    mlps.bottomMargin = 0;
                }
                dividerHolder.itemView.setLayoutParams(mlps);
                break;
            case 7:
                ((ImageHolder) holder).bind((ImgAction) item.value);
                break;
            default:
                ((UserInfoHolder) holder).bind((UserInfo) item.value);
                break;
        }

        // Goods cards (5) and images (7) take a single column of the staggered grid, and every
        // other row spans the full width. This applies only when the view carries staggered-grid
        // layout params.
        ViewGroup.LayoutParams lps = holder.itemView.getLayoutParams();
        if (lps instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lps).setFullSpan(!(adapterType == 5 || adapterType == 7));
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int adapterType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Types 0 to 3 fall through to the UserInfoHolder built after the switch. The casts check
        // that each layout inflates the expected cell class.
        switch (adapterType) {
            case 0:
                ProfileDetailCell userInfoView = (DmnProfileUserInfoView) inflater.inflate(R.layout.profile_user_info_foreign, parent, false);
                view = userInfoView;
                break;
            case 1:
                ProfileDetailCell orderView = (DmnProfileOrderView) inflater.inflate(R.layout.profile_detail_order_foreign, parent, false);
                view = orderView;
                break;
            case 2:
                ProfileDetailCell expressView = (ProfileDetailExpressView) inflater.inflate(R.layout.dmn_profile_detail_express, parent, false);
                view = expressView;
                break;
            case 3:
                ProfileDetailCell profileDetailServiceViewV2 = (ProfileDetailServiceViewV2) inflater.inflate(R.layout.profile_detail_service_v2, parent, false);
                view = profileDetailServiceViewV2;
                break;
            case 4:
                view = inflater.inflate(R.layout.cart_item_suggest_title, parent, false);
                return new SuggestTitleHolder(view);
            case 5:
                view = inflater.inflate(R.layout.foreign_recommend_goods_two, parent, false);
                return new GoodsCardHolder(view);
            case 6:
                // The divider is built in code: full width, 1dp tall, with side margins from the
                // padding dimension. It is given staggered-grid params, so the full-span step in
                // bind applies to it.
                view = new View(context);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick));
                StaggeredGridLayoutManager.LayoutParams lps = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(context, 1));
                lps.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                lps.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                view.setLayoutParams(lps);
                return new DividerHolder(view);
            case 7:
                view = inflater.inflate(R.layout.recommend_image_aladin_item, parent, false);
                return new ImageHolder(view);
            default:
                // An unknown type produces no holder.
                return null;
        }

        return new UserInfoHolder((ProfileDetailCell) view);
    }

    //uses buildItems
    public void setSuggestion(SearchResultData result) {
        // A null result, or one with no entries and no banner image, changes nothing but still
        // refreshes the list.
        if (result == null || (result.items.size() == 0 && StringUtils.isEmpty(result.recoImageUrl))) {
            notifyDataSetChanged();
            return;
        }

        // While a suggestion is held, a later result is not applied and only a refresh happens.
        // Calling setUserInfo with clearing set to true drops the held one, so the next result is
        // taken.
        if (this.suggestion != null) {
            notifyDataSetChanged();
            return;
        }
        this.suggestion = result;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items from scratch, while null user info leaves the list untouched. Rows go in this
     * order: the info cell, the order cell, the express cell only when its list is non-empty, then
     * the sections named by getDataSort.
     */
    public void setUserInfo(UserInfo userInfo, boolean _clearSuggest) {
        if (userInfo == null) return;

        items.clear();
        if (_clearSuggest) this.suggestion = null;
        items.add(new Pair2(0, userInfo));
        items.add(new Pair2(1, userInfo));
        if (userInfo.getOrderExpressList().size() > 0) items.add(new Pair2(2, userInfo));

        List<String> keys = userInfo.getDataSort() != null && !userInfo.getDataSort().isEmpty() ? userInfo.getDataSort() : emptyKeys;
        int itemCount = keys.size();
        for (int i = 0; i < itemCount; i++) {
            String key = keys.get(i);
            // Only the service_list key produces rows, and only when the service list is
            // non-empty: a divider, then the service cell. Other keys add nothing.
            if ("service_list".equals(key)) {
                if (!userInfo.getServiceList().isEmpty()) {
                    items.add(new Pair2(6, false));
                    items.add(new Pair2(3, userInfo));
                }
            }
        }

        // With _clearSuggest false, a held suggestion is appended again, since items.clear dropped
        // its rows. A refresh therefore keeps the recommendations below the new user rows.
        if (!_clearSuggest && this.suggestion != null) {
            buildItems();
        }

        notifyDataSetChanged();
    }

    /**
     * Wraps any of the four cell types. The adapter's listener is attached once at creation, so a
     * recycled cell keeps it.
     */
    private class UserInfoHolder extends RecyclerView.ViewHolder {
        private final ProfileDetailCell cell;

        UserInfoHolder(@NonNull ProfileDetailCell view) {
            super(view);
            cell = view;
            cell.setListener(listener);
        }

        void bind(@NonNull UserInfo userInfo) {
            cell.bind(userInfo);
        }
    }

    private static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(@NonNull View view) {
            super(view);
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        private final NetImageView image;

        ImageHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.img);
        }

        /**
         * reset clears the previous image before the new one loads into a recycled holder. The row
         * is clickable only when the action is non-empty, and otherwise the old click listener is
         * removed.
         */
        void bind(@NonNull ImgAction data) {
            image.reset();
            image.setImageAutoMeasureHeight(data.image);
            itemView.setOnClickListener(StringUtils.isEmpty(data.action) ? null : new LinkClickListener(data));
        }
    }

    private static class GoodsCardHolder extends RecyclerView.ViewHolder {

        protected DmnGoodsCardV3WrapView goodsCardView;

        public GoodsCardHolder(View itemView) {
            super(itemView);
            goodsCardView = itemView.findViewById(R.id.goods_card_v3_view);
        }
    }

    static class SuggestTitleHolder extends RecyclerView.ViewHolder {

        public static final int defaultIndex = 0;
        private final View titleContent;
        private final NetImageView adImage;

        public SuggestTitleHolder(View itemView) {
            super(itemView);
            this.titleContent = itemView.findViewById(R.id.cart_suggest_title_content);
            this.adImage = itemView.findViewById(R.id.cart_suggest_ad_img);
        }

        /**
         * The banner and the plain title are exclusive. With a banner URL the image shows and the
         * title hides; without one the title shows only if there are entries. A null suggestion
         * hides both.
         */
        public void bind(SearchResultData suggest) {
            boolean hasAd = suggest != null && !StringUtils.isEmpty(suggest.recoImageUrl);
            adImage.setVisibility(hasAd ? View.VISIBLE : View.GONE);

            if (hasAd) {
                // A scale of zero or below falls back to the fixed ratio 7.18.
                this.adImage.setAspectRatio(suggest.recoImageScale > 0 ? suggest.recoImageScale : 7.18f);
                this.adImage.setGifUrl(suggest.recoImageUrl);
                this.adImage.setOnClickListener(StringUtils.isEmpty(suggest.recoImageAction) ? null : new LinkClickListener(suggest));
            } else {
                this.adImage.setOnClickListener(null);
            }

            titleContent.setVisibility(!hasAd && suggest != null && suggest.items.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
