/*
 * Kotlin two-argument function that styles one regex match inside a SpannableStringBuilder in
 * place and returns null. Each constructor sets kind and stores the view or holder that branch
 * needs. Kind 0 colours the match with the cart section holder's adapter context. Kind 1 applies a
 * typeface loaded from an asset font for a brand view. Kind 2 delegates to
 * CartAdapter.SectionViewHolder.applyMatchSpan.
 */
package com.zalmetra.international.cart.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailBrandView;
import com.zalmetra.mobileshop.biz.shoppingcart.CartAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.text.MatchResult;

public final class SpanApplyFunction implements Function2 {
    /**
     * Picks the branch in invoke; only the constructors set it, to 0, 1 or 2.
     */
    public final int kind;
    public final Object target;

    public SpanApplyFunction(DmnCartAdapter.SectionViewHolder holder) {
        this.kind = 0;
        this.target = holder;
    }

    public SpanApplyFunction(GoodsDetailBrandView view) {
        this.kind = 1;
        this.target = view;
    }

    public SpanApplyFunction(CartAdapter.SectionViewHolder holder) {
        this.kind = 2;
        this.target = holder;
    }

    @Override
    public final Object invoke(Object match, Object text) {
        if (this.kind == 0) {
            DmnCartAdapter.SectionViewHolder holder = (DmnCartAdapter.SectionViewHolder) this.target;
            // The span runs from one past the match's first index to its inclusive last index used
            // as an exclusive end, so both edge characters are left out; e.g. a match at indices
            // 4..7 colours only 5 and 6.
            MatchResult matchResult = (MatchResult) match;
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) text;
            // Colours the match red. Text typed at either edge does not take the colour.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.getAdapter().context,
                    com.zalmetra.mobileshop.R.color.TextColorPeachRed)), matchResult.getRange().getFirst() + 1, matchResult.getRange().getLast(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return null;
        }
        if (this.kind == 1) {
            MatchResult matchResult = (MatchResult) match;
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) text;
            // The typeface is created from assets anew on each call, so once per match.
            Typeface typeface = Typeface.createFromAsset(((GoodsDetailBrandView) this.target).getContext().getAssets(), "fonts/OPPOSans-B.ttf");
            // Same trimming as kind 0: one character is dropped at each end of the match.
            int start = matchResult.getRange().getFirst() + 1;
            // Text inserted at the start takes the typeface.
            spannableStringBuilder.setSpan(new TypefaceSpan(typeface), start, matchResult.getRange().getLast(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return null;
        }
        // Any kind other than 0 or 1 reaches here, and the constructors only produce 2.
        CartAdapter.SectionViewHolder.applyMatchSpan((CartAdapter.SectionViewHolder) this.target, (MatchResult) match, (SpannableStringBuilder) text);
        return null;
    }
}
