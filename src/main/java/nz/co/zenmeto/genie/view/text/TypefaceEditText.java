/*
 * Editable text field that sets its typeface once, at construction: each constructor calls init
 * after super, and init passes the string resource from getFontId to FontUtils.
 */
package nz.co.zenmeto.genie.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.font.FontUtils;

public class TypefaceEditText extends AppCompatEditText
{
	public TypefaceEditText(Context context)
	{
		super(context);
		init();
	}




	public TypefaceEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}




	public TypefaceEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}




	private void init()
	{
		int fontId = getFontId();
		setTypeface(FontUtils.getTypeface(getContext(), fontId));
	}




	/**
	 * Runs inside the constructor before any subclass fields are initialised, so an override
	 * should return a constant.
	 */
	protected int getFontId()
	{
		return R.string.font_melbourne_regular;
	}
}
