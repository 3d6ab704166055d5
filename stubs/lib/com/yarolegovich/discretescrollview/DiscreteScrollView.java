// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (discrete-scrollview, not
// served): a horizontal RecyclerView whose items snap to the centre, with an item transformer and
// scroll-state listeners. Only the members the app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is always horizontal here and the attributes are passed only to the
        // RecyclerView constructor, unlike the library's view, which reads an orientation from its
        // attributes and can also scroll vertically.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        // The first and last item get side space so that they, too, can sit in the centre.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                if (view.getMeasuredWidth() == 0) {
                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                }
                int side = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
                outRect.left = position == 0 ? side : 0;
                outRect.right = position == state.getItemCount() - 1 ? side : 0;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                ViewHolder holder = getCenteredHolder();
                if (holder == null) {
                    return;
                }
                if (newState == SCROLL_STATE_DRAGGING) {
                    for (ScrollStateChangeListener<ViewHolder> listener : scrollStateChangeListeners) {
                        listener.onScrollStart(holder, holder.getAdapterPosition());
                    }
                } else if (newState == SCROLL_STATE_IDLE && isSettled(holder.itemView)) {
                    // Before the snap the list stops off centre once more; only the settled stop
                    // counts as the end.
                    for (ScrollStateChangeListener<ViewHolder> listener : scrollStateChangeListeners) {
                        listener.onScrollEnd(holder, holder.getAdapterPosition());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
                ViewHolder current = getCenteredHolder();
                if (current == null || dx == 0) {
                    return;
                }
                int currentPosition = current.getAdapterPosition();
                int newPosition = currentPosition + (dx > 0 ? 1 : -1);
                ViewHolder next = findViewHolderForAdapterPosition(newPosition);
                float offset = centerOffset(current.itemView);
                for (ScrollStateChangeListener<ViewHolder> listener : scrollStateChangeListeners) {
                    listener.onScroll(offset, currentPosition, newPosition, current, next);
                }
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformer();
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        @SuppressWarnings("unchecked")
        ScrollStateChangeListener<ViewHolder> typed = (ScrollStateChangeListener<ViewHolder>) listener;
        scrollStateChangeListeners.add(typed);
    }

    /** Without slide-on-fling, and below its threshold, a fling moves one item only. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling && Math.abs(velocityX) >= slideOnFlingThreshold) {
            return super.fling(velocityX, velocityY);
        }
        ViewHolder current = getCenteredHolder();
        if (current == null || velocityX == 0) {
            return false;
        }
        int target = current.getAdapterPosition() + (velocityX > 0 ? 1 : -1);
        if (getAdapter() == null || target < 0 || target >= getAdapter().getItemCount()) {
            return false;
        }
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        View child = getLayoutManager() != null ? getLayoutManager().findViewByPosition(position) : null;
        if (child != null) {
            // A visible item is scrolled right into the centre.
            smoothScrollBy(Math.round(centerOffset(child) * child.getWidth()), 0);
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
    }

    private ViewHolder getCenteredHolder() {
        View view = getLayoutManager() != null ? snapHelper.findSnapView(getLayoutManager()) : null;
        return view != null ? getChildViewHolder(view) : null;
    }

    private boolean isSettled(View view) {
        return Math.round(centerOffset(view) * view.getWidth()) == 0;
    }

    /** How many item widths the item's centre lies right of the view's centre. */
    private float centerOffset(View view) {
        float center = getWidth() / 2f;
        float itemCenter = (view.getLeft() + view.getRight()) / 2f;
        return view.getWidth() == 0 ? 0f : (itemCenter - center) / view.getWidth();
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, centerOffset(child))));
        }
    }
}
