/*
 * Keeps the latest focus-type state and reports it to listeners. dispatchState saves newState into
 * the inherited state and turns a null event into one stamped with System.currentTimeMillis(). It
 * then posts a Runnable through MainHandler that calls, on each FloatCacheListener, the callback
 * named after the state: onCreated, onAttached, onFocused, onVisibled, onInvisibled, onDetached or
 * onEnd.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.FloatCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.FloatRecord;
import com.lorradex.key.FloatKey;

@ClassMeta(value = {0, 1, 280, 38})
public class FocusEventDispatcher extends CacheEntry<FloatKey, FloatRecord> {

    // The constructor only builds the FloatRecord from group and name; it sets neither state nor
    // listeners.
    public FocusEventDispatcher(String group, String name) {
        record = new FloatRecord(group, name);
    }

    @Override
    public void dispatchState(final FloatKey newState, CacheEvent event) {
        state = newState;

        // The event is created at dispatch time, so its timestamp marks the dispatchState call
        // rather than the moment listeners run.
        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    // A listener that does not implement FloatCacheListener is passed over without
                    // any call.
                    if (listener instanceof FloatCacheListener) {
                        switch (newState) {
                            case CREATED:
                                ((FloatCacheListener) listener).onCreated(getContext(), resolved);
                                break;
                            case ATTACHED:
                                ((FloatCacheListener) listener).onAttached(getContext(), resolved);
                                break;
                            case FOCUSED:
                                ((FloatCacheListener) listener).onFocused(getContext(), resolved);
                                break;
                            case VISIBLED:
                                ((FloatCacheListener) listener).onVisibled(getContext(), resolved);
                                break;
                            // Every case ends in break, so each listener gets at most one callback
                            // per dispatch.
                            case INVISIBLED:
                                ((FloatCacheListener) listener).onInvisibled(getContext(), resolved);
                                break;
                            case DETACHED:
                                ((FloatCacheListener) listener).onDetached(getContext(), resolved);
                                break;
                            case END:
                                ((FloatCacheListener) listener).onEnd(getContext(), resolved);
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
