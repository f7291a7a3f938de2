// Stand-in for the ShanYan (Chuanglan) one-key login SDK: a custom view placed on the auth page.
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CLCustomViewSetting {
    private View view;
    private boolean finish;
    private boolean type;
    private final List<Integer> verticalRules = new ArrayList<>();
    private final List<Integer> horizontalRules = new ArrayList<>();
    private final int[] margins = new int[4];

    public void setView(View view) { this.view = view; }
    public View getView() { return view; }
    /** Whether a click on the view closes the auth page. */
    public void setFinish(boolean finish) { this.finish = finish; }
    public boolean isFinish() { return finish; }
    /** false: placed in the page body, true: in the title bar. */
    public void setType(boolean type) { this.type = type; }
    public boolean getType() { return type; }
    public void addVerticalRule(int rule) { verticalRules.add(rule); }
    public void addHorizontalRule(int rule) { horizontalRules.add(rule); }
    public List<Integer> getVerticalRules() { return verticalRules; }
    public List<Integer> getHorizontalRules() { return horizontalRules; }
    /** Margins in dp: left, top, right, bottom. */
    public void setMargins(int left, int top, int right, int bottom) {
        margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom;
    }
    public int[] getMargins() { return margins; }
}
