// Stand-in for Minecraft Forge (host): input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /**
     * Only the key code is kept; Forge's event also carries scan code, action and modifiers.
     */
    public static class Key extends InputEvent {
        private final int key;

        public Key(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }
}
