// Stands in for the QQ sign-in SDK (com.tencent.tauth / com.tencent.connect), which is not served: only the
// members the app calls. There is no QQ client here: sign-in and profile requests answer "not installed".
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}
