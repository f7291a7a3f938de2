/*
 * Single-method condition deciding whether a given video view passes.
 */
package org.jaltara.wdplayer;

/**
 * 断言传递窗口是否通过的条件
 */
public interface VideoPredicate {
    boolean test(ExoVideoView videoView);
}
