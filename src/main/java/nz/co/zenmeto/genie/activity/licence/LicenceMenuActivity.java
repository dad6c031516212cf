/*
 * Shows each licence string as one row of a plain list, with its title set in onPostCreate.
 */
package nz.co.zenmeto.genie.activity.licence;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

/**
 * Lists the open-source libraries the app uses, each with its licence (R.array.licences).
 */
public class LicenceMenuActivity extends SyrpBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licence_menu);

        ListView licenceList = findById(R.id.activity_licence_menu_list);
        // Each string of the array becomes one row, in array order, using the platform's one-line
        // item layout.
        licenceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.licences)));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Set after the base class's onPostCreate, so it is the last title set while the screen is
        // created.
        setTitle(R.string.open_source_licences);
    }
}
