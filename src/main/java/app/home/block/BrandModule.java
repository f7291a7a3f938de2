/*
 * Holds a brand card whose data arrives through setBrandInfo, because parseMaterials has an empty
 * body. The constructor fixes the card type as "brand", and the nested BrandInfo copies six
 * strings from a JSON object.
 */
package app.home.block;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class BrandModule
  extends PageCard {
  @Nullable
  private BrandInfo brandInfo;
  
  /**
   * The type is set here, so every instance reports "brand" before any parsing.
   */
  public BrandModule() {
    this.type = "brand";
  }
  
  @Nullable
  public final BrandInfo getBrandInfo() {
    return this.brandInfo;
  }
  
  /**
   * Does nothing, so parsing a payload leaves brandInfo as whatever setBrandInfo last stored,
   * which is null by default.
   */
  @Override
  protected void parseMaterials(@Nullable JSONObject jsonObject, @Nullable JSONArray jsonArray)
  {
    
  }
  
  public final void setBrandInfo(@Nullable BrandInfo brandInfo) {
    this.brandInfo = brandInfo;
  }
  
  public static final class BrandInfo {
    @Nullable
    private String action;
    
    @Nullable
    private String cover;
    @Nullable
    private String logo;
    @Nullable
    private String name;
    @Nullable
    private String recText;
    @Nullable
    private String slogon;
    
    @Nullable
    public final String getAction() {
      return this.action;
    }
    
    @Nullable
    public final String getCover() {
      return this.cover;
    }
    
    @Nullable
    public final String getLogo() {
      return this.logo;
    }
    
    @Nullable
    public final String getName() {
      return this.name;
    }
    
    @Nullable
    public final String getRecText() {
      return this.recText;
    }
    
    @Nullable
    public final String getSlogon() {
      return this.slogon;
    }
    
    /**
     * Each field is read with optString, so a missing key gives an empty string rather than null.
     */
    public final void fromJson(@Nullable JSONObject jsonObject) {
      this.cover = jsonObject.optString("cover");
      this.slogon = jsonObject.optString("slogon");
      this.logo = jsonObject.optString("logo");
      this.name = jsonObject.optString("name");
      this.recText = jsonObject.optString("rec_text");
      this.action = jsonObject.optString("action");
    }
  }
}
