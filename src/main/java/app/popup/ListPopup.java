/*
 * Wraps a ListView in a DropDownPopup with its top line hidden, and exposes setters for the
 * adapter, listeners and dividers plus show and dismiss. Item taps dismiss the popup before
 * reaching the caller's listener, by way of ListItemClickForwarder.
 */
package app.popup;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;

public class ListPopup {
    DropDownPopup popup;
    AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    private Context context;

    public ListPopup(Context context) {
        this.context = context;
        View listContainer = LayoutInflater.from(context).inflate(R.layout.popup_down_list_common, null, false);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -2);
        Context context2 = this.context;
        // Compares the display's usable size with its real size to estimate a navigation bar's
        // size, which becomes the list's bottom margin.
        Display display = ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size1 = new Point();
        display.getSize(size1);
        Display display2 = ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size2 = new Point();
        display2.getRealSize(size2);
        // A wider real size means a side bar and yields y 0. Otherwise a taller real size gives
        // the height difference. For example, usable height 2214 and real height 2340 give a
        // bottom margin of 126 px; with no difference the margin is 0.
        Point virtualBar = size1.x < size2.x ? new Point(size2.x - size1.x, 0) : size1.y < size2.y ? new Point(size1.x, size2.y - size1.y) : new Point();
        listParams.bottomMargin = virtualBar.y;
        this.listView = listContainer.findViewById(R.id.listview);
        this.listView.setLayoutParams(listParams);
        this.popup = new DropDownPopup(this.context, listContainer);
        // The list popup always hides the separator line at its top.
        this.popup.topLine.setVisibility(View.GONE);
        this.listView.setOnItemClickListener(new ListItemClickForwarder(this));
    }

    public void dismiss() {
        this.popup.dismiss();
    }

    public boolean isShowing() {
        return this.popup.isShowing();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public void setListener(DropDownPopup.DropDownListener listener) {
        this.popup.setListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDividersEnabled(boolean boo) {
        // Only disabling has an effect. Passing true leaves the existing divider settings
        // unchanged.
        if (!boo) {
            this.listView.setHeaderDividersEnabled(boo);
            this.listView.setFooterDividersEnabled(boo);
            this.listView.setDivider(null);
            this.listView.setDividerHeight(0);
        }
    }

    public void showAtAnchor(View anchorView) {
        this.popup.showAtAnchor(anchorView);
    }
}
