/*
 * Pairs a document URL with its kind. The only constructor takes both, and nothing checks the type
 * against the three listed values.
 */
package com.velrivik.httplib.entity;

/**
 * An agreement document.
 */
public class TSProtocol {
    private String url;
    /**
     * 1 user agreement, 2 privacy policy, 3 battery exchange agreement
     */
    private int type;

    public TSProtocol(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
