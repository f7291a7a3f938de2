/*
 * Parses a goods list card. The settings object gives the background color, the images, and a
 * recommendation start and count, and the material array becomes ModuleGoods entries.
 * parseMaterials reads the whole array, while parseWithRange can take only a slice given by a
 * start index and a count.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class GoodsListModule
  extends PageCard {
  @Nullable
  private UIColor bgColor;
  @Nullable
  private String bgImg;
  @NotNull
  private final ArrayList<ModuleGoods> goods = new ArrayList();
  private int recommendCount;
  private int recommendStart;
  @Nullable
  private String upperRightImg;
  @Nullable
  private String atmosphereImg;
  
  
  @Override
  protected void parseMaterials(@Nullable JSONObject jsonObject, @Nullable JSONArray jsonArray)
  {
    // Passing -1 for both range values fails the hasRange test, so every element is parsed.
    parseWithRange(jsonObject, jsonArray, -1, -1);
  }
  
  @Nullable
  public final UIColor getBgColor() {
    return this.bgColor;
  }
  
  @Nullable
  public final String getBgImg() {
    return this.bgImg;
  }
  
  @Nullable
  public final String getUpperRightImg() {
    return this.upperRightImg;
  }
  
  @Nullable
  public final String getAtmosphereImg() {
    return this.atmosphereImg;
  }
  
  /**
   * Returns the field itself, so callers see the list that later parses clear and refill.
   */
  @NotNull
  public final ArrayList<ModuleGoods> getGoods() {
    return this.goods;
  }
  
  public final int getRecommendCount() {
    return this.recommendCount;
  }
  
  public final int getRecommendStart() {
    return this.recommendStart;
  }
  
  public final void parseWithRange(@Nullable JSONObject jsonObject, @Nullable JSONArray jsonArray, int paramInt1, int paramInt2)
  {
    if (jsonObject != null) {
      this.bgColor = UIColor.parse(jsonObject.optString("bg_color"));
      this.bgImg = jsonObject.optString("bg_img");
      this.upperRightImg = jsonObject.optString("upper_right_img");
      this.atmosphereImg = jsonObject.optString("atmosphere_img");
      // The has() checks keep earlier values when a key is absent, where optInt alone would reset
      // them to 0.
      if (jsonObject.has("recommend_start")) {
        this.recommendStart = jsonObject.optInt("recommend_start");
      }
      if (jsonObject.has("recommend_count")) {
        this.recommendCount = jsonObject.optInt("recommend_count");
      }
    }
    if (jsonArray != null) {
      // The list is cleared only when an array is given, so a null array keeps the previous goods.
      this.goods.clear();
      int total = jsonArray.length();
      
      // A range applies only when the start lies inside the array and the count is positive;
      // otherwise the whole array is read.
      boolean hasRange = paramInt1 >= 0 && paramInt1 < total && paramInt2 > 0;
      if (hasRange) {
        // Math.min clips the end to the array. For example, total 10, start 8 and count 5 give an
        // end of 10, so only indexes 8 and 9 are parsed.
        int count = Math.min(total, paramInt1 + paramInt2);
        for (int j = paramInt1; j < count; j++)
        {
          ModuleGoods localModuleGoods = new ModuleGoods(jsonArray.optJSONObject(j));
          goods.add(localModuleGoods);
        }
      }
      else {
        for (int i = 0; i < total; i++)
        {
          ModuleGoods localModuleGoods2 = new ModuleGoods(jsonArray.optJSONObject(i));
          goods.add(localModuleGoods2);
        }
      }
    }
  }

}
