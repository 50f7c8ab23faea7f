package com.jalbenix.stickerline;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (run by start.sh, not by the test run): launches the main
 * screen, waits for the online tab's download and prints the tab titles and the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class)
                .setup().visible().get();
        View online = Screens.onlineTab(activity);
        Screens.waitForDownload(online.findViewById(R.id.progressContainer));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder screen = new StringBuilder("\n== " + activity.getTitle() + " ==\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            screen.append(tab.isSelected() ? " [" + tab.getText() + "]" : "  " + tab.getText() + " ");
        }
        screen.append("\nRows:\n");
        for (String row : Screens.rows(online.findViewById(R.id.carddemo_list_base1))) {
            screen.append("  ").append(row).append('\n');
        }
        System.out.println(screen);
    }
}
