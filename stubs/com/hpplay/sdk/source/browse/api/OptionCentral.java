// Stand-in for the cast SDK's global options: the mirror aspect-ratio switches.
package com.hpplay.sdk.source.browse.api;

public class OptionCentral {
    public static boolean isMirrorVForceRatio;
    public static boolean isMirrorHForceRatio;
}
