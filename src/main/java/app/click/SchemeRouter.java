package app.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmetra.mobileshop.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Opens the screen that a link names. An app link is zalmetra://mall/&lt;page&gt;?&lt;query&gt;;
 * the page picks an entry of the route table and the query carries its arguments plus the
 * tracking arguments loc, ll and lr. A web link (http or https) opens as the page "http" with the
 * link as its url argument, i.e. zalmetra://mall/http?url=&lt;link&gt;.
 * <p>
 * The route table is filled by the parts that own the screens: each registers its pages in the
 * static block below ({@link #register}).
 */
public final class SchemeRouter {
    public static final String SCHEME = "zalmetra";
    public static final String HOST = "mall";

    /**
     * The extra that tells BaseActivity to leave towards the bottom edge on finish (the value of
     * BaseActivity.EXTRA_EXIT_FROM_BOTTOM).
     */
    private static final String EXTRA_EXIT_FROM_BOTTOM = "extra_exit_from_bottom";

    /**
     * Starts the screen of one page. The intent is prepared (action VIEW, the tracking extras
     * track_loc, ll, lr, cardSrc and is_from_action, FLAG_ACTIVITY_NEW_TASK when needed); the
     * route sets its class and its arguments from the link and starts it. It returns false when
     * the link lacks what the page needs.
     */
    public interface Route {
        boolean open(Context context, Uri uri, Intent intent);
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    /**
     * Turns a source string (a card's extraParams, a screen's source) into the map that the
     * screens read from the cardSrc extra. Set by the analytics part (Analysis.splitCharsToMap);
     * while it is unset no cardSrc extra is added.
     */
    public static Function<String, HashMap<String, String>> sourceParser;

    static {
        // The route table. Page names (from the app's link scheme): main, goods_detail, search,
        // category, category_list, brand_store, brand_list, card, seckill, time_limit_list, http,
        // login, register, share, community, coupon, points, comment, customer_service, alert,
        // invite_friends, weixin_login, order_list, magazine, forum_topic, forum_topic_post,
        // forum_user, forum_user_fans_list, forum_user_following_list, message_list,
        // message_category, brand_follow, publish, add_to_cart, pay, click, coudan, cart, video,
        // live, order_detail, selected, card_mono, brand_detail, coudan_activity, selectedList,
        // wx_mini_program, starcall.
        // Each part adds the pages of its screens here, e.g.
        //   register("goods_detail", (context, uri, intent) -> {
        //       intent.setClass(context, GoodsDetailActivity.class);
        //       intent.putExtra("goods_id", uri.getQueryParameter("goods_id"));
        //       context.startActivity(intent);
        //       return true;
        //   });
        register("http", (context, uri, intent) -> {
            // a web page in the app's web container; color tints its title bar, bar=1 asks for
            // white icons (else black)
            String color = uri.getQueryParameter("color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    intent.putExtra("title_color", android.graphics.Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String bar = uri.getQueryParameter("bar");
            if (!TextUtils.isEmpty(bar)) {
                intent.putExtra("icon_color", bar.equals("1") ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
            }
            intent.setClass(context, com.zalmetra.component.ui.webview.ui.ShoppingWebActivity.class);
            intent.putExtra("url", uri.getQueryParameter("url"));
            context.startActivity(intent);
            return true;
        });
        // goods: goods_detail, add_to_cart, video, live, time_limit_list
        register("goods_detail", (context, uri, intent) -> {
            if (TextUtils.isEmpty(uri.getQueryParameter("goods_id"))) {
                return false;
            }
            // in overseas mode, as pay, the overseas screen of the page (here and below)
            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.goodsdetail.DmnGoodsDetailActivity.class
                    : com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity.class);
            intent.putExtra("goods_id", uri.getQueryParameter("goods_id"));
            intent.putExtra("house_id", uri.getQueryParameter("house_id"));
            intent.putExtra("activity_id", uri.getQueryParameter("act_id"));
            context.startActivity(intent);
            return true;
        });
        register("add_to_cart", (context, uri, intent) -> {
            // the SKU popup on the goods (its prices and limits), where the option and count are
            // chosen and added to the cart; a failed load shows the request's error
            new app.goods2.GoodsApi(context).getGoodsDetail(uri.getQueryParameter("goods_id"), uri.getQueryParameter("house_id"),
                    uri.getQueryParameter("act_id"), false, new app.net.callback.TaskCallback<com.zalmetra.mobileshop.biz.goods.protocol.Goods>() {
                        @Override
                        public void onResult(String method, boolean fromCache, com.zalmetra.mobileshop.biz.goods.protocol.Goods goods) {
                            // as PopSkuActivity.startPopSku, on the router's intent (its flags)
                            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.goodsdetail.DmnPopSkuActivity.class
                                    : com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity.class);
                            intent.putExtra("goods", goods);
                            intent.putExtra("is_add_cart", true);
                            // no option group of its own: the popup must not read the one another goods' popup left
                            app.util3.WeakCache.getInstance().put("spu_group", null);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onMessage(String method, notice.RequestError error) {
                        }
                    });
            return true;
        });
        register("video", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.video.VideoDetailActivity.class);
            com.zalmetra.mobileshop.biz.video.protocol.VideoInfo videoInfo = new com.zalmetra.mobileshop.biz.video.protocol.VideoInfo();
            videoInfo.videoId = uri.getQueryParameter("video_id");
            intent.putExtra("video_info", videoInfo);
            context.startActivity(intent);
            return true;
        });
        register("live", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.live.activity.LiveWebActivity.class);
            intent.putExtra("room_id", uri.getQueryParameter("room_id"));
            context.startActivity(intent);
            return true;
        });
        register("time_limit_list", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.goods.timelimit.TimeLimitGoodsListActivity.class);
            context.startActivity(intent);
            return true;
        });
        // home-cards: card, card_mono
        register("card", (context, uri, intent) -> {
            // a card page; index selects its tab
            if (TextUtils.isEmpty(uri.getQueryParameter("page_id"))) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.cardlist.CardListActivity.class);
            intent.putExtra("page_id", uri.getQueryParameter("page_id"));
            String index = uri.getQueryParameter("index");
            if (!TextUtils.isEmpty(index)) {
                try {
                    intent.putExtra("index", Integer.parseInt(index));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            context.startActivity(intent);
            return true;
        });
        register("card_mono", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.cardlist.CornfieldDetailActivity.class);
            intent.putExtra("page_id", uri.getQueryParameter("page_id"));
            intent.putExtra("segue", uri.getQueryParameter("segue"));
            intent.putExtra("segue_action", uri.getQueryParameter("segue_action"));
            context.startActivity(intent);
            return true;
        });
        register("order_list", (context, uri, intent) -> {
            // signed in: the order list on the tab of index 0..4 (all, to pay, to ship, to
            // receive, to comment); otherwise sign-in (register source 26, as the legacy table)
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                com.zalmetra.component.util.ActivityUtils.startUniversalLoginActivity(context, 26);
                return true;
            }
            String index = uri.getQueryParameter("index");
            int orderType = -1;
            if ("1".equals(index)) {
                orderType = 0;
            } else if ("2".equals(index)) {
                orderType = 10;
            } else if ("3".equals(index)) {
                orderType = 20;
            } else if ("4".equals(index)) {
                orderType = 30;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.order.OrderListActivity.class);
            intent.putExtra("order_type", orderType);
            context.startActivity(intent);
            return true;
        });
        register("order_detail", (context, uri, intent) -> {
            if (TextUtils.isEmpty(uri.getQueryParameter("order_id"))) {
                return false;
            }
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                com.zalmetra.component.util.ActivityUtils.startUniversalLoginActivity(context, 26);
                return true;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.order.OrderInfoActivity.class);
            intent.putExtra("order_id", uri.getQueryParameter("order_id"));
            context.startActivity(intent);
            return true;
        });
        // login, register, weixin_login, coupon, points, comment, forum_user,
        // forum_user_fans_list, forum_user_following_list, brand_follow, message_list,
        // message_category
        register("login", (context, uri, intent) -> openLoginRegister(context, uri, intent, 1));
        register("register", (context, uri, intent) -> openLoginRegister(context, uri, intent, 0));
        register("weixin_login", (context, uri, intent) -> {
            share.wechat.WeChatShareHelper.getInstance(context).loginWeChat(3);
            return true;
        });
        register("coupon", (context, uri, intent) -> {
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                return openLoginRegister(context, uri, intent, 0);
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.account.profile.bonus.BonusActivity.class);
            context.startActivity(intent);
            return true;
        });
        register("points", (context, uri, intent) -> {
            // the points page in the web container, as the profile header opens it
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                return openLoginRegister(context, uri, intent, 0);
            }
            intent.setClass(context, com.zalmetra.component.ui.webview.ui.ShoppingWebActivity.class);
            intent.putExtra("url", "https://m.shop.example/user/score");
            context.startActivity(intent);
            return true;
        });
        register("comment", (context, uri, intent) -> {
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                return openLoginRegister(context, uri, intent, 0);
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.order.comment.CommentActivity.class);
            intent.putExtra("order_id", uri.getQueryParameter("order_id"));
            intent.putExtra("goods_id", uri.getQueryParameter("goods_id"));
            intent.putExtra("bundle_id", uri.getQueryParameter("bundle_id"));
            intent.putExtra("src", uri.getQueryParameter("src"));
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, 102);
            } else {
                context.startActivity(intent);
            }
            return true;
        });
        register("forum_user", (context, uri, intent) -> openUserPage(context, uri, intent,
                com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity.class, "dst_user_id"));
        register("forum_user_fans_list", (context, uri, intent) -> openUserPage(context, uri, intent,
                com.zalmetra.mobileshop.biz.account.fans.FansListActivity.class, "dst_user_id"));
        register("forum_user_following_list", (context, uri, intent) -> openUserPage(context, uri, intent,
                com.zalmetra.mobileshop.biz.account.fans.FollowListActivity.class, "user_id"));
        register("brand_follow", (context, uri, intent) -> {
            String brandId = uri.getQueryParameter("brand_id");
            if (TextUtils.isEmpty(brandId)) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.account.fans.BrandFollowListActivity.class);
            intent.putExtra("brand_id", brandId);
            intent.putExtra("brand_name", uri.getQueryParameter("brand_name"));
            context.startActivity(intent);
            return true;
        });
        register("message_list", (context, uri, intent) -> {
            // a type opens its list (1 system, 11 fans, 12 comments, 13/14 likes and rewards, 15
            // replies, 21 goods arrived, 22 new goods); none opens the message center
            String type = uri.getQueryParameter("type");
            Class<?> screen;
            if (TextUtils.isEmpty(type)) {
                screen = com.zalmetra.mobileshop.biz.message.MessageCenterActivity.class;
            } else if (type.equals("1")) {
                intent.putExtra("type", "system");
                screen = com.zalmetra.mobileshop.biz.message.CategoryMessageListActivity.class;
            } else if (type.equals("11")) {
                screen = com.zalmetra.mobileshop.biz.message.NewFansMessageListActivity.class;
            } else if (type.equals("12")) {
                screen = com.zalmetra.mobileshop.biz.message.NewCommentsMessageListActivity.class;
            } else if (type.equals("13") || type.equals("14")) {
                intent.putExtra("type", Integer.parseInt(type));
                screen = com.zalmetra.mobileshop.biz.message.NewPraiseMessageListActivity.class;
            } else if (type.equals("15")) {
                screen = com.zalmetra.mobileshop.biz.message.WandoujiangMessageListActivity.class;
            } else if (type.equals("21")) {
                screen = com.zalmetra.mobileshop.biz.message.ArrivalGoodsMessageListActivity.class;
            } else if (type.equals("22")) {
                screen = com.zalmetra.mobileshop.biz.message.NewGoodsMessageListActivity.class;
            } else {
                return false;
            }
            intent.setClass(context, screen);
            context.startActivity(intent);
            return true;
        });
        register("message_category", (context, uri, intent) -> {
            String type = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.message.CategoryMessageListActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
            return true;
        });
        // search, category, brand_store, category_list, brand_list, brand_detail, seckill,
        // magazine, selected, selectedList
        register("search", (context, uri, intent) -> {
            // a keyword is required; cat_id, brand_id and sort narrow the search
            String keyword = uri.getQueryParameter("keyword");
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            com.zalmetra.mobileshop.biz.search.protocol.Filter filter = new com.zalmetra.mobileshop.biz.search.protocol.Filter();
            filter.keyword = keyword;
            filter.category = uri.getQueryParameter("cat_id");
            filter.brand = uri.getQueryParameter("brand_id");
            filter.sort = uri.getQueryParameter("sort");
            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.DmnSearchResultAct.class
                    : com.zalmetra.mobileshop.biz.search.SearchResultActivity.class);
            intent.putExtra("filter", filter);
            context.startActivity(intent);
            return true;
        });
        // tab 1 of the main screen: its category page (0) or its brand page (2)
        register("category", (context, uri, intent) -> {
            com.zalmetra.component.util.ActivityUtils.openMainTabToCate(intent, context, 0);
            return true;
        });
        register("brand_store", (context, uri, intent) -> {
            com.zalmetra.component.util.ActivityUtils.openMainTabToCate(intent, context, 2);
            return true;
        });
        register("category_list", (context, uri, intent) -> {
            if (TextUtils.isEmpty(uri.getQueryParameter("cat_id"))) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.category.DmnCategoryGoodsListActivity.class
                    : com.zalmetra.mobileshop.biz.category.CategoryGoodsListActivity.class);
            intent.putExtra("cat_name", uri.getQueryParameter("cat_name"));
            intent.putExtra("cat_id", uri.getQueryParameter("cat_id"));
            context.startActivity(intent);
            return true;
        });
        register("brand_list", (context, uri, intent) -> {
            com.zalmetra.mobileshop.biz.search.protocol.Filter filter = new com.zalmetra.mobileshop.biz.search.protocol.Filter();
            filter.brand = uri.getQueryParameter("brand_id");
            intent.setClass(context, com.zalmetra.mobileshop.biz.search.goodslist.GoodsListActivity.class);
            intent.putExtra("title", uri.getQueryParameter("brand_name"));
            intent.putExtra("filter", filter);
            context.startActivity(intent);
            return true;
        });
        register("brand_detail", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.brand.BrandDetailActivityV2.class);
            intent.putExtra("brand_id", uri.getQueryParameter("brand_id"));
            intent.putExtra("shop_id", uri.getQueryParameter("shop_id"));
            context.startActivity(intent);
            return true;
        });
        register("seckill", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.seckill.TodaySaleActivity.class);
            intent.putExtra("goods_id", uri.getQueryParameter("goods_id"));
            intent.putExtra("act_id", uri.getQueryParameter("act_id"));
            intent.putExtra("seckill_card_id", uri.getQueryParameter("seckill_card_id"));
            context.startActivity(intent);
            return true;
        });
        register("magazine", (context, uri, intent) -> {
            String magazineId = uri.getQueryParameter("magazine_id");
            if (TextUtils.isEmpty(magazineId)) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.magazine.MagazineGoodsActivity.class);
            intent.putExtra("magazine_id", magazineId);
            intent.putExtra("good_id", uri.getQueryParameter("goods_id"));
            context.startActivity(intent);
            return true;
        });
        register("selected", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.rank.RankBoardActivity.class);
            intent.putExtra("selected_id", uri.getQueryParameter("selected_id"));
            context.startActivity(intent);
            return true;
        });
        register("selectedList", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.rank.RankBoardListActivity.class);
            intent.putExtra("cat_id", uri.getQueryParameter("cat_id"));
            context.startActivity(intent);
            return true;
        });
        // community, forum_topic, forum_topic_post, publish
        register("community", (context, uri, intent) -> {
            // the community tab of the main screen
            com.zalmetra.component.util.ActivityUtils.openMainTab(intent, context, 2);
            return true;
        });
        register("forum_topic", (context, uri, intent) -> {
            String topicId = uri.getQueryParameter("topic_id");
            if (TextUtils.isEmpty(topicId)) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.community.TopicDetailActivity.class);
            intent.putExtra("topic_id", topicId);
            context.startActivity(intent);
            return true;
        });
        register("forum_topic_post", (context, uri, intent) -> {
            String postId = uri.getQueryParameter("post_id");
            if (TextUtils.isEmpty(postId)) {
                return false;
            }
            intent.setClass(context, com.zalmetra.mobileshop.biz.community.DiaryDetailActivity.class);
            intent.putExtra("diary_id", postId);
            context.startActivity(intent);
            return true;
        });
        register("publish", (context, uri, intent) -> {
            // a new post: the photo picker for the topic (topic_id) and the goods the link
            // describes (goods_id, goods_name, final_price, goods_img, brand_name); the first
            // time, the publishing guide comes first and opens the picker
            String topicId = uri.getQueryParameter("topic_id");
            String goodsId = uri.getQueryParameter("goods_id");
            com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods = null;
            if (!TextUtils.isEmpty(goodsId)) {
                goods = new com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods();
                goods.goodsId = goodsId;
                goods.goodsName = uri.getQueryParameter("goods_name");
                goods.finalPrice = uri.getQueryParameter("final_price");
                goods.brandName = uri.getQueryParameter("brand_name");
                String goodsImg = uri.getQueryParameter("goods_img");
                if (!TextUtils.isEmpty(goodsImg)) {
                    goods.photo.url = goodsImg;
                    goods.photo.imgSmall = goodsImg;
                }
            }
            boolean firstTime = app.util3.DisplayOptionPrefs.getBoolean2("is_first_publish_diary", true);
            intent.setClass(context, firstTime ? com.zalmetra.mobileshop.biz.community.DiaryPublishGuideActivity.class
                    : com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity.class);
            if (!TextUtils.isEmpty(topicId)) {
                intent.putExtra("topic_id", topicId);
            }
            if (goods != null) {
                intent.putExtra("goods", goods);
            }
            context.startActivity(intent);
            if (firstTime) {
                app.util3.DisplayOptionPrefs.putBoolean2("is_first_publish_diary", false);
            }
            return true;
        });
        // share, invite_friends, customer_service, alert, click, starcall, wx_mini_program
        register("share", (context, uri, intent) -> {
            // the share sheet of a link (fullscreen=1 asked for the old full-screen sheet, which
            // the current generation does not have: the half screen serves both)
            com.zalmetra.mobileshop.biz.share.protocol.Share share = new com.zalmetra.mobileshop.biz.share.protocol.Share();
            share.title = uri.getQueryParameter("title");
            share.url = uri.getQueryParameter("url");
            share.shareUrl = share.url;
            share.link = share.url;
            share.imgUrl = uri.getQueryParameter("thumb");
            share.desc = uri.getQueryParameter("desc");
            share.mpThumb = uri.getQueryParameter("mp_thumb");
            share.thumbUrl = share.mpThumb;
            share.mpUrl = uri.getQueryParameter("mp_url");
            share.activitySrc = uri.getQueryParameter("activity_src");
            share.type = com.zalmetra.mobileshop.biz.share.protocol.Share.ShareType.fromString(uri.getQueryParameter("type"));
            intent.setClass(context, com.zalmetra.mobileshop.biz.share.ui.ShareHalfScreenActivity.class);
            intent.putExtra("share", share);
            context.startActivity(intent);
            return true;
        });
        register("invite_friends", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.share.invite.InviteShareActivity.class);
            context.startActivity(intent);
            return true;
        });
        register("customer_service", (context, uri, intent) -> {
            // extra: a JSON object whose keys go to the chat (content: the text sent once a staff
            // member is connected); without it, or when it is no JSON object, the chat opens plain
            java.util.HashMap<String, String> map = null;
            String extra = uri.getQueryParameter("extra");
            if (!TextUtils.isEmpty(extra)) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(extra);
                    map = new java.util.HashMap<>();
                    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, json.optString(key));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            com.zalmetra.component.util.ActivityUtils.openConsumerServiceActivity(context, map);
            return true;
        });
        register("alert", (context, uri, intent) -> {
            com.zalmetra.mobileshop.biz.popup.protocol.Alert alert = new com.zalmetra.mobileshop.biz.popup.protocol.Alert();
            alert.type = uri.getQueryParameter("type");
            alert.avatar = uri.getQueryParameter("icon");
            if (alert.avatar == null) {
                alert.avatar = "";
            }
            alert.content = uri.getQueryParameter("desc");
            alert.leftText = uri.getQueryParameter("left_button");
            alert.leftAction = uri.getQueryParameter("left_button_action");
            alert.rightText = uri.getQueryParameter("right_button");
            alert.rightAction = uri.getQueryParameter("right_button_action");
            alert.inviter = uri.getQueryParameter("code");
            intent.setClass(context, com.zalmetra.mobileshop.biz.popup.AlertActivity.class);
            intent.putExtra("alert", alert);
            context.startActivity(intent);
            return true;
        });
        register("click", (context, uri, intent) -> {
            // Activity.click with the link's arguments (signed in first where they need it); the
            // link that the server answers opens
            ClickUriRouter.dispatchClick(context, uri.toString(), null, null,
                    new app.net.callback.TaskCallback<android.util.Pair<String, Boolean>>() {
                        @Override
                        public void onResult(String method, boolean isCache, android.util.Pair<String, Boolean> result) {
                            openLink(context, result.first);
                        }

                        @Override
                        public void onMessage(String method, notice.RequestError error) {
                        }
                    });
            return true;
        });
        register("starcall", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.starweb.StarWebActivity.class);
            intent.putExtra("url", uri.getQueryParameter("url"));
            context.startActivity(intent);
            return true;
        });
        register("wx_mini_program", (context, uri, intent) -> {
            // type: the mini program's version (0 release); not a number counts as 0
            int type;
            try {
                type = Integer.parseInt(uri.getQueryParameter("type"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            share.wechat.WeChatShareHelper.getInstance(context).launchMiniProgram(null, uri.getQueryParameter("path"), type);
            return true;
        });

        // cart, coudan, coudan_activity, pay
        register("cart", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.cart.DmnShoppingCartActivity.class
                    : com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity.class);
            context.startActivity(intent);
            return true;
        });
        register("coudan", (context, uri, intent) -> {
            // the legacy branch's arguments; the screen also sends them to Cart.couDan (action_map)
            intent.setClass(context, com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn() ? com.zalmetra.international.coudan.DmnCouDanActivity.class
                    : com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.CouDanActivity.class);
            intent.putExtra("house_id", uri.getQueryParameter("house_id"));
            intent.putExtra("type", uri.getQueryParameter("type"));
            try {
                intent.putExtra("total_price", Float.parseFloat(uri.getQueryParameter("total_price")));
                intent.putExtra("diff_price", Float.parseFloat(uri.getQueryParameter("diff_price")));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            intent.putExtra("user_coupon_id", uri.getQueryParameter("user_coupon_id"));
            intent.putExtra("price_range_id", uri.getQueryParameter("price_range_id"));
            intent.putExtra("action_map", queryMap(uri, "house_id", "type", "total_price", "diff_price",
                    "user_coupon_id", "price_range_id"));
            context.startActivity(intent);
            return true;
        });
        register("coudan_activity", (context, uri, intent) -> {
            intent.setClass(context, com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.ActCouDanActivity.class);
            intent.putExtra("house_id", uri.getQueryParameter("house_id"));
            intent.putExtra("activity_id", uri.getQueryParameter("activity_id"));
            intent.putExtra("action_map", queryMap(uri, "house_id", "activity_id"));
            context.startActivity(intent);
            return true;
        });
        register("pay", (context, uri, intent) -> {
            // signed in: checkout of the link's goods (pay_src "purchase") or of the given
            // pay_src and attach_info; otherwise sign-in (register source 26, as the legacy table)
            if (!app.login.listeners.UserSession.isLoggedIn()) {
                com.zalmetra.component.util.ActivityUtils.startUniversalLoginActivity(context, 26);
                return true;
            }
            String paySrc = uri.getQueryParameter("pay_src");
            if (TextUtils.isEmpty(paySrc)) {
                int count = 1;
                try {
                    count = Integer.parseInt(uri.getQueryParameter("goods_count"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                com.zalmetra.component.util.ActivityUtils.startCheckActivity(context, uri.getQueryParameter("goods_id"), null, count, null);
                return true;
            }
            if (com.zalmetra.mobileshop.biz.config.DmnHelper.hasDmn()) {
                intent.setClass(context, com.zalmetra.international.order.DmnCheckOutActivity.class);
            } else if (app.config.AppConfig.isFreeTaxActive()) {
                intent.setClass(context, com.zalmetra.mobileshop.biz.checkout.PopCheckOutActivity.class);
            } else {
                intent.setClass(context, com.zalmetra.mobileshop.biz.checkout.CheckOutActivity.class);
            }
            intent.putExtra("attach_info", uri.getQueryParameter("attach_info"));
            intent.putExtra("pay_src", paySrc);
            context.startActivity(intent);
            return true;
        });

        // main
        register("main", (context, uri, intent) -> {
            // the main screen on the tab of the link's index (0 when it has none or a bad one)
            int index = 0;
            try {
                index = Integer.parseInt(uri.getQueryParameter("index"));
            } catch (NumberFormatException e) {
                // keeps the first tab
            }
            com.zalmetra.component.util.ActivityUtils.openMainTabWithIndex(intent, context, index);
            return true;
        });
    }

    /**
     * The pop-up sign-in (loginTab 1) or sign-up (0) of the legacy table, from register source 26
     * with the link's loc as track_loc.
     */
    private static boolean openLoginRegister(Context context, Uri uri, Intent intent, int loginTab) {
        intent.setClass(context, com.zalmetra.mobileshop.biz.account.session.PopLoginRegisterActivity.class);
        intent.putExtra("login_tab", loginTab);
        intent.putExtra("from", com.zalmetra.mobileshop.biz.analysis.Analysis.Register.ofSource(26));
        String loc = uri.getQueryParameter("loc");
        if (!TextUtils.isEmpty(loc)) {
            intent.putExtra("track_loc", loc);
        }
        context.startActivity(intent);
        return true;
    }

    /** A user's page or list, for the link's user_id under the extra the screen reads. */
    private static boolean openUserPage(Context context, Uri uri, Intent intent, Class<?> screen, String extra) {
        String userId = uri.getQueryParameter("user_id");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        intent.setClass(context, screen);
        intent.putExtra(extra, userId);
        context.startActivity(intent);
        return true;
    }

    private SchemeRouter() {
    }

    /**
     * Adds or replaces the route of a page.
     */
    public static void register(String page, Route route) {
        ROUTES.put(page, route);
    }

    public static boolean hasRoute(String page) {
        return page != null && ROUTES.containsKey(page);
    }

    /**
     * Opens a link (app link or web link); false when it is empty, unknown or not routable.
     */
    public static boolean openLink(Context context, String url) {
        return openUrl(context, url, false, null);
    }

    public static boolean open(Context context, String url) {
        return openUrl(context, url, false, null);
    }

    public static boolean route(Context context, String url) {
        return openUrl(context, url, false, null);
    }

    /**
     * Opens a link on behalf of a card or screen whose source string goes into the cardSrc extra.
     */
    public static boolean openLinkWithSource(Context context, String url, String source) {
        return openUrl(context, url, false, source);
    }

    public static boolean route(Context context, String url, String source) {
        return openUrl(context, url, false, source);
    }

    public static boolean routeWithSource(Context context, String url, String source) {
        return openUrl(context, url, false, source);
    }

    public static boolean openWithExtras(Context context, String url, String source) {
        return openUrl(context, url, false, source);
    }

    public static boolean openLinkNewTask(Context context, String url, boolean newTask, String source) {
        return openUrl(context, url, newTask, source);
    }

    /**
     * Opens a link whose screen leaves towards the bottom edge when fromBottom is set, and
     * slides it in from there when the caller is an Activity.
     */
    public static boolean openLinkFromBottom(Context context, String url, boolean fromBottom) {
        Uri uri = toAppUri(url);
        if (uri == null) {
            return false;
        }
        Intent intent = newIntent(context, uri, false, null);
        intent.putExtra(EXTRA_EXIT_FROM_BOTTOM, fromBottom);
        boolean opened = dispatch(context, uri, intent);
        if (opened && fromBottom && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim);
        }
        return opened;
    }

    /**
     * Handles an app link only (a web view lets web links load in place); false when the link is
     * not an app link or its page is unknown.
     */
    public static boolean handle(Context context, String url) {
        if (getMallPage(url) == null) {
            return false;
        }
        return openUrl(context, url, false, null);
    }

    /**
     * Opens a link: an app link goes to its page's route, a web link to the route "http".
     *
     * @param newTask starts the screen in a new task (always so without an Activity)
     * @param source  the source string put into the cardSrc extra, or null
     */
    public static boolean openUrl(Context context, String url, boolean newTask, String source) {
        if (context == null) {
            return false;
        }
        Uri uri = toAppUri(url);
        if (uri == null) {
            return false;
        }
        return dispatch(context, uri, newIntent(context, uri, newTask, source));
    }

    /**
     * The page of an app link (zalmetra://mall/goods_detail?goods_id=1 gives "goods_detail"), null
     * for anything else.
     */
    public static String getMallPage(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) {
            return null;
        }
        String page = uri.getLastPathSegment();
        return TextUtils.isEmpty(page) ? null : page;
    }

    public static String getAction(String url) {
        return getMallPage(url);
    }

    /**
     * Adds the tracking arguments ll and lr to a link, keeping the ones it has.
     */
    public static String appendSource(String url, String ll, String lr) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (!TextUtils.isEmpty(ll) && uri.getQueryParameter("ll") == null) {
            builder.appendQueryParameter("ll", ll);
        }
        if (!TextUtils.isEmpty(lr) && uri.getQueryParameter("lr") == null) {
            builder.appendQueryParameter("lr", lr);
        }
        return builder.build().toString();
    }

    public static String appendParams(String url, String ll, String lr) {
        return appendSource(url, ll, lr);
    }

    /**
     * The app link for a link: an app link as it is, a web link as zalmetra://mall/http?url=...,
     * null for anything else.
     */
    private static Uri toAppUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String link = url.trim();
        if (getMallPage(link) != null) {
            return Uri.parse(link);
        }
        String lower = link.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath("http")
                    .appendQueryParameter("url", link).build();
        }
        return null;
    }

    /** The link's arguments of the given names that it has, as a screen's request arguments. */
    private static HashMap<String, String> queryMap(Uri uri, String... names) {
        HashMap<String, String> map = new HashMap<>();
        for (String name : names) {
            String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static Intent newIntent(Context context, Uri uri, boolean newTask, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String loc = uri.getQueryParameter("loc");
        String ll = uri.getQueryParameter("ll");
        String lr = uri.getQueryParameter("lr");
        if (!TextUtils.isEmpty(loc)) {
            intent.putExtra("track_loc", loc);
        }
        if (!TextUtils.isEmpty(ll)) {
            intent.putExtra("ll", ll);
        }
        if (!TextUtils.isEmpty(lr)) {
            intent.putExtra("lr", lr);
        }
        Function<String, HashMap<String, String>> parser = sourceParser;
        if (!TextUtils.isEmpty(source) && parser != null) {
            HashMap<String, String> cardSrc = parser.apply(source);
            if (cardSrc != null && !cardSrc.isEmpty()) {
                intent.putExtra("cardSrc", cardSrc);
            }
        }
        intent.putExtra("is_from_action", true);
        return intent;
    }

    private static boolean dispatch(Context context, Uri uri, Intent intent) {
        Route route = ROUTES.get(uri.getLastPathSegment());
        if (route == null) {
            return false;
        }
        return route.open(context, uri, intent);
    }
}
