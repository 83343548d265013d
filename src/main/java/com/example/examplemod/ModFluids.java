/*
 * Registers a water-like fluid under the medicalmod namespace: one FluidType holding physics and
 * client rendering, plus a source and a flowing Fluid that point back to that type, the bucket and
 * the block. The type, source and flowing entries refer to each other only through RegistryObject
 * handles, which resolve when Forge runs the suppliers, so no handle is read while the static
 * fields are still being set up. register must be called with the mod event bus before any of
 * these handles are read.
 */
package com.example.examplemod;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 流体レジストリ。
 *
 * <p>汚染水の FluidType と、その水源・流れの流体を登録する。
 */
public class ModFluids {

    /**
     * Both registers only collect suppliers; nothing is created until register(modEventBus)
     * attaches them and Forge fires its registry events.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "medicalmod");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "medicalmod");

    // 動かし方（密度・粘度など）の設定。色や texture の設定は下の initializeClient() で登録する。
    public static final RegistryObject<FluidType> CONTAMINATED_WATER_TYPE = FLUID_TYPES.register("contaminated_water",
            () -> new FluidType(FluidType.Properties.create()
                    .density(1000)   // 水と同じ
                    .viscosity(1000)
                    .canSwim(true)
                    .canDrown(true)
                    .canExtinguish(true)
                    .fallDistanceModifier(0)
                    .supportsBoating(true)) {
                // Returning false means two neighbouring source blocks never turn a flowing block
                // between them into a new source, so this fluid cannot be multiplied the way
                // vanilla water can.
                @Override
                public boolean canConvertToSource(FluidState state,
                                                  LevelReader reader,
                                                  BlockPos pos) {
                    // 汚染水は水源ブロックに昇格させない
                    return false;
                }

                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    // Client-only hooks; the rendering reuses the vanilla water still, flow and
                    // underwater overlay textures, so the look differs from water only through the
                    // tint below.
                    consumer.accept(new IClientFluidTypeExtensions() {
                        private static final ResourceLocation STILL = new ResourceLocation("block/water_still");
                        private static final ResourceLocation FLOWING = new ResourceLocation("block/water_flow");
                        private static final ResourceLocation OVERLAY = new ResourceLocation("textures/misc/underwater.png");

                        @Override
                        public ResourceLocation getStillTexture() {
                            return STILL;
                        }

                        @Override
                        public ResourceLocation getFlowingTexture() {
                            return FLOWING;
                        }

                        @Override
                        public ResourceLocation getRenderOverlayTexture(Minecraft mc) {
                            return OVERLAY;
                        }

                        @Override
                        public int getTintColor() {
                            // ARGB value: alpha 0xFF keeps the tint opaque, and red 75, green 110,
                            // blue 200 are multiplied into the grey water textures.
                            return 0xFF4B6EC8;
                        }
                    });
                }
            });

    public static final RegistryObject<FlowingFluid> CONTAMINATED_WATER_STILL = FLUIDS.register(
            "contaminated_water",
            () -> new ForgeFlowingFluid.Source(contaminatedWaterProps()));
    public static final RegistryObject<FlowingFluid> CONTAMINATED_WATER_FLOWING = FLUIDS.register(
            "contaminated_water_flowing",
            () -> new ForgeFlowingFluid.Flowing(contaminatedWaterProps()));

    /**
     * Builds a fresh Properties object on each call, once for the source supplier and once for the
     * flowing one; it holds only handles, so it works during registration even though the bucket
     * and block fields sit in ExampleMod.
     */
    private static ForgeFlowingFluid.Properties contaminatedWaterProps() {
        return new ForgeFlowingFluid.Properties(CONTAMINATED_WATER_TYPE, CONTAMINATED_WATER_STILL, CONTAMINATED_WATER_FLOWING)
                .bucket(ExampleMod.CONTAMINATED_WATER_BUCKET).block(ExampleMod.CONTAMINATED_WATER);
    }

    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
    }
}
