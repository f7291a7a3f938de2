/*
 * Turns server-described page modules into card models and picks a view class for each numeric
 * view type. parseModule reads the "type" string from a JSON object and hands it to createModule,
 * which returns an empty PageCard of the matching class. parseModule then lets that card fill
 * itself through parseFromJson and throws away two kinds of card whose parsed content turns out
 * empty. createView is separate from the JSON path: it maps an int chosen by its caller to a new
 * ModuleView built with the given Context. No call keeps state between calls, and each match
 * builds a new object; the only input besides the arguments is DmnHelper.hasDmn(), consulted for
 * view type 99.
 */
package app.card;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.international.home.card.DmnRecGoodsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DiaryTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DmnGoodsNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.EmptyModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsNV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsNV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsNV4ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneRoundModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.HeadlineModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.HighlightGoodsNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MetroScrollModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MultiSpotModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecArticleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecBrandModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecDiaryModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecGoodsSingleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecTopicListModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillActivityTuanModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillAndSaleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SubjectGoodsOneModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TopNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TopNRoundModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TuanGoodsNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoListModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ItemTextListView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.NavigationModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TitleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TimeLimitModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillListView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MetroModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SplitModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BrandShowModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoModuleView4;
import com.zalmetra.mobileshop.biz.cardlist.module.view.OneGoodsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SpacerModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SliderTitleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TagsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoListItemView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CartTipsView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoV1ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecommendModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TextModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ThreeGoodsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneLeftModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsRowClickHandler;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CountdownModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MetroNModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TabListModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.FilterTagsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SlidingTabModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SubjectBigModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SmallSubjectView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SpecialTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ThreeItemModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LogoWallView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SmallVideoView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoPlayerModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TopGoodsModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SubjectCoverModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldThreeOneView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldThreeTwoView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldFourModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldFiveModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldSixModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.NoticeModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BrandOneModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BrandTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SpecialGoodsView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.UserRecModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LogoWallModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.NavigationRoundModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsFiveRoundModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RoundTitleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TopNRoundView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTagModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LiveOneVideoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LiveTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillRoundView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MagnetNavigationModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DrugStoreModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillCoolModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CardGoodsTabView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneLeftV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TopImageBottomTextModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LeftImageRightTextModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsListModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DividerView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.AnchorNavigatorView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BubbleTabModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RankSlideModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RankGroupOneModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RankGroupTwoView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneLeftIndexView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.MultiLickImageModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CountTableModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CornfieldPromotionView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GraphModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DiscountModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.CouponStatusModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RankGroupTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV1ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneLeftWithIndexModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsOneLeftV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ActivityThreeModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.AutoVideoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleTwoV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleOneView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.RankSlideV2ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.LogoWallV3View;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SeckillMultiModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoV4ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleTwoV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleOneV3ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.PreSaleThreeModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.InlineBubbleModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ThreeSmallOneBigModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SubsidyGoodsOneModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.SubsidySeckillModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TuanGoodsOneModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.TuanGoodsTwoModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.BrandRecommendModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.HorizontalPairModuleView;
import com.zalmetra.mobileshop.biz.config.DmnHelper;

import java.util.Objects;

import org.json.JSONObject;

