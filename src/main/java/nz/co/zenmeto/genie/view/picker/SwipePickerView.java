/*
 * A picker that shows one value per page in a ViewPager and writes the chosen page back to a
 * recording session parameter or to stored preferences. One of the setData overloads fills the
 * title, icon and description lists, installs a text or icon adapter, then moves to the page of
 * the current value. Swiping fires onPageSelected, which shows the matching title and description.
 * saveNewValue later maps the selected page index back to a value using the same ordering the
 * matching setData branch used, so both must list values in the same order. The parameter field,
 * or failing that settingType, decides which save path runs.
 */
package nz.co.zenmeto.genie.view.picker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.data.axis.AxisSetting;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.setting.SettingItem;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.ImageSensorFormat;
import nz.co.zenmeto.middleware.InversionMode;
import nz.co.zenmeto.middleware.MovementType;
import nz.co.zenmeto.middleware.PanoramaRecordingOrder;
import nz.co.zenmeto.middleware.PostMoveMode;
import nz.co.zenmeto.middleware.UiEditorType;

/**
 * Viewpager based Picker View
 */
public class SwipePickerView extends Picker implements ViewPager.OnPageChangeListener
{
	public SwipePickerView(Context context)
	{
		super(context);
	}

	public SwipePickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SwipePickerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public enum DISPLAY_TYPE
	{
		ICON, TEXT
	}

	/**
	 * Per-page titles, indexed by pager position; only the icon branches and setData(titles,
	 * icons) fill it, so it may be shorter than the page count.
	 */
	private ArrayList<String> titles;
	private ArrayList<Integer> icons;
	private List<String> descriptions;
	/**
	 * Labels shown by the text adapter, one per page.
	 */
	private String[] textList;
	/**
	 * Set only by the settings overload; saveNewValue consults it when parameter is null.
	 */
	private SettingItem.SettingType settingType;

	/**
	 * Frame rates offered in FRAME_RATE mode; saveNewValue indexes it with the pager position, so
	 * it must be the list the pager was built from.
	 */
	private int[] frameRateValues;

	@Override
	protected int getLayoutForInflation()
	{
		return R.layout.view_swipe_picker;
	}

	@Override
	protected int getTitle()
	{
		// No title resource is used; titles are set per value through setTitle.
		return 0;
	}

	@Override
	protected boolean supportsFastChanging()
	{
		return false;
	}

	@Override
	protected void adjustSelectedField(boolean toPositive)
	{
		// Steps one page and wraps at either end: with 3 pages, moving forward from page 2 goes to
		// 0 and moving back from 0 goes to 2. The listener is told even when no adapter is set.
		if (mValuePager.getAdapter() != null)
		{
			if (toPositive)
				if (mValuePager.getCurrentItem() < mValuePager.getAdapter().getCount() - 1)
					mValuePager.setCurrentItem(mValuePager.getCurrentItem() + 1);
				else
					mValuePager.setCurrentItem(0);
			else
			{
				if (mValuePager.getCurrentItem() > 0)
					mValuePager.setCurrentItem(mValuePager.getCurrentItem() - 1);
				else
					mValuePager.setCurrentItem(mValuePager.getAdapter().getCount() - 1);
			}
		}

		if (pickerListener != null)
			pickerListener.onPickerValueChanged(this, associatedObject);
	}

	@Override
	public double getCurrentValue()
	{
		// The value is the page index, not what the page shows; callers map it back as
		// saveNewValue does.
		return mValuePager.getCurrentItem();
	}

	public int getSelectedIndex()
	{
		return mValuePager.getCurrentItem();
	}

	private ViewPager mValuePager;

