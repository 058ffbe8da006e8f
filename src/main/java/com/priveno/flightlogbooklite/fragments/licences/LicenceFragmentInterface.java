/*
 * Declares the single refresh method that the licence list fragments implement.
 */
package com.priveno.flightlogbooklite.fragments.licences;

public interface LicenceFragmentInterface {
    void refreshList();
}
