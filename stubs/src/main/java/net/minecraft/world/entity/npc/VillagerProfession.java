// Stand-in for Minecraft's VillagerProfession (not available here): only what this mod calls.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class VillagerProfession {
    public static final VillagerProfession NONE = new VillagerProfession("none", h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(), null);

    private final String name;
    private final Predicate<Holder<PoiType>> acquirableJobSite;

    public VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
                              ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, @Nullable SoundEvent workSound) {
        this.name = name;
        // Only acquirableJobSite is kept; the other arguments are dropped, unlike Minecraft's.
        this.acquirableJobSite = acquirableJobSite;
    }

    /** Whether an unemployed villager may take a point of interest of this type as job site. */
    public boolean acquirableJobSite(Holder<PoiType> type) {
        return acquirableJobSite.test(type);
    }

    @Override
    public String toString() {
        return name;
    }
}
