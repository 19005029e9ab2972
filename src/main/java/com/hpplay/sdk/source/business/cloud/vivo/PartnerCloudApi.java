/*
 * Sends a request to one of the endpoints below with parameters encrypted by PartnerHttpEncrypt,
 * then logs the decoded response; nothing is returned to the caller.
 */
package com.hpplay.sdk.source.business.cloud.vivo;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.source.log.SourceLog;

public class PartnerCloudApi {
    private static final String TAG = "PartnerCloud";
    public static final String SDK_AUTH_URL = "https://api.partner.example/v1/sdkauth?";
    public static final String PARSE_QR_URL = "https://api.partner.example/v1/parseQR?";
    public static final String INIT_REPORT_URL = "https://api.partner.example/v1/report/initialization?";
    public static final String MIRROR_REPORT_URL = "https://api.partner.example/v1/report/mirror?";
    public static final String RELATION_REPORT_URL = "https://api.partner.example/v1/report/relation?";
    public static final String CONN_REPORT_URL = "https://api.partner.example/v1/report/conn?";

    /**
     * Runs asynchronously through AsyncManager and returns at once. The listener captures the same
     * encrypter, so the response is decoded with it. If encryption fails, params are sent as
     * given, and a result whose out field is null is ignored.
     */
    public static void doGet(final String url, String params) {
        final PartnerHttpEncrypt encrypter = new PartnerHttpEncrypt();
        String enUrl = encrypter.encrypt(PartnerHttpEncrypt.MODE_STRING, params);
        AsyncHttpParameter in = new AsyncHttpParameter(url, enUrl);
        in.in.requestMethod = 0;
        AsyncManager.getInstance().exeHttpTask(in, new AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(AsyncHttpParameter out) {
                if (out.out != null) {
                    String response = encrypter.decode(out.out);
                    SourceLog.d(TAG, "doGet url: " + url + ", response = " + response);
                }
            }
        });
    }

}
