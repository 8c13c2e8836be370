// Stand-in for the Umeng push SDK's UMessage (no registry serves the SDK): one pushed message read from the
// SDK's JSON form {"msg_id", "display_type", "body": {"title", "text", "ticker", "custom", "after_open", "builder_id"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String AFTER_OPEN_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String after_open;
    public int builder_id;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        after_open = body.optString("after_open");
        builder_id = body.optInt("builder_id", 0);
    }
}
