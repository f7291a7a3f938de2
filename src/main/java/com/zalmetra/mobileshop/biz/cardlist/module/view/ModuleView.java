/*
 * Abstract base for card-list module views. initViews inflates the shared root, records the
 * container's measured width, creates the shared click listener, looks up the divider lines,
 * content area and placeholder, lets the subclass build its content, and adds a default
 * placeholder image. It must therefore run before setModule. setModule either shows the
 * placeholder (cards with recommend params) or calls renderModule, then sets the divider lines.
 * When the card has a refresh time, it starts a once-a-second check that reports event 3 to the
 * listener after the server time passes that refresh time. Helpers size the RatioView root by
 * ratio or by layout params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.card.PageCard;
import app.config.AppConfig;
import app.goods3.GoodsCategory;
import app.links.ShareLinks;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout;

public abstract class ModuleView extends AnalysisFrameLayout {

    /**
     * rootView gets the ratio from applyRatio and setRatioValue, and its height from setRootHeight
     * and resetRatio.
     */
    RatioView rootView;
    RatioView contentView;
    protected FrameLayout placeholderContainer;

    private View topLine;
    private View bottomLine;
    private TextView debugText;

    protected PageCard module;
    /**
     * May be null; every use checks it first.
     */
    protected ModuleChangeListener changeListener;
    /**
     * Created in initViews and attached by subclasses to their clickable views.
     */
    protected View.OnClickListener clickListener;

    /**
     * Handles only what-code 99, the refresh check, and leaves other messages unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 99) {
                return false;
            }
            // keep polling once a second while the module still has a refresh time
            if (ModuleView.checkExpired(ModuleView.this)) {
                ModuleView.this.handler.sendEmptyMessageDelayed(99, 1000L);
            }
            return true;
        }
    });
    /**
     * The container's measured width when initViews ran; Android reports 0 if the container had
     * not been measured yet.
     */
    private int moduleWidth;

    public interface ModuleChangeListener {
        void onModuleClick(PageCard module, int idx);

        void onUrlClick(String str, int type);

        void onModuleLoaded(PageCard module);

        void onModuleEvent(PageCard module, int type);

        void onUrlEvent(String str);

        void onModuleItemEvent(PageCard module, GoodsCategory item);
    }

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageCard getModule() {
        return this.module;
    }

    void resetBackground() {
        // -1 is the color int 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onModuleResume() {
    }

    public void onModulePause() {
    }

    protected void setRootHeight(int height) {
        // rootView's layout params exist only after initViews has added it, so this needs
        // initViews first.
        ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
        params.height = height;
        this.rootView.setLayoutParams(params);
    }

    protected final int getModuleViewWidth() {
        return this.moduleWidth;
    }

    /**
     * Returns true to keep checking while the card has a positive nextRefreshTime not yet passed.
     * Once server time passes it and a listener exists, it sends event 3, clears queued checks and
     * returns false; for example refresh 1000 and now 1001. With no listener, an expired card
     * keeps being checked.
     */
    static boolean checkExpired(ModuleView m) {
        long now = AppConfig.getServerElapsedSeconds();
        boolean ended = false;
        if (m.changeListener != null && m.module != null && m.module.nextRefreshTime > 0 && now > m.module.nextRefreshTime) {
            m.changeListener.onModuleEvent(m.module, 3);
            m.handler.removeMessages(99);
            return false;
        }
        if (m.module != null && m.module.nextRefreshTime > 0) {
            ended = true;
        }
        return ended;
    }
    
    public void setModule(PageCard module) {
        this.module = module;
        String from = ShareLinks.fromPage;
        this.debugText.setVisibility(View.GONE);
        System.currentTimeMillis();
        // Cards with recommend params show the placeholder instead of being rendered.
        if (module.hasRecommendParams) {
            showPlaceholder(module);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.placeholderContainer.setVisibility(View.GONE);
            this.renderModule(module);
        }
        // Divider insets come from the card's dp distances, converted to pixels.
        if (this.module.hasTopLine) {
            this.topLine.setPadding(ViewUtils.dpToPxOrZero(this.getContext(), module.lineLeftDistance), 0, ViewUtils.dpToPxOrZero(this.getContext(), module.lineRightDistance), 0);
            this.topLine.setVisibility(View.VISIBLE);
        } else {
            this.topLine.setVisibility(View.GONE);
        }

        if (this.module.hasBottomLine) {
            this.bottomLine.setPadding(ViewUtils.dpToPxOrZero(this.getContext(), module.lineLeftDistance), 0, ViewUtils.dpToPxOrZero(this.getContext(), module.lineRightDistance), 0);
            this.bottomLine.setVisibility(View.VISIBLE);
        } else {
            this.bottomLine.setVisibility(View.GONE);
        }
        // The first check runs a second later; the handler posts the next one for as long as
        // checkExpired returns true.
        if (this.module != null && this.module.nextRefreshTime > 0) {
            this.handler.sendEmptyMessageDelayed(99, 1000L);
        }
    }

    protected void showPlaceholder(PageCard module) {
        // The ratio is applied so the placeholder gets the card's height. INVISIBLE keeps the
        // content's space in the layout while it is hidden.
        this.applyRatio();
        this.contentView.setVisibility(View.INVISIBLE);
        this.placeholderContainer.setVisibility(View.VISIBLE);
        this.fillPlaceholder(module, this.placeholderContainer);
    }

    /**
     * Does nothing by default; subclasses override it to fill the placeholder for recommend-param
     * cards.
     */
    protected void fillPlaceholder(PageCard module, FrameLayout container) {
    }

    protected abstract void renderModule(PageCard moduleData);

    protected void addDefaultImage(FrameLayout container) {
        AppCompatImageView defaultImage = new AppCompatImageView(this.getContext());
        defaultImage.setScaleType(ImageView.ScaleType.CENTER);
        defaultImage.setImageResource(R.drawable.ic_card_img_default);
        defaultImage.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.BGColorNoData));
        container.addView(defaultImage);
    }

    protected abstract void createContentView(FrameLayout contentView);

    public void initViews(ViewGroup contentContainer) {
        // The container supplies layout params but attachToRoot is false, so the root is added to
        // this view instead.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.module_root, contentContainer, false);
        this.addView(rootView);
        // Captured once here; getModuleViewWidth returns this value, so subclasses sizing from it
        // depend on the container having been measured.
        this.moduleWidth = contentContainer.getMeasuredWidth();
        this.clickListener = new ModuleClickListener(this);
        this.topLine = this.findViewById(R.id.module_line_top);
        this.bottomLine = this.findViewById(R.id.module_line_bottom);
        this.contentView = (RatioView) this.findViewById(R.id.module_content);
        this.rootView = (RatioView) this.findViewById(R.id.module_root);
        this.placeholderContainer = (FrameLayout) this.findViewById(R.id.module_placeholder_container);
        this.debugText = (TextView) this.findViewById(R.id.type_debug);
        // Runs after contentView is found, since subclasses inflate into it; the default image
        // goes in afterwards.
        this.createContentView(this.contentView);
        this.addDefaultImage(this.placeholderContainer);
        this.resetBackground();
    }

    protected void applyRatio() {
        // When there is no module or the scale is not positive, the current ratio is left as it
        // is.
        if (this.module != null && this.module.scale > 0.0f) {
            this.rootView.setRatio(this.module.scale);
        }
    }

    protected void setRatioValue(float ratio) {
        if (ratio > 0.0f) {
            this.rootView.setRatio(ratio);
        }
    }

    /**
     * -2 is WRAP_CONTENT, and ratio 0 turns off RatioView's height rule.
     */
    protected void resetRatio() {
        ViewGroup.LayoutParams params = this.rootView.getLayoutParams();
        params.height = -2;
        this.rootView.setLayoutParams(params);
        this.rootView.setRatio(0.0f);
    }

    /**
     * Height becomes WRAP_CONTENT (-2) and width MATCH_PARENT (-1).
     */
    protected void resetLayoutSize() {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = -2;
        params.width = -1;
        this.setLayoutParams(params);
    }

    /**
     * Shrinks the whole module view to 0 by 0 so it takes no space.
     */
    protected void collapseLayout() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending refresh checks; they start again only through another setModule.
        if (this.handler != null) {
            this.handler.removeMessages(99);
        }
    }

    public void setModuleChangeListener(ModuleChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    protected void notifyModuleClick() {
        if (this.changeListener != null) {
            // Reports event type 1 for the current module, only when a listener is set.
            this.changeListener.onModuleEvent(this.module, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
