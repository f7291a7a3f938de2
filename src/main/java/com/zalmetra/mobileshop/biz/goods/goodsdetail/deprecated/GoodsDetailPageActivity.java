/*
 * Shows one product's detail page: it fetches the product by the id passed in the launching
 * intent, fills the page's sections from the result, and turns taps into favourite,
 * restock-notice, cart and buy actions. loadGoods is the main path; its success callback sets the
 * shared goods field and decides which sections are visible, while most click handlers read goods
 * and so expect a load to have succeeded first. A spec request started from the load stores
 * spuGroup, which the spec popup later receives. A one-second countdown driven by countDownHandler
 * redraws the sale timer and reloads the product when the timer reaches zero. A static list caps
 * how many of these pages stay open.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.deprecated;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.fragment.VerticalScrollFragment;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ScrollViewContainer;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.component.ui.view.viewpagerindicator.CirclePageIndicator;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailDiaryListAdapter;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment.GoodsDetailGraphicFragment;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailArticleView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBottomView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCommentListView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSuggestView;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import message.MessageCallback;
import message.MessageHandler;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.util3.ViewUtils;
import app.cart2.CartApi;
import app.goods2.GoodsApi;
import collect.CollectApi;
import app.login.listeners.UserSession;
import app.config.AppConfig;
import app.click.SchemeRouter;
import animation2.AnimationUtils2;
import app.popup.DialogFactory;
import app.security.TextSpans;

/**
 *
 * 商品详情页
 */
@Deprecated
public class GoodsDetailPageActivity extends BaseActivity implements View.OnClickListener, MessageCallback {
    /**
     * Shared by every instance of this page. onCreate appends the new page and onDestroy removes
     * it, so the list holds the open pages oldest first.
     */
    public static LinkedList<GoodsDetailPageActivity> activityStack = new LinkedList<>();
    // 内容部分的View
    private ScrollViewContainer scrollContainer;
    // 标题栏
    private TextView titleText;
    // 顶部
    private View headerView;
    // 商品图片轮播
    private ViewPager photoPager;
    private CirclePageIndicator pageIndicator;
    // 商品名称
    private TextView nameText1;
    private TextView nameText2;
    private TextView nameText3;
    // 商品的限购次数
    private TextView limitCountText;
    // 商品的价格提示
    private TextView seckillPriceTipText;
    // 现价
    private TextView finalPriceText;
    // 原价
    private TextView shopPriceText;
    // 收藏
    private ImageView likeButton;
    // 点评
    private View summaryView;
    private TextView commentTotalText;
    private GoodsDetailCommentListView commentListView;
    // 日志
    private View diaryView;
    private HorRecyclerView diaryList;
    // 专辑
    private TextView magazineGoodsTotal;
    private SimpleDraweeView magazineCover;
    private TextView magazineName;
    private TextView magazineIssue;
    private TextView magazineDescription;
    /**
     * The toggle works with the showChineseIntro flag. The flag and this label are always changed
     * together, and onResult reads the same flag, so a reload keeps whichever introduction the
     * user last chose.
     */
    private TextView magazineSwitch;
    /*已经显示的是中文介绍*/
    private boolean showChineseIntro = true;
    // 品牌
    private View brandContainer;
    private SimpleDraweeView brandImage;
    private TextView brandName;
    private TextView brandDescription;
    // 发现
    private View articleContainer;
    private GoodsDetailArticleView articleView;
    // 限时购相关View
    private View timeLimitView;
    private TextView countDownText;
    // 分享
    private ImageView shareButton;
    // 销售
    private View saleView;
    private TagListView tagListView;
    // 可行点击的标签
    private View clickTagsView;
    private TagListView clickTagListView;
    // 商品列表
    private GoodsDetailSuggestView suggestView;
    // 图文详情浮层
    private GoodsDetailBottomView bottomView;
    // 加载的LoadingView
    private LoadingView loadingView;
    // 全部内容的视图
    private View contentView;
    // 下方的栏
    private LinearLayout saleAllLayout;
    private TextView saleAllText;
    private TextView notifyText;
    private TextView addToCartText;
    private TextView buyText;
    // 加入购物车动画使用的图片
    NetImageView animationImage;

