package com.zalmetra.mobileshop.biz.account.protocol;


/**
 * One image of the profile page's advert strip (ad_list.list) with its width ratio; UserInfo fills it.
 */
public class ProfileCenterAdImg {
    public String imgUrl;
    public String imagePag;
    public String action;
    public int ratio;

    public ProfileCenterAdImg() {
    }
}
