// Stands in for the script host's module base class: the host sets mUniSDKInstance before calling.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
  public UniSDKInstance mUniSDKInstance;
}
