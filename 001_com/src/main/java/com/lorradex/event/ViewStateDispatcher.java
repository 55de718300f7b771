/*
 * Holds the view's latest state and passes it on. dispatchState writes newState to the inherited
 * state, replaces a null event with one timestamped by System.currentTimeMillis(), and posts a
 * Runnable through MainHandler. On each CharCacheListener among the inherited listeners, that
 * Runnable calls the callback for the state: onCreated, onStarted, onShowed, onVisibled,
 * onInvisibled, onClicked or onEnd.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.CharCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.CharRecord;
import com.lorradex.key.CharKey;

@ClassMeta(value = {0, 1, 280, 59})
public class ViewStateDispatcher extends CacheEntry<CharKey, CharRecord> {

    public ViewStateDispatcher(String group, String name) {
        record = new CharRecord(group, name);
    }

    @Override
    public void dispatchState(final CharKey newState, CacheEvent event) {
        // Set before the post, so the stored state changes even when no listener is registered.
        state = newState;

        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // A final alias is required because the anonymous Runnable cannot capture the reassigned
        // event parameter.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    // Listeners of any other type get no call for this state.
                    if (listener instanceof CharCacheListener) {
                        // Each case breaks, so at most one callback runs per listener; constants
                        // not listed fall to default.
                        switch (newState) {
                            case CREATED:
                                ((CharCacheListener) listener).onCreated(getContext(), resolved);
                                break;
                            case STARTED:
                                ((CharCacheListener) listener).onStarted(getContext(), resolved);
                                break;
                            case SHOWED:
                                ((CharCacheListener) listener).onShowed(getContext(), resolved);
                                break;
                            case VISIBLED:
                                ((CharCacheListener) listener).onVisibled(getContext(), resolved);
                                break;
                            case INVISIBLED:
                                ((CharCacheListener) listener).onInvisibled(getContext(), resolved);
                                break;
                            case CLICKED:
                                ((CharCacheListener) listener).onClicked(getContext(), resolved);
                                break;
                            case END:
                                ((CharCacheListener) listener).onEnd(getContext(), resolved);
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
