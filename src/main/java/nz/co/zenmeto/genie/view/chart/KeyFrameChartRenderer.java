package nz.co.zenmeto.genie.view.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.List;

import nz.co.zenmeto.genie.object.axis.AxisDataSet;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.Point;

/**
 * Renders axis data sets by sampling the middleware axis rather than joining key-frame entries,
 * and draws entry circles from per-data-set cached bitmaps.
 */
public class KeyFrameChartRenderer extends LineChartRenderer {

    private RecordingSession recordingSession;
    private Listener listener;

    public KeyFrameChartRenderer( LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler ) {
        super( chart, animator, viewPortHandler );
    }

    /**
     * One cache per data set, kept until flushImageCache, so the map grows with every distinct
     * data set drawn.
     */
    private HashMap<IDataSet, DataSetImageCache> mImageCaches = new HashMap<>();

    private float[] mCirclesBuffer = new float[ 2 ];

    private class DataSetImageCache {

        private Path   mCirclePathBuffer = new Path();
        private Bitmap circleBitmaps[];

        /**
         * Sets up the cache, returns true if a change of cache was required.
         */
        protected boolean init(ILineDataSet set) {

            // The bitmaps are only rebuilt when the circle colour count changes. A new radius,
            // hole or colour with the same count needs flushImageCache to show.
            int size = set.getCircleColorCount();

            boolean changeRequired = false;

            if ( circleBitmaps == null ) {

                circleBitmaps = new Bitmap[ size ];
                changeRequired = true;
            }
            else if ( circleBitmaps.length != size ) {

                circleBitmaps = new Bitmap[ size ];
                changeRequired = true;
            }

            return changeRequired;
        }

        /**
         * Fills the cache with bitmaps for the given dataset.
         */
        protected void fill(ILineDataSet set, boolean drawCircleHole, boolean drawTransparentCircleHole) {

            int colorCount = set.getCircleColorCount();
            float circleRadius = set.getCircleRadius();
            float circleHoleRadius = set.getCircleHoleRadius();

            for ( int i = 0; i < colorCount; i++ ) {

                final Bitmap.Config cfg = Bitmap.Config.ARGB_4444;
                // The 2.1x side leaves a margin so the circle edge is not clipped. With radius 4
                // the side is (int) 8.4 = 8 px.
                final Bitmap bitmap = Bitmap.createBitmap( ( int ) ( circleRadius * 2.1 ), ( int ) ( circleRadius * 2.1 ), cfg );
                final Canvas canvas = new Canvas( bitmap );
                circleBitmaps[ i ] = bitmap;

                mRenderPaint.setColor( set.getCircleColor( i ) );

                if ( drawTransparentCircleHole ) {
                    // Begin path for circle with hole
                    mCirclePathBuffer.reset();

                    // The outer circle is clockwise and the inner counter-clockwise in one path,
                    // so under the default non-zero fill rule the inner area is left empty as a
                    // transparent hole.
                    mCirclePathBuffer.addCircle( circleRadius, circleRadius,
                            circleRadius, Path.Direction.CW );

                    // Cut hole in path
                    mCirclePathBuffer.addCircle( circleRadius, circleRadius,
                            circleHoleRadius, Path.Direction.CCW );

                    // Fill in circle with old color
                    canvas.drawPath( mCirclePathBuffer, mRenderPaint );
                }
                else {
                    canvas.drawCircle( circleRadius, circleRadius, circleRadius, mRenderPaint );

                    if ( drawCircleHole ) {
                        canvas.drawCircle( circleRadius, circleRadius, circleHoleRadius, mCirclePaintInner );
                    }
                }
            }
        }

        /**
         * Returns the cached Bitmap at the given index.
         */
        protected Bitmap getBitmap( int index ) {
            // The index wraps, so entries cycle through the circle colours; with 3 colours, entry
            // 4 uses colour 1.
            return circleBitmaps[ index % circleBitmaps.length ];
        }
    }

