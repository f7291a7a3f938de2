/*
 * Turns a tabbed icon payload into parallel structures. Each array element adds a tab title and
 * background image at its index, plus one list of ItemInfo to rows. Each ItemInfo copies eight
 * strings from an element of that tab's list, for as many positions as the max_line_count read
 * from the settings object, so that object is parsed first.
 */
package app.home.block;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class IconGridModule
  extends PageCard
{
  public String[] bgImgs;
  public int itemCount;
  public int maxLineCount;
  public List<List<ItemInfo>> rows = new ArrayList();
  public String title6;
  public String[] titles;
  
  @Override
  public void parseMaterials(JSONObject jsonObject, JSONArray jsonArray)
  {
    if (jsonObject != null)
    {
      maxLineCount = jsonObject.optInt("max_line_count");
      title6 = jsonObject.optString("title");
    }
    if (jsonArray != null)
    {
      // itemCount equals the array length, so titles, bgImgs and the rows added in this call share
      // indexes.
      itemCount = jsonArray.length();
      titles = new String[itemCount];
      bgImgs = new String[itemCount];
      for (int i = 0; i < itemCount; i++)
      {
        // The parameter is reused for the current element, since the settings object has already
        // been read.
        jsonObject = jsonArray.optJSONObject(i);
        titles[i] = jsonObject.optString("title");
        bgImgs[i] = jsonObject.optString("bg_img");
        JSONArray localJSONArray = jsonObject.optJSONArray("list");
        ArrayList<ItemInfo> localArrayList = new ArrayList<ItemInfo>();
        if (localJSONArray != null) {
          // The loop runs maxLineCount times whenever a list exists, and a position with no object
          // adds null. For example, a limit of 3 over a 1-item list gives one entry and two nulls,
          // and the row still has length 3.
          for (int j = 0; j < maxLineCount; j++)
          {
            JSONObject localJSONObject = localJSONArray.optJSONObject(j);
            ItemInfo localItemInfo;
            if (localJSONObject != null)
            {
              localItemInfo = new ItemInfo();
              localItemInfo.icon = localJSONObject.optString("icon");
              localItemInfo.action = localJSONObject.optString("action");
              localItemInfo.descPre = localJSONObject.optString("desc_pre");
              localItemInfo.descSuf = localJSONObject.optString("desc_suf");
              localItemInfo.descValue = localJSONObject.optString("desc_value");
              localItemInfo.subtitle = localJSONObject.optString("subtitle");
              localItemInfo.title = localJSONObject.optString("title");
              localItemInfo.rank = localJSONObject.optString("rank");
            }
            else
            {
              localItemInfo = null;
            }
            localArrayList.add(localItemInfo);
          }
        }
        rows.add(localArrayList);
      }
    }
  }
  
  /**
   * Display fields for one grid entry. Each is read with optString, so a missing key becomes an
   * empty string.
   */
  public static class ItemInfo
  {
    public String action;
    public String descPre;
    public String descSuf;
    public String descValue;
    public String icon;
    public String rank;
    public String subtitle;
    public String title;
  }
}
