/*
 * Base toolbar: it inflates the layout chosen by getLayoutResource into itself and wires its back
 * area, right icon and optional OK button to one Listener. Each constructor calls init, so
 * subclass overrides of init and getLayoutResource run during construction, before the subclass's
 * own field initializers. Title text and logo exclude each other: setting one hides the other. The
 * right and battery icons follow setConnectionStateIcon and battery events from an Otto
 * subscriber, and canShowBatteryIcon lets subclasses keep the battery hidden.
 */
package nz.co.zenmeto.genie.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.otto.Subscribe;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.event.BatteryChangedEvent;
import nz.co.zenmeto.genie.network.DeviceConnectionManager;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.ImageUtils;

public class SyrpToolbar extends Toolbar {

    /**
     * Receives taps on the back area, the right icon and the OK button.
     */
    public interface Listener {
        void onLeftIconTapped();
        void onRightIconTapped();
        void onOkButtonTapped();
    }

    /**
     * While true, setConnectionStateIcon leaves the icons untouched.
     */
    private boolean usingCustomRightIcon = false;

    protected ImageView leftIcon;

    protected ImageView batteryIcon;

    protected ImageView rightIcon;
    protected TextView titleTextView;
    protected ImageView titleLogoView;
    private View leftIconSideLayout;

    protected View okButton;
    private Listener toolbarListener;

    public SyrpToolbar(Context context) {
        super(context);
        init();
    }

    public SyrpToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SyrpToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns the custom title view's text when the layout has one, which is where setTitle
     * writes.
     */
    @Override
    public CharSequence getTitle() {
        if (titleTextView != null) {
          return this.titleTextView.getText();
        }
        return super.getTitle();
    }

    public void hideLogo() {
        if (this.titleLogoView != null) {
            this.titleLogoView.setVisibility(GONE);
        }
    }

    public void hideOkIcon() {
        if (this.okButton != null) {
            this.okButton.setVisibility(GONE);
        }
    }

    public void hideRightIcon() {
        if (this.rightIcon != null) {
            rightIcon.setVisibility(GONE);
        }
    }

    public void hideTitleText() {
        if (this.titleTextView != null) {
            this.titleTextView.setVisibility(GONE);
        }
    }

    /**
     * Checked before the battery is shown on connection; subclasses return false to keep it
     * hidden.
     */
    protected boolean canShowBatteryIcon() {
        return true;
    }

    protected int getLayoutResource() {
        return R.layout.toolbar_layout;
    }

    /**
     * Runs from every constructor. The layout must contain the left icon area and the right icon,
     * which are used without null checks; the OK button, title and logo views may be absent.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);

        this.titleTextView = (TextView) this.findViewById(R.id.toolbar_title_text);
        this.titleLogoView = (ImageView) this.findViewById(R.id.toolbar_logo);
        this.okButton = this.findViewById(R.id.toolbar_ok_button);
        this.leftIconSideLayout = this.findViewById(R.id.toolbar_left_icon_layout);
        // Clicks anywhere on the left area, not just on the icon, go to onLeftIconTapped; with no
        // listener set, the tap does nothing.
        this.leftIconSideLayout.setOnClickListener(view -> {
            if (toolbarListener != null) {
                toolbarListener.onLeftIconTapped();
            }
        });

        this.rightIcon = (ImageView)this.findViewById(R.id.toolbar_right_icon);
        this.rightIcon.setOnClickListener(view -> {
            if (toolbarListener != null) {
                toolbarListener.onRightIconTapped();
            }
        });
        this.batteryIcon = (ImageView) this.findViewById(R.id.toolbar_battery_icon);
        this.leftIcon = (ImageView) this.findViewById(R.id.toolbar_left_icon);

        if (this.okButton != null) {
            this.okButton.setOnClickListener(view -> {
                if (toolbarListener != null) {
                    toolbarListener.onOkButtonTapped();
                }
            });
        }
    }

    /**
     * Otto delivers BatteryChangedEvent posts to this method by its parameter type once the
     * toolbar is registered with a bus. It changes the image but not the battery icon's
     * visibility.
     */
    @Subscribe
    public void onKeyFramesChangedEvent(BatteryChangedEvent batteryChangedEvent) {
        this.batteryIcon.setImageResource(ImageUtils.getBatteryLevelResource(batteryChangedEvent.batteryInfo));
    }

    public void setConnectionStateIcon(Constants.ConnectionState state) {
		// Any state not listed in the switch changes nothing.
		if (!usingCustomRightIcon) {
			switch (state) {
				case NOT_CONNECTED:
					if (batteryIcon != null) {
						batteryIcon.setVisibility(GONE);
					}
					rightIcon.setImageResource(R.drawable.connect_icon_state_list);
					break;
				case CONNECTED_CAMERA:
				case CONNECTED_CAMERA_AND_SYRP_DEVICE:
				case CONNECTED_SYRP_DEVICE:
				case CONNECTED_SYRP_DEVICE_RECORDING:
					// Connected states show the global battery icon only when canShowBatteryIcon
					// allows it; the right icon switches to its connected drawable either way.
					if (this.batteryIcon != null && canShowBatteryIcon()) {
						this.batteryIcon.setVisibility(VISIBLE);
						this.batteryIcon.setImageResource(DeviceConnectionManager.getInstance().getGlobalBatteryIcon());
					}
					rightIcon.setImageResource(R.drawable.connect_icon_connected_state_list);
					break;
			}
        }
    }

    @Override
    public void setLogo(int resId) {
        this.hideTitleText();
        if (this.titleLogoView != null) {
            this.titleLogoView.setImageResource(resId);
        }
        this.showLogo();
    }

    public void setRightIconResource(int iconResource) {
        this.rightIcon.setImageResource(iconResource);
    }

    public void setShowBackArrow(boolean showBackArrow) {
        // INVISIBLE keeps the arrow's layout space while it is hidden.
        this.leftIcon.setVisibility(showBackArrow ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        this.hideLogo();
        if (this.titleTextView != null) {
            this.titleTextView.setText(getResources().getString(resId).toUpperCase());
        }
        this.showTitleText();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.hideLogo();
        if (this.titleTextView != null) {
            this.titleTextView.setText(title);
        }
        this.showTitleText();
    }

    public void setToolbarListener(Listener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    public void showLogo() {
        if (this.titleLogoView != null) {
            this.titleLogoView.setVisibility(VISIBLE);
        }
    }

    public void showOkButton() {
        if (this.okButton != null) {
            this.okButton.setVisibility(VISIBLE);
        }
    }

    public void showRightIcon() {
        if (this.rightIcon != null) {
            this.rightIcon.setVisibility(VISIBLE);
        }
    }

    public void showTitleText() {
        if (this.titleTextView != null) {
            this.titleTextView.setVisibility(VISIBLE);
        }
    }
}
