/*
 * A vertical gift section for the cart showing a tag, a description, a button label, a list of
 * gift items, and a dialog with the full gift list that opens on tapping the button. The
 * constructors inflate and look up the child views, and bindData must be called afterwards to fill
 * them.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GiftAdapter;
import com.zalmetra.mobileshop.dialog.GiftDialog;
import com.zalmetra.mobileshop.protocol.net.cart.CartGiftInfo;

public class CartGiftContainerView extends LinearLayout {
    private TextView descView;
    private TextView showGiftButton;
    private RecyclerView recyclerView;
    private TextView tagView;

    public CartGiftContainerView(Context context) {
        super(context);
        initViews();
    }

    public CartGiftContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout's children here, so the following lookups
     * find them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.cart_gift_container, this);
        setOrientation(LinearLayout.VERTICAL);
        tagView = (TextView) findViewById(R.id.gift_title_tag);
        descView = (TextView) findViewById(R.id.gift_title_desc);
        showGiftButton = (TextView) findViewById(R.id.gift_title_show_gift_btn);
        recyclerView = (RecyclerView) findViewById(R.id.gift_recycler_view);
    }

    /**
     * Each call replaces the previous dialog, click listener and adapter. The data and its
     * giftInfo must be non-null.
     */
    public final void bindData(CartGiftInfo data) {
        tagView.setText(data.giftInfo.tag);
        descView.setText(data.giftInfo.desc);
        showGiftButton.setText(data.giftInfo.buttonText);
        // The listener captures this instance, so every tap shows the same dialog.
        final GiftDialog giftDialog = new GiftDialog(getContext());
        giftDialog.setData(data.giftList);
        showGiftButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                giftDialog.show();
            }
        });
        GiftAdapter giftAdapter = new GiftAdapter(data.giftInfo.items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(giftAdapter);
    }
}
