/*
 * Stores a new download-related state and passes it to listeners. dispatchState writes the
 * inherited state field and supplies a CacheEvent stamped with the current time in milliseconds
 * when the caller passes null. It then posts a Runnable via MainHandler. That Runnable walks the
 * inherited listeners and, for each BooleanCacheListener, calls the one callback that matches the
 * state, from onCreated through the market and download callbacks to onEnd.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.BooleanCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.BooleanRecord;
import com.lorradex.key.BooleanKey;

@ClassMeta(value = {0, 1, 280, 13})
public class DownloadEventDispatcher extends CacheEntry<BooleanKey, BooleanRecord> {

    public DownloadEventDispatcher(String group, String name) {
        record = new BooleanRecord(group, name);
    }

    @Override
    public void dispatchState(final BooleanKey newState, CacheEvent event) {
        // state is updated before the post, so code reading it afterwards sees the new value even
        // if the listeners have not been called yet.
        state = newState;

        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // Needed because event is reassigned above, and the anonymous class can capture only
        // effectively final variables.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The listeners collection is read when run executes, so its contents at that
                // moment decide who is notified. Listeners of any other type are skipped.
                for (CacheListener listener : listeners) {
                    if (listener instanceof BooleanCacheListener) {
                        // newState is captured as final. A null value throws NullPointerException
                        // here once a BooleanCacheListener is reached, and a constant with no case
                        // falls to default and calls nothing.
                        switch (newState) {
                            case CREATED:
                                ((BooleanCacheListener) listener).onCreated(getContext(), resolved);
                                break;
                            case STARTED:
                                ((BooleanCacheListener) listener).onStarted(getContext(), resolved);
                                break;
                            case MARKET_OPENED:
                                ((BooleanCacheListener) listener).onMarketOpened(getContext(), resolved);
                                break;
                            case MARKET_CLOSED:
                                ((BooleanCacheListener) listener).onMarketClosed(getContext(), resolved);
                                break;
                            case DOWNLOAD_STARTED:
                                ((BooleanCacheListener) listener).onDownloadStarted(getContext(), resolved);
                                break;
                            case DOWNLOAD_PAUSED:
                                ((BooleanCacheListener) listener).onDownloadPaused(getContext(), resolved);
                                break;
                            case DOWNLOAD_FAILED:
                                ((BooleanCacheListener) listener).onDownloadFailed(getContext(), resolved);
                                break;
                            case DOWNLOAD_CANCELED:
                                ((BooleanCacheListener) listener).onDownloadCanceled(getContext(), resolved);
                                break;
                            case DOWNLOAD_FINISHED:
                                ((BooleanCacheListener) listener).onDownloadFinished(getContext(), resolved);
                                break;
                            case END:
                                ((BooleanCacheListener) listener).onEnd(getContext(), resolved);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }
}