import app.home.block.ActivityThreeBlock;
import app.home.block.TabMenuBlock;
import app.home.block.TimedBannerModule;
import app.home.block.BrandModule;
import app.home.block.GoodsGridModule;
import app.home.block.GoodsListData;
import app.home.block.PostModule;
import app.home.block.IconGridModule;
import app.home.block.GoodsPairModule;
import app.home.block.GoodsVideoBlock;
import app.home.block.SingleGoodsModule;
import app.home.block.VideoListBlock;
import app.home.block.DualGoodsModule;
import app.home.block.PainSpotModule;
import app.home.block.BannerModule;
import app.home.block.ImageActionModule;
import app.home.block.IconBlock;
import app.home.block.PriceListModule;
import app.home.block.RecommendUserModule;
import app.home.block.GoodsListModule;
import app.home.block.RecommendGoodsModule;
import app.home.block.PreferentialBlock;
import app.home.block.VideoBannerData;
import app.home.block.BrandLogoModule;
import app.home.block.MenuListBlock;
import app.home.block.FlashSaleBlock;
import app.home.block.VideoModule;
import app.home.block.BrandOneData;
import app.home.block.HotspotBlock;
import app.home.block.SeckillModule;
import app.home.block.BrandHeaderModule;
import app.home.block.TagCardBlock;
import app.home.block.SeckillModule2;
import app.home.block.ImgActionModule;
import app.home.block.LiveTwoData;
import app.home.block.ItemListModule;
import app.home.block.TagModule;
import app.home.block.LogoWallModule;
import app.home.block.BlankModule;
import app.home.block.BannerListModule;
import app.home.block.TabBarModule;
import app.home.block.SectionHeaderModule;
import app.home.block.GoodsLayoutModule;
import app.home.block.NoopModule;
import app.home.block.BannerTitleModule;
import app.home.block.RecommendGoodsBlock;
import app.home.block.TabModule;
import app.home.block.TitledListModule;
import app.home.block.DigitRollModule;
import app.home.block.PaddedRatioModule;
import app.home.block.CountdownBannerModule;
import app.home.block.RatioListModule;
import app.home.block.DiaryListModule;
import app.home.block.HoverBannerModule;
import app.home.block.GoodsAlbumModule;
import app.home.block.ClosedownGoodsBlock;
import app.home.block.TabbedListBlock;
import app.home.block.BannerTextModule;
import app.home.block.PromotionGoodsBlock;
import app.home.block.NavigationData;
import app.home.block.DividerModule;
import app.home.block.PreviewVideoModule;
import app.home.block.SubsidySeckillModule;
import app.home.block.TabMenuModule;
import app.home.block.TagItemsModule;
import app.home.block.TagsModule;
import app.home.block.BannerGoodsModule;
import app.home.block.PreSaleModule;
import app.home.block.TextBlockModule;
import app.home.block.PreSaleModule2;
import app.home.block.TimeLimitSaleModule;
import app.home.block.TextStyleBlock;
import app.home.block.TitledGoodsModule;
import app.home.block.GoodsCardModule;
import app.home.block.RankModule;
import app.home.block.GoodsItemBlock;
import app.home.block.RankPairBlock;
import app.home.block.GoodsTypedBlock;
import app.home.block.TieredRankBlock;
import app.home.block.BannerModule2;
import app.home.block.GoodsRowBlock;
import app.home.block.ArticleBlock;
import app.home.block.ItemListModule2;
import app.home.block.MaterialModule;

/**
 * Holds only static methods and no fields. Which class gets built depends only on the arguments,
 * plus DmnHelper.hasDmn() for view type 99, so calling the methods in any order or repeatedly
 * gives the same choice for the same input.
 */
