// Stand-in for the RecyclerFastScroller view of recycler-fast-scroll (not served here): a handle beside
// a RecyclerView that follows its scroll position, and that scrolls the list when dragged.
package com.pluscubed.recyclerfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFastScroller extends FrameLayout {

    private final View handle;
    private RecyclerView recyclerView;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density), Gravity.TOP | Gravity.END));
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateHandle();
            }
        });
        updateHandle();
    }

    private int scrollRange() {
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
    }

    private void updateHandle() {
        int range = scrollRange();
        int track = getHeight() - handle.getHeight();
        // The handle stays visible for as long as the list can scroll, with no hiding after a
        // pause; the library's scroller, by default, hides itself again shortly after scrolling
        // stops.
        handle.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
        handle.setTranslationY(range > 0 && track > 0
                ? (float) track * recyclerView.computeVerticalScrollOffset() / range : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView != null) {
            updateHandle();
        }
    }

    /** A press or drag on the scroller moves the handle's centre there and the list with it. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int range = recyclerView != null ? scrollRange() : 0;
        int track = getHeight() - handle.getHeight();
        if (range <= 0 || track <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float fraction = Math.max(0, Math.min(1, (event.getY() - handle.getHeight() / 2f) / track));
            recyclerView.scrollBy(0, Math.round(fraction * range) - recyclerView.computeVerticalScrollOffset());
        }
        return true;
    }
}
