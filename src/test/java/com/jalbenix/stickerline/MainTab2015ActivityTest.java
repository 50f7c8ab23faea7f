/*
 * Checks the main screen's tabs. There are three, titled Online, Countries and Settings in pager
 * order, and the online page is in front and resumed. Moving the pager to position 2 resumes the
 * settings fragment.
 */
package com.jalbenix.stickerline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTab2015ActivityTest {
    @Test
    public void startsWithThreeTabsAndTheOnlineTabInFront() {
        MainTab2015Activity activity = Robolectric.setupActivity(MainTab2015Activity.class);
        // Idling runs the posted fragment transactions, so the pager's fragments exist and have
        // reached resumed.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Online", tabs.getTabAt(0).getText().toString());
        assertEquals("Countries", tabs.getTabAt(1).getText().toString());
        assertEquals("Settings", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        // Only the current page is resumed under the adapter's behavior, and position 0 is the
        // online fragment.
        assertTrue(Screens.tab(activity, FragmentOnline.class).isResumed());
    }

    @Test
    public void settingsTabOpensItsPage() {
        MainTab2015Activity activity = Robolectric.setupActivity(MainTab2015Activity.class);
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment settings = Screens.tab(activity, FragmentSetting.class);
        assertTrue(settings.isResumed());
        assertTrue(settings.getView() instanceof LinearLayout);
    }
}
