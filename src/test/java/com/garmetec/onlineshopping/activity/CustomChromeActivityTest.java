/*
 * Tests how CustomChromeActivity routes a page link, and the WebVewActivity it falls back to.
 * installChrome registers a browser package in Robolectric's package manager, either enabled or
 * disabled, and with or without a Custom Tabs service that answers the bind with a Binder. open()
 * starts the activity with the extras a grid tap sends, and returns the intent it started before
 * finishing. The tests then check that intent: a store link goes straight to a VIEW intent, a
 * bound browser gets a Custom Tabs VIEW intent, and any other case hands the link to
 * WebVewActivity.
 */
package com.garmetec.onlineshopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmetec.onlineshopping.R;
import com.jalnotia.shared.KeepAliveService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a site. Chrome is a host program: it stands in here as a package in Robolectric's package
 * manager, with a browser activity and, where asked, its Custom Tabs service answering the bind.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomChromeActivityTest {
    /**
     * Package name that installChrome registers; the bind intent is pinned to it with setPackage.
     */
    private static final String CHROME = "com.android.chrome";
    /**
     * Action that a Custom Tabs service filters on; used both for the service's intent filter and
     * for the bind intent that Robolectric answers.
     */
    private static final String TABS_SERVICE = "android.support.customtabs.action.CustomTabsService";

    /**
     * Passing enabled false yields the "Disabled" toast case. Passing customTabsService false
     * skips the service steps, which the tests pair with the "Outdated" toast.
     */
    private static void installChrome(boolean enabled, boolean customTabsService) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = CHROME;
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = CHROME;
        chrome.applicationInfo.enabled = enabled;
        packageManager.installPackage(chrome);
        ComponentName browser = new ComponentName(CHROME, CHROME + ".Main");
        packageManager.addActivityIfNotPresent(browser);
        // Gives the browser activity a filter for http VIEW intents in the default category, the
        // shape of intent a link opens with.
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, http);
        if (customTabsService) {
            ComponentName service = new ComponentName(CHROME, CHROME + ".TabsService");
            packageManager.addServiceIfNotPresent(service);
            packageManager.addIntentFilterForService(service, new IntentFilter(TABS_SERVICE));
            // Without this mapping, Robolectric would have no service to connect when the app
            // binds with this action and package, so no session could form.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(TABS_SERVICE).setPackage(CHROME), service, new Binder());
        }
    }

    /**
     * Controller of the activity last opened, kept so a test can drive later lifecycle steps such
     * as destroy.
     */
    private ActivityController<CustomChromeActivity> opened;

    /** Opens the page as a tap in the grid does, and returns what the activity started. */
    private Intent open(String link) {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CustomChromeActivity.class)
                .putExtra("page_link", link).putExtra("page_title", "Shop").putExtra("page_image", "http://localhost/shop.png");
        opened = Robolectric.buildActivity(CustomChromeActivity.class, page).setup();
        Activity activity = opened.get();
        // Runs work posted to the main looper before the checks, so the activity has reached its
        // decision.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Every route ends with the activity finishing. Its result is read from the next started
        // activity, which is null if nothing was started.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fallback check: the started intent names WebVewActivity and forwards the link and title. The
     * image extra is not checked.
     */
    private static void assertWebView(Intent started, String link) {
        assertEquals(WebVewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("page_link"));
        assertEquals("Shop", started.getStringExtra("page_title"));
    }

    @Test
    public void storeLinkOpensDirectly() {
        installChrome(true, true);
        // The tabs service is available here, yet a store link still opens as a plain VIEW of the
        // same URI.
        Intent started = open("https://play.google.com/store/apps/details?id=shop");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=shop"), started.getData());
    }

    @Test
    public void boundChromeOpensCustomTabKeepingAliveService() {
        installChrome(true, true);
        Intent started = open("https://shop.example.com/");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://shop.example.com/"), started.getData());
        // The session extra is what makes the VIEW intent open as a Custom Tab. The keep-alive
        // extra names this app's KeepAliveService.
        assertTrue(started.hasExtra("android.support.customtabs.extra.SESSION"));
        Intent keepAlive = started.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
        assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
        assertEquals("com.garmetec.onlineshopping", keepAlive.getComponent().getPackageName());

        // The tabs service binding ends with the finished activity.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Destroying the finished activity drops the count of bound connections from one to zero.
        opened.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void chromeAbsentOpensWebView() {
        // No installChrome call here, so no browser package is present.
        assertWebView(open("https://shop.example.com/"), "https://shop.example.com/");
    }

    @Test
    public void chromeDisabledOrUnboundShowsToastAndOpensWebView() {
        // A disabled package is expected to fall back with the "Disabled" toast, even though its
        // tabs service answers.
        installChrome(false, true);
        assertWebView(open("https://shop.example.com/"), "https://shop.example.com/");
        assertEquals("Chrome is Disabled...", ShadowToast.getTextOfLatestToast());

        // Reinstalled as enabled but without the tabs-service steps; the toast expected now reads
        // "Outdated".
        installChrome(true, false);
        assertWebView(open("https://shop.example.com/"), "https://shop.example.com/");
        assertEquals("Chrome is Outdated...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds WebVewActivity directly with only a link and a title, bypassing CustomChromeActivity.
     */
    private static WebVewActivity webView(String link) {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebVewActivity.class)
                .putExtra("page_link", link).putExtra("page_title", "Shop");
        return Robolectric.buildActivity(WebVewActivity.class, page).setup().get();
    }

    @Test
    public void webViewShowsTitleAndLoadsLinkWithProgress() {
        WebVewActivity activity = webView("https://shop.example.com/");
        WebView page = activity.findViewById(R.id.webView);
        assertEquals("Shop", activity.getTitle().toString());
        // Setting up the activity is enough to load the link.
        assertEquals("https://shop.example.com/", shadowOf(page).getLastLoadedUrl());

        // The client's callbacks are called by hand instead of by a real page load. The progress
        // bar shows on start and hides on finish.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, "https://shop.example.com/", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        client.onPageFinished(page, "https://shop.example.com/");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void webViewHandsLinkOutOnErrorOrNonHttpStart() {
        WebVewActivity activity = webView("https://shop.example.com/");
        WebView page = activity.findViewById(R.id.webView);
        // Request and error are passed as null; the client must finish and hand out the link
        // without reading them.
        shadowOf(page).getWebViewClient().onReceivedError(page, null, null);
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://shop.example.com/"), started.getData());

        activity = webView("https://shop.example.com/");
        page = activity.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageStarted(page, "intent://shop", null);
        assertTrue(activity.isFinishing());
        assertEquals(Uri.parse("https://shop.example.com/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void keepAliveServiceBindsToSharedBinder() {
        // Two separately set-up service instances return the very same binder.
        IBinder binder = Robolectric.setupService(KeepAliveService.class).onBind(new Intent());
        assertNotNull(binder);
        assertSame(binder, Robolectric.setupService(KeepAliveService.class).onBind(new Intent()));
    }
}
