/*
 * Builds its view in code: a FrameLayout holding the pager, with a row of dots over the pager's
 * bottom edge. setData, called from ViewCycleInitialize, copies the pages, sets a new adapter,
 * rebuilds the dots and restarts the timer. A page change listener keeps the dots in step. The
 * timer runnable reposts itself until setData or onDestroyView removes it. setData and
 * releaseHeight touch the pager, so they need onCreateView to have run.
 */
package com.velrivik.base.view.carousel;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrivik.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding a ViewPager (id vp_carousel) of ready-made page views, filled by
 * ViewCycleInitialize, with optional dots at the bottom. As a banner it is 16:9 of the screen
 * width high; releaseHeight lets it fill its container instead. When cycling, it moves on one page
 * every 3 seconds and goes from the last page back to the first.
 */
public class ViewCycleViewPager extends Fragment {

    /**
     * The delay between automatic page turns, in milliseconds.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * An own list, so later changes to the list passed to setData do not reach the adapter.
     */
    private final List<View> views = new ArrayList<>();
    private boolean cycle;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run moves one page ahead, and the modulo wraps the last page back to the first:
            // with 3 pages the index goes 0, 1, 2, 0.
            if (viewPager != null && !views.isEmpty()) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                // Reposting from inside keeps the loop alive. Only removeCallbacks stops it.
                viewPager.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(R.id.vp_carousel);
        // The banner is 9/16 of the screen width, and integer division drops the fraction, so a
        // 1080px wide screen gives 607px.
        int bannerHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        indicator = new LinearLayout(inflater.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit 16dp above the frame's bottom, drawn over the pages.
        lp.bottomMargin = dp(16);
        root.addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected dot is opaque and the others are at 0.4 alpha, for swipes and
                // automatic turns alike. With no dots the loop does nothing.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == position);
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the callback stops the timer, so no page turn is posted after the view is gone.
        viewPager.removeCallbacks(cycleRunnable);
        super.onDestroyView();
    }

    /**
     * Lets the pager fill its container instead of the banner height.
     */
    public void releaseHeight() {
        // The existing params are changed in place, and only the height changes.
        viewPager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.requestLayout();
    }

    void setData(List<View> pages, boolean cycle, boolean showIndicator) {
        // Clearing before adding makes a second call replace the pages instead of appending to
        // them.
        views.clear();
        views.addAll(pages);
        this.cycle = cycle;
        // A fresh adapter is set on each call. instantiateItem adds the stored view itself and
        // returns it as the key, and isViewFromObject then matches by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // Dots appear only when asked for and when there are at least two pages. The first dot
        // starts opaque because a new adapter starts at page 0.
        if (showIndicator && views.size() > 1) {
            for (int i = 0; i < views.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0xFFFFFFFF);
                dot.setBackground(shape);
                dot.setAlpha(i == 0 ? 1f : 0.4f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.leftMargin = lp.rightMargin = dp(4);
                indicator.addView(dot, lp);
            }
        }
        // Removing any earlier post first keeps at most one timer running when setData is called
        // again.
        viewPager.removeCallbacks(cycleRunnable);
        // A single page never cycles.
        if (this.cycle && views.size() > 1) {
            viewPager.postDelayed(cycleRunnable, CYCLE_DELAY);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding; 8dp at density 2.75 is 22px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
