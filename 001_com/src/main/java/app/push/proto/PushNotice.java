/*
 * A notice with a title, a description and an optional ExtraData sub-message, encoded as fields 1
 * to 3 through CodedOutputSink and read back through CodedInputSource. Setters raise the has flags
 * that decide which fields are sized and written. parseFrom builds a new notice from a byte array
 * through the same mergeFrom tag switch.
 */
package app.push.proto;

import java.io.IOException;

public final class PushNotice extends MessageBase {
    /**
     * Holds the byte count from the last computeSerializedSize call, and -1 means it has not been
     * computed. Setters leave it unchanged.
     */
    public int cachedSize = -1;
    public String title = "";
    public boolean hasTitle;

    public boolean hasTitle() {
        return hasTitle;
    }

    public String getTitle() {
        return title;
    }

    public PushNotice setTitle(String value) {
        hasTitle = true;
        title = value;
        return this;
    }

    public String description = "";
    public boolean hasDescription;

    public boolean hasDescription() {
        return hasDescription;
    }

    public String getDescription() {
        return description;
    }

    public PushNotice setDescription(String value) {
        hasDescription = true;
        description = value;
        return this;
    }

    public ExtraData extra = null;
    public boolean hasExtra;

    public boolean hasExtra() {
        return hasExtra;
    }

    public ExtraData getExtra() {
        return extra;
    }

    public PushNotice setExtra(ExtraData value) {
        // getClass throws NullPointerException for null before hasExtra is set, so a null extra
        // leaves the notice unchanged.
        value.getClass();
        hasExtra = true;
        extra = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputSink output)
            throws IOException {
        if (hasTitle()) {
            output.writeString(1, getTitle());
        }
        if (hasDescription()) {
            output.writeString(2, getDescription());
        }
        if (hasExtra()) {
            output.writeMessage(3, getExtra());
        }
    }

    @Override
    public int getSerializedSize() {
        // The first call caches the size, and later calls return that cache even after setters
        // have run.
        if (cachedSize < 0) {
            computeSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasTitle()) {
            size += CodedOutputSink.computeStringSize(1, getTitle());
        }
        if (hasDescription()) {
            size += CodedOutputSink.computeStringSize(2, getDescription());
        }
        if (hasExtra()) {
            size += CodedOutputSink.computeMessageSize(3, getExtra());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public PushNotice mergeFrom(CodedInputSource input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // 10, 18 and 26 are fields 1, 2 and 3, each with wire type 2 (for example 3<<3 | 2 =
            // 26). Tag 0 ends parsing and a repeated field overwrites its earlier value.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setTitle(input.readString());
                    break;
                case 18:
                    setDescription(input.readString());
                    break;
                // Each occurrence parses into a new ExtraData that replaces the previous one.
                case 26: {
                    ExtraData value = new ExtraData();
                    input.readMessage(value);
                    setExtra(value);
                    break;
                }
                default: {
                    // Unrecognised tags go to parseUnknownField. A false result stops parsing with
                    // the fields read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static PushNotice parseFrom(byte[] data)
            throws MessageParseException {
        return (PushNotice) new PushNotice().mergeFromBytes(data);
    }
}
