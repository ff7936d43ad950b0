// Stand-in for Minecraft Forge (host): the event bus behind MinecraftForge.EVENT_BUS and the mod bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public synchronized void register(Object target) {
        if (listeners.stream().anyMatch(l -> l.owner == target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            Object self = isClass ? null : target;
            m.setAccessible(true);
            listeners.add(new Listener(target, m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause() instanceof RuntimeException re ? re : new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Cannot learn the event type of " + consumer);
        listeners.add(new Listener(consumer, type, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    @Override
    public synchronized void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        // Listeners run in registration order with no priorities, and none of them sees an event
        // once it is canceled. Forge orders listeners by priority and lets receiveCanceled
        // listeners still receive a canceled event.
        for (Listener l : now) {
            if (l.type.isInstance(event) && !event.isCanceled()) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