    @Override
    protected void drawCircles( Canvas c ) {

        mRenderPaint.setStyle( Paint.Style.FILL );

        float phaseY = mAnimator.getPhaseY();
        float[] mCirclesBuffer = this.mCirclesBuffer;

        mCirclesBuffer[ 0 ] = 0;
        mCirclesBuffer[ 1 ] = 0;

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        for ( int i = 0; i < dataSets.size(); i++ ) {

            ILineDataSet dataSet = dataSets.get( i );

            if ( !dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0 )
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            mXBounds.set(mChart, dataSet);

            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            boolean drawTransparentCircleHole = false;

            boolean drawCircleHole = dataSet.isDrawCircleHoleEnabled() &&
                    circleHoleRadius < circleRadius &&
                    circleHoleRadius > 0.f;

            // A hole colour of COLOR_NONE means the hole is cut out rather than painted.
            if ( drawCircleHole &&
                    dataSet.getCircleHoleColor() == ColorTemplate.COLOR_NONE ) {
                drawTransparentCircleHole = true;
            }

            DataSetImageCache cache;
            if ( mImageCaches.containsKey( dataSet ) ) {
                cache = mImageCaches.get( dataSet );
            }
            else {
                cache = new DataSetImageCache();
                mImageCaches.put( dataSet, cache );
            }

            boolean changeRequired = cache.init( dataSet );

            if ( changeRequired ) {

                cache.fill( dataSet, drawCircleHole, drawTransparentCircleHole );
            }

            // This is an inclusive upper bound: entries min through min + range are visited.
            int boundsRangeCount = mXBounds.range + mXBounds.min;

            for ( int j = mXBounds.min; j <= boundsRangeCount; j++ ) {

                final Entry e = dataSet.getEntryForIndex( j );
                if ( e == null ) break;

                mCirclesBuffer[ 0 ] = e.getX();
                mCirclesBuffer[ 1 ] = e.getY() * phaseY;

                trans.pointValuesToPixel( mCirclesBuffer );

                // Entries are visited in increasing x, so the first one past the right edge ends
                // the loop. Entries off the left edge or outside y are only skipped.
                if ( !mViewPortHandler.isInBoundsRight( mCirclesBuffer[ 0 ] ) ) break;

                // make sure the circles don't do shitty things outside bounds
                if ( !mViewPortHandler.isInBoundsLeft( mCirclesBuffer[ 0 ] ) ||
                        !mViewPortHandler.isInBoundsY( mCirclesBuffer[ 1 ] ) ) continue;

                Bitmap circleBitmap = cache.getBitmap( j );

                if ( circleBitmap != null ) {
                    // The bitmap's top-left corner is offset by the radius so the circle centres
                    // on the point.
                    c.drawBitmap( circleBitmap, mCirclesBuffer[ 0 ] - circleRadius, mCirclesBuffer[ 1 ] - circleRadius, mRenderPaint );
                }
            }
        }
    }

    @Override
    protected void drawDataSet( Canvas c, ILineDataSet dataSet ) {

        super.drawDataSet(c, dataSet);

        if( dataSet instanceof AxisDataSet ) {

            // mRenderPaint is shared, so this cap stays in effect for everything drawn with it
            // afterwards.
            mRenderPaint.setStrokeCap( Paint.Cap.BUTT );
        }

        if( listener != null ) {

            // The listener fires once per data set drawn, not once per chart draw.
            listener.onDataSetRendered();
        }
    }

    @Override
    protected void drawLinear( Canvas c, ILineDataSet dataSet ) {

        // Data sets other than AxisDataSet are drawn as is. An AxisDataSet must have at least one
        // entry. Its last entry's x is taken as the final frame index.
        if( !( dataSet instanceof AxisDataSet ) ) {

            super.drawLinear( c, dataSet );
            return;
        }

        final AxisDataSet axisDataSet = (AxisDataSet)dataSet;

        // We copy the DataSet and clear all entries from it as we will make our own entries directly from our axis.
        final LineDataSet interpolatedDataSet = (LineDataSet)axisDataSet.copy();
        interpolatedDataSet.clear();

        // We're going to sample the whole axis... so get the last entry from the axis DataSet and assume it's x value is the last frame index.
        final long finalEntryIndex = ( (int)axisDataSet.getEntryForIndex( axisDataSet.getEntryCount() - 1 ).getX() );

        // Unless we are being used for rendering a recording we sample up to the end of the axis. If we do have a RecordingSession then we render to the end frame of it (regardless if axis goes past or stops before that point.
        long finalSampleIndex = recordingSession != null ? recordingSession.getEndFrameIndex() : finalEntryIndex;

        // Convert Axis to Interpolated Points.
        for( Point interpolatedPoint : axisDataSet.parentAdjustmentObject.getMiddlewareAxis().sample( 0, finalSampleIndex ) ) {

            // We must convert values from their middleware counterparts into something displayable by the chart.
            float chartYValue = axisDataSet.parentAdjustmentObject.scaleToChartValue( interpolatedPoint.getY() );
            // x is the sampled frame index; y is converted to chart units by the owning adjustment
            // object.
            interpolatedDataSet.addEntry( new Entry( interpolatedPoint.getX(), chartYValue ) );
        }

        SyrpLogger.logKeyFrameActivity( "drawLinear: point array size %d", interpolatedDataSet.getEntryCount() );

        if ( interpolatedDataSet.getEntryCount() > 0 ) {

            // super is given the sampled copy, which keeps the original's styling but not its
            // key-frame entries.
            super.drawLinear( c, interpolatedDataSet );
        }
        // If, for any reason, we have no points then just render the DataSet as is.
        else super.drawLinear( c, dataSet );
    }

    /**
     * This forces every circle bitmap to be rebuilt on the next draw.
     */
    public void flushImageCache() {
        mImageCaches.clear();
    }

    public RecordingSession getRecordingSession() {

        return recordingSession;
    }

    public void setLineAlpha( int alpha ) {

        // Alpha runs from 0 to 255 on the shared render paint. Circle bitmaps are drawn with this
        // paint too, and a later setColor on it, as during a cache fill, replaces this alpha.
        mRenderPaint.setAlpha( alpha );
    }

    public void setListener( Listener listener ) {

        this.listener =listener;
    }

    public void setRecordingSession( RecordingSession recordingSession ) {

        this.recordingSession = recordingSession;
    }

    public interface Listener {

        void onDataSetRendered();
    }
}
