/*
 * Holds an immutable version value made of major, minor and build numbers plus a Flavour. All
 * fields are final and set once in the constructor, and toString lists them in declaration order.
 */
package nz.co.zenmeto.middleware;

public final class FlavouredVersion {
    /**
     * Stored as a short, so each number is limited to -32768 to 32767.
     */
    final short _MajorVersion;
    final short _MinorVersion;
    final Flavour _FlavourVersion;
    final short _BuildVersion;

    public FlavouredVersion(
        short majorVersion,
        short minorVersion,
        Flavour flavourVersion,
        short buildVersion
    ) {
        this._MajorVersion = majorVersion;
        this._MinorVersion = minorVersion;
        this._FlavourVersion = flavourVersion;
        this._BuildVersion = buildVersion;
    }

    public short getBuildVersion() {
        return _BuildVersion;
    }

    public Flavour getFlavourVersion() {
        return _FlavourVersion;
    }

    public short getMajorVersion() {
        return _MajorVersion;
    }

    public short getMinorVersion() {
        return _MinorVersion;
    }

    @Override
    public String toString() {
        // For example, 1, 2, Beta, 5 prints
        // FlavouredVersion{_MajorVersion=1,_MinorVersion=2,_FlavourVersion=Beta,_BuildVersion=5},
        // and a null flavour prints as null.
        return "FlavouredVersion{" +
                "_MajorVersion=" + _MajorVersion +
                ",_MinorVersion=" + _MinorVersion +
                ",_FlavourVersion=" + _FlavourVersion +
                ",_BuildVersion=" + _BuildVersion +
                '}';
    }
}
