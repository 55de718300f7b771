/*
 * Tracks page states and tells listeners about them. dispatchState assigns newState to the
 * inherited state, replaces a null event with one timestamped by System.currentTimeMillis(), and
 * posts a Runnable through MainHandler. When the Runnable runs, it loops over the inherited
 * listeners and calls the single callback for the state on each LongCacheListener. The callbacks
 * run from onCreated through onLoaded, onRenderStarted, onRendered, onShowed and onClicked to
 * onEnd.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.LongCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.LongRecord;
import com.lorradex.key.LongKey;

@ClassMeta(value = {0, 1, 280, 45})
public class PageEventDispatcher extends CacheEntry<LongKey, LongRecord> {

    // group and name are passed straight to the LongRecord stored in the inherited record field.
    public PageEventDispatcher(String group, String name) {
        record = new LongRecord(group, name);
    }

    @Override
    public void dispatchState(final LongKey newState, CacheEvent event) {
        state = newState;

        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // The final copy lets the anonymous Runnable read the event, since event itself is
        // reassigned on the line before.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
            // Each listener receives the value getContext() returns at call time, together with
            // the same resolved event instance.
            for (CacheListener listener : listeners) {
                if (listener instanceof LongCacheListener) {
                    // A null newState throws NullPointerException here at the first
                    // LongCacheListener. Constants not listed reach default and call nothing.
                    switch (newState) {
                        case CREATED:
                            ((LongCacheListener) listener).onCreated(getContext(), resolved);
                            break;
                        case STARTED:
                            ((LongCacheListener) listener).onStarted(getContext(), resolved);
                            break;
                        case LOADED:
                            ((LongCacheListener) listener).onLoaded(getContext(), resolved);
                            break;
                        case RENDER_STARTED:
                            ((LongCacheListener) listener).onRenderStarted(getContext(), resolved);
                            break;
                        case RENDERED:
                            ((LongCacheListener) listener).onRendered(getContext(), resolved);
                            break;
                        case SHOWED:
                            ((LongCacheListener) listener).onShowed(getContext(), resolved);
                            break;
                        case CLICKED:
                            ((LongCacheListener) listener).onClicked(getContext(), resolved);
                            break;
                        case END:
                            ((LongCacheListener) listener).onEnd(getContext(), resolved);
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
