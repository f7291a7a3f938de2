/*
 * Builds the profile page as a flat list of typed rows in a pull-to-refresh RecyclerView laid out
 * as a staggered grid. bindUserInfo rebuilds the rows from a UserInfo: fixed header cells come
 * first, then optional sections in the order the data sort gives (or a default order), each behind
 * a divider. setSuggestData appends a divider, a suggestion title row, and recommended goods and
 * image rows after them. Each row is a Pair2 whose index is the view type and whose value is the
 * data to bind; createContentViewHolder and bindContentViewHolder both switch on that type.
 */
package com.zalmetra.mobileshop.biz.account.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.comment.SearchResultData;
import app.model3.Pair2;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import text.StringUtils;

import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailAdView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailCell;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailExpressView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailOrderView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailPrivilegeView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailServiceViewV2;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailSpecialTaskView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailVerifyView;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileUserInfoView;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3WrapView;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;

import java.util.ArrayList;
import java.util.List;

import listener.ProfileDetailListener;

public class ProfileDetailListAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Default section order, filled in by the static block and used when the user info gives no
     * data sort.
     */
    private static final List<String> SECTION_KEYS;
    private final ProfileDetailListener listener;
    public int suggestTitlePosition;
    /**
     * Rows in display order, for example (9, Boolean) for a divider or (8, Pair of goods and flag)
     * for a goods card.
     */
    private final List<Pair2> items;
    /**
     * Suggestion data kept across user info rebuilds. It is null until setSuggestData accepts a
     * non-empty result, and again after bindUserInfo clears it.
     */
    private SearchResultData suggestData;

    private static class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View view) {
            super(view);
        }
    }

    private static class GoodsViewHolder extends RecyclerView.ViewHolder {
        protected GoodsCardV3WrapView goodsCard;

        public GoodsViewHolder(View view) {
            super(view);
            this.goodsCard = (GoodsCardV3WrapView) view.findViewById(R.id.goods_card_v3_view);
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final NetImageView image;

        void bind(ImgAction image2) {
            this.image.reset();
            this.image.setImageAutoMeasureHeight(image2.image);
            // Only rows with a non-empty action are clickable. Otherwise the listener is cleared,
            // so a recycled view keeps no click from an earlier row.
            this.itemView.setOnClickListener(StringUtils.isEmpty(image2.action) ? null : new ActionClickListener(image2));
        }

        ImageViewHolder(View view) {
            super(view);
            this.image = (NetImageView) view.findViewById(R.id.img);
        }
    }

    /**
     * Title row above the suggestions. It shows either a banner image or the text title content,
     * never both.
     */
    static class SuggestTitleViewHolder extends RecyclerView.ViewHolder {
        public static final int TITLE_TYPE = 0;
        private final View contentView;
        private final NetImageView adImage;

        public void bind(SearchResultData data) {
            // The banner shows only when data exists and has a non-empty image url.
            boolean showBanner = (data == null || StringUtils.isEmpty(data.recoImageUrl)) ? false : true;
            this.adImage.setVisibility(showBanner ? View.VISIBLE : View.GONE);
            if (showBanner) {
                // A scale of zero or less falls back to 7.18 as the aspect ratio.
                this.adImage.setAspectRatio(data.recoImageScale > 0.0f ? data.recoImageScale : 7.18f);
                this.adImage.setGifUrl(data.recoImageUrl);
                this.adImage.setOnClickListener(StringUtils.isEmpty(data.recoImageAction) ? null : new ActionClickListener(data));
            } else {
                this.adImage.setOnClickListener(null);
            }
            // The text content shows only when there is no banner and at least one suggestion
            // item. For example, no image url with 4 items shows it, while no image url with 0
            // items hides it.
            this.contentView.setVisibility((showBanner || data == null || data.items.size() <= 0) ? View.GONE : View.VISIBLE);
        }

        public SuggestTitleViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(R.id.cart_suggest_title_content);
            this.adImage = (NetImageView) view.findViewById(R.id.cart_suggest_ad_img);
        }
    }

    static {
        List<String> arrayList = new ArrayList<>();
        SECTION_KEYS = arrayList;
        arrayList.add("service_list");
        SECTION_KEYS.add("ad_list");
        SECTION_KEYS.add("privilege_list");
        SECTION_KEYS.add("task_info");
    }

    public ProfileDetailListAdapter(ProfileDetailListener profileDetailListener) {
        this.items = new ArrayList();
        // MIN_VALUE marks that no suggestion title has been added yet.
        this.suggestTitlePosition = Integer.MIN_VALUE;
        this.listener = profileDetailListener;
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The view type is the Pair2 index chosen when the row was added.
        return this.items.get(position).index;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        Context context = viewGroup.getContext();
        LayoutInflater from = LayoutInflater.from(context);
        // Types 0 to 5, 11 and 12 are profile cells sharing CellViewHolder; 7 is the suggestion
        // title, 8 a goods card, 9 a divider and 13 an image. Type 6, type 10 and any other value
        // return null.
        switch (viewType) {
            case 0:
                view = (ProfileUserInfoView) from.inflate(R.layout.profile_detail_user_info, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 1:
                view = (ProfileDetailVerifyView) from.inflate(R.layout.profile_detail_verify, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 2:
                view = (ProfileDetailOrderView) from.inflate(R.layout.profile_detail_order, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 3:
                view = (ProfileDetailAdView) from.inflate(R.layout.profile_detail_ad, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 4:
                view = (ProfileDetailExpressView) from.inflate(R.layout.profile_detail_express, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 5:
                view = (ProfileDetailServiceViewV2) from.inflate(R.layout.profile_detail_service_v2, viewGroup, false);
                return new CellViewHolder((ProfileDetailCell) view);
            case 7:
                view = from.inflate(R.layout.cart_item_suggest_title, viewGroup, false);
                return new SuggestTitleViewHolder(view);
            case 8:
                view = from.inflate(R.layout.profile_detail_recommend_goods_two, viewGroup, false);
                return new GoodsViewHolder(view);
            case 9:
                // The divider is built in code: 1dp high, on the thick line colour, inset by the
                // common_padding_12dp dimension on each side.
                view = new View(context);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick));
                // -1 is MATCH_PARENT width. Staggered grid params are used so that binding can
                // later set full span on them.
                ViewGroup.MarginLayoutParams staggerLp = new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPxOrZero(context, 1));
                staggerLp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                staggerLp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                view.setLayoutParams(staggerLp);
                return new DividerViewHolder(view);
            case 11:
                ProfileDetailPrivilegeView privilegeView = (ProfileDetailPrivilegeView) from.inflate(R.layout.profile_detail_special_privilege, viewGroup, false);
                return new CellViewHolder(privilegeView);
            case 12:
                ProfileDetailSpecialTaskView specialTaskView = (ProfileDetailSpecialTaskView) from.inflate(R.layout.profile_detail_special_task, viewGroup, false);
                return new CellViewHolder(specialTaskView);
            case 13:
                view = from.inflate(R.layout.recommend_image_aladin_item, viewGroup, false);
                return new ImageViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserInfo userInfo;
        int itemViewType = getItemViewType(position);
        Pair2 holder = this.items.get(position);
        // Types 7, 8, 9 and 13 get their own binding; every other type is a profile cell bound
        // with the whole UserInfo.
        if (itemViewType == 7) {
            ((SuggestTitleViewHolder) viewHolder).bind((SearchResultData) holder.value);
        } else if (itemViewType != 8) {
            if (itemViewType == 9) {
                DividerViewHolder holderVar = (DividerViewHolder) viewHolder;
                // True adds a 30dp bottom margin, but every addDivider call in this class passes
                // false, so the margin is zero.
                boolean isTop = ((Boolean) holder.value).booleanValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holderVar.itemView.getLayoutParams();
                if (isTop) {
                    lp.bottomMargin = ViewUtils.dpToPxOrZero(holderVar.itemView.getContext(), 30);
                } else {
                    lp.bottomMargin = 0;
                }
                // Setting the params again makes the view pick up the changed margin.
                holderVar.itemView.setLayoutParams(lp);
            } else if (itemViewType != 13) {
                userInfo = (UserInfo) holder.value;
                ((CellViewHolder) viewHolder).bind(userInfo);
            } else {
                ((ImageViewHolder) viewHolder).bind((ImgAction) holder.value);
            }
        } else {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) viewHolder;
            // Only the goods is read here; the flag that marks the first two suggestion items is
            // not used.
            Pair<SimpleGoods, Boolean> goodsInfo = (Pair) holder.value;
            goodsHolder.goodsCard.bindGoods(goodsInfo.first, true);
            goodsHolder.goodsCard.setVisibleData("my_rec");
            goodsHolder.goodsCard.setShowItemBorder(false);
        }
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // goods and image items share a row, everything else spans the full width
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(!(itemViewType == 8 || itemViewType == 13));
        }
    }

    /**
     * Wraps any ProfileDetailCell. Each cell gets the adapter's listener once, at creation, and
     * binds the whole UserInfo itself.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        private final ProfileDetailCell cell;

        void bind(UserInfo userInfo) {
            this.cell.bind(userInfo);
        }

        CellViewHolder(ProfileDetailCell profileDetailCell) {
            super(profileDetailCell);
            this.cell = profileDetailCell;
            profileDetailCell.setListener(ProfileDetailListAdapter.this.listener);
        }
    }

    /**
     * Rows are rebuilt only for the first non-empty data. Null data, or data with no items and no
     * banner url, only redraws; a later non-empty call while data is already held also only
     * redraws.
     */
    public void setSuggestData(SearchResultData searchResultData) {
        if (searchResultData == null || (searchResultData.items.size() == 0 && StringUtils.isEmpty(searchResultData.recoImageUrl))) {
            notifyDataSetChanged();
            return;
        }
        if (this.suggestData == null) {
            this.suggestData = searchResultData;
            // Appends after whatever rows exist now. If no profile rows were built yet, the
            // suggestions come first, and the next bindUserInfo re-adds them after the profile
            // rows.
            buildItems();
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }

    private void addDivider(List<Pair2> items2, boolean margin) {
        items2.add(new Pair2(9, Boolean.valueOf(margin)));
    }

    /**
     * Adds one row per usable suggestion item and skips other types or mismatched data. For
     * example, items [goods, image, goods] give rows 9, 7, 8, 13, 8, and the goods at indexes 0
     * and 2 get the flags true and false.
     */
    private void buildItems() {
        addDivider(this.items, false);
        this.items.add(new Pair2(7, this.suggestData));
        // Read after the title is added, so it equals the index the first suggestion row will
        // take.
        this.suggestTitlePosition = this.items.size();
        int size = this.suggestData.items.size();
        for (int i = 0; i < size; i++) {
            SearchDataItem item = this.suggestData.items.get(i);
            if (item.type == 3 && (item.data instanceof ImgAction)) {
                this.items.add(new Pair2(13, item.data));
            } else if (item.type == 1 && (item.data instanceof SimpleGoods)) {
                this.items.add(new Pair2(8, new Pair((SimpleGoods) item.data, Boolean.valueOf(i == 0 || i == 1))));
            }
        }
    }

    /**
     * A null userInfo changes nothing. Rows come in this order: user info, verify (only if the
     * phone needs it), order, express (only if there are any), the sections, and then the kept
     * suggestions unless clearSuggestions is set.
     */
    public void bindUserInfo(UserInfo userInfo, boolean clearSuggestions) {
        if (userInfo != null) {
            this.items.clear();
            if (clearSuggestions) {
                this.suggestData = null;
            }
            int pos = 0;
            this.items.add(new Pair2(0, userInfo));
            if (userInfo.isPhoneNeedVerify()) {
                this.items.add(new Pair2(1, userInfo));
            }
            this.items.add(new Pair2(2, userInfo));
            if (!userInfo.getOrderExpressList().isEmpty()) {
                this.items.add(new Pair2(4, userInfo));
            }
            List<String> sectionKeys = userInfo.getDataSort();
            // A missing or empty sort falls back to the default. Unknown keys add nothing, and a
            // repeated key adds its section again.
            if (sectionKeys == null || sectionKeys.isEmpty()) {
                sectionKeys = SECTION_KEYS;
            }
            int sectionSize = sectionKeys.size();
            while (pos < sectionSize) {
                String key = sectionKeys.get(pos);
                if ("service_list".equals(key) && !userInfo.getServiceList().isEmpty()) {
                    addDivider(this.items, false);
                    this.items.add(new Pair2(5, userInfo));
                }
                // Needs a non-empty imgs list, and imgUrls must be non-null for the hash.
                if ("ad_list".equals(key) && userInfo.getAdInfo() != null && userInfo.getAdInfo().imgs.size() > 0) {
                    // the ad is skipped when its hash equals the stored one
                    String lastAdMd5 = DisplayOptionPrefs.getString("profile_ad_url", "");
                    // The hash is taken over the string form of the image url list and compared
                    // with the value stored under profile_ad_url.
                    String curAdMd5 = MD5Tools.toMD5(userInfo.getAdInfo().imgUrls.toString());
                    // An empty hash also leaves the ad out.
                    if (!StringUtils.isEmpty(curAdMd5) && !curAdMd5.equals(lastAdMd5)) {
                        addDivider(this.items, false);
                        this.items.add(new Pair2(3, userInfo));
                    }
                }
                if ("privilege_list".equals(key) && userInfo.getPrivilege() != null) {
                    addDivider(this.items, false);
                    this.items.add(new Pair2(11, userInfo));
                }
                if ("task_info".equals(key) && userInfo.getTaskInfo() != null) {
                    addDivider(this.items, false);
                    this.items.add(new Pair2(12, userInfo));
                }
                pos++;
            }
            // Suggestion rows are rebuilt from the kept data only when the caller did not ask to
            // clear them.
            if (!(clearSuggestions || this.suggestData == null)) {
                buildItems();
            }
            notifyDataSetChanged();
        }
    }
}
