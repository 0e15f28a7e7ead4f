package com.velrivik.base.view.carousel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates one page per layout and hands the pages to a ViewCycleViewPager.
 */
public class ViewCycleInitialize {

    private final Activity activity;
    private final int[] viewRes;
    private final ViewCycleViewPager cycleViewPager;
    private final boolean showIndicator;
    private final List<View> allViewsToShow = new ArrayList<>();

    public ViewCycleInitialize(Activity activity, int[] viewRes, ViewCycleViewPager cycleViewPager, boolean showIndicator) {
        this.activity = activity;
        this.viewRes = viewRes;
        this.cycleViewPager = cycleViewPager;
        this.showIndicator = showIndicator;
    }

    /**
     * Builds the pages; with isCycle the pager turns them by itself and starts over after the
     * last.
     */
    public void initialize(boolean isCycle) {
        allViewsToShow.clear();
        for (int res : viewRes) {
            allViewsToShow.add(LayoutInflater.from(activity).inflate(res, null));
        }
        if (cycleViewPager != null) {
            cycleViewPager.setData(allViewsToShow, isCycle, showIndicator);
        }
    }

    /**
     * The page views, in the order of the layouts.
     */
    public List<View> getAllViewsToShow() {
        return allViewsToShow;
    }
}
