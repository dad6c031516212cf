/*
 * Shows a paged guide for object tracking. onCreate only sets the wizard layout. onPostCreate runs
 * after that, so the coordinator view already exists. It loads the page layouts, sets the
 * indicator colours, registers the live-drive controls for touch interception, and wires a page
 * listener that keeps the activity title at "step N of total".
 */
package nz.co.zenmeto.genie.activity.wizard;

import android.os.Bundle;
import android.view.View;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.view.wizard.WizardCoordinator;

public class ObjectTrackingWizardActivity extends SyrpBaseActivity {

    private View visionLineLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The layout is set in onCreate, which runs before onPostCreate, so this lookup finds the
        // coordinator in the inflated hierarchy.
        final WizardCoordinator coordinatorLayout = (WizardCoordinator) findViewById(R.id.activity_wizard_coordinator);

        // Pages appear in this order, with the second layout added again as the fourth page, so
        // five layouts are passed in all.
        coordinatorLayout.addPage(
                R.layout.wizard_object_tracking_1,
                R.layout.wizard_object_tracking_2,
                R.layout.wizard_object_tracking_3,
                R.layout.wizard_object_tracking_2,
                R.layout.wizard_object_tracking_4
        );

        coordinatorLayout.setIndicatorColorUnselected(getResources().getColor(R.color.text_light_grey));
        coordinatorLayout.setIndicatorColorSelected(getResources().getColor(R.color.colorAccent));

        // The live-drive controls are looked up only after the pages are added, because their id
        // belongs to a page layout rather than to activity_wizard itself.
        coordinatorLayout.addViewForInterceptingTouch(findViewById(R.id.wizard_object_tracking_2_live_drive_controls));

        visionLineLeft = findViewById(R.id.wizard_object_tracking_vision_line_left);

        // Sets the initial title before any page change; positions are zero-based, so the first
        // page shows as step 1 of the coordinator's page count.
        setTitle(getString(R.string.step_x_of_x, 1, coordinatorLayout.getNumOfPages()));

        coordinatorLayout.setOnPageScrollListener(new com.mivarix.WelcomeCoordinator.OnPageScrollListener() {
            @Override
            public void onPageSelected(View view, int position) {
                // For example, selecting position 2 (the third layout) sets the title to step 3 of
                // the page count.
                setTitle(getString(R.string.step_x_of_x, position + 1, coordinatorLayout.getNumOfPages()));
            }

            @Override
            public void onScrollPage(View view, float playtime, float offset) {

            }
        });
    }

}
