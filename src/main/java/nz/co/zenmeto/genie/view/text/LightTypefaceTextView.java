/*
 * Text view that differs from TypefaceTextView only in its font: getFontId returns the light font
 * string, which the base constructor uses to set the typeface.
 */
package nz.co.zenmeto.genie.view.text;

import android.content.Context;
import android.util.AttributeSet;

import nz.co.zenmeto.genie.R;

public class LightTypefaceTextView extends TypefaceTextView
{
	public LightTypefaceTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}




	public LightTypefaceTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}




	public LightTypefaceTextView(Context context)
	{
		super(context);
	}




	@Override
	protected int getFontId()
	{
		return R.string.font_melbourne_light;
	}
}
