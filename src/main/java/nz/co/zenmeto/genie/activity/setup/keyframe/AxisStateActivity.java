/*
 * Shows the user-editable axes of the current recording session in a vertical list, with an OK
 * button that closes the screen. The layout and button are wired in onCreate, and the title, list
 * and adapter are built in onPostCreate from the session as it stands then.
 */
package nz.co.zenmeto.genie.activity.setup.keyframe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.adapter.AxisConfigurationListAdapter;
import nz.co.zenmeto.genie.application.SyrpApplication;

public class AxisStateActivity extends SyrpBaseActivity{

    AxisConfigurationListAdapter axisConfigurationListAdapter;

    RecyclerView recyclerView;

    private View okButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axis_state_configuration);
        okButton = findViewById(R.id.axis_configuration_ok_button);

        // Closing is the only action here; nothing in this class saves or applies the list's
        // contents.
        okButton.setOnClickListener(v -> {
            AxisStateActivity.this.finish();
        });
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.axis_status).toUpperCase());

        recyclerView = (RecyclerView) findViewById(R.id.axis_configuration_activity_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once here, and nothing in this class rebuilds it later.
        axisConfigurationListAdapter = new AxisConfigurationListAdapter(SyrpApplication.getInstance().getCurrentRecordingSession().getUserEditableAxes());
        recyclerView.setAdapter(axisConfigurationListAdapter);
    }


}
