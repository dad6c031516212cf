package nz.co.zenmeto.genie.utils.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;

public class SyrpLinearSnapHelper extends ar
{
    /**
     * Overwritten on every call below; public so callers can read the latest target.
     */
    public int lastSnapPosition;

    @Override
    public int findTargetSnapPosition(RecyclerView.i layoutManager, int velocityX, int velocityY)
    {
        lastSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        return lastSnapPosition;
    }
}