    /**
     * Read from the intent extra "good_id" and used for every product, collect and cart request on
     * this page; it is null if the extra is missing.
     */
    private String goodsId;
    /**
     * Null until the first successful load. The click handlers and the countdown dereference it
     * without a check.
     */
    private Goods goods;
    /**
     * Filled only by skuListener when the product has an attrGroupId. It stays null until that
     * request returns, and PopSkuActivity is given whatever value it holds at tap time.
     */
    private SpuGroup spuGroup;
    private GoodsApi goodsApi;
    private CollectApi favoriteApi;
    private CartApi cartApi;
    /**
     * Built with this activity as its MessageCallback. Messages with what == 5 drive the
     * one-second countdown in updateCountDown.
     */
    private Handler countDownHandler = new MessageHandler(this);
    /**
     * Stores the spec group from getMultiSpec. Errors leave spuGroup as it was.
     */
    private TaskCallback skuListener = new TaskCallback() {
        @Override
        public void onResult(String tag, boolean success, Object obj) {
            spuGroup = (SpuGroup) obj;
        }

        @Override
        public void onMessage(String tag, RequestError msg) {

        }
    };

    /**
     * Binds every view and wires its click handling, starts the product request, and trims
     * activityStack. The page stays hidden behind the loading view until loadGoods reports back.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_page);
        // 标题栏自定义
        titleText = (TextView) findViewById(R.id.goods_detail_title);
        titleText.setText(getString(R.string.goods_detail_title));
        // Colour 0 is fully transparent ARGB, so the title text starts invisible. The header
        // background is set the same way below.
        titleText.setTextColor(0);
        findViewById(R.id.top_view_back).setOnClickListener(this);

        // 初始化请求
        goodsApi = new GoodsApi(this);
        favoriteApi = new CollectApi(this);
        cartApi = new CartApi(this);
        // The request starts before the views below are looked up. onResult writes to those views,
        // so they must all be bound before its result is delivered.
        goodsId = getIntent().getStringExtra("good_id");
        // 开始请求
        loadGoods(false);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // The loading view's retry button is routed to this activity's onClick, where the retry
        // case reloads the product and shows the spinner again.
        loadingView.setRetryBtnClick(this);

        contentView = findViewById(R.id.goods_detail_content);
        contentView.setVisibility(View.GONE);
        // 显示加载中
        loadingView.showLoading();

        // 分享按钮
        shareButton = (ImageView) findViewById(R.id.goods_detail_share);
        shareButton.setOnClickListener(this);

        // 头部的布局和Scroll初始化
        headerView = findViewById(R.id.goods_detail_header);
        headerView.setBackgroundColor(0);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.goods_detail_scroll);

        // 图片滚动
        photoPager = (ViewPager) findViewById(R.id.goods_detail_photo_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.goods_detail_page_indicator);
        pageIndicator.setViewPager(photoPager);

        // 商品名称
        nameText1 = (TextView) findViewById(R.id.goods_detail_name1);
        nameText2 = (TextView) findViewById(R.id.goods_detail_name2);
        nameText3 = (TextView) findViewById(R.id.goods_detail_name3);

        // 商品限购
        limitCountText = (TextView) findViewById(R.id.goods_detail_limit_count);

        // 价格提示
        seckillPriceTipText = (TextView) findViewById(R.id.seckill_goods_seckill_price_tip);

        // 现价和原价
        finalPriceText = (TextView) findViewById(R.id.goods_detail_final_price);
        shopPriceText = (TextView) findViewById(R.id.goods_detail_shop_price);
        shopPriceText.getPaint().setAntiAlias(true);
        // Strike-through marks the original price, shown next to the current one.
        shopPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 商品日志
        diaryView = findViewById(R.id.goods_detail_diary);
        diaryList = (HorRecyclerView) findViewById(R.id.goods_detail_diary_horizontal_list);
        final GoodsDetailDiaryListAdapter adapter = new GoodsDetailDiaryListAdapter();
        diaryList.setAdapter(adapter);

        // 商品专辑
        magazineGoodsTotal = (TextView) findViewById(R.id.goods_detail_magazine_goods_total);
        magazineCover = (SimpleDraweeView) findViewById(R.id.goods_detail_magazine_cover);
        magazineName = (TextView) findViewById(R.id.goods_detail_magazine_name);
        magazineIssue = (TextView) findViewById(R.id.goods_detail_magazine_issue);
        magazineDescription = (TextView) findViewById(R.id.goods_detail_magazine_description);
        magazineSwitch = (TextView) findViewById(R.id.goods_detail_magazine_description_switch);
        magazineSwitch.setOnClickListener(this);
        // 商品的评价
        summaryView = findViewById(R.id.goods_detail_summary);
        summaryView.setOnClickListener(this);
        commentTotalText = (TextView) findViewById(R.id.goods_detail_comment_total);
        commentListView = (GoodsDetailCommentListView) findViewById(R.id.goods_detail_comment_content_view);
        // 发现相关内容
        articleContainer = findViewById(R.id.goods_detail_article);
        articleView = (GoodsDetailArticleView) findViewById(R.id.goods_detail_article_list);
        // 销售相关，以及不可点击的标签
        saleView = findViewById(R.id.goods_detail_sale);
        tagListView = (TagListView) findViewById(R.id.goods_detail_tagview);
        // These are display-only sale tags: grey rounded background, not clickable, with small
        // padding. The clickable tags below open their own links instead.
        tagListView.setTagViewBackgroundRes(R.drawable.bg_gray_round_stroke);
        tagListView.setTagViewTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        tagListView.setTagClickable(false);
        tagListView.setTagPadding(5, 2, 5, 2);
        // 可点击的标签
        clickTagsView = findViewById(R.id.goods_detail_click_tags);
        clickTagListView = (TagListView) findViewById(R.id.goods_detail_click_tag_listview);
        clickTagListView.setOnTagClickListener(new TagListView.TagListClickListener() {
            @Override
            public void onTagClick(TextView tagView, Tag tag) {
                // Each clickable tag carries its own action link, which SchemeRouter opens.
                SchemeRouter.openLink(GoodsDetailPageActivity.this, tag.action);
            }
        });

        clickTagListView.setTagPadding(5, 2, 5, 2);

        // 喜欢按钮
        likeButton = (ImageView) findViewById(R.id.goods_detail_like);
        likeButton.setOnClickListener(this);

        // Setting a second listener replaces the activity set just above as the like button's
        // handler. Unlike onClick, this handler also updates goods.collected and the icon when the
        // request returns, so the next tap sends the opposite request.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(GoodsDetailPageActivity.this, 5);
                    ViewUtils.showBottomToastRes(GoodsDetailPageActivity.this, R.string.account_no_login);
                    return;
                }
                // In this class, collected == 1 means the product is already in the favourites, so
                // a tap cancels it. Any other value adds it.
                if (goods.collected == 1) {
                    favoriteApi.cancelCollect(goodsId, new TaskCallback() {

                        @Override
                        public void onResult(String tag, boolean success, Object obj) {
                            Boolean value = (Boolean) obj;
                            goods.collected = 0;
                            likeButton.setImageResource(R.drawable.ic_like_off);
                            ViewUtils.showBottomToast(getActivity(), "");
                        }

                        @Override
                        public void onMessage(String tag, RequestError msg) {

                        }
                    });
                } else {
                    favoriteApi.addGoodsToCollect(goodsId, new TaskCallback() {

                        @Override
                        public void onResult(String tag, boolean success, Object obj) {
                            Boolean value = (Boolean) obj;
                            goods.collected = 1;
                            likeButton.setImageResource(R.drawable.ic_like_on_black);
                            ViewUtils.showBottomToast(getActivity(), "");
                        }

                        @Override
                        public void onMessage(String tag, RequestError msg) {

                        }
                    });
                }
            }
        });

        // 限时购
        timeLimitView = findViewById(R.id.goods_detail_time_limit);
        countDownText = (TextView) findViewById(R.id.goods_detail_count_down);

        // 品牌信息
        brandContainer = findViewById(R.id.goods_detail_brand);
        brandContainer.setOnClickListener(this);
        brandImage = (SimpleDraweeView) findViewById(R.id.goods_detail_brand_img);
        brandName = (TextView) findViewById(R.id.goods_detail_brand_name);
        brandDescription = (TextView) findViewById(R.id.goods_detail_brand_description);
        // 猜你喜欢
        suggestView = (GoodsDetailSuggestView) findViewById(R.id.goods_detail_suggest_view);

        bottomView = (GoodsDetailBottomView) findViewById(R.id.goods_detail_graphic_bottom);

        // 商品售罄或者下架底栏
        saleAllLayout = (LinearLayout) findViewById(R.id.layout_goods_detail_sale_all);
        saleAllText = (TextView) findViewById(R.id.goods_detail_sale_all);
        saleAllText.setOnClickListener(this);
        notifyText = (TextView) findViewById(R.id.add_collection_notify);
        notifyText.setOnClickListener(this);
        // 加入购物车
        addToCartText = (TextView) findViewById(R.id.goods_detail_addToCart);
        addToCartText.setOnClickListener(this);

        // 购买
        buyText = (TextView) findViewById(R.id.goods_detail_buy);
        buyText.setOnClickListener(this);

        // Keeps at most two detail pages. Example: opening product pages A, B and C gives a list
        // of three, so A is removed from the front and finished, leaving B and C.
        activityStack.add(this);
        if (activityStack.size() > 2) {
            (activityStack.removeFirst()).finish();
        }
        // 添加购物车的动画
        animationImage = (NetImageView) findViewById(R.id.goods_animation);
    }

    /**
     * Fetches the product and rebuilds the page from it. force is passed straight to
     * getGoodsDetail; only the countdown's end passes true. On success, every section is shown or
     * hidden from the returned Goods. On failure, either the page closes or the network error view
     * appears.
     */
    private void loadGoods(boolean force) {
        goodsApi.getGoodsDetail(goodsId, null, null, force, new TaskCallback() {

            @Override
            public void onResult(String tag, boolean success, Object obj) {
                goods = (Goods) obj;
                // Only products with an attrGroupId have selectable specs. Their spec group is
                // fetched in parallel and lands in spuGroup through skuListener.
                if (!TextUtils.isEmpty(goods.attrGroupId)) {
                    goodsApi.getMultiSpec(goodsId, goods.houseId, goods.attrGroupId, goods.actId, skuListener);
                }

                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);

                shareButton.setVisibility(View.VISIBLE);

                // Assumes goodsShowNames has at least three entries, one per name line.
                nameText1.setText(goods.goodsShowNames[0]);
                nameText2.setText(goods.goodsShowNames[1]);
                nameText3.setText(goods.goodsShowNames[2]);

                // 如果这个商品支持预售
                if (goods.isPreSale) {
                    // Pre-sale takes priority over the buy limit: the limit label is reused for
                    // the pre-sale marker on a red background, and the price tip and buy button
                    // change text.
                    limitCountText.setVisibility(View.VISIBLE);
                    limitCountText.setText(getString(R.string.goods_detail_pre_sale));
                    limitCountText.setBackgroundResource(R.color.BgColorRed);
                    seckillPriceTipText.setText(R.string.goods_detail_price_pre_sale);
                    buyText.setText(R.string.goods_detail_pre_sale);
                } else {
                    // The per-user limit shows only when buyLimit is positive and orderBuyLimit is
                    // not. Example: buyLimit 2 with orderBuyLimit 0 shows the black limit label;
                    // with orderBuyLimit 1 the label is hidden.
                    if (goods.buyLimit > 0 && goods.orderBuyLimit <= 0) {
                        limitCountText.setVisibility(View.VISIBLE);
                        limitCountText.setText(getString(R.string.goods_detail_buy_limit, goods.buyLimit));
                        limitCountText.setBackgroundResource(R.color.black);
                    } else {
                        limitCountText.setVisibility(View.GONE);
                    }
                }

                // 处理商品专供
                if (goods.isPurchaseOnly) {
                    // Purchase-only products cannot go to the cart, so the add-to-cart button and
                    // its divider are hidden, leaving only buy.
                    findViewById(R.id.goods_detail_bottom_divider).setVisibility(View.GONE);
                    addToCartText.setVisibility(View.GONE);
                }

                // 商品日志
                if (!goods.diaries.isEmpty()) {
                    // The diary section's visibility depends only on whether diaries is empty. Its
                    // adapter is not filled here.
                    diaryView.setVisibility(View.VISIBLE);
                } else {
                    diaryView.setVisibility(View.GONE);
                }

                // 商品专辑
                if (!goods.magazines.isEmpty()) {
                    // Only the first magazine is shown: its goods count, name, issue, cover and
                    // introduction.
                    magazineGoodsTotal.setText(Html.fromHtml(getString(R.string.goods_detail_magazine_total_goods,
                            goods.magazines.get(0).goodsCount)));
                    magazineName.setText(goods.magazines.get(0).name);
                    magazineIssue.setText(goods.magazines.get(0).issue);
                    magazineCover.setImageURI(Uri.parse(goods.magazines.get(0).coverUrl));

                    // The introduction and switch label follow showChineseIntro: chineseIntro is
                    // shown with the translate label, and originalIntro with the original-text
                    // label.
                    if (showChineseIntro) {
                        magazineDescription.setText(Html.fromHtml(getString(R.string.goods_detail_magazine_ch_jp_intro,
                                goods.magazines.get(0).title, goods.magazines.get(0).chineseIntro)));
                        magazineSwitch.setText(getString(R.string.goods_detail_magazine_translate));
                    } else {
                        magazineDescription.setText(Html.fromHtml(getString(R.string.goods_detail_magazine_ch_jp_intro,
                                goods.magazines.get(0).title, goods.magazines.get(0).originalIntro)));
                        magazineSwitch.setText(getString(R.string.goods_detail_magazine_original_text));
                    }
                }

                // 点评
                if (goods.comments.isEmpty()) {
                    // With no comments, the whole review summary is hidden. Otherwise the list is
                    // filled and the total line depends on the app config.
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setVisibility(View.VISIBLE);
                    commentListView.setCommentList(goods.comments);
                    int totalCount = goods.commentCount;
                    // displayComments == 0 makes the total INVISIBLE, which keeps its space in the
                    // layout. onClick also opens the comment page only when the value is 1.
                    if (AppConfig.getInstance().displayComments == 0) {
                        commentTotalText.setVisibility(View.INVISIBLE);
                    } else {
                        if (totalCount <= 0) {
                            // A total of zero or less shows the plain total string; a positive
                            // count is formatted into the numbered string. Both use red text.
                            commentTotalText.setText(getString(R.string.goods_detail_comment_total));
                            commentTotalText.setTextColor(ContextCompat.getColor(GoodsDetailPageActivity.this.getActivity(), R.color.TextColorRed));
                        } else {
                            commentTotalText.setTextColor(ContextCompat.getColor(GoodsDetailPageActivity.this.getActivity(), R.color.TextColorRed));
                            commentTotalText.setText(Html.fromHtml(getString(R.string.goods_detail_comment_total_num, goods.commentCount)));
                        }
                    }
                }

                // 品牌
                if (goods.brandInfo == null ||
                        (TextUtils.isEmpty(goods.brandInfo.name) && TextUtils.isEmpty(goods.brandInfo.description))) {
                    // The brand block is hidden when brandInfo is missing or has neither a name
                    // nor a description. The brand click handler relies on this, because brandInfo
                    // is non-null whenever the block can be tapped.
                    brandContainer.setVisibility(View.GONE);
                } else {
                    brandContainer.setVisibility(View.VISIBLE);
                    brandImage.setImageURI(Uri.parse(goods.brandInfo.imageUrl));
                    brandName.setText(goods.brandInfo.name);
                    brandDescription.setText(goods.brandInfo.description);
                    Html.fromHtml(getString(R.string.goods_detail_brand_goods_total, goods.brandInfo.goodsCount));
                }
                // 获取文章
                if (goods.discovers.size() > 0) {
                    // Related articles show only when discovers has entries.
                    articleContainer.setVisibility(View.VISIBLE);
                    articleView.setArticles(goods.discovers);
                } else {
                    articleContainer.setVisibility(View.GONE);
                }

                // 设置价格
                String finalPrice = goods.finalPrice;
                // Both prices go through TextSpans.toPlainText before display. The original price
                // uses marketPrice and keeps the strike-through set in onCreate.
                finalPriceText.setText(TextSpans.toPlainText(finalPrice));

                shopPriceText.setText(TextSpans.toPlainText(goods.marketPrice));

                // The favourite icon is redrawn from the server value on each load, so a reload
                // after login reflects that account's state.
                if (goods.collected == 0) {
                    likeButton.setImageResource(R.drawable.ic_like_off);
                } else {
                    likeButton.setImageResource(R.drawable.ic_like_on_black);
                }

                // 限时抢购
                if (goods.actLeftTime > 0) {
                    // A positive remaining time starts the countdown at once. updateCountDown then
                    // reschedules itself every second until actLeftTime reaches zero.
                    countDownHandler.sendEmptyMessage(5);
                    timeLimitView.setVisibility(View.VISIBLE);
                } else {
                    timeLimitView.setVisibility(View.GONE);
                }

                // With zero or one photo, there is nothing to page through, so the dots are
                // hidden.
                if (goods.photos.size() <= 1) {
                    pageIndicator.setVisibility(View.GONE);
                }

                // 获取商品第一张图片的地址
                if (goods.photos.size() > 0) {
                    // The first photo is loaded into the hidden image that flies across the screen
                    // when a product is added to the cart.
                    animationImage.setImageURI(Uri.parse(goods.photos.get(0).url));
                }

                // 销售相关
                if (!goods.isOnsell) {
                    // Checks run in order: an off-sale product shows the not-on-sale bar without
                    // the notify button, even when its stock is also zero. Only an on-sale product
                    // with residueCount 0 gets the sold-out bar plus the restock-notify button,
                    // and any other stock hides the bar.
                    saleAllLayout.setVisibility(View.VISIBLE);
                    saleAllText.setText(R.string.not_on_sale_tips);
                    notifyText.setVisibility(View.GONE);
                } else if (goods.residueCount == 0) {
                    saleAllText.setText(R.string.sale_all_tips);
                    saleAllLayout.setVisibility(View.VISIBLE);
                    notifyText.setVisibility(View.VISIBLE);
                    notifyText.setText(R.string.goods_detail_add_notify_text);
                } else {
                    saleAllLayout.setVisibility(View.GONE);
                }

                // add sale tags
                List<Tag> tags = goods.displayTags;
                // displayTags is used without a null check. An empty list hides the whole sale
                // section.
                if (tags.size() > 0) {
                    tagListView.setTags(tags);
                } else {
                    saleView.setVisibility(View.GONE);
                }

                ArrayList<Tag> addTags = goods.goodsTags;
                // goodsTags may be null. Both null and empty hide the clickable tag row.
                if (addTags != null && addTags.size() > 0) {
                    clickTagsView.setVisibility(View.VISIBLE);
                    clickTagListView.setTags(addTags);
                } else {
                    clickTagsView.setVisibility(View.GONE);
                }

                // Runs on every successful load, so a reload replaces the bottom view's fragment
                // list with a new one.
                showGraphicFragment(GoodsDetailPageActivity.this);

                // The suggestion list is passed guessGoods as it is, without a check here.
                suggestView.setGoodsList(goods.guessGoods);
            }

            @Override
            public void onMessage(String tag, RequestError msg) {
                // Error code 3202 closes the page instead of offering a retry. Every other error
                // shows the network error view and hides the content.
                if (msg.getCode() == 3202) {
                    finish();
                } else {
                    loadingView.showNetworkError();
                    contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the one-page graphic detail fragment, titled from resources. Its page address is
     * built from the activity's goodsId, and the fragment is handed to the bottom overlay as a
     * single-item list. It is static and reads the activity's fields directly.
     */
    static void showGraphicFragment(GoodsDetailPageActivity goodsDetailPageActivity) {
        GoodsDetailGraphicFragment graphicFragment = new GoodsDetailGraphicFragment();
        graphicFragment.setTitle(goodsDetailPageActivity.getString(R.string.goods_detail_tab_title_graphic));
        graphicFragment.setUrl(String.format("%s%s%s/Html/goodsDetail?goods_id=%s", "https", "://",
                "m.shop.example", goodsDetailPageActivity.goodsId));
        ArrayList<VerticalScrollFragment> fragments = new ArrayList<>();
        fragments.add(graphicFragment);
        goodsDetailPageActivity.bottomView.setFragments(fragments);
    }

    @Override
    public void onClick(View clickView) {
        // The handler for every view wired with this activity as its listener. Most cases read
        // goods, so they assume a load has finished.
        switch (clickView.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            case R.id.goods_detail_share:
                // Shares the share payload of the loaded product in a half-screen dialog.
                DialogFactory.startShareHalfScreen(this, goods.share);
                break;
            case R.id.goods_detail_summary:
                // The review summary opens the user comment link only when displayComments is 1.
                if (AppConfig.getInstance().displayComments == 1) {
                    SchemeRouter.openLink(this, goods.userCommentAction);
                }
                break;
            case R.id.goods_detail_magazine_description_switch:
                // Fades the description out, swaps it to the other language and flips the flag and
                // label, then fades it back in over 1000 ms. Like onResult, it uses only the first
                // magazine.
                AnimationUtils2.fadeOutAndHide(magazineDescription, 1000);

                if (showChineseIntro) {
                    showChineseIntro = false;
                    magazineDescription.setText(Html.fromHtml(getString(R.string.goods_detail_magazine_ch_jp_intro,
                            goods.magazines.get(0).title, goods.magazines.get(0).originalIntro)));
                    magazineSwitch.setText(getString(R.string.goods_detail_magazine_original_text));
                } else {
                    showChineseIntro = true;
                    magazineDescription.setText(Html.fromHtml(getString(R.string.goods_detail_magazine_ch_jp_intro,
                            goods.magazines.get(0).title, goods.magazines.get(0).chineseIntro)));
                    magazineSwitch.setText(getString(R.string.goods_detail_magazine_translate));
                }

                magazineDescription.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(1000);
                magazineDescription.startAnimation(alphaAnimation);
                break;
            case R.id.goods_detail_comment_total:
                // Same rule as the summary: the link opens only when displayComments is 1.
                if (AppConfig.getInstance().displayComments == 1) {
                    SchemeRouter.openLink(this, goods.userCommentAction);
                }
                break;
            case R.id.goods_detail_brand:
                // An empty action leaves the tap with no effect.
                if (!TextUtils.isEmpty(goods.brandInfo.action)) {
                    SchemeRouter.openLink(this, goods.brandInfo.action);
                }
                break;
            case R.id.add_collection_notify:
                // Logged-out users are sent to login with request code 5 and shown a toast, and no
                // request is made.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(this, 5);
                    ViewUtils.showBottomToastRes(this, R.string.account_no_login);
                    return;
                }
                // Registers a restock notice for this product and its houseId; the toast runs when
                // the request reports a result.
                favoriteApi.addCollect(goodsId, goods.houseId, true, new TaskCallback() {

                    @Override
                    public void onResult(String tag, boolean success, Object obj) {
                        Boolean value = (Boolean) obj;
                        ViewUtils.showBottomToast(getActivity(), "");
                    }

                    @Override
                    public void onMessage(String tag, RequestError msg) {

                    }
                });
                break;
            case R.id.goods_detail_addToCart:
                String attrGroupId = goods.attrGroupId;
                // Products with no spec group, meaning an empty attrGroupId or the string "0", go
                // straight into the cart. Any other value opens the spec popup in add-to-cart
                // mode, using spuGroup.
                if (TextUtils.isEmpty(attrGroupId) || attrGroupId.equals("0")) {
                    // add to cart animation
                    int endX = ViewUtils.getScreenWidth(this);
                    int endY = ViewUtils.getScreenHeight(this);
                    // The arguments are fromX, toX, fromY, toY. Example on a 1080x1920 px screen
                    // at 3 px per dp: x moves from 90 to 1920 − 300 = 1620 and y from 1080 − 450 =
                    // 630 to 30, accelerating over 800 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            ViewUtils.dpToPxOrZero(this, 30),
                            endY - ViewUtils.dpToPxOrZero(this, 100),
                            endX - ViewUtils.dpToPxOrZero(this, 150),
                            ViewUtils.dpToPxOrZero(this, 10));
                    translateAnimation.setInterpolator(new AccelerateInterpolator());
                    translateAnimation.setDuration(800);
                    translateAnimation.setAnimationListener(new GoodsDetailPageAnimationListener(this));
                    animationImage.setVisibility(View.VISIBLE);
                    // The image becomes visible just before the flight starts. The cart request
                    // runs right after with null callbacks, so its outcome is not observed here.
                    animationImage.startAnimation(translateAnimation);
                    // 请求网络
                    cartApi.addCartGoodsMinimal(goods.goodsId, goods.houseId, null, null);
                } else {
                    PopSkuActivity.startPopSku(this, goods, spuGroup, true);
                }
                break;
            case R.id.goods_detail_buy:
                // Buying needs a logged-in user. The spec popup opens with the add-to-cart flag
                // false; otherwise login is started with request code 6.
                if (UserSession.isLoggedIn()) {
                    PopSkuActivity.startPopSku(this, goods, spuGroup, false);
                } else {
                    ActivityUtils.startUniversalLoginActivity(this, 6);
                    ViewUtils.showBottomToastRes(this, R.string.account_no_login);
                }
                break;
            case R.id.goods_detail_like:
                // 如果没有登录，就跳转到登录界面
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(this, 5);
                    ViewUtils.showBottomToastRes(this, R.string.account_no_login);
                    return;
                }
                // The like button's listener set in onCreate replaces this activity's, so taps go
                // there. This branch only sends the request and shows a toast, without changing
                // goods.collected or the icon.
                if (goods.collected == 1) {
                    // 取消收藏
                    favoriteApi.cancelCollect(goodsId, new TaskCallback() {

                        @Override
                        public void onResult(String tag, boolean success, Object obj) {
                            Boolean value = (Boolean) obj;
                            ViewUtils.showBottomToast(getActivity(), "取消收藏成功");
                        }

                        @Override
                        public void onMessage(String tag, RequestError msg) {

                        }
                    });
                } else {
                    favoriteApi.addGoodsToCollect(goodsId, new TaskCallback() {

                        @Override
                        public void onResult(String tag, boolean success, Object obj) {
                            Boolean value = (Boolean) obj;
                            ViewUtils.showBottomToast(getActivity(), "");
                        }

                        @Override
                        public void onMessage(String tag, RequestError msg) {

                        }
                    });
                }
                break;
            case R.id.retry:
                // Uses the cached path, force false, and shows the spinner again while waiting.
                loadGoods(false);
                loadingView.showLoading();
                break;
            case R.id.goods_detail_upToTop:
                // Scrolls the content container back to the top.
                scrollContainer.scrollToTop();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this page from the shared stack and drops any pending countdown message, so a
        // queued tick does not run after the views are gone.
        activityStack.remove(this);
        super.onDestroy();
        countDownHandler.removeMessages(5);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void updateCountDown(Message msg) {
        // One countdown tick, handling only what == 5. It formats the remaining time in seconds,
        // counts down by one, and either schedules the next tick or reloads at zero.
        if (msg.what == 5) {
            StringBuilder builder = new StringBuilder(getString(R.string.goods_detail_activity_prefix));
            long time = goods.actLeftTime;
            if (time <= 0)
                builder.append("");
            else {
                StringBuilder countTime = new StringBuilder();
                // Splits the seconds into days, hours, minutes and seconds. Example: 90061 gives 1
                // day, leaving 3661; then 1 hour, leaving 61; then 1 minute and 1 second.
                long day = Math.abs(time / (60 * 60 * 24));
                time = time - 24 * day * 60 * 60;
                long hour = Math.abs(time / (60 * 60));
                time = time - hour * 60 * 60;
                long minute = Math.abs(time / 60);
                time = time - minute * 60;
                long second = Math.abs(time);

                // Printing starts from the largest nonzero unit, so leading zero units are
                // skipped. Example: 3661 seconds prints hour, minute and second; 59 prints only
                // seconds.
                if (day > 0) {
                    countTime.append(day).append("").append(hour).append("").append(minute).append("").append(second).append("");
                } else if (hour > 0) {
                    countTime.append(hour).append("").append(minute).append("").append(second).append("");
                } else if (minute > 0) {
                    countTime.append(minute).append("").append(second).append("");
                } else if (second > 0) {
                    countTime.append(second).append("");
                }
                builder.append(countTime.toString());
            }
            // After drawing, the remaining time drops by one second and the next tick is due 1000
            // ms later.
            countDownText.setText(builder.toString());

            // 每秒刷新一次，倒计时结束后重新加载商品
            goods.actLeftTime--;
            // At exactly zero, the sale timer hides and the product reloads with force true,
            // showing the post-sale price and state. Otherwise the next tick is scheduled.
            if (goods.actLeftTime == 0) {
                timeLimitView.setVisibility(View.GONE);
                loadGoods(true);
            } else {
                countDownHandler.sendEmptyMessageDelayed(5, 1000);
            }
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // After login, the product is fetched again and the page rebuilt, so user-dependent fields
        // such as collected are drawn for the new session.
        loadGoods(false);
    }
}
