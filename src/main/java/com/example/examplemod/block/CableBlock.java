/*
 * Defines a cable block whose six boolean side flags record which neighbours it joins, and whose
 * collision shape is built from those flags. Both placement and each call of m_7417_ recompute all
 * six flags through getConnectionState, which asks canConnect about each adjacent position.
 * EnergyNetworkManager is told about this position on each m_7417_ call that has a real Level, and
 * on a removal that changes the block type. refreshCableAt lets other code recompute one cable's
 * flags and write them only when they differ. The block entity is ticked through
 * CableBlockEntity.tick where level.f_46443_ is false.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.CableBlockEntity;
import com.example.examplemod.blockentity.EnergyNetworkManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CableBlock extends BaseEntityBlock {

    /**
     * Each flag is true when the cable joins the neighbour on that side. The flags are always
     * recomputed from the world and never toggled on their own.
     */
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty EAST  = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WEST  = BooleanProperty.m_61465_("west");
    public static final BooleanProperty UP    = BooleanProperty.m_61465_("up");
    public static final BooleanProperty DOWN  = BooleanProperty.m_61465_("down");

    /**
     * The core is a 6x6x6 cube spanning 5 to 11 on every axis. Each arm fills the gap from one
     * face of the core to the block edge, for example ARM_N covers Z 0 to 5 and ARM_S covers Z 11
     * to 16.
     */
    private static final VoxelShape CORE = Block.m_49796_(5, 5, 5, 11, 11, 11);
    private static final VoxelShape ARM_N = Block.m_49796_(5, 5,  0, 11, 11,  5);
    private static final VoxelShape ARM_S = Block.m_49796_(5, 5, 11, 11, 11, 16);
    private static final VoxelShape ARM_E = Block.m_49796_(11, 5, 5, 16, 11, 11);
    private static final VoxelShape ARM_W = Block.m_49796_( 0, 5, 5,  5, 11, 11);
    private static final VoxelShape ARM_U = Block.m_49796_(5, 11, 5, 11, 16, 11);
    private static final VoxelShape ARM_D = Block.m_49796_(5,  0, 5, 11,  5, 11);

    public CableBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283818_)
                .m_60978_(0.5F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
        );
        // The default state has no connections, and m_5573_ replaces it with the computed state
        // when the cable is placed.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, false).m_61124_(SOUTH, false)
                .m_61124_(EAST,  false).m_61124_(WEST,  false)
                .m_61124_(UP,    false).m_61124_(DOWN,  false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is supplied where level.f_46443_ is true. The lambda checks the entity type
        // itself with instanceof, so any other entity passed to it is ignored rather than cast.
        if (level.f_46443_) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof CableBlockEntity cbe) CableBlockEntity.tick(lvl, pos, st, cbe);
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Connections are read from the existing neighbours, so a cable placed beside a listed
        // machine or another cable starts out joined to it.
        return getConnectionState(context.m_43725_(), context.m_8083_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Уведомляем EnergyNetworkManager об изменении в позиции этого кабеля
        if (level instanceof Level lv) {
            // If level is only a LevelAccessor and not a Level, the manager is not told, but the
            // flags are still recomputed below.
            EnergyNetworkManager.get(lv).onBlockChanged(lv, pos);
        }
        // All six sides are recomputed, not only the side given by direction, so every flag
        // reflects the current neighbours.
        return getConnectionState(level, pos);
    }

    /** Кабель ломается или меняет тип — уведомляем сеть. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Block types are compared, so a change of flags alone keeps the same block and skips the
        // notification. Removal, or replacement by another block, does notify.
        if (!state.m_60713_(newState.m_60734_())) {
            EnergyNetworkManager.get(level).onBlockChanged(level, pos);
        }
        // The super call comes after the notification, so the base removal handling still runs for
        // every case.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Обновляет blockstate кабеля в позиции {@code pos}, пересчитав его
     * NSEWUD-пропы через {@link #canConnect}.
     *
     * Запускает {@code setBlock} только если пропы реально изменились.
     */
    public static void refreshCableAt(LevelAccessor level, BlockPos pos) {
        // Returns without doing anything when pos holds no cable.
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof CableBlock cable)) return;
        BlockState newState = cable.getConnectionState(level, pos);
        // The equals check skips writing an unchanged state. The write needs a Level, so on a
        // plain LevelAccessor the new state is computed but not stored.
        if (!newState.equals(state) && level instanceof Level lv) {
            lv.m_7731_(pos, newState, 3);
        }
    }

    /**
     * Each flag pairs a neighbour with the opposite Direction. For example, NORTH passes
     * Direction.SOUTH, the face of that neighbour which points back at the cable.
     */
    private BlockState getConnectionState(LevelAccessor level, BlockPos pos) {
        return this.m_49966_()
                .m_61124_(NORTH, canConnect(level, pos.m_122012_(), Direction.SOUTH))
                .m_61124_(SOUTH, canConnect(level, pos.m_122019_(), Direction.NORTH))
                .m_61124_(EAST,  canConnect(level, pos.m_122029_(), Direction.WEST))
                .m_61124_(WEST,  canConnect(level, pos.m_122024_(), Direction.EAST))
                .m_61124_(UP,   canConnect(level, pos.m_7494_(),   Direction.DOWN))
                .m_61124_(DOWN, canConnect(level, pos.m_7495_(),   Direction.UP));
    }

    /**
     * {@code fromSide} — сторона соседнего блока, обращённая к кабелю.
     * Известные блоки мода подключаются всегда. Кроме того, кабель
     * подключается, если в направлении от кабеля к соседу на расстоянии
     * 2–4 блока от соседа, на один блок ниже, стоит MPV, повёрнутая в это
     * же направление. Иначе подключение идёт через energy capability
     * блок-сущности соседа с этой стороны.
     */
    private boolean canConnect(LevelAccessor level, BlockPos pos, Direction fromSide) {
        // Neighbours are checked in three stages, and the first match returns true: a fixed list
        // of block classes, then a search for a MobilePowerVehicleBlock, then the ENERGY
        // capability.
        Block block = level.m_8055_(pos).m_60734_();
        // Blocks in this list connect from every side, whatever their state or block entity. A
        // block missing from the list can connect only through the later checks.
        if (block instanceof CableBlock) return true;
        if (block instanceof com.example.examplemod.block.GeneratorBlock) return true;
        if (block instanceof com.example.examplemod.block.SmallGeneratorBlock) return true;
        if (block instanceof com.example.examplemod.block.MobilePowerVehicleBlock) return true;
        if (block instanceof com.example.examplemod.block.LargeBatteryBlock) return true;
        if (block instanceof com.example.examplemod.block.BatteryBlock) return true;
        if (block instanceof com.example.examplemod.block.ECGMonitorBlock) return true;
        if (block instanceof com.example.examplemod.block.OxygenConcentratorBlock) return true;
        if (block instanceof com.example.examplemod.block.MedicalPumpBlock) return true;
        if (block instanceof com.example.examplemod.block.CentrifugeBlock) return true;
        if (block instanceof com.example.examplemod.block.MedicineMakerBlock) return true;
        if (block instanceof com.example.examplemod.block.OpeStationBlock) return true;
        if (block instanceof com.example.examplemod.block.MicroscopeBlock) return true;
        if (block instanceof com.example.examplemod.block.FuelMakerBlock) return true;
        if (block instanceof com.example.examplemod.block.FuelPumpBlock) return true;
        if (block instanceof com.example.examplemod.block.XrayBlock) return true;
        if (block instanceof com.example.examplemod.block.MRIBlock) return true;
        if (block instanceof com.example.examplemod.block.CancerTreatmentBlock) return true;
        if (block instanceof com.example.examplemod.block.LowEnergyTransmitterBlock) return true;
        if (block instanceof com.example.examplemod.block.HighEnergyTransmitterBlock) return true;
        if (block instanceof com.example.examplemod.block.EcmoBlock) return true;
        if (block instanceof com.example.examplemod.block.BreakerBlock) return true;
        if (block instanceof com.example.examplemod.block.MachinePartBlock) return true;

        // outward points from the cable toward the neighbour, because fromSide faces back at the
        // cable.
        Direction outward = fromSide.m_122424_();
        // Example: for the neighbour on the cable's east side, fromSide is WEST and outward is
        // EAST. The loop probes 2, 3 and 4 blocks east of that neighbour, each one block lower,
        // and connects if any of them holds a MobilePowerVehicleBlock with FACING EAST.
        for (int extra = 2; extra <= 4; extra++) {
            BlockPos mpvCheck = pos
                    .m_5484_(outward, extra)
                    .m_7495_();
            BlockState mpvState = level.m_8055_(mpvCheck);
            // The instanceof test comes first so that FACING is read only from a state that has
            // it. A vehicle block facing any other direction does not count.
            if (mpvState.m_60734_() instanceof com.example.examplemod.block.MobilePowerVehicleBlock
                    && mpvState.m_61143_(com.example.examplemod.block.MobilePowerVehicleBlock.FACING) == outward) {
                return true;
            }
        }

        // Any other block entity connects if it exposes energy on this side.
        net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(pos);
        // With no block entity at pos the cable stays unjoined. Otherwise ENERGY is asked for only
        // on fromSide, so an entity that exposes energy only on other faces does not connect.
        if (be == null) return false;
        return be.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ENERGY, fromSide).isPresent();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Starts from the core and adds one arm for each true flag. For example, NORTH and UP give
        // CORE plus ARM_N plus ARM_U. The shape is rebuilt on every call and is not cached.
        VoxelShape shape = CORE;
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, ARM_N);
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, ARM_S);
        if (state.m_61143_(EAST))  shape = Shapes.m_83110_(shape, ARM_E);
        if (state.m_61143_(WEST))  shape = Shapes.m_83110_(shape, ARM_W);
        if (state.m_61143_(UP))    shape = Shapes.m_83110_(shape, ARM_U);
        if (state.m_61143_(DOWN))  shape = Shapes.m_83110_(shape, ARM_D);
        return shape;
    }
}
