// Stand-in for the cast SDK's build-flavour switches; this build is no partner flavour.
package com.hpplay.sdk.source.utils;

public class Feature {
    public static boolean isHuoli() {
        return false;
    }
}
