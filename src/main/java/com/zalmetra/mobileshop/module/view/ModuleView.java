/*
 * An abstract base for decoration module views. createView inflates a shared root holding a top
 * line, a bottom line and a RatioView content area, records the parent's width, builds a click
 * listener that opens material.action, and then lets the subclass fill the content. bindMaterial
 * stores the data, calls bindContent, and sets up the divider lines with dp paddings. When
 * expireTime is positive, it also starts a once-per-second handler check that reports state 3 to
 * the listener after the expiry time passes. createView must precede bindMaterial, because
 * bindMaterial uses the lines and the content view found there.
 */
package com.zalmetra.mobileshop.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisFrameLayout;
import com.zalmetra.mobileshop.module.ModuleData;
import com.zalmetra.mobileshop.module.entity.ModuleEntity;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

/**
 * Desc: 装修单元View基类
 * <br>
 * 包含一些公用属性，例如顶部和底部分割线等等。<br>
 * <ul>
 * <li>装修视图加载时候的创建接口，把公共属性加入到当前视图</li>
 * <li>装修视图设置数据接口</li>
 * </ul>
 * <br>
 */
public abstract class ModuleView extends AnalysisFrameLayout {

    /**
     * Assigned in createView; the ratio and height helpers below use it.
     */
    RatioView contentView;
    protected View.OnClickListener clickListener;
    protected ModuleChangeListener changeListener;
    protected ModuleData material;
    private View bottomLine;
    /**
     * Built with the looper of the constructing thread; it carries only the countdown message 99.
     */
    private Handler handler;
    private View topLine;
    /**
     * The parent's measured width at createView time; this is 0 if the parent had not been
     * measured yet.
     */
    private int viewWidth;

    public ModuleView(Context context) { this(context, null); }

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only message 99 is consumed. It is rescheduled for one second later only while
        // tickCountdown returns true.
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                boolean handled = false;
                switch (msg.what) {
                    // 每秒检查一次是否过期
                    case 99:
                        if (tickCountdown()) {
                            handler.sendEmptyMessageDelayed(99, 1000);
                        }
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });
    }

    public final void createView(ViewGroup rootView) {
        new StringBuilder("module view").append(getClass().getName()).append(" createView");
        // Inflated against rootView for its layout params but not attached there; it is added to
        // this view instead.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.module_root, rootView, false));
        viewWidth = rootView.getMeasuredWidth();

        clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // material is read at click time, so the listener follows the latest bound data
                // and assumes bindMaterial has run.
                if (!TextUtils.isEmpty(material.action)) {
                    ActionUtil.openUriFromSource(getContext(), material.action, material.source);
                }
            }
        };

        topLine = findViewById(R.id.module_line_top);
        bottomLine = findViewById(R.id.module_line_bottom);
        contentView = (RatioView) findViewById(R.id.module_content);
        // 子类壳子初始化
        setupContent(contentView);
        // Runs after setupContent, giving the view an opaque white background. The method is
        // package-private, so classes in this package can override it.
        setDefaultBackground();
    }

    public void setModuleChangeListener(ModuleChangeListener listener) {
        changeListener = listener;
    }

    void setDefaultBackground() {
        setBackgroundColor(0xFFFFFFFF);
    }

    protected final int getModuleViewWidth() {
        return viewWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onPause2() {
    }

    public void onResume2() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Stops the countdown on detach. onAttachedToWindow does not restart it; only another
            // bindMaterial call does.
            handler.removeMessages(99);
        }
    }

    public static void release() {
    }

    public void onStop2() {
    }

    public void onModuleShown() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void bindMaterial(ModuleData module) {
        this.material = module;
        new StringBuilder("module view").append(getClass().getName()).append(" bindMaterial");
        System.currentTimeMillis();
        // The subclass binds its content before the lines are set up and before any countdown
        // starts.
        bindContent(module);
        if (this.material.showTopLine) {
            // Line paddings in the data are in dp and are converted to pixels; the same conversion
            // is applied to the bottom line.
            topLine.setPadding(UiUtil.dp2px(getContext(), module.linePaddingLeft), 0, UiUtil.dp2px(getContext(), module.linePaddingRight), 0);
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        if (this.material.showBottomLine) {
            bottomLine.setPadding(UiUtil.dp2px(getContext(), module.linePaddingLeft), 0, UiUtil.dp2px(getContext(), module.linePaddingRight), 0);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        if (this.material != null && this.material.expireTime > 0L) {
            // The first expiry check runs one second after binding.
            handler.sendEmptyMessageDelayed(99, 1000);
        }
    }

    protected final void updateRatio() {
        // The negated comparison rejects zero, negative values and NaN, leaving the current ratio
        // in place.
        if (material == null || !(material.ratio > 0.0F)) return;
        contentView.setRatio(material.ratio);
    }

    protected final void setContentHeight(int height) {
        // The cast requires the content view's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    protected abstract void setupContent(FrameLayout contentView);

    protected abstract void bindContent(ModuleData module);

    protected final void setContentRatio(float ratio) {
        if (!(ratio > 0.0F)) return;
        contentView.setRatio(ratio);
    }

    protected final void hide() {
        setVisibility(GONE);
    }

    protected final void notifyUpdate() {
        if (changeListener == null) return;
        // Reports state code 1 with the current material; nothing happens without a listener.
        changeListener.onStateChanged(material, 1);
    }

    protected final void dispatchEvent(String event) {
        if (changeListener == null) return;
        changeListener.onMessage(event);
    }

    /**
     * Returns true to keep ticking. With expireTime 10000 and now 9500, it returns true. With now
     * 10500 and a listener, it reports state 3 and returns false. Without a listener, it keeps
     * returning true even after expiry.
     */
    private boolean tickCountdown() {
        boolean result = false;
        long now = AppConfig.getCurrentTime();
        if (changeListener != null && material != null && material.expireTime > 0L && now > material.expireTime) {
            changeListener.onStateChanged(material, 3);
            // Also removes any other pending tick.
            handler.removeMessages(99);
        } else {
            if (material != null && material.expireTime > 0L) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Of these callbacks, only onMessage and onStateChanged are called in this class.
     */
    public interface ModuleChangeListener {
        void onMessage(String event);

        void onStateChanged(ModuleData material, int state);

        void onTimeUp(ModuleData material, int type);

        void onMaterialAction(ModuleData material, ModuleEntity action);

        void onMaterialChanged(ModuleData material);
    }
}
