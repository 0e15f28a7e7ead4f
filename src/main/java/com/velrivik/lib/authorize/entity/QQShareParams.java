package com.velrivik.lib.authorize.entity;

/**
 * A link shared to QQ: title, summary, the page it opens, its picture and the app's name.
 */
public class QQShareParams extends ShareParams {
    public String title;
    public String summary;
    public String targetUrl;
    public String url;
    public String appName;
}
