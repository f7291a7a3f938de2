/*
 * Shows a grid of logos sized from the module's row and column counts. When there are more logos
 * than cells, it periodically flips random cells to cycle the extra logos through.
 * createContentView looks up the views, and showPlaceholder draws an empty grid of the same size.
 * renderModule builds or reuses the cell holders, fills them in order and keeps the unshown logos
 * in a queue. A delayed handler message drives each flip: handleMessage swaps one cell per row
 * with the queue head, animates it and schedules the next tick, while visibility changes stop or
 * restart that loop.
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
import com.google.android.exoplayer2.trackselection.ListAppender;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.LogoWallItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import app.home.block.LogoWallModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import message.MessageCallback;
import message.MessageHandler;
import text.StringUtils;
import dimen.DimenUtils;

/**
 * Logo wall module; when there are more logos than cells, random cells are
 * flipped periodically to show the remaining logos.
 */
public class LogoWallV3View extends ModuleView implements MessageCallback {

    /**
     * Length of one full flip in milliseconds. The shrink and rebound each take half of it, and it
     * is added to each tick's delay.
     */
    private static final int ANIMATION_INTERVAL = 1000;
    /**
     * Logos minus cells from the last render. A positive value means flipping is needed, and it
     * also caps how many rows flip per tick.
     */
    private int remainingCount;
    private View.OnClickListener itemClickListener;
    private LinearLayout container;
    private LogoWallModule data;
    private LinearLayout placeholderContainer;
    private int rowCount;
    private int columnCount;
    private View contentView;
    private View rootView;
    private NetImageView frontBgImage;
    /**
     * Cell holders indexed as cellRows.get(row).get(column), rebuilt only when the grid size
     * changes.
     */
    final private ArrayList<ArrayList<LogoWallHolder>> cellRows = new ArrayList<>();
    /**
     * Queue of logos not currently on screen. A flip appends the outgoing logo and takes the head,
     * so logos rotate in order.
     */
    final private LinkedList<LogoWallItem> pendingItems = new LinkedList<>();
    /**
     * Delivers message 0, the only one used, back to handleMessage as the flip timer.
     */
    final private MessageHandler handler = new MessageHandler(this);
    private final Random random = new Random();

    /**
     * Per-cell view references, stored as the cell view's tag so click handling can find the shown
     * logo.
     */
    static class LogoWallHolder {

        private View itemRoot;
        NetImageView image;
        private ImageView shade;
        NetImageView waterMark;
        /**
         * The logo assigned to the cell; it is set to the incoming logo as soon as a flip starts.
         */
        LogoWallItem item;
    }

    public LogoWallV3View(Context context) {
        super(context, null);
    }

    /**
     * Gets the cell's holder from the view tag and opens its logo action with the module's extra
     * params. A cell with no assigned logo ignores the click, and during a flip the click already
     * goes to the incoming logo.
     */
    public static void onItemClick(LogoWallV3View view, View itemView) {
        LogoWallHolder holder = (LogoWallHolder) itemView.getTag();
        if (holder.item != null) {
            SchemeRouter.openWithExtras(view.getContext(), holder.item.action, view.data.extraParams);
        }
    }


