/*
 * Grid screen titled with the setup-wizard string. Both action buttons are turned off through
 * their show methods, and their titles, icon and click handlers return empty values. The
 * grid-facing overrides supply no data and react to no clicks.
 */
package nz.co.zenmeto.genie.activity.wizard;

import android.os.Bundle;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.object.GridItemInterface;

public class WizardSelectionActivity extends GridPagerActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceName) {
        super.onPostCreate(savedInstanceName);

        // Runs after super.onPostCreate, so this title replaces any title the base class sets
        // during its own post-create work.
        setTitle(R.string.setup_wizard);
    }

    @Override
    protected int getTopButtonIcon() {
        return 0;
    }

    @Override
    protected String getTopButtonTitle() {
        return null;
    }

    @Override
    protected void onTopButtonClicked() {
    }

    @Override
    protected boolean showTopButton() {
        return false;
    }

    @Override
    protected String getBottomButtonTitle() {
        return null;
    }

    @Override
    protected void onBottomButtonClicked() {
    }

    @Override
    protected boolean showBottomButton() {
        return false;
    }

    /**
     * Supplies no grid items, and both click callbacks below ignore the item passed in.
     */
    @Override
    protected void setAdapterData() {
    }

    @Override
    protected void onGridItemClicked(GridItemInterface gridItem) {

    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItem) {

    }
}
