/*
 * Maps Android layout resource ids and view tag strings to the binding classes that wrap those
 * layouts, and maps numeric binding ids to property names. getDataBinder takes a layout id and a
 * root view. It checks that the view's tag names a variant of that same layout, then constructs
 * the matching binding around the view. getLayoutId goes the other way and turns a tag string back
 * into its layout id, using the same set of tag strings, so every tag accepted by one resolves in
 * the other. convertBrIdToString reads the nested InnerBrLookup array, where each name's position
 * is its id, and the mapper keeps no instance state.
 */
package android.databinding;

import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.ActivityDutyFreeCardBinding;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoVerticalBinding;
import com.zalmetra.mobileshop.databinding.MessageCenterCategoryCellBinding;
import com.zalmetra.mobileshop.databinding.ModuleBrandOneBinding;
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
import com.zalmetra.mobileshop.databinding.ModuleSeckillCoolGoodsItemBinding;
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
import com.zalmetra.mobileshop.databinding.BrandGoodsListItemTwoOneBinding;
import com.zalmetra.mobileshop.databinding.ModuleVideoSmallBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemDiaryTitleBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemTopicTitleBinding;
import com.zalmetra.mobileshop.databinding.PersonDetailItemUserInfoBinding;
import com.zalmetra.mobileshop.databinding.RankBoardGoodsItemListBinding;
import com.zalmetra.mobileshop.databinding.RankBoardHeadBinding;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBinding;
import com.zalmetra.mobileshop.databinding.RankBoardItemBinding;
import com.zalmetra.mobileshop.databinding.SearchDialogCollectCardBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemAladinBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemDiaryBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemSelectBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemSubjectBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemTagBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemVideoBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemWxgroupBinding;
import com.zalmetra.mobileshop.databinding.SearchVideoItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailBrandBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailGoodsListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailInfoBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailListTitleBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoMoreItemBinding;
import com.zalmetra.mobileshop.databinding.CommunityDiaryRecruitBinding;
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
import com.zalmetra.mobileshop.databinding.ActivityInfoHolder;
import com.zalmetra.mobileshop.databinding.GoodsDetailBondGoodsCellBinding;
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

