// Stand-in for Minecraft's SoundEvents (not available here): only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Each location here reuses the field name as its path, unlike the game, whose sound events
     * carry their own registered ids.
     */
    public static final SoundEvent f_11668_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11668_"));
    public static final SoundEvent f_11678_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11678_"));
    public static final SoundEvent f_11911_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11911_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11913_"));
    public static final SoundEvent f_12088_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12088_"));
    public static final SoundEvent f_12341_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12341_"));
    public static final SoundEvent f_12437_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12437_"));
    public static final SoundEvent f_12628_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12628_"));
    public static final SoundEvent f_12629_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12629_"));
}
