/*
 * Message-center client in which each method sends one "Message.*" request and turns its "data"
 * payload into message objects, or into a Boolean acknowledgement, for the caller's callback. The
 * list parsers read "data.list", or "data" itself, and deliver an empty list rather than nothing
 * when fields are missing. Paging uses an opaque pos cursor that most methods send only when it is
 * non-empty. getListByCategory and getNewMessage pack a list and a string into a two-element
 * Object array. The five getListByType methods share one endpoint and differ only in the numeric
 * type sent and the item class built.
 */
package com.zalmetra.mobileshop.biz.message.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.message.protocol.ArriveMessage;
import com.zalmetra.mobileshop.biz.message.protocol.CategoryMessage;
import com.zalmetra.mobileshop.biz.message.protocol.MessageCenterInfo;
import com.zalmetra.mobileshop.biz.message.protocol.NewGoodsMessage;
import com.zalmetra.mobileshop.biz.message.protocol.SystemMessage;
import com.zalmetra.mobileshop.biz.message.protocol.Type11Message;
import com.zalmetra.mobileshop.biz.message.protocol.Type12Message;
import com.zalmetra.mobileshop.biz.message.protocol.Type13Message;
import com.zalmetra.mobileshop.biz.message.protocol.Type15Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenterModel extends BaseModel {
    public MessageCenterModel(Context context) {
        super(context);
    }

    /**
     * Always delivers a MessageCenterInfo. When "data" is missing, the object is delivered without
     * parse having been called on it.
     */
    public final void getMessageCenter(BannerView.ResultCallback<MessageCenterInfo> callback) {
        enqueue(new ApiRequest<MessageCenterInfo>("Message.getMessageCenter", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                MessageCenterInfo messageCenterInfo = new MessageCenterInfo();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    messageCenterInfo.parse(optJSONObject);
                }
                deliverResult(messageCenterInfo, false);
            }
        });
    }

    /**
     * Marks every message read without sending any parameters, and attaches a LoadingDialog built
     * from this model's context to the request.
     */
    public final void setReadAll(BannerView.ResultCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Message.setReadAll", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                // The response body is not inspected: any call of this parser reports
                // Boolean.TRUE.
                deliverResult(Boolean.TRUE, false);
            }
        };
        apiRequest.setLoadingDialog(new LoadingDialog(this.context));
        enqueue(apiRequest);
    }

    /**
     * Marks one category read. Unlike setReadAll, it attaches no loading dialog.
     */
    public final void setReadByCategory(String category, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Message.setReadByCategory", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliverResult(Boolean.TRUE, false);
            }
        };
        apiRequest.addParam("category", category);
        enqueue(apiRequest);
    }

    /**
     * Pages through one category. pos is sent unconditionally here, unlike the other paged methods
     * in this class. The delivered array holds the List<CategoryMessage> at index 0 and the next
     * pos string at index 1.
     */
    public final void getListByCategory(String category, String pos, BannerView.ResultCallback<Object[]> callback) {
        ApiRequest<Object[]> apiRequest = new ApiRequest<Object[]>("Message.getListByCategroy", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                // This stays "" when "data" is missing. optString also yields "" for an absent
                // "pos" key, so callers see an empty cursor in both cases.
                String str = "";
                List<CategoryMessage> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    str = optJSONObject.optString("pos");
                    // A missing "list" still delivers the cursor read just above, paired with an
                    // empty list.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            CategoryMessage categoryMessage = new CategoryMessage();
                            // Null entries from optJSONObject are passed to parse unchanged, so
                            // each array slot produces one message.
                            categoryMessage.parse(optJSONArray.optJSONObject(i));
                            arrayList.add(categoryMessage);
                        }
                    }
                }
                // Callers must cast index 0 to a list and index 1 to a String, because the array
                // is typed only as Object[].
                deliverResult(new Object[]{arrayList, str}, false);
            }
        };
        apiRequest.addParam("category", category);
        apiRequest.addParam("pos", pos);
        enqueue(apiRequest);
    }

    /**
     * Loads the community category list from the top-level "data" array with no parameters. An
     * absent array gives an empty list.
     */
    public final void getCommunityListType(BannerView.ResultCallback<List<CategoryMessage>> callback) {
        enqueue(new ApiRequest<List<CategoryMessage>>("Message.getCommunityListType", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<CategoryMessage> arrayList = new ArrayList<>();
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        CategoryMessage categoryMessage = new CategoryMessage();
                        categoryMessage.parse(optJSONArray.optJSONObject(i));
                        arrayList.add(categoryMessage);
                    }
                }
                deliverResult(arrayList, false);
            }
        });
    }

    /**
     * Marks one message read. type is added as an int here, whereas setReadByType converts its
     * type to a string first.
     */
    public final void setReadByMessageId(String messageId, int type, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Message.setReadByMessageId", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliverResult(Boolean.TRUE, false);
            }
        };
        apiRequest.addParam("message_id", messageId);
        apiRequest.addParam("type", type);
        enqueue(apiRequest);
    }

    /**
     * Delivers a two-element array: the new CategoryMessage list at index 0 and the
     * "message_count" string at index 1. For example, {"message_count":"5","message_list":[a,b]}
     * gives [[a, b], "5"].
     */
    public final void getNewMessage(BannerView.ResultCallback<Object[]> callback) {
        enqueue(new ApiRequest<Object[]>("Message.getNewMessage", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                String str;
                List<CategoryMessage> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // The list key here is "message_list", not the "list" used by the other paged
                    // parsers.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("message_list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            CategoryMessage categoryMessage = new CategoryMessage();
                            categoryMessage.parse(optJSONArray.optJSONObject(i));
                            arrayList.add(categoryMessage);
                        }
                    }
                    // The count is read even if "message_list" is missing, so a data object
                    // holding only a count delivers an empty list with that count.
                    str = optJSONObject.optString("message_count");
                } else {
                    // Without a "data" object, the count falls back to "", matching what optString
                    // returns for an absent key.
                    str = "";
                }
                deliverResult(new Object[]{arrayList, str}, false);
            }
        });
    }

    /**
     * Loads goods-arrival notices from "data.list". An empty or null pos leaves the cursor out of
     * the request entirely.
     */
    public final void getGoodsArriveList(String pos, BannerView.ResultCallback<List<ArriveMessage>> callback) {
        ApiRequest<List<ArriveMessage>> apiRequest = new ApiRequest<List<ArriveMessage>>("Message.getGoodsArriveListByUserId", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<ArriveMessage> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            ArriveMessage arriveMessage = new ArriveMessage();
                            arriveMessage.parse(optJSONObject2);
                            arrayList.add(arriveMessage);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        // TextUtils.isEmpty is true for both null and "", so neither case adds a pos parameter.
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * System messages come from their own endpoint, but the request still carries a fixed type 1
     * alongside the optional pos cursor.
     */
    public final void getSystemMessages(String pos, BannerView.ResultCallback<List<SystemMessage>> callback) {
        ApiRequest<List<SystemMessage>> apiRequest = new ApiRequest<List<SystemMessage>>("Message.getSystemByUserId", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<SystemMessage> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // Missing "data" or "list" delivers an empty list. Null slots are parsed
                    // rather than skipped.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            SystemMessage systemMessage = new SystemMessage();
                            systemMessage.parse(optJSONObject2);
                            arrayList.add(systemMessage);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("type", 1);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Queries "Message.getListByTypeV2" with type 13 and builds Type13Message items from
     * "data.list", delivering an empty list when either level is missing.
     */
    public final void getListByType13(String pos, BannerView.ResultCallback<List<Type13Message>> callback) {
        ApiRequest<List<Type13Message>> apiRequest = new ApiRequest<List<Type13Message>>("Message.getListByTypeV2", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<Type13Message> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            Type13Message type13Message = new Type13Message();
                            type13Message.parse(optJSONObject2);
                            arrayList.add(type13Message);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        // The type number is the only thing that distinguishes these five requests on the shared
        // endpoint, so it must stay paired with the item class the parser builds.
        apiRequest.addParam("type", 13);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Same endpoint and parser as getListByType13, but with type 14. Its entries are parsed with
     * Type13Message as well.
     */
    public final void getListByType14(String pos, BannerView.ResultCallback<List<Type13Message>> callback) {
        ApiRequest<List<Type13Message>> apiRequest = new ApiRequest<List<Type13Message>>("Message.getListByTypeV2", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<Type13Message> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            Type13Message type13Message = new Type13Message();
                            type13Message.parse(optJSONObject2);
                            arrayList.add(type13Message);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("type", 14);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Type 15 variant of the shared getListByTypeV2 query, producing Type15Message items through
     * the same missing-field and null-slot handling.
     */
    public final void getListByType15(String pos, BannerView.ResultCallback<List<Type15Message>> callback) {
        ApiRequest<List<Type15Message>> apiRequest = new ApiRequest<List<Type15Message>>("Message.getListByTypeV2", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<Type15Message> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            Type15Message type15Message = new Type15Message();
                            type15Message.parse(optJSONObject2);
                            arrayList.add(type15Message);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("type", 15);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Type 11 variant of the shared query, producing Type11Message items.
     */
    public final void getListByType11(String pos, BannerView.ResultCallback<List<Type11Message>> callback) {
        ApiRequest<List<Type11Message>> apiRequest = new ApiRequest<List<Type11Message>>("Message.getListByTypeV2", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<Type11Message> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            Type11Message type11Message = new Type11Message();
                            type11Message.parse(optJSONObject2);
                            arrayList.add(type11Message);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("type", 11);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Type 12 variant of the shared query, producing Type12Message items.
     */
    public final void getListByType12(String pos, BannerView.ResultCallback<List<Type12Message>> callback) {
        ApiRequest<List<Type12Message>> apiRequest = new ApiRequest<List<Type12Message>>("Message.getListByTypeV2", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<Type12Message> arrayList = new ArrayList<>();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            Type12Message type12Message = new Type12Message();
                            type12Message.parse(optJSONObject2);
                            arrayList.add(type12Message);
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        apiRequest.addParam("type", 12);
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }

    /**
     * Marks all messages of one type read. The int is converted with String.valueOf, so 13 is sent
     * as "13".
     */
    public final void setReadByType(int type, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Message.setReadByType", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                deliverResult(Boolean.TRUE, false);
            }
        };
        apiRequest.addParam("type", String.valueOf(type));
        enqueue(apiRequest);
    }

    /**
     * New-goods notices arrive grouped by day in "data.list", each group holding "on_sell_day" and
     * "goods_list". The parser flattens the groups, in server order, into one list.
     */
    public final void getNewGoodsMessages(String pos, BannerView.ResultCallback<List<NewGoodsMessage>> callback) {
        ApiRequest<List<NewGoodsMessage>> apiRequest = new ApiRequest<List<NewGoodsMessage>>("Message.getGoodsNewListByUserId", callback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                List<NewGoodsMessage> arrayList = new ArrayList<>();
                JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
                if (optJSONObject2 != null) {
                    JSONArray optJSONArray = optJSONObject2.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                            // Unlike the other list parsers here, null groups and null goods
                            // entries are skipped rather than parsed.
                            if (optJSONObject3 != null) {
                                // For example, groups [{day A, 2 goods}, {day B, 1 goods}] yield
                                // three messages: the first carries A, the third carries B, and
                                // the second keeps whatever parse set.
                                String optString = optJSONObject3.optString("on_sell_day");
                                JSONArray optJSONArray2 = optJSONObject3.optJSONArray("goods_list");
                                if (optJSONArray2 != null) {
                                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                        JSONObject optJSONObject4 = optJSONArray2.optJSONObject(i2);
                                        if (optJSONObject4 != null) {
                                            NewGoodsMessage newGoodsMessage = new NewGoodsMessage();
                                            newGoodsMessage.parse(optJSONObject4);
                                            // Only the first goods of a day carries the day label
                                            if (i2 == 0) {
                                                newGoodsMessage.onSellDay = optString;
                                            }
                                            arrayList.add(newGoodsMessage);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        // The cursor is omitted when it is null or empty, as in the other message-list methods.
        if (!TextUtils.isEmpty(pos)) {
            apiRequest.addParam("pos", pos);
        }
        enqueue(apiRequest);
    }
}
