// Stand-in for Forge's EventBus: registers @SubscribeEvent methods by reflection and posts events to them in priority order.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    /** One registered listener method, bound to its target (null for static methods). */
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final Type genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object target, Method method, Class<?> eventType, Type genericFilter, SubscribeEvent sub) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = sub.priority();
            this.receiveCanceled = sub.receiveCanceled();
        }

        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (genericFilter != null && event instanceof GenericEvent) {
                return genericFilter.equals(((GenericEvent<?>) event).getGenericType());
            }
            return true;
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<Object, List<Listener>> byTarget = new IdentityHashMap<Object, List<Listener>>();

    /**
     * A Class registers its public static @SubscribeEvent methods; any other object its public
     * instance ones. Registering the same target twice does nothing.
     */
    public synchronized void register(Object target) {
        if (byTarget.containsKey(target)) {
            return;
        }
        boolean isStatic = target instanceof Class;
        Class<?> clazz = isStatic ? (Class<?>) target : target.getClass();
        List<Listener> added = new ArrayList<Listener>();
        for (Method method : clazz.getMethods()) {
            if (isStatic != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            SubscribeEvent sub = findAnnotation(clazz, method);
            if (sub == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments.  Event handler methods must require a single argument.");
            }
            if (!Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but takes a argument that is not an Event "
                        + params[0]);
            }
            Type filter = null;
            if (GenericEvent.class.isAssignableFrom(params[0])) {
                Type generic = method.getGenericParameterTypes()[0];
                if (generic instanceof ParameterizedType) {
                    filter = ((ParameterizedType) generic).getActualTypeArguments()[0];
                    if (filter instanceof ParameterizedType) {
                        filter = ((ParameterizedType) filter).getRawType();
                    }
                }
            }
            method.setAccessible(true);
            added.add(new Listener(isStatic ? null : target, method, params[0], filter, sub));
        }
        byTarget.put(target, added);
        listeners.addAll(added);
    }

    public synchronized void unregister(Object target) {
        List<Listener> removed = byTarget.remove(target);
        if (removed != null) {
            listeners.removeAll(removed);
        }
    }

    /** The annotation on the method itself, or on the method it overrides in a supertype. */
    private static SubscribeEvent findAnnotation(Class<?> clazz, Method method) {
        SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
        if (sub != null) {
            return sub;
        }
        List<Class<?>> supers = new ArrayList<Class<?>>();
        // Only each class's direct interfaces are searched; Forge also checks the interfaces those
        // extend, so an annotation declared there is missed here.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            supers.add(c);
            Collections.addAll(supers, c.getInterfaces());
        }
        for (Class<?> c : supers) {
            try {
                Method m = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
                sub = m.getAnnotation(SubscribeEvent.class);
                if (sub != null) {
                    return sub;
                }
            } catch (NoSuchMethodException e) {
                // not declared there
            }
        }
        return null;
    }

    /**
     * Calls every matching listener, HIGHEST priority first (registration order within a
     * priority); once the event is cancelled only receiveCanceled listeners still run. Returns
     * whether the event ended up cancelled. A listener's exception propagates to the poster.
     */
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<Listener>();
        synchronized (this) {
            for (EventPriority priority : EventPriority.values()) {
                for (Listener l : listeners) {
                    if (l.priority == priority && l.accepts(event)) {
                        matching.add(l);
                    }
                }
            }
        }
        for (Listener l : matching) {
            if (event.isCancelable() && event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                // Forge first hands a listener's exception to the bus's exception handler, which
                // logs it; this stub only rethrows it.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
