// Stand-in for Minecraft's DamageSources (not available here): only what this mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    /**
     * Builds a new DamageSource on each call, where Minecraft's DamageSources keeps one shared
     * instance for each source that has no entities.
     */
    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.f_268515_, null, null);
    }

    public DamageSource m_269264_() {
        return source(DamageTypes.GENERIC, null, null);
    }

    /** A hit by {@code attacker} (an entity or a vehicle), with {@code owner} responsible when given. */
    public DamageSource m_269299_(Entity attacker, @Nullable Entity owner) {
        return source(DamageTypes.MOB_ATTACK, attacker, owner != null ? owner : attacker);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL, null, null);
    }

    public DamageSource starve() {
        return source(DamageTypes.f_268441_, null, null);
    }

    public DamageSource drown() {
        return source(DamageTypes.f_268722_, null, null);
    }

    public DamageSource playerAttack(Entity player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(Entity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker, attacker);
    }
}
