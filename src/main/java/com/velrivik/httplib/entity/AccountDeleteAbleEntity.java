/*
 * A plain mutable holder for two flags and a deposit amount, with no validation.
 */
package com.velrivik.httplib.entity;

public class AccountDeleteAbleEntity {
    private boolean needReturn;
    private boolean packageIsRemain;
    private int payDeposit;

    /**
     * Sets only the two flags. payDeposit stays 0 until setPayDeposit is called, so a 0 can mean
     * either no deposit or never set.
     */
    public AccountDeleteAbleEntity(boolean needReturn, boolean packageIsRemain) {
        this.needReturn = needReturn;
        this.packageIsRemain = packageIsRemain;
    }

    public boolean isNeedReturn() {
        return needReturn;
    }

    public void setNeedReturn(boolean needReturn) {
        this.needReturn = needReturn;
    }

    public boolean isPackageIsRemain() {
        return packageIsRemain;
    }

    public void setPackageIsRemain(boolean packageIsRemain) {
        this.packageIsRemain = packageIsRemain;
    }

    public int getPayDeposit() {
        return payDeposit;
    }

    public void setPayDeposit(int payDeposit) {
        this.payDeposit = payDeposit;
    }
}
