/*
 * Runs only the base activity's creation and sets no content view or state of its own.
 */
package nz.co.zenmeto.genie.activity.setup.simple;

import android.os.Bundle;

import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

public class SimpleSessionSelectionActivity extends SyrpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
