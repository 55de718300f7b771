/*
 * Closes a possibly null Closeable and discards checked exceptions thrown by close.
 */
package com.lorradex.common;

import com.lorradex.meta.Metadata;

import java.io.Closeable;

/**
 * IO 工具类，用来静默关闭 Closeable（运行时异常仍会抛出）
 */
@Metadata(value = {0, 1, 759, 20})
public class IoUtils {
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (RuntimeException ex) {
                // This clause comes first so unchecked failures propagate instead of falling into
                // the Exception clause.
                throw ex;
            } catch (Exception ignored) {
            }
        }
    }
}
