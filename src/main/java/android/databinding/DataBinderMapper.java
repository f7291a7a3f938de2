/*
 * Maps Android layout resource ids to their data-binding classes, so that the data binding library
 * can turn an inflated root view into a typed binding object. getDataBinder switches on the layout
 * id and hands the view to the matching binding. For community_diary_recruit, two resource folders
 * share one id, so the choice is made by reading the root view's tag instead. getLayoutId runs the
 * other way, from a root tag string such as "layout/rank_board_header_0" back to the id.
 * convertBrIdToString turns numeric binding-variable ids into names through the fixed array in
 * InnerBrLookup. No method reads or writes instance state, so each result depends only on its
 * arguments and the order of calls does not matter.
 */
package android.databinding;

import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.ModuleBrandTwoBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFiveOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFiveTwoBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFourOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldSixOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeTwoBinding;
import com.zalmetra.mobileshop.databinding.ModuleGoodsFiveRoundItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundBinding;
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleLiveOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleLiveTwoBinding;
import com.zalmetra.mobileshop.databinding.ModuleSeckillListRoundItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleSpecialGoodsBinding;
import com.zalmetra.mobileshop.databinding.ModuleSpecialGoodsItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleSubjectCoverBinding;
import com.zalmetra.mobileshop.databinding.ModuleTitleRoundBinding;
import com.zalmetra.mobileshop.databinding.ModuleTopGoodsItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleTopNGoodsRoundPagerItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleUserRecBinding;
import com.zalmetra.mobileshop.databinding.ModuleUserRecItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleVideoListItemBinding;
import com.zalmetra.mobileshop.databinding.ModuleVideoSmallBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemDiaryTitleBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemTopicTitleBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemUserInfoBinding;
import com.zalmetra.mobileshop.databinding.CommunityDiaryRecruitBinding;
import com.zalmetra.mobileshop.databinding.RankBoardGoodsItemListBinding;
import com.zalmetra.mobileshop.databinding.RankBoardHeaderBinding;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBoardBinding;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBoardGoodsItemBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemAladinBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemDiaryBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemSubjectBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemTagBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemVideoBinding;
import com.zalmetra.mobileshop.databinding.SearchVideoItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailBrandBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailGoodsListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailInfoBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailListTitleBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoMoreItemBinding;
import com.zalmetra.mobileshop.databinding.CommunityDiaryRecruitSw360dpBinding;
import com.zalmetra.mobileshop.databinding.CommunityPostBannerGridCellBinding;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityBinding;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemGoodsBinding;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemNameBinding;
import com.zalmetra.mobileshop.databinding.DialogIntegralReceiptBinding;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailBinding;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailJpBinding;
import com.zalmetra.mobileshop.databinding.DialogScanReceiveBinding;
import com.zalmetra.mobileshop.databinding.DiaryGridCellBinding;
import com.zalmetra.mobileshop.databinding.GoodsDetailActItemBinding;
import com.zalmetra.mobileshop.databinding.GoodsDetailPopularityItemBinding;
import com.zalmetra.mobileshop.databinding.GoodsListItemSimpleBinding;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneBinding;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneRoundBinding;
import com.zalmetra.mobileshop.databinding.GoodsMustBuyGoodsItemBinding;
import com.zalmetra.mobileshop.databinding.ItemLiveGoodsListBinding;
import com.zalmetra.mobileshop.databinding.LiveGoodsBigPopBinding;
import com.zalmetra.mobileshop.databinding.LiveGoodsListItemBinding;
import com.zalmetra.mobileshop.databinding.LiveGoodsSmallPopupBinding;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoHorizontalBinding;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoVerticalBinding;
import com.zalmetra.mobileshop.databinding.MessageCenterCategoryCellBinding;
import com.zalmetra.mobileshop.databinding.ModuleBrandOneBinding;

