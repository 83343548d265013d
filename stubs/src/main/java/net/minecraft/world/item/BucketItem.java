// Stand-in for Minecraft's BucketItem (not available here): only what this mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.level.material.Fluid;

/** A bucket item (Forge's constructor, taking the fluid lazily); nothing reads its fluid back. */
public class BucketItem extends Item {
    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
    }
}
