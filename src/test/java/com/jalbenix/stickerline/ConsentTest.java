/*
 * Tests the ad consent dialog that the country screen opens while the stored consent status is
 * UNKNOWN. clickInConsentDialog clicks a view in the newest dialog and idles the main looper. The
 * tests then compare the stored ConsentStatus, the activity's mShowNonPersonalizedAdRequests flag,
 * the dialog's state and the latest toast.
 */
package com.jalbenix.stickerline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ad consent dialog of the country screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private static ConsentStatus status() {
        // Reads the status the consent library has stored for the app context.
        return ConsentInformation.getInstance(StickerLineApplication.getAppContext()).getConsentStatus();
    }

    private static Dialog clickInConsentDialog(int id) {
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(id).performClick();
        // Idling lets work that the click posted to the main looper run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return consent;
    }

    @Test
    public void opensWhileUnknownCannotBeCancelledAndClosesWithTheScreen() {
        ActivityController<activity_category> screen = ActivityCategoryTest.countryScreen();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // A dialog that is not cancelable cannot be closed by back or an outside tap, only by its
        // own buttons.
        assertFalse(shadowOf(consent).isCancelable());

        // Destroying the activity must also dismiss the dialog.
        screen.destroy();
        assertFalse(consent.isShowing());
    }

    @Test
    public void staysClosedOnceAStatusIsStored() {
        // With PERSONALIZED stored, no dialog is created at all.
        ConsentInformation.getInstance(StickerLineApplication.getAppContext())
                .setConsentStatus(ConsentStatus.PERSONALIZED);
        ActivityCategoryTest.startCountryScreen();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noStoresNonPersonalizedAndAsksForNonPersonalizedAds() {
        activity_category activity = ActivityCategoryTest.startCountryScreen();
        Dialog consent = clickInConsentDialog(R.id.btn_eu_consent_no);

        assertFalse(consent.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, status());
        // The no button also sets the activity's flag for non-personalized ad requests.
        assertTrue(activity.mShowNonPersonalizedAdRequests);
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesStoresPersonalized() {
        activity_category activity = ActivityCategoryTest.startCountryScreen();
        clickInConsentDialog(R.id.btn_eu_consent_yes);

        assertEquals(ConsentStatus.PERSONALIZED, status());
        assertFalse(activity.mShowNonPersonalizedAdRequests);
    }

    @Test
    public void removeAdsOnlyClosesTheDialog() {
        ActivityCategoryTest.startCountryScreen();
        Dialog consent = clickInConsentDialog(R.id.btn_eu_consent_remove_ads);

        assertFalse(consent.isShowing());
        // Remove ads leaves the status UNKNOWN, so starting the screen a second time shows the
        // dialog again.
        assertEquals(ConsentStatus.UNKNOWN, status());
        ActivityCategoryTest.startCountryScreen();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void learnMoreOpensThePrivacyDialog() {
        ActivityCategoryTest.startCountryScreen();
        Dialog consent = clickInConsentDialog(R.id.tv_eu_learn_more);

        Dialog privacy = ShadowDialog.getLatestDialog();
        // Learn more opens a second dialog rather than reusing the consent one.
        assertTrue(privacy != consent && privacy.isShowing());
        View content = privacy.getWindow().getDecorView();
        assertEquals(Arrays.asList("Privacy policy", "StickerLine", "Our ad partners:", "Close"),
                Screens.texts(content));
        ArrayList<View> links = new ArrayList<>();
        content.findViewsWithText(links, "StickerLine", View.FIND_VIEWS_WITH_TEXT);
        // Characters 0 to 11 are the word StickerLine, and the span over them carries the privacy
        // policy link.
        URLSpan[] spans = ((Spanned) ((TextView) links.get(0)).getText()).getSpans(0, 11, URLSpan.class);
        assertEquals("https://example.com/stickerline/privacy.html", spans[0].getURL());
    }
}
