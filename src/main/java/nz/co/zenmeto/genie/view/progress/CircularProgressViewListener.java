package nz.co.zenmeto.genie.view.progress;

/**
 * Listener that is notified upon progress updates of the CircularProgressView
 */
public interface CircularProgressViewListener {
    /**
     * @param timerMode indicates whether the primary mode is timer or not
     */
    void onModeChanged(boolean timerMode);

    void onAnimationReset();

    void onProgressUpdateEnd(final float progressTimeSpan);

    void onProgressUpdate(final float progressTimeSpan);

}
