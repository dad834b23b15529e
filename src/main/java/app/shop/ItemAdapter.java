/*
 * Binds the fragment's ShopItem list into grid rows and holds no list of its own, reading
 * fragment.items on every count and bind. For each row it takes the part of the image URL after
 * the last "/" as a file name. When that name is empty, the row shows only the name, centered and
 * larger. Otherwise it restores the name's inflated layout and size, shows a bitmap read from
 * app-private storage under that file name, and then starts a Glide load from the full URL into
 * the same ImageView.
 */
package app.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.ShopItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.garmetec.onlineshopping.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the item list, and its activity serves as the Context for file reads and Glide
     * requests.
     */
    final ShopFragment fragment;

    ItemAdapter(ShopFragment fragment, Context context) {
        this.fragment = fragment;
        LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The row count always equals the fragment's item list, so any change to that list must be
        // followed by adapter.notifyDataSetChanged().
        return fragment.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder records the name's inflated layout params and pixel text size here, before
        // any bind can change them.
        return new ItemViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The cast is needed because items is a raw List; position must be within its current
        // size.
        ShopItem item = (ShopItem) this.fragment.items.get(position);
        itemViewHolder.name.setText(item.getName());
        String imageUrl = item.getImage();
        // For an image value of img/shoe.png the name is shoe.png. A value ending in "/" gives "",
        // and a value with no "/" gives the whole string, since lastIndexOf returns -1 and -1 + 1
        // is 0.
        String imageURLName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        if (imageURLName.equals("")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemViewHolder.name.setLayoutParams(layoutParams);
            // A fixed 20 dip, unlike the pixel size kept in the holder for rows that have an
            // image.
            itemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            // A recycled row may still show, or be loading, an earlier item's image.
            Glide.with(this.fragment.getActivity()).clear(itemViewHolder.image);
        } else {
            // Undoes the centered layout and 20 dip size that an earlier no-image bind may have
            // left on this recycled view; nameSize is in pixels, hence COMPLEX_UNIT_PX.
            itemViewHolder.name.setLayoutParams(itemViewHolder.nameLayout);
            itemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemViewHolder.nameSize);
            ImageView imageView = itemViewHolder.image;
            Context context = this.fragment.getActivity();
            // Show the locally stored image file, then load the image from its URL.
            Bitmap bitmap = null;
            try {
                // openFileInput looks up the bare name in the app's private files. A missing file
                // throws FileNotFoundException and leaves bitmap null, so setImageBitmap(null)
                // clears the view.
                FileInputStream stream = context.openFileInput(imageURLName);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);
            // The network load targets the same ImageView at high priority, with the system
            // gallery icon as placeholder; into() is what starts it.
            RequestBuilder request = Glide.with(this.fragment.getActivity()).load(item.getImage());
            request.apply(new RequestOptions().placeholder(android.R.drawable.ic_menu_gallery).priority(Priority.HIGH));
            request.transition(new DrawableTransitionOptions());
            request.into(itemViewHolder.image);
        }
    }
}
