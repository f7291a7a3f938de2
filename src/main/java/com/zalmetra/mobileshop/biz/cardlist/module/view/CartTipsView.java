/*
 * Binds a TagModule into a tip row of title, subtitle and arrow, found once in createContentView
 * and refreshed on each renderModule. The title is shown only when typeName is non-empty, and the
 * arrow only when action is non-empty. The subtitle takes the module colour or a red fallback.
 * While attached, the view is registered on the default EventBus, and an event of type 3 is passed
 * on to changeListener as module event 2.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.EventMessage;
import app.card.PageCard;
import app.home.block.TagModule;

public class CartTipsView extends ModuleView {

    /**
     * These three views stay null until createContentView runs, so renderModule must not be called
     * before it.
     */
    private TextView titleView;
    private TextView subtitleView;
    private View arrowView;

    public CartTipsView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard module) {
        // The cast throws ClassCastException for any other PageCard subtype, so this view must
        // only be given TagModule data.
        TagModule data = (TagModule) module;
        if (!TextUtils.isEmpty(data.typeName)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.typeName);
        } else {
            titleView.setVisibility(View.GONE);
        }

        subtitleView.setText(data.name);
        UIColor color = data.color;
        if (color != null) {
            subtitleView.setTextColor(color.argb);
        } else {
            // Both branches set a colour, so a reused view never keeps the previous module's
            // subtitle colour; with no module colour it uses the TextColorRed resource.
            subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
        }
        if (!TextUtils.isEmpty(data.action)) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        applyRatio();
    }

    @Override
    public void createContentView(FrameLayout parent) {
        FrameLayout.inflate(getContext(), R.layout.module_cart_tips, parent);
        titleView = findViewById(R.id.module_cart_tips_title);
        subtitleView = findViewById(R.id.module_cart_tips_sub_title);
        arrowView = findViewById(R.id.module_cart_tips_arrow);
        // The whole row uses the inherited clickListener, so it reacts to taps even when the arrow
        // is hidden.
        setOnClickListener(clickListener);
    }

    /**
     * Empty body with no super call, so window visibility changes cause no work in this view.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

    /**
     * Also empty with no super call, so visibility changes of this view or its ancestors are
     * ignored here.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means only attached instances receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        if (event.getType() == 3) {
            // changeListener and module are inherited fields, and changeListener must be set
            // before an event of type 3 arrives while attached.
            changeListener.onModuleEvent(module, 2);
        }
    }
}
