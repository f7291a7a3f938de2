/*
 * Client for recommendation and page-card endpoints. Each method builds an ApiRequest for a server
 * method, adds paging or id parameters, and queues it with enqueue2. An anonymous onParsed turns
 * the reply's "data" into page cards, search results, a menu list or raw JSON and reports it with
 * notifySuccess. The two paged feeds report a pair of the page number the server returned and the
 * card list. fetchPageCard is the only method that passes a missing "data" on as an error.
 */
package recommend;

import android.content.Context;
import android.util.Pair;

import app.card.PageCard;
import app.comment.SearchResultData;
import app.home.block.ArticleBlock;
import app.home.block.BrandModule;
import app.home.block.GoodsVideoBlock;
import app.home.block.MenuListBlock;
import app.home.block.PainSpotModule;
import app.home.block.PostModule;
import app.net.callback.TaskCallback;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

public class RecommendApi extends ApiClient {
    public RecommendApi(Context context) {
        super(context);
    }

    public void fetchIndexBottom(String listId, final int page, TaskCallback<Pair<Integer, List<PageCard>>> callback) {
        ApiRequest<Pair<Integer, List<PageCard>>> request = new ApiRequest<Pair<Integer, List<PageCard>>>("Recommend.getIndexBottom", callback) {
            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                final JSONObject d = json.optJSONObject("data");
                if (d != null) {
                    // outPage comes from the reply rather than the requested page, and reads as 0
                    // when missing.
                    int outPage = d.optInt("page");
                    JSONArray recommendList = d.optJSONArray("recommends");
                    ArrayList<PageCard> cardList = new ArrayList<>();
                    // A null or missing "recommends" array ends the loop at once, so an empty card
                    // list is still reported.
                    for (int i=0; recommendList != null && i<recommendList.length(); i++) {
                        JSONObject item = recommendList.optJSONObject(i);
                        if (item != null) {
                            String type = item.optString("type");
                            JSONObject data = item.optJSONObject("data");
                            // optString returns an empty string for a missing type, which falls to
                            // default and drops the item.
                            switch (type) {
                                // For pain_spot, brand, post and article, the info object exists
                                // only when "data" is an object, so items without data add no
                                // card.
                                case "pain_spot":
                                    PainSpotModule painSpot = null;
                                    PainSpotInfo painSpotInfo = null;
                                    if (data != null) {
                                        painSpotInfo = new PainSpotInfo();
                                        painSpotInfo.updateFromJson(data);
                                    }

                                    if (painSpotInfo != null) {
                                        painSpot = new PainSpotModule();
                                        painSpot.setPainSpot(painSpotInfo);
                                        cardList.add(painSpot);
                                    }
                                    break;

                                case "brand":
                                    BrandModule brand = null;
                                    BrandModule.BrandInfo brandInfo = null;
                                    if (data != null) {
                                        brandInfo = new BrandModule.BrandInfo();
                                        brandInfo.fromJson(data);
                                    }

                                    if (brandInfo != null) {
                                        brand = new BrandModule();
                                        brand.setBrandInfo(brandInfo);
                                        cardList.add(brand);
                                    }
                                    break;

                                case "post":
                                    PostModule post = null;
                                    PostModule.PostInfo postInfo = null;
                                    if (data != null) {
                                        postInfo = new PostModule.PostInfo();
                                        postInfo.fromJson(data);
                                    }

                                    if (postInfo != null) {
                                        post = new PostModule();
                                        post.setPostInfo(postInfo);
                                        cardList.add(post);
                                    }
                                    break;

                                case "article":
                                    ArticleBlock article = null;
                                    ArticleBlock.Article articleInfo = null;
                                    if (data != null) {
                                        articleInfo = new ArticleBlock.Article();
                                        articleInfo.parse(data);
                                    }

                                    if (articleInfo != null) {
                                        article = new ArticleBlock();
                                        article.setArticle(articleInfo);
                                        cardList.add(article);
                                    }
                                    break;

                                case "goods":
                                    GoodsVideoBlock goods = null;
                                    SimpleGoods goodsInfo = null;
                                    if (data != null) {
                                        goodsInfo = new SimpleGoods();
                                        goodsInfo.fromJson(data);
                                        goods = new GoodsVideoBlock();
                                        goods.setGoods(goodsInfo);
                                        // Goods cards here also read video info from the same data
                                        // object, which fetchGoodsRecommend does not do.
                                        goods.parseVideoInfo(data);
                                        cardList.add(goods);
                                    }
                                    break;

                                // Unrecognized types are skipped, so the list holds only the five
                                // known card kinds.
                                default:
                                    break;
                            }
                        }
                    }
                    notifySuccess(new Pair<>(outPage, cardList), isCache);
                }
            }
        };
        // The page number goes in with addParam, while the list id is sent as the "params" extra.
        request.addParam("page", page);
        request.putExtra("params", listId);
        enqueue2(request);
    }

    public void fetchRecommendTab(final int type, TaskCallback<SearchResultData> callback) {
        // Types 1, 2 and 3 pick the me, cart and order-detail endpoints; any other value leaves
        // the method name empty.
        String method = type == 1 ? "Recommend.getMeV2" : type == 2 ? "Recommend.getCartV2" : type == 3 ? "Recommend.getOrderDetailV2" : "";
        enqueue2(new ApiRequest<SearchResultData>(method, callback) {
            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                final JSONObject resp = json.optJSONObject("data");
                // Without a "data" object nothing is reported from here.
                if (resp != null) {
                    final SearchResultData searchResultData = new SearchResultData();
                    searchResultData.parseJson(resp);
                    notifySuccess(searchResultData, isCache);
                }
            }
        });
    }

    public void fetchPageCard(PageCard pageCard, TaskCallback<JSONObject> callback) {
        ApiRequest<JSONObject> request = new ApiRequest<JSONObject>("PageCard.getPageCard", callback) {

            @Override
            protected void onParsed(JSONObject obj, boolean isCache, RequestError error) {
                JSONObject o = obj.optJSONObject("data");
                if (o != null) {
                    // isCache is always reported as false here, whatever the reply's flag says.
                    notifySuccess(o, false);
                } else {
                    // A missing "data" forwards the parse error through dispatchResult instead of
                    // reporting success.
                    dispatchResult(error);
                }
            }
        };
        // The request id is set first, but with an empty cardId the method returns before
        // enqueue2, so no request is sent and the callback is never called.
        request.setRequestId(pageCard.recommendParams);
        if (StringUtils.isEmpty(pageCard.cardId)) {
            return;
        }
        request.putParam("page_card_id", pageCard.cardId);
        request.putParam("recommend_params", pageCard.recommendParams);
        enqueue2(request);
    }

    public void fetchPageCardNavList(String pageCardId, TaskCallback<MenuListBlock> callback) {
        ApiRequest<MenuListBlock> request = new ApiRequest<MenuListBlock>("PageCard.getPageCardRecommendNavListByPageId", callback) {
            @Override
            protected void onParsed(JSONObject obj, boolean isCache, RequestError error) {
                JSONObject o = obj.optJSONObject("data");
                // A MenuListBlock is always reported, left unparsed when "data" is missing, so
                // callers get an empty block rather than an error.
                MenuListBlock menuList = new MenuListBlock();
                if (o != null) {
                    menuList.parseFromJson(o);
                }
                notifySuccess(menuList, false);
            }
        };
        request.putParam("page_id", pageCardId);
        enqueue2(request);
    }

    public void fetchGoodsRecommend(String listId, final int page, TaskCallback<Pair<Integer, List<PageCard>>> callback) {
        // Same endpoint and parameters as fetchIndexBottom, but only goods items are kept and no
        // video info is parsed.
        ApiRequest<Pair<Integer, List<PageCard>>> request = new ApiRequest<Pair<Integer, List<PageCard>>>("Recommend.getIndexBottom", callback) {
            @Override
            public void onParsed(JSONObject json, boolean isCache, RequestError requestError) {
                final JSONObject d = json.optJSONObject("data");
                if (d != null) {
                    int outPage = d.optInt("page");
                    JSONArray recommendList = d.optJSONArray("recommends");
                    ArrayList<PageCard> cardList = new ArrayList<>();
                    for (int i=0; recommendList != null && i<recommendList.length(); i++) {
                        JSONObject item = recommendList.optJSONObject(i);
                        if (item != null) {
                            String type = item.optString("type");
                            JSONObject data = item.optJSONObject("data");
                            GoodsVideoBlock goods = null;
                            SimpleGoods goodsInfo = null;
                            // Writing "goods".equals(type) keeps a missing or empty type from
                            // matching; every other type yields no card.
                            if ("goods".equals(type) && data != null) {
                                goodsInfo = new SimpleGoods();
                                goodsInfo.fromJson(data);
                                goods = new GoodsVideoBlock();
                                goods.setGoods(goodsInfo);
                            }
                            if (goods != null) {
                                cardList.add(goods);
                            }
                        }
                    }
                    notifySuccess(new Pair<>(outPage, cardList), isCache);
                }
            }
        };
        // Paging is the same as in fetchIndexBottom: the page goes in with addParam and the list
        // id goes in as the "params" extra.
        request.addParam("page", page);
        request.putExtra("params", listId);
        enqueue2(request);
    }
}
