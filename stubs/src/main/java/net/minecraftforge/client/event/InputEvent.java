// Stand-in for Forge's InputEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** Posted when the attack, use or pick-block key fires; cancelling stops the action. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping keyMapping;

        public InteractionKeyMappingTriggered(KeyMapping keyMapping) {
            this.keyMapping = keyMapping;
        }

        public boolean isUseItem() {
            return keyMapping == Minecraft.m_91087_().f_91066_.keyUse;
        }

        /** No hand is drawn here, so whether it swings does not matter. */
        public void setSwingHand(boolean value) {
        }
    }
}
