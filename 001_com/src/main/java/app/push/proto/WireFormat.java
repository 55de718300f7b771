/*
 * Packs a field number and a 3-bit wire type into one tag and splits it back apart. For example,
 * makeTag(3, 2) is 3<<3 | 2 = 26, while 26 & 7 gives 2 and 26 >>> 3 gives 3.
 */
package app.push.proto;

public abstract class WireFormat {
    public static int getTagWireType(final int tag) {
        return tag & 7;
    }

    public static int getTagFieldNumber(final int tag) {
        return tag >>> 3;
    }

    public static int makeTag(final int fieldNumber, final int wireType) {
        return (fieldNumber << 3) | wireType;
    }

    public static final int MESSAGE_SET_ITEM_TAG =
            makeTag(1, 3);
    public static final int MESSAGE_SET_ITEM_END_TAG =
            makeTag(1, 4);
    public static final int MESSAGE_SET_TYPE_ID_TAG =
            makeTag(2, 0);
    public static final int MESSAGE_SET_MESSAGE_TAG =
            makeTag(3, 2);
}
