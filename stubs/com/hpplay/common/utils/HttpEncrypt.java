// Stand-in for the cast SDK's request encryption base: headers to add and response decoding.
package com.hpplay.common.utils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;

import java.util.Map;

public abstract class HttpEncrypt {
    public abstract Map<String, String> buildHeader();

    public abstract String decode(AsyncHttpParameter.Out out);
}
