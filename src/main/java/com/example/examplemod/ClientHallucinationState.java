/*
 * Holds the client's hallucination state in static fields shared by the tick handler, the render
 * handler and the sync packet. setActive switches it on or off. tickClient counts both timers
 * down, and triggerSheep and setNextSpawnDelay refill them.
 */
package com.example.examplemod;

import net.minecraft.world.phys.Vec3;

public class ClientHallucinationState {
    private static boolean active = false;
    /**
     * Ticks left before canSpawnNow returns true; zero or below means ready.
     */
    private static int spawnTimer = 0;
    /**
     * Ticks the sheep stays visible; triggerSheep sets it, and it is forced to zero while
     * inactive.
     */
    private static int visibleTicks = 0;
    private static double sheepX = 0.0;
    private static double sheepY = 0.0;
    private static double sheepZ = 0.0;

    public static void setActive(boolean value) {
        active = value;
        // Turning off clears visibility at once, so rendering stops without waiting for the
        // countdown; spawnTimer is left as it is.
        if (!active) {
            visibleTicks = 0;
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean shouldRenderSheep() {
        return active && visibleTicks > 0;
    }

    public static Vec3 getSheepPos() {
        return new Vec3(sheepX, sheepY, sheepZ);
    }

    public static void tickClient() {
        if (!active) {
            visibleTicks = 0;
            return;
        }
        // Both counters stop at zero instead of going negative, so a duration of 80 keeps the
        // sheep visible for 80 calls.
        if (spawnTimer > 0) {
            spawnTimer--;
        }
        if (visibleTicks > 0) {
            visibleTicks--;
        }
    }

    public static void triggerSheep(double x, double y, double z, int durationTicks) {
        sheepX = x;
        sheepY = y;
        sheepZ = z;
        visibleTicks = durationTicks;
    }

    public static boolean canSpawnNow() {
        return active && spawnTimer <= 0;
    }

    public static void setNextSpawnDelay(int ticks) {
        spawnTimer = ticks;
    }
}
