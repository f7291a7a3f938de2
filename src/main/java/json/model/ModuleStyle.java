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
}
