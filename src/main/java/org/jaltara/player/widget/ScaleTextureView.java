/*
 * Transforms a TextureView's content so a video of a given size either fills the view with its
 * edges cropped, or fits inside the view without distortion. setVideoSize stores the video size,
 * and onSizeChanged reacts to layout changes. Both then rebuild the matrix from the current view
 * size, video size and scale type.
 */
package org.jaltara.player.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class ScaleTextureView extends TextureView {
    private ScaleType scaleType;

    private float videoWidth;
    private float videoHeight;

    public enum ScaleType{
        CENTER_CROP,// 充满，多余部分裁减，中心
        TOP,
        BOTTOM,
        CENTER_INSIDE, //保持比例完整显示，不做变形处理
    }

    public ScaleTextureView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }


    public void setVideoSize(float w, float h){
        this.videoWidth = w;
        this.videoHeight = h;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    /**
     * Also runs on every size change. Does nothing until the view is laid out and setVideoSize
     * has given nonzero sizes, since float division by zero gives Infinity or NaN.
     */
    public void updateTransform(){
        if (getWidth() == 0 || getHeight() == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        float scaleX = getWidth() / videoWidth;
        float scaleY = getHeight() / videoHeight;
        float max = Math.max(scaleX, scaleY);
        switch (scaleType) {
            // The content starts stretched to the view. The prescale brings it back to the video
            // size, the translate centers it, and the larger ratio scales it about the view center
            // to cover the view. For example, a 1080x1920 view with 1920x1080 video gives max
            // 1.778, so the picture becomes 3413x1920 and is cropped at the sides.
            case CENTER_CROP:
                matrix.preTranslate((getWidth() - videoWidth) / 2,
                        (getHeight() - videoHeight) / 2);
                matrix.preScale(videoWidth / getWidth(), videoHeight / getHeight());
                matrix.postScale(max, max, getWidth() / 2, getHeight() / 2);
                break;
            case BOTTOM:
                return;
            case TOP:
                return;
            // When scaleX is smaller, width is the limit, so x stays 1 and y shrinks to keep the
            // video ratio. For example, a 1080x1920 view with 1920x1080 video gives a y factor of
            // 0.316, which is 607.5 pixels high.
            case CENTER_INSIDE:
                //按比例拉伸，进行压缩
                if (scaleX < scaleY) {
                    //横向填充
                    matrix.postScale(1, (float) getWidth() * videoHeight / videoWidth / getHeight(), getWidth() / 2, getHeight() / 2);
                } else {
                    matrix.postScale(videoWidth / videoHeight * getHeight() / getWidth(), 1, getWidth() / 2, getHeight() / 2);
                }
                break;
        }

        setTransform(matrix);
        invalidate();
    }

    /**
     * This does not rebuild the matrix, so the new type takes effect at the next setVideoSize
     * call, size change or updateTransform call.
     */
    public void setScaleType(ScaleType scaleType){
        this.scaleType = scaleType;
    }
}
