/*
 * Keeps the last 30 levels in a ring buffer whose newest slot is tracked by index. Each update
 * overwrites the oldest slot and asks for a redraw. onDraw walks the buffer from oldest to newest.
 * Both sides lock on the levels array.
 */
package nz.co.zenmeto.genie.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import nz.co.zenmeto.genie.R;

/**
 * Sound level monitor: a row of bars, newest on the right, each the peak audio amplitude of one
 * update. Updates may come from any thread.
 */
public class Visualizer extends View
{
    /** Largest value MediaRecorder.getMaxAmplitude reports. */
    private static final float MAX_AMPLITUDE = 32767f;
    private static final int BAR_COUNT = 30;

    private final float[] levels = new float[BAR_COUNT];
    /**
     * Starts at the last slot so the first update writes index 0.
     */
    private int newest = BAR_COUNT - 1;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Visualizer(Context context)
    {
        super(context);
        init();
    }

    public Visualizer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        barPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    public void onMaxVideoAudioAmplitudeUpdated(int amplitude)
    {
        synchronized (levels)
        {
            newest = (newest + 1) % BAR_COUNT;
            // Scales to 0..1 and clamps: 16384 gives about 0.5, and a negative value gives 0.
            levels[newest] = Math.min(1f, Math.max(0f, amplitude / MAX_AMPLITUDE));
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float slot = (float) getWidth() / BAR_COUNT;
        float barWidth = slot * 0.6f;
        int height = getHeight();

        synchronized (levels)
        {
            for (int i = 0; i < BAR_COUNT; i++)
            {
                // Oldest bar on the left
                float level = levels[(newest + 1 + i) % BAR_COUNT];
                // At least one pixel tall, so a silent bar still shows.
                float barHeight = Math.max(1f, level * height);
                // Each bar takes 60% of its slot, centred with a 20% gap on either side.
                float left = i * slot + (slot - barWidth) / 2;
                canvas.drawRect(left, height - barHeight, left + barWidth, height, barPaint);
            }
        }
    }
}
