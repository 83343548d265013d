// Stand-in for Minecraft's PotionUtils (not available here): only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Potion contents live in the stack's tag: "Potion" (name) and "CustomPotionEffects" [{Id, Duration, Amplifier}]. */
public class PotionUtils {
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", "minecraft:" + potion.getName());
        return stack;
    }

    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        ListTag list = stack.m_41784_().m_128437_("CustomPotionEffects", 10);
        for (MobEffectInstance effect : effects) {
            CompoundTag e = new CompoundTag();
            e.m_128359_("Id", String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect.getEffect())));
            e.m_128405_("Duration", effect.getDuration());
            e.m_128405_("Amplifier", effect.m_19564_());
            list.add(e);
        }
        stack.m_41784_().m_128365_("CustomPotionEffects", list);
        return stack;
    }

    /** The custom effects stored on the stack (what a thrown potion applies). */
    public static List<MobEffectInstance> getMobEffects(ItemStack stack) {
        // Only the CustomPotionEffects list is read here; Minecraft's version also returns the
        // effects of the potion named under "Potion", so a weakness potion set by m_43549_ gives
        // nothing.
        List<MobEffectInstance> effects = new ArrayList<>();
        if (stack.m_41783_() == null) return effects;
        ListTag list = stack.m_41783_().m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(e.m_128461_("Id")));
            if (effect != null) effects.add(new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier")));
        }
        return effects;
    }
}
