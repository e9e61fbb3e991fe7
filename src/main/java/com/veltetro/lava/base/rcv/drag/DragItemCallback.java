/*
 * Runs drags for an ItemTouchHelper over the image grid: getMovementFlags lets only images move,
 * onMove swaps them in both lists, onChildDraw tracks whether the dragged cell's bottom has
 * reached the delete area, and clearView, at the end of each drag, removes the item if so.
 * inDeleteArea carries that state from the last drawn frame to the drop.
 */
package com.veltetro.lava.base.rcv.drag;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.veltetro.lava.base.rcv.DragableImgAdapter;
import com.veltetro.lava.data.ImageUri;

import java.util.Collections;
import java.util.List;

/**
 * Lets the picked images of a DragableImgAdapter be dragged in any direction: dropped on another
 * image they swap places; dropped while over the delete area (a view below the grid) they are
 * removed. The drawable "add" tile neither moves nor takes a place. dataSet is the adapter's list,
 * images the same images without the add tile; both are kept in step.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    public interface DragStateListener {
        void onDragFinished();

        void onDeleteAreaChanged(boolean inDeleteArea);

        void onDragStateChanged(boolean dragging);
    }

    private final DragableImgAdapter adapter;
    private final View deleteArea;
    private List<ImageUri> dataSet;
    private List<ImageUri> images;
    private DragStateListener listener;
    /**
     * Reported to the listener only when it flips, not on every frame.
     */
    private boolean inDeleteArea;
    private final int[] location = new int[2];

    public DragItemCallback(DragableImgAdapter adapter, List<ImageUri> dataSet, List<ImageUri> images, View deleteArea) {
        this.adapter = adapter;
        this.dataSet = dataSet;
        this.images = images;
        this.deleteArea = deleteArea;
    }

    public void setDragStateListener(DragStateListener listener) {
        this.listener = listener;
    }

    public void updateData(List<ImageUri> dataSet, List<ImageUri> images) {
        this.dataSet = dataSet;
        this.images = images;
    }

    private boolean isAddTile(RecyclerView.ViewHolder vh) {
        int pos = vh.getAdapterPosition();
        // A position out of range, such as -1 while the adapter updates, counts as the add tile,
        // so it is never moved.
        return pos < 0 || pos >= dataSet.size() || dataSet.get(pos).isDrawable();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag and no swipe directions, so the add tile cannot be picked up.
        if (isAddTile(viewHolder)) return makeMovementFlags(0, 0);
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag starts only when the owner calls startDrag on the helper.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Refusing the add tile as a target keeps it in the last place.
        if (isAddTile(to)) return false;
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        Collections.swap(dataSet, fromPos, toPos);
        // With the add tile last, dataSet is images plus the tile, so positions match: for dataSet
        // [A,B,C,add] and images [A,B,C], moving A onto C gives [C,B,A,add] and [C,B,A].
        if (fromPos < images.size() && toPos < images.size()) {
            Collections.swap(images, fromPos, toPos);
        }
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start is reported here; the end is reported from clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onDragStateChanged(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // isCurrentlyActive is false while the released cell animates back, so the delete state
        // from the last frame under the finger decides the drop.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || deleteArea == null || !isCurrentlyActive) return;
        viewHolder.itemView.getLocationOnScreen(location);
        int itemBottom = location[1] + viewHolder.itemView.getHeight();
        deleteArea.getLocationOnScreen(location);
        // Overlap is measured on screen: a cell with top 900 and height 200 ends at 1100, which is
        // over a delete area whose top is 1050.
        boolean over = itemBottom >= location[1];
        if (over != inDeleteArea) {
            inDeleteArea = over;
            if (listener != null) listener.onDeleteAreaChanged(over);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (inDeleteArea) {
            int pos = viewHolder.getAdapterPosition();
            if (pos >= 0 && pos < dataSet.size()) {
                ImageUri removed = dataSet.remove(pos);
                // The image list loses the same item by equality rather than by position, since it
                // has no add tile.
                images.remove(removed);
                adapter.notifyDataSetChanged();
            }
            // Reset so the next drag starts outside the delete area.
            inDeleteArea = false;
            if (listener != null) listener.onDeleteAreaChanged(false);
        }
        if (listener != null) {
            listener.onDragStateChanged(false);
            listener.onDragFinished();
        }
    }
}
