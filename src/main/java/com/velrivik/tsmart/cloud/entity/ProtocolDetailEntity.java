package com.velrivik.tsmart.cloud.entity;

/**
 * An agreement document: its type (1 user agreement, 2 privacy policy) and the address of its page.
 */
public class ProtocolDetailEntity {
    private final int type;
    private final String url;

    public ProtocolDetailEntity(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
