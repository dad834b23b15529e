/*
 * Builds one tab's two-column grid from JSON shaped as {"result":[{site_name, site_image,
 * site_link}, ...]}. onCreateView reads the URL and tab name from the arguments and creates an
 * empty items list. It shares that list with ItemAdapter, which draws it, and ItemClickHandler,
 * which opens a tapped site. With no cached JSON, it fetches behind a non-cancelable progress
 * dialog, caches the response and fills the grid. With a cache, it shows the cached list at once
 * and only rewrites the cache, so new data appears at the next view creation. Scroll gestures hide
 * or show the action bar.
 */
package app.shop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.ShopItem;
import app.recycler.ItemClickSupport;
import app.recycler.ItemSpacingDecoration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garmetec.onlineshopping.R;
import com.garmetec.onlineshopping.activity.CustomChromeActivity;
import com.garmetec.onlineshopping.utils.NetworkUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that shows the sites of one tab in a grid. The site list is loaded from the
 * "php_url" argument and cached in the shared preferences under the tab name.
 */
public class ShopFragment extends Fragment implements ObservableScrollViewCallbacks {

    private SharedPreferences preferences;
    private ProgressDialog progressDialog;

    private String phpUrl = "";
    private String tabName = "";
    private RequestQueue requestQueue;
    /**
     * Raw list read by position from the adapter and click handler; it is replaced with a new
     * empty list on each onCreateView.
     */
    List items;
    private ItemAdapter adapter;
    private String cachedJson = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_common, viewGroup, false);
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, or this call throws
        // NullPointerException.
        this.phpUrl = bundle.getString("php_url");
        this.tabName = bundle.getString("tab_name");
        // A new queue per view, stopped in onDestroyView.
        this.requestQueue = Volley.newRequestQueue(getActivity());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.items = new ArrayList();
        ObservableRecyclerView recyclerView = view.findViewById(R.id.gridView);
        recyclerView.setScrollViewCallbacks(this);
        this.adapter = new ItemAdapter(this, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This grid manager replaces the linear one set above, so rows lay out two per line.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity(), R.dimen.margin_items));
        recyclerView.setAdapter(this.adapter);
        // For tab name Fashion the key is Fashion_JSON_VALUE; the default "" means nothing was
        // cached yet.
        this.cachedJson = this.preferences.getString(this.tabName + "_JSON_VALUE", "");
        // Offline with no cache, no request is made and the grid stays empty.
        if (this.cachedJson.equals("")) {
            if (NetworkUtils.isConnected(getActivity())) {
                this.progressDialog = new ProgressDialog(getActivity());
                this.progressDialog.setMessage(getResources().getString(R.string.please_wait));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();

                // Nothing cached yet: load the list, cache it and show it.
                StringRequest request = new StringRequest(Request.Method.GET, this.phpUrl, response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray sites = json.getJSONArray("result");
                        int siteCount = sites.length();
                        // The cache is written only after "result" parses as an array. An entry
                        // missing one of the three keys throws and ends the loop, while entries
                        // added before it stay in the list.
                        preferences.edit().putString(tabName + "_JSON_VALUE", json.toString()).apply();
                        for (int i = 0; i < siteCount; i++) {
                            JSONObject site = sites.getJSONObject(i);
                            String siteName = site.getString("site_name");
                            String siteImage = site.getString("site_image");
                            String siteLink = site.getString("site_link");
                            ShopItem item = new ShopItem(siteName, siteImage, siteLink);
                            items.add(item);
                        }
                    } catch (Exception exception) {
                        exception.toString();
                    }
                    // This runs whether or not parsing failed, so the dialog always closes and the
                    // grid shows whatever was parsed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                }, volleyError -> {
                    // On failure nothing is cached, so the next onCreateView tries the network
                    // again.
                    VolleyLog.d("Res :", "Error: " + volleyError.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
                this.requestQueue.add(request);
            }
        } else {

            // Show the cached list and only refresh the cache from the network.
            if (NetworkUtils.isConnected(getActivity())) {
                // This request never touches items or the adapter; it only overwrites the cache
                // for later views.
                StringRequest refreshRequest = new StringRequest(Request.Method.GET, this.phpUrl, response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        preferences.edit().putString(tabName + "_JSON_VALUE", json.toString()).apply();
                    } catch (Exception exception) {
                        exception.toString();
                    }
                }, volleyError -> VolleyLog.d("Res :", "Error: " + volleyError.getMessage()));
                this.requestQueue.add(refreshRequest);
            }
            try {
                // Volley delivers responses on the main thread, after this method returns, so this
                // still reads the cached value found above.
                this.cachedJson = this.preferences.getString(this.tabName + "_JSON_VALUE", "");
                JSONArray sites = new JSONObject(this.cachedJson).getJSONArray("result");
                int siteCount = sites.length();
                for (int i = 0; i < siteCount; i++) {
                    JSONObject site = sites.getJSONObject(i);
                    String siteName = site.getString("site_name");
                    String siteImage = site.getString("site_image");
                    String siteLink = site.getString("site_link");
                    ShopItem item = new ShopItem(siteName, siteImage, siteLink);
                    items.add(item);
                }
            } catch (Exception exception) {
                exception.toString();
            }
            this.adapter.notifyDataSetChanged();
        }
        // Taps found by ItemClickSupport are passed to ItemClickHandler with the adapter position.
        recyclerView.addOnItemTouchListener(new ItemClickSupport(getActivity(), recyclerView, new ItemClickHandler(this)));
        return view;
    }

    /**
     * Opens CustomChromeActivity with the page_title, page_link and page_image extras it reads.
     */
    public void openCustomChrome(String link, String name, String imageURL) {
        Intent intent = new Intent(getActivity(), CustomChromeActivity.class);
        intent.putExtra("page_title", name);
        intent.putExtra("page_link", link);
        intent.putExtra("page_image", imageURL);
        startActivity(intent);
    }


    /**
     * The cast assumes the host activity is an AppCompatActivity. A detached fragment throws here,
     * and a host without a support action bar makes this a no-op.
     */
    public void onUpOrCancelMotionEvent(ScrollState newScrollState) {
        Context context = getActivity();
        if (context == null) {
            throw new NullPointerException();
        }
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // Toggle the action bar with the scroll direction.
        if (newScrollState == ScrollState.UP) {
            // UP calls hide() only when isShowing() is true, and DOWN calls show() only when
            // isShowing() is false. Any other state leaves the bar alone.
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (newScrollState == ScrollState.DOWN && !actionBar.isShowing()) {
            actionBar.show();
        }
    }

    /**
     * Required by ObservableScrollViewCallbacks; down events and scroll offsets are not used.
     */
    public void onDownMotionEvent() {
    }


    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts a new queue each time, so this view's queue stops with it.
        this.requestQueue.stop();
    }
}