/**
 * Single lookup point between layout ids, root-view tags and binding-variable names; every method
 * is package-private or public and stateless, so one instance can serve any number of inflations.
 */
class DataBinderMapper {
    /**
     * Lowest Android API level this mapping targets, held as a compile-time constant of 16.
     */
    final static int TARGET_MIN_SDK = 16;

    /**
     * Takes no arguments and sets nothing, because every lookup below works only from its
     * parameters and static tables.
     */
    public DataBinderMapper() {
    }

    /**
     * Resolves one root view to its binding by switching on layoutId. Most cases delegate to the
     * binding class's static bind(view, component). The caller must pass the root view that was
     * actually inflated from layoutId, since each binding looks its child views up from that root.
     * Any layoutId not listed, including 0 from a failed getLayoutId lookup, falls out of the
     * switch and yields null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Stays null on every path, because each matching case returns directly; it is only
        // returned when no case matches.
        ViewDataBinding binding = null;
        switch(layoutId) {
            case R.layout.community_diary_recruit:
                // The tag is needed here because both the default layout and the sw360dp layout
                // compile to the same R.layout.community_diary_recruit id. The string on the root
                // view records which folder the inflated file came from.
                final Object tag = view.getTag();
                // A null tag means the view was not inflated from a tagged binding layout, so
                // neither variant can be chosen and the call fails with a RuntimeException rather
                // than returning null.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // the layout has a separate variant for sw360dp screens
                if("layout-sw360dp/community_diary_recruit_0".equals(tag)) {
                    // A root tagged "layout-sw360dp/community_diary_recruit_0" gets the sw360dp
                    // binding, built through its constructor with component first and view second.
                    // The bind calls below take the same two arguments in the reverse order.
                    return new CommunityDiaryRecruitSw360dpBinding(component, view);
                }
                // The tag from the default layout folder selects the base binding; it is checked
                // after the sw360dp tag, but the two strings can never both match, so the order
                // does not change the result.
                if("layout/community_diary_recruit_0".equals(tag)) {
                    return new CommunityDiaryRecruitBinding(component, view);
                }
                // Any other tag fails loudly and names the received value. For example, a root
                // tagged "layout/community_diary_recruit_1" reaches here and throws
                // IllegalArgumentException.
                throw new IllegalArgumentException("The tag for community_diary_recruit is invalid. Received: " + tag);
            // From here on, each layout has exactly one variant, so the id alone picks the binding
            // and no tag check is made; the static bind method receives the view first and the
            // component second.
            case R.layout.community_post_banner_grid_cell:
                return CommunityPostBannerGridCellBinding.bind(view, component);
            case R.layout.dialog_goods_activity:
                return DialogGoodsActivityBinding.bind(view, component);
            case R.layout.dialog_goods_activity_item_goods:
                return DialogGoodsActivityItemGoodsBinding.bind(view, component);
            case R.layout.dialog_goods_activity_item_name:
                return DialogGoodsActivityItemNameBinding.bind(view, component);
            case R.layout.dialog_integral_receipt:
                return DialogIntegralReceiptBinding.bind(view, component);
            case R.layout.dialog_scan_goods_detail:
                return DialogScanGoodsDetailBinding.bind(view, component);
            // The jp layout has its own resource id, not a folder variant of
            // dialog_scan_goods_detail, so it gets a separate case instead of a tag test.
            case R.layout.dialog_scan_goods_detail_jp:
                return DialogScanGoodsDetailJpBinding.bind(view, component);
            case R.layout.dialog_scan_receive:
                return DialogScanReceiveBinding.bind(view, component);
            case R.layout.diary_grid_cell:
                return DiaryGridCellBinding.bind(view, component);
            case R.layout.goods_detail_act_item:
                return GoodsDetailActItemBinding.bind(view, component);
            case R.layout.goods_detail_popularity_item:
                return GoodsDetailPopularityItemBinding.bind(view, component);
            case R.layout.goods_list_item_simple:
                return GoodsListItemSimpleBinding.bind(view, component);
            case R.layout.goods_list_item_two_one:
                return GoodsListItemTwoOneBinding.bind(view, component);
            case R.layout.goods_list_item_two_one_round:
                return GoodsListItemTwoOneRoundBinding.bind(view, component);
            case R.layout.goods_must_buy_goods_item:
                return GoodsMustBuyGoodsItemBinding.bind(view, component);
            case R.layout.item_live_goods_list:
                return ItemLiveGoodsListBinding.bind(view, component);
            case R.layout.live_goods_big_pop:
                return LiveGoodsBigPopBinding.bind(view, component);
            case R.layout.live_goods_list_item:
                return LiveGoodsListItemBinding.bind(view, component);
            case R.layout.live_goods_small_popup:
                return LiveGoodsSmallPopupBinding.bind(view, component);
            case R.layout.live_room_info_horizontal:
                return LiveRoomInfoHorizontalBinding.bind(view, component);
            case R.layout.live_room_info_vertical:
                return LiveRoomInfoVerticalBinding.bind(view, component);
            case R.layout.message_center_category_cell:
                return MessageCenterCategoryCellBinding.bind(view, component);
            // The brand, cornfield, goods, live, title, user and video module layouts each map to
            // their own binding class; adding a new layout means adding a case here and a matching
            // tag case in getLayoutId.
            case R.layout.module_brand_one:
                return ModuleBrandOneBinding.bind(view, component);
            case R.layout.module_brand_two:
                return ModuleBrandTwoBinding.bind(view, component);
            case R.layout.module_cornfield_five_one:
                return ModuleCornfieldFiveOneBinding.bind(view, component);
            case R.layout.module_cornfield_five_two:
                return ModuleCornfieldFiveTwoBinding.bind(view, component);
            case R.layout.module_cornfield_four_one:
                return ModuleCornfieldFourOneBinding.bind(view, component);
            case R.layout.module_cornfield_six_one:
                return ModuleCornfieldSixOneBinding.bind(view, component);
            case R.layout.module_cornfield_three_one:
                return ModuleCornfieldThreeOneBinding.bind(view, component);
            case R.layout.module_cornfield_three_two:
                return ModuleCornfieldThreeTwoBinding.bind(view, component);
            case R.layout.module_goods_five_round_item:
                return ModuleGoodsFiveRoundItemBinding.bind(view, component);
            case R.layout.module_goods_one_round:
                return ModuleGoodsOneRoundBinding.bind(view, component);
            case R.layout.module_goods_one_round_item:
                return ModuleGoodsOneRoundItemBinding.bind(view, component);
            case R.layout.module_live_one:
                return ModuleLiveOneBinding.bind(view, component);
            case R.layout.module_live_two:
                return ModuleLiveTwoBinding.bind(view, component);
            case R.layout.module_seckill_list_round_item:
                return ModuleSeckillListRoundItemBinding.bind(view, component);
            case R.layout.module_special_goods:
                return ModuleSpecialGoodsBinding.bind(view, component);
            case R.layout.module_special_goods_item:
                return ModuleSpecialGoodsItemBinding.bind(view, component);
            case R.layout.module_subject_cover:
                return ModuleSubjectCoverBinding.bind(view, component);
            case R.layout.module_title_round:
                return ModuleTitleRoundBinding.bind(view, component);
            case R.layout.module_top_goods_item:
                return ModuleTopGoodsItemBinding.bind(view, component);
            case R.layout.module_top_n_goods_round_pager_item:
                return ModuleTopNGoodsRoundPagerItemBinding.bind(view, component);
            case R.layout.module_user_rec:
                return ModuleUserRecBinding.bind(view, component);
            case R.layout.module_user_rec_item:
                return ModuleUserRecItemBinding.bind(view, component);
            case R.layout.module_video_list_item:
                return ModuleVideoListItemBinding.bind(view, component);
            case R.layout.module_video_small:
                return ModuleVideoSmallBinding.bind(view, component);
            // The person detail, rank board, search and video detail layouts follow the same
            // one-id, one-binding rule, and their case order has no effect because switch on an
            // int jumps straight to the matching label.
            case R.layout.person_detail_item_diary_title:
                return PersonDetailItemDiaryTitleBinding.bind(view, component);
            case R.layout.person_detail_item_topic_title:
                return PersonDetailItemTopicTitleBinding.bind(view, component);
            case R.layout.person_detail_item_user_info:
                return PersonDetailItemUserInfoBinding.bind(view, component);
            case R.layout.rank_board_goods_item_list:
                return RankBoardGoodsItemListBinding.bind(view, component);
            case R.layout.rank_board_header:
                return RankBoardHeaderBinding.bind(view, component);
            case R.layout.rank_board_more_board:
                return RankBoardMoreBoardBinding.bind(view, component);
            case R.layout.rank_board_more_board_goods_item:
                return RankBoardMoreBoardGoodsItemBinding.bind(view, component);
            case R.layout.search_grid_item_aladin:
                return SearchGridItemAladinBinding.bind(view, component);
            case R.layout.search_grid_item_diary:
                return SearchGridItemDiaryBinding.bind(view, component);
            case R.layout.search_grid_item_subject:
                return SearchGridItemSubjectBinding.bind(view, component);
            case R.layout.search_grid_item_tag:
                return SearchGridItemTagBinding.bind(view, component);
            case R.layout.search_grid_item_video:
                return SearchGridItemVideoBinding.bind(view, component);
            case R.layout.search_video_item:
                return SearchVideoItemBinding.bind(view, component);
            case R.layout.video_detail_brand:
                return VideoDetailBrandBinding.bind(view, component);
            case R.layout.video_detail_goods_list_item:
                return VideoDetailGoodsListItemBinding.bind(view, component);
            case R.layout.video_detail_info:
                return VideoDetailInfoBinding.bind(view, component);
            case R.layout.video_detail_list_title:
                return VideoDetailListTitleBinding.bind(view, component);
            case R.layout.video_detail_video_list_item:
                return VideoDetailVideoListItemBinding.bind(view, component);
            case R.layout.video_detail_video_more_item:
                return VideoDetailVideoMoreItemBinding.bind(view, component);
        }
        // Reached only for a layoutId with no case above, so callers must treat a null result as
        // "this layout has no binding here".
        return binding;
    }

    /**
     * The array form is for a layout whose content spans several root views. It returns null for
     * every layoutId, so no layout in this mapping can be bound from more than one root.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        return null;
    }

    /**
     * Reverse lookup from a root-view tag to its layout id. A tag is the folder name, a slash, the
     * layout name and "_0", as in "layout/video_detail_info_0". A null or unrecognised tag returns
     * 0, which Android never assigns as a resource id, so callers can test for 0 to mean "not a
     * binding layout".
     */
    int getLayoutId(String tag) {
        if(tag == null) {
            // The null check must come first, because a switch on a null String throws
            // NullPointerException instead of reaching a case.
            return 0;
        }
        // A String switch compares by hashCode and then equals, so the tag must match exactly,
        // including case and the "_0" suffix. The cases can be listed in any order.
        switch(tag) {
            case "layout/rank_board_header_0":
                return R.layout.rank_board_header;
            case "layout/dialog_scan_goods_detail_0":
                return R.layout.dialog_scan_goods_detail;
            case "layout/module_special_goods_0":
                return R.layout.module_special_goods;
            case "layout/goods_detail_act_item_0":
                return R.layout.goods_detail_act_item;
            case "layout/person_detail_item_diary_title_0":
                return R.layout.person_detail_item_diary_title;
            case "layout/module_cornfield_three_one_0":
                return R.layout.module_cornfield_three_one;
            case "layout/module_cornfield_three_two_0":
                return R.layout.module_cornfield_three_two;
            case "layout/goods_list_item_simple_0":
                return R.layout.goods_list_item_simple;
            case "layout/module_user_rec_item_0":
                return R.layout.module_user_rec_item;
            case "layout/module_top_goods_item_0":
                return R.layout.module_top_goods_item;
            // This default-folder tag and the "layout-sw360dp" tag further down both return the
            // same community_diary_recruit id. getDataBinder then reads the tag again to pick
            // between its two binding classes.
            case "layout/community_diary_recruit_0":
                return R.layout.community_diary_recruit;
            case "layout/rank_board_more_board_goods_item_0":
                return R.layout.rank_board_more_board_goods_item;
            case "layout/person_detail_item_user_info_0":
                return R.layout.person_detail_item_user_info;
            case "layout/module_seckill_list_round_item_0":
                return R.layout.module_seckill_list_round_item;
            case "layout/community_post_banner_grid_cell_0":
                return R.layout.community_post_banner_grid_cell;
            case "layout/module_video_small_0":
                return R.layout.module_video_small;
            case "layout/search_grid_item_subject_0":
                return R.layout.search_grid_item_subject;
            case "layout/video_detail_video_list_item_0":
                return R.layout.video_detail_video_list_item;
            case "layout/item_live_goods_list_0":
                return R.layout.item_live_goods_list;
            case "layout/dialog_goods_activity_item_goods_0":
                return R.layout.dialog_goods_activity_item_goods;
            case "layout/module_subject_cover_0":
                return R.layout.module_subject_cover;
            case "layout/search_grid_item_video_0":
                return R.layout.search_grid_item_video;
            case "layout/search_video_item_0":
                return R.layout.search_video_item;
            case "layout/video_detail_list_title_0":
                return R.layout.video_detail_list_title;
            case "layout/video_detail_info_0":
                return R.layout.video_detail_info;
            case "layout/module_top_n_goods_round_pager_item_0":
                return R.layout.module_top_n_goods_round_pager_item;
            case "layout/module_title_round_0":
                return R.layout.module_title_round;
            case "layout/goods_list_item_two_one_0":
                return R.layout.goods_list_item_two_one;
            case "layout/goods_must_buy_goods_item_0":
                return R.layout.goods_must_buy_goods_item;
            case "layout/goods_detail_popularity_item_0":
                return R.layout.goods_detail_popularity_item;
            case "layout/module_goods_five_round_item_0":
                return R.layout.module_goods_five_round_item;
            case "layout/module_special_goods_item_0":
                return R.layout.module_special_goods_item;
            case "layout/goods_list_item_two_one_round_0":
                return R.layout.goods_list_item_two_one_round;
            // The only tag outside the plain "layout/" folder; without this case, an sw360dp root
            // would map to 0 and get no binding at all.
            case "layout-sw360dp/community_diary_recruit_0":
                return R.layout.community_diary_recruit;
            case "layout/video_detail_goods_list_item_0":
                return R.layout.video_detail_goods_list_item;
            case "layout/search_grid_item_aladin_0":
                return R.layout.search_grid_item_aladin;
            case "layout/search_grid_item_diary_0":
                return R.layout.search_grid_item_diary;
            case "layout/live_room_info_horizontal_0":
                return R.layout.live_room_info_horizontal;
            case "layout/person_detail_item_topic_title_0":
                return R.layout.person_detail_item_topic_title;
            case "layout/live_goods_list_item_0":
                return R.layout.live_goods_list_item;
            case "layout/module_video_list_item_0":
                return R.layout.module_video_list_item;
            case "layout/module_brand_one_0":
                return R.layout.module_brand_one;
            case "layout/module_brand_two_0":
                return R.layout.module_brand_two;
            case "layout/live_goods_small_popup_0":
                return R.layout.live_goods_small_popup;
            case "layout/module_goods_one_round_item_0":
                return R.layout.module_goods_one_round_item;
            case "layout/module_cornfield_four_one_0":
                return R.layout.module_cornfield_four_one;
            case "layout/dialog_goods_activity_item_name_0":
                return R.layout.dialog_goods_activity_item_name;
            case "layout/live_room_info_vertical_0":
                return R.layout.live_room_info_vertical;
            case "layout/module_goods_one_round_0":
                return R.layout.module_goods_one_round;
            case "layout/video_detail_brand_0":
                return R.layout.video_detail_brand;
            case "layout/diary_grid_cell_0":
                return R.layout.diary_grid_cell;
            case "layout/dialog_scan_receive_0":
                return R.layout.dialog_scan_receive;
            case "layout/module_live_one_0":
                return R.layout.module_live_one;
            case "layout/module_live_two_0":
                return R.layout.module_live_two;
            case "layout/rank_board_goods_item_list_0":
                return R.layout.rank_board_goods_item_list;
            case "layout/rank_board_more_board_0":
                return R.layout.rank_board_more_board;
            // The jp tag resolves to its own dialog_scan_goods_detail_jp id, consistent with the
            // separate case in getDataBinder.
            case "layout/dialog_scan_goods_detail_jp_0":
                return R.layout.dialog_scan_goods_detail_jp;
            case "layout/video_detail_video_more_item_0":
                return R.layout.video_detail_video_more_item;
            case "layout/live_goods_big_pop_0":
                return R.layout.live_goods_big_pop;
            case "layout/dialog_integral_receipt_0":
                return R.layout.dialog_integral_receipt;
            case "layout/module_cornfield_six_one_0":
                return R.layout.module_cornfield_six_one;
            case "layout/search_grid_item_tag_0":
                return R.layout.search_grid_item_tag;
            case "layout/module_cornfield_five_one_0":
                return R.layout.module_cornfield_five_one;
            case "layout/module_cornfield_five_two_0":
                return R.layout.module_cornfield_five_two;
            case "layout/module_user_rec_0":
                return R.layout.module_user_rec;
            case "layout/message_center_category_cell_0":
                return R.layout.message_center_category_cell;
            case "layout/dialog_goods_activity_0":
                return R.layout.dialog_goods_activity;
        }
        // Any tag not listed ends here. For example, "layout-land/rank_board_header_0" returns 0,
        // because only the default and sw360dp folders appear above.
        return 0;
    }

