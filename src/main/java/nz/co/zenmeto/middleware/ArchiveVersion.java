/*
 * Immutable value holding four short version parts, set once in the constructor and read back
 * through the getters and toString.
 */
package nz.co.zenmeto.middleware;

/**
 * A version in the form "major.minor.flavour.build"
 */
@SuppressWarnings("WeakerAccess")
public final class ArchiveVersion {
    /*package*/ final short _MajorVersion;

    /*package*/ final short _MinorVersion;

    /*package*/ final short _Flavour;

    /*package*/ final short _Build;

    /**
     * Each part is a Java short, so only values from -32768 to 32767 fit, and no range check is
     * made.
     */
    @SuppressWarnings("WeakerAccess,unused")
    public ArchiveVersion(short majorVersion, short minorVersion, short flavour, short build) {
        this._MajorVersion = majorVersion;
        this._MinorVersion = minorVersion;
        this._Flavour = flavour;
        this._Build = build;
    }

    public short getBuild() {
        return _Build;
    }

    public short getFlavour() {
        return _Flavour;
    }

    public short getMajorVersion() {
        return _MajorVersion;
    }

    public short getMinorVersion() {
        return _MinorVersion;
    }

    @Override
    public String toString() {
        // Renders every field by its internal name; for example, parts 1, 2, 0, 15 give
        // ArchiveVersion{_MajorVersion=1,_MinorVersion=2,_Flavour=0,_Build=15}.
        return "ArchiveVersion{" +
                "_MajorVersion=" + _MajorVersion +
                ",_MinorVersion=" + _MinorVersion +
                ",_Flavour=" + _Flavour +
                ",_Build=" + _Build +
                "}";
    }
}
