/*
 * Fragment that lists one group's goods in a vertical RecyclerView, built from the group, tint
 * color and card id that TodaySaleActivity puts in its arguments. onCreate reads the arguments,
 * and onCreateView hands them to SeckillAdapter with this fragment as its item listener. The
 * scroll hooks canLoadItem, onLoadItem and onItemRemoved query, fling or offset the inner list,
 * and do nothing before the view exists. onGoodsClick uses the group status and the goods state to
 * choose between checkout, an add-to-cart link, a push-permission dialog and a reminder request.
 */
package com.zalmetra.mobileshop.biz.seckill;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.fragment.RecyclerFragment;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.seckill.adapter.SeckillAdapter;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;

import app.popup.DialogFactory;
import app.click.SchemeRouter;
import seckill.SeckillModel;
import text.StringUtils;
import app.login.listeners.UserSession;
import app.util3.ContextUtils;
import app.util3.ViewUtils;

import java.util.HashMap;

public class TodaySaleSeckillFragment extends RecyclerFragment implements SeckillAdapter.ItemListener {
    private RecyclerView recyclerView;
    SeckillAdapter adapter;
    Dialog dialog;
    private SeckillGroup group;
    private UIColor tintColor;
    private SeckillModel seckillRequest;
    private String seckillCardId;

    @Override
    public boolean canLoadItem(int direction) {
        // direction follows canScrollVertically: a negative value asks about scrolling up and a
        // positive value about scrolling down.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onLoadItem(int vel) {
        if (recyclerView != null) {
            recyclerView.fling(0, vel);
        }
    }

    @Override
    public void onItemRemoved(int y) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, y);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seckillRequest = new SeckillModel(getActivity());
        Bundle bundle = getArguments();
        // These keys match the ones written by TodaySaleActivity.initGroupFragments.
        if (bundle != null) {
            group = bundle.getParcelable("key_seckill_group");
            tintColor = bundle.getParcelable("key_seckill_tint_color");
            seckillCardId = bundle.getString("seckill_card_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seckill_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SeckillAdapter(getContext());
        adapter.setData(group, tintColor);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on every resume. A push-permission dialog that is still showing is
        // closed once push is enabled.
        adapter.notifyDataSetChanged();
        if (dialog != null && dialog.isShowing() && ContextUtils.isPushEnabled()) {
            dialog.dismiss();
        }
    }

    public void onGoodsClick(SeckillGoods goods) {
        // Buying is offered only while the group has status 2 and stock is not zero. Goods in a
        // status 1 group without a reminder go to the reminder flow, and every other case is
        // ignored.
        if (group.status == 2 && goods.residueCount != 0) {
            if (goods.isPurchaseOnly) {
                // A signed-out user is sent to login with a toast, and nothing else happens.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getActivity(), 4);
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_no_login);
                    return;
                }
                HashMap<String, String> srcMap = new HashMap<>();
                String path = null;
                String md5 = null;
                // Only a BaseActivity host supplies source data. Otherwise path and md5 stay null
                // and checkout starts without them.
                if (getActivity() instanceof BaseActivity) {
                    HashMap<String, String> map = ((BaseActivity) getActivity()).getSrc();
                    if (map != null) {
                        srcMap.putAll(map);
                    }
                    path = Analysis.toJsonArrayString(((BaseActivity) getActivity()).getPathList(), srcMap);
                    md5 = MD5Tools.toMD5(path);
                }
                // This is added after path was built, so it is not part of the path string.
                srcMap.put("sa", "bn");
                if (!StringUtils.isEmpty(path)) {
                    Analysis.trackEncryptedData("path", path, md5);
                    ActivityUtils.startCheckActivity(getActivity(), goods.goodsId, goods.houseId, 1, goods.actId, md5);
                } else {
                    ActivityUtils.startCheckActivity(getActivity(), goods.goodsId, goods.houseId, 1, goods.actId);
                }
            } else {
                String action = goods.addCartAction;
                // "&ctoast=1" is appended only when the action's last path segment is add_to_cart.
                // Other actions open unchanged.
                if (!StringUtils.isEmpty(goods.addCartAction) && "add_to_cart".equals(Uri.parse(goods.addCartAction).getLastPathSegment())) {
                    action += "&ctoast=1";
                }
                SchemeRouter.openLink(getActivity(), action);
            }
        } else if (group.status == 1 && !goods.remindSet) {
            if (!ContextUtils.isPushEnabled()) {
                if (!ContextUtils.isPushEnabled() && getActivity() != null) {
                    // The dialog is kept in a field so onResume can close it.
                    dialog = DialogFactory.createImageDialog(getActivity(), R.drawable.ic_notice_seckill, new PushSwitchListener(this));
                }
            } else {
                // With push enabled, the reminder is requested directly, and RemindRequestCallback
                // receives this fragment and the goods.
                seckillRequest.requestRemind(goods.groupId, seckillCardId, goods.actId, goods.goodsId, new RemindRequestCallback(this, this, goods));
            }
        }
    }
}
