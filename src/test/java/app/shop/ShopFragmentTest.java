/*
 * Runs ShopFragment for the Deals tab inside a bare AppCompatActivity under Robolectric, with a
 * local SiteServer answering requests, and checks loading, caching, error handling, taps and
 * scrolling. The tab's JSON cache is read and seeded through default shared preferences under
 * Deals_JSON_VALUE: cache() writes it before showTab(), and cached() reads back what the fragment
 * stored. Offline cases clear the shadow ConnectivityManager's active network. Each test gets a
 * fresh server from @Before, which @After closes.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garmetec.onlineshopping.R;
import com.garmetec.onlineshopping.SiteServer;
import com.garmetec.onlineshopping.activity.CustomChromeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SiteServer server;
    private AppCompatActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new SiteServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Adds a new ShopFragment to the activity's content with commitNow, so its views exist on
     * return. The tab name Deals matches the cache key the helpers use, and the URL is the first
     * tab_urls entry.
     */
    private RecyclerView showTab() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        ShopFragment fragment = new ShopFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tab_name", "Deals");
        arguments.putString("php_url", context.getResources().getStringArray(R.array.tab_urls)[0]);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity.findViewById(R.id.gridView);
    }

    private static String site(String name, String image) {
        return "{\"site_name\":\"" + name + "\",\"site_image\":\"" + image + "\",\"site_link\":\"https://" + name + ".example.com/\"}";
    }

    private void cache(String... sites) {
        // commit() writes synchronously, so a showTab() that follows already finds the cache; the
        // sites are wrapped as {"result":[...]}.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("Deals_JSON_VALUE", "{\"result\":[" + String.join(",", sites) + "]}").commit();
    }

    private String cached() {
        // The empty default means nothing has been cached for Deals.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Deals_JSON_VALUE", "");
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String name(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.commonName)).getText().toString();
    }

    private static void touch(RecyclerView grid, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event goes through dispatchTouchEvent, so any touch listener attached to the grid
        // sees it just as a real touch would.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, grid.getWidth() / 4f, y, 0));
        // Idling the main looper for 100 ms lets work posted to the main thread run and spaces
        // events in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void firstLoadShowsDialogCachesListAndShowsSites() {
        RecyclerView grid = showTab();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing is cached for Deals, so the first load shows a ProgressDialog while the request
        // runs.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());

        // waitFor polls until the response has arrived and three rows are laid out.
        SiteServer.waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Daily Deals", name(grid, 0));
        assertEquals("Flash Sale", name(grid, 2));
        assertTrue(cached().contains("Outlet Corner"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cachedListShowsAtOnceWhileCacheRefreshes() {
        cache(site("Cached", "http://localhost/img/cached.png"), site("Plain", "http://localhost/img/"));
        RecyclerView grid = showTab();
        // With a cached list no progress dialog appears, and the two cached sites are in the
        // adapter at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, grid.getAdapter().getItemCount());
        SiteServer.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Cached", name(grid, 0));
        // An image URL ending in "/" gives a 20dp name and no image.
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(20 * density, ((TextView) grid.getChildAt(1).findViewById(R.id.commonName)).getTextSize(), 0.01);
        // The row with a real image URL gets a different name size.
        assertTrue(20 * density != ((TextView) grid.getChildAt(0).findViewById(R.id.commonName)).getTextSize());

        SiteServer.waitFor(() -> cached().contains("Daily Deals"));
        // After the refresh has written the server's list to the cache, the grid still holds the
        // two cached sites; the fresh list is not swapped in.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineWithNothingCachedLeavesGridEmptyWithoutDialog() {
        goOffline();
        RecyclerView grid = showTab();
        // Offline with an empty cache, no dialog is shown and no request is waited on.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorOrBadJsonClosesDialog() {
        // A 500 with an empty body must still close the dialog and leave the grid empty.
        server.answer("/deals.json", 500, "");
        RecyclerView grid = showTab();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SiteServer.waitFor(() -> !dialog.isShowing());
        assertEquals(0, grid.getAdapter().getItemCount());

        // The second showTab() sets up a new activity, so this run gets its own dialog.
        server.answer("/deals.json", 200, "not json");
        RecyclerView second = showTab();
        Dialog secondDialog = ShadowDialog.getLatestDialog();
        assertTrue(secondDialog != dialog && secondDialog.isShowing());
        SiteServer.waitFor(() -> !secondDialog.isShowing());
        assertEquals(0, second.getAdapter().getItemCount());
        // Neither the error nor the unparsable body wrote anything to the cache.
        assertEquals("", cached());
    }

    private static long volleyThreads() {
        // A started Volley RequestQueue runs one CacheDispatcher and, by default, four
        // NetworkDispatcher threads, all in com.android.volley.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void tabShownAgainStopsTheOldRequestQueue() {
        cache(site("Cached", "http://localhost/img/"));
        goOffline();
        showTab();
        long shown = volleyThreads();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The pager detaches a far tab and attaches it again when it comes back.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The thread count must come back to what one shown tab uses, so the queue from before the
        // detach has to be stopped when the tab comes back.
        SiteServer.waitFor(() -> volleyThreads() == shown);
    }

    @Test
    public void tapOnlineOpensSite() {
        RecyclerView grid = showTab();
        SiteServer.waitFor(() -> grid.getChildCount() == 3);
        // Adding 10 px lands inside the first row rather than on its top edge.
        float y = grid.getChildAt(0).getY() + 10;
        touch(grid, MotionEvent.ACTION_DOWN, y);
        // DOWN then UP at the same point with no long pause counts as a single tap.
        touch(grid, MotionEvent.ACTION_UP, y);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomChromeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://daily-deals.example.com/", started.getStringExtra("page_link"));
        assertEquals("Daily Deals", started.getStringExtra("page_title"));
        // All three extras come from the tapped site: its link, its name and its image URL.
        assertEquals("http://localhost:8089/images/deal-1.png", started.getStringExtra("page_image"));
    }

    @Test
    public void tapOfflineShowsToastAndOpensNothing() {
        cache(site("Cached", "http://localhost/img/cached.png"));
        goOffline();
        RecyclerView grid = showTab();
        SiteServer.waitFor(() -> grid.getChildCount() == 1);
        float y = grid.getChildAt(0).getY() + 10;
        touch(grid, MotionEvent.ACTION_DOWN, y);
        touch(grid, MotionEvent.ACTION_UP, y);

        assertEquals(context.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the tap only shows the toast; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingUpHidesActionBarAndDownShowsIt() {
        String[] sites = new String[20];
        for (int i = 0; i < sites.length; i++) {
            // Twenty sites whose image URLs end in "/" load no images and give the grid rows to
            // scroll through.
            sites[i] = site("Shop" + i, "http://localhost/img/");
        }
        cache(sites);
        goOffline();
        RecyclerView grid = showTab();
        SiteServer.waitFor(() -> grid.getChildCount() > 0);
        assertTrue(activity.getSupportActionBar().isShowing());

        touch(grid, MotionEvent.ACTION_DOWN, 400);
        // The short first move takes the drag past the touch slop before the long one.
        touch(grid, MotionEvent.ACTION_MOVE, 350);
        touch(grid, MotionEvent.ACTION_MOVE, 100);
        touch(grid, MotionEvent.ACTION_UP, 100);
        // Moving the finger up by 300 px, which scrolls toward later rows, must hide the action
        // bar.
        assertFalse(activity.getSupportActionBar().isShowing());

        touch(grid, MotionEvent.ACTION_DOWN, 100);
        touch(grid, MotionEvent.ACTION_MOVE, 150);
        touch(grid, MotionEvent.ACTION_MOVE, 400);
        touch(grid, MotionEvent.ACTION_UP, 400);
        // Dragging back down by 300 px must show it again.
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
