package com.sytatia.jds.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sytatia.jds.Fragments.EventsFragment;
import com.sytatia.jds.Fragments.ForumFragment;
import com.sytatia.jds.R;

/**
 * The launcher activity: a pager with a tab strip over the events and forum pages.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // The pager marks the page that shows with setUserVisibleHint(true), which makes it load.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new EventsFragment() : new ForumFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.events : R.string.forum);
            }
        });
    }
}
