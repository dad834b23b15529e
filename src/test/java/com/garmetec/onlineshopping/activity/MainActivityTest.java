package com.garmetec.onlineshopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetec.onlineshopping.R;
import com.garmetec.onlineshopping.SiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTabsAndFirstTabSitesFromServer() throws Exception {
        try (SiteServer server = new SiteServer()) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ViewPager pager = activity.findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Deals", pager.getAdapter().getPageTitle(0));
            assertEquals("Fashion", pager.getAdapter().getPageTitle(1));
            assertTrue(activity.getSupportActionBar().isShowing());

            RecyclerView grid = pager.getChildAt(1).findViewById(R.id.gridView);
            SiteServer.waitFor(() -> grid.getChildCount() == 3);
            assertEquals("Daily Deals", ((TextView) grid.getChildAt(0).findViewById(R.id.commonName)).getText().toString());
            assertEquals(1, activity.getSharedPreferences("RateFast", Context.MODE_PRIVATE).getInt("rta_launch_times", 0));
        }
    }
}
