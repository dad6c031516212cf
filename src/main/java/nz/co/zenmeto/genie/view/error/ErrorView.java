/*
 * Compound view that inflates its error layout into itself and shows a title, a message and an
 * action button whose text, visibility and click handler are set by callers.
 */
package nz.co.zenmeto.genie.view.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;

public class ErrorView extends FrameLayout {

    private TextView titleTextView;
    private TextView messageTextView;
    private TextView actionButton;

    public ErrorView(Context context) {
        super(context);

        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor calls this, so the three child views are found before set or setAction can
     * be used.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_error_view ,this, true);

        titleTextView = findViewById(R.id.error_view_title);

        messageTextView = findViewById(R.id.error_view_message);

        actionButton = findViewById(R.id.error_view_ok_button);
    }

    /**
     * Both arguments are string resource ids, not literal text.
     */
    public void set(int title, int message) {
        titleTextView.setText(title);
        messageTextView.setText(message);
    }

    public void setAction(int action, OnClickListener onClickListener, boolean isActionButtonVisible) {
        // INVISIBLE hides the button but keeps its space in the layout.
        actionButton.setVisibility(isActionButtonVisible ? View.VISIBLE : View.INVISIBLE);
        // An action of 0 leaves the button's current text unchanged.
        if (action != 0) actionButton.setText(action);
        actionButton.setOnClickListener(onClickListener);
    }
}
