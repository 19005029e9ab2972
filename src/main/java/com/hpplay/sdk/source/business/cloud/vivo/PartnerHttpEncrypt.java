/*
 * Encrypts request parameters and decrypts responses by calling static methods of classes loaded
 * by name at runtime, falling back to the unchanged text whenever those classes or methods cannot
 * be reached. encrypt turns the parameter text into a map and then into the encrypted string;
 * decode decrypts the response and unwraps its data object.
 */
package com.hpplay.sdk.source.business.cloud.vivo;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.utils.HttpEncrypt;
import com.hpplay.sdk.source.log.SourceLog;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class PartnerHttpEncrypt extends HttpEncrypt {
    private static final String TAG = "PartnerHttpEncrypt";
    public static final int MODE_JSON = 0;
    public static final int MODE_STRING = 1;

    @Override
    public Map<String, String> buildHeader() {
        return null;
    }

    public String encrypt(int mode, String s) {
        try {
            Class<?> clz = Class.forName("com.vivo.upnpserver.volley.NetworkRequestUrls");
            Class<?> tool = Class.forName("com.vivo.upnpserver.seckey.CryptorTools");
            Map<String, String> mp;
            // Only MODE_JSON selects the JSON parser; any other mode value is treated as key-value
            // string input.
            if (mode == MODE_JSON) {
                Method json = clz.getDeclaredMethod("getParamtersJsonToMap", String.class);
                mp = (Map<String, String>) json.invoke(null, s);
            } else {
                Method string = clz.getDeclaredMethod("getParamtersStringToMap", String.class);
                mp = (Map<String, String>) string.invoke(null, s);
            }
            Method enc = tool.getDeclaredMethod("encryptParamsString", Map.class);
            return (String) enc.invoke(null, mp);
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public String decode(AsyncHttpParameter.Out out) {
        String hs = out.result;
        try {
            Class<?> tool = Class.forName("com.vivo.upnpserver.seckey.CryptorTools");
            Method dec = tool.getDeclaredMethod("decryptResponse", String.class);
            hs = (String) dec.invoke(null, hs);
        } catch (Exception e) {
            // decryption unavailable: keep the raw result
        }
        // After decryption, a JSON body with a data object is cut down to that object's text;
        // other JSON, or text that fails to parse, is returned whole, the latter after a warning.
        try {
            JSONObject json = new JSONObject(hs);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                hs = data.toString();
            }
        } catch (Exception e) {
            SourceLog.w(TAG, e);
        }
        return hs;
    }
}
