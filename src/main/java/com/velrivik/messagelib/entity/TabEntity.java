/*
 * Tab data for a CommonTabLayout, holding a title, an optional subtitle and a dot flag, all public
 * and mutable.
 */
package com.velrivik.messagelib.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    public String title;
    public String subtitle;
    public boolean showDot;

    /**
     * subtitle stays null with this constructor, so getTabSubTitle returns null.
     */
    public TabEntity(String title) {
        this.title = title;
    }

    public TabEntity(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    public String getTabSubTitle() {
        return subtitle;
    }

    @Override
    public int getTabSelectedIcon() {
        // Both icon getters return 0, so these tabs provide no icon resources.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public boolean showDot() {
        return showDot;
    }
}