/**
 * Subclass of DataBinderMapper that overrides getDataBinder in both its forms, getLayoutId and
 * convertBrIdToString. It declares no fields, so an instance holds no state and calls neither
 * depend on one another nor on the order they are made in.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Takes no arguments and does nothing, so creating an instance has no side effects and needs no
   * setup before the lookup methods are used.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a single root view. The switch picks a case by layoutId, the case reads
   * the view's tag and accepts only the exact tag strings listed for that layout, then it
   * constructs the matching binding class from bindingComponent and view. An unlisted layout id
   * falls out of the switch and yields null. A listed id with a null tag throws RuntimeException,
   * and any other unmatched tag throws IllegalArgumentException naming the layout and the tag
   * received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Stays null only when layoutId matches no case. Each case either assigns a binding and breaks
    // or throws, so a null return means the id is not among the listed layouts, never that the
    // view was rejected.
    ViewDataBinding result = null;
    // Case labels are the R.layout constants, which Java requires to be compile-time constants.
    // Each case block is braced so that every case can declare its own local tag without clashing
    // with the others.
    switch(layoutId) {
      case R.layout.activity_duty_free_card: {
        // The tag is read from the root view passed in, not from a child. A view whose root
        // carries no tag can never be bound here, whatever layoutId says.
        final Object tag = view.getTag();
        // A missing tag is reported as a plain RuntimeException, while a tag that is present but
        // wrong raises IllegalArgumentException further down. A caller that catches only
        // IllegalArgumentException will therefore not catch this case.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so a tag of any type is compared without a cast.
        // A non-String tag, an Integer say, just fails the test and reaches the throw below. The
        // comparison is exact: the same text with a trailing space or different letter case does
        // not match.
        if ("layout/activity_duty_free_card_0".equals(tag)) {
          result = new ActivityDutyFreeCardBinding(bindingComponent, view);
          // This break leaves the whole switch, not just the if, and jumps to the return of
          // result. Without it, control would fall to the throw below and reject a tag that had
          // just matched.
          break;
        }
        // Reached only when the tag is non-null and equals no accepted string. The message
        // concatenates the tag, so its toString() output is what appears after "Received:". For
        // example, a view tagged "layout/module_live_one_0" passed with
        // R.layout.activity_duty_free_card ends here.
        throw new IllegalArgumentException("The tag for activity_duty_free_card is invalid. Received: " + tag);
      }
      // brand_goods_list_item_two_one and goods_list_item_two_one further down are separate layout
      // ids, with separate tags and binding classes. Matching is by whole string, so the tag of
      // one never satisfies the other even though one name contains the other.
      case R.layout.brand_goods_list_item_two_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/brand_goods_list_item_two_one_0".equals(tag)) {
          result = new BrandGoodsListItemTwoOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for brand_goods_list_item_two_one is invalid. Received: " + tag);
      }
      // community_diary_recruit is the one case in this switch that accepts two tags, and it
      // builds a different binding class for each. Both variants arrive under the same layout id,
      // so only the tag tells them apart.
      case R.layout.community_diary_recruit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The sw360dp variant is tested first, but both tests are exact equality, so the order
        // does not change the outcome. A tag of "layout-sw360dp/community_diary_recruit_0" yields
        // CommunityDiaryRecruitSw360dpBinding, and "layout/community_diary_recruit_0" yields
        // CommunityDiaryRecruitBinding.
        if ("layout-sw360dp/community_diary_recruit_0".equals(tag)) {
          result = new CommunityDiaryRecruitSw360dpBinding(bindingComponent, view);
          break;
        }
        // Both branches assign to the same ViewDataBinding result, so callers receive the shared
        // supertype. They must check the type or cast if they need members specific to one
        // variant.
        if ("layout/community_diary_recruit_0".equals(tag)) {
          result = new CommunityDiaryRecruitBinding(bindingComponent, view);
          break;
        }
        // The message names only the base layout, so it reads the same whichever of the two
        // variant tags the caller expected.
        throw new IllegalArgumentException("The tag for community_diary_recruit is invalid. Received: " + tag);
      }
      case R.layout.community_post_banner_grid_cell: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/community_post_banner_grid_cell_0".equals(tag)) {
          result = new CommunityPostBannerGridCellBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for community_post_banner_grid_cell is invalid. Received: " + tag);
      }
      // dialog_goods_activity and its two item layouts, _item_goods and _item_name, are three
      // separate cases. Each tag is compared as a whole string, so
      // "layout/dialog_goods_activity_0" is accepted only under R.layout.dialog_goods_activity and
      // is rejected under either item id.
      case R.layout.dialog_goods_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_goods_activity_0".equals(tag)) {
          result = new DialogGoodsActivityBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_goods_activity is invalid. Received: " + tag);
      }
      case R.layout.dialog_goods_activity_item_goods: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_goods_activity_item_goods_0".equals(tag)) {
          result = new DialogGoodsActivityItemGoodsBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_goods_activity_item_goods is invalid. Received: " + tag);
      }
      case R.layout.dialog_goods_activity_item_name: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_goods_activity_item_name_0".equals(tag)) {
          result = new DialogGoodsActivityItemNameBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_goods_activity_item_name is invalid. Received: " + tag);
      }
      case R.layout.dialog_integral_receipt: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_integral_receipt_0".equals(tag)) {
          result = new DialogIntegralReceiptBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_integral_receipt is invalid. Received: " + tag);
      }
      case R.layout.dialog_scan_goods_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_scan_goods_detail_0".equals(tag)) {
          result = new DialogScanGoodsDetailBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_scan_goods_detail is invalid. Received: " + tag);
      }
      // dialog_scan_goods_detail_jp has its own layout id, distinct from dialog_scan_goods_detail
      // just above. A view tagged "layout/dialog_scan_goods_detail_0" passed with this id is
      // rejected with IllegalArgumentException rather than built as the other binding.
      case R.layout.dialog_scan_goods_detail_jp: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_scan_goods_detail_jp_0".equals(tag)) {
          result = new DialogScanGoodsDetailJpBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_scan_goods_detail_jp is invalid. Received: " + tag);
      }
      case R.layout.dialog_scan_receive: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_scan_receive_0".equals(tag)) {
          result = new DialogScanReceiveBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for dialog_scan_receive is invalid. Received: " + tag);
      }
      // Trace of a typical call: layoutId R.layout.diary_grid_cell selects this case and
      // view.getTag() returns "layout/diary_grid_cell_0". The null test passes and equals
      // succeeds, so a DiaryGridCellBinding is built from bindingComponent and view. The break
      // then hands it to the return at the end of the method.
      case R.layout.diary_grid_cell: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/diary_grid_cell_0".equals(tag)) {
          result = new DiaryGridCellBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for diary_grid_cell is invalid. Received: " + tag);
      }
      case R.layout.goods_detail_act_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_detail_act_item_0".equals(tag)) {
          // The binding class here is ActivityInfoHolder, whose name does not follow the layout
          // name the way most classes in this switch do. The pairing exists only in this case, so
          // renaming either side must keep this line and the matching tag in getLayoutId in step.
          result = new ActivityInfoHolder(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_detail_act_item is invalid. Received: " + tag);
      }
      case R.layout.goods_detail_bond_goods_cell: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_detail_bond_goods_cell_0".equals(tag)) {
          result = new GoodsDetailBondGoodsCellBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_detail_bond_goods_cell is invalid. Received: " + tag);
      }
      case R.layout.goods_detail_popularity_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_detail_popularity_item_0".equals(tag)) {
          result = new GoodsDetailPopularityItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_detail_popularity_item is invalid. Received: " + tag);
      }
      case R.layout.goods_list_item_simple: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_list_item_simple_0".equals(tag)) {
          result = new GoodsListItemSimpleBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_list_item_simple is invalid. Received: " + tag);
      }
      case R.layout.goods_list_item_two_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_list_item_two_one_0".equals(tag)) {
          result = new GoodsListItemTwoOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_list_item_two_one is invalid. Received: " + tag);
      }
      // goods_list_item_two_one_round differs from the previous case only by its suffix. Because
      // comparison is exact, "layout/goods_list_item_two_one_0" arriving with this id fails and
      // throws instead of being taken as a prefix match.
      case R.layout.goods_list_item_two_one_round: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_list_item_two_one_round_0".equals(tag)) {
          result = new GoodsListItemTwoOneRoundBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_list_item_two_one_round is invalid. Received: " + tag);
      }
      case R.layout.goods_must_buy_goods_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/goods_must_buy_goods_item_0".equals(tag)) {
          result = new GoodsMustBuyGoodsItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for goods_must_buy_goods_item is invalid. Received: " + tag);
      }
      // item_live_goods_list and live_goods_list_item use the same words in a different order.
      // They are separate ids, tags and classes (ItemLiveGoodsListBinding here,
      // LiveGoodsListItemBinding below), so swapping them at a call site is caught by the tag
      // check and surfaces as IllegalArgumentException.
      case R.layout.item_live_goods_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_live_goods_list_0".equals(tag)) {
          result = new ItemLiveGoodsListBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for item_live_goods_list is invalid. Received: " + tag);
      }
      case R.layout.live_goods_big_pop: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/live_goods_big_pop_0".equals(tag)) {
          result = new LiveGoodsBigPopBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for live_goods_big_pop is invalid. Received: " + tag);
      }
      case R.layout.live_goods_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/live_goods_list_item_0".equals(tag)) {
          result = new LiveGoodsListItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for live_goods_list_item is invalid. Received: " + tag);
      }
      case R.layout.live_goods_small_popup: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/live_goods_small_popup_0".equals(tag)) {
          result = new LiveGoodsSmallPopupBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for live_goods_small_popup is invalid. Received: " + tag);
      }
      // live_room_info_horizontal and live_room_info_vertical are distinct layout ids, each with a
      // plain "layout/" tag. This differs from community_diary_recruit, whose two forms share one
      // id, so the choice between them is made by the layoutId the caller passes, not inside this
      // method.
      case R.layout.live_room_info_horizontal: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/live_room_info_horizontal_0".equals(tag)) {
          result = new LiveRoomInfoHorizontalBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for live_room_info_horizontal is invalid. Received: " + tag);
      }
      case R.layout.live_room_info_vertical: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/live_room_info_vertical_0".equals(tag)) {
          result = new LiveRoomInfoVerticalBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for live_room_info_vertical is invalid. Received: " + tag);
      }
      // bindingComponent is handed on unchanged to each constructor. This method neither tests nor
      // keeps it, so whatever the caller supplies reaches the binding as it is.
      case R.layout.message_center_category_cell: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/message_center_category_cell_0".equals(tag)) {
          result = new MessageCenterCategoryCellBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for message_center_category_cell is invalid. Received: " + tag);
      }
      case R.layout.module_brand_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_brand_one_0".equals(tag)) {
          result = new ModuleBrandOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_brand_one is invalid. Received: " + tag);
      }
      case R.layout.module_brand_two: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_brand_two_0".equals(tag)) {
          result = new ModuleBrandTwoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_brand_two is invalid. Received: " + tag);
      }
      // Each module_cornfield case covers one layout id and one tag, with nothing shared between
      // cases. A new variant in this family needs a new case here, a new tag entry in getLayoutId
      // and a new import.
      case R.layout.module_cornfield_five_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_five_one_0".equals(tag)) {
          result = new ModuleCornfieldFiveOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_five_one is invalid. Received: " + tag);
      }
      case R.layout.module_cornfield_five_two: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_five_two_0".equals(tag)) {
          result = new ModuleCornfieldFiveTwoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_five_two is invalid. Received: " + tag);
      }
      case R.layout.module_cornfield_four_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_four_one_0".equals(tag)) {
          result = new ModuleCornfieldFourOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_four_one is invalid. Received: " + tag);
      }
      case R.layout.module_cornfield_six_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_six_one_0".equals(tag)) {
          result = new ModuleCornfieldSixOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_six_one is invalid. Received: " + tag);
      }
      case R.layout.module_cornfield_three_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_three_one_0".equals(tag)) {
          result = new ModuleCornfieldThreeOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_three_one is invalid. Received: " + tag);
      }
      case R.layout.module_cornfield_three_two: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_cornfield_three_two_0".equals(tag)) {
          result = new ModuleCornfieldThreeTwoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_cornfield_three_two is invalid. Received: " + tag);
      }
      case R.layout.module_goods_five_round_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_goods_five_round_item_0".equals(tag)) {
          result = new ModuleGoodsFiveRoundItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_goods_five_round_item is invalid. Received: " + tag);
      }
      case R.layout.module_goods_one_round: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_goods_one_round_0".equals(tag)) {
          result = new ModuleGoodsOneRoundBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_goods_one_round is invalid. Received: " + tag);
      }
      case R.layout.module_goods_one_round_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_goods_one_round_item_0".equals(tag)) {
          result = new ModuleGoodsOneRoundItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_goods_one_round_item is invalid. Received: " + tag);
      }
      case R.layout.module_live_one: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_live_one_0".equals(tag)) {
          result = new ModuleLiveOneBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_live_one is invalid. Received: " + tag);
      }
      case R.layout.module_live_two: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_live_two_0".equals(tag)) {
          result = new ModuleLiveTwoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_live_two is invalid. Received: " + tag);
      }
      case R.layout.module_seckill_cool_goods_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_seckill_cool_goods_item_0".equals(tag)) {
          result = new ModuleSeckillCoolGoodsItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_seckill_cool_goods_item is invalid. Received: " + tag);
      }
      case R.layout.module_seckill_list_round_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_seckill_list_round_item_0".equals(tag)) {
          result = new ModuleSeckillListRoundItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_seckill_list_round_item is invalid. Received: " + tag);
      }
      // Every tag accepted in this switch ends in "_0", and the cases compare against that exact
      // suffix. A view whose tag carries any other suffix is rejected even when the rest of the
      // string names the right layout.
      case R.layout.module_special_goods: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_special_goods_0".equals(tag)) {
          result = new ModuleSpecialGoodsBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_special_goods is invalid. Received: " + tag);
      }
      case R.layout.module_special_goods_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_special_goods_item_0".equals(tag)) {
          result = new ModuleSpecialGoodsItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_special_goods_item is invalid. Received: " + tag);
      }
      case R.layout.module_subject_cover: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_subject_cover_0".equals(tag)) {
          result = new ModuleSubjectCoverBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_subject_cover is invalid. Received: " + tag);
      }
      case R.layout.module_title_round: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_title_round_0".equals(tag)) {
          result = new ModuleTitleRoundBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_title_round is invalid. Received: " + tag);
      }
      case R.layout.module_top_goods_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_top_goods_item_0".equals(tag)) {
          result = new ModuleTopGoodsItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_top_goods_item is invalid. Received: " + tag);
      }
      // Even a long id like this one carries one tag, which repeats the layout name verbatim
      // between "layout/" and "_0". Use that pattern when comparing a reported "Received:" value
      // against what a case expects.
      case R.layout.module_top_n_goods_round_pager_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_top_n_goods_round_pager_item_0".equals(tag)) {
          result = new ModuleTopNGoodsRoundPagerItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_top_n_goods_round_pager_item is invalid. Received: " + tag);
      }
      case R.layout.module_user_rec: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_user_rec_0".equals(tag)) {
          result = new ModuleUserRecBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_user_rec is invalid. Received: " + tag);
      }
      case R.layout.module_user_rec_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_user_rec_item_0".equals(tag)) {
          result = new ModuleUserRecItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_user_rec_item is invalid. Received: " + tag);
      }
      case R.layout.module_video_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_video_list_item_0".equals(tag)) {
          result = new ModuleVideoListItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_video_list_item is invalid. Received: " + tag);
      }
      case R.layout.module_video_small: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/module_video_small_0".equals(tag)) {
          result = new ModuleVideoSmallBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for module_video_small is invalid. Received: " + tag);
      }
      // Each of the person_detail_item cases builds a new binding object on every call. Nothing is
      // cached here, so two calls for the same view produce two distinct binding instances.
      case R.layout.person_detail_item_diary_title: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/person_detail_item_diary_title_0".equals(tag)) {
          result = new PersonDetailItemDiaryTitleBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for person_detail_item_diary_title is invalid. Received: " + tag);
      }
      case R.layout.person_detail_item_topic_title: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/person_detail_item_topic_title_0".equals(tag)) {
          result = new PersonDetailItemTopicTitleBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for person_detail_item_topic_title is invalid. Received: " + tag);
      }
      case R.layout.person_detail_item_user_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/person_detail_item_user_info_0".equals(tag)) {
          result = new PersonDetailItemUserInfoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for person_detail_item_user_info is invalid. Received: " + tag);
      }
      case R.layout.rank_board_goods_item_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/rank_board_goods_item_list_0".equals(tag)) {
          result = new RankBoardGoodsItemListBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for rank_board_goods_item_list is invalid. Received: " + tag);
      }
      // rank_board_header builds RankBoardHeadBinding, and the next two cases build
      // RankBoardMoreBinding and RankBoardItemBinding for rank_board_more_board and
      // rank_board_more_board_goods_item. These class names do not spell out their layouts, so
      // find the binding for a layout by reading these cases, not by guessing from the name.
      case R.layout.rank_board_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/rank_board_header_0".equals(tag)) {
          result = new RankBoardHeadBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for rank_board_header is invalid. Received: " + tag);
      }
      case R.layout.rank_board_more_board: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/rank_board_more_board_0".equals(tag)) {
          result = new RankBoardMoreBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for rank_board_more_board is invalid. Received: " + tag);
      }
      case R.layout.rank_board_more_board_goods_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/rank_board_more_board_goods_item_0".equals(tag)) {
          result = new RankBoardItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for rank_board_more_board_goods_item is invalid. Received: " + tag);
      }
      case R.layout.search_dialog_collect_card: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_dialog_collect_card_0".equals(tag)) {
          result = new SearchDialogCollectCardBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_dialog_collect_card is invalid. Received: " + tag);
      }
      // Exceptions are thrown from inside the switch, so a rejected view leaves result unassigned
      // and the method returns nothing. The caller receives the exception, not a partial binding.
      case R.layout.search_grid_item_aladin: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_aladin_0".equals(tag)) {
          result = new SearchGridItemAladinBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_aladin is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_diary: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_diary_0".equals(tag)) {
          result = new SearchGridItemDiaryBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_diary is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_select: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_select_0".equals(tag)) {
          result = new SearchGridItemSelectBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_select is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_subject: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_subject_0".equals(tag)) {
          result = new SearchGridItemSubjectBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_subject is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_tag: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_tag_0".equals(tag)) {
          result = new SearchGridItemTagBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_tag is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_video: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_video_0".equals(tag)) {
          result = new SearchGridItemVideoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_video is invalid. Received: " + tag);
      }
      case R.layout.search_grid_item_wxgroup: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_grid_item_wxgroup_0".equals(tag)) {
          result = new SearchGridItemWxgroupBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_grid_item_wxgroup is invalid. Received: " + tag);
      }
      case R.layout.search_video_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/search_video_item_0".equals(tag)) {
          result = new SearchVideoItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for search_video_item is invalid. Received: " + tag);
      }
      case R.layout.video_detail_brand: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_brand_0".equals(tag)) {
          result = new VideoDetailBrandBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_brand is invalid. Received: " + tag);
      }
      case R.layout.video_detail_goods_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_goods_list_item_0".equals(tag)) {
          result = new VideoDetailGoodsListItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_goods_list_item is invalid. Received: " + tag);
      }
      case R.layout.video_detail_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_info_0".equals(tag)) {
          result = new VideoDetailInfoBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_info is invalid. Received: " + tag);
      }
      case R.layout.video_detail_list_title: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_list_title_0".equals(tag)) {
          result = new VideoDetailListTitleBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_list_title is invalid. Received: " + tag);
      }
      case R.layout.video_detail_video_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_video_list_item_0".equals(tag)) {
          result = new VideoDetailVideoListItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_video_list_item is invalid. Received: " + tag);
      }
      // Last case of the switch. A case appended after it must end every path in break or throw,
      // because a path that did neither would drop out of the switch and return whatever result
      // holds.
      case R.layout.video_detail_video_more_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/video_detail_video_more_item_0".equals(tag)) {
          result = new VideoDetailVideoMoreItemBinding(bindingComponent, view);
          break;
        }
        throw new IllegalArgumentException("The tag for video_detail_video_more_item is invalid. Received: " + tag);
      }
    }
    // Returns the binding built by the matched case, or null when layoutId is none of the listed
    // layouts. No path returns null for a listed layout, because those paths throw instead.
    return result;
  }

  /**
   * Multi-root form. It ignores all three arguments and returns null for every layoutId, so none
   * of the layouts handled by the single-view method is built through this path, and the caller
   * gets no binding and no exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a tag string into the id of the layout whose
   * case accepts it. Every tag accepted by the single-view getDataBinder appears here and maps
   * back to that same case's id, so getDataBinder(c, v, getLayoutId(tag)) resolves for a view
   * carrying one of these tags. Unknown tags and null both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null has to be filtered before the
    // switch. It gets the same answer, 0, as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A switch on a String matches through hashCode and equals, so the order of the cases below
    // does not affect the result. Duplicate labels would not compile, which keeps each tag mapped
    // to a single id.
    switch(tag) {
      case "layout/rank_board_header_0":
        return R.layout.rank_board_header;
      case "layout/dialog_scan_goods_detail_0":
        return R.layout.dialog_scan_goods_detail;
      case "layout/module_special_goods_0":
        return R.layout.module_special_goods;
      // Tag for goods_detail_act_item, whose single-view case builds ActivityInfoHolder. The tag
      // string follows the layout name, not the class name.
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
      // This tag and "layout-sw360dp/community_diary_recruit_0" further down both return
      // R.layout.community_diary_recruit, so the mapping is not one-to-one. Going from the id back
      // to a tag is ambiguous, and only the tag tells getDataBinder which of the two binding
      // classes to build.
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
      case "layout/module_seckill_cool_goods_item_0":
        return R.layout.module_seckill_cool_goods_item;
      case "layout/goods_detail_popularity_item_0":
        return R.layout.goods_detail_popularity_item;
      case "layout/module_goods_five_round_item_0":
        return R.layout.module_goods_five_round_item;
      case "layout/module_special_goods_item_0":
        return R.layout.module_special_goods_item;
      case "layout/goods_list_item_two_one_round_0":
        return R.layout.goods_list_item_two_one_round;
      case "layout/search_grid_item_select_0":
        return R.layout.search_grid_item_select;
      // The sw360dp form maps to the plain layout id. The difference between the two variants
      // survives only in the tag string that the view keeps.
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
      case "layout/goods_detail_bond_goods_cell_0":
        return R.layout.goods_detail_bond_goods_cell;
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
      // These entries are not in alphabetical order, unlike the cases of getDataBinder. When
      // adding or changing a layout, search this switch for the tag rather than relying on its
      // position.
      case "layout/activity_duty_free_card_0":
        return R.layout.activity_duty_free_card;
      case "layout/search_dialog_collect_card_0":
        return R.layout.search_dialog_collect_card;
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
      case "layout/search_grid_item_wxgroup_0":
        return R.layout.search_grid_item_wxgroup;
      case "layout/dialog_scan_goods_detail_jp_0":
        return R.layout.dialog_scan_goods_detail_jp;
      case "layout/video_detail_video_more_item_0":
        return R.layout.video_detail_video_more_item;
      case "layout/brand_goods_list_item_two_one_0":
        return R.layout.brand_goods_list_item_two_one;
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
      // Last entry. A layout added to getDataBinder needs its tag here as well, or getLayoutId
      // would return 0 for a tag that getDataBinder accepts.
      case "layout/dialog_goods_activity_0":
        return R.layout.dialog_goods_activity;
    }
    // Reached for any non-null tag that is not listed, such as "layout/diary_grid_cell_1" or a
    // listed tag in different letter case. The method returns 0 rather than throwing, so callers
    // must treat 0 as not found.
    return 0;
  }

  /**
   * Turns a binding property id into its name by indexing InnerBrLookup.sKeys directly, so id n
   * yields the name at position n. For example, 0 gives "_all", 2 gives "brand" and 15 gives
   * "video".
   */
  @Override
  public String convertBrIdToString(int id) {
    // The array holds 16 names at indices 0 to 15. An id of 16 or -1 fails this check and returns
    // null instead of raising ArrayIndexOutOfBoundsException, so null means an id with no name.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holds the property names in one static array where each name's position is its id.
   * convertBrIdToString reads this array by that position.
   */
  static class InnerBrLookup {
    /**
     * Position is the id, so inserting or reordering a name shifts the id of every name after it,
     * and any code holding the old numbers would get a different name back. After "_all" at index
     * 0, the names are in ascending character order, with "View" first because uppercase letters
     * sort before lowercase ones.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"View"
      ,"brand"
      ,"dialog"
      ,"goods"
      ,"goodsActivity"
      ,"goodsPopular"
      ,"isFirst"
      ,"message"
      ,"moneyUtil"
      ,"paddingLeft"
      ,"scanInfo"
      ,"title"
      ,"topPadding"
      ,"userInfo"
      ,"video"};

    /**
     * Blocks instantiation from outside the class; only its static array is used.
     */
    private InnerBrLookup() {
    }
  }
}
