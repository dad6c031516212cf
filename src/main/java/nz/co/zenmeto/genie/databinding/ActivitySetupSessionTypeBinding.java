/*
 * Exposes the views of the activity_setup_session_type layout as typed fields. Static factories
 * either inflate that layout fresh or attach to a view that is already inflated. Every factory
 * ends in DataBindingUtil.inflate or ViewDataBinding.bind with the same layout id. The concrete
 * subclass supplies the five view references through the constructor. Callers choose inflate when
 * they need new views and bind when the hierarchy already exists.
 */
package nz.co.zenmeto.genie.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public abstract class ActivitySetupSessionTypeBinding extends ViewDataBinding {
    public final LinearLayout mainContent;
    public final TypefaceTextView setupSelectionSessionNew;
    public final TypefaceTextView setupSelectionSessionPreset;
    public final TypefaceTextView setupSelectionSessionResume;
    public final TypefaceTextView setupSelectionSessionWizard;
    /**
     * Stores each reference once. The parameter order (new, preset, resume, wizard) is the order
     * the subclass must follow when it picks entries out of its mapped view array, whatever slot
     * numbers those views have.
     */
    protected ActivitySetupSessionTypeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mainContent, TypefaceTextView setupSelectionSessionNew
        , TypefaceTextView setupSelectionSessionPreset, TypefaceTextView setupSelectionSessionResume
        , TypefaceTextView setupSelectionSessionWizard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainContent = mainContent;
        this.setupSelectionSessionNew = setupSelectionSessionNew;
        this.setupSelectionSessionPreset = setupSelectionSessionPreset;
        this.setupSelectionSessionResume = setupSelectionSessionResume;
        this.setupSelectionSessionWizard = setupSelectionSessionWizard;
    }
    /**
     * The overloads without a component argument delegate using androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the new hierarchy is added to root. With false, root only supplies
     * layout parameters and the caller adds getRoot() itself.
     */
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySetupSessionTypeBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_setup_session_type, root, attachToRoot, bindingComponent);
    }
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the root view's layout_ attributes are not
     * turned into layout parameters and the caller must place getRoot() in a hierarchy.
     */
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivitySetupSessionTypeBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_setup_session_type, null, false, bindingComponent);
    }
    public static ActivitySetupSessionTypeBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects the root view of an activity_setup_session_type hierarchy, and casts the binding
     * looked up for that layout id to this type.
     */
    public static ActivitySetupSessionTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivitySetupSessionTypeBinding)bind(bindingComponent, view, R.layout.activity_setup_session_type);
    }
}
