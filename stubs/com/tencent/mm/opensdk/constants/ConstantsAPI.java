package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: the command type of a payment.
 */
public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
