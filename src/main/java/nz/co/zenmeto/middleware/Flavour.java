package nz.co.zenmeto.middleware;

/** Release flavours a version can have */
public enum Flavour {
    /**
     * Ordered from Release to Development; ordinal() follows this order.
     */
    Release,
    ReleaseCandidate,
    Beta,
    Dirty,
    Development
}
