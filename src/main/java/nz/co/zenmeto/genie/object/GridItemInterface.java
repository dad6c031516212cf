package nz.co.zenmeto.genie.object;

/**
 * Common contract for grid items; getType tells the four kinds apart.
 */
public interface GridItemInterface {

    enum TYPE {
        RECORDING,
        ICON,
        TUTORIAL,
        SETTING
    }

    String getName();

    String getDetail();

    TYPE getType();

    int getDrawableResource();

}
