/*
 * Event holding a frame number as a long plus an isAnimatedValue flag, both as public fields.
 */
package nz.co.zenmeto.genie.event;

public class CurrentFrameChangedEvent {
    public long currentFrame;
    public boolean isAnimatedValue;

    public CurrentFrameChangedEvent(long currentFrame, boolean isAnimatedValue) {
        this.currentFrame = currentFrame;
        this.isAnimatedValue = isAnimatedValue;
    }
}
