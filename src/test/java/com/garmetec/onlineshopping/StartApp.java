package com.garmetec.onlineshopping;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetec.onlineshopping.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the launcher activity under Robolectric, with the stand-in site-list server of
 * stubs/ serving, and prints the texts on its screen once the first tab's sites are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (SiteServer server = new SiteServer()) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView grid = activity.findViewById(R.id.gridView);
            // Waits for the three grid items that MainActivityTest also expects from the first
            // tab's stub list.
            SiteServer.waitFor(() -> grid.getChildCount() == 3);
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Prints only text views that are on screen and not empty.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks children depth-first, so texts print in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