public class ModuleFactory {
    /**
     * Maps a module type string to a new, unparsed PageCard of the matching class, or to null when
     * no case matches. Only the class is chosen here; the string itself is not passed to the card,
     * so anything the card needs to know about its variant has to come from the JSON it parses
     * later. Many labels share a class, so the resulting class does not identify which string
     * produced it.
     */
    public static PageCard createModule(String type) {
        // A null type throws NullPointerException at entry; a String switch on null would throw
        // anyway, so this only moves the failure to an explicit point. parseModule cannot trigger
        // it, because it rejects null and empty types before calling here.
        Objects.requireNonNull(type);
        // Stays null unless a case assigns it, which is how an unknown type reaches the caller as
        // null instead of as an exception.
        PageCard card = null;
        // String switch compares with equals, exactly and case-sensitively, so "Slider" or "slider
        // " with a trailing space matches nothing and the method returns null.
        switch (type) {
            // "slider" and "banner" further down both build BannerModule, so these two type
            // strings give cards of the same class.
            case "slider": card = new BannerModule(); break;
            case "blank_line": card = new BlankModule(); break;
            case "navigation": card = new NavigationData(); break;
            case "goods": card = new GoodsVideoBlock(); break;
            case "video": card = new VideoBannerData(); break;
            case "anchor_navigation": card = new TabMenuBlock(); break;
            case "simple_navigation": card = new ItemListModule(); break;
            case "slider_title": card = new SectionHeaderModule(); break;
            // The three slider_title variants map to three different classes (SectionHeaderModule,
            // BannerModule2, TagCardBlock), while "slider_title_n" below maps to ItemListModule2,
            // so the suffix alone picks the model and its parsing.
            case "slider_title_vertical": card = new BannerModule2(); break;
            case "cornfield": card = new BannerListModule(); break;
            case "slider_title_horizontal": card = new TagCardBlock(); break;
            case "cart_tip": card = new TagModule(); break;
            case "status_image": card = new ImgActionModule(); break;
            // Stacked labels share one body: both "inline_bubble" and "bubble" build
            // ImageActionModule.
            case "inline_bubble": case "bubble": card = new ImageActionModule(); break;
            case "slider_title_n": card = new ItemListModule2(); break;
            case "seckill": card = new SeckillModule2(); break;
            case "magnet_tab": card = new TabModule(); break;
            case "goods_tags": card = new TimedBannerModule(); break;
            case "jump_digit": card = new DigitRollModule(); break;
            case "countdown": card = new CountdownBannerModule(); break;
            case "goods_one": card = new GoodsRowBlock(); break;
            case "pain_spot": card = new PainSpotModule(); break;
            case "text": card = new TextBlockModule(); break;
            // "funny_point" is the only case that constructs TabbedListBlock, which parseModule
            // later drops when its parsed rows come back empty.
            case "funny_point": card = new TabbedListBlock(); break;
            case "goods_drug_store": card = new BannerGoodsModule(); break;
            case "preview_video": card = new PreviewVideoModule(); break;
            case "magnet_navigation": card = new TabBarModule(); break;
            case "magnet_navigation_recommend": card = new MenuListBlock(); break;
            case "separation_line": card = new DividerModule(); break;
            case "goods_one_left_hot_board": card = new GoodsTypedBlock(); break;
            case "tuan_goods_one": card = new SingleGoodsModule(); break;
            // Left and right single-goods layouts share GoodsItemBlock, so one model parses both
            // orientations.
            case "goods_one_right": case "goods_one_left": card = new GoodsItemBlock(); break;
            case "hot_board_one": card = new RankModule(); break;
            // Four goods_n-style type strings, including the tuan and dmn variants, resolve to
            // GoodsCardModule; another string that should parse the same way only needs one more
            // label on this line.
            case "brand_goods_n": case "goods_n": case "tuan_goods_n": case "dmn_goods_n": card = new GoodsCardModule(); break;
            case "hot_board_two": card = new RankPairBlock(); break;
            // Likewise four two-goods strings share GoodsPairModule, but plain "goods_two" is
            // mapped separately to DualGoodsModule further down, so it does not belong to this
            // group.
            case "brand_goods_two": case "goods_two_cart": case "tuan_goods_two": case "dmn_goods_two": card = new GoodsPairModule(); break;
            // All four metro layouts, from metro_one to metro_n, share PaddedRatioModule, while
            // "metro_scroll" uses RatioListModule instead.
            case "metro_three": case "metro_one": case "metro_two": case "metro_n": card = new PaddedRatioModule(); break;
            case "highlight_goods_n": card = new GoodsListModule(); break;
            // Two special layouts and "subject_goods" all give TitledListModule.
            case "special_two": case "special_three": case "subject_goods": card = new TitledListModule(); break;
            case "time_limit_sale": card = new TimeLimitSaleModule(); break;
            case "metro_scroll": card = new RatioListModule(); break;
            case "hot_board_three": card = new TieredRankBlock(); break;
            case "announcement": card = new TagItemsModule(); break;
            // "brand_one" and "brand_two" share BrandOneData, whereas "brand" alone maps to
            // BrandModule and "brand_show" to BrandLogoModule.
            case "brand_one": case "brand_two": card = new BrandOneData(); break;
            // Big and small subjects share BannerTextModule; "simple_subject_small" is a different
            // string and maps to TitledGoodsModule.
            case "subject_big": case "subject_small": card = new BannerTextModule(); break;
            case "subject_cover": card = new BannerTitleModule(); break;
            // Three video layouts share VideoModule, but "video" maps to VideoBannerData and
            // "video_big" to VideoListBlock, so matching is on the whole string and never on a
            // prefix.
            case "video_n": case "video_two": case "video_small": card = new VideoModule(); break;
            case "goods_three": card = new GoodsListData(); break;
            case "goods_five": card = new RecommendGoodsModule(); break;
            case "top_n": card = new IconGridModule(); break;
            case "brand_show": card = new BrandLogoModule(); break;
            case "brand_recommend": card = new BrandHeaderModule(); break;
            case "banner": card = new BannerModule(); break;
            case "image": card = new HoverBannerModule(); break;
            case "activity_image_three": card = new ActivityThreeBlock(); break;
            case "goods_tab": card = new MaterialModule(); break;
            case "multi_navigation": card = new TabMenuModule(); break;
            case "promotion_cornfield": card = new GoodsLayoutModule(); break;
            case "logo_wall": card = new LogoWallModule(); break;
            case "goods_one_left_heartbeat": card = new ClosedownGoodsBlock(); break;
            case "recommend": card = new PriceListModule(); break;
            case "video_big": card = new VideoListBlock(); break;
            case "article": card = new ArticleBlock(); break;
            case "post": card = new PostModule(); break;
            case "tags": card = new TagsModule(); break;
            // "split" still yields a non-null card (NoopModule), unlike an unknown type, so
            // parseModule parses it and can return it.
            case "split": card = new NoopModule(); break;
            case "title": card = new TextStyleBlock(); break;
            // "image_list_magic" is the only case that constructs HotspotBlock, which parseModule
            // drops when isLoaded() is false after parsing.
            case "image_list_magic": card = new HotspotBlock(); break;
            case "goods_top_n": card = new GoodsGridModule(); break;
            case "simple_subject_goods_one": card = new GoodsAlbumModule(); break;
            case "seckill_recommend": card = new FlashSaleBlock(); break;
            case "community": card = new RecommendUserModule(); break;
            case "brand": card = new BrandModule(); break;
            case "simple_subject_small": card = new TitledGoodsModule(); break;
            case "goods_one_left_special_sale": card = new PromotionGoodsBlock(); break;
            case "community_two": card = new DiaryListModule(); break;
            case "simple_subject_more": card = new IconBlock(); break;
            case "goods_two": card = new DualGoodsModule(); break;
            // Pre-sale two and three share PreSaleModule2, while "pre_sale_goods_one" gets
            // PreSaleModule on the next line.
            case "pre_sale_goods_two": case "pre_sale_goods_three": card = new PreSaleModule2(); break;
            case "pre_sale_goods_one": card = new PreSaleModule(); break;
            // "live_one" and "live_two" both give LiveTwoData.
            case "live_one": case "live_two": card = new LiveTwoData(); break;
            case "super_subsidy": card = new SubsidySeckillModule(); break;
            case "subsidy_goods_one": card = new RecommendGoodsBlock(); break;
            case "seckill_activity_tuan": card = new PreferentialBlock(); break;
            case "seckill_multi": card = new SeckillModule(); break;
            // Any other string, including "" if a caller passes it directly, leaves card null; no
            // fallback card is made.
            default: break;
        }
        // Returned unparsed; any caller other than parseModule has to call parseFromJson itself,
        // as parseModule does, before the card carries data.
        return card;
    }

