/*
 * Carries one text message in a public, mutable field.
 */
package nz.co.zenmeto.genie.event;

public class MessageEvent {
    public String message;

    public MessageEvent(String message)
    {
        this.message = message;
    }
}
