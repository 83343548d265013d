// Stand-in for Minecraft's FeatureConfiguration (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
