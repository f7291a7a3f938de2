package com.zalmetra.component.protocol;

import org.json.JSONObject;

/**
 * One picture entry of a card (cornfield, special, subject cards): image, title, subtitle, a
 * description, a corner tag and the link it opens.
 */
public class ImgTitleDesc {
	public String	img;
	public String	title;
	public String	subTitle;
	public String	desc;
	public String	tag;
	public String	action;

	public ImgTitleDesc() {
	}

	/**
	 * A null object leaves every field as it is; missing keys give empty strings.
	 */
	public void fromJson(JSONObject obj) {
		if (obj == null) {
			return;
		}
		this.img = obj.optString("img");
		this.title = obj.optString("title");
		this.subTitle = obj.optString("sub_title");
		this.desc = obj.optString("desc");
		this.tag = obj.optString("tag");
		this.action = obj.optString("action");
	}
}
