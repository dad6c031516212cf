/*
 * Emulates an unsigned 8-bit char: every setter, mutator and plain getter masks its result with
 * 255, so values wrap modulo 256, while the AsShort getters mask to 16 bits instead.
 */
package nz.co.zenmeto.genie.utils.bluetooth;

public class CChar {

    private static final int CHAR_MAX = 255;
    int mValue;

    public CChar(int value) {
        mValue = value & CHAR_MAX;
    }

    public CChar(CChar copy) {
        this.mValue = copy.getValue();
    }

    public void bitwiseShiftLeft(int count) {
        // Shifting 200 left by 1 gives 400, which the mask turns into 144;
        // getBitwiseShiftLeftAsShort(1) would return 400.
        mValue = (mValue << count) & CHAR_MAX;
    }

    public void bitwiseShiftRight(int count) {
        mValue = (mValue >> count) & CHAR_MAX;
    }

    public void bitwiseXor(int value) {
        mValue = (value ^ mValue) & CHAR_MAX;
    }

    public int getBitwiseShiftLeft(int count) {
        return (mValue << count) & CHAR_MAX;
    }

    public int getBitwiseShiftLeftAsShort(int count) {
        return (mValue << count) & 0xffff;
    }

    public int getBitwiseShiftRightAsShort(int count) {
        return (mValue >> count) & 0xffff;
    }

    public int getBitwiseShiftRight(int count) {
        return (mValue >> count) & CHAR_MAX;
    }

    public int getBitwiseXor(int value) {
        return (value ^ mValue) & CHAR_MAX;
    }

    public void add(CChar value) {
        // Addition wraps, so 200 plus 100 stores 44.
        mValue = (mValue + value.getValue()) & CHAR_MAX;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value & CHAR_MAX;
    }
}
