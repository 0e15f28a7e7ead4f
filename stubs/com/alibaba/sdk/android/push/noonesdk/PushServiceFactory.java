// Stands in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), which is not served: only the
// members httplib calls. There is no push service here: registering reports failure and no message arrives.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void setDebug(boolean debug) {
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed("-1", "Push service not available: not registered.");
        }

        @Override
        public void setNotificationSmallIcon(int iconId) {
        }

        @Override
        public String getDeviceId() {
            return "";
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
