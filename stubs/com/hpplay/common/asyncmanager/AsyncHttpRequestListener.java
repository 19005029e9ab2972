// Stand-in for the cast SDK's HTTP task callback.
package com.hpplay.common.asyncmanager;

public interface AsyncHttpRequestListener {
    void onRequestResult(AsyncHttpParameter out);
}
