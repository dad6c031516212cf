package nz.co.zenmeto.genie.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.GridItemAdapter;
import nz.co.zenmeto.genie.object.GridItemInterface;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

/**
 * Base for screens that show a horizontally scrolling grid beside up to two side buttons.
 * Subclasses supply the items, the button texts and the click handling.
 */
public abstract class GridPagerActivity extends SyrpBaseActivity
{
    protected FrameLayout rootView;
    protected TypefaceTextView topButton;
    protected TypefaceTextView bottomButton;

    protected RecyclerView recyclerView;

    protected ArrayList<GridItemInterface> gridPageList;

    protected RecordingSession recordingSession;

    /**
     * Overriding layouts must still contain every view id looked up in onCreate.
     */
    protected int getLayoutResource()
    {
        return R.layout.activity_grid_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResource());

        recordingSession = RecordingSession.getInstance();

        rootView = findViewById(R.id.activity_grid_view_root);
        topButton = findViewById(R.id.activity_preset_selection_top_button);
        bottomButton = findViewById(R.id.activity_preset_selection_bottom_button);
        recyclerView = findViewById(R.id.activity_grid_view_recycler);

        // With HORIZONTAL orientation the span count of 2 means two rows, and items fill columns
        // left to right. For example, 5 items take 3 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        topButton.setOnClickListener(v -> onTopButtonClicked());
        bottomButton.setOnClickListener(v -> onBottomButtonClicked());
        // The list starts empty. setAdapterData fills it on each resume.
        gridPageList = new ArrayList<>();
    }

    @Override
    protected void onResume()
    {
        // Button visibility, texts and icon are read again on every resume, so subclass answers
        // may change between visits.
        super.onResume();

        ((View) topButton.getParent()).setVisibility(showTopButton() ? View.VISIBLE : View.GONE);
        ((View) bottomButton.getParent()).setVisibility(showBottomButton() ? View.VISIBLE : View.GONE);

        topButton.setText(getTopButtonTitle());
        bottomButton.setText(getBottomButtonTitle());
        topButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, getTopButtonIcon(), 0, 0);

        // When both buttons are hidden, the whole left column is hidden too, not just the buttons.
        if (!showBottomButton() && !showTopButton())
        {
            findViewById(R.id.activity_grid_view_left_side_layout).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.activity_grid_view_left_side_layout).setVisibility(View.VISIBLE);
        }

        // Data is set before the adapter is attached. On later resumes setAdapter does nothing, so
        // only the list contents change.
        setAdapterData();
        setAdapter();
    }

    protected void setAdapter()
    {
        // Each item view's tag must hold its GridItemInterface, because both handlers cast it.
        // Returning true from the long click consumes it, so no plain click follows.
        if (recyclerView.getAdapter() == null)
        {
            recyclerView.setAdapter(new GridItemAdapter(gridPageList, v ->
            onGridItemClicked((GridItemInterface) v.getTag()), v ->
            {
                onGridItemLongItemClicked((GridItemInterface) v.getTag());
                return true;
            }));
        }
    }

    protected abstract void setAdapterData();

    /**
     * Called when the top button is clicked.
     */
    protected abstract void onTopButtonClicked();

    /**
     * Called when the bottom button is clicked.
     */
    protected abstract void onBottomButtonClicked();

    /**
     * @return whether or not to show the top button.
     */
    protected abstract boolean showTopButton();

    /**
     * @return whether or not to show the bottom button.
     */
    protected abstract boolean showBottomButton();

    /**
     * @return the title of the top button.
     */
    protected abstract String getTopButtonTitle();

    /**
     * @return the title of the bottom button.
     */
    protected abstract String getBottomButtonTitle();

    /**
     * @return the icon to use for the top button.
     */
    protected abstract int getTopButtonIcon();

    /**
     * Called when a grid item view is clicked.
     *
     * @param gridItem the grid view item that was clicked.
     */
    protected abstract void onGridItemClicked(GridItemInterface gridItem);

    /**
     * Called when a grid item view is long-clicked.
     *
     * @param gridItem GridItem representing the item that was clicked.
     */
    protected abstract void onGridItemLongItemClicked(GridItemInterface gridItem);
}
