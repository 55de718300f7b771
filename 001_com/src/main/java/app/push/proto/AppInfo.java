/*
 * A message with three strings, appId, appKey and appSecret, that writes itself, sizes itself and
 * parses itself through CodedOutputSink and CodedInputSource. Each field has a has flag that its
 * setter raises. Only flagged fields are sized and written, in field-number order, and parsing
 * calls the same setters, so a parsed field counts as present even when its value is empty.
 */
package app.push.proto;

import java.io.IOException;

public final class AppInfo extends MessageBase {
    /**
     * Holds the byte count from the last computeSerializedSize call, and -1 means no count has
     * been computed yet. Setters leave it unchanged.
     */
    public int cachedSize = -1;
    public String appId = "";
    public boolean hasAppId;

    public boolean hasAppId() {
        return hasAppId;
    }

    public String getAppId() {
        return appId;
    }

    public AppInfo setAppId(String value) {
        hasAppId = true;
        appId = value;
        return this;
    }

    public String appKey = "";
    public boolean hasAppKey;

    public boolean hasAppKey() {
        return hasAppKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public AppInfo setAppKey(String value) {
        hasAppKey = true;
        appKey = value;
        return this;
    }

    public String appSecret = "";
    public boolean hasAppSecret;

    public boolean hasAppSecret() {
        return hasAppSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public AppInfo setAppSecret(String value) {
        hasAppSecret = true;
        appSecret = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputSink output)
            throws IOException {
        if (hasAppId()) {
            output.writeString(1, getAppId());
        }
        if (hasAppKey()) {
            output.writeString(2, getAppKey());
        }
        if (hasAppSecret()) {
            output.writeString(3, getAppSecret());
        }
    }

    @Override
    public int getSerializedSize() {
        // Only the first call computes the size. After that the cached count is returned even if a
        // setter has run since, so only a direct computeSerializedSize call refreshes it.
        if (cachedSize < 0) {
            computeSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasAppId()) {
            size += CodedOutputSink.computeStringSize(1, getAppId());
        }
        if (hasAppKey()) {
            size += CodedOutputSink.computeStringSize(2, getAppKey());
        }
        if (hasAppSecret()) {
            size += CodedOutputSink.computeStringSize(3, getAppSecret());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public AppInfo mergeFrom(CodedInputSource input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left three bits, OR'd with the wire type. So 10,
            // 18 and 26 are fields 1, 2 and 3 with wire type 2. Tag 0 ends parsing, and a repeated
            // field overwrites its earlier value.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setAppId(input.readString());
                    break;
                case 18:
                    setAppKey(input.readString());
                    break;
                case 26:
                    setAppSecret(input.readString());
                    break;
                default: {
                    // Any other tag goes to parseUnknownField. A false result stops parsing and
                    // returns what was read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a new instance and fills it from data with mergeFromBytes.
     */
    public static AppInfo parseFrom(byte[] data)
            throws MessageParseException {
        return (AppInfo) new AppInfo().mergeFromBytes(data);
    }
}
