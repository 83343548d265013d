/*
 * Places a StretcherEntity at the exact horizontal point clicked on a block, facing the context's
 * direction. The real work happens only on the server; the client just returns SUCCESS. One item
 * is used up unless the player is null or the m_7500_ check holds.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.StretcherEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StretcherItem extends Item {
    public StretcherItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;

        Vec3 clickPos = context.m_43720_();
        // x and z come from the exact click point, not the block centre, so the stretcher lands
        // where the player aimed; y comes from the position returned by m_7494_.
        double x = clickPos.f_82479_;
        double y = context.m_8083_().m_7494_().m_123342_();
        double z = clickPos.f_82481_;

        StretcherEntity stretcher = new StretcherEntity(level, x, y, z);
        Direction facing = context.m_8125_();
        stretcher.m_146922_(facing.m_122435_());
        // The direction is applied twice: as the entity's rotation and through setStretcherFacing,
        // which keeps it as a separate stretcher value.
        stretcher.setStretcherFacing(facing);
        level.m_7967_(stretcher);

        if (context.m_43723_() != null && !context.m_43723_().m_7500_()) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }
}
