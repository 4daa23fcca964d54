package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ss.android.messagebus.matchpolicy.DefaultMatchPolicy;
import com.ss.android.messagebus.matchpolicy.MatchPolicy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. register() files each {@link Subscriber} method of an object under its
 * parameter's type; post() hands an event to every method whose type the match policy gives for
 * it (by default the event's class, its superclasses and interfaces), on the main thread: at once
 * when posted there, else through the main looper.
 */
public class MessageBus {
    private static final String TAG = "MessageBus";
    private static volatile MessageBus sInstance;

    private final Map<MessageType, List<Subscription>> mSubscriptions = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MatchPolicy mMatchPolicy = new DefaultMatchPolicy();

    public static MessageBus getInstance() {
        if (sInstance == null) {
            synchronized (MessageBus.class) {
                if (sInstance == null) {
                    sInstance = new MessageBus();
                }
            }
        }
        return sInstance;
    }

    public void setMatchPolicy(MatchPolicy policy) {
        if (policy != null) {
            mMatchPolicy = policy;
        }
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    MessageType type = new MessageType(method.getParameterTypes()[0]);
                    List<Subscription> list = mSubscriptions.get(type);
                    if (list == null) {
                        list = new ArrayList<>();
                        mSubscriptions.put(type, list);
                    }
                    Subscription subscription = new Subscription(subscriber, method);
                    if (!list.contains(subscription)) {
                        method.setAccessible(true);
                        list.add(subscription);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Iterator<List<Subscription>> it = mSubscriptions.values().iterator(); it.hasNext(); ) {
                List<Subscription> list = it.next();
                for (Iterator<Subscription> sit = list.iterator(); sit.hasNext(); ) {
                    if (sit.next().subscriber == subscriber) {
                        sit.remove();
                    }
                }
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (MessageType type : mMatchPolicy.findMatchMessageTypes(new MessageType(event.getClass()), event)) {
                List<Subscription> list = mSubscriptions.get(type);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        for (Subscription s : targets) {
            try {
                s.method.invoke(s.subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                Log.w(TAG, "subscriber failed", cause);
            } catch (IllegalAccessException e) {
                Log.w(TAG, "subscriber not reachable", e);
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Subscription && ((Subscription) o).subscriber == subscriber
                    && ((Subscription) o).method.equals(method);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(subscriber) * 31 + method.hashCode();
        }
    }
}
