/*
 * Opens a page link in a Chrome Custom Tab, sending store links straight to an external viewer and
 * falling back to WebVewActivity when Chrome is missing or disabled, the service bind failed, or
 * anything throws. onCreate binds to the Custom Tabs service first, then posts a delayed task
 * carrying the link and title. openCustomTab reads the bound flag set by that bind and the client
 * that onTabsConnected stores. The bind is made on the application context and released in
 * onDestroy.
 */
package com.garmetec.onlineshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnotia.shared.CustomTabsPackages;
import com.jalnotia.shared.KeepAliveService;
import com.jalnotia.shared.WeakServiceConnection;
import com.jalnotia.shared.ServiceCallback;
import com.garmetec.onlineshopping.R;

/**
 * Opens the given page in a Chrome Custom Tab, falling back to WebVewActivity.
 */
public class CustomChromeActivity extends AppCompatActivity implements ServiceCallback {

    /**
     * Same object as this; set in onCreate before bindCustomTabsService() runs.
     */
    private Activity activity;
    /**
     * Delay before the open task runs; because the bind is asynchronous, a client may or may not
     * have connected by then.
     */
    int delayMillis = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_chrome);

        activity = this;
        // Binding starts before the link is read so the connection can proceed while the open task
        // waits; bound is set here synchronously and read later by openCustomTab.
        bindCustomTabsService();

        Intent intent = getIntent();
        String pageTitle = intent.getStringExtra("page_title");
        String pageLink = intent.getStringExtra("page_link");

        // Store links skip the tab and go to whatever app handles the URI; the bind already made
        // is released in onDestroy after finish.
        if (pageLink.contains("play.google.com") || pageLink.contains("market://details")) {
            final Uri uri = Uri.parse(pageLink);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            finish();
        } else {
            Handler handler = new Handler();
            // Posting rather than calling directly makes the open task run only after onCreate has
            // returned.
            handler.postDelayed(new CustomChromeOpenTask(this, pageLink, pageTitle), delayMillis);
        }

    }

    /**
     * Checks that com.android.chrome is installed and enabled, then builds and launches a tab for
     * pageLink; each failed check, and any exception thrown in the enabled check or tab launch,
     * routes to openWebView instead, so the page still opens.
     */
    public void openCustomTab(String pageLink, String pageTitle) {

        final String stableLiveCustomTabChrome = "com.android.chrome";
        final PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is how
            // installed stays false.
            pm.getPackageInfo(stableLiveCustomTabChrome, android.content.pm.PackageManager.GET_ACTIVITIES);
            installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            //Check if the package is enabled
            try {
                ApplicationInfo ai = activity.getPackageManager()
                        .getApplicationInfo(stableLiveCustomTabChrome, 0);
                if (!ai.enabled) {
                    Toast.makeText(this, "Chrome is Disabled...", Toast.LENGTH_SHORT).show();
                    openWebView(pageLink, pageTitle);
                } else {
                    // bound is false when no Custom Tabs package was found or bindService refused;
                    // for example, findPackageName returning null leaves it at its initial false
                    // and lands in the Outdated branch.
                    if (bound) {
                        // If the client has not connected yet the session stays null and the
                        // builder gets no session; otherwise one session is created and reused on
                        // later calls.
                        if (customTabsClient == null) {
                            customTabsSession = null;
                        } else {
                            if (customTabsSession == null) {
                                customTabsSession = customTabsClient.newSession(new CustomChromeNavigationCallback(null));
                            }
                        }
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);
                        int colorPrimary = getResources().getColor(R.color.colorPrimary);
                        builder.setToolbarColor(colorPrimary);
                        builder.setShowTitle(true);
                        int colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
                        builder.setSecondaryToolbarColor(colorPrimaryDark);
                        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);//定制进入/退出动画
                        builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);//定制进入/退出动画

                        // Close button icon
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.backbutton));

                        CustomTabsIntent customTabsIntent = builder.build();

                        // Names this app's KeepAliveService in the keep-alive extra, so the
                        // browser can bind to it while the tab is shown.
                        customTabsIntent.intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE",
                                new Intent()
                                        .setClassName(activity.getPackageName(), KeepAliveService.class.getCanonicalName()));

                        Uri uri = Uri.parse(pageLink);
                        customTabsIntent.intent.setData(uri);
                        // startAnimationBundle carries the start animations set above; finishing
                        // keeps this activity off the back stack behind the tab.
                        ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                        finish();

                    } else {
                        Toast.makeText(this, "Chrome is Outdated...", Toast.LENGTH_SHORT).show();
                        openWebView(pageLink, pageTitle);
                    }
                }
            } catch (Exception e) {
                // Reached for any failure from getApplicationInfo through building and starting
                // the tab.
                openWebView(pageLink, pageTitle);
            }
        } else {
            openWebView(pageLink, pageTitle);
        }

    }

    /**
     * Go to the WebviewActivity
     *
     * @param pageLink  page address
     * @param pageTitle page header
     */
    public void openWebView(String pageLink, String pageTitle) {
        // Passes on the same extra keys this activity was started with.
        Intent in = new Intent(this, WebVewActivity.class);
        in.putExtra("page_title", pageTitle);
        in.putExtra("page_link", pageLink);
        startActivity(in);
        finish();
        // The transition is set right after startActivity and finish so it applies to this switch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Connection between the application and the Custom Tabs Service.
    CustomTabsClient customTabsClient;
    /**
     * The field initializer runs before onCreate, so the callback exists when
     * bindCustomTabsService() binds.
     */
    ServiceCallback connectionCallback = new CustomChromeConnectionCallback(this);

    /**
     * Result of bindService; stays false if binding was skipped or refused.
     */
    private boolean bound = false;

    /**
     * Custom Tabs provider package, looked up only while empty.
     */
    private String packageName;
    private CustomTabsSession customTabsSession;
    /**
     * Kept so onDestroy can unbind the same connection that was bound; null when no bind was
     * attempted.
     */
    private WeakServiceConnection connection;

    /**
     * When called, stores the client openCustomTab uses to make a session; onTabsDisconnected
     * clears it so a later open takes the no-session path.
     */
    @Override
    public void onTabsConnected(CustomTabsClient client) {
        this.customTabsClient = client;
    }

    @Override
    public void onTabsDisconnected() {
        this.customTabsClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bind in bindCustomTabsService() is made on the application context, so it outlives
        // this activity unless released here.
        if (connection != null) {
            getApplicationContext().unbindService(connection);
        }
    }

    private void bindCustomTabsService() {
        // Skipped once a client is connected; on a fresh activity the client is still null, so the
        // bind runs.
        if (customTabsClient == null) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = CustomTabsPackages.findPackageName(getApplicationContext());

                // No provider found: return without binding, leaving bound false and connection
                // null, so onDestroy skips unbind and openCustomTab falls back.
                if (packageName == null) return;
            }

            // WeakServiceConnection holds connectionCallback only weakly; the activity's field
            // keeps it reachable while the activity lives.
            connection = new WeakServiceConnection(connectionCallback);

            Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
            if (!TextUtils.isEmpty(packageName)) {
                serviceIntent.setPackage(packageName);
            }
            // BIND_AUTO_CREATE starts the service as needed; BIND_WAIVE_PRIORITY keeps this
            // binding from raising the provider's process priority.
            bound = getApplicationContext().bindService(
                    serviceIntent,
                    connection,
                    Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY
            );
        }
    }
}
