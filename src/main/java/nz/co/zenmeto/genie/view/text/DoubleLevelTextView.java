/*
 * Renders a two-part label in a single text view: a title in the regular font, then an optional
 * value on the next line in the light font. The text is styled with spans. Both typefaces are
 * loaded from assets at construction. Each set overload replaces all three fields, and each setter
 * then calls setUI, which rebuilds the whole text from the current fields. The drawable overload
 * shows the title with an image below it instead of a value.
 */
package nz.co.zenmeto.genie.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.font.CustomTypefaceSpan;

public class DoubleLevelTextView extends AppCompatTextView
{
	private Typeface titleFont, valueFont;
	private String titleText;
	private String valueText;
	private int drawableResource;




	public DoubleLevelTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}




	public DoubleLevelTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}




	public DoubleLevelTextView(Context context)
	{
		super(context);
		init();
	}




	private Typeface getTypeFace(int fontStringId)
	{
		String font = "fonts/" + getResources().getString(fontStringId);

		return Typeface.createFromAsset(getContext().getAssets(), font);
	}




	/**
	 * Runs in every constructor, so titleFont and valueFont exist before any setter reaches setUI.
	 */
	private void init()
	{
		titleFont = getTypeFace(R.string.font_melbourne_regular);
		valueFont = getTypeFace(R.string.font_melbourne_light);
	}




	public String getValueText()
	{
		return valueText;
	}




	public void set(int titleRsId, int valueRsId)
	{
		titleText = getResources().getString(titleRsId).toUpperCase();
		valueText = getResources().getString(valueRsId).toUpperCase();
		drawableResource = 0;

		setUI();
	}




	/**
	 * Only the title is upper-cased here, and the value is shown as passed. A null title throws
	 * NullPointerException.
	 */
	public void set(String title, String value)
	{
		titleText = title.toUpperCase();
		valueText = value;
		drawableResource = 0;

		setUI();
	}




	public void set(String title, int drawableResource)
	{
		titleText = title.toUpperCase();
		valueText = null;
		this.drawableResource = drawableResource;

		setUI();
	}




	/**
	 * Unlike the set overloads, this stores the title without upper-casing it and leaves the value
	 * and the drawable unchanged.
	 */
	public void setTitleText(String titleText)
	{
		this.titleText = titleText;
		setUI();
	}




	/**
	 * For title SPEED and value 5 the text becomes "SPEED\n5". The title spans cover 0 to 5, the
	 * value spans start at 6 after the newline, and the newline itself carries no span.
	 */
	public void setUI()
	{
		setIncludeFontPadding(false);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

		if (!TextUtils.isEmpty(titleText))
		{
			spannableStringBuilder.append(titleText);
			spannableStringBuilder.setSpan(new CustomTypefaceSpan("", titleFont), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.double_level_text_view_title), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		if (!TextUtils.isEmpty(valueText))
		{
			setLineSpacing(getResources().getDimensionPixelOffset(R.dimen.double_textview_line_spacing), 1f);
			spannableStringBuilder.append("\n");
			int startPos = spannableStringBuilder.length();
			spannableStringBuilder.append(valueText);
			spannableStringBuilder.setSpan(new CustomTypefaceSpan("", valueFont), startPos, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.double_level_text_view_value), startPos, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		// When both title and value are empty, setText is skipped and the view keeps its previous
		// text.
		if (spannableStringBuilder.length() > 0)
		{
			setText(spannableStringBuilder);
		}

		// A nonzero resource is drawn below the text and the extra line spacing is removed. A zero
		// resource skips this step.
		if (drawableResource != 0)
		{
			setLineSpacing(0f, 1f);
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(drawableResource));
		}
	}




	public void setValueText(String valueText)
	{
		this.valueText = valueText;
		setUI();
	}
}
