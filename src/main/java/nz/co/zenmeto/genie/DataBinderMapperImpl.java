/*
 * Turns a layout resource id plus the root view of an inflated layout into the matching data
 * binding object for 32 layouts, and answers the reverse lookups the androidx data binding library
 * asks of a mapper. getDataBinder first translates the resource id into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string
 * expected for that layout before constructing the binding. getLayoutId goes the other way, from
 * tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. All three tables are filled once in static initializers and only read afterwards,
 * so the layout table and the tag table must list the same layouts with the same tag strings the
 * switch compares.
 */
package nz.co.zenmeto.genie;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nz.co.zenmeto.genie.databinding.ActivityAxisStateConfigurationBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityCameraBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityCameraControlBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityCameraIncludeBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityCommunityBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityConnectionBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityCreatePresetBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityFinishedRecordingBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityGalleryBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityGridViewBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityHomeBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityJoysticksBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityKeyframingBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityLiveDriveBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityLiveDriveSettingBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityMultiAxisDeviceBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityPanoramaBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityPanoramaConfigurationBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityPlayerBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityPresetSelectionBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySettingsBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySetupPhotoSelectionBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySetupRecordingTypeBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySetupSelectionBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySingleAxisBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivitySingleMediaGalleryBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityTurntableBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityTutorialsBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityWizardSelectionBindingImpl;
import nz.co.zenmeto.genie.databinding.ActivityWorkspaceBindingImpl;
import nz.co.zenmeto.genie.databinding.FragmentCameraBindingImpl;
import nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBindingImpl;

