/*
 * A title-less dialog that asks OrderApi for one order's duty-free card when its content is
 * tapped. DutyFreeCardCallback then opens the card screen and dismisses the dialog. The order id
 * travels in the fragment arguments from newInstance to onCreate. onCreate also creates the
 * OrderApi before any click can reach fetchCard.
 */
package com.zalmetra.mobileshop.biz.dutyfree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalmetra.mobileshop.R;

import order.network.OrderApi;

public class DutyFreeCardDialogFragment extends DialogFragment {

    private OrderApi presenter;
    private String orderId;

    /**
     * Public so the fragment manager can recreate it; create instances with newInstance so the
     * order id argument is set.
     */
    public DutyFreeCardDialogFragment() {
    }

    /**
     * Stores the id under "order_id", the key onCreate reads. Unlike constructor parameters,
     * arguments survive the fragment being recreated.
     */
    public static DutyFreeCardDialogFragment newInstance(String orderId) {
        DutyFreeCardDialogFragment fragment = new DutyFreeCardDialogFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than later.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);

        presenter = new OrderApi(getContext());
        // getArguments() returns null when the fragment was built with the bare constructor
        // instead of newInstance.
        orderId = getArguments().getString("order_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_duty_free_card, container, false);
        // A tap anywhere on the root starts the request. The close button has its own listener, so
        // a tap on it dismisses the dialog instead.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCard();
            }
        });
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    private void fetchCard() {
        // The callback keeps this fragment so it can reach its activity and dismiss the dialog
        // when the result arrives.
        presenter.getDutyFreeCardInfo(orderId, new DutyFreeCardCallback(this));
    }
}
