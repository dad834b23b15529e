package app.recycler;

import android.view.View;

/**
 * Receives taps and long presses on the rows of a RecyclerView.
 */
public interface ItemClickListener {
    /**
     * position is the row's adapter position, which can be RecyclerView.NO_POSITION while the row
     * is being removed.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
