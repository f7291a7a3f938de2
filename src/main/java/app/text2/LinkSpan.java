/*
 * Colors a clickable range and, on tap, hands the stored link to SchemeRouter with the tapped
 * view's context.
 */
package app.text2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.click.SchemeRouter;
import text.StringUtils;

public class LinkSpan extends ClickableSpan {

    private int color;
    private String url;

    public LinkSpan(int color, String originUrl) {
        this.color = color;
        if (!StringUtils.isEmpty(originUrl)) {
            // The first character is dropped, so "xabc" stores "abc"; null or empty input leaves
            // url null, and taps then do nothing.
            this.url = originUrl.substring(1);
        }
    }

    @Override
    public void onClick(View widget) {
        if (!StringUtils.isEmpty(url)) {
            SchemeRouter.openLink(widget.getContext(), url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
