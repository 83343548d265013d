/*
 * Runs a surgery table on the server. Each tick it draws power through energyStorage; every 20th
 * powered tick it either advances a running surgery or rescans a 9×9×9 cube for four equipment
 * blocks, checks that all seven supply slots are filled, and decides whether the seated patient
 * needs surgery. Those cached flags gate performSurgery, which starts a timer that tickSurgery
 * advances once per scan until completeSurgery clears conditions and consumes supplies.
 * startResting spawns the seat entity that holds the patient, and getRidingPlayer reads the rider
 * back from it. The menu reads state through containerData, while clients receive only the
 * equipment bits through the update tag.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.ModEntities;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.AnisakiasisDisease;
import com.example.examplemod.disease.EchinococcosisDisease;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.menu.OpeStationMenu;
import com.example.examplemod.treatment.TreatmentManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 手術台BE。
 *
 * ── 設置要件 ──────────────────────────────────────────────
 *  周囲（半径4ブロック）をスキャンして機器を検出し、
 *  全4種の機器＋全アイテムが揃うと手術が可能。
 */
public class OpeStationBlockEntity extends BlockEntity implements MenuProvider {

    // ── スロット定数 ──────────────────────────────────────
    public static final int SLOT_SURGERY_TOOLS = 0;
    public static final int SLOT_ANESTHESIA    = 1;
    public static final int SLOT_BLOOD_1       = 2;
    public static final int SLOT_BLOOD_2       = 3;
    public static final int SLOT_SUTURE_1      = 4;
    public static final int SLOT_SUTURE_2      = 5;
    public static final int SLOT_CEFAZOLIN     = 6;
    /**
     * SLOT_COUNT is one past the highest slot index (6), so the loops from 0 to SLOT_COUNT-1 cover
     * every slot.
     */
    public static final int SLOT_COUNT         = 7;

    // ── 機器ビット ───────────────────────────────────────
    public static final int EQUIP_ECG    = 1;  // bit0: 心電図計
    public static final int EQUIP_OXYGEN = 2;  // bit1: 酸素濃縮器
    public static final int EQUIP_IV     = 4;  // bit2: 輸液スタンド
    public static final int EQUIP_PUMP   = 8;  // bit3: 医療ポンプ
    /**
     * EQUIP_ALL is the OR of the four bits (1|2|4|8 = 15), so a complete set is tested with
     * (equipment & EQUIP_ALL) == EQUIP_ALL.
     */
    public static final int EQUIP_ALL    = 15;

    // ── 同期インデックス ─────────────────────────────────
    private static final int DATA_EQUIPMENT         = 0;
    private static final int DATA_ALL_ITEMS_READY   = 1;
    private static final int DATA_NEEDS_SURGERY     = 2;
    private static final int DATA_SURGERY_PROGRESS  = 3;
    public  static final int DATA_HAS_POWER         = 4;
    /**
     * DATA_SIZE counts indices 0 to 4 and is the slot count containerData reports to the menu.
     */
    private static final int DATA_SIZE              = 5;

    /**
     * A scan runs on every 20th powered tick, which is once per second at 20 ticks per second.
     */
    private static final int SCAN_INTERVAL  = 20;
    /**
     * Offsets run from -4 to 4 on each axis, giving 9×9×9 = 729 positions, the station's own block
     * included.
     */
    private static final int SCAN_RADIUS    = 4;

