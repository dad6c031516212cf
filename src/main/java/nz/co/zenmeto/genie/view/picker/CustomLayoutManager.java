package nz.co.zenmeto.genie.view.picker;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class CustomLayoutManager extends LinearLayoutManager {

    private static float DEFAULT_ITEM_SCALE = 1.0f;
    private static float SELECTED_ITEM_SCALE_DELTA = 0.5f;

    public CustomLayoutManager(Context context) {
        super(context);
        // set scroll direction to vertical
        setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scale only after the base class has positioned the children, so distances use the new
        // layout.
        super.onLayoutChildren(recycler, state);
        // perform scaling
        performScaling();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The base class moves the children first, so scaling uses their positions after
        // this scroll of dy.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // perform scaling
        performScaling();
        return scrolled;
    }

    private void performScaling() {
        // go through every child to check their distance from center
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            // get child
            View child = getChildAt(childIndex);

            float distanceFromCenter = distanceFromCenter(child);
            // get height of child
            float childHeight = child.getHeight();

            // Children within one height of the center grow linearly toward 1 + 0.5. With height
            // 100 and distance 40 the delta is 0.6 * 0.5 = 0.3, giving scale 1.3. At distance 0
            // the scale is 1.5. A zero-height child never passes this check, so nothing divides by
            // zero.
            if (distanceFromCenter < childHeight) {
                // calculate scaling
                // relation of child height with distance from center
                float scaleDelta =  (childHeight - distanceFromCenter) / childHeight;
                // multiply scale delta with available delta
                float scaleDeltaX = scaleDelta * SELECTED_ITEM_SCALE_DELTA;
                // apply scaling
                child.setScaleX( DEFAULT_ITEM_SCALE + scaleDeltaX );
                child.setScaleY( DEFAULT_ITEM_SCALE + scaleDeltaX );
            } else {
                child.setScaleX(DEFAULT_ITEM_SCALE);
                child.setScaleY(DEFAULT_ITEM_SCALE);
            }
        }
    }

    /**
     * Both halves use integer division: a height of 101 gives 50.
     */
    private float distanceFromCenter(View view) {
        // get the child view center
        float childCenter = view.getY() + view.getHeight() / 2;
        // calculate distance from RecyclerView center
        return Math.abs(childCenter - getHeight() / 2);
    }
}
