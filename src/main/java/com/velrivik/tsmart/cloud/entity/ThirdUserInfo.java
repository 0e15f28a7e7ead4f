package com.velrivik.tsmart.cloud.entity;

import java.io.Serializable;

/**
 * A third-party account bound to the login: its type (1 QQ, 2 WeChat) and its name there.
 */
public class ThirdUserInfo implements Serializable {
    private int type;
    private String thirdName;

    public int getType() {
        return type;
    }

    public String getThirdName() {
        return thirdName;
    }
}
