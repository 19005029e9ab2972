package com.baijiayun.livebase.utils;

import java.util.Locale;

/**
 * Asks the image server for a resized copy through its image-processing query.
 */
public class AliCloudImageUtil {

    /**
     * Adds "x-oss-process=image/resize,MODE,w_W,h_H" to an http(s) URL, e.g. mode "m_mfit";
     * local paths and URLs that already carry a processing query are returned unchanged.
     */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        // The "http" prefix also covers https and ignores case.
        if (url == null || !url.toLowerCase(Locale.ROOT).startsWith("http") || url.contains("x-oss-process=")) {
            return url;
        }
        // "a.jpg?x=1" with "m_mfit", 100, 80 gives
        // "a.jpg?x=1&x-oss-process=image/resize,m_mfit,w_100,h_80".
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
