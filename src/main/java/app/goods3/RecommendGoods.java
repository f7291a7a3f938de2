package app.goods3;

/**
 * One entry of the "recommend" card (PriceListModule, shown by RecommendModuleView): picture,
 * corner icon, titles with their colours (colour ints), price and the link it opens.
 */
public class RecommendGoods {
    public String img;
    public String icon;
    public String action;
    public String price;
    public String title;
    public String subTitle;
    public int titleFontColor;
    public int subTitleFontColor;

    public RecommendGoods() {
    }
}
