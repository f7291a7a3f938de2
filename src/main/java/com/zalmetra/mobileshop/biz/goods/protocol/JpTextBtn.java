package com.zalmetra.mobileshop.biz.goods.protocol;


/**
 * Texts of the Japanese-text button of the goods detail (show_jp_txt_btn.detail).
 */
public class JpTextBtn {
    public String display;
    public String btnName;
    public String foldBtnName;

    public JpTextBtn() {
    }
}
