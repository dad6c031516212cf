/*
 * A scrolling value picker built on a RecyclerView whose snap helper settles one item in the
 * middle. setValues pads the list with a blank entry at each end, so adapter position is value
 * index + 1, and callbacks and highlights convert between the two. When a scroll comes to rest the
 * item under the centre is read and, if it differs from the position last set by moveToPosition,
 * the listener gets its value index. preSelectPosition blocks touches and highlights a value in a
 * preliminary colour, then after one second on the main thread either scrolls there or confirms
 * the highlight.
 */
package nz.co.zenmeto.genie.view.picker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.WheelValueAdapter;

/**
 * Wheel style picker showing a list of values padded with a blank entry on each side.
 */
public class WheelValuePicker extends FrameLayout
{
    private WheelValueAdapter mAdapter;
    /**
     * Padding entry placed before and after the real values.
     */
    private static final String BLANK_VALUE = "";
    private static final String DISABLED_PLACEHOLDER = "--";
    /**
     * Delay in milliseconds between a preselection and its confirmation.
     */
    private final static long USER_INTERACTION_THRESHOLD = 1000l;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private CustomLayoutManager layoutManager;
    /**
     * Adapter position (value index + 1) last set by moveToPosition; scroll results and
     * preselection are compared against it.
     */
    private int selectedValuePosition;
    private int preSelectedTextColor;
    private int selectedTextColor;
    /**
     * False while a preselection is pending; onInterceptTouchEvent then swallows touches.
     */
    private boolean userInteractionEnabled = true;
    private Timer userInteractionTimer;
    /**
     * Kept so a preselection cut short by detaching can be restarted on reattach.
     */
    private int pendingPreSelectPosition;

    public WheelValuePicker(@NonNull Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public WheelValuePicker(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public WheelValuePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init()
    {
        inflate(mContext, R.layout.view_wheel_value_picker, this);

        mRecyclerView = findViewById(R.id.value_recycler);

        //This snaps the scrolling so that a single item settles in place
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        layoutManager = new CustomLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // 0 is the idle scroll state, so this runs once the snap has settled.
                if (newState == 0)
                {
                    //Whenever scroll stops, get the view currently in the middle of the recycler
                    View selectedView = mRecyclerView.findChildViewUnder(mRecyclerView.getWidth() / 2, mRecyclerView.getHeight() / 2);
                    int selectedPosition = mRecyclerView.getChildAdapterPosition(selectedView);

                    // Subtracting 1 removes the leading blank, e.g. adapter position 3 is reported
                    // as value 2.
                    if (selectedPosition != selectedValuePosition && onValueChangeListener != null)
                        onValueChangeListener.onValueChanged(selectedPosition - 1);
                }
            }
        });
    }

    public void disable()
    {
        //When disabled, the middle range has an indicator that it is disabled
        List<String> holderValue = new ArrayList<>();
        holderValue.add(BLANK_VALUE);
        holderValue.add(DISABLED_PLACEHOLDER);
        holderValue.add(BLANK_VALUE);

        // The placeholder sits at adapter position 1, where value 0 would be, and nested scrolling
        // stays off until setValues turns it on.
        mAdapter = new WheelValueAdapter(holderValue);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    public void moveToPosition(int position)
    {
        //New position always takes into consideration that there is +1 since both sides are just empty
        selectedValuePosition = position + 1;
        // Requires setValues or disable first, since mAdapter is used directly.
        mAdapter.setHighlightedValue(selectedValuePosition, selectedTextColor);
        layoutManager.scrollToPositionWithOffset(position, 0);
        // Ends any pending preselection so touches reach the list again.
        userInteractionEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev)
    {
        if (userInteractionEnabled)
            return super.onInterceptTouchEvent(ev);

        // Returning true intercepts every touch, so the list cannot be scrolled during a
        // preselection.
        return true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A timer cancelled on detach leaves userInteractionEnabled false; restarting the
        // preselection here lets it complete.
        if (userInteractionTimer == null && !userInteractionEnabled)
            preSelectPosition(pendingPreSelectPosition);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancelling drops any scheduled confirmation so it cannot post to a detached view;
        // clearing the field lets onAttachedToWindow start over.
        if (userInteractionTimer != null)
        {
            userInteractionTimer.cancel();
            userInteractionTimer = null;
        }
    }

    /**
     * Preselect a position, and after a second, move the selector to the appropriate position
     *
     * @param position value index to preselect
     */
    public void preSelectPosition(int position)
    {
        userInteractionEnabled = false;
        pendingPreSelectPosition = position;
        mAdapter.setHighlightedValue(position + 1, preSelectedTextColor);
        // The Timer is reused; calling again before the delay schedules a second task, and both
        // run.
        if (userInteractionTimer == null)
            userInteractionTimer = new Timer();
        userInteractionTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Timer tasks run off the UI thread, so view work is posted to the main looper. If
                // the list already sits at the value, only the colour switches to the selected
                // one.
                if (selectedValuePosition != position + 1)
                    new Handler(getContext().getMainLooper()).post(() -> moveToPosition(position));
                else
                    new Handler(getContext().getMainLooper()).post(() -> {
                        mAdapter.setHighlightedValue(position + 1, selectedTextColor);
                        userInteractionEnabled = true;
                    });

            }
        }, USER_INTERACTION_THRESHOLD);
    }

    public void setHighLightColor(int highLightColor)
    {
        this.selectedTextColor = highLightColor;
    }

    private OnValueChangeListener onValueChangeListener = null;

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener)
    {
        this.onValueChangeListener = onValueChangeListener;
    }

    public void setPreHighLightColor(int preHighLightColor)
    {
        this.preSelectedTextColor = preHighLightColor;
    }

    public void setValues(List<String> values)
    {
        // Copies the input and pads it, e.g. [a, b] becomes ["", a, b, ""], putting a at adapter
        // position 1, reported as value 0.
        List<String> adjustedList = new ArrayList<>(values);
        adjustedList.add(0, BLANK_VALUE);
        adjustedList.add(BLANK_VALUE);
        mAdapter = new WheelValueAdapter(adjustedList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    public interface OnValueChangeListener
    {
        void onValueChanged(int newValue);
    }
}
