// Stand-in for Forge's EventBus (not available here): only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private interface Listener {
        /** Runs the listener if it takes this event; false when it does not. */
        boolean accept(Event event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Object receiver = isClass ? null : target;
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass) methods.add(m);
            }
        }
        for (Method m : methods) {
            // Forge checks that the method takes exactly one Event parameter; this stub does not.
            Class<?> eventType = m.getParameterTypes()[0];
            m.setAccessible(true);
            listeners.add(event -> {
                if (!eventType.isInstance(event)) return false;
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            });
        }
    }

    /**
     * The event type of a lambda or method reference is erased, so it is learned on the first post of each
     * event class: a listener of another type fails its argument cast before its body runs (that cast is in
     * the lambda's own hidden frame, so the exception's top visible frame is this dispatch).
     */
    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        Map<Class<?>, Boolean> takes = new HashMap<>();
        @SuppressWarnings("unchecked") Consumer<Event> raw = (Consumer<Event>) listener;
        listeners.add(event -> {
            Boolean known = takes.get(event.getClass());
            if (Boolean.FALSE.equals(known)) return false;
            try {
                raw.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                boolean atBoundary = trace.length == 0 || trace[0].getClassName().equals(EventBus.class.getName())
                        || trace[0].getClassName().contains("$$Lambda");
                if (known == null && atBoundary) {
                    takes.put(event.getClass(), false);
                    return false;
                }
                throw e;
            }
            takes.put(event.getClass(), true);
            return true;
        });
    }

    /**
     * Listeners run in the order they were added, with no priorities as Forge has.
     */
    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            l.accept(event);
        }
        return event.isCanceled();
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error err) throw err;
        return new RuntimeException(t);
    }
}
