/*
 * Carries one help category's id and name. The id is a primitive long, so an unset category has id
 * 0, not null.
 */
package com.velrivik.httplib.entity;

/**
 * A category of help documents (/help/document/category/list).
 */
public class TSGuideClassifyDTO {
    private long id;
    private String categoryName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
