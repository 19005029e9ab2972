// Stand-in for the cast SDK's browse-result parser: JSON of a found receiver to a BrowserInfo.
package com.hpplay.sdk.source.utils;

import com.hpplay.sdk.source.browse.data.BrowserInfo;

import org.json.JSONObject;

public class BrowserResolver {

    public static BrowserInfo resolveLelinkInfo(JSONObject json) {
        return resolve(json, 1);
    }

    public static BrowserInfo resolveDevice(JSONObject json) {
        return resolve(json, 2);
    }

    private static BrowserInfo resolve(JSONObject json, int type) {
        BrowserInfo info = new BrowserInfo();
        info.type = type;
        info.uid = json.optString("uid");
        info.name = json.optString("name");
        info.ip = json.optString("ip");
        info.port = json.optInt("port");
        return info;
    }
}
