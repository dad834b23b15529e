package app.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Ob;
import android.support.v7.widget.pb;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.ShopItem;

import b.b.a.c.d.c.c;
import b.b.a.c_2;
import b.b.a.h_2;
import b.b.a.p;

import com.garmetec.onlineshopping.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ItemAdapter extends pb {
    final ShopFragment fragment;

    ItemAdapter(ShopFragment fragment, Context context) {
        this.fragment = fragment;
        LayoutInflater.from(context);
    }

    @Override
    public int a() {
        // The row count always equals the fragment's item list, so any change to that list must be
        // followed by adapter.c().
        return fragment.items.size();
    }

    @Override
    public Ob b(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_list, viewGroup, false));
    }

    @Override
    public void b(Ob viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        ShopItem item = (ShopItem) this.fragment.items.get(position);
        itemViewHolder.name.setText(item.getName());
        String imageUrl = item.getImage();
        // The file name is the text after the last slash, e.g. ".../img/shop.png" gives
        // "shop.png". With no slash the whole URL is used, and a trailing slash leaves it empty.
        String imageURLName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        // With an empty name no image is loaded; the name is centred and enlarged instead.
        if (imageURLName.equals("")) {
            // -2 is WRAP_CONTENT for both width and height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // 15 is CENTER_VERTICAL and 14 is CENTER_HORIZONTAL.
            layoutParams.addRule(15);
            layoutParams.addRule(14);
            itemViewHolder.name.setLayoutParams(layoutParams);
            // Unit 1 is dip, so the text becomes 20dp.
            itemViewHolder.name.setTextSize(1, 20.0f);
        } else {
            ImageView imageView = itemViewHolder.image;
            Context context = this.fragment.d();
            // Show the locally stored image file, then load the image from its URL.
            Bitmap bitmap = null;
            try {
                // A missing local file is only logged. The bitmap stays null, which clears any
                // image left from a recycled row.
                FileInputStream stream = context.openFileInput(imageURLName);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);
            // The request uses the full image URL, not the local file name.
            p request = c_2.a(this.fragment.d()).a(item.getImage());
            request.a(b.b.a.g.e.b().a(android.R.drawable.ic_menu_gallery).a(h_2.HIGH));
            request.a(new c());
            request.a(itemViewHolder.image);
        }
    }
}
