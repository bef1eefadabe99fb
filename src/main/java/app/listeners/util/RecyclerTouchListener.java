/*
 * Watches a grid's touches with a GestureDetector fed from onInterceptTouchEvent and turns taps
 * and long presses into ClickListener calls. For either gesture, the handler finds the child view
 * under the touch point and, if there is one, passes that view and its adapter position to the
 * listener. onInterceptTouchEvent always returns false, so scrolling and the children's own
 * handlers still get every event, and the other two callbacks stay empty.
 */
package app.listeners.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a grid's items into ClickListener calls with the item's adapter
 * position. Touches are only watched, never consumed, so the items' own click listeners still run.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector gestureDetector;
    public final ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch between tiles or below the last tile finds no child, so no call is made.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // The return value only answers the detector; whether the grid's touch is taken is
                // decided by onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        // The detector must see every event, from down through up, to time the long press and pair
        // the up with its down.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