/**
 * Holds no instance fields; every answer comes from the static tables, so any instance behaves the
 * same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 32 and none is 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYAXISSTATECONFIGURATION = 1;

  private static final int LAYOUT_ACTIVITYCAMERA = 2;

  private static final int LAYOUT_ACTIVITYCAMERACONTROL = 3;

  private static final int LAYOUT_ACTIVITYCAMERAINCLUDE = 4;

  private static final int LAYOUT_ACTIVITYCOMMUNITY = 5;

  private static final int LAYOUT_ACTIVITYCONNECTION = 6;

  private static final int LAYOUT_ACTIVITYCREATEPRESET = 7;

  private static final int LAYOUT_ACTIVITYFINISHEDRECORDING = 8;

  private static final int LAYOUT_ACTIVITYGALLERY = 9;

  private static final int LAYOUT_ACTIVITYGRIDVIEW = 10;

  private static final int LAYOUT_ACTIVITYHOME = 11;

  private static final int LAYOUT_ACTIVITYJOYSTICKS = 12;

  private static final int LAYOUT_ACTIVITYKEYFRAMING = 13;

  private static final int LAYOUT_ACTIVITYLIVEDRIVE = 14;

  private static final int LAYOUT_ACTIVITYLIVEDRIVESETTING = 15;

  private static final int LAYOUT_ACTIVITYMULTIAXISDEVICE = 16;

  private static final int LAYOUT_ACTIVITYPANORAMA = 17;

  private static final int LAYOUT_ACTIVITYPANORAMACONFIGURATION = 18;

  private static final int LAYOUT_ACTIVITYPLAYER = 19;

  private static final int LAYOUT_ACTIVITYPRESETSELECTION = 20;

  private static final int LAYOUT_ACTIVITYSETTINGS = 21;

  private static final int LAYOUT_ACTIVITYSETUPPHOTOSELECTION = 22;

  private static final int LAYOUT_ACTIVITYSETUPRECORDINGTYPE = 23;

  private static final int LAYOUT_ACTIVITYSETUPSELECTION = 24;

  private static final int LAYOUT_ACTIVITYSINGLEAXIS = 25;

  private static final int LAYOUT_ACTIVITYSINGLEMEDIAGALLERY = 26;

  private static final int LAYOUT_ACTIVITYTURNTABLE = 27;

  private static final int LAYOUT_ACTIVITYTUTORIALS = 28;

  private static final int LAYOUT_ACTIVITYWIZARDSELECTION = 29;

  private static final int LAYOUT_ACTIVITYWORKSPACE = 30;

  private static final int LAYOUT_FRAGMENTCAMERA = 31;

  private static final int LAYOUT_SIMPLESETUPLEFTPARAMETERS = 32;

  /**
   * Keyed by R.layout id with a local number from 1 to 32 as the value; the initial capacity of 32
   * equals the number of entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Adding a layout takes four matching edits: a new local constant, a put here, a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup; leaving one out makes that layout
    // either return null or throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_axis_state_configuration, LAYOUT_ACTIVITYAXISSTATECONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_control, LAYOUT_ACTIVITYCAMERACONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_include, LAYOUT_ACTIVITYCAMERAINCLUDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_community, LAYOUT_ACTIVITYCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection, LAYOUT_ACTIVITYCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_preset, LAYOUT_ACTIVITYCREATEPRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_finished_recording, LAYOUT_ACTIVITYFINISHEDRECORDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery, LAYOUT_ACTIVITYGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_view, LAYOUT_ACTIVITYGRIDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_joysticks, LAYOUT_ACTIVITYJOYSTICKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_keyframing, LAYOUT_ACTIVITYKEYFRAMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_drive, LAYOUT_ACTIVITYLIVEDRIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_drive_setting, LAYOUT_ACTIVITYLIVEDRIVESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_axis_device, LAYOUT_ACTIVITYMULTIAXISDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_panorama, LAYOUT_ACTIVITYPANORAMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_panorama_configuration, LAYOUT_ACTIVITYPANORAMACONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preset_selection, LAYOUT_ACTIVITYPRESETSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_photo_selection, LAYOUT_ACTIVITYSETUPPHOTOSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_recording_type, LAYOUT_ACTIVITYSETUPRECORDINGTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup_selection, LAYOUT_ACTIVITYSETUPSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_axis, LAYOUT_ACTIVITYSINGLEAXIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_media_gallery, LAYOUT_ACTIVITYSINGLEMEDIAGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_turntable, LAYOUT_ACTIVITYTURNTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorials, LAYOUT_ACTIVITYTUTORIALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wizard_selection, LAYOUT_ACTIVITYWIZARDSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workspace, LAYOUT_ACTIVITYWORKSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera, LAYOUT_FRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_setup_left_parameters, LAYOUT_SIMPLESETUPLEFTPARAMETERS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name is the same as this class; it is the mapper shipped
    // with the library's base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it lacks, so only id 0 gives a name ("_all") and
    // every other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.activity_home gives 11, while a resource id not put into the table
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value of 0 skips all checks and falls through to the final return null, so a view from an
    // unlisted layout never reaches the tag check or throws.
    if(localizedLayoutId > 0) {
      // The tag on the root view names which layout variant was inflated; it is the only thing
      // checked before a binding is built.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error and throws, instead of
      // returning null as an unknown layout does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, so for any local number from 1 to 32
      // control never leaves the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAXISSTATECONFIGURATION: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // a different suffix, simply fails the test and leads to the throw below.
          if ("layout/activity_axis_state_configuration_0".equals(tag)) {
            // A new binding object is built on every call; nothing here caches it or reuses one
            // for the same view.
            return new ActivityAxisStateConfigurationBindingImpl(component, view);
          }
          // The message holds the layout name and the received tag, e.g. "layout/activity_home_0"
          // arriving for activity_axis_state_configuration is reported here.
          throw new IllegalArgumentException("The tag for activity_axis_state_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERA: {
          if ("layout/activity_camera_0".equals(tag)) {
            return new ActivityCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERACONTROL: {
          if ("layout/activity_camera_control_0".equals(tag)) {
            return new ActivityCameraControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERAINCLUDE: {
          if ("layout/activity_camera_include_0".equals(tag)) {
            return new ActivityCameraIncludeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_include is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMUNITY: {
          if ("layout/activity_community_0".equals(tag)) {
            return new ActivityCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_community is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTION: {
          if ("layout/activity_connection_0".equals(tag)) {
            return new ActivityConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPRESET: {
          if ("layout/activity_create_preset_0".equals(tag)) {
            return new ActivityCreatePresetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_preset is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINISHEDRECORDING: {
          if ("layout/activity_finished_recording_0".equals(tag)) {
            return new ActivityFinishedRecordingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_finished_recording is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGALLERY: {
          if ("layout/activity_gallery_0".equals(tag)) {
            return new ActivityGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRIDVIEW: {
          if ("layout/activity_grid_view_0".equals(tag)) {
            return new ActivityGridViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_grid_view is invalid. Received: " + tag);
        }
        // The tag compared here must stay equal to the "layout/activity_home_0" key in
        // InnerLayoutIdLookup, or getLayoutId and getDataBinder disagree about this layout.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOYSTICKS: {
          if ("layout/activity_joysticks_0".equals(tag)) {
            return new ActivityJoysticksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_joysticks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYFRAMING: {
          if ("layout/activity_keyframing_0".equals(tag)) {
            return new ActivityKeyframingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_keyframing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEDRIVE: {
          if ("layout/activity_live_drive_0".equals(tag)) {
            return new ActivityLiveDriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_drive is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEDRIVESETTING: {
          if ("layout/activity_live_drive_setting_0".equals(tag)) {
            return new ActivityLiveDriveSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_drive_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTIAXISDEVICE: {
          if ("layout/activity_multi_axis_device_0".equals(tag)) {
            return new ActivityMultiAxisDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multi_axis_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPANORAMA: {
          if ("layout/activity_panorama_0".equals(tag)) {
            return new ActivityPanoramaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_panorama is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPANORAMACONFIGURATION: {
          if ("layout/activity_panorama_configuration_0".equals(tag)) {
            return new ActivityPanoramaConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_panorama_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER: {
          if ("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRESETSELECTION: {
          if ("layout/activity_preset_selection_0".equals(tag)) {
            return new ActivityPresetSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preset_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPPHOTOSELECTION: {
          if ("layout/activity_setup_photo_selection_0".equals(tag)) {
            return new ActivitySetupPhotoSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_photo_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPRECORDINGTYPE: {
          if ("layout/activity_setup_recording_type_0".equals(tag)) {
            return new ActivitySetupRecordingTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_recording_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUPSELECTION: {
          if ("layout/activity_setup_selection_0".equals(tag)) {
            return new ActivitySetupSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEAXIS: {
          if ("layout/activity_single_axis_0".equals(tag)) {
            return new ActivitySingleAxisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_axis is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEMEDIAGALLERY: {
          if ("layout/activity_single_media_gallery_0".equals(tag)) {
            return new ActivitySingleMediaGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_media_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTURNTABLE: {
          if ("layout/activity_turntable_0".equals(tag)) {
            return new ActivityTurntableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_turntable is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIALS: {
          if ("layout/activity_tutorials_0".equals(tag)) {
            return new ActivityTutorialsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorials is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIZARDSELECTION: {
          if ("layout/activity_wizard_selection_0".equals(tag)) {
            return new ActivityWizardSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wizard_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSPACE: {
          if ("layout/activity_workspace_0".equals(tag)) {
            return new ActivityWorkspaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_workspace is invalid. Received: " + tag);
        }
        // The one layout here whose name starts with fragment_ rather than activity_; it follows
        // the same tag rule as the others.
        case  LAYOUT_FRAGMENTCAMERA: {
          if ("layout/fragment_camera_0".equals(tag)) {
            return new FragmentCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
        }
        // Last of the 32 cases; its local number 32 is the highest value the table holds.
        case  LAYOUT_SIMPLESETUPLEFTPARAMETERS: {
          if ("layout/simple_setup_left_parameters_0".equals(tag)) {
            return new SimpleSetupLeftParametersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_setup_left_parameters is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not in INTERNAL_LAYOUT_ID_LOOKUP, since every known local
    // number returns or throws inside the switch.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 without touching the map; a HashMap lookup of null would also end in 0, so this
    // only short-cuts that case and avoids loading InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is what first loads InnerLayoutIdLookup and runs its static block.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives null, which is mapped to 0 here instead of being unboxed. For example
    // "layout/activity_home_0" gives R.layout.activity_home, while "layout/activity_home_1" gives
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Handles the case of several root views. It returns null for a null or empty array, for an
    // unknown layout, or when the first view carries a tag, so no binding is ever built here. The
    // length test comes before views[0], so an empty array never indexes out of range.
    if(views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 ||
        views[0].getTag() != null) {
      return null;
    }
    // Reached only for a layout listed here whose first root view has no tag, which mirrors the
    // single-view overload's check.
    throw new RuntimeException("view must have a tag");
  }

  /**
   * Nested holder, so the JVM fills the table only when convertBrIdToString first touches it, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 while the static block adds one entry; the size of the map is set only by the
     * puts.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the only one mapped; convertBrIdToString returns null for any other id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Nested holder, initialized on the first getLayoutId call with a non-null tag. Its 32 keys are
   * exactly the tag strings the switch in getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by tag string, valued by R.layout id, which is the reverse direction of
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same form every case in
      // getDataBinder checks.
      sKeys.put("layout/activity_axis_state_configuration_0", R.layout.activity_axis_state_configuration);
      sKeys.put("layout/activity_camera_0", R.layout.activity_camera);
      sKeys.put("layout/activity_camera_control_0", R.layout.activity_camera_control);
      sKeys.put("layout/activity_camera_include_0", R.layout.activity_camera_include);
      sKeys.put("layout/activity_community_0", R.layout.activity_community);
      sKeys.put("layout/activity_connection_0", R.layout.activity_connection);
      sKeys.put("layout/activity_create_preset_0", R.layout.activity_create_preset);
      sKeys.put("layout/activity_finished_recording_0", R.layout.activity_finished_recording);
      sKeys.put("layout/activity_gallery_0", R.layout.activity_gallery);
      sKeys.put("layout/activity_grid_view_0", R.layout.activity_grid_view);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_joysticks_0", R.layout.activity_joysticks);
      sKeys.put("layout/activity_keyframing_0", R.layout.activity_keyframing);
      sKeys.put("layout/activity_live_drive_0", R.layout.activity_live_drive);
      sKeys.put("layout/activity_live_drive_setting_0", R.layout.activity_live_drive_setting);
      sKeys.put("layout/activity_multi_axis_device_0", R.layout.activity_multi_axis_device);
      sKeys.put("layout/activity_panorama_0", R.layout.activity_panorama);
      sKeys.put("layout/activity_panorama_configuration_0", R.layout.activity_panorama_configuration);
      sKeys.put("layout/activity_player_0", R.layout.activity_player);
      sKeys.put("layout/activity_preset_selection_0", R.layout.activity_preset_selection);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_setup_photo_selection_0", R.layout.activity_setup_photo_selection);
      sKeys.put("layout/activity_setup_recording_type_0", R.layout.activity_setup_recording_type);
      sKeys.put("layout/activity_setup_selection_0", R.layout.activity_setup_selection);
      sKeys.put("layout/activity_single_axis_0", R.layout.activity_single_axis);
      sKeys.put("layout/activity_single_media_gallery_0", R.layout.activity_single_media_gallery);
      sKeys.put("layout/activity_turntable_0", R.layout.activity_turntable);
      sKeys.put("layout/activity_tutorials_0", R.layout.activity_tutorials);
      sKeys.put("layout/activity_wizard_selection_0", R.layout.activity_wizard_selection);
      sKeys.put("layout/activity_workspace_0", R.layout.activity_workspace);
      sKeys.put("layout/fragment_camera_0", R.layout.fragment_camera);
      // Final entry; the table now holds 32 keys, matching its initial capacity and the 32 local
      // numbers.
      sKeys.put("layout/simple_setup_left_parameters_0", R.layout.simple_setup_left_parameters);
    }
  }
}
