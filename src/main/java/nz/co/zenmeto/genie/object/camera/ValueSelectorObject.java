/*
 * Wraps an arbitrary value as an adapter item whose display text is the value's string form,
 * except that negative integers show as two spaces.
 */
package nz.co.zenmeto.genie.object.camera;

public class ValueSelectorObject extends AdapterItem {

    private Object backingObject = null;

    public ValueSelectorObject(Object backingObject) {
        this.backingObject = backingObject;
    }

    @Override
    public String getDisplayName() {
        if (backingObject instanceof Integer) {
            if ((int) backingObject < 0) {
                return "  ";
            }
        }
        return String.valueOf(backingObject);
    }

    @Override
    public Type getType() {
        return null;
    }
}
