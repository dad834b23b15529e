package com.garmetec.onlineshopping.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

/**
 * Once the user rates: no later prompts, the dialog closes and the app's store page opens.
 */
class RatingListener implements RatingBar.OnRatingBarChangeListener {
    final Activity activity;
    final Dialog dialog;
    final boolean finishActivity;

    RatingListener(Activity activity, Dialog dialog, boolean finishActivity) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The opt-out is saved before the store is opened, so the prompt stays away even if no app
        // can handle the market link and startActivity throws.
        RateDialogHelper.setOptOut(activity);
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        // When finishActivity is set, the calling screen closes as well, after the store page has
        // been started.
        if (finishActivity) {
            activity.finish();
        }
    }
}
