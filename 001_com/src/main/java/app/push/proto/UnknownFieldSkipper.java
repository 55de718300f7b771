/*
 * Reads and discards one value of a given type code from a ProtoReader, recursing into struct,
 * map, set and list containers so that the whole value is consumed. Each nesting level lowers a
 * depth budget, and a budget of zero or less throws ParseException2 before anything is read.
 */
package app.push.proto;

public abstract class UnknownFieldSkipper {
    public static void skipField(ProtoReader reader, byte type)
            throws ParseException2 {
        // Starts from maxSkipDepth, which at Integer.MAX_VALUE leaves nesting practically
        // unlimited.
        skipFieldDepth(reader, type, maxSkipDepth);
    }

    public static void skipFieldDepth(ProtoReader reader, byte type, int maxTypeCount)
            throws ParseException2 {

        // maxTypeCount 控制递归深度
        if (maxTypeCount <= 0)
            throw new ParseException2("Maximum skip depth exceeded");

        // With a budget of 2, a list of i32 values passes, since the list is skipped at 2 and its
        // items at 1. A list of structs that have fields throws, because those fields would be
        // skipped at 0. An unrecognised type code reads nothing.
        switch (type) {
            case 2:
                reader.readBool();
                break;

            case 3:
                reader.readByte();
                break;

            case 4:
                reader.readDouble();
                break;

            case 6:
                reader.readI16();
                break;

            case 8:
                reader.readI32();
                break;

            case 10:
                reader.readI64();
                break;

            case 11:
                reader.readString();
                break;

            case 12:
                reader.readStructBegin();
                while (true) {
                    // A field header of type 0 marks the end of the struct. Every other field is
                    // skipped one level deeper and then closed with readFieldEnd.
                    byte fieldType = reader.readFieldBegin().type;
                    if (fieldType == 0) {
                        reader.readStructEnd();
                        return;
                    }

                    skipFieldDepth(reader, fieldType, maxTypeCount - 1);
                    reader.readFieldEnd();
                }

            case 13: {
                ByteIntPair byteIntPair = reader.readMapBegin();
                // Each map entry skips a key and then a value, both one level deeper.
                for (int i = 0; i < byteIntPair.size; i++) {
                    skipFieldDepth(reader, byteIntPair.keyType, maxTypeCount - 1);
                    skipFieldDepth(reader, byteIntPair.valueType, maxTypeCount - 1);
                }
                reader.readMapEnd();
                break;
            }

            case 14: {
                ByteLengthPair byteLengthPair = reader.readSetBegin();
                for (int i = 0; i < byteLengthPair.size; i++)
                    skipFieldDepth(reader, byteLengthPair.type, maxTypeCount - 1);
                reader.readSetEnd();
                break;
            }

            case 15: {
                ByteTypeSizes typeSizes = reader.readListBegin();
                for (int i = 0; i < typeSizes.size; i++)
                    skipFieldDepth(reader, typeSizes.type, maxTypeCount - 1);
                reader.readListEnd();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Shared by every skipField call, so changing it affects all later skips.
     */
    public static int maxSkipDepth = Integer.MAX_VALUE;
}
