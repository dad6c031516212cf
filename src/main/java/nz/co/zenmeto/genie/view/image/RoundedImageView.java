package nz.co.zenmeto.genie.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import nz.co.zenmeto.genie.utils.BitmapUtils;

/**
 * ImageView that scales a bitmap to cover a square and crops it through createCircleBitmap.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets image of ImageView.
     *
     * @param drawableResId bitmap resource ID
     * @param width ImageView width
     * @param height ImageView height
     */
    public void setImageResourceBitmap(int drawableResId, int width, int height) {
        // Does nothing when the resource cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
        if (bitmap != null) {
            measure(0, 0);

            // The shorter bitmap side is scaled to the larger of width and height, and the longer
            // side keeps the aspect ratio. For example, a 400x200 bitmap with width 80 and height
            // 100 gives maxSize 100 and a 200x100 scaled bitmap, which is then cut to 100x100.
            int maxSize = Math.max(width, height);
            int scaledWidth = maxSize;
            int scaledHeight = maxSize;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                scaledWidth = Math.round(maxSize * ratio);
            } else {
                float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                scaledHeight = Math.round(maxSize * ratio);
            }
            // Skips the call when a size is zero, for example when width and height are both 0.
            // createScaledBitmap rejects non-positive sizes.
            if (scaledHeight > 0 && scaledWidth > 0) {
                Bitmap scaledSizeBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                Bitmap roundedBitmap = getCroppedRoundedBitmap(scaledSizeBitmap, maxSize, maxSize);
                scaledSizeBitmap.recycle();
                setImageBitmap(roundedBitmap);
            }
        }
    }

    /**
     * Load image to be cropped and resized locally.
     *
     * @param imageFileUrl file path to load the image from
     * @return whether loading is successful or not
     */
    public boolean setImageFileBitmap(String imageFileUrl) {
        boolean success = false;
        Bitmap bitmap = BitmapUtils.loadImageFromPath(imageFileUrl);
        if (bitmap != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the measured size below is the view's
            // wanted size, not its laid-out size.
            measure(0, 0);

            int maxSize = Math.max(getMeasuredWidth(), getMeasuredHeight());
            int scaledWidth = maxSize;
            int scaledHeight = maxSize;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                scaledWidth = Math.round(maxSize * ratio);
            } else {
                float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                scaledHeight = Math.round(maxSize * ratio);
            }
            if (scaledHeight > 0 && scaledWidth > 0) {
                Bitmap scaledSizeBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                Bitmap roundedBitmap = getCroppedRoundedBitmap(scaledSizeBitmap, maxSize, maxSize);
                scaledSizeBitmap.recycle();
                setImageBitmap(roundedBitmap);
                success = true;
            }
        }
        // False when the path yields no bitmap or the measured size is zero.
        return success;
    }

    /**
     * Creates rounded circular bitmap.
     *
     * @param bitmap bitmap to be rounded
     * @param width bitmap width
     * @param height bitmap height
     * @return rounded bitmap
     */
    private Bitmap getCroppedRoundedBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.createCircleBitmap(bitmap, width, height);
    }
}
