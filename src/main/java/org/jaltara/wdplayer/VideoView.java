package org.jaltara.wdplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The video slot of the goods card layouts (goods_list_item_two_one_v3): the card video player
 * under the name those layouts use.
 */
public class VideoView extends MultiVideoView {

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
