/*
 * Draws text and bitmaps placed around a centre point on an Android canvas, offset by half the
 * given size or half the bitmap's size.
 */
package nz.co.zenmeto.genie.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

public class CanvasUtils
{
    public static void drawText(Canvas canvas, String text, EuclideanPoint centre, int width, int height, Paint paint)
    {
        // Centre (100,50) with width 40 and height 10 puts the text at x 80 with its baseline at y
        // 55.
        canvas.drawText(text, centre.x - width / 2, centre.y + height / 2, paint);
    }

    public static void drawBitmap(Canvas canvas, EuclideanPoint centre, Bitmap bitmap, Paint paint)
    {
        canvas.drawBitmap(bitmap, centre.x - bitmap.getWidth() / 2, centre.y - bitmap.getHeight() / 2, paint);
    }
}
