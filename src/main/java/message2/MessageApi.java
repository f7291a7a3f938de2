/*
 * Client for the message-centre endpoints. Each method builds an ApiRequest named by a server
 * method string, adds any request values and hands it to the inherited enqueue2. Each request's
 * anonymous onParsed turns the JSON reply into model objects and reports them through
 * notifySuccess, passing isFromCache through unchanged. The list parsers share one pattern: a
 * missing data object or list gives an empty result rather than a failure. Each element is fetched
 * with optJSONObject, which yields null for a non-object entry, before it reaches the model's
 * parse.
 */
package message2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ui.progress.LoadingDialog;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import messagecenter.CategoryItem;
import entity.CommentMessage;
import messagemodel.ArrivalGoodsMessage;
import entity.NewGoodsMessage;
import messagemodel.MessageListData;
import entity.PraiseItem;
import entity.SystemMessage;
import entity.FansMessage;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageApi extends ApiClient {
    public MessageApi(Context context) {
        super(context);
    }

    /**
     * 获取消息中心
     */
    public void getMessageCenter(TaskCallback<MessageListData> taskListener) {
        // Reads two arrays from data into one MessageListData: category_message into
        // categoryMessages and message_list into messageList, both parsed as CategoryItem. Either
        // array may be absent on its own, and the other is still read.
        enqueue2(new ApiRequest<MessageListData>("Message.getMessageCenter", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                MessageListData result = new MessageListData();
                JSONObject jsonData = json.optJSONObject("data");
                // Without a data object, the result is still delivered, holding whatever a new
                // MessageListData starts with.
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("category_message");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jd = jsonArray.optJSONObject(i);
                            CategoryItem item = new CategoryItem();
                            item.parse(jd);
                            result.categoryMessages.add(item);
                        }
                    }

                    // The second array reuses the jsonArray variable because the first array is
                    // fully consumed by this point.
                    jsonArray = jsonData.optJSONArray("message_list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jd = jsonArray.optJSONObject(i);
                            CategoryItem item = new CategoryItem();
                            item.parse(jd);
                            result.messageList.add(item);
                        }
                    }
                }

                notifySuccess(result, isFromCache);
            }
        });
    }

    /**
     * 拉取新消息
     */
    public void getNewMessage(TaskCallback<Object[]> taskListener) {
        // Delivers a two-slot array rather than a typed object. Slot 0 is the List<CategoryItem>
        // from message_list and slot 1 is the message_count string, so callers must cast by
        // position.
        enqueue2(new ApiRequest<Object[]>("Message.getNewMessage", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<CategoryItem> result = new ArrayList<>();
                JSONObject jsonData = json.optJSONObject("data");
                // Starts empty so slot 1 is an empty string when data is missing. optString also
                // gives an empty string for an absent key and turns a numeric count into text,
                // e.g. 3 becomes "3".
                String messageCount = "";
                if (jsonData != null) {
                    JSONArray jsonArray = jsonData.optJSONArray("message_list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jd = jsonArray.optJSONObject(i);
                            CategoryItem item = new CategoryItem();
                            item.parse(jd);
                            result.add(item);
                        }
                    }
                    messageCount = jsonData.optString("message_count");
                }
                Object[] objects = new Object[2];
                objects[0] = result;
                objects[1] = messageCount;
                notifySuccess(objects, isFromCache);
            }
        });
    }


    /**
     * 获取社区消息
     */
    public void getCommunityList(TaskCallback<List<CategoryItem>> taskListener) {
        enqueue2(new ApiRequest<List<CategoryItem>>("Message.getCommunityListType", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<CategoryItem> list = new ArrayList<>();
                // Unlike the other parsers, this reply's data is itself the array, not an object
                // wrapping a list.
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        CategoryItem message = new CategoryItem();
                        message.parse(jsonObject);
                        list.add(message);
                    }
                }
                notifySuccess(list, isFromCache);

            }
        });
    }

    /**
     * 获取消息中心下的各个消息type下的分页消息
     */
    public void getListByCategory(String category, String pos, TaskCallback<Object[]> taskListener) {
        // Declared with the raw ApiRequest type, so the Object[] type argument is not checked
        // where the request is used below. The reply supplies one page of items and the cursor for
        // the next.
        ApiRequest request = new ApiRequest<Object[]>("Message.getListByCategroy", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<CategoryItem> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");

                // next stays empty when data or its pos key is missing, because optString returns
                // an empty string for an absent key. Callers therefore see an empty cursor rather
                // than null.
                String next = "";
                if (data != null) {
                    next = data.optString("pos");
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            CategoryItem section = new CategoryItem();
                            section.parse(jsonObject);
                            results.add(section);
                        }
                    }
                }

                // Same two-slot convention as getNewMessage: slot 0 holds the items and slot 1
                // holds the cursor to send back as pos for the following page.
                Object[] result = new Object[2];
                result[0] = results;
                result[1] = next;
                notifySuccess(result, isFromCache);


            }
        };
        // Both values are sent as given, even when empty, unlike the list methods below, which
        // leave out an empty pos.
        request.putParam("category", category);
        request.putParam("pos", pos);
        enqueue2(request);

    }


    /**
     * type = 1,系统消息列表
     */
    public void getSystemMessages(String pos, TaskCallback<List<SystemMessage>> taskListener) {
        // Fetches type 1 entries from the system-message endpoint and parses each list element as
        // a SystemMessage.
        ApiRequest<List<SystemMessage>> t = new ApiRequest<List<SystemMessage>>("Message.getSystemByUserId", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<SystemMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            SystemMessage send = new SystemMessage();
                            send.parse(jsonObject);
                            results.add(send);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        // The type goes in as an int through addParam, while pos goes through putParam. A null or
        // empty pos is left out entirely, so a first-page call can pass either.
        t.addParam("type", 1);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * type= 11的消息列表
     */
    public void getListByTypeEleven(String pos, TaskCallback<List<FansMessage>> taskListener) {
        // The methods for types 11 through 15 all call the same getListByTypeV2 endpoint. They
        // differ only in the type value sent and the model each entry is parsed into; here that
        // model is FansMessage.
        ApiRequest<List<FansMessage>> t = new ApiRequest<List<FansMessage>>("Message.getListByTypeV2", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<FansMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            FansMessage send = new FansMessage();
                            send.parse(jsonObject);
                            results.add(send);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        // This value alone tells this request apart from the type 12 to 15 calls on the same
        // endpoint.
        t.addParam("type", 11);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * type= 12的消息列表
     */
    public void getListByTypeTwelve(String pos, TaskCallback<List<messagemodel.CommentMessage>> taskListener) {
        // Written fully qualified because the imported entity CommentMessage, used by the type 15
        // method, has the same simple name as this messagemodel class.
        ApiRequest<List<messagemodel.CommentMessage>> t = new ApiRequest<List<messagemodel.CommentMessage>>("Message.getListByTypeV2", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<messagemodel.CommentMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            messagemodel.CommentMessage send = new messagemodel.CommentMessage();
                            send.parse(jsonObject);
                            results.add(send);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        // The type 12 value selects this list on the shared endpoint; pos is again sent only when
        // non-empty.
        t.addParam("type", 12);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * type= 13的消息列表
     */
    public void getListByTypeThirteen(String pos, TaskCallback<List<PraiseItem>> taskListener) {
        // Types 13 and 14 both parse entries as PraiseItem and differ only in the type value sent.
        ApiRequest<List<PraiseItem>> t = new ApiRequest<List<PraiseItem>>("Message.getListByTypeV2", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<PraiseItem> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            PraiseItem send = new PraiseItem();
                            send.parse(jsonObject);
                            results.add(send);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        // The type 13 value selects this list; an empty pos is left out as in the other paged
        // calls.
        t.addParam("type", 13);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * type= 14的消息列表
     */
    public void getListByTypeFourteen(String pos, TaskCallback<List<PraiseItem>> taskListener) {
        // Identical to the type 13 method apart from sending the type value 14.
        ApiRequest<List<PraiseItem>> t = new ApiRequest<List<PraiseItem>>("Message.getListByTypeV2", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<PraiseItem> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            PraiseItem send = new PraiseItem();
                            send.parse(jsonObject);
                            results.add(send);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        t.addParam("type", 14);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * type=15的消息列表
     */
    public void getListByType(String pos, TaskCallback<List<CommentMessage>> taskListener) {
        // Type 15 parses entries into the imported entity CommentMessage, not the messagemodel
        // class used for type 12.
        ApiRequest<List<CommentMessage>> t = new ApiRequest<List<CommentMessage>>("Message.getListByTypeV2", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                List<CommentMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            CommentMessage commentmessage = new CommentMessage();
                            commentmessage.parse(jsonObject);
                            results.add(commentmessage);
                        }
                    }
                }
                notifySuccess(results, isFromCache);
            }
        };
        // The type 15 value selects this list; pos is added only when non-empty.
        t.addParam("type", 15);
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }
        enqueue2(t);
    }


    /**
     * 最新商品
     */
    public void getGoodsNewList(String pos, TaskCallback<List<NewGoodsMessage>> taskListener) {
        // The reply is grouped by day. Each list entry holds on_sell_day and a goods_list, and the
        // groups are flattened into one list of NewGoodsMessage in server order.
        ApiRequest<List<NewGoodsMessage>> t = new ApiRequest<List<NewGoodsMessage>>("Message.getGoodsNewListByUserId", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {

                List<NewGoodsMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // Non-object groups and non-object goods are skipped here, whereas the
                            // other parsers pass every element to parse.
                            if (jsonObject != null) {
                                String onSellDay = jsonObject.optString("on_sell_day");
                                JSONArray jsonGoodsArray = jsonObject.optJSONArray("goods_list");
                                if (jsonGoodsArray != null) {
                                    for (int j = 0; j < jsonGoodsArray.length(); j++) {
                                        JSONObject jsonObjectGoods = jsonGoodsArray.optJSONObject(j);
                                        if (jsonObjectGoods != null) {
                                            NewGoodsMessage goodsMessage = new NewGoodsMessage();
                                            goodsMessage.parse(jsonObjectGoods);
                                            // Only index 0 of each group receives the day, so a
                                            // date appears once per group in the flat list.
                                            // Example: groups of 3 and 2 goods give 5 items with
                                            // sellDate set at positions 0 and 3. If a group's
                                            // element 0 is not an object, no item from that group
                                            // gets the day.
                                            if (j == 0)
                                                goodsMessage.sellDate = onSellDay;
                                            results.add(goodsMessage);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                notifySuccess(results, isFromCache);

            }
        };

        // No type parameter is sent for this endpoint; pos is added only when non-empty.
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }

        enqueue2(t);
    }


    /**
     * 商品到货
     */
    public void getGoodsArriveList(String pos, TaskCallback<List<ArrivalGoodsMessage>> taskListener) {
        // A flat list of ArrivalGoodsMessage. Unlike getGoodsNewList there is no grouping, and
        // elements reach parse without a null check.
        ApiRequest<List<ArrivalGoodsMessage>> t = new ApiRequest<List<ArrivalGoodsMessage>>("Message.getGoodsArriveListByUserId", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {

                List<ArrivalGoodsMessage> results = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            ArrivalGoodsMessage goodsMessage = new ArrivalGoodsMessage();
                            goodsMessage.parse(jsonObject);
                            results.add(goodsMessage);

                        }
                    }
                }

                notifySuccess(results, isFromCache);

            }
        };
        if (!TextUtils.isEmpty(pos)) {
            t.putParam("pos", pos);
        }

        enqueue2(t);
    }


    /**
     * 将某个消息类别下的消息全部设为已读
     *
     * @param type         消息类别
     */
    public void setReadByType(int type, TaskCallback<Boolean> taskListener) {
        // The reply body is not inspected: onParsed reports true for any reply that reaches it.
        ApiRequest<Boolean> t = new ApiRequest<Boolean>("Message.setReadByType", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                notifySuccess(true, isFromCache);
            }
        };
        // The type is sent as a string through putParam, whereas setReadByMessageId sends its type
        // as an int through addParam.
        t.putParam("type", String.valueOf(type));
        enqueue2(t);

    }


    /**
     * 根据messageId将某个消息设为已读
     *
     * @param messageId    消息id
     * @param type         消息类别
     */
    public void setReadByMessageId(String messageId, int type, TaskCallback<Boolean> taskListener) {
        // As with the other mark-read calls, any reply that reaches onParsed is reported as true.
        ApiRequest<Boolean> t = new ApiRequest<Boolean>("Message.setReadByMessageId", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                notifySuccess(true, isFromCache);
            }
        };
        // The message id and its type are both sent; the id goes through putParam and the type
        // through addParam.
        t.putParam("message_id", messageId);
        t.addParam("type", type);
        enqueue2(t);

    }


    /**
     * 根据分类将内部消息全已读
     *
     * @param category     分类标识
     */
    public void setReadByCategory(String category, TaskCallback<Boolean> taskListener) {
        // Marks by category string; the result is true for any reply that reaches onParsed.
        ApiRequest<Boolean> t = new ApiRequest<Boolean>("Message.setReadByCategory", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                notifySuccess(true, isFromCache);
            }
        };
        t.putParam("category", category);
        enqueue2(t);

    }


    /**
     * 将所有消息都设为已读（有提示框）
     */
    public void setAllRead(TaskCallback<Boolean> taskListener) {
        // Marks every message read with no filter parameters; any reply that reaches onParsed
        // counts as success.
        ApiRequest<Boolean> t = new ApiRequest<Boolean>("Message.setReadAll", taskListener) {
            @Override
            public void onParsed(JSONObject json, boolean isFromCache, @Nullable RequestError error) {
                notifySuccess(true, isFromCache);
            }
        };
        // A LoadingDialog built on the inherited context is attached to this request only; no
        // other method here sets one.
        t.setDialog(new LoadingDialog(context, false));
        enqueue2(t);

    }

}
