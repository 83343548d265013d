/*
 * Generator block that stores a facing and hands its work to a GeneratorBlockEntity. A server-side
 * click first offers the held item to useFuelItem, which maps a fuel bucket or drum to an amount
 * and passes it to the block entity's addFuel. The menu opens only when no fuel item is held. The
 * block entity's static tick runs on the server only.
 */
package com.example.examplemod.block;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.GeneratorBlockEntity;

import java.util.function.IntUnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/** Fuel generator: a fuel bucket or drum refuels it, any other click opens its menu. */
public class GeneratorBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public GeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default facing is north; placement overrides it.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The player's horizontal direction reversed, so the front faces the placer.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS and leaves all handling to the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Returns PASS rather than SUCCESS when there is no generator block entity or the player
        // is not a server player, so the interaction can fall through to other handling.
        if (!(level.m_7702_(pos) instanceof GeneratorBlockEntity be) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        // A held fuel item keeps the menu shut even when nothing goes in: clicking a generator
        // whose addFuel returns 0 with a fuel bucket consumes nothing, yet useFuelItem still
        // returns true.
        if (!useFuelItem(player, player.m_21120_(hand), be::addFuel)) {
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * A held fuel bucket (1000 mB), full drum (8000) or half drum (4000) goes into addFuel; if any
     * was taken, one item is used up and its empty container given back, as in
     * MobilePowerVehicleDoorHandler. Returns false when no fuel item is held.
     */
    static boolean useFuelItem(Player player, ItemStack held, IntUnaryOperator addFuel) {
        Item item = held.m_41720_();
        // Any other item, an empty bucket for example, maps to 0 and ends the method with false.
        int amount = item == ExampleMod.FUEL_BUCKET.get() ? 1000
                : item == ExampleMod.FUEL_DRUM.get() ? 8000
                : item == ExampleMod.FUEL_DRUM_HALF.get() ? 4000 : 0;
        if (amount == 0) return false;
        // Only a positive result from addFuel uses an item, and one whole item is used whatever
        // positive amount was accepted.
        if (addFuel.applyAsInt(amount) > 0) {
            held.m_41774_(1);
            // An amount of 1000 can only come from the fuel bucket, so it returns an empty vanilla
            // bucket; both drum sizes return one drum item.
            ItemStack empty = amount == 1000 ? new ItemStack(Items.f_42446_) : new ItemStack(ExampleMod.DRUM.get());
            // If the inventory has no room, the empty container is dropped at the player instead.
            if (!player.m_150109_().m_36054_(empty)) {
                player.m_36176_(empty, false);
            }
        }
        // True whenever a fuel item was held, whether or not any fuel went in.
        return true;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; the helper returns one only for the generator's registered
        // type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.GENERATOR_BE.get(),
                (lvl, pos, st, be) -> GeneratorBlockEntity.tick(lvl, pos, st, (GeneratorBlockEntity) be));
    }
}
