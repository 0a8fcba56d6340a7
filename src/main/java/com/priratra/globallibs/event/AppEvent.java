/*
 * Process-wide event bus. Listeners are registered per int type under the instance lock, and send
 * delivers an optional argument to each listener of that type on the main thread. Calls from other
 * threads are re-posted to the main looper. Delivery iterates a copy, so callbacks may add or
 * remove listeners during a send.
 */
package com.priratra.globallibs.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** App-wide event bus keyed by an int type; callbacks run on the main thread. */
public class AppEvent {
    private static final AppEvent instance = new AppEvent();
    private final Map<Integer, List<AppEventCallback>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AppEvent getInstance() {
        return instance;
    }

    public synchronized void addListener(Integer type, AppEventCallback cb) {
        if (type == null || cb == null) return;
        List<AppEventCallback> l = listeners.get(type);
        if (l == null) listeners.put(type, l = new ArrayList<>());
        // A callback is registered at most once per type; adding it again does nothing.
        if (!l.contains(cb)) l.add(cb);
    }

    public synchronized void removeListener(Integer type, AppEventCallback cb) {
        List<AppEventCallback> l = listeners.get(type);
        if (l == null) return;
        l.remove(cb);
        // Empty lists are dropped, so send finds no entry for that type and returns.
        if (l.isEmpty()) listeners.remove(type);
    }

    public synchronized void removeListeners(Integer type) {
        listeners.remove(type);
    }

    public void send(int type) {
        send(type, null);
    }

    public void send(int type, Object arg) {
        // From another thread, the call is queued on the main looper and returns at once, without
        // waiting for delivery.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> send(type, arg));
            return;
        }
        List<AppEventCallback> copy;
        synchronized (this) {
            List<AppEventCallback> l = listeners.get(type);
            if (l == null) return;
            // The copy is taken under the lock and the callbacks run outside it, so a callback
            // that registers or sends doesn't disturb this loop.
            copy = new ArrayList<>(l);
        }
        for (AppEventCallback cb : copy) cb.onEvent(arg);
    }
}
