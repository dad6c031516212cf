package nz.co.zenmeto.genie.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.middleware.Point;

public class ChartUtils
{

    /**
     * Entries must be AxisEntry instances sorted by ascending X. Easing changes only when the new
     * X lies strictly between two entries; an X equal to an entry or outside the range leaves
     * everything unchanged.
     */
    public static void adjustNeighbouringEasingForNewEntry(AxisEntry axisEntry, ILineDataSet dataSet)
    {
        float newEntryX = axisEntry.getX();

        int neighbouringIndex = -1;
        // The loop stops one short because it compares i with i+1; with fewer than two entries
        // nothing is found.
        for(int i = 0; i < dataSet.getEntryCount()-1;i++)
        {
            if(newEntryX > dataSet.getEntryForIndex(i).getX() &&  newEntryX < dataSet.getEntryForIndex(i+1).getX())
            {
                neighbouringIndex = i+1;
                break;
            }
        }
        //Adjust the easing values of the entries either side of the new entry
        if(neighbouringIndex > 0 && neighbouringIndex <= dataSet.getEntryCount()-1)
        {
            AxisEntry before = (AxisEntry)dataSet.getEntryForIndex(neighbouringIndex-1);
            AxisEntry after = (AxisEntry)dataSet.getEntryForIndex(neighbouringIndex);

            //If easing out overlaps the new entry then shorten it to end at the new entry
            if(before.getX() + before.getEaseOutFrames() > newEntryX)
                before.setEaseOutFrames((int)(newEntryX - before.getX()));
            //If easing in overlaps the new entry then shorten it to start at the new entry
            if(after.getX() - after.getEaseInFrames() < newEntryX)
                after.setEaseInFrames((int)(after.getX() - newEntryX));

        }
    }

    private static Point calculatePoint(Entry prevEntry, Entry currentEntry, float newEntryX)
    {
        float horizontalDelta = currentEntry.getX() - prevEntry.getX();
        float horizontalProgress = (currentEntry.getX() - newEntryX)/horizontalDelta;
        float newEntryY = (1 -horizontalProgress)*prevEntry.getY() + horizontalProgress*currentEntry.getY();
        return new Point(newEntryX, newEntryY);
    }

	/**
	 * Returns Y value of the line at provided X entry value
	 */
	public static float getYValueOfPathForX(ILineDataSet dataSet, float xValue)
	{
		//Find the entry that follows the x co-ordinate
		int neighbouringIndex = -1;
		// As above, the entries must be sorted by X, and X must lie strictly between two of them.
		for(int i = 0; i < dataSet.getEntryCount()-1;i++)
		{
			if(xValue > dataSet.getEntryForIndex(i).getX() && xValue < dataSet.getEntryForIndex(i+1).getX())
			{
				neighbouringIndex = i+1;
				break;
			}
		}
		// Returns 0 when X equals an entry or lies outside the data range. The data set must be an
		// AxisDataSet.
		if(neighbouringIndex > 0 && neighbouringIndex <= dataSet.getEntryCount()-1)
		{
			AxisDataSet axisDataSet = (AxisDataSet)dataSet;
			// X is rounded to the nearest whole value before lookup, so 12.5 reads at 13. The
			// result is then scaled into chart units.
			float chartY = axisDataSet.parentAdjustmentObject.valueAt(Math.round(xValue));
			return axisDataSet.parentAdjustmentObject.scaleToChartValue(chartY);
		}
		return 0;
	}
}
