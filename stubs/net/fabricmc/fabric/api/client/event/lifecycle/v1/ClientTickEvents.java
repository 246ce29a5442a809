// Stand-in for Fabric API's client tick events: listeners the host fires at the start of each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event START_CLIENT_TICK = new Event();

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(class_310 client);
    }

    public static final class Event {
        private final List<StartTick> listeners = new CopyOnWriteArrayList<>();

        public void register(StartTick listener) {
            listeners.add(listener);
        }

        /** Calls every listener, as the host does at the start of a tick. */
        public StartTick invoker() {
            return client -> listeners.forEach(l -> l.onStartTick(client));
        }
    }
}
