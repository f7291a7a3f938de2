/*
 * Renders a title row with a "more" text and icon whose tap either opens a link or asks the change
 * listener to refresh cards. The title and more texts come from the inherited module, while
 * colors, size and the more behaviour come from the bound TextStyleBlock. Exposure windows are
 * reported with the module's action and card id.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.ModuleTitleRoundBinding;

import app.card.PageCard;
import app.home.block.TextStyleBlock;
import app.click.SchemeRouter;
import text.StringUtils;
import exposure.ExposureTracker;

public class RoundTitleModuleView extends ModuleView {

    private ModuleTitleRoundBinding binding;
    private TextStyleBlock data;

    public RoundTitleModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long stop) {
        ExposureTracker.trackExposure(module.action, module.cardId, start, stop);
    }

    @Override
    public void renderModule(PageCard data) {
        this.data = (TextStyleBlock) data;
        binding.title.setText(module.title);
        binding.moreTitle.setText(module.more);
        if (this.data.bgColor != null) {
            binding.getRoot().setBackgroundColor(this.data.bgColor.argb);
        } else {
            // Zero is a fully transparent color, which clears any background left from a previous
            // bind.
            binding.getRoot().setBackgroundColor(0);
        }
        if (this.data.fontColor3 != null) {
            binding.title.setTextColor(this.data.fontColor3.argb);
        } else {
            binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        }
        // A zero size leaves the title's current text size unchanged.
        if (this.data.fontSize != 0) {
            binding.title.setTextSize((float) this.data.fontSize);
        }
        // An action takes precedence over refreshCardIds, the same order the click handler below
        // uses, and decides which icon appears; with neither, the icon is hidden.
        if (!StringUtils.isEmpty(this.data.action)) {
            binding.moreImage.setVisibility(VISIBLE);
            binding.moreImage.setImageResource(R.drawable.ic_more_action);
        } else if (!StringUtils.isEmpty(this.data.refreshCardIds)) {
            binding.moreImage.setVisibility(VISIBLE);
            binding.moreImage.setImageResource(R.drawable.ic_more_update);
        } else {
            binding.moreImage.setVisibility(GONE);
        }
        if (this.data.moreColor != null) {
            binding.moreTitle.setTextColor(this.data.moreColor.argb);
            // SRC_ATOP tints only the icon's opaque pixels with the more color.
            binding.moreImage.setColorFilter(this.data.moreColor.argb, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.moreTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            binding.moreImage.clearColorFilter();
        }
        binding.moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so it follows the latest render; a refresh is sent
                // only when a change listener is set.
                if (!StringUtils.isEmpty(RoundTitleModuleView.this.data.action)) {
                    SchemeRouter.route(getContext(), RoundTitleModuleView.this.data.action, RoundTitleModuleView.this.data.extraParams);
                } else if (!StringUtils.isEmpty(RoundTitleModuleView.this.data.refreshCardIds) &&
                        RoundTitleModuleView.this.changeListener != null) {
                    changeListener.onUrlEvent(RoundTitleModuleView.this.data.refreshCardIds);
                }
            }
        });
        applyRatio();
    }

    @Override
    public void createContentView(FrameLayout parent) {
        binding = ModuleTitleRoundBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        // The inherited click listener covers the whole view, separate from the more container's
        // own handler.
        setOnClickListener(clickListener);
    }
}
