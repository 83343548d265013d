/*
 * Plain horizontal block with no block entity: its state holds a facing and a CLINIC flag,
 * placement sets the facing, and CLINIC stays false.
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

/**
 * The doctor villager's workstation: a horizontal block with a clinic flag.
 */
public class DoctorBlock extends HorizontalDirectionalBlock {
    /**
     * Off by default and after placement; no code in this class turns it on.
     */
    public static final BooleanProperty CLINIC = BooleanProperty.m_61465_("clinic");

    public DoctorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(CLINIC, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both the inherited facing and CLINIC must be registered here before any state can use
        // them.
        builder.m_61104_(new Property[]{f_54117_, CLINIC});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces opposite the placer's horizontal direction, so the front points back at the
        // player.
        return (BlockState)this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }
}
