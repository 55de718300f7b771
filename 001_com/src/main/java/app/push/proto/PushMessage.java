/*
 * A fifteen-field message that writes itself, sizes itself and parses itself through
 * CodedOutputSink and CodedInputSource. Its fields are ids, strings, 32-bit integers, an ExtraData
 * sub-message and two ConnectionType byte fields. Every field pairs a value with a has flag that
 * its setter raises. writeTo and computeSerializedSize visit fields 1 to 15 in order and skip
 * unflagged ones, and mergeFrom maps each tag back to the matching setter. The field numbers and
 * encoders used in writeTo, computeSerializedSize and mergeFrom must stay in step for a message to
 * round-trip.
 */
package app.push.proto;

import java.io.IOException;

public final class PushMessage extends MessageBase {
    /**
     * Holds the byte count from the last computeSerializedSize call, and -1 means no count has
     * been computed yet. No setter resets it.
     */
    public int cachedSize = -1;

    /**
     * Each field keeps its default until its setter runs. An unset field is neither sized nor
     * written, while a field explicitly set to its default value still is.
     */
    public int sequence = 0;

    public boolean hasSequence;

    public boolean hasSequence() {
        return hasSequence;
    }

    public int getSequence() {
        return sequence;
    }

    public PushMessage setSequence(int value) {
        hasSequence = true;
        sequence = value;
        return this;
    }

    public String token = "";

    public boolean hasToken;

    public boolean hasToken() {
        return hasToken;
    }

    public String getToken() {
        return token;
    }

    public PushMessage setToken(String value) {
        hasToken = true;
        token = value;
        return this;
    }

    public String alias = "";

    public boolean hasAlias;

    public boolean hasAlias() {
        return hasAlias;
    }

    public String getAlias() {
        return alias;
    }

    public PushMessage setAlias(String value) {
        hasAlias = true;
        alias = value;
        return this;
    }

    public String regId = "";

    public boolean hasRegId;

    public boolean hasRegId() {
        return hasRegId;
    }

    public String getRegId() {
        return regId;
    }

    public PushMessage setRegId(String value) {
        hasRegId = true;
        regId = value;
        return this;
    }

    public int priority = 0;

    public boolean hasPriority;

    public boolean hasPriority() {
        return hasPriority;
    }

    public int getPriority() {
        return priority;
    }

    public PushMessage setPriority(int value) {
        hasPriority = true;
        priority = value;
        return this;
    }

    /**
     * This field has the same name as the local tag in mergeFrom, which hides it there. setTag
     * still assigns this field.
     */
    public String tag = "";

    public boolean hasTag;

    public boolean hasTag() {
        return hasTag;
    }

    public String getTag() {
        return tag;
    }

    public PushMessage setTag(String value) {
        hasTag = true;
        tag = value;
        return this;
    }

    public String host = "";

    public boolean hasHost;

    public boolean hasHost() {
        return hasHost;
    }

    public String getHost() {
        return host;
    }

    public PushMessage setHost(String value) {
        hasHost = true;
        host = value;
        return this;
    }

    public String content = "";

    public boolean hasContent;

    public boolean hasContent() {
        return hasContent;
    }

    public String getContent() {
        return content;
    }

    public PushMessage setContent(String value) {
        hasContent = true;
        content = value;
        return this;
    }

    /**
     * Stays null until setExtra or parsing supplies an ExtraData.
     */
    public ExtraData extra = null;

    public boolean hasExtra;

    public boolean hasExtra() {
        return hasExtra;
    }

    public ExtraData getExtra() {
        return extra;
    }

    public PushMessage setExtra(ExtraData value) {
        // getClass throws NullPointerException on a null value before the flag is set, so a null
        // extra leaves the message unchanged.
        value.getClass();
        hasExtra = true;
        extra = value;
        return this;
    }

    public int errorCode = 0;

    public boolean hasErrorCode;

