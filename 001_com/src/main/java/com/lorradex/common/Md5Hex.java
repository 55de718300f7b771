/*
 * Produces lowercase hexadecimal strings for arbitrary byte ranges and for the MD5 digest of a
 * string's UTF-8 bytes; md5 hands the encoding to toHex.
 */
package com.lorradex.common;

import com.lorradex.meta.Metadata;

import java.security.MessageDigest;

/**
 * MD5 摘要及十六进制编码工具
 */
@Metadata(value = {0, 1, 759, 59})
public class Md5Hex {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String text) {
        try {
            // Null or empty text yields null instead of a 32-character hash, and so does any
            // exception from the digest or the encoding.
            if (text != null && text.length() != 0) {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(text.getBytes("UTF-8"));
                return toHex(instance.digest());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        return toHex(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        } else {
            char[] chars = new char[length * 2];
            int pos = 0;
            for (int index = 0; index < length; index++) {
                byte b = bytes[index + offset];
                int next = pos + 1;
                char[] digits = HEX_DIGITS;
                // Masking with 255 first stops a negative byte from sign-extending into a negative
                // index; byte -1 becomes 255, so both of its nibbles map to 'f'.
                chars[pos] = digits[(b & 255) >> 4];
                pos += 2;
                chars[next] = digits[b & 15];
            }
            return new String(chars, 0, pos);
        }
    }
}
