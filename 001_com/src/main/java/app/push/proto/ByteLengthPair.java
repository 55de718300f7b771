/*
 * Immutable pair of an element type and a count, returned by readSetBegin for set skipping.
 */
package app.push.proto;

/**
 * 长度与类型
 */
public final class ByteLengthPair {

    /**
     * 类型
     */
    public final byte type;

    /**
     * 大小
     */
    public final int size;

    public ByteLengthPair(byte type, int size) {
        this.type = type;
        this.size = size;
    }
}
