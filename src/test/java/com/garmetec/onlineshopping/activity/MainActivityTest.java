/*
 * Tests MainActivity. One test runs it against SiteServer and checks the pager's tabs, a grid
 * filled from the server, and the launch counter kept in the "RateFast" preferences. The other
 * tests launch it repeatedly with no active network and follow the rating dialog through the
 * launch count, exit, cancel, "don't ask again" and rating.
 */
package com.garmetec.onlineshopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetec.onlineshopping.R;
import com.garmetec.onlineshopping.SiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTabsAndFirstTabSitesFromServer() throws Exception {
        try (SiteServer server = new SiteServer()) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ViewPager pager = activity.findViewById(R.id.pager);
            // Three pages are expected; only the first two titles are checked.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Deals", pager.getAdapter().getPageTitle(0));
            assertEquals("Fashion", pager.getAdapter().getPageTitle(1));
            assertTrue(activity.getSupportActionBar().isShowing());

            RecyclerView grid = pager.getChildAt(1).findViewById(R.id.gridView);
            // The grid fills asynchronously from the server, so waitFor turns the looper until
            // three rows are bound.
            SiteServer.waitFor(() -> grid.getChildCount() == 3);
            assertEquals("Daily Deals", ((TextView) grid.getChildAt(0).findViewById(R.id.commonName)).getText().toString());
            // A single launch has stored a count of 1 under rta_launch_times.
            assertEquals(1, activity.getSharedPreferences("RateFast", Context.MODE_PRIVATE).getInt("rta_launch_times", 0));
        }
    }

    /**
     * Activity from the latest launch, kept so tests can check it after acting on its dialog.
     */
    private MainActivity activity;

    /** Launches the app offline, and returns the rating dialog that it shows, or null. */
    private Dialog launch() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, these launches run without a network and without
        // SiteServer.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Resetting first means getLatestDialog can only report a dialog from this launch.
        ShadowDialog.reset();
        activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds rate_bar counts; any other dialog yields null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rate_bar) != null ? dialog : null;
    }

    /**
     * Asserts that every launch before the last shows no rating dialog. For example,
     * launchTimes(5) checks launches 1 to 4 and returns the dialog of launch 5.
     */
    private Dialog launchTimes(int times) {
        for (int i = 1; i < times; i++) {
            assertNull(launch());
        }
        return launch();
    }

    private static SharedPreferences rateFast() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RateFast", Context.MODE_PRIVATE);
    }

    @Test
    public void ratingDialogShowsFromFifthLaunch() {
        Dialog dialog = launchTimes(5);
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(R.id.dialog_checkbox));
    }

    @Test
    public void exitOrCancelRestartsCount() {
        Dialog dialog = launchTimes(5);
        // Exit dismisses the dialog without finishing the activity, and the next launch counts
        // from 1 again.
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(launch());
        assertEquals(1, rateFast().getInt("rta_launch_times", 0));

        // The count stands at 1, so four more launches bring it to 5, and the fifth shows the
        // dialog.
        dialog = launchTimes(4);
        dialog.cancel();
        // Idling lets the cancel handling run before the next launch reads the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(launch());
        assertEquals(1, rateFast().getInt("rta_launch_times", 0));
    }

    @Test
    public void dontAskAgainKeepsDialogAway() {
        Dialog dialog = launchTimes(5);
        ((CheckBox) dialog.findViewById(R.id.dialog_checkbox)).setChecked(true);
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(rateFast().getBoolean("DontAskAgain", false));
        // With DontAskAgain stored, even the fifth launch of a new run shows no dialog.
        assertNull(launchTimes(5));
    }

    @Test
    public void ratingOpensStorePageAndStopsPrompts() {
        Dialog dialog = launchTimes(5);
        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(4);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.garmetec.onlineshopping"), store.getData());
        assertNull(launch());
    }
}
