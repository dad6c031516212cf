/*
 * Event carrying a UiEditorType value, stored by reference in a public field for subscribers.
 */
package nz.co.zenmeto.genie.event;

import nz.co.zenmeto.middleware.UiEditorType;

public class UiEditorTypeChangedEvent {
    public UiEditorType uiEditorType;

    public UiEditorTypeChangedEvent(UiEditorType uiEditorType) {
        this.uiEditorType = uiEditorType;
    }
}
