/*
 * Stores a request state and notifies listeners. dispatchState sets the inherited state and
 * supplies a timestamped CacheEvent when given null. It then posts a Runnable through MainHandler
 * that calls onStarted, onReqed, onReceived or onLoaded on each ByteCacheListener, according to
 * the state.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.ByteCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.ByteRecord;
import com.lorradex.key.ByteKey;

@ClassMeta(value = {0, 1, 280, 20})
public class RequestEventDispatcher extends CacheEntry<ByteKey, ByteRecord> {

    // group and name only feed the ByteRecord assigned to the inherited record field.
    public RequestEventDispatcher(String group, String name) {
        record = new ByteRecord(group, name);
    }

    @Override
    public void dispatchState(final ByteKey newState, CacheEvent event) {
        state = newState;

        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // The Runnable captures this copy in place of event, which is reassigned and so not
        // effectively final.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    if (listener instanceof ByteCacheListener) {
                        // Only these four constants have a case. Any other value reaches default
                        // and no callback runs, and a null newState throws NullPointerException
                        // here.
                        switch (newState) {
                            case STARTED:
                                ((ByteCacheListener) listener).onStarted(getContext(), resolved);
                                break;
                            case REQED:
                                ((ByteCacheListener) listener).onReqed(getContext(), resolved);
                                break;
                            case RECEIVED:
                                ((ByteCacheListener) listener).onReceived(getContext(), resolved);
                                break;
                            case LOADED:
                                ((ByteCacheListener) listener).onLoaded(getContext(), resolved);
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
