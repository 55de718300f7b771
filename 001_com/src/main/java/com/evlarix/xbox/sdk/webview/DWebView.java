package com.evlarix.xbox.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView with the page bridge.
 * <p>
 * Page to native: the page calls {@code window[BRIDGE_NAME].call(method, args)}, where
 * {@code method} is {@code "<namespace>.<name>"} (the namespace an object was registered under
 * with {@link #addJavascriptObject}) and {@code args} is the JSON text
 * {@code {"data": <argument>, "callback": "<name of a page function>"}} (both keys optional).
 * The object's {@code @JavascriptInterface} method of that name runs with the argument
 * (JSONObject, JSONArray, String, Number, Boolean, or JSONObject.NULL when absent) and, when it
 * takes one, a {@link CompletionHandler}. With a callback, every answer is sent to the page as
 * {@code window[callback](value, done)} ({@code done} false for progress data; the function is
 * deleted after the final answer) and {@code call} returns {@code {"code":0}}. Without a callback,
 * {@code call} returns {@code {"code":0,"data":value}} with the method's return value or the final
 * answer given during the call. A failed call returns {@code {"code":-1,"msg":...}}.
 * <p>
 * Native to page: {@link #callHandler} runs {@code window[HANDLER_FUNCTION](name, argsArray)} and
 * hands its returned value to the {@link OnReturnValue}.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    /** The name the page reaches the bridge under. */
    public static final String BRIDGE_NAME = "_dwebview";

    /** The page function that receives native calls. */
    public static final String HANDLER_FUNCTION = "_dwebviewHandler";

    private final Map<String, Object> javascriptObjects = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        super.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Registers an object whose {@code @JavascriptInterface} methods the page calls as
     * {@code "<namespace>.<method>"}. A later object under the same namespace replaces the first.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the page handler {@code method} with {@code args}; may be called from any thread.
     */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        final String function = "window[" + JSONObject.quote(HANDLER_FUNCTION) + "]";
        final String script = function + "&&" + function + "(" + JSONObject.quote(method) + "," + array + ")";
        runOnMain(() -> evaluateJavascript(script, handler == null ? null : value -> {
            @SuppressWarnings("unchecked")
            T result = (T) fromJson(value);
            handler.onValue(result);
        }));
    }

    /**
     * The page's entry into the bridge (see the class comment).
     */
    @JavascriptInterface
    public String call(String method, String args) {
        JSONObject request;
        try {
            request = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            return failure("bad arguments: " + e.getMessage());
        }
        Object data = request.has("data") ? request.opt("data") : JSONObject.NULL;
        String callback = request.has("callback") ? request.optString("callback") : null;

        String namespace = "";
        String name = method == null ? "" : method;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        Object target = javascriptObjects.get(namespace);
        if (target == null) {
            return failure("no object under namespace \"" + namespace + "\"");
        }
        Method handlerMethod = findMethod(target.getClass(), name);
        if (handlerMethod == null) {
            return failure("no method \"" + name + "\" under namespace \"" + namespace + "\"");
        }

        PageAnswer answer = new PageAnswer(callback);
        Object returned;
        try {
            int count = handlerMethod.getParameterTypes().length;
            if (count == 2) {
                returned = handlerMethod.invoke(target, data, answer);
            } else if (count == 1) {
                returned = handlerMethod.invoke(target, data);
            } else {
                returned = handlerMethod.invoke(target);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            Log.e(TAG, "call " + method + " failed", cause);
            return failure(String.valueOf(cause));
        } catch (IllegalAccessException e) {
            return failure(String.valueOf(e));
        } finally {
            answer.inCall = false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            if (callback == null) {
                result.put("data", answer.done ? answer.value : returned);
            } else if (handlerMethod.getParameterTypes().length < 2) {
                answer.complete(returned);
            }
        } catch (JSONException e) {
            return failure(String.valueOf(e));
        }
        return result.toString();
    }

    /**
     * The {@code @JavascriptInterface} method named {@code name}: one taking (argument,
     * CompletionHandler) first, then one taking (argument), then one taking nothing.
     */
    private static Method findMethod(Class<?> clazz, String name) {
        Method single = null;
        Method none = null;
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2 && types[1] == CompletionHandler.class) {
                return method;
            } else if (types.length == 1) {
                single = method;
            } else if (types.length == 0) {
                none = method;
            }
        }
        return single != null ? single : none;
    }

    private static String failure(String msg) {
        try {
            return new JSONObject().put("code", -1).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** A value as JSON text for a script. */
    private static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL) {
            return value.toString();
        }
        if (value instanceof Boolean || value instanceof Number) {
            Object wrapped = JSONObject.wrap(value);
            return wrapped == null ? "null" : wrapped.toString();
        }
        return JSONObject.quote(String.valueOf(value));
    }

    /** The value of a script's JSON result: JSONObject, JSONArray, String, Number, Boolean or null. */
    private static Object fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    /** The handler given to one page call. */
    private class PageAnswer implements CompletionHandler<Object> {
        private final String callback;
        volatile boolean inCall = true;
        volatile boolean done = false;
        volatile Object value;

        PageAnswer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object answer, boolean last) {
            if (callback == null) {
                // No page function to call: only the final answer given during the call is kept,
                // for call() to return.
                if (last && inCall && !done) {
                    value = answer;
                    done = true;
                }
                return;
            }
            final String function = "window[" + JSONObject.quote(callback) + "]";
            final String script = function + "&&" + function + "(" + toJson(answer) + "," + last + ")"
                    + (last ? ";delete " + function : "");
            runOnMain(() -> evaluateJavascript(script, null));
        }
    }
}
