// Stands in for the QQ sign-in SDK (com.tencent.tauth / com.tencent.connect), which is not served: only the
// members the app calls. There is no QQ client here: sign-in and profile requests answer "not installed".
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
