package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: a request to the WeChat app.
 */
public abstract class BaseReq {
    public abstract int getType();
}
