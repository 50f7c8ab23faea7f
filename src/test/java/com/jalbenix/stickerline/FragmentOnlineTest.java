/*
 * Tests the online tab of the main screen. Each test starts the screen, may seed the cache named
 * by CACHE or change the network or token, then waits for the progress view to hide. It then
 * compares the rows shown, the latest toast and the cache file. A row joins only the parts a pack
 * has, so counts and row text show both filtering and fallback to the cache.
 */
package com.jalbenix.stickerline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentOnlineTest {
    /**
     * Name of the online tab's cache file in the external cache folder.
     */
    private static final String CACHE = "online.list";

    private static View startOnlineTab() {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().visible().get();
        return Screens.onlineTab(activity);
    }

    @Test
    public void downloadsTheListCachesItAndShowsItsRowsWithoutDummyPacks() throws Exception {
        File cache = Screens.writeCache(CACHE);
        View online = startOnlineTab();
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));

        RecyclerView list = online.findViewById(R.id.carddemo_list_base1);
        // The tab shows five rows, while the downloaded list also holds a dummy pack that the
        // cache keeps. A row joins only the parts a pack has, so Talking Birds has no area part.
        assertEquals(asList(
                "Happy Cats | Japan,Taiwan | 1001 | Sound | Animation | android,ios",
                "Popup Dogs | Taiwan | 1002 | Popup",
                "Name Bears | Thailand,Indonesia | 1003 | Name text | android",
                "Talking Birds | 1004 | Sticker text | ios",
                "Quiet Fish | Japan | 1005 | Sound | android"), Screens.rows(list));
        assertTrue(Screens.read(cache).contains("\"dummy\""));
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.card_thumbnail_img);
        // The first row's thumbnail is the launcher icon resource.
        assertEquals(R.mipmap.ic_launcher, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineShowsTheCachedRowsAndTheNetworkDownToast() throws Exception {
        Screens.writeCache(CACHE);
        Screens.networkOff();
        View online = startOnlineTab();

        assertEquals(asList("Cached Pack | Japan | 42"), Screens.rows(online.findViewById(R.id.carddemo_list_base1)));
        assertEquals("The network is down.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadKeepsTheCachedRows() throws Exception {
        File cache = Screens.writeCache(CACHE);
        PreferenceManager.getDefaultSharedPreferences(StickerLineApplication.getAppContext()).edit()
                .putString(StickerLineConnection.PREF_TOKEN_ID, "expired").commit();
        View online = startOnlineTab();
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));

        assertEquals("The list could not be downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Cached Pack | Japan | 42"), Screens.rows(online.findViewById(R.id.carddemo_list_base1)));
        assertEquals(Screens.CACHED_LIST, Screens.read(cache));
    }

    @Test
    public void pullToRefreshDownloadsAgain() throws Exception {
        View online = startOnlineTab();
        View progress = online.findViewById(R.id.progressContainer);
        Screens.waitForDownload(progress);
        File cache = Screens.writeCache(CACHE);

        SwipeRefreshLayout swipe = online.findViewById(R.id.swipe_refresh_widget);
        // The test reads the library's private mListener field by reflection and calls onRefresh,
        // as a pull gesture would. If the field is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(View.VISIBLE, progress.getVisibility());
        Screens.waitForDownload(progress);

        // After the refresh there are five rows again, and the cache seeded after the first
        // download now holds the new list.
        assertEquals(5, Screens.rows(online.findViewById(R.id.carddemo_list_base1)).size());
        assertTrue(Screens.read(cache).contains("Happy Cats"));
    }

    @Test
    public void listDownloadedBeforeTheNetworkDropsIsStillCachedAndShown() throws Exception {
        File cache = Screens.writeCache(CACHE);
        // The download completes before the network drops, so all five rows are shown and the new
        // list is cached.
        Screens.networkOffAfterDownloads();
        View online = startOnlineTab();
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));

        assertEquals(5, Screens.rows(online.findViewById(R.id.carddemo_list_base1)).size());
        assertTrue(Screens.read(cache).contains("Happy Cats"));
    }
}
