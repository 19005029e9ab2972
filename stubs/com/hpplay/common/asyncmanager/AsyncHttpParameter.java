// Stand-in for the cast SDK's HTTP task description: request in, response out.
package com.hpplay.common.asyncmanager;

public class AsyncHttpParameter {
    public static class In {
        public String requestUrl;
        public String params;
        /** 0: GET. */
        public int requestMethod;
    }

    public static class Out {
        public String result;
    }

    public final In in = new In();
    /** Set once a response arrived; null when the request failed. */
    public Out out;

    public AsyncHttpParameter(String url, String params) {
        in.requestUrl = url;
        in.params = params;
    }
}
