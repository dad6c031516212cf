package nz.co.zenmeto.genie.object;

/**
 * Common contract for grid items; getType tells the kinds apart.
 */
public interface GridItemInterface {

    enum TYPE {
        RECORDING,
        ICON,
        TUTORIAL,
        SETTING,
        WIZARD
    }

    String getName();

    String getDetail();

    TYPE getType();

    int getDrawableResource();

}
