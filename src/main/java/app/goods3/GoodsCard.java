/*
 * Holds one goods card read from JSON: text and image fields are copied as strings, and three
 * position fields are parsed from bracketed "x,y" strings into float pairs.
 */
package app.goods3;

import org.json.JSONObject;

public class GoodsCard {
    public String actIco;
    public String action;
    public Position cardLinePosition;
    public Position cardPosition;
    public String finalPrice;
    public Position goodsPosition;
    public String imgMiddle;
    public String rightCornerImg;
    public String slogan;

    public static class Position {
        public float x;
        public float y;

        /**
         * Strips brackets and splits on commas, so "[12.5, 30]" gives x 12.5 and y 30 because
         * parseFloat ignores the surrounding spaces. With fewer than two parts, including the
         * empty string from a missing key, both stay 0. If only the second number is malformed, x
         * keeps its parsed value and y stays 0.
         */
        static Position parse(String str) {
            Position position = new Position();
            if (str != null) {
                try {
                    String[] split = str.replace("[", "").replace("]", "").split(",");
                    if (split.length > 1) {
                        position.x = Float.parseFloat(split[0]);
                        position.y = Float.parseFloat(split[1]);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return position;
        }
    }

    /**
     * A null object leaves every field unchanged.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            this.slogan = json.optString("slogan");
            this.finalPrice = json.optString("final_price");
            this.imgMiddle = json.optString("img_middle");
            this.rightCornerImg = json.optString("right_corner_img");
            this.actIco = json.optString("act_ico");
            this.action = json.optString("action");
            this.goodsPosition = Position.parse(json.optString("goods_position"));
            this.cardLinePosition = Position.parse(json.optString("goods_card_line_position"));
            this.cardPosition = Position.parse(json.optString("goods_card_positon"));
        }
    }
}
