/*
 * Reads a message entry's fields from a JSON object; a null object leaves all fields as they were.
 */
package app.message.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class MessageEntry {

	public String name;
	public String icon;
	public String action;
	public String detail;
	public String time;

	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		name = json.optString("name");
		icon = json.optString("ico");
		action = json.optString("action");
		time = json.optString("time");
		String temp = json.optString("info");
		if (!TextUtils.isEmpty(temp)) {
			// The info text is split on a literal pipe and detail takes the first part, so "a|b"
			// gives "a"; text without a pipe is kept whole.
			String[] sizes = temp.split("\\|");
			detail = sizes[0];
			if (sizes.length > 1) {
				String size = sizes[1];
			}
		}
	}

}
