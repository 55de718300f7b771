package com.evlarix.xbox.sdk.webview;

/**
 * The answer to one page call: {@link #setProgressData} sends an intermediate value and keeps
 * the call open; {@link #complete} sends the final value and closes it.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
