package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * Hands out the bundles that carry player, component and custom events. Keys: "int_data",
 * "bool_data", "string_data".
 */
public class BundlePool {

  /**
   * Every call returns a new Bundle, so a receiver can keep one, as dispatchKeyFrames does,
   * without it being reused.
   */
  public static Bundle obtain() {
    return new Bundle();
  }

  public static Bundle obtain(int value) {
    Bundle bundle = obtain();
    bundle.putInt("int_data", value);
    return bundle;
  }

  public static Bundle obtain(boolean value) {
    Bundle bundle = obtain();
    bundle.putBoolean("bool_data", value);
    return bundle;
  }

  public static Bundle obtain(String value) {
    Bundle bundle = obtain();
    bundle.putString("string_data", value);
    return bundle;
  }
}