    /**
     * Turns a binding-variable id into its name by using the id as an index into
     * InnerBrLookup.sKeys. The check covers both ends: -1 returns null, 0 returns "_all", 16
     * returns "video", and 17 returns null because the array holds 17 names.
     */
    String convertBrIdToString(int id) {
        if(id < 0 || id >= InnerBrLookup.sKeys.length) {
            // Out-of-range ids give null instead of ArrayIndexOutOfBoundsException, so callers
            // must handle a missing name.
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Holds the id-to-name table in a static nested class. Java initialises such a class on first
     * use of its static field, so the array is only built when convertBrIdToString first runs.
     */
    static class InnerBrLookup {
        /**
         * Each name's position is its numeric id. Inserting or removing an entry shifts every
         * later id and breaks the match with the ids used elsewhere. After "_all" at index 0, the
         * names follow character-code order, with uppercase "TextUtils" and "View" ahead of the
         * lowercase names.
         */
        static String[] sKeys = new String[]{
            "_all",
            "TextUtils",
            "View",
            "brand",
            "dialog",
            "goods",
            "goodsActivity",
            "goodsPopular",
            "isFirst",
            "message",
            "moneyUtil",
            "paddingLeft",
            "scanInfo",
            "title",
            "topPadding",
            "userInfo",
            "video"
        };

        /**
         * The private constructor stops instances from being created; the class is used only
         * through its static array.
         */
        private InnerBrLookup() {
        }
    }
}
