package json.model;

import com.zalmetra.component.protocol.ImageAction;
import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;

public class ModuleStyle {
    public String text;
    public UIColor textColor;
    public UIColor bgColor;
    public UIColor borderColor;
    public UIColor shadowColor;
    public boolean selected;
    public boolean enabled;
    public String url;
    public ImageAction action;
    public int count;
    public String name;
    public String subtitle;
    /**
     * Starts empty rather than null.
     */
    public ArrayList<String> tags = new ArrayList<>();

    // The navigation bar of a card page (PageCardApi's nav_bar).
    public UIColor keywordColor;
    /** Search box placeholder. */
    public String hint;
    /** Rotating search placeholders; starts empty. */
    public ArrayList<String> searchHints = new ArrayList<>();
    public String searchAction;
    public int rightImageStyle;
    public String titleBgImg;
    public String bgImage;
    public UIColor titleSelectedColor;
    /** The ad beside the search box. */
    public ImageAction mainTabAd;

    public String getSearchHint() {
        return hint;
    }

    /** Light icons on a dark bar (nav_bar style 1, kept in {@link #selected}). */
    public boolean getDarkStatusBar() {
        return selected;
    }
}
