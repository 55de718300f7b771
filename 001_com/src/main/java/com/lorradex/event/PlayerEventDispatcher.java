/*
 * Sets the player state and announces it. dispatchState writes newState to the inherited state,
 * turns a null event into a CacheEvent stamped with the current time in milliseconds, and posts a
 * Runnable via MainHandler. The Runnable iterates the inherited listeners. For each
 * DoubleCacheListener it calls the callback for one of ten states, from onCreated and
 * onInitialized through onPlayed, onBuffered, onPaused, onStopped and onCompleted to onEnd.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.DoubleCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.DoubleRecord;
import com.lorradex.key.DoubleKey;

@ClassMeta(value = {0, 1, 280, 27})
public class PlayerEventDispatcher extends CacheEntry<DoubleKey, DoubleRecord> {

    // Only the DoubleRecord is built here; the constructor sets no state or listener.
    public PlayerEventDispatcher(String group, String name) {
        record = new DoubleRecord(group, name);
    }

    @Override
    public void dispatchState(final DoubleKey newState, CacheEvent event) {
        // The assignment happens before posting, so the stored state already holds newState even
        // if the notification has not run yet.
        state = newState;

        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // event is reassigned just above and so is not effectively final; the anonymous class
        // needs this final copy.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    // Listeners of other types are skipped. The loop reads listeners when run
                    // executes, not when dispatchState was called.
                    if (listener instanceof DoubleCacheListener) {
                        switch (newState) {
                            case CREATED:
                                ((DoubleCacheListener) listener).onCreated(getContext(), resolved);
                                break;
                            case INITIALIZED:
                                ((DoubleCacheListener) listener).onInitialized(getContext(), resolved);
                                break;
                            case STARTED:
                                ((DoubleCacheListener) listener).onStarted(getContext(), resolved);
                                break;
                            case PREPARED:
                                ((DoubleCacheListener) listener).onPrepared(getContext(), resolved);
                                break;
                            case PLAYED:
                                ((DoubleCacheListener) listener).onPlayed(getContext(), resolved);
                                break;
                            case BUFFERED:
                                ((DoubleCacheListener) listener).onBuffered(getContext(), resolved);
                                break;
                            case PAUSED:
                                ((DoubleCacheListener) listener).onPaused(getContext(), resolved);
                                break;
                            case STOPPED:
                                ((DoubleCacheListener) listener).onStopped(getContext(), resolved);
                                break;
                            case COMPLETED:
                                ((DoubleCacheListener) listener).onCompleted(getContext(), resolved);
                                break;
                            case END:
                                ((DoubleCacheListener) listener).onEnd(getContext(), resolved);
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
