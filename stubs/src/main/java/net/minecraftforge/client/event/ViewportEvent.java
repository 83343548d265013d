// Stand-in for Forge's ViewportEvent (not available here): only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    private final Camera camera;

    protected ViewportEvent(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Posted once the camera is placed for the frame, before the world is drawn. */
    public static class ComputeCameraAngles extends ViewportEvent {
        /**
         * Lacks Forge's yaw, pitch and roll.
         */
        public ComputeCameraAngles(Camera camera) {
            super(camera);
        }
    }
}
