/*
 * Holds one share option's title, subtitle, url and enabled flag.
 */
package app.share.model;

public class ShareOption {
    public boolean enabled;
    public String subtitle;
    public String title;
    public String url;
}
