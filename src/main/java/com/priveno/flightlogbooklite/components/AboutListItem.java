/*
 * A collapsible entry for an about screen: a clickable header with a title and a body that starts
 * hidden. Each click on the header toggles the body and smoothly scrolls the enclosing ScrollView
 * so the item sits mid-screen. Callers configure it through chained setters: setTitleResource for
 * the header text, setBodyResource one or more times for the body content, and setScrollContainer,
 * which must be called before the first click because the click handler scrolls that container.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class AboutListItem extends LinearLayout {
    private Context context;

    private View clickablePart;
    private LinearLayout descriptionContainer;
    private TextView titleTv;
    /**
     * True while the description body is shown; it starts false to match the GONE visibility set
     * in the constructor.
     */
    private boolean expandend;
    private LayoutInflater inflater;
    /**
     * Set only through setScrollContainer; the click handler calls smoothScrollTo on it, so it has
     * to be assigned before the user taps the item.
     */
    private ScrollView scrollContainer;

    public AboutListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_about_listitem, this, true);

        // Get references to the container to monitor clicks
        clickablePart = findViewById(R.id.aboutList_item_clickablePart);
        descriptionContainer = (LinearLayout)findViewById(R.id.aboutList_item_description);
        titleTv = (TextView)findViewById(R.id.aboutList_item_title);

        expandend = false;
        // The body starts collapsed, so only the title row is visible until the first click.
        descriptionContainer.setVisibility(View.GONE);

        // Centring example: with this item's top at 800, container height 600 and item height 100,
        // the target y is 800 - 300 + 50 = 550. The position is computed after the toggle, using
        // the item's current height.
        clickablePart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle visibility
                if (expandend) {
                    descriptionContainer.setVisibility(View.GONE);
                    expandend = false;
                } else {
                    descriptionContainer.setVisibility(View.VISIBLE);
                    expandend = true;
                }

                // Scroll so that the current item is vertically centered
                scrollContainer.smoothScrollTo(
                        0,
                        getTop() - scrollContainer.getHeight()/2 + getHeight()/2
                );
            }
        });
    }

    /**
     * The title string is resolved through ApplicationContext rather than the constructor's
     * Context; returns this so calls can be chained.
     */
    public AboutListItem setTitleResource(int resourceId) {
        titleTv.setText(ApplicationContext.get().getString(resourceId));
        return this;
    }

    public AboutListItem setScrollContainer(ScrollView scrollContainer) {
        this.scrollContainer = scrollContainer;
        return this;
    }

    /**
     * Inflating with a null root means layout_* attributes on the body layout's root are not
     * applied by the inflater. Each call appends another view, so calling it twice stacks two
     * bodies inside the collapsible container.
     */
    public AboutListItem setBodyResource(int resourceId) {
        // Inflate the requested layout
        View view = inflater.inflate(resourceId, null);

        // Add it to the view
        descriptionContainer.addView(view);
        return this;
    }
}
