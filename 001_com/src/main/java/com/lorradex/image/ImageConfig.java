/*
 * Holds one lazily created, process-wide set of image collaborators: a cache, decoder, loader,
 * data provider and bitmap transformation, which setters store and getters return as they are.
 * init records the component provider and loader and then registers that provider's factories with
 * ComponentRegistry. registerHandlers and registerInterceptors each build a list with the built-in
 * entries first and any caller-supplied ones after, then register it.
 */
package com.lorradex.image;

import android.content.Context;

import com.lorradex.component.ComponentFactory;
import com.lorradex.component.ComponentProvider;
import com.lorradex.component.ComponentRegistry;
import com.lorradex.handler.DefaultHandlerProvider;
import com.lorradex.handler.DefaultInterceptorProvider;
import com.lorradex.handler.HandlerProvider;
import com.lorradex.handler.HandlerRegistry;
import com.lorradex.handler.InterceptorProvider;
import com.lorradex.handler.InterceptorRegistry;

import java.util.ArrayList;
import java.util.List;

@com.lorradex.meta.Marker(value = {0, 1, 801, 83})
public class ImageConfig {
    // Volatile is needed for the double-checked locking in getInstance, so a thread never sees a
    // partly constructed instance.
    public static volatile ImageConfig instance;
    public com.lorradex.cache.Cache cache;
    public com.lorradex.decode.Decoder decoder;
    public ImageLoader listener;
    public List<ComponentFactory> pending;
    public com.lorradex.data.DataProvider provider;
    public ComponentProvider source;
    public BitmapTransformation transformer;

    // Collects the factories supplied by the source and registers them.
    private void initTasks() {
        // The list is rebuilt on every call rather than appended to, so a second init registers
        // only the current source's factories.
        this.pending = new ArrayList();
        ComponentProvider componentProvider = this.source;
        // With no source, an empty list is still passed to ComponentRegistry.register.
        if (componentProvider != null) {
            this.pending.addAll(componentProvider.getFactories());
        }
        ComponentRegistry.register(this.pending);
    }

    public static ImageConfig getInstance() {
        // The unlocked check skips synchronization once the instance exists; the locked check
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ImageConfig.class) {
                if (instance == null) {
                    instance = new ImageConfig();
                }
            }
        }
        return instance;
    }

    // Private, so getInstance is the only way to obtain an instance.
    private ImageConfig() {
    }

    public com.lorradex.decode.Decoder getDecoder() {
        return this.decoder;
    }

    public ImageLoader getListener() {
        return this.listener;
    }

    public BitmapTransformation getTransformer() {
        return this.transformer;
    }

    public com.lorradex.cache.Cache getCache() {
        return this.cache;
    }

    public com.lorradex.data.DataProvider getProvider() {
        return this.provider;
    }

    // The source must be stored before initTasks runs, because initTasks reads this.source to
    // collect the factories.
    public void init(Context context, ComponentProvider componentProvider, ImageLoader imageLoader) {
        this.source = componentProvider;
        this.listener = imageLoader;
        initTasks();
    }

    public void setProvider(com.lorradex.data.DataProvider provider) {
        this.provider = provider;
    }

    public void registerHandlers(HandlerProvider handlerProvider) {
        DefaultHandlerProvider defaultProvider = new DefaultHandlerProvider();
        // Copying the defaults first puts custom handlers after them; a null provider registers
        // the defaults alone.
        ArrayList arrayList = new ArrayList(defaultProvider.getHandlers());
        if (handlerProvider != null) {
            arrayList.addAll(handlerProvider.getHandlers());
        }
        HandlerRegistry.register(arrayList);
    }

    public void registerInterceptors(InterceptorProvider interceptorProvider) {
        DefaultInterceptorProvider defaultProvider = new DefaultInterceptorProvider();
        // Same order as for handlers: defaults first, then any supplied interceptors, or the
        // defaults alone when the provider is null.
        ArrayList arrayList = new ArrayList(defaultProvider.getInterceptors());
        if (interceptorProvider != null) {
            arrayList.addAll(interceptorProvider.getInterceptors());
        }
        InterceptorRegistry.register(arrayList);
    }

    public void setDecoder(com.lorradex.decode.Decoder decoder) {
        this.decoder = decoder;
    }

    public void setCache(com.lorradex.cache.Cache cache) {
        this.cache = cache;
    }
}
