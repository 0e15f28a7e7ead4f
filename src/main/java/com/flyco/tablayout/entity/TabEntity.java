/*
 * Tab entry holding a title and an optional subtitle, reporting no icons and no dot.
 */
package com.flyco.tablayout.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    /**
     * Public and mutable, so later assignments show up in getTabTitle.
     */
    public String title;
    public String subtitle;

    /**
     * Leaves subtitle null, which getTabSubTitle then returns.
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
        // 0 is Android's null resource id; this entity carries no icon for either state.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    public boolean showDot() {
        return false;
    }

}
