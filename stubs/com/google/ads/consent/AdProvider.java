// Stand-in for the consent SDK (not served here): an ad provider's name and privacy link.
package com.google.ads.consent;

public class AdProvider {
    private final String mName;
    private final String mPrivacyPolicyUrlString;

    public AdProvider(String name, String privacyPolicyUrlString) {
        mName = name;
        mPrivacyPolicyUrlString = privacyPolicyUrlString;
    }

    public String getName() {
        return mName;
    }

    public String getPrivacyPolicyUrlString() {
        return mPrivacyPolicyUrlString;
    }
}