    public boolean hasErrorCode() {
        return hasErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public PushMessage setErrorCode(int value) {
        hasErrorCode = true;
        errorCode = value;
        return this;
    }

    /**
     * Goes to writeBytes and computeBytesSize as field 11 and comes back through readBytes on tag
     * 90, which is 11<<3 | 2. EMPTY is the default while unset.
     */
    public ConnectionType level = ConnectionType.EMPTY;

    public boolean hasLevel;

    public boolean hasLevel() {
        return hasLevel;
    }

    public ConnectionType getLevel() {
        return level;
    }

    public PushMessage setLevel(ConnectionType value) {
        hasLevel = true;
        level = value;
        return this;
    }

    /**
     * Uses the same encoding as level, but as field 12, which is tag 98.
     */
    public ConnectionType netType = ConnectionType.EMPTY;

    public boolean hasNetType;

    public boolean hasNetType() {
        return hasNetType;
    }

    public ConnectionType getNetType() {
        return netType;
    }

    public PushMessage setNetType(ConnectionType value) {
        hasNetType = true;
        netType = value;
        return this;
    }

    public int ttl = 0;

    public boolean hasTtl;

    public boolean hasTtl() {
        return hasTtl;
    }

    public int getTtl() {
        return ttl;
    }

    public PushMessage setTtl(int value) {
        hasTtl = true;
        ttl = value;
        return this;
    }

    public int timeout = 0;

    public boolean hasTimeout;

    public boolean hasTimeout() {
        return hasTimeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public PushMessage setTimeout(int value) {
        hasTimeout = true;
        timeout = value;
        return this;
    }

    public int retryCount = 0;

    public boolean hasRetryCount;

    public boolean hasRetryCount() {
        return hasRetryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public PushMessage setRetryCount(int value) {
        hasRetryCount = true;
        retryCount = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputSink output)
            throws IOException {
        // sequence uses the unsigned 32-bit writer. priority, errorCode, ttl, timeout and
        // retryCount use the signed one, and mergeFrom reads each field with the matching reader
        // so values come back unchanged.
        if (hasSequence()) {
            output.writeUInt32(1, getSequence());
        }
        if (hasToken()) {
            output.writeString(2, getToken());
        }
        if (hasAlias()) {
            output.writeString(3, getAlias());
        }
        if (hasRegId()) {
            output.writeString(4, getRegId());
        }
        if (hasPriority()) {
            output.writeInt32(5, getPriority());
        }
        if (hasTag()) {
            output.writeString(6, getTag());
        }
        if (hasHost()) {
            output.writeString(7, getHost());
        }
        if (hasContent()) {
            output.writeString(8, getContent());
        }
        if (hasExtra()) {
            output.writeMessage(9, getExtra());
        }
        if (hasErrorCode()) {
            output.writeInt32(10, getErrorCode());
        }
        if (hasLevel()) {
            output.writeBytes(11, getLevel());
        }
        if (hasNetType()) {
            output.writeBytes(12, getNetType());
        }
        if (hasTtl()) {
            output.writeInt32(13, getTtl());
        }
        if (hasTimeout()) {
            output.writeInt32(14, getTimeout());
        }
        if (hasRetryCount()) {
            output.writeInt32(15, getRetryCount());
        }
    }

    @Override
    public int getSerializedSize() {
        // Only the first call computes the size. Later calls return the cached count even after
        // setters have changed fields, so only a direct computeSerializedSize call picks those
        // changes up.
        if (cachedSize < 0) {
            computeSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        // Mirrors writeTo field by field, with the same field numbers and size helpers, so the
        // total matches the bytes writeTo emits.
        if (hasSequence()) {
            size += CodedOutputSink.computeUInt32Size(1, getSequence());
        }
        if (hasToken()) {
            size += CodedOutputSink.computeStringSize(2, getToken());
        }
        if (hasAlias()) {
            size += CodedOutputSink.computeStringSize(3, getAlias());
        }
        if (hasRegId()) {
            size += CodedOutputSink.computeStringSize(4, getRegId());
        }
        if (hasPriority()) {
            size += CodedOutputSink.computeInt32Size(5, getPriority());
        }
        if (hasTag()) {
            size += CodedOutputSink.computeStringSize(6, getTag());
        }
        if (hasHost()) {
            size += CodedOutputSink.computeStringSize(7, getHost());
        }
        if (hasContent()) {
            size += CodedOutputSink.computeStringSize(8, getContent());
        }
        if (hasExtra()) {
            size += CodedOutputSink.computeMessageSize(9, getExtra());
        }
        if (hasErrorCode()) {
            size += CodedOutputSink.computeInt32Size(10, getErrorCode());
        }
        if (hasLevel()) {
            size += CodedOutputSink.computeBytesSize(11, getLevel());
        }
        if (hasNetType()) {
            size += CodedOutputSink.computeBytesSize(12, getNetType());
        }
        if (hasTtl()) {
            size += CodedOutputSink.computeInt32Size(13, getTtl());
        }
        if (hasTimeout()) {
            size += CodedOutputSink.computeInt32Size(14, getTimeout());
        }
        if (hasRetryCount()) {
            size += CodedOutputSink.computeInt32Size(15, getRetryCount());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public PushMessage mergeFrom(CodedInputSource input)
            throws IOException {
        while (true) {
            // Tag is field number << 3 | wire type. So 8 is field 1 as a varint (wire type 0), 18
            // is field 2 length-delimited (wire type 2), 74 is field 9 (72 + 2) and 120 is field
            // 15 (120 + 0).
            int tag = input.readTag();
            // The switch compares the whole tag, so a known field number arriving with a different
            // wire type goes to the default branch and not to its setter.
            switch (tag) {
                // Tag 0 ends the loop and returns the message built so far.
                case 0:
                    return this;
                case 8:
                    // A repeated tag calls its setter again, so the last occurrence wins.
                    setSequence(input.readUInt32());
                    break;
                case 18:
                    setToken(input.readString());
                    break;
                case 26:
                    setAlias(input.readString());
                    break;
                case 34:
                    setRegId(input.readString());
                    break;
                case 40:
                    setPriority(input.readInt32());
                    break;
                case 50:
                    setTag(input.readString());
                    break;
                case 58:
                    setHost(input.readString());
                    break;
                case 66:
                    setContent(input.readString());
                    break;
                // Each occurrence parses into a fresh ExtraData and replaces any earlier one; it
                // is not merged into the earlier value.
                case 74: {
                    ExtraData value = new ExtraData();
                    input.readMessage(value);
                    setExtra(value);
                    break;
                }
                case 80:
                    setErrorCode(input.readInt32());
                    break;
                case 90:
                    setLevel(input.readBytes());
                    break;
                case 98:
                    setNetType(input.readBytes());
                    break;
                case 104:
                    setTtl(input.readInt32());
                    break;
                case 112:
                    setTimeout(input.readInt32());
                    break;
                case 120:
                    setRetryCount(input.readInt32());
                    break;
                default: {
                    // Any other tag goes to parseUnknownField. A false result stops parsing and
                    // returns the fields read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
