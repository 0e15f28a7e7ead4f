package com.velrivik.lib.authorize.platform;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velrivik.lib.authorize.interfaces.IAuthorizeLoginCallback;

/**
 * A QQ SDK listener whose errors go to the callback it was built with; a cancel is dropped.
 */
abstract class QQUiListener implements IUiListener {
    private final IAuthorizeLoginCallback callback;

    QQUiListener(IAuthorizeLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(UiError uiError) {
        if (callback != null) {
            callback.onError(uiError.errorCode, uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
    }
}
