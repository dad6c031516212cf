package nz.co.zenmeto.genie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmap helpers. Every returned bitmap is a new one, so callers may recycle it.
 */
public class BitmapUtils
{
    /**
     * Renders a drawable resource at its own size.
     */
    public static Bitmap loadBitmap(Context context, int drawableRes)
    {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return drawToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Renders a drawable resource so that its longer side is sizePx, keeping its proportions.
     */
    public static Bitmap createBitmap(Context context, int drawableRes, int sizePx)
    {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (width <= 0 || height <= 0)
        {
            return drawToBitmap(drawable, sizePx, sizePx);
        }

        float scale = (float) sizePx / Math.max(width, height);
        return drawToBitmap(drawable, Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * @return the decoded image, or null when the file cannot be read as an image
     */
    public static Bitmap loadImageFromPath(String path)
    {
        if (path == null)
        {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Crops the centre of the bitmap to a width x height oval (a circle when they are equal).
     */
    public static Bitmap createCircleBitmap(Bitmap bitmap, int width, int height)
    {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        canvas.drawOval(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, paint);

        return output;
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
