/*
 * Models a tutorial entry that Realm can persist and a grid can show, holding a display name, a
 * video id, a fixed type string and a subtype that names a TutorialType constant. The constructor
 * resolves string resources into these fields. getTutorialList builds fresh, unsaved entries.
 * getTutorialForParameters reads a stored entry back from the default Realm as a detached copy.
 * getDrawableResource maps the subtype to an image.
 */
package nz.co.zenmeto.genie.data.tutorial;

import android.content.res.Resources;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.internal.RealmObjectProxy;
import io.realm.nz_co_zenmeto_genie_data_tutorial_TutorialRealmProxyInterface;

import java.util.ArrayList;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.middleware.UiEditorType;

public class Tutorial extends RealmObject implements GridItemInterface,
        nz_co_zenmeto_genie_data_tutorial_TutorialRealmProxyInterface {


    /* Enums */

    public enum TutorialType {
        GETTING_STARTED,
        SETUP_TIMELAPSE,
        SETUP_VIDEO,
        SETUP_PANORAMA,
        BASIC_SETUP,
        KEYFRAME_SETUP
    }


    /* Class Variables */

    public String name;
    public String youTubeVideoId;
    public String type;
    public String subType;


    /* Object life cycle */

    public Tutorial() {
        // The object context is injected only when this instance is a Realm proxy subclass; a
        // plain Tutorial built in code skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Tutorial(int nameResId, int youTubeVideoIdResId, TutorialType tutorialType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Resources come from the application singleton, so the application must exist before this
        // constructor runs; name and video id are stored as resolved text, not as resource ids.
        Resources resources = SyrpApplication.getInstance().getResources();

        this.realmSet$name(resources.getString(nameResId));
        this.realmSet$youTubeVideoId(resources.getString(youTubeVideoIdResId));
        // subType keeps the enum constant's name so getSubType can parse it back with valueOf;
        // type is always the TUTORIAL name.
        this.realmSet$subType(tutorialType.toString());
        this.realmSet$type(TYPE.TUTORIAL.toString());
    }


    /* Retrieval */

    /**
     * Retrieves a list of all available tutorials.
     *
     * @return list of all tutorials
     */
    public static ArrayList<Tutorial> getTutorialList() {
        // Each call returns a new list of two unmanaged objects, basic setup first and key frame
        // setup second; none of them is written to Realm here.
        ArrayList<Tutorial> tutorials = new ArrayList<>();

        tutorials.add(new Tutorial(R.string.tutorial_basic_setup_name, R.string.tutorial_basic_setup_vimeo_id, TutorialType.BASIC_SETUP));
        tutorials.add(new Tutorial(R.string.tutorial_keyframe_setup_name, R.string.tutorial_keyframe_setup_vimeo_id, TutorialType.KEYFRAME_SETUP));

        return tutorials;
    }

    /**
     * Retrieves the tutorial for the supplied parameters; this is always the
     * key frame setup tutorial.
     *
     * @param parameter type of information you are looking to find out about
     * @param uiEditorType the UI Editor Type
     * @return copy of the key frame setup tutorial
     */
    public static Tutorial getTutorialForParameters(RecordingSession.Parameter parameter, UiEditorType uiEditorType) {
        // Neither argument is read; the query filters only on the KEYFRAME_SETUP subtype.
        Realm localDb = Realm.getDefaultInstance();
        try {
            RealmQuery<Tutorial> query = localDb.where(Tutorial.class);
            query.equalTo("subType", TutorialType.KEYFRAME_SETUP.toString());
            // copyFromRealm returns a detached copy, so the result stays readable after the Realm
            // is closed in the finally block.
            return localDb.copyFromRealm(query.findFirst());
        } finally {
            // Closing in finally releases this thread's Realm reference whether the query returns
            // or throws.
            localDb.close();
        }
    }


    /* Getter/setters */

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getDetail() {
        // Tutorials have no detail text, so the grid gets an empty string.
        return "";
    }

    @Override
    public TYPE getType() {
        // Returns the TUTORIAL constant directly rather than parsing the stored type field.
        return TYPE.TUTORIAL;
    }

    public TutorialType getSubType() {
        // Enum.valueOf throws IllegalArgumentException for a name that is not a TutorialType
        // constant and NullPointerException for null.
        return TutorialType.valueOf(realmGet$subType());
    }

    @Override
    public int getDrawableResource() {
        // GETTING_STARTED has no case here, so it falls through to the getting-started drawable
        // below.
        switch(getSubType()) {
            case KEYFRAME_SETUP:
                return R.drawable.tutorial_keyframe_setup;
            case SETUP_TIMELAPSE:
                return R.drawable.tutorial_setup_timelapse;
            case SETUP_VIDEO:
                return R.drawable.tutorial_setup_video;
            case SETUP_PANORAMA:
                return R.drawable.tutorial_setup_panorama;
            case BASIC_SETUP:
                return R.drawable.tutorial_basic_setup;
        }

        return R.drawable.tutorial_getting_started;
    }


    /* Getter and setters */

    @Override
    public String realmGet$name(){
        // These accessors read and write the public fields directly on an unmanaged instance.
        return this.name;
    }

    @Override
    public void realmSet$name(String name){
        this.name = name;
    }

    @Override
    public String realmGet$youTubeVideoId(){
        return this.youTubeVideoId;
    }

    @Override
    public void realmSet$youTubeVideoId(String youTubeVideoId){
        this.youTubeVideoId = youTubeVideoId;
    }

    @Override
    public String realmGet$subType(){
        return this.subType;
    }

    @Override
    public void realmSet$subType(String subType){
        this.subType = subType;
    }

    @Override
    public String realmGet$type(){
        return this.type;
    }

    @Override
    public void realmSet$type(String type){
        this.type = type;
    }
}
