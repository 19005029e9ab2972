// Stands in for the script host's page instance, which hands plug-ins the context they run in.
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.content.Context;

import io.dcloud.uts.UTSAndroid;

public class UniSDKInstance {
  private final Context context;

  public UniSDKInstance(Context context) {
    this.context = context;
    // The page's Activity is the host's current activity.
    if (context instanceof Activity) {
      UTSAndroid.setUniActivity((Activity) context);
    }
  }

  public Context getContext() {
    return context;
  }
}
