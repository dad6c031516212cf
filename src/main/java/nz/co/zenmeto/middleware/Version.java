/*
 * Value object for a version made of a major and a minor number. Each is a signed 16-bit short,
 * fixed at construction and read through getters or package-level field access.
 */
package nz.co.zenmeto.middleware;

public final class Version {
    /**
     * Construct a Version.
     */
    public Version(
            short _MajorVersion,
            short _MinorVersion) {
        this._MajorVersion = _MajorVersion;
        this._MinorVersion = _MinorVersion;
    }

    final short _MajorVersion;

    public short getMajorVersion() { return _MajorVersion; }

    final short _MinorVersion;

    public short getMinorVersion() { return _MinorVersion; }

    @Override
    public String toString() {
        return "Version{" +
                "_MajorVersion=" + _MajorVersion +
                ",_MinorVersion=" + _MinorVersion +
                "}";
    }
}
