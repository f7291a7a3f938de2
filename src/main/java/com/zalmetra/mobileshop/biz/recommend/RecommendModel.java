/*
 * Loads recommendation content for several screens. loadRecommend picks an endpoint from a numeric
 * scene and parses the data object into a RecommendBundle. getIndexBottom pages through a mixed
 * feed and turns each typed entry into the matching CardItem subclass, and loadPageCard fetches
 * the raw data object for one page card. Each method builds an ApiRequest whose onSuccess converts
 * the JSON and reports it through onResult, then passes the request to enqueue. None of them keeps
 * state between calls.
 */
package com.zalmetra.mobileshop.biz.recommend;

import android.content.Context;
import android.util.Pair;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.util.Strings;
import com.zalmetra.mobileshop.biz.cardlist.module.CardItem;
import com.zalmetra.mobileshop.biz.cardlist.module.card.ArticleCard;
import com.zalmetra.mobileshop.biz.cardlist.module.card.BrandCard;
import com.zalmetra.mobileshop.biz.cardlist.module.card.GoodsCard;
import com.zalmetra.mobileshop.biz.cardlist.module.card.PainSpotCard;
import com.zalmetra.mobileshop.biz.cardlist.module.card.PostCard;
import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.RecommendBundle;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendModel extends BaseModel {
    public RecommendModel(Context context) {
        super(context);
    }

    public final void loadRecommend(final int scene, BannerView.Callback<RecommendBundle> callback) {
        String apiName = "";
        // Scenes 1, 2 and 3 each map to one endpoint; for example, scene 2 requests
        // Recommend.getCartV2. The scene is used for nothing else.
        if (scene == 1) {
            apiName = "Recommend.getMeV2";
        } else if (scene == 2) {
            apiName = "Recommend.getCartV2";
        } else if (scene == 3) {
            apiName = "Recommend.getOrderDetailV2";
        }
        enqueue(new ApiRequest<RecommendBundle>(apiName, callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                JSONObject data = json.optJSONObject("data");
                // onResult is called only when data is an object, so a success response without it
                // produces no result from this method.
                if (data != null) {
                    RecommendBundle recommendBundle = new RecommendBundle();
                    recommendBundle.parse(data);
                    onResult(recommendBundle, false);
                }
            }
        });
    }

    public final void getIndexBottom(int page, BannerView.Callback<Pair<Integer, List<CardItem>>> callback) {
        ApiRequest request = new ApiRequest<Pair<Integer, List<CardItem>>>("Recommend.getIndexBottom", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                CardItem cardItem;
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The page in the result comes from the response, not from the request
                    // argument, and optInt gives 0 when it is absent.
                    int pageIndex = data.optInt("page");
                    JSONArray array = data.optJSONArray("recommends");
                    ArrayList list = new ArrayList();
                    // The null check on array is part of the loop condition, so a missing
                    // recommends field gives an empty list but still reports the page.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            String type = item.optString("type");
                            JSONObject itemData = item.optJSONObject("data");
                            // cardItem is reset for every entry so that the card from the previous
                            // entry is never added a second time.
                            cardItem = null;
                            // Each known type maps to one card class. An unknown type, or a type
                            // whose data cannot be parsed, leaves cardItem null and the entry is
                            // dropped. For example, entries of type goods, video and post with
                            // valid data yield two cards, a GoodsCard and then a PostCard, in feed
                            // order.
                            switch (type) {
                                case "goods":
                                    // Goods is the only case that checks itemData itself before
                                    // parsing. The other cases pass itemData to their parser
                                    // unchanged and keep a card only when the parser returns
                                    // non-null.
                                    if (itemData != null) {
                                        SimpleGoods simpleGoods = new SimpleGoods();
                                        simpleGoods.parse(itemData);
                                        GoodsCard goodsCard = new GoodsCard();
                                        goodsCard.setGoods(simpleGoods);
                                        cardItem = goodsCard;
                                        break;
                                    } else {
                                        cardItem = null;
                                        break;
                                    }
                                case "post":
                                    PostCard.PostInfo postInfo = PostCard.PostInfo.parser.parse(itemData);
                                    if (postInfo != null) {
                                        PostCard postCard = new PostCard();
                                        postCard.setInfo(postInfo);
                                        cardItem = postCard;
                                        break;
                                    } else {
                                        cardItem = null;
                                        break;
                                    }
                                case "brand":
                                    BrandCard.BrandInfo brandInfo = BrandCard.BrandInfo.parser.parse(itemData);
                                    if (brandInfo != null) {
                                        BrandCard brandCard = new BrandCard();
                                        brandCard.setInfo(brandInfo);
                                        cardItem = brandCard;
                                        break;
                                    } else {
                                        cardItem = null;
                                        break;
                                    }
                                case "article":
                                    ArticleCard.ArticleInfo articleInfo = ArticleCard.ArticleInfo.parser.parse(itemData);
                                    if (articleInfo != null) {
                                        ArticleCard articleCard = new ArticleCard();
                                        articleCard.setInfo(articleInfo);
                                        cardItem = articleCard;
                                        break;
                                    } else {
                                        cardItem = null;
                                        break;
                                    }
                                case "pain_spot":
                                    PainSpotInfo painSpotInfo = PainSpotInfo.parse(itemData);
                                    if (painSpotInfo != null) {
                                        PainSpotCard painSpotCard = new PainSpotCard();
                                        painSpotCard.setInfo(painSpotInfo);
                                        cardItem = painSpotCard;
                                        break;
                                    } else {
                                        cardItem = null;
                                        break;
                                    }
                                default:
                                    cardItem = null;
                                    break;
                            }
                            if (cardItem != null) {
                                list.add(cardItem);
                            }
                        }
                    }
                    // The raw list and Pair are unchecked, but the list holds only the CardItem
                    // instances built above.
                    onResult(new Pair(Integer.valueOf(pageIndex), list), false);
                }
            }
        };
        // The request sends the caller's page as an int parameter, while the callback receives the
        // page value echoed in the response.
        request.addParam("page", page);
        enqueue(request);
    }

    public final void loadPageCard(CardItem cardItem, BannerView.Callback<JSONObject> callback) {
        ApiRequest request = new ApiRequest<JSONObject>("PageCard.getPageCard", callback) {

            @Override
            protected final void onSuccess(JSONObject json, ApiResult apiResult) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    onResult(data, false);
                } else {
                    // A success response without a data object is reported through onError with
                    // ApiResult.unknownError() instead of passing a null result.
                    onError(ApiResult.unknownError());
                }
            }
        };
        // setExtra runs before the page-card check, so the extra is set even on a request that is
        // then never sent.
        request.setExtra(cardItem.recommendParams);
        // Without a page card id the request is never enqueued, and this method never invokes the
        // callback.
        if (!Strings.isEmpty(cardItem.pageCardId)) {
            request.addParam("page_card_id", cardItem.pageCardId);
            request.addParam("recommend_params", cardItem.recommendParams);
            enqueue(request);
        }
    }
}
