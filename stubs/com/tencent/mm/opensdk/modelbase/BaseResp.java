package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: the WeChat app's answer.
 * errCode 0 is success, -1 an error, -2 cancelled by the user.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
