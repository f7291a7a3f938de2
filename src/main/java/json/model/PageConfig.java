/*
 * Menu grid settings: four columns by default and a tab list that starts empty.
 */
package json.model;

import java.util.ArrayList;
import java.util.List;

public class PageConfig {
    public float columns = 4;
    public List<MenuItem> tabs = new ArrayList<>();
}
