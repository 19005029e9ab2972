// Stand-in for the cast SDK's async task runner: runs an HTTP GET of url plus parameters on a
// worker thread and hands the result to the listener on that thread.
package com.hpplay.common.asyncmanager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncManager {
    private static final String TAG = "AsyncManager";
    private static final AsyncManager INSTANCE = new AsyncManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static AsyncManager getInstance() {
        return INSTANCE;
    }

    public void exeHttpTask(final AsyncHttpParameter parameter, final AsyncHttpRequestListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(parameter.in.requestUrl + parameter.in.params).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                        AsyncHttpParameter.Out out = new AsyncHttpParameter.Out();
                        out.result = body.toString("UTF-8");
                        parameter.out = out;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                if (listener != null) {
                    listener.onRequestResult(parameter);
                }
            }
        });
    }
}
