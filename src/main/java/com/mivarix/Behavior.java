package com.mivarix;

import android.view.View;

/**
 * Animates one view of a WelcomePageLayout page as the coordinator scrolls. Subclasses are named
 * in the page layout (view_behavior) and made through their public no-argument constructor.
 */
public abstract class Behavior {

    private WelcomeCoordinator coordinator;
    private View target;
    private WelcomePageLayout page;

    void setCoordinator(final WelcomeCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    void setTarget(final View target) {
        this.target = target;
    }

    void setPage(final WelcomePageLayout page) {
        this.page = page;
    }

    public View getTargetView() {
        return target;
    }

    /**
     * The view named by the target's destiny attribute, looked up on the target's own page first
     * and then on all pages. Null when there is none.
     */
    public View getDestinyView() {
        final int anchorId = ((WelcomePageLayout.WelcomePageLayoutParams) target.getLayoutParams()).getAnchorId();
        if (anchorId == View.NO_ID) {
            return null;
        }
        final View destiny = page.findViewById(anchorId);
        return destiny != null ? destiny : coordinator.findViewById(anchorId);
    }

    /**
     * Called once the pages are laid out, so view positions are known.
     */
    protected abstract void onCreate(WelcomeCoordinator coordinator);

    /**
     * @param playtimeSeconds scroll position in pages: 0 on the first page, 1.5 halfway between the
     *                        second and third
     * @param playtimeDeltaSeconds change since the previous call
     */
    protected abstract void onPlaytimeChange(WelcomeCoordinator coordinator, float playtimeSeconds, float playtimeDeltaSeconds);
}
