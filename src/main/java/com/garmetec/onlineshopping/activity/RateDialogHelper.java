/*
 * Counts launches in the RateFast preferences and shows the rating dialog once the count reaches
 * the threshold, unless the user opted out or ticked do-not-ask-again. recordLaunch must run
 * before showRateDialog, since it loads the static count and flags that showRateDialog reads; the
 * setters only write preferences, which take effect at the next recordLaunch.
 */
package com.garmetec.onlineshopping.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetec.onlineshopping.R;

/**
 * Counts app launches and shows the rating dialog once the launch threshold is reached,
 * unless the user opted out or asked not to be asked again.
 */
public class RateDialogHelper {

    /**
     * Holds the threshold; replaced in recordLaunch, so before that call the default criteria
     * apply.
     */
    private static RateCriteria rateState = new RateCriteria();

    static void setOptOut(Context cxt) {
        SharedPreferences preferences = cxt.getSharedPreferences("RateFast", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("rta_opt_out", true).apply();
    }

    static void showRateDialog(final Activity cxt) {

        boolean expired = false;
        boolean showNow;
        // Shows only when neither flag is set and launchCount is at least minLaunchTimes; with a
        // threshold of 5, the fifth recorded launch is the first to show it.
        if (!optedOut && !dontAskAgain) {
            if (launchCount < rateState.minLaunchTimes) {
                expired = false;
            } else {
                expired = true;
            }
        }
        showNow = expired;

        if (showNow) {
            final Dialog dialog = new Dialog(cxt);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fast_layout);

            ((RatingBar) dialog.findViewById(R.id.rate_bar)).setOnRatingBarChangeListener(new RatingListener(cxt, dialog, false));
            ((CheckBox) dialog.findViewById(R.id.dialog_checkbox)).setOnCheckedChangeListener(
                    (buttonView, isChecked) -> setDontAskAgain(cxt, isChecked));
            ((TextView) dialog.findViewById(R.id.exit)).setOnClickListener(view -> {
                // Removing the launch count restarts counting, so the next recordLaunch writes 1
                // and the dialog waits for the threshold again.
                clearInstallData(cxt);
                dialog.dismiss();
                if(false)
                    cxt.finish();
            });
            dialog.setOnCancelListener(dialogInterface -> {
                clearInstallData(cxt);
                dialogInterface.dismiss();
                if(false)
                    cxt.finish();
            });

            dialog.show();
        }

    }

    static void recordLaunch(Activity cxt) {
        // The criteria are rebuilt on every launch before the count is read.
        rateState = new RateCriteria(5);

        SharedPreferences sharedPref = cxt.getSharedPreferences("RateFast", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        int lc = sharedPref.getInt("rta_launch_times", 0);

        lc++;

        editor.putInt("rta_launch_times", lc).apply();

        // Reads back right after apply(), which updates the in-memory preferences at once, so this
        // equals lc.
        launchCount = sharedPref.getInt("rta_launch_times", 0);
        optedOut = sharedPref.getBoolean("rta_opt_out", false);
        dontAskAgain = sharedPref.getBoolean("DontAskAgain", false);
    }

    private static void clearInstallData(Context cxt) {
        SharedPreferences preferences = cxt.getSharedPreferences("RateFast", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("rta_install_date");
        editor.remove("rta_launch_times").apply();
    }

    static void setDontAskAgain(Context cxt, boolean dontAskAgain) {
        SharedPreferences preferences = cxt.getSharedPreferences("RateFast", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Written when the box is toggled; the static flag only changes at the next recordLaunch.
        editor.putBoolean("DontAskAgain", dontAskAgain).apply();
    }

    private static boolean dontAskAgain, optedOut;
    private static int launchCount;
}
