package nz.co.zenmeto.middleware;

/**
 * The current orientation of the user interface, which can be portrait, upside down portrait, and the two landscape options.
 */
public enum JobyUserInterfaceOrientation {
    /**
     * Four orientations of the user interface, each treated as a distinct value.
     */
    LandscapeWithTopOnLeft
,
    LandscapeWithTopOnRight
,
    Portrait
,
    PortraitUpsideDown
,}
