/*
 * Parses role JSON with optString, so a missing key gives an empty string and a number such as
 * role_level 12 comes back as "12".
 */
package com.privozo.zombies;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's role JSON, read into fields named after its keys.
 */
public class SelfRoleInfo {
    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;

    public void init(String info) {
        try {
            JSONObject json = new JSONObject(info);
            role_id = json.optString("role_id");
            role_name = json.optString("role_name");
            role_level = json.optString("role_level");
            server_id = json.optString("server_id");
            server_name = json.optString("server_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
