/*
 * Carries one help document's id, title and body as plain strings, each with a getter and a
 * setter. All three are null until set.
 */
package com.velrivik.httplib.entity;

/**
 * A help document (/help/document/list).
 */
public class TSGuide {
    private String id;
    private String documentTitle;
    private String documentBody;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getDocumentBody() {
        return documentBody;
    }

    public void setDocumentBody(String documentBody) {
        this.documentBody = documentBody;
    }

}
