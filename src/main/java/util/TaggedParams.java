/*
 * Holds a name together with a string-to-string map; only the name is exposed through a getter.
 */
package util;

import java.util.Map;

public class TaggedParams {
    private final String name;
    private final Map<String, String> params;

    public TaggedParams(String s, Map<String, String> map) {
        this.name = s;
        this.params = map;
    }

    public String getName() {
        return name;
    }
}
