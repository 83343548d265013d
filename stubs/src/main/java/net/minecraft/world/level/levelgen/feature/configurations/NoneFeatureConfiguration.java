// Stand-in for Minecraft's NoneFeatureConfiguration (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements FeatureConfiguration {
}
