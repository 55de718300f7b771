/*
 * Records a new app state and notifies listeners. dispatchState stores the state in the inherited
 * state field and fills in a timestamped CacheEvent when none is given. It then posts a Runnable
 * through MainHandler that calls the matching IntegerCacheListener method for STARTED,
 * FOREGROUNDED, BACKGROUNDED or END.
 */
package com.lorradex.event;

import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.cache.CacheListener;
import com.lorradex.handler.MainHandler;
import com.lorradex.listener.IntegerCacheListener;
import com.lorradex.meta.ClassMeta;
import com.lorradex.record.IntegerRecord;
import com.lorradex.key.IntegerKey;

@ClassMeta(value = {0, 1, 280, 83})
public class AppStateDispatcher extends CacheEntry<IntegerKey, IntegerRecord> {

    // group and name go only into the IntegerRecord assigned to the inherited record field.
    public AppStateDispatcher(String group, String name) {
        record = new IntegerRecord(group, name);
    }

    @Override
    public void dispatchState(final IntegerKey newState, CacheEvent event) {
        state = newState;

        // A null event becomes a CacheEvent built from System.currentTimeMillis() at dispatch
        // time, not when listeners run.
        event = (event == null) ? (new CacheEvent(System.currentTimeMillis())) : event;
        // The anonymous Runnable may capture only effectively final locals, and event is
        // reassigned above, so the Runnable reads this copy.
        final CacheEvent resolved = event;

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    if (listener instanceof IntegerCacheListener) {
                        switch (newState) {
                            case STARTED:
                                ((IntegerCacheListener) listener).onStarted(getContext(), resolved);
                                break;
                            case FOREGROUNDED:
                                ((IntegerCacheListener) listener).onForegrounded(getContext(), resolved);
                                break;
                            case BACKGROUNDED:
                                ((IntegerCacheListener) listener).onBackgrounded(getContext(), resolved);
                                break;
                            case END:
                                ((IntegerCacheListener) listener).onEnd(getContext(), resolved);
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
