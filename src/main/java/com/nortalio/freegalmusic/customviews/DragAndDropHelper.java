package com.nortalio.freegalmusic.customviews;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for vertical reordering that reports moves to the contract.
 */
public class DragAndDropHelper extends ItemTouchHelper.Callback {
    private final ActionCompletionContract contract;

    public DragAndDropHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    /**
     * A long press never starts a drag, so a drag begins only when ItemTouchHelper.startDrag is
     * called.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    // this will allow us to control what type of movements will be allowed on the direction of the RecyclerView
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so only up and down dragging is accepted.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    // define what happens when a view moves from one position to another
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        // Reports the dragged holder's position and the target's position. Returning true tells
        // ItemTouchHelper to treat the move as done; the contract must reorder its data.
        contract.onViewMoved(viewHolder.getBindingAdapterPosition(), viewHolder1.getBindingAdapterPosition());
        return true;
    }

    // swiping is not enabled, so nothing happens here
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // used to visually notify that a swipe event is in progress so we would have to change the alpha of the item being swiped
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            // Fades the row as it is swiped across, for example dX 270 on a 1080-wide list gives
            // alpha 0.75.
            final float alpha = 1 - Math.abs(dX) / (float)recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position);
    }

}
