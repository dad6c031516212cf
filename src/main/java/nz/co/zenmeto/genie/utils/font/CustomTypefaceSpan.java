package nz.co.zenmeto.genie.utils.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a given Typeface (such as an asset font) instead of a family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint);
    }

    /**
     * Keeps any bold or italic the paint already asks for that the typeface lacks.
     */
    private void applyTypeface(Paint paint)
    {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int fake = oldStyle & ~typeface.getStyle();

        if ((fake & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0)
        {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
