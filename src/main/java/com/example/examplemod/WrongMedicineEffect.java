/*
 * Gives a server player three harmful status effects, each with the same 30000-tick duration and
 * amplifier 1, through one call per effect on the player; it keeps no state of its own.
 */
package com.example.examplemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class WrongMedicineEffect {
    public static void apply(ServerPlayer player) {
        // 30000ティック（1500秒）間の効果を付与
        int duration = 30000;

        // ハチャメチャな効果を付与
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 1)); // 移動速度低下 II
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, 1)); // 採掘速度低下 II
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 1)); // 弱体化 II
    }
}
