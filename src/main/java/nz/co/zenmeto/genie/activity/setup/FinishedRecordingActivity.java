/*
 * Shows a finished-recording screen whose only control, the OK button, calls finish() to close
 * this activity and return to the screen beneath it on the back stack.
 */
package nz.co.zenmeto.genie.activity.setup;

import android.os.Bundle;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

public class FinishedRecordingActivity extends SyrpBaseActivity
{
    @Override protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_finished_recording );
        findViewById( R.id.ok_button ).setOnClickListener( l -> {
            finish();
        } );
    }
}
