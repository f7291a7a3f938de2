/*
 * Shows a grid of logo tiles sized by a LogoWallModule and rotates any surplus logos through it
 * with a flip animation. renderModule fills the cells row by row from the head of logoQueue,
 * leaves the surplus queued and prefetched, and posts message 0 to handler. Each handleMessage
 * flips a random set of tiles, trading each shown logo for the queue's head, then re-posts itself.
 * Tile holders in rowList are reused until the grid size changes, and hiding the window or
 * onVisible cancels the pending flip.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.LogoWallItem;
import app.card.PageCard;
import app.drawable.StateDrawableBuilder;
import message.MessageCallback;
import message.MessageHandler;
import app.home.block.LogoWallModule;
import app.click.SchemeRouter;
import text.StringUtils;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LogoWallModuleView extends ModuleView implements MessageCallback {

    private LinearLayout container;
    private LinearLayout placeholderContainer;
    private View contentView;
    private View.OnClickListener itemClickListener;
    private LogoWallModule data;
    /**
     * Logos waiting to be shown. After a render it holds exactly the surplus, and each flip
     * appends the outgoing logo and takes the head, so its size stays the same.
     */
    private final LinkedList<LogoWallItem> logoQueue = new LinkedList<>();
    private final MessageHandler handler = new MessageHandler(this);
    private final Random random = new Random();

    /**
     * Grid size of the built tiles. Both stay zero until the first build, which is how
     * renderModule detects that build.
     */
    private int rowCount;
    private int columnCount;

    /**
     * Logos beyond the cell count. It is negative when there are too few logos, and flips are
     * scheduled only when it is positive.
     */
    private int remaining;
    private View rootView;
    private NetImageView frontBgImage;

    private final ArrayList<ArrayList<LogoWallHolder>> rowList = new ArrayList<>();

    public LogoWallModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout parent) {
        FrameLayout.inflate(getContext(), R.layout.module_logo_wall_round, parent);
        placeholderContainer = (LinearLayout) findViewById(R.id.viewPlaceholder);
        contentView = findViewById(R.id.content);
        container = (LinearLayout) findViewById(R.id.container);
        rootView = findViewById(R.id.root);
        frontBgImage = (NetImageView)findViewById(R.id.front_bg_img);
    }

    @Override
    protected void showPlaceholder(PageCard card) {
        data = (LogoWallModule)card;
        placeholderContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        placeholderContainer.removeAllViews();
        // The placeholder grid uses the module's own size and the same cell layouts as the real
        // grid, so the placeholders match the real tiles in size.
        int pRow = data.rowCount;
        int pColumn = data.columnCount;
        List<LinearLayout.LayoutParams> pParamList = this.buildItemLayoutParams(pColumn);
        for (int i = 0; i < pRow; i++) {
            LinearLayout row = new LinearLayout(getContext());
            LinearLayout.LayoutParams itemParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i < pRow - 1) {
                itemParams0.bottomMargin = ViewUtils.dpToPxOrZero(this.getContext(), 6);
            }
            placeholderContainer.addView(row, itemParams0);
            for (int j = 0; j < pColumn; j++) {
                View child = FrameLayout.inflate(this.getContext(), R.layout.module_logo_wall_item_v3_placeholder, null);
                row.addView(child, pParamList.get(j));
            }
        }
    }


    /**
     * Returns one layout per column. The width left after subtracting 30 dp, 20 dp and a 6 dp gap
     * between columns is split evenly, and a leftover of r pixels widens the first r columns by
     * one. For example, 877 px over 4 columns gives 219 with 1 left, so column 0 is 220 wide, the
     * rest are 219, and all cells are 220 tall.
     */
    private List<LinearLayout.LayoutParams> buildItemLayoutParams(int columns) {
        int containerWidth = getModuleViewWidth() - ViewUtils.dpToPxOrZero(this.getContext(), 30) - ViewUtils.dpToPxOrZero(this.getContext(), 20);
        containerWidth -= ViewUtils.dpToPxOrZero(this.getContext(), 6) * (columns - 1);
        ArrayList<LinearLayout.LayoutParams> imageParamList = new ArrayList<LinearLayout.LayoutParams>();
        int needPlusWidth = containerWidth % columns;
        int itemWidth = containerWidth / columns;
        for (int i = 0; i < columns; i++) {
            LinearLayout.LayoutParams logoLP;
            if (needPlusWidth > 0)
                logoLP = new LinearLayout.LayoutParams(i < needPlusWidth ? itemWidth + 1 : itemWidth, itemWidth + 1);
            else
                logoLP = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            if (i < columns - 1)
                logoLP.rightMargin = ViewUtils.dpToPxOrZero(this.getContext(), 6);
            imageParamList.add(logoLP);
        }
        return imageParamList;
    }

    @Override
    protected void renderModule(PageCard card) {
        placeholderContainer.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        data = (LogoWallModule)card;
        // An empty grid hides the whole module; this also keeps buildItemLayoutParams from
        // dividing by zero.
        if (data.rowCount == 0 || data.columnCount == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The queue is refilled from the module's full list on every render, so rotation restarts
        // from the start of the list.
        logoQueue.clear();
        logoQueue.addAll(data.logos);

        if(data.bgColor!=null){
            rootView.setBackgroundColor(data.bgColor.argb);
        }

        if(!StringUtils.isEmpty(data.frontBgImg)){
            frontBgImage.setVisibility(VISIBLE);
            frontBgImage.setImageURI(data.frontBgImg);
            // The image's width-to-height ratio follows the grid; for example, 4 columns by 2 rows
            // gives 2.0.
            frontBgImage.setAspectRatio((float)data.columnCount/(float)data.rowCount);
        }else {
            frontBgImage.setVisibility(GONE);
            // With no background image, the grid gets a built background whose border color falls
            // back to the front color when none is given.
            StateDrawableBuilder builder = new StateDrawableBuilder(data.frontBgColor.argb, 1, data.borderColor!=null?data.borderColor.argb:data.frontBgColor.argb, ViewUtils.dpToPxOrZero(getContext(), 10));
            container.setBackground(builder.build());
        }

        //row,column has been changed
        if (rowCount == 0 && columnCount == 0 || rowCount != data.rowCount || columnCount != data.columnCount) {
            // The grid is rebuilt on the first render (both counts still zero) or when the grid
            // size changes; otherwise the existing holders are reused and only rebound below.
            rowCount = data.rowCount;
            columnCount = data.columnCount;
            container.removeAllViews();
            rowList.clear();
            List<LinearLayout.LayoutParams> imageParamList = this.buildItemLayoutParams(columnCount);
            for (int i = 0; i < rowCount; i++) {
                LinearLayout row = new LinearLayout(getContext());
                LinearLayout.LayoutParams itemParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i < rowCount - 1)
                    itemParams0.bottomMargin = ViewUtils.dpToPxOrZero(this.getContext(), 6);
                container.addView(row, itemParams0);
                ArrayList<LogoWallHolder> holders = new ArrayList<LogoWallHolder>();
                rowList.add(holders);

                for (int j = 0; j < columnCount; j++) {
                    View child = FrameLayout.inflate(this.getContext(), R.layout.module_logo_wall_item, null);
                    LogoWallHolder holder = new LogoWallHolder();
                    holders.add(holder);
                    holder.itemView = child;
                    holder.image = (NetImageView) child.findViewById(R.id.module_logo_wall_image);
                    holder.shade = (ImageView) child.findViewById(R.id.module_logo_wall_shade);
                    holder.waterMark = (NetImageView) child.findViewById(R.id.module_logo_wall_water_mark);
                    child.setTag(holder);
                    if (itemClickListener == null)
                        itemClickListener = new ModuleClickListener(this);
                    child.setOnClickListener(itemClickListener);
                    row.addView(child, imageParamList.get(j));
                }
            }
        }

        // For example, a 2 by 4 grid with 11 logos leaves 3 in the queue, while 6 logos give -2.
        remaining = data.logos.size() - rowCount * columnCount;
        for (int i = 0, n = rowCount; i < n; i++) {
            final List<LogoWallHolder> holders = rowList.get(i);
            for (int j = 0; j < columnCount; j++) {
                // This leaves only the inner loop, but it fires at the first cell of every row, so
                // with fewer logos than cells no tile is assigned an item here.
                if(remaining<0) break;
                LogoWallHolder h = holders.get(j);
                h.item = logoQueue.removeFirst();
                h.image.setImageURI(h.item.img);
                if (!StringUtils.isEmpty(h.item.watermark)) {
                    h.waterMark.setVisibility(View.VISIBLE);
                    h.waterMark.setImageURI(h.item.watermark);
                } else {
                    h.waterMark.setVisibility(View.GONE);
                }
            }
        }
        //预加载待轮换的图片
        if (remaining > 0) {
            for (int j = 0; j < logoQueue.size(); j++) {
                LogoWallItem logoWallItem = logoQueue.get(j);
                if (logoWallItem != null) {
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(logoWallItem.img), getContext());
                }
            }
        }
        scheduleFlip();
    }


    /** Starts the flipping a second later when logos wait in the queue. */
    private void scheduleFlip() {
        // Removing any pending message first keeps a single timer queued when render runs again.
        if (remaining > 0) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window stops the flips; becoming visible restarts them after one second, but
        // only when surplus logos exist.
        if (visibility != View.VISIBLE) {
            handler.removeMessages(0);
        } else {
            if (remaining > 0) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    public static void handleItemClick(LogoWallModuleView self, View v) {
        LogoWallHolder h = (LogoWallHolder) v.getTag();
        if (h.item != null)
            SchemeRouter.openLinkWithSource(self.getContext(), h.item.action, self.data.extraParams);
    }

    @Override
    public void handleMessage(Message msg) {
        // Picks a column for each of the first min(rowCount, remaining, columnCount) rows, drawing
        // without replacement so no two flipping tiles share a column; entry k belongs to row k.
        // With 3 rows, 4 columns and 2 surplus logos, rows 0 and 1 flip in different columns and
        // row 2 stays.
        ArrayList<Integer> availableCols = new ArrayList<Integer>();
        ArrayList<Integer> chooseIndex = new ArrayList<Integer>();
        for (int j = 0; j < columnCount; j++) {
            availableCols.add(j);
        }
        int needChooseCount = rowCount;
        for (int i = 0; i < needChooseCount; i++) {
            if(i<remaining && !availableCols.isEmpty()){
                int randPos = random.nextInt(availableCols.size());
                chooseIndex.add(availableCols.get(randPos));
                availableCols.remove(randPos);
            }
        }

        for (int k = 0; k < chooseIndex.size(); k++) {
            int i = chooseIndex.get(k);
            LogoWallHolder holder = rowList.get(k).get(i);
            // The shown logo goes to the back before the head is taken, so the queue never runs
            // empty and its size stays fixed.
            logoQueue.add(holder.item);
            holder.item = logoQueue.removeFirst();
            // The tile squashes flat over 500 ms while the shade fades in and out over 1000 ms.
            // The expand starts when the squash ends, which is also when LogoFlipEndListener swaps
            // the image.
            ObjectAnimator flipOut = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1f, 0f);
            ObjectAnimator up = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0f, 1f);
            ObjectAnimator shade = ObjectAnimator.ofFloat(holder.shade, "alpha", 0f, 1f, 0f);
            flipOut.setDuration(500);
            up.setDuration(500);
            shade.setDuration(1000);

            flipOut.addListener(new LogoFlipEndListener(this, holder));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(flipOut).with(shade).before(up);
            animatorSet.start();
        }

        // Re-arms the timer with a random wait. nextInt(6) % 4 gives 0 to 3, so the delay is 4000
        // to 7000 ms, with 4000 and 5000 twice as likely; a draw of 5 gives 1 and a 5000 ms wait.
        handler.sendEmptyMessageDelayed(0, 1000 + (3 + (random.nextInt(6) % 4)) * 1000);
    }

    @Override
    public void onVisible() {
        handler.removeMessages(0);
    }


    /**
     * There is one holder per tile. Its item is the logo currently assigned, already switched to
     * the incoming logo when a flip starts.
     */
    static class LogoWallHolder {
        private View itemView;
        LogoWallItem item;
        NetImageView image;
        private ImageView shade;
        NetImageView waterMark;
    }
}
