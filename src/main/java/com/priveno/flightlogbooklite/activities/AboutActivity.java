/*
 * Shows the about screen. The header line joins a localized subtitle string with the build's
 * version name. Seven AboutListItem views from the layout are each given a title string resource,
 * a body layout resource and the same ScrollView through chained setter calls. The only menu
 * action handled is the home/Up button, which closes the screen.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.BuildConfig;
import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.AboutListItem;

public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, because those lookups search
		// this layout and would otherwise return null.
		setContentView(R.layout.activity_about);

        /* Set version number */
		((TextView)findViewById(R.id.about_appVersion)).setText(getString(R.string.label_about_subtitle_two) + " " + BuildConfig.VERSION_NAME);

        /* Create about list items */
        ScrollView scrollContainer = (ScrollView)findViewById(R.id.about_scrollContainer);

        /* General info */
        AboutListItem generalInfo = (AboutListItem)findViewById(R.id.about_generalInformation);
        // The body is a layout resource id, not a string, while the title is a string resource id;
        // each item needs both of these plus the container.
        generalInfo.setTitleResource(R.string.aboutItem_generalInfo_title)
                   .setBodyResource(R.layout.component_about_listitem_generalinfo)
                   .setScrollContainer(scrollContainer);

        /* Main Features */
        AboutListItem mainFeatures = (AboutListItem)findViewById(R.id.about_mainFeatures);
        mainFeatures.setTitleResource(R.string.aboutItem_mainFeatures_title)
                    .setBodyResource(R.layout.component_about_listitem_mainfeatures)
                    .setScrollContainer(scrollContainer);

        /* Privacy & Terms */
        AboutListItem privacyTerms = (AboutListItem)findViewById(R.id.about_privacyTerms);
        privacyTerms.setTitleResource(R.string.aboutItem_privacyTerms_title)
                    .setBodyResource(R.layout.component_about_listitem_privacyterms)
                    .setScrollContainer(scrollContainer);

        /* Support & Help */
        AboutListItem supportHelp = (AboutListItem)findViewById(R.id.about_supportAndHelp);
        supportHelp.setTitleResource(R.string.aboutItem_supportHelp_title)
                   .setBodyResource(R.layout.component_about_listitem_supporthelp)
                   .setScrollContainer(scrollContainer);

        /* Report malfunction */
        AboutListItem reportMalfuction = (AboutListItem)findViewById(R.id.about_reportMalfucntion);
        reportMalfuction.setTitleResource(R.string.aboutItem_reportMalfunction_title)
                        .setBodyResource(R.layout.component_about_listitem_reportmalfunction)
                        .setScrollContainer(scrollContainer);

        /* FAQ */
        AboutListItem faq = (AboutListItem)findViewById(R.id.about_faq);
        faq.setTitleResource(R.string.aboutItem_faq_title)
           .setBodyResource(R.layout.component_about_listitem_faq)
           .setScrollContainer(scrollContainer);

        /* Contact us */
        AboutListItem contactUs = (AboutListItem)findViewById(R.id.about_contactUs);
        contactUs.setTitleResource(R.string.aboutItem_contactUs_title)
                 .setBodyResource(R.layout.component_about_listitem_contactus)
                 .setScrollContainer(scrollContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/Up item is handled: it finishes the activity and returns true to consume
        // the event. Every other item returns false without calling super.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        else return false;
    }
}
