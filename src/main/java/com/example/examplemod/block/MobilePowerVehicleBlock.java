/*
 * The deployed vehicle as a block: its state holds only a facing, and its block entity holds
 * health, fuel and a trunk inventory. Static helpers serve callers outside this block's own click
 * method. mountSeat seats a player on a seat entity at a fixed offset ahead of the block.
 * handleClick routes a body click to refuelling, wrench repair or the menu. undeployFromR moves
 * the entity's data into a new vehicle entity, clears the seats and removes the block. A flag set
 * on the block entity before the removal keeps onRemove from dropping the trunk a second time.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.item.RepairWrenchItem;
import com.example.examplemod.network.MobilePowerVehicleDeployPacket;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * The mobile power vehicle deployed as a generator block (placed by MobilePowerVehicleDeployPacket).
 * Clicks reach it through MobilePowerVehicleBlockClickHandler; R in its driver seat turns it back
 * into the vehicle.
 */
public class MobilePowerVehicleBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public MobilePowerVehicleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default; this class has no placement hook, so any other facing must
        // come in the state its placer sets.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /** Seats the player in the middle of the seat box MobilePowerVehicleBlockClickHandler tests. */
    public static void mountSeat(Level level, BlockPos pos, Direction facing, ServerPlayer sp, boolean isDriver) {
        // Both offsets lie in the horizontal plane: ahead runs along facing and lateral along
        // right, each multiplied by that direction's x and z steps.
        Direction right = facing.m_122428_();
        double ahead = 3.71875;
        // Driver and passenger sit 0.65625 blocks on either side of the centre line, the driver on
        // the negative side of right.
        double lateral = isDriver ? -0.65625 : 0.65625;
        // Example: a block at (0,64,0) facing east (x step 1, z step 0) puts the seat at x 4.21875
        // and y 65.65, with z equal to 0.5 plus lateral times right's z step.
        Vec3 seatPos = new Vec3(
                pos.m_123341_() + 0.5 + ahead * facing.m_122429_() + lateral * right.m_122429_(),
                pos.m_123342_() + 1.65,
                pos.m_123343_() + 0.5 + ahead * facing.m_122431_() + lateral * right.m_122431_());
        // The seat takes the block's facing as its yaw and records whether it is the driver seat.
        MobilePowerVehicleBlockSeatEntity seat = new MobilePowerVehicleBlockSeatEntity(level, seatPos, facing.m_122435_(), isDriver);
        level.m_7967_(seat);
        // The seat is added to the level before the player starts riding it.
        sp.m_20329_(seat);
    }

    /** Body click: fuel items refuel, a wrench repairs 50 health, anything else opens the menu. */
    public static InteractionResult handleClick(BlockState state, Level level, BlockPos pos,
                                                MobilePowerVehicleBlockEntity be, ServerPlayer sp, Vec3 hit) {
        ItemStack held = sp.m_21120_(InteractionHand.MAIN_HAND);
        // Fuel is tried first, so an item that useFuelItem accepts never reaches the wrench or
        // menu branch; the fuel goes to addVehicleFuel.
        if (GeneratorBlock.useFuelItem(sp, held, be::addVehicleFuel)) return InteractionResult.SUCCESS;
        if (held.m_41720_() instanceof RepairWrenchItem) {
            // Only below 500 does the wrench heal and lose durability; at 480 the value passed is
            // 530. At 500 or more the wrench is left untouched and the click succeeds without
            // opening the menu.
            if (be.getVehicleHealth() < 500f) {
                be.setVehicleHealth(be.getVehicleHealth() + 50f);
                // If the wrench breaks, the break event is sent for the main hand, the same hand
                // read above.
                held.m_41622_(1, sp, p -> p.m_21190_(InteractionHand.MAIN_HAND));
            }
            return InteractionResult.SUCCESS;
        }
        // Any other held item, or an empty hand, opens the menu with the position written for the
        // client.
        NetworkHooks.openScreen(sp, be, pos);
        return InteractionResult.SUCCESS;
    }

    /** Turns the block back into the vehicle, with its health, fuel and trunk, the player driving. */
    public static void undeployFromR(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Nothing happens if the position holds no vehicle block entity.
        if (!(level.m_7702_(pos) instanceof MobilePowerVehicleBlockEntity be)) return;
        Direction facing = level.m_8055_(pos).m_61143_(FACING);
        // The new vehicle stands at the block's x and z centre on its bottom y, turned to the
        // block's facing.
        MobilePowerVehicleEntity vehicle = new MobilePowerVehicleEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        vehicle.m_146922_(facing.m_122435_());
        vehicle.setVehicleHealth(be.getVehicleHealth());
        vehicle.addVehicleFuel(be.getVehicleFuel());
        // The trunk is copied by an NBT round trip, so the vehicle gets the block's slots in an
        // inventory object of its own.
        vehicle.getTrunkInventory().deserializeNBT(be.getTrunkInventory().serializeNBT());

        // Every block-seat entity within 6 blocks of the block's box is cleared, which covers both
        // the driver and the passenger seat.
        for (MobilePowerVehicleBlockSeatEntity seat : level.m_45976_(MobilePowerVehicleBlockSeatEntity.class, new AABB(pos).m_82400_(6.0))) {
            // The passenger list is copied first, because each dismount changes the seat's own
            // list while the loop runs.
            new ArrayList<>(seat.m_20197_()).forEach(Entity::m_8127_);
            seat.m_146870_();
        }
        // Marked first, so the removal below does not drop the trunk the vehicle now holds.
        be.markConsumedByUndeploy();
        level.m_7471_(pos, false);
        // The vehicle is spawned only after the block is gone, and the player, already off any
        // seat, then becomes its driver.
        level.m_7967_(vehicle);
        vehicle.mountAsDriver(player);
        // The cables behind the old position are refreshed last, once the block has been removed.
        MobilePowerVehicleDeployPacket.refreshRearCables(level, pos, facing);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block turns into another block and undeployFromR has not
        // marked the entity, whose trunk would then already be in the vehicle.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof MobilePowerVehicleBlockEntity be
                && !be.isConsumedByUndeploy()) {
            be.dropContents(level, pos);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MobilePowerVehicleBlockEntity(pos, state);
    }

    /** Ticks on both sides: the client animates the doors and hatch. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no client check here; the helper still returns null for any type other than the
        // registered vehicle type.
        return m_152132_(type, ModBlockEntities.MOBILE_POWER_VEHICLE_BE.get(),
                (lvl, pos, st, be) -> MobilePowerVehicleBlockEntity.tick(lvl, pos, st, (MobilePowerVehicleBlockEntity) be));
    }
}
