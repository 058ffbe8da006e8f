package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager the user cannot swipe. The wizards move between pages only through their buttons,
 * which call setCurrentItem after validating the current step.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches are never intercepted, so they reach the views of the current page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Touches are never consumed, so a drag cannot change the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
