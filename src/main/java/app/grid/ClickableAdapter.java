/*
 * Routes clicks on item views back to the subclass by position. Views registered through bindClick
 * or bindLongClick share one handler instance per adapter, which reads the position from the
 * view's ItemTag at click time. Per-column actions and selections go separately to optional
 * external listeners through dispatchAction and dispatchSelect.
 */
package app.grid;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class ClickableAdapter extends BaseAdapter {
    private OnItemActionListener actionListener;
    private OnItemSelectListener selectListener;

    protected abstract void onItemClicked(View view, int position);

    /**
     * The default returns false, so the long click is not consumed.
     */
    protected boolean onItemLongClicked(View view, int position) {
        return false;
    }

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Precondition: a bound view's tag must be an ItemTag; any other tag type fails this
            // cast.
            ItemTag tag = (ItemTag)view.getTag();
            onItemClicked(view, tag.position);
        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            ItemTag tag = (ItemTag) view.getTag();
            return onItemLongClicked(view, tag.position);
        }
    };

    /**
     * Nothing happens while no listener is registered, and dispatchSelect behaves the same way.
     */
    protected void dispatchAction(View view, int position, int columnIndex) {
        if (actionListener != null) {
            actionListener.onItemAction(view, position, columnIndex);
        }
    }

    protected void dispatchSelect(View view, int position, int columnIndex) {
        if (selectListener != null) {
            selectListener.onItemSelect(view, position, columnIndex);
        }
    }

    protected void bindClick(View view) {
        view.setOnClickListener(clickHandler);
    }

    protected void bindLongClick(View view) {
        view.setOnLongClickListener(longClickHandler);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    public interface OnItemActionListener {
        public void onItemAction(View view, int position, int columnIndex);
    }
    public interface OnItemSelectListener {
        public void onItemSelect(View view, int position, int columnIndex);
    }

    /**
     * The position must be updated whenever the view is bound to another item, because the
     * handlers read it only when the click happens.
     */
    public static class ItemTag {
        public int position;
    }
}
