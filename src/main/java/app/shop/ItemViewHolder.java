package app.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetec.onlineshopping.R;

class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    ImageView image;
    // The name's layout and size as inflated, restored when a recycled row shows an image again.
    final ViewGroup.LayoutParams nameLayout;
    final float nameSize;

    ItemViewHolder(ItemAdapter adapter, View view) {
        super(view);
        // Both views are looked up once per holder, so binding only sets their content.
        this.name = view.findViewById(R.id.commonName);
        this.image = view.findViewById(R.id.commonImage);
        this.nameLayout = this.name.getLayoutParams();
        this.nameSize = this.name.getTextSize();
    }
}
