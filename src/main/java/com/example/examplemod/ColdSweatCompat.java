/*
 * Checks once whether the cold_sweat mod is loaded and offers four fever-heat entry points, each
 * of which returns at once when it is not.
 */
package com.example.examplemod;

import net.minecraft.server.level.ServerPlayer;

public class ColdSweatCompat {
    /**
     * This is evaluated when the class initializes, so the result is fixed from then on.
     */
    public static final boolean ENABLED = net.minecraftforge.fml.ModList.get().isLoaded("cold_sweat");

    public static void applyMildFeverHeat(ServerPlayer player) {
        if (!ENABLED) {
            return;
        }
    }

    public static void clearMildFeverHeat(ServerPlayer player) {
        if (!ENABLED) {
            return;
        }
    }

    public static void applyHighFeverHeat(ServerPlayer player) {
        if (!ENABLED) {
            return;
        }
    }

    public static void clearHighFeverHeat(ServerPlayer player) {
        if (!ENABLED) {
            return;
        }
    }
}