	@Override
	protected void init()
	{
		// The pager and lists must exist before any setData overload runs, since those use them
		// directly.
		super.init();

		mValuePager = findViewById(R.id.swipe_value_picker_pager);
		mValuePager.addOnPageChangeListener(this);

		titles = new ArrayList<>();
		icons = new ArrayList<>();
		descriptions = new ArrayList<>();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Only pages covered by the lists update the header; text-only modes fill no titles, so
		// their title stays as setData set it.
		if (titles != null && position < titles.size())
			setTitle(titles.get(position));

		if (descriptions != null && position < descriptions.size())
			setParameterInfo(descriptions.get(position));

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	public void saveNewValue()
	{
		// Each case turns the page index back into a value through the ordering its setData branch
		// used, e.g. page 1 in REPEAT_MODE saves PostMoveMode.values()[1].
		if (parameter != null)
			switch (parameter)
			{
				case SHOOTING_MODE:
					UiEditorType[] availableTypes;
					// Must build the same type list as setData so page indices line up.
					if (recordingSession.isKeyFrameEditor())
						availableTypes = new UiEditorType[] { UiEditorType.KeyFrameVideo, UiEditorType.KeyFrameTimelapse, UiEditorType.KeyFrameStopMotion };
					else
						availableTypes = new UiEditorType[] { UiEditorType.SimpleVideo, UiEditorType.SimpleTimelapse };
					recordingSession.setValueForParameter(parameter, availableTypes[mValuePager.getCurrentItem()]);
					break;
				case FRAME_RATE:
					Timber.d("Saving new value frame rate: available values: %s", Arrays.toString(frameRateValues));
					// Without a session the choice becomes the stored default frame rate, matching
					// the fallback in setData.
					if(recordingSession != null)
						recordingSession.setValueForParameter(parameter, frameRateValues[mValuePager.getCurrentItem()]);
					else
						SyrpPreferences.getInstance().saveDefaultFrameRate(frameRateValues[mValuePager.getCurrentItem()]);
					break;
				case REPEAT_MODE:
					recordingSession.setValueForParameter(parameter, PostMoveMode.values()[mValuePager.getCurrentItem()]);
					break;
				case MOVEMENT_TYPE:
					recordingSession.setValueForParameter(parameter, MovementType.values()[mValuePager.getCurrentItem()]);
					break;
				case PANORAMA_SHOOTING_PRIORITY:
					recordingSession.setValueForParameter(parameter, PanoramaRecordingOrder.values()[mValuePager.getCurrentItem()]);
					break;
				case PANORAMA_ASPECT_RATIO:
					recordingSession.setValueForParameter(parameter, AspectRatio.values()[mValuePager.getCurrentItem()]);
					break;
				case PANORAMA_SENSOR:
					recordingSession.setValueForParameter(parameter, ImageSensorFormat.values()[mValuePager.getCurrentItem()]);
					break;
				case PANORAMA_ORIENTATION:
					recordingSession.setValueForParameter(parameter, CameraOrientation.values()[mValuePager.getCurrentItem()]);
					break;
			}
		else if (settingType != null)
		{
			// Page 0 is metric and page 1 imperial, the order setData gives UNITS.
			int value = mValuePager.getCurrentItem();
			if (settingType == SettingItem.SettingType.UNITS)
				SyrpPreferences.getInstance().saveIsUsingMetric((value == 0));
		}
	}

	public void setCurrentIndex(int index)
	{
		// Indices at or past the page count are ignored, leaving the current page unchanged.
		if (mValuePager.getAdapter() != null && index < mValuePager.getAdapter().getCount())
			mValuePager.setCurrentItem(index);
	}

	public void setData(ArrayList<String> titles, ArrayList<Integer> icons)
	{
		// The caller's lists are kept by reference and the pager shows icons only; clearData later
		// empties these same lists.
		this.titles = titles;
		this.icons = icons;

		mValuePager.setAdapter(new SwipeValuePagerAdapter(icons, getContext()));
	}

	/**
	 * Setting are setup on a whole separate way.
	 *
	 * @param theSetting setting type
	 */
	public void setData(SettingItem.SettingType theSetting)
	{
		// The branches below use the recordingSession the picker already holds; this overload does
		// not set it.
		settingType = theSetting;
		clearData();

		int currentPosition = -1;
		Resources resources = getResources();
		DISPLAY_TYPE selectedDisplayType = DISPLAY_TYPE.TEXT;

		if (theSetting == SettingItem.SettingType.MOVEMENT_TYPE)
		{
			setTitle(R.string.setting_movement_type);
			textList = StringUtils.getMovementTypeValues();
			// Setting parameter routes saveNewValue through the MOVEMENT_TYPE case rather than the
			// settingType path.
			parameter = RecordingSession.Parameter.MOVEMENT_TYPE;

			for (int i = 0; i < MovementType.values().length; i++)
			{
				descriptions.add(resources.getString(StringUtils.getMovementTypeDescription(MovementType.values()[i])));

				if (recordingSession.getMovementType() == MovementType.values()[i])
					currentPosition = i;
			}
			setParameterInfo(descriptions.get(currentPosition));
		}
		else if (theSetting == SettingItem.SettingType.FRAME_RATE)
		{
			setTitle(R.string.setting_frame_rate);
			parameter = RecordingSession.Parameter.FRAME_RATE;
			int frameRate;
			int parameterInfo;

			// With a session the session's allowed rates are offered; without one, the full list
			// from resources.
			if(recordingSession != null)
				frameRateValues = recordingSession.getAvailableFrameRates();
			else
				frameRateValues = getResources().getIntArray(R.array.frame_rates);

			Timber.d("Setting up picker: available values: %s", Arrays.toString(frameRateValues));

			if(recordingSession != null)
				frameRate = Math.round(recordingSession.getFrameRate());
			else
				frameRate = SyrpPreferences.getInstance().getDefaultFrameRate();

			textList = StringUtils.getFrameRateValues(frameRateValues);
			for (int i = 0; i < frameRateValues.length; i++)
				if (frameRate == frameRateValues[i])
				{
					currentPosition = i;
					break;
				}

			// A list as long as the resource list counts as unconstrained; a shorter one gets the
			// constrained text, split by whether the session records a timelapse.
			if (frameRateValues.length == getResources().getIntArray(R.array.frame_rates).length)
				parameterInfo = R.string.parameter_frame_rate_description;
			else
			{
				if (recordingSession.isTimelapseRecording())
					parameterInfo = R.string.parameter_frame_rate_description_constrained_timelapse;
				else
					parameterInfo = R.string.parameter_frame_rate_description_constrained;
			}

			// Without a session the default-rate description takes the place of the one chosen
			// above.
			if(recordingSession == null)
			{
				parameterInfo = R.string.parameter_default_frame_rate_description;
			}

			setParameterInfo(getResources().getString(parameterInfo));
		}
		else if (theSetting == SettingItem.SettingType.UNITS)
		{
			setTitle(R.string.setting_units);
			// A null parameter sends saveNewValue to the settingType branch, which writes the
			// metric flag.
			parameter = null;
			textList = StringUtils.getUnitTypeValues();

			descriptions = new ArrayList<>();
			descriptions.add(getResources().getString(R.string.setting_metric_description));
			descriptions.add(getResources().getString(R.string.setting_imperial_description));

			// Metric is page 0, matching the order of the descriptions above.
			currentPosition = SyrpPreferences.getInstance().isUsingMetricUnits() ? 0 : 1;
			setParameterInfo(descriptions.get(currentPosition));
		}

		// Runs for every setting type and replaces whatever info the branch above set.
		setParameterInfo(StringUtils.getDescriptionForSetting(theSetting));

		// selectedDisplayType is not reassigned in this overload, so it always shows text pages.
		if (selectedDisplayType == DISPLAY_TYPE.TEXT)
			mValuePager.setAdapter(new SwipeValuePagerAdapter(textList, getContext()));
		else
			mValuePager.setAdapter(new SwipeValuePagerAdapter(icons, getContext()));

		// -1 means no match was found, so no page is selected explicitly.
		if (currentPosition != -1)
			setCurrentIndex(currentPosition);

	}

	public void setData(RecordingSession recordingSession, RecordingSession.Parameter parameter)
	{
		// Old titles, icons and descriptions are dropped first so the branches below append from
		// index 0, keeping list positions equal to page positions.
		clearData();
		this.recordingSession = recordingSession;
		this.parameter = parameter;

		int currentPosition = -1;
		Resources resources = getResources();
		// Icons are the default; each branch that has only text labels switches to TEXT.
		DISPLAY_TYPE selectedDisplayType = DISPLAY_TYPE.ICON;

		if (parameter == RecordingSession.Parameter.REPEAT_MODE)
		{
			for (int i = 0; i < PostMoveMode.values().length; i++)
			{
				PostMoveMode postMoveMode = PostMoveMode.values()[i];

				titles.add(resources.getString(StringUtils.getRepeatModeTitle(postMoveMode)));
				// The three lists grow in PostMoveMode.values() order, so entry i describes page
				// i.
				icons.add(recordingSession.getRepeatModeIcon(postMoveMode, false));
				descriptions.add(resources.getString(StringUtils.getRepeatModeDescription(postMoveMode)));

				if (postMoveMode == recordingSession.getRepeatMode())
				{
					currentPosition = i;
					setTitle(titles.get(i));
					setParameterInfo(StringUtils.getRepeatModeDescription(postMoveMode));
				}
			}
		}
		else if (parameter == RecordingSession.Parameter.SHOOTING_MODE)
		{
			// The editor kind decides the offered modes, three key frame modes or two simple ones;
			// saveNewValue builds the same arrays.
			UiEditorType[] availableTypes;
			if (recordingSession.isKeyFrameEditor())
				availableTypes = new UiEditorType[] { UiEditorType.KeyFrameVideo, UiEditorType.KeyFrameTimelapse, UiEditorType.KeyFrameStopMotion };
			else
				availableTypes = new UiEditorType[] { UiEditorType.SimpleVideo, UiEditorType.SimpleTimelapse };

			for (int i = 0; i < availableTypes.length; i++)
			{
				UiEditorType mode = availableTypes[i];
				titles.add(StringUtils.getShootingModeTitle(mode));
				icons.add(RecordingSession.getSetupModeIcon(mode, false));
				if (recordingSession.getUIEditorType() == availableTypes[i])
				{
					currentPosition = i;
					setTitle(titles.get(i));
				}
			}
		}
		else if (parameter == RecordingSession.Parameter.MOVEMENT_TYPE)
		{
			for (int i = 0; i < MovementType.values().length; i++)
			{
				descriptions.add(resources.getString(StringUtils.getMovementTypeDescription(MovementType.values()[i])));

				if (recordingSession.getMovementType() == MovementType.values()[i])
					currentPosition = i;
			}

			setParameterInfo(StringUtils.getMovementTypeDescription(recordingSession.getMovementType()));
			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getMovementTypeValues();

			setTitle(R.string.movement_type);
		}
		else if (parameter == RecordingSession.Parameter.PANORAMA_SHOOTING_PRIORITY)
		{
			for (int i = 0; i < PanoramaRecordingOrder.values().length; i++)
			{
				descriptions.add(resources.getString(StringUtils.getShootingPriorityDescription(PanoramaRecordingOrder.values()[i])));

				// The current order comes from the panorama controller singleton, not the session;
				// the aspect ratio, sensor and orientation branches read it the same way.
				if (PanoramaControllerObject.getInstance().recordingOrder() == PanoramaRecordingOrder.values()[i])
					currentPosition = i;
			}

			setParameterInfo(StringUtils.getShootingPriorityDescription(PanoramaControllerObject.getInstance().recordingOrder()));
			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getPanoramaShootingPriorityValues();

			setTitle(R.string.setting_panorama_shooting_priority);
		}
		else if (parameter == RecordingSession.Parameter.PANORAMA_ASPECT_RATIO)
		{
			for (int i = 0; i < AspectRatio.values().length; i++)
				if (PanoramaControllerObject.getInstance().aspectRatio() == AspectRatio.values()[i])
					currentPosition = i;

			setParameterInfo(R.string.panorama_aspect_ratio_description);

			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getPanoramaAspectRatioValues();

			setTitle(R.string.aspect_ratio);
		}
		else if (parameter == RecordingSession.Parameter.PANORAMA_SENSOR)
		{
			for (int i = 0; i < ImageSensorFormat.values().length; i++)
				if (PanoramaControllerObject.getInstance().imageSensorFormat() == ImageSensorFormat.values()[i])
					currentPosition = i;

			setParameterInfo(R.string.panorama_sensor_size_description);
			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getPanoramaCameraSensorValues();

			setTitle(R.string.camera_crop_sensor);
		}
		else if (parameter == RecordingSession.Parameter.PANORAMA_ORIENTATION)
		{
			for (int i = 0; i < CameraOrientation.values().length; i++)
				if (PanoramaControllerObject.getInstance().cameraOrientation() == CameraOrientation.values()[i])
					currentPosition = i;

			setParameterInfo(R.string.panorama_camera_orientation_description);

			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getPanoramaOrientationValues();

			setTitle(R.string.orientation);
		}
		else if (parameter == RecordingSession.Parameter.TURNTABLE_ORIENTATION)
		{
			for (int i = 0; i < InversionMode.values().length; i++)
				if (recordingSession.getTurntableOrientation() == InversionMode.values()[i])
					currentPosition = i;

			setParameterInfo(R.string.parameter_turntable_orientation_description);

			selectedDisplayType = DISPLAY_TYPE.TEXT;
			textList = StringUtils.getTurntableOrientationValues();
			setTitle(R.string.turntable_orientation);
		}
		else if (parameter == RecordingSession.Parameter.LIVE_DRIVE_DIRECTION)
		{
			selectedDisplayType = DISPLAY_TYPE.TEXT;
			// Labels are the direction names upper-cased in declaration order, so a page index
			// equals an ordinal.
			textList = new String[AxisSetting.DirectionType.values().length];

			for (int i = 0; i < AxisSetting.DirectionType.values().length; i++)
				textList[i] = AxisSetting.DirectionType.values()[i].toString().toUpperCase();

			// associatedObject must hold an AxisSetting.DirectionType before this call; its
			// ordinal is the starting page.
			currentPosition = ((AxisSetting.DirectionType) associatedObject).ordinal();
		}

		if (selectedDisplayType == DISPLAY_TYPE.TEXT)
			mValuePager.setAdapter(new SwipeValuePagerAdapter(textList, getContext()));
		else
			mValuePager.setAdapter(new SwipeValuePagerAdapter(icons, getContext()));

		if (currentPosition != -1)
			setCurrentIndex(currentPosition);
	}

	/**
	 * titles and icons are cleared in place, which also empties lists handed in through
	 * setData(titles, icons); descriptions gets a fresh list instead.
	 */
	private void clearData()
	{
		setTitle("");
		setParameterInfo("");
		titles.clear();
		icons.clear();
		descriptions = new ArrayList<>();
	}

	/**
	 * Builds one inflated page per entry, either a text label or an icon; the constructor used
	 * fixes the display type.
	 */
	private class SwipeValuePagerAdapter extends PagerAdapter
	{
		private ArrayList<Integer> icons;
		private String[] textList;
		private Context context;
		private LayoutInflater layoutInflater;

		private DISPLAY_TYPE displayType = DISPLAY_TYPE.ICON;

		public SwipeValuePagerAdapter(ArrayList<Integer> icons, Context context)
		{
			this.icons = icons;
			this.context = context;

			layoutInflater = LayoutInflater.from(context);
		}

		public SwipeValuePagerAdapter(String[] textList, Context context)
		{
			this.displayType = DISPLAY_TYPE.TEXT;
			this.textList = textList;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Text wins when both are set; with neither, the pager has no pages.
			if (textList != null)
				return textList.length;
			else if (icons != null)
				return icons.size();
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			if (displayType == DISPLAY_TYPE.TEXT)
			{
				// Inflated without attaching so the adapter can add it to the container itself, as
				// ViewPager expects from instantiateItem.
				ViewGroup itemView = (ViewGroup) layoutInflater.inflate(R.layout.viewpager_text_item, container, false);
				TextView mTextTextView = itemView.findViewById(R.id.viewpager_text_item_text);

				if (textList != null && position < textList.length)
					mTextTextView.setText(textList[position]);

				container.addView(itemView);
				return itemView;
			}
			else
			{
				ViewGroup itemView = (ViewGroup) layoutInflater.inflate(R.layout.viewpager_icon_item, container, false);
				ImageView mIconImageView = itemView.findViewById(R.id.viewpager_icon_item_image);

				// icons holds drawable resource ids, one per page.
				mIconImageView.setImageResource(icons.get(position));

				container.addView(itemView);
				return itemView;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the view added in instantiateItem, which is also its key object.
			container.removeView((View) object);
		}
	}
}
