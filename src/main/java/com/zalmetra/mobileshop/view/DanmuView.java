/*
 * Scrolls drug logos from left to right across the screen in bullet-comment style. setData removes
 * the given ids from a fixed id-to-drawable map. If at least six logos remain, it queues them and
 * gives one to each ImageView in container; otherwise the view hides itself. start posts one
 * delayed message per filled view through CountdownHandler, using the view's index as msg.what.
 * handleMessage slides that view's X to the screen width. When the slide ends, the view moves back
 * past the left edge, swaps its logo through the queue and sends itself a new message. pause2 and
 * resume2 act on the stored animators, and detaching cancels them and drops any pending messages.
 */
package com.zalmetra.mobileshop.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 弹幕效果View
 */
public class DanmuView extends RelativeLayout implements MessageCallback {
    /**
     * running is true while slides are scheduled or playing; paused is set only by pause2 and
     * cleared by resume2.
     */
    private boolean running = false;
    private boolean paused = false;
    /**
     * Delay in milliseconds before each view's first slide.
     */
    private int intervalMs = 500;
    /**
     * Entries removed by setData are never restored, so repeated calls keep shrinking this map.
     */
    private Map<String, Integer> drugImageMap = new HashMap<>();
    /**
     * Logos waiting to be shown; each view takes from the front and returns its old logo to the
     * back.
     */
    private LinkedList<Integer> imageQueue = new LinkedList<>();
    private CountdownHandler handler = new CountdownHandler(this);
    /**
     * Filled children in order; each one's index here is the msg.what used to animate it.
     */
    private List<ImageView> itemViews;
    private RelativeLayout container;
    /**
     * Read once during setup; every slide ends at this X.
     */
    private int screenWidth;
    private Random random;

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(getContext(), R.layout.view_drug_store_danmu, this);
        container = (RelativeLayout) findViewById(R.id.container);
        initialize();
    }

    /* 初始化 */
    private void initialize() {
        screenWidth = getScreenWidth();
        itemViews = new ArrayList<>();
        random = new Random();

        // Data protocol: Map<id, logo-image-resource-id>
        drugImageMap.put("1086", R.drawable.ic_drug_one);
        drugImageMap.put("1136", R.drawable.ic_drug_two);
        drugImageMap.put("1589", R.drawable.ic_drug_three);
        drugImageMap.put("1078", R.drawable.ic_drug_four);
        drugImageMap.put("1094", R.drawable.ic_drug_five);
        drugImageMap.put("1142", R.drawable.ic_drug_six);
        drugImageMap.put("1959", R.drawable.ic_drug_seven);
        drugImageMap.put("1090", R.drawable.ic_drug_eight);
        drugImageMap.put("1189", R.drawable.ic_drug_nine);
        drugImageMap.put("1019", R.drawable.ic_drug_ten);
        drugImageMap.put("1828", R.drawable.ic_drug_eleven);
        drugImageMap.put("1185", R.drawable.ic_drug_twelve);
        drugImageMap.put("1345", R.drawable.ic_drug_thirteen);
        drugImageMap.put("1093", R.drawable.ic_drug_fourteen);
        drugImageMap.put("1079", R.drawable.ic_drug_fifteen);
        drugImageMap.put("1176", R.drawable.ic_drug_sixteen);
        drugImageMap.put("1153", R.drawable.ic_drug_seventeen);
        drugImageMap.put("1924", R.drawable.ic_drug_eighteen);
        drugImageMap.put("1109", R.drawable.ic_drug_nineteen);
        drugImageMap.put("1111", R.drawable.ic_drug_twenty);
    }

    /* 调整位移 */
    public final void adjustOffsets() {
        // Shifts three views' starting X. The two negative values start partly off the left edge,
        // which handleMessage treats as entering from outside the screen.
        findViewById(R.id.drag_2).setX(UiUtil.dpToPxInt(getContext(), 80));
        findViewById(R.id.drag_5).setX(-UiUtil.dpToPxInt(getContext(), 50));
        findViewById(R.id.drag_6).setX(-UiUtil.dpToPxInt(getContext(), 20));
    }

    /* 设置数据 */
    public void setData(String ids) {
        if (!anetwork.channel.h.CommonUtils.isEmpty(ids)) {
            // For example, "1086,1136" removes two of the twenty entries and leaves 18, so the
            // view stays visible.
            String[] arr = ids.split(",");
            for (int i = 0; i < arr.length; i++) {
                if (drugImageMap.containsKey(arr[i])) {
                    drugImageMap.remove(arr[i]);
                }
            }
        }
        // Queue order follows HashMap iteration order, not the order in which entries were added.
        if (drugImageMap.size() >= 6) {
            setVisibility(VISIBLE);
            for (String key : drugImageMap.keySet()) {
                imageQueue.add(drugImageMap.get(key));
            }
            fillItems();
        } else {
            setVisibility(GONE);
        }
    }

    /* 填充数据 to ImageView */
    private void fillItems() {
        // Each child takes the next queued logo while logos remain.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (!imageQueue.isEmpty()) {
                ImageView imageView = (ImageView) container.getChildAt(i);
                int id = imageQueue.removeFirst();
                imageView.setImageResource(id);
                imageView.setTag(R.id.view_tag_logo_id, id);
                itemViews.add(imageView);
            }
        }
    }

    /* 开始动画 */
    public final void start() {
        if (!running) {
            // Resuming only applies after pause2; otherwise each view gets its first message after
            // intervalMs.
            if (itemViews.size() > 0 && paused) {
                resume2();
            } else {
                for (int i = 0; i < itemViews.size(); i++) {
                    handler.sendEmptyMessageDelayed(i, intervalMs);
                }
            }
            running = true;
        }
    }

    /* 暂停动画 */
    public final void pause2() {
        if (running) {
            for (int i = 0; i < itemViews.size(); i++) {
                // Animators are paused only above API 19; on API 19 and below they keep playing
                // while the flags still switch to paused.
                if (itemViews.get(i).getTag(R.id.view_tag_animation) != null &&
                        Build.VERSION.SDK_INT > 19) {
                    ((ObjectAnimator) itemViews.get(i).getTag(R.id.view_tag_animation)).pause();
                }
            }
            paused = true;
            running = false;
        }
    }

    /* 继续动画 */
    private void resume2() {
        // running stays false here; start sets it once this returns.
        paused = false;
        if (!running) {
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getTag(R.id.view_tag_animation) != null &&
                        Build.VERSION.SDK_INT > 19) {
                    ((ObjectAnimator) itemViews.get(i).getTag(R.id.view_tag_animation)).resume();
                }
            }
        }
    }

    /* 淡入淡出 */
    public final void fadeIn() {
        fade(FadeDirection.FADE_IN);
    }

    /**
     * fadeIn is the only caller and always passes FADE_IN.
     */
    private void fade(final int direction) {
        AlphaAnimation alpha;
        if (direction == FadeDirection.FADE_OUT) {
            alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(500);
        } else {
            alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(500);
        }
        // The visibility change waits until the 500 ms fade ends; the listener is attached right
        // after the animation starts.
        this.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (direction == FadeDirection.FADE_OUT) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /* 停止动画 */
    private void stop() {
        // Cancelling an Animator also delivers onAnimationEnd, whose listener queues a new message
        // for this index. removeMessages runs afterwards, so that message is dropped.
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).getTag(R.id.view_tag_animation) != null) {
                ((ObjectAnimator) itemViews.get(i).getTag(R.id.view_tag_animation)).cancel();
            }
            handler.removeMessages(i);
        }
        running = false;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int index = msg.what;
        int currX = (int) itemViews.get(msg.what).getX();
        // Slides from the view's current X to the right edge of the screen.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(itemViews.get(msg.what), "X", currX, screenWidth);
        itemViews.get(msg.what).setTag(R.id.view_tag_animation, animator);
        // Speed is 12 ms per pixel. An X at or left of 0 adds 0 to 2000 ms of random delay in
        // steps of 500. For example, on a 1080 px screen, X = 300 gives 9360 ms, and X = 0 gives
        // 12960 ms plus the random delay.
        int duration = 12 * (screenWidth - currX);
        // 从屏幕左侧之外开始时加随机延时
        if (screenWidth - currX >= screenWidth) {
            duration = 12 * (screenWidth - currX) + random.nextInt(5) * 500;
        }
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ImageView view = itemViews.get(index);
                view.clearAnimation();
                // Parks the view one width plus 20 dp left of 0, so its next slide gets the random
                // delay.
                view.setX(-view.getWidth() - UiUtil.dpToPxInt(getContext(), 20));
                // The old logo is added before one is taken, so the queue is never empty here, and
                // the logos rotate through all views.
                imageQueue.add((Integer) view.getTag(R.id.view_tag_logo_id));
                int logoId = imageQueue.removeFirst();
                view.setImageResource(logoId);
                view.setTag(R.id.view_tag_logo_id, logoId);
                // Restarts the same index at once; the random delay is applied in the next
                // duration.
                handler.sendEmptyMessageDelayed(index, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Animators and messages are cleared before detaching, so nothing keeps sliding this view
        // after it leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    /* 获取屏宽 */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Direction codes that fade compares to choose the alpha range and the final visibility.
     */
    protected static final class FadeDirection {
        public static final int FADE_IN = 1;
        public static final int FADE_OUT = 2;
    }
}
