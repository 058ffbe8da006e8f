package com.priveno.flightlogbooklite.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * After a recreation the fragment manager has already restored the pages that a pager showed, and
 * the pager shows those again. A pager adapter that keeps its pages in fields takes them in place of
 * new ones, so that what it hands on reaches the pages on screen.
 */
public final class RestoredFragments {

    private RestoredFragments() {
    }

    /**
     * The restored fragment of exactly the class of the given one, or the given one when none was
     * restored. The class must match exactly, as one page's class may extend another's.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T orNew(FragmentManager fm, T fresh) {
        for (Fragment restored : fm.getFragments()) {
            if (restored.getClass() == fresh.getClass()) {
                return (T) restored;
            }
        }
        return fresh;
    }
}
