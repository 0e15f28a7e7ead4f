// Stands in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), which is not served: only the
// members httplib calls. There is no push service here: registering reports failure and no message arrives.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setDebug(boolean debug);

    void register(Context context, CommonCallback callback);

    void setNotificationSmallIcon(int iconId);

    String getDeviceId();
}
