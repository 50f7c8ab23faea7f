/*
 * Tests what a tap on a pack row does, and how CardAdapter and CardRowUtils turn raw values into
 * row text. tapFirstOnlineRow starts the main screen, waits for the online download, lays the list
 * out so rows exist, and clicks the first row. The tests then check the clipboard, the latest
 * toast and the next started intent. restoreLocale resets the default locale after each test,
 * since Locale.setDefault changes it for the whole process.
 */
package com.jalbenix.stickerline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardRowsTest {
    /**
     * The share text for pack 1001: the id and title on one line, then the store link, each line
     * ending in a newline.
     */
    private static final String SHARE_TEXT = "1001:Happy Cats\nhttps://line.me/S/sticker/1001\n";
    /**
     * Read when JUnit creates the test instance, before any test body changes the default.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    private static MainTab2015Activity tapFirstOnlineRow() {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().visible().get();
        View online = Screens.onlineTab(activity);
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));
        RecyclerView list = online.findViewById(R.id.carddemo_list_base1);
        // Without a measure and layout pass the RecyclerView has no child rows, and getChildAt(0)
        // would return null.
        Screens.layout(list.getRootView());
        list.getChildAt(0).performClick();
        return activity;
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) StickerLineApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void tapCopiesTheShareTextShowsItAndOpensTheStoreLink() {
        MainTab2015Activity activity = tapFirstOnlineRow();

        assertEquals(SHARE_TEXT, clipboard().getText().toString());
        assertEquals(SHARE_TEXT, ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://line.me/S/sticker/1001", view.getDataString());
    }

    @Test
    public void tapWithTheClipboardPreferenceOffCopiesNothing() {
        // commit writes synchronously, so the preference is already off when the screen starts.
        PreferenceManager.getDefaultSharedPreferences(StickerLineApplication.getAppContext()).edit()
                .putBoolean("pref_copy_clipboard_key", false).commit();
        MainTab2015Activity activity = tapFirstOnlineRow();

        assertFalse(clipboard().hasPrimaryClip());
        // With copying off, the toast and the store link still happen.
        assertEquals(SHARE_TEXT, ShadowToast.getTextOfLatestToast());
        assertEquals("https://line.me/S/sticker/1001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tapBeforeTheChangedRowsAreLaidOutAgainDoesNothing() {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().visible().get();
        View online = Screens.onlineTab(activity);
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));
        RecyclerView list = online.findViewById(R.id.carddemo_list_base1);
        Screens.layout(list.getRootView());

        // notifyDataSetChanged marks the laid-out rows stale, and a click before the next layout
        // starts nothing.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleFollowsTheDeviceLanguage() {
        CardAdapter adapter = new CardAdapter(null, StickerLineApplication.getAppContext());
        String titles = "{\"ja\":\"ja title\",\"zh-Hant\":\"hant title\",\"zh-Hans\":\"hans title\"}";

        Locale.setDefault(Locale.JAPAN);
        // A Japanese locale picks the ja key.
        assertEquals("ja title", adapter.getDisplayTitle("en title", titles));
        Locale.setDefault(Locale.CHINA);
        // Locale.CHINA is zh-CN and picks zh-Hans, while zh-HK picks zh-Hant.
        assertEquals("hans title", adapter.getDisplayTitle("en title", titles));
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals("hant title", adapter.getDisplayTitle("en title", titles));
        Locale.setDefault(Locale.FRANCE);
        // A language with no key, and titles that are not valid JSON, both fall back to the
        // English title passed first.
        assertEquals("en title", adapter.getDisplayTitle("en title", titles));
        Locale.setDefault(Locale.JAPAN);
        assertEquals("en title", adapter.getDisplayTitle("en title", "{not json"));
    }

    @Test
    public void areaCodesBecomeCountryNames() {
        CardRowUtils utils = new CardRowUtils(StickerLineApplication.getAppContext());

        // Codes match in either case, and an unknown code alone gives an empty string. In a list,
        // unknown codes are dropped: jp,xx,tw gives Japan,Taiwan. The seven-code list and null
        // both give an empty string.
        assertEquals("Japan", utils.getAreaNameByValue("JP"));
        assertEquals("", utils.getAreaNameByValue("xx"));
        assertEquals("Japan,Taiwan", utils.getAreaNameByValue("jp,xx,tw"));
        assertEquals("", utils.getAreaNameByValue("jp,tw,th,id,kr,us,xx"));
        assertEquals("", utils.getAreaNameByValue(null));
    }
}
