/*
 * Robolectric tests for activity_category, started with the extras the countries tab sends for
 * Taiwan. Tests seed the cached list file named by CACHE through Screens, and some cut the network
 * before or after the background download. Each test then reads the rows the RecyclerView shows,
 * the cache contents or the latest toast. Tests that expect a download wait for the progress view
 * to turn GONE before reading rows.
 */
package com.jalbenix.stickerline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityCategoryTest {
    /**
     * The cache file name the country screen reads and writes in the external cache folder.
     * Seeding it with the one-pack list lets a test tell cached rows from downloaded ones.
     */
    private static final String CACHE = "online.category.list";

    /** The country screen of Taiwan, as the countries tab starts it. */
    static ActivityController<activity_category> countryScreen() {
        Intent intent = new Intent(StickerLineApplication.getAppContext(), activity_category.class)
                .putExtra(activity_category.ARG_SECTION_NUMBER, "country-tw")
                .putExtra(activity_category.ARG_SECTION_TITLE, "Taiwan");
        // setup runs create, start and resume, and visible attaches the window so views can be
        // measured and clicked.
        return Robolectric.buildActivity(activity_category.class, intent).setup().visible();
    }

    static activity_category startCountryScreen() {
        return countryScreen().get();
    }

    @Test
    public void showsTheCountryAndDownloadsOnlyItsPacks() throws Exception {
        File cache = Screens.writeCache(CACHE);
        activity_category activity = startCountryScreen();
        assertEquals("Taiwan", activity.getTitle().toString());
        Screens.waitForDownload(activity.findViewById(R.id.progressContainer));

        // The Taiwan list has three packs, and the pack titled dummy stays in it here. A row joins
        // the title, the areas, the id and any flags with " | ".
        assertEquals(asList("Happy Cats | Japan,Taiwan | 1001 | Sound | Animation | android,ios",
                "Popup Dogs | Taiwan | 1002 | Popup",
                "dummy | Japan,Taiwan | 1999"),
                Screens.rows(activity.findViewById(R.id.carddemo_list_base1)));
        // The seeded one-pack cache has been replaced by the downloaded list.
        assertTrue(Screens.read(cache).contains("Popup Dogs"));
    }

    @Test
    public void offlineShowsTheCachedRowsAndTheNetworkDownToast() throws Exception {
        Screens.writeCache(CACHE);
        // The rows are read right after start, with no wait for the progress view.
        Screens.networkOff();
        activity_category activity = startCountryScreen();

        assertEquals(asList("Cached Pack | Japan | 42"), Screens.rows(activity.findViewById(R.id.carddemo_list_base1)));
        assertEquals("The network is down.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listDownloadedBeforeTheNetworkDropsIsStillCachedAndShown() throws Exception {
        File cache = Screens.writeCache(CACHE);
        // The executor runs the download to the end and only then drops the network, so the list
        // is fetched and cached before the device goes offline.
        Screens.networkOffAfterDownloads();
        activity_category activity = startCountryScreen();
        Screens.waitForDownload(activity.findViewById(R.id.progressContainer));
        assertEquals(3, Screens.rows(activity.findViewById(R.id.carddemo_list_base1)).size());
        assertTrue(Screens.read(cache).contains("Popup Dogs"));
    }

    @Test
    public void networkDropBeforeTheDownloadShowsTheCachedRows() throws Exception {
        Screens.writeCache(CACHE);
        // The network is cut inside the executor just before the download runs, so the task itself
        // finds no network and the cached row remains.
        ShadowPausedAsyncTask.overrideExecutor(download -> {
            Screens.networkOff();
            download.run();
        });
        activity_category activity = startCountryScreen();
        Screens.waitForDownload(activity.findViewById(R.id.progressContainer));

        assertEquals(asList("Cached Pack | Japan | 42"), Screens.rows(activity.findViewById(R.id.carddemo_list_base1)));
    }

    @Test
    public void reloadMenuItemDownloadsAgain() throws Exception {
        activity_category activity = startCountryScreen();
        View progress = activity.findViewById(R.id.progressContainer);
        Screens.waitForDownload(progress);
        // The cache is seeded after the first download. Finding Popup Dogs in it afterwards
        // therefore proves that the reload wrote a new list.
        File cache = Screens.writeCache(CACHE);

        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // The progress view shows again as soon as reload is tapped.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Screens.waitForDownload(progress);

        assertTrue(Screens.read(cache).contains("Popup Dogs"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.carddemo_list_base1)).getAdapter().getItemCount());
    }

    @Test
    public void upReturnsToTheMainScreen() {
        activity_category activity = startCountryScreen();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTab2015Activity.class.getName(), up.getComponent().getClassName());
        // Up must reopen the main screen with FLAG_ACTIVITY_CLEAR_TOP set and finish this screen.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
