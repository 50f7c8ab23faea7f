// Stand-in for the consent SDK (not served here): the app only declares a field of this type.
package com.google.ads.consent;

public class ConsentForm {
}
