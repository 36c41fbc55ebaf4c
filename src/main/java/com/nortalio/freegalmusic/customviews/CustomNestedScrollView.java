package com.nortalio.freegalmusic.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalio.freegalmusic.R;

/**
 * Nested scroll parent that moves itself before its child RecyclerView on the way down, and lets
 * the child reach its top before moving itself on the way up.
 */
public class CustomNestedScrollView extends NestedScrollView {
    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        //Get the recycler view we need to take care of the scrolling behavior
        RecyclerView childRecyclerView = target.findViewById(R.id.recycler_view_genres);
        boolean hideToolBar = false;

        //Scrolling down and the scroll view is not at the bottom
        if (dy > 0 && !isNsvScrolledToBottom(this)) {
            hideToolBar = true;
        }
        //Scrolling up and the recycler view is at its top
        else if (dy < 0 && isRvScrolledToTop(childRecyclerView)) {
            hideToolBar = true;
        }
        //NSV scrolls instead of the RV
        if (hideToolBar) {
            // Scrolling the parent by the full dy and marking all of it consumed leaves nothing
            // for the child, so the child does not move on this pass.
            scrollBy(0, dy);
            consumed[1] = dy;
        } else {
            // In every other case the default nested handling decides how the scroll is split.
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        //Get the recycler view we need to take care of the scrolling behavior
        RecyclerView childRecyclerView = target.findViewById(R.id.recycler_view_genres);
        // Same split as onNestedPreScroll, applied to flings so a quick swipe behaves like a drag.
        boolean dispatch_pre_fling = false;
        if (velocityY > 0 && !isNsvScrolledToBottom(this)) {
            dispatch_pre_fling = true;
        }
        // Handle scroll up when at top of recyclerview: give priority to nsv to scroll
        else if (velocityY < 0 && isRvScrolledToTop(childRecyclerView)) {
            dispatch_pre_fling = true;
        }
        if (dispatch_pre_fling) {
            fling((int) velocityY);
            // Returning true tells the child the fling was taken, so it does not fling as well.
            return true;
        } else {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
    }

    private static boolean isNsvScrolledToBottom(NestedScrollView nestedScrollView) {
        return !nestedScrollView.canScrollVertically(1);
    }

    /**
     * Only a LinearLayoutManager is supported; the cast fails otherwise. Position 0 must be
     * visible and flush with the top, so a list scrolled by a few pixels is not at its top.
     */
    private static boolean isRvScrolledToTop(RecyclerView recyclerView) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

        return lm.findFirstVisibleItemPosition() == 0 && lm.findViewByPosition(0).getTop() == 0;
    }
}
