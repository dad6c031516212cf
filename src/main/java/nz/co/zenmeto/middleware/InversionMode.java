package nz.co.zenmeto.middleware;

/**
 * Whether a value is transformed (Inverted) or not (NotInverted).
 */
public enum InversionMode {
    /**
     * NotInverted comes first and so has ordinal 0.
     */
    NotInverted,
    Inverted
}
