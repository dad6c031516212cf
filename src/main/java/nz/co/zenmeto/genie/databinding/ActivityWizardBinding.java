/*
 * Gives typed access to the activity_wizard layout. It keeps the WizardCoordinator view as a
 * field. Its static inflate and bind factories all resolve through DataBindingUtil.inflate or
 * ViewDataBinding.bind with that layout id. The concrete subclass finds the coordinator and passes
 * it to the constructor. ObjectTrackingWizardActivity looks the same view up directly with
 * findViewById.
 */
package nz.co.zenmeto.genie.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.wizard.WizardCoordinator;

public abstract class ActivityWizardBinding extends ViewDataBinding {
    /**
     * Coordinator that hosts the wizard pages; it is set once in the constructor.
     */
    public final WizardCoordinator activityWizardCoordinator;
    protected ActivityWizardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , WizardCoordinator activityWizardCoordinator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityWizardCoordinator = activityWizardCoordinator;
    }
    /**
     * The overloads without a component argument delegate using androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static ActivityWizardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the hierarchy joins root. With false, root only provides layout
     * parameters.
     */
    public static ActivityWizardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityWizardBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_wizard, root, attachToRoot, bindingComponent);
    }
    public static ActivityWizardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Without a parent, the root's layout_ attributes yield no layout parameters, and the caller
     * must attach getRoot() itself.
     */
    public static ActivityWizardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityWizardBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_wizard, null, false, bindingComponent);
    }
    public static ActivityWizardBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects the root view of an activity_wizard hierarchy, and casts the binding looked up for
     * that layout id to this type.
     */
    public static ActivityWizardBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityWizardBinding)bind(bindingComponent, view, R.layout.activity_wizard);
    }
}
