// Stand-in for Minecraft's ChestBlockEntity (not available here): only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * A 27-slot chest. A chest saved with a "LootTable" fills itself from that loot table the first
 * time its contents are read or changed.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>();

    private final List<ItemStack> items = new ArrayList<>();
    private ResourceLocation lootTable;
    private long lootSeed;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        for (int i = 0; i < 27; i++) items.add(ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { unpackLoot(); return items.get(slot); }
    /**
     * Stores the stack as given; Minecraft also cuts its count down to the container's stack
     * limit.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { unpackLoot(); items.set(slot, stack); m_6596_(); }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        lootTable = tag.m_128441_("LootTable") ? new ResourceLocation(tag.m_128461_("LootTable")) : null;
        lootSeed = tag.m_128454_("LootTableSeed");
        if (lootTable == null && tag.m_128423_("Items") instanceof ListTag list) {
            for (Tag t : list) {
                CompoundTag c = (CompoundTag) t;
                // This stub reads the slot as an int and saves it as one; Minecraft saves a byte
                // and reads it masked to 0-255.
                int slot = c.m_128451_("Slot");
                if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.m_41712_(c));
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootSeed != 0L) tag.m_128356_("LootTableSeed", lootSeed);
            return;
        }
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag c = new CompoundTag();
            c.m_128405_("Slot", i);
            list.add(items.get(i).m_41739_(c));
        }
        tag.m_128365_("Items", list);
    }

    private void unpackLoot() {
        if (lootTable == null) return;
        ResourceLocation table = lootTable;
        lootTable = null;
        RandomSource random = lootSeed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(lootSeed);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) free.add(i);
        for (ItemStack stack : LootTable.roll(table, random)) {
            if (free.isEmpty()) break;
            // Each rolled stack goes whole into one random free slot; Minecraft's loot fill can
            // also split stacks across empty slots.
            items.set(free.remove(random.m_188503_(free.size())), stack);
        }
        m_6596_();
    }
}
