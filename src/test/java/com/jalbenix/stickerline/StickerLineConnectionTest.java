/*
 * Tests StickerLineConnection against the list server: the guest token fetch, the full and
 * per-country lists, a failed login, and adding an entry. areas parses the server's JSON, an
 * object whose data array holds packs. It collects each pack's area field so that counts and
 * country tags can be checked.
 */
package com.jalbenix.stickerline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.seafile.seadroid2.SeafException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs against the list server stand-in that .ci/run starts. */
@RunWith(RobolectricTestRunner.class)
public class StickerLineConnectionTest {
    private static List<String> areas(String list) throws Exception {
        JSONArray data = new JSONObject(list).getJSONArray("data");
        List<String> areas = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            areas.add(data.getJSONObject(i).getString("area"));
        }
        return areas;
    }

    @Test
    public void fetchesTheGuestTokenOnFirstUseAndReturnsTheList() throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(StickerLineApplication.getAppContext())
                .getString(StickerLineConnection.PREF_TOKEN_ID, "");
        // The token starts empty, so the first getOnlineList call has to log in as guest and store
        // a token.
        assertEquals("", token);

        String list = new StickerLineConnection().getOnlineList();

        assertEquals(6, areas(list).size());
        token = PreferenceManager.getDefaultSharedPreferences(StickerLineApplication.getAppContext())
                .getString(StickerLineConnection.PREF_TOKEN_ID, "");
        assertFalse(token.isEmpty());
        // A second connection, using the stored token, writes the same list to a file.
        assertEquals(list, Screens.read(new StickerLineConnection().getOnlineListToFile()));
    }

    @Test
    public void wrongPasswordFailsWithTheServersCode() {
        try {
            new StickerLineConnection().login("guest", "wrong");
            fail("logged in with a wrong password");
        } catch (SeafException e) {
            // The exception carries the server's status code, 401 for a wrong password.
            assertEquals(401, e.getCode());
        }
    }

    @Test
    public void listByTagHoldsOnlyThatCountrysPacks() throws Exception {
        List<String> areas = areas(Screens.read(new StickerLineConnection().getOnlineListToFile("country-tw")));

        // The country-tw list holds three packs, and each pack's area string contains tw.
        assertEquals(3, areas.size());
        for (String area : areas) {
            assertTrue(area, area.contains("tw"));
        }
    }

    @Test
    public void addedEntryIsStoredAndAnEmptyLineIdFails() throws Exception {
        // nanoTime makes the id differ on each run, so the last entry in added.json can only be
        // this one.
        String lineId = "line-" + System.nanoTime();
        StickerLineConnection connection = new StickerLineConnection();

        assertTrue(connection.addNewLineId(lineId, "fb-1", "hello", new String[]{"country-jp"}));
        // added.json is read from the folder that holds the trust store named by the
        // javax.net.ssl.trustStore property.
        File added = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParent(), "added.json");
        JSONArray entries = new JSONArray(Screens.read(added));
        JSONObject last = entries.getJSONObject(entries.length() - 1);
        assertEquals(lineId, last.getString("line_id"));
        assertEquals("country-jp", last.getJSONArray("tag").getString(0));

        try {
            // An empty line id is not answered with false but raises a SeafException carrying
            // status 400.
            connection.addNewLineId("", "fb-1", "hello", new String[0]);
            fail("added an empty line id");
        } catch (SeafException e) {
            assertEquals(400, e.getCode());
        }
    }
}
