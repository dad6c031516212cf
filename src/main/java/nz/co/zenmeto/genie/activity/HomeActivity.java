/*
 * Serves as the home screen. It wires five buttons to other screens and, on first launch, shows a
 * welcome overlay until the user answers it. The Create button's target depends on whether a
 * mandatory update is blocking setup and on how many devices are connected. Both overlay answers
 * record the dismissal in preferences before hiding the overlay. Pressing back while the overlay
 * is visible is treated as a "no" answer.
 */
package nz.co.zenmeto.genie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.activity.camera.CameraActivity;
import nz.co.zenmeto.genie.activity.community.CommunityActivity;
import nz.co.zenmeto.genie.activity.settings.SettingsActivity;
import nz.co.zenmeto.genie.activity.setup.SetupRecordingTypeSelectionActivity;
import nz.co.zenmeto.genie.activity.tutorial.TutorialActivity;
import nz.co.zenmeto.genie.databinding.ActivityHomeBinding;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.genie.view.welcome.WelcomeView;

public class HomeActivity extends SyrpBaseActivity implements WelcomeView.WelcomeViewListener
{
    /**
     * Assigned in onCreate. onBackPressed and the show/hide helpers assume it is already set.
     */
    private WelcomeView welcomeView;

    @Override
    public void onBackPressed()
    {
        // While the overlay is up, back closes it as a decline instead of leaving the home screen.
        if (welcomeView.getVisibility() == View.VISIBLE)
        {
            onConnectNoClicked();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnectYesClicked()
    {
        // Records the dismissal in preferences first. checkForFirstTimeScreens consults these
        // preferences on each create to decide whether to show the overlay again.
        SyrpPreferences.getInstance().onWelcomeScreenDismissed();

        // Welcome mode is flagged through an extra. The connection screen is started right after
        // the tutorial, so both are launched from the same click.
        Intent tutorialIntent = new Intent(this, TutorialActivity.class);
        tutorialIntent.putExtra("INTENT_EXTRA_WELCOME_MODE", true);
        startActivity(tutorialIntent);

        startConnectionActivity(false);
        hideWelcomeView();
    }

    @Override
    public void onConnectNoClicked()
    {
        SyrpPreferences.getInstance().onWelcomeScreenDismissed();
        hideWelcomeView();
    }

    private void checkForFirstTimeScreens()
    {
        if (!SyrpPreferences.getInstance().hasShownWelcomeScreen())
        {
            showWelcomeScreen();
        }
    }

    private void showWelcomeScreen()
    {
        welcomeView.setVisibility(View.VISIBLE);
    }

    private void hideWelcomeView()
    {
        welcomeView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActivityHomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        binding.homeActivityCreate.setOnClickListener(v ->
        {
            // A pending mandatory update or an update in progress blocks setup. The snackbar
            // offers a path to the connection screen instead.
            if (cannotPerformRecordingSetup())
            {
                showMandatoryUpdateMessage();
            }
            else if (DeviceConnectionManager.getInstance().getConnectedDevicesCount() > 0)
            {
                Intent setupIntent = new Intent(v.getContext(), SetupRecordingTypeSelectionActivity.class);
                startActivity(setupIntent);
            }
            else
            {
                startConnectionActivity(false);
            }
        });

        binding.homeActivityGallery.setOnClickListener(v ->
        {
            Intent cameraIntent = new Intent(v.getContext(), CameraActivity.class);
            startActivity(cameraIntent);
        });

        binding.homeActivityHelp.setOnClickListener(v ->
        {
            Intent helpIntent = new Intent(v.getContext(), TutorialActivity.class);
            startActivity(helpIntent);
        });

        binding.homeActivitySettings.setOnClickListener(v ->
        {
            Intent settingsIntent = new Intent(v.getContext(), SettingsActivity.class);
            startActivity(settingsIntent);
        });

        binding.homeActivityCommunity.setOnClickListener(v ->
        {
            Intent communityIntent = new Intent(v.getContext(), CommunityActivity.class);
            startActivity(communityIntent);
        });

        welcomeView = binding.welcomeView;
        welcomeView.setListener(this);

        // Set before onPostCreate hands it to the toolbar, so the home toolbar shows no back arrow
        // and a left-icon tap does nothing.
        showBackArrow = false;

        // Runs on every create, so a recreated screen shows the overlay again until it has been
        // dismissed.
        checkForFirstTimeScreens();
    }
}
