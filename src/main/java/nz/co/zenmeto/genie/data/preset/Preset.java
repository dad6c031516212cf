/*
 * Persists a recording setup as a Realm object so it can be shown as a grid item and reapplied
 * later. Enum settings are stored as their constant names in String fields and parsed back with
 * valueOf in the getters, so a stored name must match a constant exactly, and a null name makes
 * the getter throw. The session constructor wraps each user-editable axis in a PresetAxis, which
 * in turn copies that axis's keyframes into PresetKeyFrame rows. getEndFrameIndex and
 * getDrawableResource then read those axes and the preset type back for display.
 */
package nz.co.zenmeto.genie.data.preset;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

public class Preset extends RealmObject implements GridItemInterface
{
	/**
	 * Realm primary key; both argument constructors fill it with a random UUID so each new preset
	 * gets a distinct key.
	 */
	@PrimaryKey
	public String presetId;
	public RealmList<PresetAxis> presetAxes;
	public byte[] presetImage;
	public String name;
	public String presetType;
	public float frameRate;
	/**
	 * Name of a ShutterMode constant; getShutterMode throws if it is null or not a constant name.
	 */
	public String shutterMode;
	public int frameCount;
	public int hdr;

	//Extra info for overview
	public long moveShootDelay;
	public String movementType;
	public float frameDuration;
	public long playDuration;
	public String postMoveMode;
	/**
	 * Name of a TYPE constant; both argument constructors set it to RECORDING.
	 */
	public String type;
	public long dateCreated;
	public long recordingDuration;
	/**
	 * Name of a UiEditorType constant written through setEditorType; the timelapse and video
	 * checks depend on it.
	 */
	public String editorType;

	public Preset()
	{

	}

	/**
	 * Builds an empty built-in preset named from a string resource. editorType is not set here, so
	 * getEditorType, isTimelapsePreset and isVideoPreset throw until setEditorType is called.
	 */
	public Preset(int nameStringResource, PresetType type)
	{
		this.name = SyrpApplication.getInstance().getResources().getString(nameStringResource);
		this.type = TYPE.RECORDING.toString();
		this.presetType = type.toString();
		presetId = UUID.randomUUID().toString();
		presetAxes = new RealmList<>();
	}

	/**
	 * Snapshots a recording session: its axes with their keyframes, the timing, repeat, movement
	 * and shutter settings, and HDR, stamped with the creation time in epoch milliseconds.
	 */
	public Preset(RecordingSession session, UiEditorType editorType, PresetType type)
	{
		presetId = UUID.randomUUID().toString();
		presetAxes = new RealmList<>();
		setEditorType(editorType);

		//Populate the axes with the settings from the timelapse
		for(AxisObject axis : session.getUserEditableAxes())
		{
			Axis systemAxis = axis.getMiddlewareAxis();
			// PresetAxis copies the middleware axis's keyframes in the order systemKeyFrames
			// returns them.
			PresetAxis presetAxis = new PresetAxis(systemAxis);
			presetAxes.add(presetAxis);
		}

		this.presetType = type.toString();
		frameRate = session.getFrameRate();
		dateCreated = System.currentTimeMillis();
		this.type = TYPE.RECORDING.toString();

		//Populate details
		playDuration = session.getValueForParameter(RecordingSession.Parameter.PLAY_TIME);
		// Enum settings are stored through toString, which for an enum without an override is the
		// constant name that the valueOf getters expect.
		postMoveMode = session.getRepeatMode().toString();
		moveShootDelay = session.getMoveShootDelay();
		movementType = session.getMovementType().toString();
		frameDuration = session.getFrameDuration();
		shutterMode = session.getShutterMode().toString();
		recordingDuration = session.getValueForParameter(RecordingSession.Parameter.RECORD_TIME);
		hdr = session.getCurrentHDR();
	}

	public boolean isTimelapsePreset()
	{
		// Only the two timelapse editor types count; any other editor type, including the video
		// ones, gives false.
		return getEditorType() == UiEditorType.SimpleTimelapse || getEditorType() == UiEditorType.KeyFrameTimelapse;
	}

	public boolean isVideoPreset()
	{
		return getEditorType() == UiEditorType.SimpleVideo || getEditorType() == UiEditorType.KeyFrameVideo;
	}

	/**
	 * Returns the largest end frame across all axes, taking each axis's last keyframe as its end.
	 * With end indexes 120 and 300 the result is 300; with no axes it is 0. An axis with an empty
	 * keyframe list makes get(-1) throw.
	 */
	public long getEndFrameIndex()
	{
		long frameCount = 0;
		for(PresetAxis axis : presetAxes)
		{
			int keyFrameCount = axis.keyFrameList.size();
			PresetKeyFrame endKeyframe = axis.keyFrameList.get(keyFrameCount - 1);
			// Uses the last list element rather than the largest index, so this relies on
			// keyframes being stored in frame order.
			frameCount = Math.max(frameCount, endKeyframe.index);
		}
		return frameCount;
	}