    @Override
    protected void renderModule(PageCard data) {
        placeholderContainer.setVisibility(View.GONE);
        contentView.setVisibility(VISIBLE);

        this.data = (LogoWallModule) data;
        // A zero dimension hides the whole module and leaves the previous grid and remaining count
        // as they were.
        if (this.data.rowCount == 0 || this.data.columnCount == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The queue starts as the full logo list. Cells take from its head below, leaving only the
        // extra logos.
        pendingItems.clear();
        pendingItems.addAll(this.data.logos);
        if (this.data.bgColor != null) {
            rootView.setBackgroundColor(this.data.bgColor.argb);
        }

        if (!StringUtils.isEmpty(this.data.frontBgImg)) {
            frontBgImage.setVisibility(VISIBLE);
            frontBgImage.setImageURI(this.data.frontBgImg);
            // Matches the background image to the grid's shape, e.g. 4 columns by 2 rows gives a
            // ratio of 2.0.
            frontBgImage.setAspectRatio((float) this.data.columnCount / (float) this.data.rowCount);
        } else {
            frontBgImage.setVisibility(GONE);
            container.setBackgroundColor(this.data.frontBgColor.argb);
        }
        resetRatio();

        // Zero cached dimensions mean no grid was built yet. Otherwise cells are rebuilt only when
        // the row or column count changed, and are reused as they are.
        if (this.rowCount == 0 || columnCount == 0 || this.rowCount != this.data.rowCount || columnCount != this.data.columnCount) {
            this.rowCount = this.data.rowCount;
            columnCount = this.data.columnCount;
            container.removeAllViews();
            cellRows.clear();
            List<LinearLayout.LayoutParams> itemParams = buildItemParams(columnCount);
            for (int row = 0; row < rowCount; row++) {
                LinearLayout rowContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows before the last get a 6dp gap below them.
                if (row < rowCount - 1) {
                    rParams.bottomMargin = DimenUtils.dpToPxOrZero(getContext(), 6);
                }
                container.addView(rowContainer, rParams);
                ArrayList<LogoWallHolder> holders = new ArrayList<>();
                cellRows.add(holders);
                for (int i = 0; i < columnCount; i++) {
                    View itemView = FrameLayout.inflate(getContext(), R.layout.module_logo_wall_item_v3, null);
                    LogoWallHolder holder = new LogoWallHolder();
                    holders.add(holder);
                    holder.itemRoot = itemView.findViewById(R.id.root_item);
                    holder.image = (NetImageView) itemView.findViewById(R.id.module_logo_wall_image);
                    holder.shade = (ImageView) itemView.findViewById(R.id.module_logo_wall_shade);
                    holder.waterMark = (NetImageView) itemView.findViewById(R.id.module_logo_wall_water_mark);

                    itemView.setTag(holder);
                    // One listener is created lazily and shared by every cell; it finds the cell
                    // through its tag.
                    if (itemClickListener == null) {
                        itemClickListener = clicked -> onItemClick(this, clicked);
                    }
                    itemView.setOnClickListener( itemClickListener);
                    rowContainer.addView(itemView, itemParams.get(i));
                }
            }
        }
        // E.g. 10 logos on a 2 by 4 grid leave 2 extra logos to cycle; fewer logos than cells make
        // this negative.
        remainingCount = this.data.logos.size() - rowCount * columnCount;
        for (int row = 0; row < rowCount; row++) {
            List<LogoWallHolder> holders = cellRows.get(row);
            for (int i = 0; i < columnCount; i++) {
                // This check gives the same result for every cell. With enough logos, each cell
                // takes the next one from the queue in row order; with too few, no cell is filled
                // in this pass.
                if (remainingCount >= 0) {
                    LogoWallHolder holder = holders.get(i);
                    holder.item = pendingItems.removeFirst();
                    holder.image.setImageURI(holder.item.img);
                    if (!StringUtils.isEmpty(holder.item.watermark)) {
                        holder.waterMark.setVisibility(View.VISIBLE);
                        holder.waterMark.setImageURI(holder.item.watermark);
                    } else {
                        holder.waterMark.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The extra logos are prefetched into Fresco's disk cache for the flips that will later
        // show them.
        if (remainingCount > 0) {
            for (int i = 0; i < pendingItems.size(); i++) {
                LogoWallItem item = pendingItems.get(i);
                if (item != null) {
                    Fresco.getImagePipeline().prefetchToDiskCache(
                            ImageRequest.fromUri(item.img), getContext());
                }
            }
        }
    }

    /**
     * Splits the usable width into square cells: the module width minus 24dp and 6dp, minus a 3dp
     * gap between each pair of columns. Leftover pixels go one each to the first columns. E.g.
     * 303px over 4 columns gives size 75 with remainder 3, so the widths are 76, 76, 76, 75 and
     * every height is 76. columns must be positive because it is used as a divisor.
     */
    private List<LinearLayout.LayoutParams> buildItemParams(int columns) {
        int width = getModuleViewWidth();
        width -= DimenUtils.dpToPxOrZero(getContext(), 24);
        width -= DimenUtils.dpToPxOrZero(getContext(), 6);
        width -= (columns - 1) * DimenUtils.dpToPxOrZero(getContext(), 3);
        List<LinearLayout.LayoutParams> list = new ArrayList<>();
        int remainder = width % columns;
        int size = width / columns;
        for (int column = 0; column < columns; column++) {
            LinearLayout.LayoutParams lParams;
            if (remainder > 0) {
                lParams = new LinearLayout.LayoutParams(column < remainder ? size + 1 : size, size + 1);
            } else {
                lParams = new LinearLayout.LayoutParams(size, size);
            }
            // The 3dp right margin on all but the last column matches the gaps subtracted above.
            if (column < columns - 1) {
                lParams.rightMargin = DimenUtils.dpToPxOrZero(getContext(), 3);
            }
            list.add(lParams);
        }
        return list;
    }

    @Override
    protected void showPlaceholder(PageCard data) {
        // The placeholder grid is rebuilt on every call from the module's row and column counts,
        // using the same cell sizes and gaps as the real grid; unlike renderModule, there is no
        // zero-dimension check here.
        this.data = (LogoWallModule) data;
        placeholderContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        placeholderContainer.removeAllViews();
        int rows = this.data.rowCount;
        int columns = this.data.columnCount;
        List<LinearLayout.LayoutParams> itemParams = buildItemParams(columns);
        for (int row = 0; row < rows; row++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (row < rows - 1) {
                layoutParams.bottomMargin = DimenUtils.dpToPxOrZero(getContext(), 6);
            }
            placeholderContainer.addView(linearLayout, layoutParams);
            for (int column = 0; column < columns; column++) {
                linearLayout.addView(FrameLayout.inflate(getContext(), R.layout.module_logo_wall_item_v3_placeholder, null), itemParams.get(column));
            }
        }

    }

    @Override
    protected void createContentView(FrameLayout container) {
        // The layout is attached to the container, so the lookups below search this view's own
        // hierarchy.
        FrameLayout.inflate(getContext(), R.layout.module_logo_wall_v3, container);
        this.container = (LinearLayout) findViewById(R.id.logowall_container);
        contentView = findViewById(R.id.content);
        placeholderContainer = (LinearLayout) findViewById(R.id.viewPlaceholder);
        rootView = findViewById(R.id.root);
        frontBgImage = (NetImageView) findViewById(R.id.front_bg_img);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is hidden, the pending tick is cancelled. When it becomes visible, the
        // loop restarts after one second, but only if there are extra logos.
        if (visibility != View.VISIBLE) {
            handler.removeMessages(0);
        } else if (remainingCount > 0) {
            // Clearing first keeps a single tick chain even if visible is reported more than once.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    public void handleMessage(Message message) {
        ArrayList<Integer> remainingList = new ArrayList<>();
        List<Integer> selectedColumns = new ArrayList<>();

        // The loop has an empty body; column advances only through the value returned by
        // ListAppender.appendAndAdvance, which is also handed remainingList, the pool the columns
        // are picked from.
        for (int column = 0; column < columnCount; column = ListAppender.appendAndAdvance(column, remainingList, column, 1)) {
        }

        // pick one distinct random column per row
        for (int row = 0; row < rowCount; row++) {
            // At most one cell per row flips, and no more rows than there are extra logos. Each
            // selected column is removed, so no two rows flip the same column.
            if (row >= remainingCount || remainingList.isEmpty()) {
                break;
            }
            int selected = random.nextInt(remainingList.size());
            selectedColumns.add(remainingList.get(selected));
            remainingList.remove(selected);
        }

        for (int row = 0; row < selectedColumns.size(); row++) {
            int column = selectedColumns.get(row);
            // Row order matches selection order, so row r flips column selectedColumns.get(r).
            LogoWallHolder holder = cellRows.get(row).get(column);
            // Appending before removing sends the outgoing logo to the back. E.g. queue [L9, L10]
            // flipping a cell that shows L3 becomes [L10, L3], and the cell gets L9.
            pendingItems.add(holder.item);
            holder.item = pendingItems.removeFirst();

            ObjectAnimator shrink = ObjectAnimator.ofFloat(holder.itemRoot, "scaleY", new float[]{1.0f, 0.0f});
            ObjectAnimator rebound = ObjectAnimator.ofFloat(holder.itemRoot, "scaleY", new float[]{0.0f, 1.0f});
            // The shade fades in and back out over the whole flip.
            ObjectAnimator shade = ObjectAnimator.ofFloat(holder.shade, "alpha", 0.0f, 1.0f, 0.0f);

            shrink.setDuration(ANIMATION_INTERVAL / 2);
            rebound.setDuration(ANIMATION_INTERVAL / 2);
            shade.setDuration(ANIMATION_INTERVAL);

            // The new image is loaded when the shrink ends, while the cell is flat.
            shrink.addListener(new LogoWallAnimationListener(this, holder));

            AnimatorSet set = new AnimatorSet();
            // Shrink and shade start together, and the rebound starts when the shrink ends.
            set.play(shrink).
                    with(shade).before(rebound);
            set.start();
        }
        // nextInt(6) % 4 yields 0, 1, 2, 3, 0 or 1, so the wait is 3 to 6 seconds plus the flip
        // length. That gives 4000 or 5000 ms with probability 1/3 each, and 6000 or 7000 ms with
        // 1/6 each.
        handler.sendEmptyMessageDelayed(0, (random.nextInt(6) % 4 + 3) * 1000 + ANIMATION_INTERVAL);
    }

    @Override
    public void onVisible() {
        // Cancels any pending tick, halting the flip loop until a window visibility change
        // restarts it.
        handler.removeMessages(0);
    }
}
