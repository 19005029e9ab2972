// Stand-in for the cast SDK's cloud report constants.
package com.hpplay.sdk.source.business.cloud;

public class CloudReportKeys {
    public static final String LOG_PREFIX = "[report]";
}