    /**
     * Builds a new ModuleView for an integer view type and never returns null, since unlisted
     * values go to the default branch and get EmptyModuleView. The int comes from the caller;
     * nothing in this class derives it from a PageCard or a type string, so keeping the card types
     * and these numbers in step is up to the caller.
     */
    public static ModuleView createView(Context context, int viewType) {
        // Declared without an initializer: every case and the default assign it, and Java's
        // definite-assignment check on the return means a new case that forgets to assign fails to
        // compile instead of returning null.
        ModuleView view;
        // Case values run from 0 to 135 with a few gaps; a gap is not an error here, it simply
        // falls to default.
        switch (viewType) {
            case 0:
                view = new ItemTextListView(context);
                break;
            case 1:
                view = new NavigationModuleView(context);
                break;
            case 2:
                view = new TitleModuleView(context);
                break;
            case 3:
                // Case 3 builds EmptyModuleView, the same class the default branch builds, so a
                // view of this class does not show whether the type was 3 or unrecognized.
                view = new EmptyModuleView(context);
                break;
            case 4:
                view = new TimeLimitModuleView(context);
                break;
            case 5:
                view = new SeckillListView(context);
                break;
            case 6:
                view = new BannerModuleView(context);
                break;
            case 7:
                view = new MetroModuleView(context);
                break;
            case 8:
                view = new SplitModuleView(context);
                break;
            case 9:
                view = new BrandShowModuleView(context);
                break;
            case 10:
                // GoodsTwoModuleView4 here and GoodsTwoModuleView at 116 are different classes
                // despite the similar names, so changing one does not affect the other view type.
                view = new GoodsTwoModuleView4(context);
                break;
            case 11:
                view = new OneGoodsModuleView(context);
                break;
            case 12:
                view = new SpacerModuleView(context);
                break;
            case 13:
                view = new SliderTitleView(context);
                break;
            case 14:
                view = new TagsModuleView(context);
                break;
            case 15:
                view = new VideoListItemView(context);
                break;
            case 16:
                view = new CartTipsView(context);
                break;
            case 17:
                view = new GoodsTwoV1ModuleView(context);
                break;
            case 18:
                view = new RecommendModuleView(context);
                break;
            case 19:
                view = new TextModuleView(context);
                break;
            case 20:
                view = new ThreeGoodsModuleView(context);
                break;
            case 21:
                view = new GoodsNModuleView(context);
                break;
            case 22:
                view = new MetroScrollModuleView(context);
                break;
            // No case 23 exists, so 23 goes to default and gets EmptyModuleView; 49 and 115 behave
            // the same way.
            case 24:
                view = new GoodsOneLeftModuleView(context);
                break;
            case 25:
                view = new GoodsRowClickHandler(context);
                break;
            case 26:
                view = new CountdownModuleView(context);
                break;
            case 27:
                view = new MetroNModuleView(context);
                break;
            case 28:
                view = new TabListModuleView(context);
                break;
            case 29:
                view = new FilterTagsModuleView(context);
                break;
            case 30:
                view = new SlidingTabModuleView(context);
                break;
            case 31:
                view = new SubjectBigModuleView(context);
                break;
            case 32:
                view = new SmallSubjectView(context);
                break;
            case 33:
                view = new TopNModuleView(context);
                break;
            case 34:
                view = new SpecialTwoModuleView(context);
                break;
            case 35:
                view = new ThreeItemModuleView(context);
                break;
            case 36:
                view = new LogoWallView(context);
                break;
            case 37:
                view = new VideoTwoModuleView(context);
                break;
            case 38:
                view = new SmallVideoView(context);
                break;
            case 39:
                view = new VideoListModuleView(context);
                break;
            case 40:
                view = new VideoPlayerModuleView(context);
                break;
            case 41:
                view = new TopGoodsModuleView(context);
                break;
            case 42:
                view = new GoodsNV2ModuleView(context);
                break;
            case 43:
                view = new BannerV2ModuleView(context);
                break;
            case 44:
                view = new GoodsTwoV2ModuleView(context);
                break;
            case 45:
                view = new SubjectCoverModuleView(context);
                break;
            case 46:
                view = new CornfieldThreeOneView(context);
                break;
            case 47:
                view = new CornfieldThreeTwoView(context);
                break;
            case 48:
                view = new CornfieldFourModuleView(context);
                break;
            // 49 is skipped between 48 and 50, so an input of 49 yields EmptyModuleView.
            case 50:
                view = new CornfieldFiveModuleView(context);
                break;
            case 51:
                view = new CornfieldSixModuleView(context);
                break;
            case 52:
                view = new NoticeModuleView(context);
                break;
            case 53:
                view = new BrandOneModuleView(context);
                break;
            case 54:
                view = new BrandTwoModuleView(context);
                break;
            case 55:
                view = new SpecialGoodsView(context);
                break;
            case 56:
                view = new UserRecModuleView(context);
                break;
            case 57:
                view = new LogoWallModuleView(context);
                break;
            case 58:
                view = new TopNRoundModuleView(context);
                break;
            case 59:
                view = new NavigationRoundModuleView(context);
                break;
            case 60:
                view = new GoodsOneRoundModuleView(context);
                break;
            case 61:
                view = new GoodsFiveRoundModuleView(context);
                break;
            case 62:
                view = new RoundTitleModuleView(context);
                break;
            case 63:
                view = new TopNRoundView(context);
                break;
            case 64:
                view = new GoodsTagModuleView(context);
                break;
            case 65:
                view = new LiveOneVideoModuleView(context);
                break;
            case 66:
                view = new LiveTwoModuleView(context);
                break;
            case 67:
                view = new SeckillRoundView(context);
                break;
            case 68:
                view = new MagnetNavigationModuleView(context);
                break;
            case 69:
                view = new DrugStoreModuleView(context);
                break;
            case 70:
                view = new SeckillCoolModuleView(context);
                break;
            case 71:
                // 71 and 121 both build CardGoodsTabView with the same constructor, so either
                // value gives a view of this class.
                view = new CardGoodsTabView(context);
                break;
            case 72:
                view = new GoodsOneLeftV2ModuleView(context);
                break;
            case 73:
                view = new TopImageBottomTextModuleView(context);
                break;
            case 74:
                view = new LeftImageRightTextModuleView(context);
                break;
            case 75:
                view = new GoodsListModuleView(context);
                break;
            case 76:
                view = new DividerView(context);
                break;
            case 77:
                view = new AnchorNavigatorView(context);
                break;
            case 78:
                view = new BubbleTabModuleView(context);
                break;
            case 79:
                view = new RankSlideModuleView(context);
                break;
            case 80:
                // RankGroupOneModuleView is shared with case 110: this case passes true and 110
                // passes false, and that argument is the only difference between the two view
                // types.
                view = new RankGroupOneModuleView(context, true);
                break;
            case 81:
                view = new RankGroupTwoView(context);
                break;
            case 82:
                view = new GoodsOneLeftIndexView(context);
                break;
            case 83:
                view = new MultiLickImageModuleView(context);
                break;
            case 84:
                view = new CountTableModuleView(context);
                break;
            case 85:
                view = new CornfieldPromotionView(context);
                break;
            case 86:
                view = new GraphModuleView(context);
                break;
            case 87:
                view = new DiscountModuleView(context);
                break;
            case 88:
                view = new SeckillAndSaleModuleView(context);
                break;
            case 89:
                view = new DiaryTwoModuleView(context);
                break;
            case 90:
                view = new CouponStatusModuleView(context);
                break;
            case 91:
                view = new PreSaleTwoModuleView(context);
                break;
            case 92:
                view = new PreSaleModuleView(context);
                break;
            case 93:
                view = new MultiSpotModuleView(context);
                break;
            case 94:
                view = new RankGroupTwoModuleView(context);
                break;
            case 95:
                view = new GoodsTwoV3ModuleView(context);
                break;
            case 96:
                view = new RecArticleModuleView(context);
                break;
            case 97:
                view = new RecBrandModuleView(context);
                break;
            case 98:
                view = new RecDiaryModuleView(context);
                break;
            case 99:
                // Evaluated on every call rather than once, so the class used for 99 follows
                // whatever DmnHelper.hasDmn() returns when the view is made; a view built earlier
                // keeps its class even if that result later changes.
                if (DmnHelper.hasDmn()) {
                    view = new DmnRecGoodsModuleView(context);
                } else {
                    view = new RecGoodsSingleModuleView(context);
                }
                break;
            case 100:
                view = new RecTopicListModuleView(context);
                break;
            case 101:
                view = new BannerV1ModuleView(context);
                break;
            case 102:
                view = new GoodsOneLeftWithIndexModuleView(context);
                break;
            case 103:
                view = new GoodsOneLeftV3ModuleView(context);
                break;
            case 104:
                view = new ActivityThreeModuleView(context);
                break;
            case 105:
                view = new GoodsNV3ModuleView(context);
                break;
            case 106:
                view = new AutoVideoModuleView(context);
                break;
            case 107:
                view = new PreSaleTwoV2ModuleView(context);
                break;
            case 108:
                view = new PreSaleOneView(context);
                break;
            case 109:
                view = new RankSlideV2ModuleView(context);
                break;
            case 110:
                // Same class as case 80, built with the flag false instead of true.
                view = new RankGroupOneModuleView(context, false);
                break;
            case 111:
                view = new LogoWallV3View(context);
                break;
            case 112:
                view = new SeckillMultiModuleView(context);
                break;
            case 113:
                view = new GoodsTwoV4ModuleView(context);
                break;
            case 114:
                view = new GoodsNV4ModuleView(context);
                break;
            // No case 115 exists between 114 and 116, so 115 gets EmptyModuleView from default.
            case 116:
                view = new GoodsTwoModuleView(context);
                break;
            case 117:
                view = new DmnGoodsNModuleView(context);
                break;
            case 118:
                view = new PreSaleTwoV3ModuleView(context);
                break;
            case 119:
                view = new PreSaleOneV3ModuleView(context);
                break;
            case 120:
                view = new PreSaleThreeModuleView(context);
                break;
            case 121:
                // Duplicates case 71: both values produce CardGoodsTabView.
                view = new CardGoodsTabView(context);
                break;
            case 122:
                view = new InlineBubbleModuleView(context);
                break;
            case 123:
                view = new HeadlineModuleView(context);
                break;
            case 124:
                view = new ThreeSmallOneBigModuleView(context);
                break;
            case 125:
                view = new SubjectGoodsOneModuleView(context);
                break;
            case 126:
                view = new SubsidyGoodsOneModuleView(context);
                break;
            case 127:
                // HighlightGoodsNModuleView is the view counterpart by name to
                // "highlight_goods_n", but that string builds GoodsListModule in createModule;
                // nothing here ties the two together.
                view = new HighlightGoodsNModuleView(context);
                break;
            case 128:
                view = new BannerV3ModuleView(context);
                break;
            case 129:
                view = new SubsidySeckillModuleView(context);
                break;
            case 130:
                view = new TuanGoodsOneModuleView(context);
                break;
            case 131:
                view = new TuanGoodsTwoModuleView(context);
                break;
            case 132:
                view = new TuanGoodsNModuleView(context);
                break;
            case 133:
                view = new BrandRecommendModuleView(context);
                break;
            case 134:
                view = new SeckillActivityTuanModuleView(context);
                break;
            case 135:
                view = new HorizontalPairModuleView(context);
                break;
            // Any unmatched value, such as -1, 23 or 136, gets EmptyModuleView instead of
            // throwing.
            default:
                view = new EmptyModuleView(context);
                break;
        }
        // Always a fresh, non-null view.
        return view;
    }

