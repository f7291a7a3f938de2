/*
 * Clickable span for a tag in text. A click opens TagDiaryListActivity with the tag and post id as
 * extras, and the span draws in a fixed colour without underline.
 */
package app.community.tagspan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import text.StringUtils;

import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.community.TagDiaryListActivity;

/**
 * 标签点击事件
 */
public class TagDiarySpan extends ClickableSpan {
    private String searchTag;

    /**
     * Drops the first character of a non-empty tag, so "xshoes" becomes "shoes"; an empty tag
     * leaves searchTag null.
     */
    public TagDiarySpan(String searchTag, String postId) {
        if (!StringUtils.isEmpty(searchTag)) {
            this.searchTag = searchTag.substring(1);
        }
        this.postId = postId;
    }

    private String postId;
    @Override
    public void onClick(View widget) {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, because
        // it is not an activity context.
        Context context = ZalmetraApp.getApplication();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TagDiaryListActivity.class);
        intent.putExtra("search_tag",searchTag);
        intent.putExtra("postID",postId);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#8AADE4"));
        ds.setUnderlineText(false);
    }
}
