/*
 * Holds a tab's title and an optional subtitle for the FlycoTabLayout CustomTabEntity contract.
 * The one-argument constructor leaves subtitle null. No icons and no dot are shown.
 */
package com.velrivik.userlib.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    public String title;
    public String subtitle;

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
        // Returning 0 for both icon ids means no drawable resource is given for either tab state.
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
