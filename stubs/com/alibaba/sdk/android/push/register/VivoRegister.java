// Stands in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), which is not served: only the
// members httplib calls. There is no push service here: registering reports failure and no message arrives.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
