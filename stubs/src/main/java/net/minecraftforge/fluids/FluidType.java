// Stand-in for Forge's FluidType (not available here): only what this mod calls.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/** How a fluid behaves (density, swimming, drowning...), shared by its source and flowing forms. */
public class FluidType {
    public final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /** Whether flowing fluid of this type may form a new source block here. */
    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
        // Always false, ignoring its arguments; Forge's FluidType reads its canConvertToSource
        // property.
        return false;
    }

    /** Client-side look of the fluid (textures, tint); nothing is drawn here. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static final class Properties {
        public int density = 1000;
        public int viscosity = 1000;
        public boolean canSwim = true;
        public boolean canDrown;
        public boolean canExtinguish;
        public float fallDistanceModifier = 0.5F;
        public boolean supportsBoating;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties fallDistanceModifier(float fallDistanceModifier) {
            this.fallDistanceModifier = fallDistanceModifier;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }
    }
}
