/*
 * Builds a Forge config spec once, in a static initializer, with six typed values under the
 * general section. register() hands that spec to Forge as a COMMON config. Other code reads the
 * public value fields, while SPEC is what gets registered.
 */
package com.example.examplemod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class MedicalModConfig {
    /**
     * SPEC is assigned last, after all six values are defined on the builder, so the built spec
     * contains each of them.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue VEHICLE_INVINCIBLE;
    public static final ForgeConfigSpec.BooleanValue DISEASE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue DISEASE_PROGRESSION_SPEED;
    public static final ForgeConfigSpec.BooleanValue DEATH_PENALTY_ENABLED;
    public static final ForgeConfigSpec.IntValue MAX_SIMULTANEOUS_DISEASES;
    public static final ForgeConfigSpec.BooleanValue EZ_MODE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // push opens the general section and the pop before build closes it, so all six keys sit
        // under general.
        builder.comment("Medical Mod Configuration").push("general");

        VEHICLE_INVINCIBLE = builder
                .comment("車両を無敵にする (true = ダメージを受けない)")
                .define("vehicleInvincible", false);

        DISEASE_ENABLED = builder
                .comment("病気システムを有効にする (false = 新規感染しない)")
                .define("diseaseEnabled", true);

        // The spec does not accept values outside 0.1 to 10.0; the default of 1.0 leaves the speed
        // unchanged.
        DISEASE_PROGRESSION_SPEED = builder
                .comment("病気の進行速度の倍率 (0.5 = 半分の速度, 2.0 = 2倍速)")
                .defineInRange("diseaseProgressionSpeed", 1.0, 0.1, 10.0);

        DEATH_PENALTY_ENABLED = builder
                .comment("病気死亡時のペナルティ(朦朧・くさい)を有効にする")
                .define("deathPenaltyEnabled", true);

        // The value is limited to between 1 and 10, with a default of 2.
        MAX_SIMULTANEOUS_DISEASES = builder
                .comment("同時に感染できる病気の最大数 (クローン病等の例外は含まない)")
                .defineInRange("maxSimultaneousDiseases", 2, 1, 10);

        EZ_MODE = builder
                .comment("EZモード: ONにするとMOD初適用から現実時間72時間は病気にかからない (サバイバルモードのみ)")
                .define("ezMode", true);

        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Registering as COMMON means the same config applies on both the client and the server side.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
