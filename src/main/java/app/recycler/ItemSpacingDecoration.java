/*
 * Gives every RecyclerView item the same pixel inset on all four sides, read once from a dimension
 * resource when the decoration is built.
 */
package app.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces every item by the given dimension on each side.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(Context context, int dimenRes) {
        // getDimensionPixelSize converts to whole pixels for the screen density, e.g. 8dp at
        // density 2.0 gives 16.
        spacing = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both neighbours add the inset, so the gap between two items is twice the spacing, e.g.
        // 32px for 16.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
