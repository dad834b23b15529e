/*
 * Feeds each touch the RecyclerView passes to this listener into a GestureDetector. The detector
 * finds the child row under the touch point and reports a tap or a long press to the listener,
 * with that row and its adapter position. Touches are only observed and never intercepted, so
 * scrolling and the rows' own touch handling go on as before.
 */
package app.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a row into onItemClick and a long press into onItemLongClick, each with the row
 * view and its adapter position.
 */
public class ItemClickSupport implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public ItemClickSupport(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // findChildViewUnder gives null when the touch lands in the spacing between rows
                // or past the last row, and then no callback is made.
                View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (row != null) {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row
                    // whose adapter data is changing, so the listener may receive -1.
                    listener.onItemClick(row, recyclerView.getChildAdapterPosition(row));
                }
                return row != null;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (row != null) {
                    listener.onItemLongClick(row, recyclerView.getChildAdapterPosition(row));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false keeps the gesture with the RecyclerView, so the detector sees each event
        // only through this method and the empty onTouchEvent below is never handed one.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
