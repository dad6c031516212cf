/*
 * A simple screen that inflates the community layout through data binding and sets its title to
 * the community string once creation has finished.
 */
package nz.co.zenmeto.genie.activity.community;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;

public class CommunityActivity extends SyrpBaseActivity
{
    // View overrides
    // ==============

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_community);
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.community);
    }
}
