/*
 * Keeps, for one cell of a multiblock, the position of its core block and an optional shape given
 * as a box in sixteenths of a block. Both setters mark the entity changed and send a block update
 * through sync. Saving writes Core as one packed long plus six box keys, and loading rebuilds the
 * VoxelShape from them. The update tag reuses the save data, so clients load the same fields.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Part cell of a multiblock: its core position and optional shape, saved and sent to clients. */
public class MachinePartBlockEntity extends BlockEntity {

    /**
     * The index in this array matches the index in box, from 0 = MinX to 5 = MaxZ.
     */
    private static final String[] BOX_KEYS = {"MinX", "MinY", "MinZ", "MaxX", "MaxY", "MaxZ"};

    @Nullable private BlockPos corePos;
    /** Shape box in 1/16 block units, in the order of BOX_KEYS. */
    @Nullable private int[] box;
    /**
     * This shape is derived from box and rebuilt on load instead of being saved.
     */
    @Nullable private VoxelShape customShape;

    public MachinePartBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_PART_BE.get(), pos, state);
    }

    @Nullable
    public BlockPos getCorePos() {
        return corePos;
    }

    @Nullable
    public VoxelShape getCustomShape() {
        return customShape;
    }

    public void setCorePos(BlockPos core) {
        this.corePos = core.m_7949_();
        sync();
    }

    /**
     * Expects six values: min x, y, z then max x, y, z, in pixels. For example {0, 0, 0, 16, 8,
     * 16} gives the lower half of the block.
     */
    public void setCustomShape(int[] box) {
        this.box = box;
        this.customShape = Block.m_49796_(box[0], box[1], box[2], box[3], box[4], box[5]);
        sync();
    }

    private void sync() {
        m_6596_();
        // The block update with flag 3 sends the new core and shape to clients, which use the
        // shape there.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The position is packed into one long; loading unpacks it from the same key.
        if (corePos != null) tag.m_128356_("Core", corePos.m_121878_());
        if (box != null) {
            for (int i = 0; i < 6; i++) tag.m_128405_(BOX_KEYS[i], box[i]);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing Core key sets the core back to null.
        corePos = tag.m_128441_("Core") ? BlockPos.m_122022_(tag.m_128454_("Core")) : null;
        // The box is rebuilt only when MaxX is present. Without it, box and customShape keep
        // whatever values they held before this load.
        if (tag.m_128441_("MaxX")) {
            int[] loaded = new int[6];
            for (int i = 0; i < 6; i++) loaded[i] = tag.m_128451_(BOX_KEYS[i]);
            box = loaded;
            customShape = Block.m_49796_(loaded[0], loaded[1], loaded[2], loaded[3], loaded[4], loaded[5]);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag is built by the save method, so the client-side load reads the same keys.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
