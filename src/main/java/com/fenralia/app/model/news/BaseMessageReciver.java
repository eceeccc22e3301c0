package com.fenralia.app.model.news;

import org.json.JSONObject;

/**
 * A server answer: its "state" and "message", and the whole JSON as it came.
 */
public class BaseMessageReciver {
    public boolean state;
    public String message;
    public JSONObject orginData;

    public BaseMessageReciver(JSONObject orginData) {
        this.orginData = orginData;
        state = orginData.optBoolean("state");
        message = orginData.optString("message");
    }
}
