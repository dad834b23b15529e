/*
 * Starts the app. It records this launch and may show the rating dialog, then fills a ViewPager
 * with one ShopFragment per entry of the tab_names array. Each fragment gets its tab name and the
 * tab_urls entry at the same index as arguments.
 */
package com.garmetec.onlineshopping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.shop.ShopFragment;

import com.garmetec.onlineshopping.R;

/**
 * The launcher: counts the launch for the rating prompt, then shows one ShopFragment per tab.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Recording comes before showRateDialog, so the check that follows can see this launch.
        RateDialogHelper.recordLaunch(this);
        RateDialogHelper.showRateDialog(this);

        // Both arrays are read by the same index while getCount uses only tabNames.length, so
        // tab_urls needs at least as many entries as tab_names or getItem throws
        // ArrayIndexOutOfBoundsException.
        final String[] tabNames = getResources().getStringArray(R.array.tab_names);
        final String[] tabUrls = getResources().getStringArray(R.array.tab_urls);
        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position yet; a
        // fragment it keeps keeps its arguments across detach and reattach.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putString("tab_name", tabNames[position]);
                arguments.putString("php_url", tabUrls[position]);
                ShopFragment fragment = new ShopFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });
    }
}
