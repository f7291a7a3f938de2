/*
 * Shows the outcome of a payment as a bottom pop-up screen and lets a failed payment be retried
 * with another method. The static starters pack the order id, sn, money, payment list and current
 * selection into intent extras, and onCreate reads them and calls showResult. On success,
 * showResult either asks the server to confirm and shows a waiting state until the callbacks swap
 * the page, or shows the plain success page. On failure, it builds a payment picker with a
 * countdown. EventBus messages can re-run showResult either way, and one handler drives both the
 * failure countdown and the group-buy countdown through handleMessage, sharing countdownSeconds.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RoundedImageView;
import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderShareVersionExt;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderList;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.payment3.PaymentAdapter;
import app.net.callback.TaskCallback;
import app.util.ApkChannelUtil;
import events.EventPoster;
import app.security.TextSpans;
import message.MessageCallback;
import message.MessageHandler;
import event.EventMessage;
import notice.RequestError;
import order.network.OrderApi;
import pay.PayRequest;
import app.payment.PaymentRequest;
import app.click.SchemeRouter;
import app.model2.ShareResult;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The static helpers take the activity explicitly and reach its private fields, such as
 * loadingView and countdownHandler, through that parameter.
 */
public class PayResultActivity extends PopBottomActivity implements MessageCallback {
    public static final int DEFAULT_CODE;
    String houseName;
    PayRequest presenter;
    String orderId;
    String orderSn;
    String money;
    private LoadingView loadingView;
    private RelativeLayout payMethodsLayout;
    private TextView remindView;
    private OrderApi orderModel;
    private TextView failTimeView;
    private TextView tuanTimeView;
    /**
     * Seconds left on whichever countdown is running. It starts at 3600 for the failure page, and
     * showPaySuccessUi overwrites it with the group-buy value, so both countdowns share this one
     * counter.
     */
    private int countdownSeconds = 3600;
    /**
     * Built with this activity as its MessageCallback; message what 0 and what 1 are the two
     * countdown ticks handled in handleMessage.
     */
    private MessageHandler countdownHandler = new MessageHandler(this);
    /**
     * Replaced by the intent's list on the failure path. selectedPayment and selectedFqCell track
     * the row and installment cell chosen in the picker, and selectedFqCell is null when the
     * chosen method has no installment list.
     */
    ArrayList<Payment> paymentList = new ArrayList();
    Payment selectedPayment;
    HbFqCell selectedFqCell;
    /**
     * Not assigned by this class's own methods. While it is null, showSuccessResult hides the
     * amount block, and bindOrderAmounts shows a toast and finishes.
     */
    Order order;
    String payCallType;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Failure starter that passes null for payCallType and foreignMoney, so the failure page shows
     * no second-currency line.
     */
    public static void startFailResult(Context context, String orderId, String orderSn, String money, ArrayList<Payment> paymentArrayList, Payment payment, HbFqCell hbFqCell, String houseName) {
        startResultActivity(context, orderId, orderSn, money, paymentArrayList, payment, hbFqCell, houseName, (String)null, (String)null);
    }

    /**
     * Puts success=true, which makes onCreate take the server-check path; money and the payment
     * list are not needed there.
     */
    public static void startSuccessResult(Context context, String orderId, String orderSn, String payCallType) {
        Intent intent = new Intent(context, PayResultActivity.class);
        // This can be started from a non-activity context such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("success", true);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("pay_call_type", payCallType);
        context.startActivity(intent);
    }

    /**
     * Copies the request's fields into the shared starter; foreignMoney from the request is what
     * later fills the second-currency line on the failure page.
     */
    public static void startResultFromInfo(Context context, PaymentRequest info) {
        startResultActivity(context, info.orderId, info.orderSn, info.payMoney, info.payList, info.payment, info.hbFqCell, info.houseName, (String)null, info.foreignMoney);
    }

