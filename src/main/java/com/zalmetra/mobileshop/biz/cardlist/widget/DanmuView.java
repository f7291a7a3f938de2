/*
 * Scrolls a row of drug logo icons from left to right across the screen in an endless loop.
 * setData drops the comma-separated ids it is given from the id-to-drawable map, and if at least
 * six remain it queues their drawables and hands one to each child of the inflated container.
 * startScrolling posts one message per icon, and handleMessage animates that icon to the screen
 * width. When a pass ends, the icon moves back off-screen on the left, swaps its drawable for the
 * next one in the queue and posts itself again. Pausing, resuming and detaching all reach the
 * current animator through a view tag.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import message.MessageCallback;
import message.MessageHandler;
import text.StringUtils;
import app.util3.ViewUtils;

public class DanmuView extends RelativeLayout implements MessageCallback {

    /**
     * Set by startScrolling and cleared by pauseScrolling and detach; both public calls use it to
     * ignore repeated calls.
     */
    private boolean running = false;
    /**
     * Set only by pauseScrolling, so startScrolling resumes the existing animators instead of
     * posting fresh start messages.
     */
    private boolean paused = false;
    /**
     * Milliseconds before every icon's first pass when scrolling starts fresh.
     */
    private int scrollDelay = 500;
    /**
     * setData removes entries and nothing refills them, so the map only shrinks over the view's
     * life.
     */
    private Map<String, Integer> drugLogoIds = new HashMap<>();
    /**
     * FIFO of drawable ids not shown yet; a finished icon appends its own id and takes the head,
     * so drawables rotate through the icons.
     */
    private LinkedList<Integer> pendingLogoIds = new LinkedList<>();
    /**
     * Message what values are indices into logoViews.
     */
    private MessageHandler scrollHandler = new MessageHandler(this);
    /**
     * Only container children that received a drawable in setData, in child order.
     */
    private List<ImageView> logoViews;
    private RelativeLayout container;
    private int screenWidth;
    private Random random;

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        inflate(getContext(), R.layout.view_drug_store_danmu, this);
        container = findViewById(R.id.root_view);
        screenWidth = getScreenWidth();
        logoViews = new ArrayList<>();

        random = new Random();

        drugLogoIds.put("1086", R.drawable.ic_drug_one);
        drugLogoIds.put("1136", R.drawable.ic_drug_two);
        drugLogoIds.put("1589", R.drawable.ic_drug_three);
        drugLogoIds.put("1078", R.drawable.ic_drug_four);
        drugLogoIds.put("1094", R.drawable.ic_drug_five);
        drugLogoIds.put("1142", R.drawable.ic_drug_six);
        drugLogoIds.put("1959", R.drawable.ic_drug_seven);
        drugLogoIds.put("1090", R.drawable.ic_drug_eight);
        drugLogoIds.put("1189", R.drawable.ic_drug_nine);
        drugLogoIds.put("1019", R.drawable.ic_drug_ten);
        drugLogoIds.put("1828", R.drawable.ic_drug_eleven);
        drugLogoIds.put("1185", R.drawable.ic_drug_twelve);
        drugLogoIds.put("1345", R.drawable.ic_drug_thirteen);
        drugLogoIds.put("1093", R.drawable.ic_drug_fourteen);
        drugLogoIds.put("1079", R.drawable.ic_drug_fifteen);
        drugLogoIds.put("1176", R.drawable.ic_drug_sixteen);
        drugLogoIds.put("1153", R.drawable.ic_drug_seventeen);
        drugLogoIds.put("1924", R.drawable.ic_drug_eighteen);
        drugLogoIds.put("1109", R.drawable.ic_drug_nineteen);
        drugLogoIds.put("1111", R.drawable.ic_drug_twenty);
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Only pauses animators that already exist; start messages still waiting in the handler are
     * left queued.
     */
    public void pauseScrolling() {
        if (!running) return;

        for (int i = 0; i < logoViews.size(); i++) {
            if (null != logoViews.get(i).getTag(R.id.view_tag_animation)) {
                ((ObjectAnimator) logoViews.get(i).getTag(R.id.view_tag_animation)).pause();
            }
        }

        paused = true;
        running = false;
    }

    /**
     * Fades the whole view in over 500 ms; listener mode 1 sets it VISIBLE when the fade ends.
     */
    public void fadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        this.startAnimation(animation);
        animation.setAnimationListener(new VisibilityAnimationListener(this, 1));
    }

    public void startScrolling() {
        if (running) return;

        // Resume path: only taken after pauseScrolling while icons exist.
        if (logoViews.size() > 0 && paused) {
            paused = false;

            if (!running) {
                for (int i = 0; i < logoViews.size(); i++) {
                    if (null != logoViews.get(i).getTag(R.id.view_tag_animation)) {
                        ((ObjectAnimator) logoViews.get(i).getTag(R.id.view_tag_animation)).resume();
                    }
                }
            }
        } else {
            // Fresh start: all icons get the same delay, so they begin together. With no icons
            // nothing is posted, yet running still becomes true.
            for (int i = 0; i < logoViews.size(); i++) {
                scrollHandler.sendEmptyMessageDelayed(i, scrollDelay);
            }
        }

        running = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Order matters: cancelling fires onAnimationEnd, which posts a new message for the icon,
        // and removeMessages right after clears it.
        for (int i = 0; i < logoViews.size(); i++) {
            ObjectAnimator animator = (ObjectAnimator) logoViews.get(i).getTag(R.id.view_tag_animation);
            if (animator != null)
                animator.cancel();

            scrollHandler.removeMessages(i);
        }

        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.what;
        int startX = (int) logoViews.get(index).getX();
        // Ends with the icon's left edge at the screen's right edge, so it is fully off-screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(logoViews.get(msg.what), "X", startX, screenWidth);
        // Replaced on every pass so pause, resume and detach always find the current animator.
        logoViews.get(msg.what).setTag(R.id.view_tag_animation, animator);
        // Icons starting off-screen on the left get an extra random delay
        int duration = screenWidth - startX < screenWidth ? (screenWidth - startX) * 12 : (screenWidth - startX) * 12 + random.nextInt(5) * 500;
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ImageView logoIcon = logoViews.get(index);
                logoIcon.clearAnimation();
                // Parks the icon its own width plus 20 dp left of the screen, so the next pass
                // starts at negative X.
                logoIcon.setX(-logoIcon.getWidth() - ViewUtils.dpToPxOrZero(getContext(), 20));
                // Appending before taking the head means that, with an empty queue, the icon
                // simply gets its own drawable back.
                pendingLogoIds.add((Integer) logoIcon.getTag(R.id.view_tag_logo_id));
                int nextLogoId = pendingLogoIds.removeFirst();
                logoIcon.setImageResource(nextLogoId);
                logoIcon.setTag(R.id.view_tag_logo_id, nextLogoId);
                // Re-posts the same index at once, so the loop only stops through detach.
                scrollHandler.sendEmptyMessageDelayed(index, 0);
            }
        });
        animator.start();
    }

    /**
     * Ids in drugData are excluded from display. A null or empty string keeps every remaining
     * entry, and unknown ids are ignored.
     */
    public void setData(String drugData) {
        if (!StringUtils.isEmpty(drugData)) {
            String[] ids = drugData.split(",");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                if (drugLogoIds.containsKey(id)) {
                    drugLogoIds.remove(id);
                }
            }
        }
        if (drugLogoIds.size() >= 6) {
            setVisibility(View.VISIBLE);
            // HashMap iteration order decides which drawables are shown first, not the insertion
            // order above.
            for (String id : drugLogoIds.keySet()) {
                pendingLogoIds.add(drugLogoIds.get(id));
            }
            // Each child is cast to ImageView. Children left over once the queue is empty stay out
            // of logoViews and never move.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (!pendingLogoIds.isEmpty()) {
                    ImageView logoIcon = (ImageView) container.getChildAt(i);
                    int logoId = pendingLogoIds.removeFirst();
                    logoIcon.setImageResource(logoId);
                    logoIcon.setTag(R.id.view_tag_logo_id, logoId);
                    logoViews.add(logoIcon);
                }
            }
        } else {
            // With fewer than six drawables left, logoViews stays empty and startScrolling posts
            // nothing.
            setVisibility(View.GONE);
        }
    }
}
