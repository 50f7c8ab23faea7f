/*
 * Builds the main screen: onCreate inflates the view binding, gives the ViewPager a
 * SectionsPagerAdapter, links the TabLayout to that pager and requests a banner ad. The tabs read
 * their count and titles from the adapter. In the adapter, the title array sets the page count.
 * getItem maps position 0 to the online fragment and position 1 to the country fragment, and every
 * other position falls to the settings fragment.
 */
package com.jalbenix.stickerline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.jalbenix.stickerline.databinding.ActivityMainTab2015Binding;

/**
 * The main screen: the online list, the countries and the settings in tabs, over a banner.
 */
public class MainTab2015Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainTab2015Binding binding = ActivityMainTab2015Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.container.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // The TabLayout builds one tab per adapter page and takes each tab's text from
        // getPageTitle.
        binding.tabs.setupWithViewPager(binding.container);

        binding.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The three tabs, in the order online, countries, settings.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final int[] mTitles = {R.string.title_section_online, R.string.title_section_country,
                R.string.title_section_setting};

        SectionsPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in front reaches the
            // resumed state; pages beside it stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentOnline();
                case 1:
                    return new FragmentCountry();
                default:
                    return new FragmentSetting();
            }
        }

        @Override
        public int getCount() {
            // The count comes from mTitles, so adding a tab needs both a title here and a case in
            // getItem; without the case the default would return another settings fragment.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions 0 to getCount() - 1, which are exactly the indices
            // of mTitles.
            return getString(mTitles[position]);
        }
    }
}
