package nz.co.zenmeto.genie.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

/**
 * Typed view holder for activity_setup_session_type. Each public field is one view that has an id
 * in that layout.
 */
public abstract class ActivitySetupSessionTypeBinding extends ViewDataBinding {
    public final LinearLayout mainContent;
    public final TypefaceTextView setupSelectionSessionNew;
    public final TypefaceTextView setupSelectionSessionPreset;
    public final TypefaceTextView setupSelectionSessionResume;
    public final TypefaceTextView setupSelectionSessionWizard;
    /**
     * Views arrive in field order, which differs from their slots in the bindings array that the
     * Impl constructor reads.
     */
    protected ActivitySetupSessionTypeBinding(d_2 _bindingComponent, View _root, int _localFieldCount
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
     * The overloads without a component argument delegate using android.databinding.e.a().
     */
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.e.a());
    }
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, d_2 bindingComponent) {
        return (ActivitySetupSessionTypeBinding)android.databinding.e.a(inflater, R.layout.activity_setup_session_type, root, attachToRoot, bindingComponent);
    }
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.e.a());
    }
    public static ActivitySetupSessionTypeBinding inflate(LayoutInflater inflater, d_2 bindingComponent) {
        // Passes no parent and attachToRoot false, so the caller attaches the returned root
        // itself.
        return (ActivitySetupSessionTypeBinding)android.databinding.e.a(inflater, R.layout.activity_setup_session_type, null, false, bindingComponent);
    }
    public static ActivitySetupSessionTypeBinding bind(View view) {
        return bind(view, android.databinding.e.a());
    }
    public static ActivitySetupSessionTypeBinding bind(View view, d_2 bindingComponent) {
        // view must already be inflated from activity_setup_session_type.
        return (ActivitySetupSessionTypeBinding)bind(bindingComponent, view, R.layout.activity_setup_session_type);
    }
}
