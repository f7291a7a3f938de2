/*
 * Holds a card of type "pain_spot" whose PainSpotInfo arrives through setPainSpot. parseMaterials
 * has an empty body, so the payload never changes it, and getPainSpot returns null until a value
 * is set.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class PainSpotModule
  extends PageCard {
  @Nullable
  private PainSpotInfo painSpot;
  
  public PainSpotModule() {
    this.type = "pain_spot";
  }
  
  @Nullable
  public final PainSpotInfo getPainSpot() {
    return this.painSpot;
  }
  
  @Override
  protected void parseMaterials(@Nullable JSONObject jsonObject, @Nullable JSONArray jsonArray)
  {
    
  }
  
  public final void setPainSpot(@Nullable PainSpotInfo painSpotInfo) {
    this.painSpot = painSpotInfo;
  }
}
