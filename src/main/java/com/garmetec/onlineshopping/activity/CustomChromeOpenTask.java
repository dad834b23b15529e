package com.garmetec.onlineshopping.activity;

/**
 * Opens the page in a Custom Tab once the activity's delay has passed.
 */
class CustomChromeOpenTask implements Runnable {
    final CustomChromeActivity activity;
    final String link;
    final String title;

    CustomChromeOpenTask(CustomChromeActivity activity, String link, String title) {
        this.activity = activity;
        this.link = link;
        this.title = title;
    }

    @Override
    public void run() {
        // Link and title were fixed when the task was built, so the tab opens what was asked for
        // at scheduling time.
        activity.openCustomTab(link, title);
    }
}
