/*
 * Tests the countries tab. After the pager moves to position 1 and the looper idles, the list
 * shows six countries in a fixed order, each row with a flag. A tap on a row starts
 * activity_category with the row's tag and title as extras.
 */
package com.jalbenix.stickerline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentCountryTest {
    @Test
    public void showsACountryARowWithItsFlagAndATapOpensItsScreen() {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().visible().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // Idling lets the pager create and resume the countries fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View countries = Screens.tab(activity, FragmentCountry.class).getView();
        RecyclerView list = countries.findViewById(R.id.carddemo_list_base1);

        assertEquals(Arrays.asList("Japan", "Taiwan", "Thailand", "Indonesia", "Korea", "United States"),
                Screens.rows(list));
        ImageView flag = list.getChildAt(1).findViewById(R.id.card_thumbnail_img);
        // Row 1 is Taiwan, so its thumbnail must be made from flag_tw.
        assertEquals(R.drawable.flag_tw, shadowOf(flag.getDrawable()).getCreatedFromResId());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity_category.class.getName(), started.getComponent().getClassName());
        // The tag is country-tw, the same value ActivityCategoryTest passes to start the Taiwan
        // screen.
        assertEquals("country-tw", started.getStringExtra(FragmentCountry.ARG_SECTION_NUMBER));
        assertEquals("Taiwan", started.getStringExtra(FragmentCountry.ARG_SECTION_TITLE));

        // A tap before the changed rows are laid out again has no row to open.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
