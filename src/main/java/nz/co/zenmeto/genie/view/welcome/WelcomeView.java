/*
 * A LinearLayout that inflates its own content and forwards taps on a yes button and a no button
 * to one optional listener. Every constructor runs init, so the buttons are wired however the view
 * is created. setListener may be called before or after inflation, since each click reads the
 * field when the tap happens.
 */
package nz.co.zenmeto.genie.view.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import nz.co.zenmeto.genie.R;

public class WelcomeView extends LinearLayout {
    public interface WelcomeViewListener {
        void onConnectYesClicked();

        void onConnectNoClicked();
    }

    private WelcomeViewListener listener;

    public WelcomeView(final Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_welcome_screen, this, true);
        findViewById(R.id.welcome_view_yes).setOnClickListener(v -> {
            // The null check makes a tap before setListener, or after setListener(null), do
            // nothing instead of throwing.
            if (listener != null) {
                listener.onConnectYesClicked();
            }
        });
        findViewById(R.id.welcome_view_no).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConnectNoClicked();
            }
        });
    }

    public void setListener(final WelcomeViewListener listener) {
        this.listener = listener;
    }

    public WelcomeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelcomeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
