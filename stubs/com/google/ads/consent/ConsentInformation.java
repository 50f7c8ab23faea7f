// Stand-in for the consent SDK (not served here). With no consent server to ask, the status is the
// one stored in the app's preferences, the location counts as unknown and no ad provider is known.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_information";
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences mPrefs;

    private ConsentInformation(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(mPrefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        mPrefs.edit().putString(KEY_STATUS, status.name()).apply();
    }

    public List<AdProvider> getAdProviders() {
        return new ArrayList<>();
    }
}
