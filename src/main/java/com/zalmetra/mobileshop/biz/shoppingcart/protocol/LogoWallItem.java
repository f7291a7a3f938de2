package com.zalmetra.mobileshop.biz.shoppingcart.protocol;


/**
 * One logo of a logo-wall module (img, link, watermark, icon); LogoWallModule fills it.
 */
public class LogoWallItem {
    public String img;
    public String action;
    public String watermark;
    public String icon;

    public LogoWallItem() {
    }
}
