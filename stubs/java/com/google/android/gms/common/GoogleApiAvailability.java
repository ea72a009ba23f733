/*
 * Plain stand-in for Play services' availability check: there is nothing to install here.
 */
package com.google.android.gms.common;

import android.app.Activity;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here; Play services may ask the user to install or update it.
     */
    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
