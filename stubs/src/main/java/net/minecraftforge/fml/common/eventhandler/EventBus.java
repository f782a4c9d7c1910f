// Part of the Minecraft/Forge stand-in: subscribes @SubscribeEvent methods and posts events to them.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byEventClass = new HashMap<>();

    /** A Class subscribes the static handler methods it declares, any other object its non-static ones; a repeat does nothing. */
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method method : cls.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != statics || statics && method.getDeclaringClass() != cls) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            Class<?> filter = null;
            Type type = method.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(params[0]) && type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    filter = (Class<?>) arg;
                }
            }
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method, params[0], filter, sub));
        }
        listeners.sort(Comparator.comparing(l -> l.sub.priority()));
        byEventClass.clear();
    }

    /** Runs the matching handlers in priority order and returns true when the event ended canceled. */
    public boolean post(Event event) {
        List<Listener> matching = byEventClass.computeIfAbsent(event.getClass(), cls -> {
            List<Listener> list = new ArrayList<>();
            for (Listener l : listeners) {
                if (l.eventClass.isAssignableFrom(cls)) {
                    list.add(l);
                }
            }
            return list;
        });
        for (Listener l : matching) {
            if (l.filter != null && ((GenericEvent<?>) event).getGenericType() != l.filter) {
                continue;
            }
            if (event.isCanceled() && !l.sub.receiveCanceled()) {
                continue;
            }
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventClass;
        final Class<?> filter;
        final SubscribeEvent sub;

        Listener(Object target, Method method, Class<?> eventClass, Class<?> filter, SubscribeEvent sub) {
            this.target = target;
            this.method = method;
            this.eventClass = eventClass;
            this.filter = filter;
            this.sub = sub;
        }
    }
}
