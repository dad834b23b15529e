/*
 * Handles taps on grid rows. With a live connection, the tapped ShopItem's link, name and image
 * URL go to the fragment's openCustomChrome. Offline, only a short toast appears. Long presses do
 * nothing.
 */
package app.shop;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.ShopItem;
import app.recycler.ItemClickListener;

import com.garmetec.onlineshopping.R;
import com.garmetec.onlineshopping.utils.NetworkUtils;

class ItemClickHandler implements ItemClickListener {
    final ShopFragment fragment;

    ItemClickHandler(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Context context = this.fragment.getActivity();
        // getActivity() is null once the fragment is detached, and a tap then throws.
        if (context == null) {
            throw new NullPointerException();
        } else if (NetworkUtils.isConnected(context)) {
            // position indexes the same list the adapter binds from.
            ShopItem item = (ShopItem) this.fragment.items.get(position);
            String link = item.getLink();
            String name = item.getName();
            String image = item.getImage();
            this.fragment.openCustomChrome(link, name, image);
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