	@Override
	public String getDetail()
	{
		return "";
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public int getDrawableResource()
	{
		// Throws if presetType is null or not a PresetType name.
		PresetType type = getPresetType();
		switch(type)
		{
			case PEOPLE:
				return R.drawable.preset_timelapse_people;
			case CLOUDS:
				return R.drawable.preset_timelapse_clouds;
			case STARS:
				return R.drawable.preset_timelapse_stars;
			case NIGHT_TRAFFIC:
				return R.drawable.preset_night_traffic;
			case GO_PRO_PEOPLE:
				return R.drawable.preset_timelapse_gopro_people;
			case GO_PRO_CLOUDS:
				return R.drawable.preset_timelapse_gopro_clouds;
			case SLOW:
				return R.drawable.preset_video_slow;
			case FAST:
				return R.drawable.preset_video_fast;
			case LONG_TRACK:
				return R.drawable.preset_video_long_track;
			case SHORT_TRACK:
				return R.drawable.preset_video_short_track;
			// MOST_RECENT and USER_CREATED have no image of their own and fall through to the
			// default.
			default:
				return R.drawable.default_preset;
		}
	}

	@Override
	public TYPE getType()
	{
		return TYPE.valueOf(type);
	}

	public enum PresetType
	{
		//Timelapse presets
		PEOPLE,
		CLOUDS,
		STARS,
		NIGHT_TRAFFIC,
		GO_PRO_PEOPLE,
		GO_PRO_CLOUDS,
		//Video presets
		FAST,
		SLOW,
		SHORT_TRACK,
		LONG_TRACK,
		MOST_RECENT,
		USER_CREATED
	}

	public PresetType getPresetType()
	{
		return PresetType.valueOf(presetType);
	}

	public ShutterMode getShutterMode()
	{
		return ShutterMode.valueOf(shutterMode);
	}

	public UiEditorType getEditorType()
	{
		return UiEditorType.valueOf(editorType);
	}

	public void setEditorType(UiEditorType editorType)
	{
		this.editorType = editorType.toString();
	}

	/* Realm accessors */

	public String realmGet$presetId()
	{
		// These accessors read and write the backing fields directly; only some fields have a
		// setter here.
		return this.presetId;
	}

	public RealmList<PresetAxis> realmGet$presetAxes()
	{
		return this.presetAxes;
	}

	public byte[] realmGet$presetImage()
	{
		return this.presetImage;
	}

	public String realmGet$name()
	{
		return this.name;
	}

	public String realmGet$presetType()
	{
		return this.presetType;
	}

	public float realmGet$frameRate()
	{
		return this.frameRate;
	}

	public void realmSet$frameRate(float frameRate)
	{
		this.frameRate = frameRate;
	}

	public String realmGet$shutterMode()
	{
		return this.shutterMode;
	}

	public void realmSet$shutterMode(String shutterMode)
	{
		this.shutterMode = shutterMode;
	}

	public int realmGet$hdr()
	{
		return this.hdr;
	}

	public void realmSet$hdr(int hdr)
	{
		this.hdr = hdr;
	}

	public long realmGet$moveShootDelay()
	{
		return this.moveShootDelay;
	}

	public void realmSet$moveShootDelay(long moveShootDelay)
	{
		this.moveShootDelay = moveShootDelay;
	}

	public String realmGet$movementType()
	{
		return this.movementType;
	}

	public void realmSet$movementType(String movementType)
	{
		this.movementType = movementType;
	}

	public float realmGet$frameDuration()
	{
		return this.frameDuration;
	}

	public void realmSet$frameDuration(float frameDuration)
	{
		this.frameDuration = frameDuration;
	}

	public long realmGet$playDuration()
	{
		return this.playDuration;
	}

	public void realmSet$playDuration(long playDuration)
	{
		this.playDuration = playDuration;
	}

	public String realmGet$postMoveMode()
	{
		return this.postMoveMode;
	}

	public void realmSet$postMoveMode(String postMoveMode)
	{
		this.postMoveMode = postMoveMode;
	}

	public long realmGet$recordingDuration()
	{
		return this.recordingDuration;
	}

	public void realmSet$recordingDuration(long recordingDuration)
	{
		this.recordingDuration = recordingDuration;
	}

	public String realmGet$editorType()
	{
		return this.editorType;
	}

	public void realmSet$editorType(String editorType)
	{
		this.editorType = editorType;
	}
}
