/*
 * Horizontal value picker made of two RecyclerViews from one layout. The lower list uses a
 * standard LinearSnapHelper and the upper list uses a SyrpLinearSnapHelper, and both show the same
 * 101 ValueSelectorObject entries built from -1 through 99. The left and right buttons move only
 * the lower list: they jump two items from the snapped item on first touch, then scroll one and a
 * half widths on each repeat that OnTouchContinuousListener reports. The OK button forwards to a
 * Listener, which is set only when the hosting Context implements it.
 */
package nz.co.zenmeto.genie.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.ValueSelectorObject;
import nz.co.zenmeto.genie.utils.recycler.SyrpLinearSnapHelper;
import nz.co.zenmeto.genie.utils.touch.OnTouchContinuousListener;
import nz.co.zenmeto.genie.view.adapter.ValueSelectorAdapter;

public class ValueSelectorView extends FrameLayout {

    private RecyclerView topLevelRecyclerView;
    private RecyclerView bottomLevelRecyclerView;

    private ValueSelectorAdapter valueSelectorAdapter;

    private View leftButton;
    private View rightButton;

    private View okButton;

    /**
     * Null unless the Context given to the constructor implements Listener, which is why the OK
     * handler checks it before calling.
     */
    private Listener listener;

    public ValueSelectorView(Context context) {
        super(context);

        init();
    }

    public ValueSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ValueSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.value_selector_view_layout, this, true);

        bottomLevelRecyclerView = (RecyclerView) findViewById(R.id.value_selector_recycler_view);
        bottomLevelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Kept final so both button handlers can ask it for the item currently snapped into place,
        // which is the base for their two-item jumps.
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bottomLevelRecyclerView);

        ArrayList<ValueSelectorObject> values = new ArrayList<ValueSelectorObject>();
        // The loop yields 101 items, so adapter position p holds the object built from index p -
        // 1.
        for (int index = -1; index < 100; index++) {
            values.add(new ValueSelectorObject(index));
        }

        this.valueSelectorAdapter = new ValueSelectorAdapter(values);
        bottomLevelRecyclerView.setAdapter(valueSelectorAdapter);

        topLevelRecyclerView = (RecyclerView) findViewById(R.id.value_selector_upper_recycler_view);
        topLevelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        final SyrpLinearSnapHelper upperItemSnapHelper = new SyrpLinearSnapHelper();
        upperItemSnapHelper.attachToRecyclerView(topLevelRecyclerView);

        // The upper list gets its own ArrayList, but it holds the same ValueSelectorObject
        // instances, so a selection flag set on one object shows in both lists once they rebind.
        topLevelRecyclerView.setAdapter(new ValueSelectorAdapter(new ArrayList<ValueSelectorObject>(values)));

        leftButton = findViewById(R.id.value_selector_left_button);
        leftButton.setOnTouchListener(new OnTouchContinuousListener() {
            @Override
            public void onTouchRepeat(View v) {
                // Each repeat scrolls left by 1.5 times the list's width in pixels; for example, a
                // 400 px wide list moves 600 px.
                bottomLevelRecyclerView.smoothScrollBy((int) (-bottomLevelRecyclerView.getWidth() * 1.5F), 0);
            }

            @Override
            public void onInitialTouch(View v) {
                // First touch reads the adapter position of the snapped item and smooth-scrolls
                // two before it; for example, snapped at 10 scrolls to 8.
                int currentPosition = bottomLevelRecyclerView.getLayoutManager().getPosition(snapHelper.findSnapView(bottomLevelRecyclerView.getLayoutManager()));
                bottomLevelRecyclerView.smoothScrollToPosition(currentPosition - 2);
            }
        });

        rightButton = findViewById(R.id.value_selector_right_button);
        rightButton.setOnTouchListener(new OnTouchContinuousListener() {
            @Override
            public void onTouchRepeat(View v) {
                bottomLevelRecyclerView.smoothScrollBy((int) (bottomLevelRecyclerView.getWidth() * 1.5F), 0);
            }

            @Override
            public void onInitialTouch(View v) {
                int currentPosition = bottomLevelRecyclerView.getLayoutManager().getPosition(snapHelper.findSnapView(bottomLevelRecyclerView.getLayoutManager()));
                // Mirrors the left button: snapped at 10 scrolls to 12.
                bottomLevelRecyclerView.smoothScrollToPosition(currentPosition + 2);
            }
        });

        if (getContext() instanceof Listener) {
            listener = (Listener) getContext();
        }

        okButton = findViewById(R.id.value_selector_ok_button);
        okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOkButtonClicked();
            }
        });
    }

    /**
     * Issues two smooth scrolls back to back, to position 1 and then position 22; with the list
     * built in init, position 22 holds the object made from index 21.
     */
    public void moveToValue() {
        bottomLevelRecyclerView.smoothScrollToPosition(1);
        bottomLevelRecyclerView.smoothScrollToPosition(22);
    }

    public interface Listener {
        void onOkButtonClicked();
    }
}
