/*
 * Holds a mutable list of coded values and a position that starts at zero.
 */
package app.comment;

import java.util.ArrayList;
import java.util.List;

public class TypedValueList {
    public List<TypedValue2<?>> items = new ArrayList<>();
    public int position = 0;
}
