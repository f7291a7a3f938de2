/*
 * Maps this module's Android layout resources to their data binding classes, and tag strings and
 * variable ids back to layouts and names. getDataBinder sends a layout resource id through
 * internalLayoutIds to a dense internal number from 1 to 71. It then uses that number and the root
 * view's tag to construct the matching binding class, throwing when the tag is absent or does not
 * match. getLayoutId turns a tag string back into a layout resource id through LayoutTagLookup,
 * and convertBrIdToString turns a binding variable id into its name through BrIdNameLookup. Every
 * layout must appear with the same tag string in the switch and in LayoutTagLookup, and with a
 * unique internal number in internalLayoutIds.
 */
package com.zalmetra.mobileshop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.databinding.ActGoodsCommentDetailBindingImpl;
import com.zalmetra.mobileshop.databinding.ActivityDutyFreeCardBindingImpl;
import com.zalmetra.mobileshop.databinding.BrandGoodsListItemTwoOneBindingImpl;
import com.zalmetra.mobileshop.databinding.CommunityPostBannerGridCellBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemGoodsBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemNameBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogIntegralReceiptBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailBindingImpl;
import com.zalmetra.mobileshop.databinding.DialogScanReceiveBindingImpl;
import com.zalmetra.mobileshop.databinding.DiaryGridCellBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsDetailActItemBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsDetailBondGoodsCellBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsDetailPopularityItemBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsListItemSimpleBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneBindingImpl;
import com.zalmetra.mobileshop.databinding.GoodsMustBuyGoodsItemBindingImpl;
import com.zalmetra.mobileshop.databinding.LiveGoodsBigPopBindingImpl;
import com.zalmetra.mobileshop.databinding.LiveGoodsListItemBindingImpl;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoHorizontalBindingImpl;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoVerticalBindingImpl;
import com.zalmetra.mobileshop.databinding.MainSearchDiaryGridCellBindingImpl;
import com.zalmetra.mobileshop.databinding.MessageCenterCategoryCellBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleBrandOneBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleBrandTwoBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFiveTwoBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldFourOneBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldSixOneBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeOneBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleCornfieldThreeTwoBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleGoodsFiveRoundItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleLiveOneBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleLiveTwoBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleNoneControlAutoVideoBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleSeckillCoolGoodsItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleSeckillListRoundItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleSeckillMultiGoodsItemV2BindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleSpecialGoodsItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleSubjectCoverBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleTitleRoundBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleTopGoodsItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleTopNGoodsRoundPagerItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleUserRecBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleUserRecItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleVideoListItemBindingImpl;
import com.zalmetra.mobileshop.databinding.ModuleVideoSmallBindingImpl;
import com.zalmetra.mobileshop.databinding.PersonDetailItemDiaryTitleBindingImpl;
import com.zalmetra.mobileshop.databinding.PersonDetailItemTopicTitleBindingImpl;
import com.zalmetra.mobileshop.databinding.PersonDetailItemUserInfoBindingImpl;
import com.zalmetra.mobileshop.databinding.RankBoardGoodsItemListBindingImpl;
import com.zalmetra.mobileshop.databinding.RankBoardHeaderBindingImpl;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBoardGoodsItemBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchCategoryItemBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchDialogCollectCardBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemAladinBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemDiaryBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemSelectBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemSubjectBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemTagBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemVideoBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchGridItemWxgroupBindingImpl;
import com.zalmetra.mobileshop.databinding.SearchVideoItemBindingImpl;
import com.zalmetra.mobileshop.databinding.TopViewBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailBrandBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailGoodsListItemBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailInfoBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailListTitleBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoListItemBindingImpl;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoMoreItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Separates two outcomes for callers: null means the layout id is not one of this mapper's
 * layouts, while an exception means the layout is known but its root view carries a missing or
 * wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keyed by R.layout resource id, valued by internal number 1 to 71. SparseIntArray.get returns
     * 0 for a key it lacks, and no entry uses 0, so 0 means an unknown layout throughout both
     * getDataBinder methods. The initial capacity of 71 equals the number of entries, so the
     * static block fills it without growing the backing arrays.
     */
    private static final SparseIntArray internalLayoutIds = new SparseIntArray(71);

    static {
        // Internal numbers follow alphabetical layout-name order and run without gaps. The switch
        // cases in getDataBinder use these same numbers, so renumbering an entry here also means
        // renumbering its case, or the case would test the wrong tag and throw for a correct view.
        internalLayoutIds.put(R.layout.act_goods_comment_detail, 1);
        internalLayoutIds.put(R.layout.activity_duty_free_card, 2);
        internalLayoutIds.put(R.layout.brand_goods_list_item_two_one, 3);
        internalLayoutIds.put(R.layout.community_post_banner_grid_cell, 4);
        internalLayoutIds.put(R.layout.dialog_goods_activity, 5);
        internalLayoutIds.put(R.layout.dialog_goods_activity_item_goods, 6);
        internalLayoutIds.put(R.layout.dialog_goods_activity_item_name, 7);
        internalLayoutIds.put(R.layout.dialog_integral_receipt, 8);
        internalLayoutIds.put(R.layout.dialog_scan_goods_detail, 9);
        internalLayoutIds.put(R.layout.dialog_scan_receive, 10);
        internalLayoutIds.put(R.layout.diary_grid_cell, 11);
        internalLayoutIds.put(R.layout.goods_detail_act_item, 12);
        internalLayoutIds.put(R.layout.goods_detail_bond_goods_cell, 13);
        internalLayoutIds.put(R.layout.goods_detail_popularity_item, 14);
        internalLayoutIds.put(R.layout.goods_list_item_simple, 15);
        internalLayoutIds.put(R.layout.goods_list_item_two_one, 16);
        internalLayoutIds.put(R.layout.goods_must_buy_goods_item, 17);
        internalLayoutIds.put(R.layout.live_goods_big_pop, 18);
        internalLayoutIds.put(R.layout.live_goods_list_item, 19);
        internalLayoutIds.put(R.layout.live_room_info_horizontal, 20);
        internalLayoutIds.put(R.layout.live_room_info_vertical, 21);
        internalLayoutIds.put(R.layout.main_search_diary_grid_cell, 22);
        internalLayoutIds.put(R.layout.message_center_category_cell, 23);
        internalLayoutIds.put(R.layout.module_brand_one, 24);
        internalLayoutIds.put(R.layout.module_brand_two, 25);
        internalLayoutIds.put(R.layout.module_cornfield_five_two, 26);
        internalLayoutIds.put(R.layout.module_cornfield_four_one, 27);
        internalLayoutIds.put(R.layout.module_cornfield_six_one, 28);
        internalLayoutIds.put(R.layout.module_cornfield_three_one, 29);
        internalLayoutIds.put(R.layout.module_cornfield_three_two, 30);
        internalLayoutIds.put(R.layout.module_goods_five_round_item, 31);
        internalLayoutIds.put(R.layout.module_goods_one_round, 32);
        internalLayoutIds.put(R.layout.module_goods_one_round_item, 33);
        internalLayoutIds.put(R.layout.module_live_one, 34);
        internalLayoutIds.put(R.layout.module_live_two, 35);
        internalLayoutIds.put(R.layout.module_none_control_auto_video, 36);
        internalLayoutIds.put(R.layout.module_seckill_cool_goods_item, 37);
        internalLayoutIds.put(R.layout.module_seckill_list_round_item, 38);
        internalLayoutIds.put(R.layout.module_seckill_multi_goods_item_v2, 39);
        internalLayoutIds.put(R.layout.module_special_goods_item, 40);
        internalLayoutIds.put(R.layout.module_subject_cover, 41);
        internalLayoutIds.put(R.layout.module_title_round, 42);
        internalLayoutIds.put(R.layout.module_top_goods_item, 43);
        internalLayoutIds.put(R.layout.module_top_n_goods_round_pager_item, 44);
        internalLayoutIds.put(R.layout.module_user_rec, 45);
        internalLayoutIds.put(R.layout.module_user_rec_item, 46);
        internalLayoutIds.put(R.layout.module_video_list_item, 47);
        internalLayoutIds.put(R.layout.module_video_small, 48);
        internalLayoutIds.put(R.layout.person_detail_item_diary_title, 49);
        internalLayoutIds.put(R.layout.person_detail_item_topic_title, 50);
        // Number 51 is the first in the second group of the switch: (51 - 1) / 50 = 1 by integer
        // division, so its case sits under outer case 1 rather than case 0.
        internalLayoutIds.put(R.layout.person_detail_item_user_info, 51);
        internalLayoutIds.put(R.layout.rank_board_goods_item_list, 52);
        internalLayoutIds.put(R.layout.rank_board_header, 53);
        internalLayoutIds.put(R.layout.rank_board_more_board_goods_item, 54);
        internalLayoutIds.put(R.layout.search_category_item, 55);
        internalLayoutIds.put(R.layout.search_dialog_collect_card, 56);
        internalLayoutIds.put(R.layout.search_grid_item_aladin, 57);
        internalLayoutIds.put(R.layout.search_grid_item_diary, 58);
        internalLayoutIds.put(R.layout.search_grid_item_select, 59);
        internalLayoutIds.put(R.layout.search_grid_item_subject, 60);
        internalLayoutIds.put(R.layout.search_grid_item_tag, 61);
        internalLayoutIds.put(R.layout.search_grid_item_video, 62);
        internalLayoutIds.put(R.layout.search_grid_item_wxgroup, 63);
        internalLayoutIds.put(R.layout.search_video_item, 64);
        internalLayoutIds.put(R.layout.top_view, 65);
        internalLayoutIds.put(R.layout.video_detail_brand, 66);
        internalLayoutIds.put(R.layout.video_detail_goods_list_item, 67);
        internalLayoutIds.put(R.layout.video_detail_info, 68);
        internalLayoutIds.put(R.layout.video_detail_list_title, 69);
        internalLayoutIds.put(R.layout.video_detail_video_list_item, 70);
        // Last entry, 71. A new layout would take 72, which still lands in group 1 since (72 - 1)
        // / 50 = 1; number 101 would be the first to need a new outer case, because (101 - 1) / 50
        // = 2.
        internalLayoutIds.put(R.layout.video_detail_video_more_item, 71);
    }

    /**
     * Builds a new one-element list on every call, holding a fresh instance of the androidx base
     * adapters mapper; the list capacity of 1 matches its single element. Because the instance is
     * new each time, two calls never return the same mapper object.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Looks the binding variable id up in BrIdNameLookup. SparseArray.get returns null for a key
     * it lacks, so any id outside 0 to 15 yields null rather than an exception. Example: id 4
     * gives goods, and id 16 gives null. The first call also runs BrIdNameLookup's static
     * initializer.
     */
    @Override
    public String convertBrIdToString(int id) {
        return BrIdNameLookup.names.get(id);
    }

    /**
     * Resolves the layout resource id i to its internal number, then checks the root view's tag
     * against the one tag string that layout's binding expects. A match returns a new binding, a
     * present but different tag throws IllegalArgumentException, a null tag throws
     * RuntimeException, and an id not in internalLayoutIds returns null. Each call creates a new
     * binding object; nothing is cached here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int i) {
        // A layout missing from the table gives 0 here because SparseIntArray.get defaults to 0,
        // which skips the whole block below and ends at return null.
        int layoutId = internalLayoutIds.get(i);
        // Only known layouts reach the tag read. For an unknown layout the view's tag is never
        // looked at, so an untagged view passes through with a null result instead of an
        // exception.
        if(layoutId > 0) {
            // The tag is held as Object. Each case calls equals on a string literal, so a tag that
            // is not a String never matches and ends in that case's IllegalArgumentException
            // rather than a ClassCastException.
            Object tag = view.getTag();
            // A null tag is rejected before the switch. Without this check every case's equals
            // would return false and report the tag as invalid with the text null.
            if(tag == null) {
                // A missing tag raises a plain RuntimeException and a wrong tag raises
                // IllegalArgumentException, so handlers can tell the two apart by type.
                // IllegalArgumentException is itself a RuntimeException, so catching
                // RuntimeException catches both.
                throw new RuntimeException("view must have a tag");
            }
            // internal ids are split into groups of 50
            switch((layoutId - 1) / 50) {
                // Group 0 holds internal numbers 1 to 50: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
                case 0:
                {
                    // The inner switch picks the exact layout. If an internal number in this group
                    // had no case, control would leave the inner switch and reach the break below.
                    switch(layoutId) {
                        // Worked case: internalLayoutIds maps R.layout.act_goods_comment_detail to
                        // 1, and (1 - 1) / 50 = 0 selects group 0. Case 1 then matches, and a view
                        // whose tag is exactly this string yields a new
                        // ActGoodsCommentDetailBindingImpl.
                        case 1: {
                            // The literal is the receiver of equals, so the comparison is exact
                            // and case-sensitive and never dereferences tag itself.
                            if ("layout/act_goods_comment_detail_0".equals(tag)) {
                                // Each successful case passes bindingComponent and view to the
                                // binding constructor unchanged.
                                return new ActGoodsCommentDetailBindingImpl(bindingComponent, view);
                            }
                            // StringJoin.joinTwo joins the fixed prefix with the received tag, so
                            // the exception text shows which tag actually arrived. Every case
                            // below repeats this pattern with its own layout name in the prefix.
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for act_goods_comment_detail is invalid. Received: ", tag));
                        }
                        // A view inflated from activity_duty_free_card with the tag below gives
                        // ActivityDutyFreeCardBindingImpl. The same view passed with a tag from
                        // another layout, such as the case 1 string, throws with that tag in the
                        // message.
                        case 2: {
                            if ("layout/activity_duty_free_card_0".equals(tag)) {
                                return new ActivityDutyFreeCardBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for activity_duty_free_card is invalid. Received: ", tag));
                        }
                        // brand_goods_list_item_two_one and goods_list_item_two_one (case 16)
                        // differ only by a leading word. Because equals compares whole strings,
                        // neither tag is accepted by the other's case.
                        case 3: {
                            if ("layout/brand_goods_list_item_two_one_0".equals(tag)) {
                                return new BrandGoodsListItemTwoOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for brand_goods_list_item_two_one is invalid. Received: ", tag));
                        }
                        case 4: {
                            if ("layout/community_post_banner_grid_cell_0".equals(tag)) {
                                return new CommunityPostBannerGridCellBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for community_post_banner_grid_cell is invalid. Received: ", tag));
                        }
                        // Cases 5, 6 and 7 have tag strings that share the dialog_goods_activity
                        // prefix. Because equals compares whole strings, a tag ending in
                        // item_goods_0 fails this case and throws.
                        case 5: {
                            if ("layout/dialog_goods_activity_0".equals(tag)) {
                                return new DialogGoodsActivityBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_goods_activity is invalid. Received: ", tag));
                        }
                        case 6: {
                            if ("layout/dialog_goods_activity_item_goods_0".equals(tag)) {
                                return new DialogGoodsActivityItemGoodsBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_goods_activity_item_goods is invalid. Received: ", tag));
                        }
                        case 7: {
                            if ("layout/dialog_goods_activity_item_name_0".equals(tag)) {
                                return new DialogGoodsActivityItemNameBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_goods_activity_item_name is invalid. Received: ", tag));
                        }
                        case 8: {
                            if ("layout/dialog_integral_receipt_0".equals(tag)) {
                                return new DialogIntegralReceiptBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_integral_receipt is invalid. Received: ", tag));
                        }
                        case 9: {
                            if ("layout/dialog_scan_goods_detail_0".equals(tag)) {
                                return new DialogScanGoodsDetailBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_scan_goods_detail is invalid. Received: ", tag));
                        }
                        // The scan dialogs in cases 9 and 10 are distinct layouts with distinct
                        // binding classes. The resource id chooses the case, and the tag only
                        // confirms it; the tag never redirects to the other case.
                        case 10: {
                            if ("layout/dialog_scan_receive_0".equals(tag)) {
                                return new DialogScanReceiveBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for dialog_scan_receive is invalid. Received: ", tag));
                        }
                        // diary_grid_cell here, main_search_diary_grid_cell (case 22) and
                        // search_grid_item_diary (case 58) are three separate layouts. A view from
                        // one passed with another's resource id fails that case's tag check.
                        case 11: {
                            if ("layout/diary_grid_cell_0".equals(tag)) {
                                return new DiaryGridCellBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for diary_grid_cell is invalid. Received: ", tag));
                        }
                        case 12: {
                            if ("layout/goods_detail_act_item_0".equals(tag)) {
                                return new GoodsDetailActItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_detail_act_item is invalid. Received: ", tag));
                        }
                        case 13: {
                            if ("layout/goods_detail_bond_goods_cell_0".equals(tag)) {
                                return new GoodsDetailBondGoodsCellBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_detail_bond_goods_cell is invalid. Received: ", tag));
                        }
                        case 14: {
                            if ("layout/goods_detail_popularity_item_0".equals(tag)) {
                                return new GoodsDetailPopularityItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_detail_popularity_item is invalid. Received: ", tag));
                        }
                        case 15: {
                            if ("layout/goods_list_item_simple_0".equals(tag)) {
                                return new GoodsListItemSimpleBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_list_item_simple is invalid. Received: ", tag));
                        }
                        // Worked case: R.layout.goods_list_item_two_one maps to 16, and (16 - 1) /
                        // 50 = 0 selects group 0. A view tagged layout/goods_list_item_two_one_0
                        // then yields GoodsListItemTwoOneBindingImpl, while a view tagged with the
                        // case 3 brand string throws here.
                        case 16: {
                            if ("layout/goods_list_item_two_one_0".equals(tag)) {
                                return new GoodsListItemTwoOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_list_item_two_one is invalid. Received: ", tag));
                        }
                        case 17: {
                            if ("layout/goods_must_buy_goods_item_0".equals(tag)) {
                                return new GoodsMustBuyGoodsItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for goods_must_buy_goods_item is invalid. Received: ", tag));
                        }
                        case 18: {
                            if ("layout/live_goods_big_pop_0".equals(tag)) {
                                return new LiveGoodsBigPopBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for live_goods_big_pop is invalid. Received: ", tag));
                        }
                        case 19: {
                            if ("layout/live_goods_list_item_0".equals(tag)) {
                                return new LiveGoodsListItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for live_goods_list_item is invalid. Received: ", tag));
                        }
                        // The horizontal and vertical room-info layouts in cases 20 and 21 use
                        // different binding classes. A view inflated from one but passed with the
                        // other's resource id throws rather than getting the other binding.
                        case 20: {
                            if ("layout/live_room_info_horizontal_0".equals(tag)) {
                                return new LiveRoomInfoHorizontalBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for live_room_info_horizontal is invalid. Received: ", tag));
                        }
                        case 21: {
                            if ("layout/live_room_info_vertical_0".equals(tag)) {
                                return new LiveRoomInfoVerticalBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for live_room_info_vertical is invalid. Received: ", tag));
                        }
                        case 22: {
                            if ("layout/main_search_diary_grid_cell_0".equals(tag)) {
                                return new MainSearchDiaryGridCellBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for main_search_diary_grid_cell is invalid. Received: ", tag));
                        }
                        case 23: {
                            if ("layout/message_center_category_cell_0".equals(tag)) {
                                return new MessageCenterCategoryCellBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for message_center_category_cell is invalid. Received: ", tag));
                        }
                        case 24: {
                            if ("layout/module_brand_one_0".equals(tag)) {
                                return new ModuleBrandOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_brand_one is invalid. Received: ", tag));
                        }
                        // module_brand_one and module_brand_two (cases 24 and 25) differ only in
                        // their final word, so each accepts only its own tag.
                        case 25: {
                            if ("layout/module_brand_two_0".equals(tag)) {
                                return new ModuleBrandTwoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_brand_two is invalid. Received: ", tag));
                        }
                        case 26: {
                            if ("layout/module_cornfield_five_two_0".equals(tag)) {
                                return new ModuleCornfieldFiveTwoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_cornfield_five_two is invalid. Received: ", tag));
                        }
                        case 27: {
                            if ("layout/module_cornfield_four_one_0".equals(tag)) {
                                return new ModuleCornfieldFourOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_cornfield_four_one is invalid. Received: ", tag));
                        }
                        case 28: {
                            if ("layout/module_cornfield_six_one_0".equals(tag)) {
                                return new ModuleCornfieldSixOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_cornfield_six_one is invalid. Received: ", tag));
                        }
                        case 29: {
                            if ("layout/module_cornfield_three_one_0".equals(tag)) {
                                return new ModuleCornfieldThreeOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_cornfield_three_one is invalid. Received: ", tag));
                        }
                        // The five cornfield layouts, cases 26 to 30, each carry their own number
                        // and binding class. Their alphabetical order here is by the spelled-out
                        // words, not by any numeric meaning of those words.
                        case 30: {
                            if ("layout/module_cornfield_three_two_0".equals(tag)) {
                                return new ModuleCornfieldThreeTwoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_cornfield_three_two is invalid. Received: ", tag));
                        }
                        case 31: {
                            if ("layout/module_goods_five_round_item_0".equals(tag)) {
                                return new ModuleGoodsFiveRoundItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_goods_five_round_item is invalid. Received: ", tag));
                        }
                        case 32: {
                            if ("layout/module_goods_one_round_0".equals(tag)) {
                                return new ModuleGoodsOneRoundBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_goods_one_round is invalid. Received: ", tag));
                        }
                        case 33: {
                            if ("layout/module_goods_one_round_item_0".equals(tag)) {
                                return new ModuleGoodsOneRoundItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_goods_one_round_item is invalid. Received: ", tag));
                        }
                        case 34: {
                            if ("layout/module_live_one_0".equals(tag)) {
                                return new ModuleLiveOneBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_live_one is invalid. Received: ", tag));
                        }
                        case 35: {
                            if ("layout/module_live_two_0".equals(tag)) {
                                return new ModuleLiveTwoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_live_two is invalid. Received: ", tag));
                        }
                        case 36: {
                            if ("layout/module_none_control_auto_video_0".equals(tag)) {
                                return new ModuleNoneControlAutoVideoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_none_control_auto_video is invalid. Received: ", tag));
                        }
                        case 37: {
                            if ("layout/module_seckill_cool_goods_item_0".equals(tag)) {
                                return new ModuleSeckillCoolGoodsItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_seckill_cool_goods_item is invalid. Received: ", tag));
                        }
                        case 38: {
                            if ("layout/module_seckill_list_round_item_0".equals(tag)) {
                                return new ModuleSeckillListRoundItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_seckill_list_round_item is invalid. Received: ", tag));
                        }
                        // The internal number comes from the resource id alone, so the v2 in this
                        // layout's name plays no part in the lookup. Only the full tag string,
                        // including v2 and the trailing _0, has to match.
                        case 39: {
                            if ("layout/module_seckill_multi_goods_item_v2_0".equals(tag)) {
                                return new ModuleSeckillMultiGoodsItemV2BindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_seckill_multi_goods_item_v2 is invalid. Received: ", tag));
                        }
                        case 40: {
                            if ("layout/module_special_goods_item_0".equals(tag)) {
                                return new ModuleSpecialGoodsItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_special_goods_item is invalid. Received: ", tag));
                        }
                        case 41: {
                            if ("layout/module_subject_cover_0".equals(tag)) {
                                return new ModuleSubjectCoverBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_subject_cover is invalid. Received: ", tag));
                        }
                        case 42: {
                            if ("layout/module_title_round_0".equals(tag)) {
                                return new ModuleTitleRoundBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_title_round is invalid. Received: ", tag));
                        }
                        case 43: {
                            if ("layout/module_top_goods_item_0".equals(tag)) {
                                return new ModuleTopGoodsItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_top_goods_item is invalid. Received: ", tag));
                        }
                        case 44: {
                            if ("layout/module_top_n_goods_round_pager_item_0".equals(tag)) {
                                return new ModuleTopNGoodsRoundPagerItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_top_n_goods_round_pager_item is invalid. Received: ", tag));
                        }
                        // module_user_rec (45) and module_user_rec_item (46) are separate layouts.
                        // A view of the item layout passed with the id of module_user_rec fails
                        // this tag check and throws.
                        case 45: {
                            if ("layout/module_user_rec_0".equals(tag)) {
                                return new ModuleUserRecBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_user_rec is invalid. Received: ", tag));
                        }
                        case 46: {
                            if ("layout/module_user_rec_item_0".equals(tag)) {
                                return new ModuleUserRecItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_user_rec_item is invalid. Received: ", tag));
                        }
                        case 47: {
                            if ("layout/module_video_list_item_0".equals(tag)) {
                                return new ModuleVideoListItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_video_list_item is invalid. Received: ", tag));
                        }
                        case 48: {
                            if ("layout/module_video_small_0".equals(tag)) {
                                return new ModuleVideoSmallBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for module_video_small is invalid. Received: ", tag));
                        }
                        case 49: {
                            if ("layout/person_detail_item_diary_title_0".equals(tag)) {
                                return new PersonDetailItemDiaryTitleBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for person_detail_item_diary_title is invalid. Received: ", tag));
                        }
                        // Case 50 is the last of group 0, since (50 - 1) / 50 = 0. The outer
                        // switch always sends 50 here, so its case has to stay under case 0 even
                        // though its neighbour 51 sits in group 1.
                        case 50: {
                            if ("layout/person_detail_item_topic_title_0".equals(tag)) {
                                return new PersonDetailItemTopicTitleBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for person_detail_item_topic_title is invalid. Received: ", tag));
                        }
                    }
                    // Leaves the outer switch. Nothing has been returned on this path, so
                    // execution ends at the final return null.
                    break;
                }
                // Group 1 covers internal numbers 51 to 100: (51 - 1) / 50 = 1 and (100 - 1) / 50
                // = 1. Only 51 to 71 are assigned so far.
                case 1: {
                    switch(layoutId) {
                        // Worked case: R.layout.person_detail_item_user_info maps to 51, and (51 -
                        // 1) / 50 = 1 selects this group, where case 51 compares the tag. Its
                        // alphabetical neighbour person_detail_item_topic_title, at 50, is in the
                        // other group.
                        case 51: {
                            if ("layout/person_detail_item_user_info_0".equals(tag)) {
                                return new PersonDetailItemUserInfoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for person_detail_item_user_info is invalid. Received: ", tag));
                        }
                        case 52: {
                            if ("layout/rank_board_goods_item_list_0".equals(tag)) {
                                return new RankBoardGoodsItemListBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for rank_board_goods_item_list is invalid. Received: ", tag));
                        }
                        case 53: {
                            if ("layout/rank_board_header_0".equals(tag)) {
                                return new RankBoardHeaderBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for rank_board_header is invalid. Received: ", tag));
                        }
                        case 54: {
                            if ("layout/rank_board_more_board_goods_item_0".equals(tag)) {
                                return new RankBoardMoreBoardGoodsItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for rank_board_more_board_goods_item is invalid. Received: ", tag));
                        }
                        case 55: {
                            if ("layout/search_category_item_0".equals(tag)) {
                                return new SearchCategoryItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_category_item is invalid. Received: ", tag));
                        }
                        case 56: {
                            if ("layout/search_dialog_collect_card_0".equals(tag)) {
                                return new SearchDialogCollectCardBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_dialog_collect_card is invalid. Received: ", tag));
                        }
                        case 57: {
                            if ("layout/search_grid_item_aladin_0".equals(tag)) {
                                return new SearchGridItemAladinBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_aladin is invalid. Received: ", tag));
                        }
                        case 58: {
                            if ("layout/search_grid_item_diary_0".equals(tag)) {
                                return new SearchGridItemDiaryBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_diary is invalid. Received: ", tag));
                        }
                        case 59: {
                            if ("layout/search_grid_item_select_0".equals(tag)) {
                                return new SearchGridItemSelectBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_select is invalid. Received: ", tag));
                        }
                        case 60: {
                            if ("layout/search_grid_item_subject_0".equals(tag)) {
                                return new SearchGridItemSubjectBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_subject is invalid. Received: ", tag));
                        }
                        case 61: {
                            if ("layout/search_grid_item_tag_0".equals(tag)) {
                                return new SearchGridItemTagBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_tag is invalid. Received: ", tag));
                        }
                        // search_grid_item_video here and search_video_item in case 64 are
                        // different layouts whose tags differ in word order. Each case accepts
                        // only its exact string.
                        case 62: {
                            if ("layout/search_grid_item_video_0".equals(tag)) {
                                return new SearchGridItemVideoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_video is invalid. Received: ", tag));
                        }
                        case 63: {
                            if ("layout/search_grid_item_wxgroup_0".equals(tag)) {
                                return new SearchGridItemWxgroupBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_grid_item_wxgroup is invalid. Received: ", tag));
                        }
                        case 64: {
                            if ("layout/search_video_item_0".equals(tag)) {
                                return new SearchVideoItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for search_video_item is invalid. Received: ", tag));
                        }
                        // The comparison uses the full string, including the layout/ prefix and
                        // the _0 suffix. A tag of just top_view on this layout's view would throw.
                        case 65: {
                            if ("layout/top_view_0".equals(tag)) {
                                return new TopViewBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for top_view is invalid. Received: ", tag));
                        }
                        case 66: {
                            if ("layout/video_detail_brand_0".equals(tag)) {
                                return new VideoDetailBrandBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_brand is invalid. Received: ", tag));
                        }
                        case 67: {
                            if ("layout/video_detail_goods_list_item_0".equals(tag)) {
                                return new VideoDetailGoodsListItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_goods_list_item is invalid. Received: ", tag));
                        }
                        case 68: {
                            if ("layout/video_detail_info_0".equals(tag)) {
                                return new VideoDetailInfoBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_info is invalid. Received: ", tag));
                        }
                        case 69: {
                            if ("layout/video_detail_list_title_0".equals(tag)) {
                                return new VideoDetailListTitleBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_list_title is invalid. Received: ", tag));
                        }
                        case 70: {
                            if ("layout/video_detail_video_list_item_0".equals(tag)) {
                                return new VideoDetailVideoListItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_video_list_item is invalid. Received: ", tag));
                        }
                        // Case 71 has the highest internal number; (71 - 1) / 50 = 1 places it in
                        // this group. It stays in step with the 71 entries of internalLayoutIds
                        // and LayoutTagLookup.
                        case 71: {
                            if ("layout/video_detail_video_more_item_0".equals(tag)) {
                                return new VideoDetailVideoMoreItemBindingImpl(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(androidx.databinding.StringJoin.joinTwo("The tag for video_detail_video_more_item is invalid. Received: ", tag));
                        }
                    }
                    // Same exit as the group 0 break: nothing was returned on this path, so
                    // control falls to return null.
                    break;
                }
            }
        }
        // Reached for layout ids absent from internalLayoutIds, and after either break. A null
        // here, unlike the exceptions above, says this mapper does not handle the layout.
        return null;
    }

    /**
     * Variant for bindings built from several root views. It returns null for a null or empty
     * array. Otherwise it checks only the first view's tag for known layouts, throwing when it is
     * null. Every path that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int i) {
        // Runs first so views[0] below never indexes an empty array; the null test also comes
        // before the length read, so a null array does not throw.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view method: 0 for an unknown layout, which skips the tag
        // check entirely.
        int layoutId = internalLayoutIds.get(i);
        if(layoutId > 0) {
            // Only views[0] is inspected; the tags of any further views are never read.
            Object tag = views[0].getTag();
            // Example: a known layout id with an untagged first view throws here. The same call
            // with a tagged first view falls through to return null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string to an R.layout resource id through LayoutTagLookup. A null
     * tag and an unknown tag both return 0, so callers get one sentinel for both cases. Example:
     * layout/top_view_0 gives R.layout.top_view, and top_view without the prefix gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning here before LayoutTagLookup is touched means a null tag never triggers that
        // class's static initializer.
        if (tag == null) {
            return 0;
        }
        // The first non-null call runs LayoutTagLookup's static block, which fills all 71 entries;
        // later calls only hash the string and probe the map.
        Integer tmpVal = LayoutTagLookup.layoutIds.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so the conditional maps a
        // missing key to 0 before the value is unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holder class: its static block runs when names is first used, in convertBrIdToString, so the
     * table is built on first need. Java class initialization runs that block once and makes other
     * threads wait until it has finished.
     */
    private static class BrIdNameLookup {
        /**
         * Capacity 16 matches the sixteen ids, 0 to 15, put below.
         */
        static final SparseArray<String> names = new SparseArray<String>(16);
        static {
            // Id 1 is put before id 0. SparseArray keeps its keys sorted no matter the insertion
            // order, so its binary-search lookups are unaffected.
            names.put(1, "View");
            // The strings here are exactly what convertBrIdToString returns, character for
            // character, including the leading underscore of _all.
            names.put(0, "_all");
            names.put(2, "brand");
            names.put(3, "dialog");
            names.put(4, "goods");
            names.put(5, "goodsActivity");
            names.put(6, "goodsPopular");
            names.put(7, "isFirst");
            names.put(8, "message");
            names.put(9, "moneyUtil");
            names.put(10, "paddingLeft");
            names.put(11, "scanInfo");
            names.put(12, "title");
            names.put(13, "topPadding");
            names.put(14, "userInfo");
            // Id 15 is the highest in the table, so convertBrIdToString(16) returns null.
            names.put(15, "video");
        }
    }

    /**
     * Holder class for the reverse of internalLayoutIds, keyed by the same tag strings that the
     * getDataBinder switch compares against. It is initialized only when getLayoutId first reaches
     * it with a non-null tag.
     */
    private static class LayoutTagLookup {
        /**
         * HashMap rounds the requested capacity of 71 up to a table of 128 buckets. At the default
         * load factor of 0.75 that table resizes only past 96 entries, so all 71 entries fit
         * without rehashing.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(71);

        static {
            // Each key must equal, character for character, the literal tested in the matching
            // case of getDataBinder. If they differed, getLayoutId would accept a tag that
            // getDataBinder rejects for the same view, or the reverse.
            layoutIds.put("layout/act_goods_comment_detail_0", R.layout.act_goods_comment_detail);
            layoutIds.put("layout/activity_duty_free_card_0", R.layout.activity_duty_free_card);
            layoutIds.put("layout/brand_goods_list_item_two_one_0", R.layout.brand_goods_list_item_two_one);
            layoutIds.put("layout/community_post_banner_grid_cell_0", R.layout.community_post_banner_grid_cell);
            layoutIds.put("layout/dialog_goods_activity_0", R.layout.dialog_goods_activity);
            layoutIds.put("layout/dialog_goods_activity_item_goods_0", R.layout.dialog_goods_activity_item_goods);
            layoutIds.put("layout/dialog_goods_activity_item_name_0", R.layout.dialog_goods_activity_item_name);
            layoutIds.put("layout/dialog_integral_receipt_0", R.layout.dialog_integral_receipt);
            layoutIds.put("layout/dialog_scan_goods_detail_0", R.layout.dialog_scan_goods_detail);
            layoutIds.put("layout/dialog_scan_receive_0", R.layout.dialog_scan_receive);
            layoutIds.put("layout/diary_grid_cell_0", R.layout.diary_grid_cell);
            layoutIds.put("layout/goods_detail_act_item_0", R.layout.goods_detail_act_item);
            layoutIds.put("layout/goods_detail_bond_goods_cell_0", R.layout.goods_detail_bond_goods_cell);
            layoutIds.put("layout/goods_detail_popularity_item_0", R.layout.goods_detail_popularity_item);
            layoutIds.put("layout/goods_list_item_simple_0", R.layout.goods_list_item_simple);
            layoutIds.put("layout/goods_list_item_two_one_0", R.layout.goods_list_item_two_one);
            layoutIds.put("layout/goods_must_buy_goods_item_0", R.layout.goods_must_buy_goods_item);
            layoutIds.put("layout/live_goods_big_pop_0", R.layout.live_goods_big_pop);
            layoutIds.put("layout/live_goods_list_item_0", R.layout.live_goods_list_item);
            layoutIds.put("layout/live_room_info_horizontal_0", R.layout.live_room_info_horizontal);
            layoutIds.put("layout/live_room_info_vertical_0", R.layout.live_room_info_vertical);
            layoutIds.put("layout/main_search_diary_grid_cell_0", R.layout.main_search_diary_grid_cell);
            layoutIds.put("layout/message_center_category_cell_0", R.layout.message_center_category_cell);
            layoutIds.put("layout/module_brand_one_0", R.layout.module_brand_one);
            layoutIds.put("layout/module_brand_two_0", R.layout.module_brand_two);
            layoutIds.put("layout/module_cornfield_five_two_0", R.layout.module_cornfield_five_two);
            layoutIds.put("layout/module_cornfield_four_one_0", R.layout.module_cornfield_four_one);
            layoutIds.put("layout/module_cornfield_six_one_0", R.layout.module_cornfield_six_one);
            layoutIds.put("layout/module_cornfield_three_one_0", R.layout.module_cornfield_three_one);
            layoutIds.put("layout/module_cornfield_three_two_0", R.layout.module_cornfield_three_two);
            layoutIds.put("layout/module_goods_five_round_item_0", R.layout.module_goods_five_round_item);
            layoutIds.put("layout/module_goods_one_round_0", R.layout.module_goods_one_round);
            layoutIds.put("layout/module_goods_one_round_item_0", R.layout.module_goods_one_round_item);
            layoutIds.put("layout/module_live_one_0", R.layout.module_live_one);
            layoutIds.put("layout/module_live_two_0", R.layout.module_live_two);
            layoutIds.put("layout/module_none_control_auto_video_0", R.layout.module_none_control_auto_video);
            layoutIds.put("layout/module_seckill_cool_goods_item_0", R.layout.module_seckill_cool_goods_item);
            layoutIds.put("layout/module_seckill_list_round_item_0", R.layout.module_seckill_list_round_item);
            layoutIds.put("layout/module_seckill_multi_goods_item_v2_0", R.layout.module_seckill_multi_goods_item_v2);
            layoutIds.put("layout/module_special_goods_item_0", R.layout.module_special_goods_item);
            layoutIds.put("layout/module_subject_cover_0", R.layout.module_subject_cover);
            layoutIds.put("layout/module_title_round_0", R.layout.module_title_round);
            layoutIds.put("layout/module_top_goods_item_0", R.layout.module_top_goods_item);
            layoutIds.put("layout/module_top_n_goods_round_pager_item_0", R.layout.module_top_n_goods_round_pager_item);
            layoutIds.put("layout/module_user_rec_0", R.layout.module_user_rec);
            layoutIds.put("layout/module_user_rec_item_0", R.layout.module_user_rec_item);
            layoutIds.put("layout/module_video_list_item_0", R.layout.module_video_list_item);
            layoutIds.put("layout/module_video_small_0", R.layout.module_video_small);
            layoutIds.put("layout/person_detail_item_diary_title_0", R.layout.person_detail_item_diary_title);
            layoutIds.put("layout/person_detail_item_topic_title_0", R.layout.person_detail_item_topic_title);
            // The switch cases for this layout and every one after it sit in group 1 of
            // getDataBinder. This map has no groups and keeps all layouts in one table.
            layoutIds.put("layout/person_detail_item_user_info_0", R.layout.person_detail_item_user_info);
            layoutIds.put("layout/rank_board_goods_item_list_0", R.layout.rank_board_goods_item_list);
            layoutIds.put("layout/rank_board_header_0", R.layout.rank_board_header);
            layoutIds.put("layout/rank_board_more_board_goods_item_0", R.layout.rank_board_more_board_goods_item);
            layoutIds.put("layout/search_category_item_0", R.layout.search_category_item);
            layoutIds.put("layout/search_dialog_collect_card_0", R.layout.search_dialog_collect_card);
            layoutIds.put("layout/search_grid_item_aladin_0", R.layout.search_grid_item_aladin);
            layoutIds.put("layout/search_grid_item_diary_0", R.layout.search_grid_item_diary);
            layoutIds.put("layout/search_grid_item_select_0", R.layout.search_grid_item_select);
            layoutIds.put("layout/search_grid_item_subject_0", R.layout.search_grid_item_subject);
            layoutIds.put("layout/search_grid_item_tag_0", R.layout.search_grid_item_tag);
            layoutIds.put("layout/search_grid_item_video_0", R.layout.search_grid_item_video);
            layoutIds.put("layout/search_grid_item_wxgroup_0", R.layout.search_grid_item_wxgroup);
            layoutIds.put("layout/search_video_item_0", R.layout.search_video_item);
            layoutIds.put("layout/top_view_0", R.layout.top_view);
            layoutIds.put("layout/video_detail_brand_0", R.layout.video_detail_brand);
            layoutIds.put("layout/video_detail_goods_list_item_0", R.layout.video_detail_goods_list_item);
            layoutIds.put("layout/video_detail_info_0", R.layout.video_detail_info);
            layoutIds.put("layout/video_detail_list_title_0", R.layout.video_detail_list_title);
            layoutIds.put("layout/video_detail_video_list_item_0", R.layout.video_detail_video_list_item);
            // Last of 71 entries: the same 71 layouts, in the same order, as internalLayoutIds,
            // with one tag string per layout.
            layoutIds.put("layout/video_detail_video_more_item_0", R.layout.video_detail_video_more_item);
        }
    }
}