    /**
     * Reads one module description from JSON and returns a filled PageCard, or null when the
     * object is null, the type is missing or empty, the type is unknown, or the parsed card is an
     * empty HotspotBlock or TabbedListBlock. All these outcomes look the same to the caller, who
     * only has to skip null results.
     */
    public static PageCard parseModule(JSONObject object) {
        // A null object returns null before any lookup, so callers may pass the result of
        // optJSONObject straight in.
        if (object == null) {
            return null;
        }
        // optString returns an empty string when "type" is absent and turns non-string values into
        // text, so a numeric type such as 5 comes back as "5" and then matches no case.
        String type = object.optString("type");
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty string reaches
        // createModule and its requireNonNull check cannot fire here.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // The switch in createModule is the single place that must change to accept a new type
        // string; this method needs no edit unless the new card also needs an emptiness rule
        // below.
        PageCard module = ModuleFactory.createModule(type);
        // An unknown type skips parsing entirely and the method returns null.
        if (module != null) {
            // Receives the whole object, "type" key included, and must run before the checks
            // below, since those checks read the state it fills; moving the checks earlier would
            // judge a card that has not parsed anything yet.
            module.parseFromJson(object);
            // Modules whose parsed content is empty are dropped
            if (module instanceof HotspotBlock) {
                // Only HotspotBlock is tested with isLoaded(); apart from TabbedListBlock below,
                // every other card class is returned with whatever parseFromJson produced, even if
                // that is empty.
                if (!((HotspotBlock) module).isLoaded()) {
                    module = null;
                }
            } else if (module instanceof TabbedListBlock) {
                // Reached only when the card is not a HotspotBlock, because of the else, so each
                // card faces at most one of the two rules.
                TabbedListBlock block = (TabbedListBlock) module;
                // getRows() is used without a null check, so TabbedListBlock's parsing has to
                // leave a list in place even for input with no rows; a list with zero rows parsed
                // turns the result into null.
                if (block.getRows().isEmpty()) {
                    module = null;
                }
            }
        }
        // Either a parsed card that passed its class's emptiness rule, or null; an unknown type
        // returns null without any parse being attempted.
        return module;
    }
}
