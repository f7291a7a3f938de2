/*
 * Clickable text span configured through a Builder: the caller sets options on a Builder and
 * passes it to the constructor, which copies every option; taps are forwarded to the optional
 * listener.
 */
package app.text2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import app.util3.ViewUtils;

public class StyledClickSpan extends ClickableSpan {
    private Context context;
    /**
     * These initial values are always replaced by the constructor, so an unset Builder color gives
     * 0 and an unset textSize gives 0.
     */
    private int color = Color.BLACK;
    private int textSize = 14;
    private boolean bold;
    private View.OnClickListener listener;

    public static class Builder {
        private Context context;
        private int color;
        private int textSize;
        private boolean bold = false;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public StyledClickSpan(Builder builder) {
        this.context = builder.context;
        this.color = builder.color;
        this.textSize = builder.textSize;
        this.bold = builder.bold;
        this.listener = builder.listener;
    }

    @Override
    public void onClick(@NotNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // textSize is passed through ViewUtils.dpToPxOrZero with the stored context before being
        // applied.
        ds.setTextSize(ViewUtils.dpToPxOrZero(context, textSize));
        ds.setFakeBoldText(bold);
        // Underline is turned off explicitly, and super.updateDrawState is not called, so no
        // default link styling applies.
        ds.setUnderlineText(false);
    }
}