    // ─── スロット ────────────────────────────────────────

    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) { OpeStationBlockEntity.this.m_6596_(); }
        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // Each slot accepts exactly one item type. The two blood slots share the blood pack,
            // and the two suture slots share one vanilla item. Any index outside 0–6 rejects
            // everything.
            return switch (slot) {
                case SLOT_SURGERY_TOOLS          -> stack.m_150930_(ExampleMod.SURGERY_TOOLS.get());
                case SLOT_ANESTHESIA             -> stack.m_150930_(ExampleMod.ANESTHESIA.get());
                case SLOT_BLOOD_1, SLOT_BLOOD_2  -> stack.m_150930_(ExampleMod.BLOOD_PACK.get());
                case SLOT_SUTURE_1, SLOT_SUTURE_2 -> stack.m_150930_(Items.f_42401_);
                case SLOT_CEFAZOLIN              -> stack.m_150930_(ExampleMod.CEFAZOLIN.get());
                default -> false;
            };
        }
    };
    /**
     * The same holder is returned by getCapability and invalidated in invalidateCaps.
     */
    private final LazyOptional<IItemHandler> inventoryCap = LazyOptional.of(() -> inventory);

    // ─── エネルギーストレージ ─────────────────────────────

    public static final int FE_PER_TICK = 100;
    private final ConsumerEnergyStorage energyStorage = new ConsumerEnergyStorage(FE_PER_TICK);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energyStorage);
    /**
     * This is set only from a loaded tag. When true, the load step also switches energyStorage
     * into clinic mode.
     */
    private boolean clinicBlock = false;

    // ─── 状態 ────────────────────────────────────────────

    private int     equipment       = 0;
    /**
     * Starting at -1 means the first scan always differs from it, even when no equipment is found,
     * so the first result is synced.
     */
    private int     prevEquipment   = -1;
    private int     scanTimer       = 0;
    private boolean allItemsReady   = false;  // 全7スロット埋まっているか
    private boolean needsSurgery    = false;   // ベッドの患者が手術必要状態か
    private boolean surgeryInProgress = false;
    private int  surgeryTimer  = 0;
    private static final int SURGERY_DURATION = 300;  // 完了までのカウント（スキャン間隔ごとに1進む）
    /**
     * The operator is kept only so completeSurgery can message them. It is cleared on every
     * completion and on every abort.
     */
    private ServerPlayer surgeryOperator = null;

    /** 乗り込み中の乗り物（null=未乗車） */
    private MedicalBedSeatEntity seatEntity = null;

    // ─── ContainerData ───────────────────────────────────

    private final ContainerData containerData = new ContainerData() {
        @Override public int m_6413_(int i) {
            return switch (i) {
                case DATA_EQUIPMENT        -> equipment;
                case DATA_ALL_ITEMS_READY  -> allItemsReady ? 1 : 0;
                case DATA_NEEDS_SURGERY    -> needsSurgery  ? 1 : 0;
                // -1 means idle. During surgery the timer value (0 to 300) is sent instead, so the
                // menu can tell step 0 apart from no surgery.
                case DATA_SURGERY_PROGRESS -> surgeryInProgress ? surgeryTimer : -1;
                case DATA_HAS_POWER        -> energyStorage.isPowered() ? 1 : 0;
                default -> 0;
            };
        }
        // Writes are ignored; every value comes from the server-side fields.
        @Override public void m_8050_(int i, int v) {}
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    // ─── コンストラクタ ────────────────────────────────────

    public OpeStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.OPE_STATION_BE.get(), pos, state);
    }

    // ─── TESR 用 AABB ─────────────────────────────────────

    public AABB getRenderBoundingBox() {
        // The box spans 5×6×5 blocks around the station and reaches 4 blocks above it, so
        // rendering is not culled while any of that space is visible.
        return new AABB(f_58858_.m_7918_(-2, -2, -2), f_58858_.m_7918_(3,4, 3));
    }

    // ─── MenuProvider ────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.ope_station");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // The menu receives the live inventory and containerData, not copies of their values.
        return new OpeStationMenu(id, playerInv, inventory, containerData, f_58858_);
    }

    // ─── 乗車 ─────────────────────────────────────────────
    
    /**
     * シートを生成してプレイヤーを手術台に寝かせる。
     * 既に誰かが乗っている場合は何もしない。
     */
    public void startResting(ServerPlayer player) {
        // This only runs on a server-side level; a missing or client-side level does nothing.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Only one occupant is allowed, so a second call while someone rides is ignored.
        if (getRidingPlayer() != null) return;

        net.minecraft.core.Direction facing =
                m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);

        MedicalBedSeatEntity seat = ModEntities.MEDICAL_BED_SEAT.get().m_20615_(f_58857_);
        // Entity creation may yield null; in that case no seat is placed and the player is not
        // mounted.
        if (seat == null) return;

        // These are model offsets for the default (north) facing and are rotated per facing below.
        // For example, EAST gives dx = -0.22, dz = +0.25, and SOUTH gives dx = -0.25, dz = -0.22.
        double dxModel = 0.25;
        double dzModel = 0.22;
        
        double dx, dz;
        switch (facing) {
            case SOUTH: dx = -dxModel; dz = -dzModel; break;
            case EAST:  dx = -dzModel; dz =  dxModel; break;
            case WEST:  dx =  dzModel; dz = -dxModel; break;
            default:    dx =  dxModel; dz =  dzModel; break;
        }
        // The seat sits at the block centre plus the rotated offset, 0.35 below the block's base
        // y.
        seat.m_6034_(
            f_58858_.m_123341_() + 0.5 + dx,
            f_58858_.m_123342_() - 0.35,
            f_58858_.m_123343_() + 0.5 + dz
        );
        seat.setBedFacing(facing);
        seat.setBedPos(f_58858_);
        f_58857_.m_7967_(seat);
        player.m_20329_(seat);
        player.f_19794_ = true;  // 当たり判定を無効化
        // The seat is remembered so getRidingPlayer and dismountPlayer can find it. It is not
        // written to the saved tag.
        seatEntity = seat;
    }

    /** 乗車中のプレイヤーを降車させる */
    public void dismountPlayer() {
        // The player is dismounted first and collision restored, then the seat is removed. Both
        // steps run independently, so a seat with no rider still gets removed.
        Player player = getRidingPlayer();
        if (player != null) {
            player.m_8127_();
            player.f_19794_ = false;  // 当たり判定を戻す
        }
        
        if (seatEntity != null) {
            seatEntity.m_146870_();  // シートを削除
            seatEntity = null;
        }
    }

    // ─── 乗車中プレイヤー ─────────────────────────────────
    
    /**
     * シートに乗っているプレイヤーを返す（いなければ null）。
     */
    @Nullable
    public Player getRidingPlayer() {
        // A rider is reported only if the seat exists, has not been removed, and has passengers.
        // Only the first passenger is checked, and only if it is a Player.
        if (seatEntity != null && !seatEntity.m_213877_() && !seatEntity.m_20197_().isEmpty()) {
            if (seatEntity.m_20197_().get(0) instanceof Player p) return p;
        }
        return null;
    }

    public boolean isPlayerRiding(Player player) {
        Player riding = getRidingPlayer();
        return riding != null && riding.equals(player);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, OpeStationBlockEntity be) {
        if (level.f_46443_) return;
        be.energyStorage.tickPower();
        // While unpowered, any running surgery is aborted with no items consumed, and the patient
        // is ejected on every such tick before scanning is reached.
        if (!be.energyStorage.isPowered()) {
            if (be.surgeryInProgress) {
                be.surgeryInProgress = false;
                be.surgeryTimer = 0;
                be.surgeryOperator = null;
                be.m_6596_();
            }
            be.dismountPlayer();
            return;
        }
        be.scanTimer++;
        // scanTimer counts powered ticks only, so power loss delays the next scan.
        if (be.scanTimer < SCAN_INTERVAL) return;
        be.scanTimer = 0;

        // During surgery, scanning is skipped, so equipment, item and need flags stay frozen until
        // it ends; removing equipment mid-surgery does not stop it.
        if (be.surgeryInProgress) {
            be.tickSurgery();
            return;
        }

        // The order matters: syncIfChanged compares the freshly scanned equipment against the last
        // synced value.
        be.scanEquipment();
        be.updateItemStatus();
        be.updateSurgeryNeed();
        be.syncIfChanged();
    }

    // ─── 機器スキャン（半径4ブロック） ────────────────────────

    private void scanEquipment() {
        if (f_58857_ == null) return;
        int bits = 0;
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++) {
            for (int dy = -SCAN_RADIUS; dy <= SCAN_RADIUS; dy++) {
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    // A block can match only one kind, and several copies of a kind just set the
                    // same bit again.
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();
                    if      (block == ExampleMod.ECG_MONITOR.get())         bits |= EQUIP_ECG;
                    else if (block == ExampleMod.OXYGEN_CONCENTRATOR.get()) bits |= EQUIP_OXYGEN;
                    else if (block == ExampleMod.IV_STAND.get())            bits |= EQUIP_IV;
                    else if (block == ExampleMod.MEDICAL_PUMP.get())        bits |= EQUIP_PUMP;
                }
            }
        }
        // Overwriting rather than OR-ing into the old value lets removed equipment clear its bit
        // on the next scan.
        equipment = bits;
    }

    // ─── アイテム状態更新 ────────────────────────────────

    private void updateItemStatus() {
        // Readiness starts true and becomes false at the first empty slot; item counts above one
        // are not required.
        allItemsReady = true;
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (inventory.getStackInSlot(i).m_41619_()) {
                allItemsReady = false;
                return;
            }
        }
    }

    // ─── ベッドの患者が手術必要か判定 ─────────────────────

    private void updateSurgeryNeed() {
        Player patient = getRidingPlayer();
        // With no rider the flag is cleared, so the menu never shows a need without a patient.
        if (patient == null) { needsSurgery = false; return; }

        needsSurgery = FeverDataUtil.hasFracture(patient)
                    || FeverDataUtil.hasInternalBleeding(patient)
                    || FeverDataUtil.hasMalignantTumor(patient);
    }

    // ─── 手術開始 ────────────────────────────────────────

    /**
     * 手術を開始する。開始できた場合は true を返す。
     */
    public boolean performSurgery(ServerPlayer operator) {
        // Every gate below uses the flags cached at the last scan, which can be up to 20 ticks
        // old.
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        if (surgeryInProgress) return false;

        Player patient = getRidingPlayer();
        if (patient == null) return false;
        if (!needsSurgery) return false;
        if (!allItemsReady) return false;
        if ((equipment & EQUIP_ALL) != EQUIP_ALL) return false;

        surgeryInProgress = true;
        surgeryTimer      = 0;
        surgeryOperator   = operator;
        m_6596_();
        return true;
    }

    // ─── 手術タイマー進行 ─────────────────────────────────

    private void tickSurgery() {
        // The timer advances before the patient check. At 300 steps of 20 ticks each, a surgery
        // takes 6000 ticks.
        surgeryTimer++;
        Player patient = getRidingPlayer();

        // If the patient has left, the surgery aborts without consuming supplies or changing the
        // patient.
        if (patient == null) {
            surgeryInProgress = false;
            surgeryTimer      = 0;
            surgeryOperator   = null;
            m_6596_();
            return;
        }

        if (surgeryTimer >= SURGERY_DURATION) {
            completeSurgery(patient);
        }
    }

    private void completeSurgery(Player patient) {
        // Fracture and internal bleeding are cleared directly. Tumour and the two infections only
        // receive a "surgery" treatment flag, and only for a ServerPlayer.
        if (FeverDataUtil.hasFracture(patient))
            FeverDataUtil.setFracture(patient, false);
        if (FeverDataUtil.hasInternalBleeding(patient))
            FeverDataUtil.setInternalBleeding(patient, false);
        if (FeverDataUtil.hasMalignantTumor(patient) && patient instanceof ServerPlayer sp)
            TreatmentManager.setTreatmentFlagPublic(sp, "cancer", "surgery");
        if (EchinococcosisDisease.isInfected(patient) && patient instanceof ServerPlayer sp)
            TreatmentManager.setTreatmentFlagPublic(sp, "echinococcosis", "surgery");
        if (AnisakiasisDisease.isInfected(patient) && patient instanceof ServerPlayer sp)
            TreatmentManager.setTreatmentFlagPublic(sp, "anisakiasis", "surgery");

        // Exactly one item is taken from each of the seven slots. A stack that reaches zero is
        // replaced with the empty stack.
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            stack.m_41774_(1);
            inventory.setStackInSlot(i, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }

        Component msg = Component.m_237115_("message.medicalmod.ope_station.surgery_done")
                .m_130940_(ChatFormatting.GREEN);
        if (patient instanceof ServerPlayer sp) sp.m_213846_(msg);
        // The reference comparison avoids sending a second copy of the message when the patient
        // started their own surgery.
        if (surgeryOperator != null && surgeryOperator != patient)
            surgeryOperator.m_213846_(msg);

        surgeryInProgress = false;
        surgeryTimer      = 0;
        surgeryOperator   = null;
        // The need flag is reset, so canStartSurgery stays false until the next scan re-evaluates
        // the patient.
        needsSurgery      = false;
        m_6596_();
    }

    // ─── ゲッター ─────────────────────────────────────────

    public boolean canStartSurgery() {
        // This applies the same readiness test as performSurgery, without the rider and
        // in-progress checks.
        return needsSurgery && allItemsReady && (equipment & EQUIP_ALL) == EQUIP_ALL;
    }

    public int     getEquipment()     { return equipment; }
    public boolean isAllItemsReady()  { return allItemsReady; }
    public boolean isNeedsSurgery()   { return needsSurgery; }
    /**
     * Each non-empty stack is spawned at the block's corner coordinates and its slot emptied, so
     * repeated calls drop nothing twice.
     */
    public void dropContents() {
        if (f_58857_ == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                Containers.m_18992_(
                        f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
                inventory.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    private void syncIfChanged() {
        // Only an equipment change triggers a block update, sent with the same old and new state
        // so clients receive the new bits.
        if (equipment != prevEquipment) {
            prevEquipment = equipment;
            m_6596_();
            if (f_58857_ != null)
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ─── クライアント同期 ─────────────────────────────────

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries only the equipment bits; item and surgery flags reach the menu
        // through containerData instead.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("equipment", equipment);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        equipment = tag.m_128451_("equipment");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from this block entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag leaves the client's equipment value unchanged.
        if (pkt.m_131708_() != null) handleUpdateTag(pkt.m_131708_());
    }

    // ─── NBT ─────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Equipment, inventory and the clinic flag (only when true) are saved. Surgery state, the
        // timer and the seat are not.
        tag.m_128405_("equipment", equipment);
        tag.m_128365_("inventory", inventory.serializeNBT());
        if (clinicBlock) tag.m_128379_("ClinicBlock", true);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        equipment     = tag.m_128451_("equipment");
        // Matching prevEquipment to the loaded value means the first scan syncs only if the
        // surroundings actually changed.
        prevEquipment = equipment;
        if (tag.m_128441_("inventory")) inventory.deserializeNBT(tag.m_128469_("inventory"));
        // A missing key reads as false, so older tags load as non-clinic blocks.
        clinicBlock = tag.m_128471_("ClinicBlock");
        if (clinicBlock) energyStorage.setClinicMode(true);
    }

    // ─── Capability ───────────────────────────────────────

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Energy and items are exposed on every side; side is not consulted.
        if (cap == ForgeCapabilities.ENERGY)       return energyCap.cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryCap.invalidate();
        energyCap.invalidate();
    }

    // ─── 更新パケット ─────────────────────────────────────
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
