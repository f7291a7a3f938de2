/*
 * Mutable holder of four public strings, with no validation, each null until assigned.
 */
package app.goods.holder;

public class ShareInfo {
    public String link;
    public String icon;
    public String name;
    public String description;
}
