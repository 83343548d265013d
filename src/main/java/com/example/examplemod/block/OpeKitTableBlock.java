/*
 * A horizontally facing block that carries an extra boolean clinic state. The block defaults to
 * north with clinic false, and placement sets only its facing.
 */
package com.example.examplemod.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;

public class OpeKitTableBlock extends HorizontalDirectionalBlock {
    /**
     * Stored in every block state alongside the facing; nothing in this class changes it after the
     * default is set.
     */
    public static final BooleanProperty CLINIC = BooleanProperty.m_61465_("clinic");

    public OpeKitTableBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(2.5f)
                .m_60999_()
                .m_60955_());
        // Both properties registered in m_7926_ are given a default value here, so every property
        // in the default state has a defined value.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(CLINIC, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{f_54117_, CLINIC});
    }

    /**
     * Facing comes from the placement context's direction passed through m_122424_, and CLINIC
     * keeps the default false.
     */
    public BlockState m_5573_(BlockPlaceContext context) {
        return (BlockState)this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }
}
