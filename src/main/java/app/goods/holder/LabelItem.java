/*
 * Plain mutable holder of three strings, each null until it is assigned.
 */
package app.goods.holder;

public class LabelItem {
    public String value;
    public String label;
    public String extra;
}