    /**
     * Every failure start goes through here with success=false. A null payment or fq_cell extra
     * lets showResult pick the first method and its first installment cell.
     */
    public static void startResultActivity(Context context, String orderId, String orderSn, String money, ArrayList<Payment> paymentArrayList, Payment payment, HbFqCell hbFqCell, String houseName, String payCallType, String foreignMoney) {
        Intent intent = new Intent(context, PayResultActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, the same flag the success starter adds by name.
        intent.addFlags(268435456);
        intent.putExtra("success", false);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("money", money);
        intent.putExtra("payment_list", paymentArrayList);
        intent.putExtra("payment", payment);
        intent.putExtra("fq_cell", hbFqCell);
        intent.putExtra("pay_call_type", payCallType);
        intent.putExtra("foreign_money", foreignMoney);
        // houseName is only added when it is non-empty, so onCreate reads null otherwise.
        if (!TextUtils.isEmpty(houseName)) {
            intent.putExtra("houseName", houseName);
        }

        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted on every close, whether it comes from a button or from a countdown reaching zero,
        // after super.finish() has run.
        EventPoster.postPositionEvent(16, EventBus.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_result);
        // presenter and orderModel are created before showResult runs, because showResult needs
        // both for the pay check and the order fetch.
        this.presenter = new PayRequest(this);
        this.orderModel = new OrderApi(this);
        this.orderId = this.getIntent().getStringExtra("order_id");
        this.orderSn = this.getIntent().getStringExtra("order_sn");
        this.houseName = this.getIntent().getStringExtra("houseName");
        this.payCallType = this.getIntent().getStringExtra("pay_call_type");
        this.remindView = (TextView)this.getViewById(R.id.pay_result_remind);
        this.loadingView = (LoadingView)this.findViewById(R.id.loading);
        // Retry on the loading view requests the order's share info again without a dialog and
        // goes back to the waiting state.
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultActivity.createShareOrder(PayResultActivity.this, PayResultActivity.this.orderId, false);
                PayResultActivity.this.showWaitingState();
            }
        });
        // Defaults to true, so an intent without the extra takes the success path.
        boolean success = this.getIntent().getBooleanExtra("success", true);
        this.showResult(success);
        // Registration happens after the first showResult; onDestroy undoes it.
        EventBus.getDefault().register(this);
        EventPoster.postPositionEvent(26, EventBus.getDefault());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any pending countdown tick so that handleMessage does not run against a destroyed
        // activity.
        this.countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MainThread
    )
    public void onEvent(EventMessage message) {
        // Event type 14 re-runs the success check and type 11 rebuilds the failure page; all other
        // types are ignored.
        if (message.getType() == 14) {
            this.showResult(true);
        } else if (message.getType() == 11) {
            this.showResult(false);
        }

    }

    /**
     * Success with both orderId and orderSn asks the server to confirm and waits. Success without
     * them shows the plain success page at once. Failure builds the retry page from the intent
     * extras, or closes with a toast when no payment method is available.
     */
    private void showResult(boolean success) {
        if (success) {
            // Stops the failure countdown so that it cannot finish the activity once the payment
            // is reported as successful.
            this.countdownHandler.removeMessages(0);
            if (!TextUtils.isEmpty(this.orderId) && !TextUtils.isEmpty(this.orderSn)) {
                this.presenter.checkPayResult(this.orderSn, new TaskCallback() {
                    @Override
                    public void onMessage(String method, RequestError error) {
                        PayResultActivity.showPayFailUi(PayResultActivity.this);
                    }

                    @Override
                    public void onResult(String method, boolean isNewNetCache, Object data) {
                        // The result is unboxed as a Boolean. True loads the order by id; false,
                        // like a request error, shows the unconfirmed page.
                        if ((Boolean)data) {
                            PayResultActivity.this.orderModel.getOrderById(PayResultActivity.this.orderId, new PayResultRefreshCallback(PayResultActivity.this));
                        } else {
                            PayResultActivity.showPayFailUi(PayResultActivity.this);
                        }

                    }
                });
                // Runs right after the check is sent, so the loading view stays up until one of
                // the callbacks replaces the page.
                this.showWaitingState();
            } else {
                this.showSuccessResult();
            }
        } else {
            TextView titleView = (TextView)this.findViewById(R.id.pay_result_title);
            titleView.setText(this.getResources().getString(R.string.pay_result_fail_title));
            ImageView backView = (ImageView)this.findViewById(R.id.back);
            backView.setOnClickListener(new PayResultExitListener(this));
            this.findViewById(R.id.pay_result_fail_service).setOnClickListener(new ActivityClickListener(this));
            this.money = this.getIntent().getStringExtra("money");
            this.failTimeView = (TextView)this.findViewById(R.id.pay_result_fail_time);
            TextView moneyView = (TextView)this.findViewById(R.id.pay_result_fail_pay_money);
            moneyView.setText(TextSpans.toPlainText(this.money));
            // The list, the preselected payment and the installment cell all come from parcelable
            // extras, and any of them may be null.
            this.paymentList = this.getIntent().getParcelableArrayListExtra("payment_list");
            this.selectedPayment = (Payment)this.getIntent().getParcelableExtra("payment");
            this.selectedFqCell = (HbFqCell)this.getIntent().getParcelableExtra("fq_cell");
            if (this.paymentList != null && this.paymentList.size() != 0) {
                // Ends as the index of the last payment whose payId passes isType32, and only that
                // entry is removed. For example, matches at 1 and 3 remove index 3 and keep index
                // 1.
                int typeThirtyTwo = -1;

                for(int listView = 0; listView < this.paymentList.size(); ++listView) {
                    if (ApkChannelUtil.isType32(this.paymentList.get(listView).payId)) {
                        typeThirtyTwo = listView;
                    }
                }

                if (typeThirtyTwo >= 0) {
                    this.paymentList.remove(typeThirtyTwo);
                }

                // With no preselected method, the first remaining method and its first installment
                // cell become the selection. selectedPayment must be set before the adapter binds
                // rows, because bindView reads its payId.
                if (this.selectedPayment == null) {
                    this.selectedPayment = this.paymentList.get(0);
                    if (this.selectedPayment.fqList.size() > 0) {
                        this.selectedFqCell = this.selectedPayment.fqList.get(0);
                    }
                }

                ListView listView1 = (ListView)this.findViewById(R.id.list);
                this.payMethodsLayout = (RelativeLayout)this.findViewById(R.id.pay_methods);
                // More than two methods give the picker a height of 320dp, otherwise 220dp. For
                // example, three methods give 320dp and two give 220dp.
                if (this.paymentList.size() > 2) {
                    this.payMethodsLayout.getLayoutParams().height = ViewUtils.dpToPxOrZero(this.getActivity(), 320);
                } else {
                    this.payMethodsLayout.getLayoutParams().height = ViewUtils.dpToPxOrZero(this.getActivity(), 220);
                }

                PaymentMethodAdapter adapter = new PaymentMethodAdapter(this, this.paymentList);
                adapter.listener = new PayResultPaymentSelectListener(this);
                listView1.setAdapter(adapter);
                this.findViewById(R.id.pay_result_retry).setOnClickListener(new PayResultPayListener(this));
                this.findViewById(R.id.pay_result_success_layout).setVisibility(View.GONE);
                this.findViewById(R.id.pay_result_fail_layout).setVisibility(View.VISIBLE);
                // Only starts that supply foreignMoney fill this line; when it is empty, the
                // second-currency line is hidden.
                String foreignMoney = this.getIntent().getStringExtra("foreign_money");
                TextView dmnMoneyTextView = (TextView)this.findViewById(R.id.dmn_pay_result_fail_pay_money);
                if (!TextUtils.isEmpty(foreignMoney)) {
                    dmnMoneyTextView.setVisibility(View.VISIBLE);
                    dmnMoneyTextView.setText(this.getString(R.string.dmn_order_price_tip, new Object[]{DmnHelper.getDmnName(), "$", foreignMoney}));
                } else {
                    dmnMoneyTextView.setVisibility(View.GONE);
                }

                // Removing pending ticks first keeps a single tick chain when showResult(false)
                // runs again from an event. The first tick fires at once and shows the full
                // remaining time.
                this.countdownHandler.removeMessages(0);
                this.countdownHandler.sendEmptyMessage(0);
            } else {
                // A missing or empty list leaves nothing to retry with, so the page closes.
                ViewUtils.showBottomToast(this, this.getResources().getString(R.string.balance_no_mode_of_payment));
                this.finish();
            }
        }

    }

    /**
     * Asks the order API for this order's share info. popDialog is passed through unchanged, and
     * the result goes to a PayResultPaymentCallback bound to this activity.
     */
    static void createShareOrder(PayResultActivity activity, String orderId, boolean popDialog) {
        activity.orderModel.createShareByOrder(orderId, popDialog, new PayResultPaymentCallback(activity));
    }

    /**
     * Uses the success layout, but with the unchecked mark and the check title. Its finish button
     * and order button get their own listeners, and the loading view is hidden.
     */
    static void showPayFailUi(final PayResultActivity activity) {
        TextView titleView = (TextView)activity.findViewById(R.id.pay_result_title);
        titleView.setText(activity.getResources().getString(R.string.pay_result_check_title));
        ImageView backView = (ImageView)activity.findViewById(R.id.back);
        backView.setOnClickListener(new PayResultCloseListener(activity));
        activity.loadingView.setVisibility(View.GONE);
        ((TextView)activity.findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        activity.findViewById(R.id.pay_result_success_finish).setOnClickListener(new PayResultBackListener(activity));
        activity.findViewById(R.id.pay_result_success_order).setOnClickListener(new PayResultOrderListListener(activity));
        activity.findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.GONE);
        activity.findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
    }

    /**
     * Hides both result layouts behind the loading view and makes back simply finish. Used before
     * the server check and on retry.
     */
    private void showWaitingState() {
        TextView titleView = (TextView)this.findViewById(R.id.pay_result_title);
        titleView.setText("请稍后");
        ImageView backView = (ImageView)this.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultActivity.this.finish();
            }
        });
        this.loadingView.showLoading();
        this.findViewById(R.id.pay_result_success_layout).setVisibility(View.GONE);
        this.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
    }

    /**
     * Sets the title, back action and the two bottom buttons first, then fills either the
     * group-buy block or the normal amount block.
     */
    static void showPaySuccessUi(PayResultActivity activity, ShareResult shareResult) {
        TextView titleView = (TextView)activity.findViewById(R.id.pay_result_title);
        titleView.setText(activity.getResources().getString(R.string.pay_result_success_title));
        ImageView backView = (ImageView)activity.findViewById(R.id.back);
        backView.setOnClickListener(new PayResultFinishListener(activity));
        activity.loadingView.setVisibility(View.GONE);
        NetImageView share = (NetImageView)activity.findViewById(R.id.pay_result_share_cash);
        // The share image is set up only when the share info has a non-empty image and
        // DmnHelper.hasDmn() is false; otherwise that view is left untouched.
        if (shareResult != null && shareResult.imgAction != null && !TextUtils.isEmpty(shareResult.imgAction.image) && !DmnHelper.hasDmn()) {
            share.setAspectRatio(shareResult.imgAction.adImgScale);
            share.setGifUrl(shareResult.imgAction.image);
            share.setOnClickListener(new PayResultActionListener(activity, shareResult));
        }

        activity.findViewById(R.id.pay_result_success_finish).setOnClickListener(new PayResultHomeListener(activity));
        activity.findViewById(R.id.pay_result_success_order).setOnClickListener(new PayResultOrderStatusListener(activity));
        activity.findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        // The group-buy branch reads shareResult.versionExt, so versionExt must be non-null
        // whenever shareResult is.
        if (shareResult != null && shareResult.versionExt.tuanInfo != null) {
            activity.findViewById(R.id.pay_result_success_pay_checked_tuan).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.pay_result_success_pay_checked_normal).setVisibility(View.GONE);
            OrderShareVersionExt.TuanInfo tuanInfo = shareResult.versionExt.tuanInfo;
            activity.tuanTimeView = (TextView)activity.findViewById(R.id.pay_result_success_tuan_time);
            TextView inviteTitleView = (TextView)activity.findViewById(R.id.pay_result_success_tuan_invite_desc);
            String inviteTitle = tuanInfo.tuanId;
            // the part between the two '#' markers is highlighted
            int startIndex = inviteTitle.indexOf("#");
            int endIndex = inviteTitle.lastIndexOf("#");
            CharSequence destText = inviteTitle.replace("#", "").trim();
            SpannableString sp = new SpannableString((String)destText);
            // The highlight is 18sp scaled to the display.
            int fontSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0F, activity.getResources().getDisplayMetrics());
            int color = ContextCompat.getColor(activity, R.color.TextColorRed);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan((String)null, 0, fontSize, ColorStateList.valueOf(color), (ColorStateList)null);
            // Needs two distinct markers; with one '#' or none, the text is shown without a
            // highlight.
            if (startIndex >= 0 && endIndex > startIndex) {
                // Removing the first '#' shifts the second one left by one, hence endIndex - 1.
                // For example, "a#bc#d" gives startIndex 1 and endIndex 4, the text becomes
                // "abcd", and the span from 1 to 3 covers "bc". Flag 17 is
                // SPAN_INCLUSIVE_EXCLUSIVE.
                sp.setSpan(textAppearanceSpan, startIndex, endIndex - 1, 17);
            }
            inviteTitleView.setText(sp);
            View inviteView = activity.findViewById(R.id.pay_result_success_tuan_invite);
            inviteView.setOnClickListener(new DispatchClickListener(activity, tuanInfo));
            LinearLayout userContainer = (LinearLayout)activity.findViewById(R.id.pay_result_success_tuan_invite_user_container);
            // Cleared first so that a repeated success render does not stack avatars.
            userContainer.removeAllViews();
            NetImageView imageView = new NetImageView(activity, null);
            // 53dp square, used by the leading avatar and copied for every placeholder added below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(activity, 53), ViewUtils.dpToPxOrZero(activity, 53));
            imageView.setRoundAsCircle(true);
            imageView.setGifUrl(tuanInfo.tuanName);
            userContainer.addView(imageView, params);

            // Adds tuanCount placeholder avatars after the leading one, each one 53dp with a 20dp
            // left margin; a count of zero or less adds none.
            for(int i = 0; i < tuanInfo.tuanCount; ++i) {
                RoundedImageView image = new RoundedImageView(activity);
                image.setOval(true);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(params);
                imageParams.leftMargin = ViewUtils.dpToPxOrZero(activity, 20);
                image.setImageResource(R.drawable.ic_pay_tuan_user);
                userContainer.addView(image, imageParams);
            }

            // tuanStatus becomes the shared counter in seconds. Pending what-1 ticks are dropped
            // before a new chain starts immediately.
            activity.countdownSeconds = tuanInfo.tuanStatus;
            activity.countdownHandler.removeMessages(1);
            activity.countdownHandler.sendEmptyMessage(1);
        } else {
            activity.findViewById(R.id.pay_result_success_pay_checked_tuan).setVisibility(View.GONE);
            activity.findViewById(R.id.pay_result_success_pay_checked_normal).setVisibility(View.VISIBLE);
            // Without group-buy info, the normal block shows the amounts and the remind text;
            // bindOrderAmounts finishes the activity if order is still null.
            activity.bindOrderAmounts();
            activity.bindRemindText();
        }

    }

    /**
     * Plain success page used when orderId or orderSn is missing. The order button opens the
     * international or the regular order list, depending on DmnHelper.hasDmn(), and then closes
     * this page.
     */
    final void showSuccessResult() {
        TextView titleView = (TextView)this.findViewById(R.id.pay_result_title);
        titleView.setText(R.string.pay_result_success_title);
        ImageView backView = (ImageView)this.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultActivity.this.finish();
            }
        });
        this.loadingView.setVisibility(View.GONE);
        ((TextView)this.findViewById(R.id.pay_result_success_finish)).setText("随便逛逛");
        this.findViewById(R.id.pay_result_success_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultActivity.this.finish();
            }
        });
        this.findViewById(R.id.pay_result_success_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DmnHelper.hasDmn()) {
                    DmnOrderListActivity.start(PayResultActivity.this, 0);
                } else {
                    OrderListActivity.start(PayResultActivity.this, 0);
                }

                PayResultActivity.this.finish();
            }
        });
        this.findViewById(R.id.pay_result_success_pay_checked).setVisibility(View.VISIBLE);
        this.findViewById(R.id.pay_result_success_pay_unchecked).setVisibility(View.GONE);
        this.findViewById(R.id.pay_result_success_layout).setVisibility(View.VISIBLE);
        this.findViewById(R.id.pay_result_fail_layout).setVisibility(View.GONE);
        // With no order, the amount container is hidden instead of calling bindOrderAmounts, which
        // would close the page.
        if (this.order != null) {
            this.bindOrderAmounts();
            this.bindRemindText();
        } else {
            this.getViewById(R.id.pay_result_success_money_container).setVisibility(View.GONE);
        }

    }

    /**
     * Fills the paid amount, tax and second-currency lines from order. The tax-refund click reads
     * order.taxInfo at click time, not at bind time.
     */
    private void bindOrderAmounts() {
        TextView moneyView = (TextView)this.findViewById(R.id.pay_result_success_money);
        View saleTaxContainer = this.findViewById(R.id.pay_result_success_money_sale_tax_container);
        TextView saleTaxView = (TextView)this.findViewById(R.id.pay_result_success_money_sale_tax);
        View taxRefound = this.findViewById(R.id.pay_result_success_tax_refund);
        taxRefound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(PayResultActivity.this.getActivity(), PayResultActivity.this.order.taxInfo.action);
            }
        });
        TextView taxRefoundTitle = (TextView)this.findViewById(R.id.pay_result_success_tax_refund_title);
        TextView taxRefoundSummary = (TextView)this.findViewById(R.id.pay_result_success_tax_refund_summary);
        if (this.order != null) {
            SubOrderList subOrderList = this.order.subOrderList;
            // Orders with sub-orders show the final item's amount once that item has an orderSn,
            // otherwise the deposit's amount. For example, a final item with an empty orderSn
            // falls back to depositItem, which must then be non-null.
            if (subOrderList != null) {
                SubOrderItemInfo depositInfo = subOrderList.depositItem;
                SubOrderItemInfo finalInfo = subOrderList.finalItem;
                if (finalInfo != null && !TextUtils.isEmpty(finalInfo.orderSn) && !TextUtils.isEmpty(finalInfo.orderSn)) {
                    moneyView.setText(TextSpans.toPlainText(finalInfo.payAmount));
                } else {
                    moneyView.setText(TextSpans.toPlainText(depositInfo.payAmount));
                }
            } else {
                moneyView.setText(TextSpans.toPlainText(this.order.total.payAmount));
            }

            // Duty-free orders show the tax and a refund row. The row is enabled only when
            // exciseTaxRefundable is set; otherwise it is disabled and its summary names
            // refundTaxMinPrice.
            if (this.order.isDutyFree()) {
                saleTaxView.setText(TextSpans.toPlainText(this.order.total.taxPrice));
                if (this.order.exciseTaxRefundable) {
                    taxRefound.setEnabled(true);
                    taxRefoundTitle.setText(R.string.pay_result_success_tax_refund_satisfy);
                    taxRefoundSummary.setText(R.string.pay_result_success_tax_refund_summary);
                } else {
                    taxRefoundSummary.setText(this.getString(R.string.pay_result_success_tax_refund_summary_dissatisfy, new Object[]{TextSpans.toPlainText(this.order.refundTaxMinPrice)}));
                    taxRefoundTitle.setText(R.string.pay_result_success_tax_refund_dissatisfy);
                    taxRefound.setEnabled(false);
                }

                saleTaxContainer.setVisibility(View.VISIBLE);
                taxRefound.setVisibility(View.VISIBLE);
            } else {
                saleTaxContainer.setVisibility(View.GONE);
                taxRefound.setVisibility(View.GONE);
            }

            TextView renminbi = (TextView)this.findViewById(R.id.dmn_pay_result_success_money);
            DmnOrderInfo dmnOrderInfo = this.order.total.dmnOrderInfo;
            // total.dmnOrderInfo must be non-null here. The line shows its name, symbol and amount
            // only when the pay amount is non-empty.
            if (!TextUtils.isEmpty(dmnOrderInfo.getPayAmount())) {
                renminbi.setVisibility(View.VISIBLE);
                renminbi.setText(this.getString(R.string.dmn_order_price_tip, new Object[]{dmnOrderInfo.getName(), dmnOrderInfo.getSymbol(), dmnOrderInfo.getPayAmount()}));
            } else {
                renminbi.setVisibility(View.GONE);
            }
        } else {
            // With no order to bind, a toast points to the order detail page and the activity
            // closes.
            ViewUtils.showBottomToast(this, "出错了，请到订单详情页查看支付结果");
            this.finish();
        }

    }

    /**
     * Shows the sub-order description only while there is a sub-order list and no final item with
     * an orderSn; otherwise remindView is left as it is.
     */
    private void bindRemindText() {
        SubOrderList subOrderList = this.order != null ? this.order.subOrderList : null;
        if (subOrderList != null && (this.order.subOrderList.finalItem == null || TextUtils.isEmpty(this.order.subOrderList.finalItem.orderSn))) {
            this.remindView.setText(this.order.subOrderList.subOrderInfo.suborderDesc);
        }

    }

    // what 0: countdown on the failed-payment page, what 1: group-buy countdown
    @Override
    public void handleMessage(Message msg) {
        // Each tick shows the time, then finishes at zero or below or else schedules the next tick
        // one second later, and only then decrements. For example, starting from 2 it shows 2, 1
        // and 0, and finishes on the third tick.
        switch(msg.what) {
            case 0:
                this.failTimeView.setText(this.getString(R.string.pay_result_time_left, new Object[]{ViewUtils.formatDuration(this.countdownSeconds)}));
                if (this.countdownSeconds <= 0) {
                    this.finish();
                } else {
                    this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                }

                --this.countdownSeconds;
                break;
            case 1:
                this.tuanTimeView.setText(this.getString(R.string.pay_result_success_tuan_time_left, new Object[]{ViewUtils.formatDuration(this.countdownSeconds)}));
                if (this.countdownSeconds <= 0) {
                    this.finish();
                } else {
                    this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                }

                --this.countdownSeconds;
        }

    }

    /**
     * Builds the picker rows on the failure page, reading and writing the activity's
     * selectedPayment and selectedFqCell.
     */
    private class PaymentMethodAdapter extends PaymentAdapter {
        PaymentMethodAdapter(Context context, List<Payment> payments) {
            super(context, payments);
        }

        @Override
        public void bindView(final ViewHolder holder, final Payment payment) {
            // A logo URL takes priority; otherwise the icon is chosen by payId, and a payId that
            // matches none of the checks leaves the logo view unchanged.
            if (!TextUtils.isEmpty(payment.payLogo.url)) {
                holder.logo.setImageURI(Uri.parse(payment.payLogo.url));
            } else if (!"1".equals(payment.payId) && !"46".equals(payment.payId)) {
                if (ApkChannelUtil.isGroupTwo(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_weixin);
                } else if ("8".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_alipay);
                } else if (ApkChannelUtil.isGroupOne(payment.payId) || "29".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_hb);
                }
            } else {
                holder.logo.setImageResource(R.drawable.ic_pay_alipay);
            }

            holder.nameText.setText(payment.payName);
            // Unsupported methods show the status text in place of the checkbox.
            holder.statusText.setVisibility(payment.paySupport ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(payment.paySupport ? View.VISIBLE : View.GONE);
            // Checked when the row is the selected instance or has the same payId, so a payment
            // restored from the intent still matches its list copy by id.
            if (payment != PayResultActivity.this.selectedPayment && !payment.payId.equals(PayResultActivity.this.selectedPayment.payId)) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }

            // The checkbox ignores taps; selection goes through the row click below.
            holder.checkBox.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position picks the payment, and the installment choice
                    // resets to that method's first cell or to null. Both are then passed to the
                    // adapter's select.
                    PaymentMethodAdapter.this.getOuter().selectedPayment = PaymentMethodAdapter.this.getPayments().get(holder.position);
                    if (PayResultActivity.this.selectedPayment.fqList.size() > 0) {
                        PayResultActivity.this.selectedFqCell = PayResultActivity.this.selectedPayment.fqList.get(0);
                    } else {
                        PayResultActivity.this.selectedFqCell = null;
                    }

                    PaymentMethodAdapter.this.select(PaymentMethodAdapter.this.getOuter().selectedPayment, PayResultActivity.this.selectedFqCell);
                }
            });
            // Installment chips appear only for methods with a non-empty fqList. A chip tap passes
            // this row's payment and the tapped cell to select, without changing selectedFqCell
            // here.
            if (payment.fqList.size() > 0) {
                holder.fqChooseView.setVisibility(View.VISIBLE);
                holder.fqChooseView.populate(payment.fqList, PayResultActivity.this.selectedFqCell);
                holder.fqChooseView.setOnItemClickListener(new GoodsFqChooseView.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull HbFqCell cell) {
                        PaymentMethodAdapter.this.select(payment, cell);
                    }
                });
            } else {
                holder.fqChooseView.setVisibility(View.GONE);
            }

        }

        final PayResultActivity getOuter() {
            return PayResultActivity.this;
        }
    }
}
