/*
 * Texture view that sizes itself to a given aspect ratio inside the space it is offered, and hands
 * touch events to a camera fragment when one is set. setAspectRatio stores the ratio, passes it to
 * an optional overlay and requests a layout so that onMeasure applies it. A zero in either part of
 * the ratio makes the view fill the offered size.
 */
package nz.co.zenmeto.genie.view.texture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import nz.co.zenmeto.genie.fragment.CameraFragment;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;

public class AutoFitTextureView extends TextureView
{
	private int mRatioWidth = 0, mRatioHeight = 0;
	private CameraFragment cameraFragment;
	private CameraOverlayView cameraOverlayView;




	public AutoFitTextureView(Context context)
	{
		this(context, null);
	}




	public AutoFitTextureView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}




	public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}




	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		if (0 == mRatioWidth || 0 == mRatioHeight)
		{
			setMeasuredDimension(width, height);
		}
		else
		{
			// Example: offered 1080x1920 with ratio 3:4, 1920*3/4 = 1440 exceeds 1080, so the
			// width stays 1080 and the height becomes 1080*4/3 = 1440. Integer division truncates
			// any fraction.
			if (width < height * mRatioWidth / mRatioHeight)
			{
				setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
			}
			else
			{
				setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
			}
		}
	}




	/**
	 * When a fragment is set, its return value alone decides whether the event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if (cameraFragment != null)
		{
			return cameraFragment.onTouchEvent(event);
		}
		else
		{
			return super.onTouchEvent(event);
		}
	}




	/**
	 * Zero is allowed and turns the ratio off in onMeasure. The overlay reference is replaced on
	 * every call, even with null.
	 */
	public void setAspectRatio(int width, int height, CameraOverlayView cameraOverlayView)
	{
		if (width < 0 || height < 0)
		{
			throw new IllegalArgumentException("Size cannot be negative.");
		}

		this.cameraOverlayView = cameraOverlayView;
		mRatioWidth = width;
		mRatioHeight = height;
		requestLayout();

		if (cameraOverlayView != null)
		{
			cameraOverlayView.setAspectRatio(mRatioWidth, mRatioHeight);
		}
	}




	public void setCameraFragment(CameraFragment cameraFragment)
	{
		this.cameraFragment = cameraFragment;
	}
}
