package com.privozo.zombies;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's pay JSON, read into the fields that MainActivity.pay hands on.
 */
public class SelfPayInfo {
    public String order_id;
    public String ext;
    public String amt;

    public void init(String info) {
        try {
            JSONObject json = new JSONObject(info);
            order_id = json.optString("order_id");
            ext = json.optString("ext");
            amt = json.optString("amt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
