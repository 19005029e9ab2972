// Stand-in for the cast engine's browse-result callback: a result of a browse protocol type.
package com.hpplay.component.common.browse;

public interface IBrowseResultListener {
    void onBrowseResultCallback(int type, Object result);
}
