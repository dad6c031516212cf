/*
 * Lists the tutorials in the grid pager and opens a tutorial's video when its item is tapped. The
 * top and bottom buttons are switched off and their handlers do nothing. The welcome text is shown
 * only when the starting intent carries the welcome extra.
 */
package nz.co.zenmeto.genie.activity.tutorial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.GridPagerActivity;
import nz.co.zenmeto.genie.data.tutorial.Tutorial;
import nz.co.zenmeto.genie.object.GridItemInterface;

public class TutorialActivity extends GridPagerActivity {

    /**
     * Only the presence of this key is checked; its value is never read.
     */
    public static final String INTENT_EXTRA_WELCOME_MODE = "INTENT_EXTRA_WELCOME_MODE";

    @Override
    public void onGridItemClicked(GridItemInterface gridItemInterface) {
        // The cast relies on the grid holding tutorials, which setAdapterData fills from
        // getTutorialList.
        Tutorial tutorial = (Tutorial) gridItemInterface;
        // The stored id is appended to a player page address and opened with ACTION_VIEW, leaving
        // the choice of app to the system.
        String videoId = tutorial.realmGet$youTubeVideoId();

        // open the tutorial video
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://player.vimeo.com/video/" + videoId)));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(R.string.tutorials);

        if (getIntent().hasExtra(INTENT_EXTRA_WELCOME_MODE)) {
            findById(R.id.tutorial_welcome_text_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null title and an icon of 0 go with showTopButton and showBottomButton returning false, so
     * neither button is offered.
     */
    @Override
    protected String getBottomButtonTitle() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tutorials;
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
    protected void onBottomButtonClicked() {

    }

    @Override
    protected void onGridItemLongItemClicked(GridItemInterface gridItemInterface) {

    }

    @Override
    protected void onTopButtonClicked() {

    }

    @Override
    protected void setAdapterData() {
        gridPageList.addAll(Tutorial.getTutorialList());
    }

    @Override
    protected boolean showBottomButton() {
        return false;
    }

    @Override
    protected boolean showTopButton() {
        return false;
    }
}
