// Stand-in for Minecraft's SoundType (not available here): only what this mod calls.
package net.minecraft.world.level.block;

/**
 * Holds no volume, pitch or sounds, unlike Minecraft's SoundType, which carries both.
 */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() { }
}
