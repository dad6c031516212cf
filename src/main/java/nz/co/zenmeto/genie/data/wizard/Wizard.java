/*
 * Grid entry describing a setup wizard. It carries a display name, a drawable resource id and a
 * wizard kind. It reports itself as type WIZARD with an empty detail line to any grid that renders
 * GridItemInterface items.
 */
package nz.co.zenmeto.genie.data.wizard;

import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.GridItemInterface;

public class Wizard implements GridItemInterface {

    private final String name;
    private int drawableResource;

    public enum WizardType {
        OBJECT_TRACKING
    }

    private WizardType wizardType;

    public Wizard(final int name, final WizardType type, final int drawableResource) {
        // The string resource is resolved once, through the application singleton, so the name
        // stays in the language active at construction time.
        this.name = SyrpApplication.getInstance().getResources().getString(name);
        this.wizardType = type;
        this.drawableResource = drawableResource;
    }

    @Override
    public int getDrawableResource() {
        return drawableResource;
    }

    @Override
    public TYPE getType() {
        return TYPE.WIZARD;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDetail() {
        return "";
    }

}
