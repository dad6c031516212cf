/*
 * Extends the linear snap helper to keep, in a public field, the fling target position it last
 * computed, which may be RecyclerView.NO_POSITION.
 */
package nz.co.zenmeto.genie.utils.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SyrpLinearSnapHelper extends LinearSnapHelper
{
    public int lastSnapPosition;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        lastSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        return lastSnapPosition;
    }
}
