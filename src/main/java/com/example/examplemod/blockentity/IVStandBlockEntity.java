/*
 * Automatic IV stand: two slots hold blood packs or listed IV fluids, and every ten ticks the
 * server re-evaluates the mode, looks for a player riding a nearby medical bed or operating
 * station, and treats that player. Healing and the stacking effect are applied every second pass,
 * while every 1200 ticks of accumulated drip time each slot loses one item and each medicine is
 * checked by TreatmentManager, with a lethal result for a wrong fluid. Mode, slot counts and
 * patient name are pushed to clients through update tags only when mode or counts change, and an
 * open menu reads mode and drip progress through a read-only ContainerData.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.menu.IVStandMenu;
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
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 点滴スタンド (IV Stand) BlockEntity — 自動点滴システム。
 *
 * - スロット2つ (スロット0 = Aライン, スロット1 = Bライン)
 * - 周囲の医療ベッド / 手術台に乗っているプレイヤーを患者として検出
 * - 血液パック1つにつき 20tick ごとに 1HP 回復
 * - 点滴液があれば 20tick ごとに再生効果 (レベルは点滴液の数に応じる)
 * - DRIP_DURATION ごとに各スロットを1つ消費し、点滴液の治療を適用
 */
public class IVStandBlockEntity extends BlockEntity implements MenuProvider {

    // ---- モード定数 ----
    public static final int MODE_IDLE = 0;
    /**
     * Mode values are chosen in updateMode and read by the menu through DATA_MODE.
     */
    public static final int MODE_TRANSFUSION = 1;
    public static final int MODE_DRIP = 2;
    public static final int MODE_BOTH = 3;
    /** エラー (有効スロットに不正アイテムがある) */
    public static final int MODE_ERROR = 4;

    // ---- ContainerData 定数 ----
    private static final int DATA_MODE = 0;
    /**
     * Indices into containerData; DATA_SIZE must equal the number of readable indices.
     */
    private static final int DATA_DRIP_TICK = 1;
    private static final int DATA_DRIP_MAX = 2;
    private static final int DATA_SIZE = 3;

    // ---- スロット (2つ: Aライン / Bライン) ----
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change, including consumption and dropContents, marks the block entity for
            // saving.
            IVStandBlockEntity.this.m_6596_();
        }
    };

    private final LazyOptional<IItemHandler> inventoryCap = LazyOptional.of(() -> inventory);

    // ---- 状態 ----
    private int mode = MODE_IDLE;
    /**
     * Starts at -1 so the first syncIfChanged always sends, since no real mode equals it.
     */
    private int prevMode = -1;

    // ---- 自動点滴タイマー ----
    private int scanTimer = 0;
    /**
     * The tick body runs once per 10 game ticks; all other timers advance in steps of this size.
     */
    private static final int SCAN_INTERVAL = 10;

    // ---- ClinicBlock フラグ ----
    private boolean clinicBlock = false;

    // ---- 自動点滴用フィールド ----
    private int dripTick = 0;
    /**
     * Accumulates in steps of SCAN_INTERVAL; with 20 as the threshold, effects fire every second
     * pass, i.e. every 20 game ticks.
     */
    private int effectTimer = 0;
    /**
     * Game ticks of drip time per consumption: 1200 / 10 = 120 passes with a patient present.
     */
    public static final int DRIP_DURATION = 1200;
    private static final int EFFECT_INTERVAL = 20;

    // ---- 患者情報 ----
    private String connectedPatientName = "";

    // ---- 血液パック/点滴エントリー数 (UI表示用に個別保持) ----
    private int bloodCount = 0;
    private int medicineCount = 0;

    // ---- アニメ状態同期用 ----
    private int prevBloodCount = -1;
    /**
     * Starting at -1 guarantees a sync on the first pass even after load sets prevMode equal to
     * mode.
     */
    private int prevMedicineCount = -1;

    // ---- GUI同期用 ContainerData ----
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Example: dripTick 600 with DRIP_DURATION 1200 gives a menu half-way through a drip
            // cycle.
            return switch (index) {
                case DATA_MODE -> mode;
                case DATA_DRIP_TICK -> dripTick;
                case DATA_DRIP_MAX -> DRIP_DURATION;
                default -> 0;
            };
        }
        // Writes are ignored, so the menu cannot change mode or drip progress; values come only
        // from this block entity.
        @Override public void m_8050_(int index, int value) { }
        @Override public int m_6499_() { return DATA_SIZE; }
    };

    public IVStandBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.IV_STAND_BE.get(), pos, state);
    }

    // ==================== MenuProvider ====================

    @Override
    public Component m_5446_() {
        // Translation key for the menu title.
        return Component.m_237115_("block.medicalmod.iv_stand");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu receives the live inventory and containerData, so slot edits in the menu act
        // directly on the stand.
        return new IVStandMenu(id, playerInventory, inventory, containerData);
    }

    // ==================== Tick ====================

    public static void tick(Level level, BlockPos pos, BlockState state, IVStandBlockEntity be) {
        // Only the server runs the drip logic; clients get their state from update tags.
        if (level.f_46443_) return;

        be.scanTimer++;
        // Nine of every ten ticks return here, so a slot change can take up to 10 ticks to alter
        // the mode.
        if (be.scanTimer < SCAN_INTERVAL) return;
        be.scanTimer = 0;

        be.updateMode();

        // Idle or error resets drip progress to zero, so removing or swapping in an invalid item
        // restarts the 1200-tick cycle.
        if (be.mode == MODE_ERROR || be.mode == MODE_IDLE) {
            be.dripTick = 0;
            be.connectedPatientName = "";
            be.syncIfChanged();
            return;
        }

        // Without a patient, dripTick and effectTimer are kept, so a patient who leaves and
        // returns resumes the same cycle.
        Player patient = be.findBedPatient();
        if (patient == null) {
            be.connectedPatientName = "";
            be.syncIfChanged();
            return;
        }

        be.connectedPatientName = patient.m_7755_().getString();

        // Example: passes at 10 and 20 accumulated ticks; the second reaches 20, resets to 0 and
        // applies effects.
        be.effectTimer += SCAN_INTERVAL;
        if (be.effectTimer >= EFFECT_INTERVAL) {
            be.effectTimer = 0;
            be.applyEffects(patient);
        }

        // Drip time counts only passes with a patient present, so a cycle takes at least 1200 game
        // ticks.
        be.dripTick += SCAN_INTERVAL;
        if (be.dripTick >= DRIP_DURATION) {
            be.dripTick = 0;
            be.consumeAndTreat(patient);
        }

        // Only changes in mode or slot counts are sent; drip progress and patient name travel
        // along when such a change occurs.
        be.syncIfChanged();
    }

    // ==================== モード判定 ====================

    private void updateMode() {
        // Also refreshes bloodCount and medicineCount used by the show getters and the update tag.
        ItemStack slot0 = inventory.getStackInSlot(0);
        ItemStack slot1 = inventory.getStackInSlot(1);

        boolean blood0 = isBloodPack(slot0);
        boolean blood1 = isBloodPack(slot1);
        boolean med0 = isValidMedicine(slot0);
        boolean med1 = isValidMedicine(slot1);

        // 不正アイテム(どちらのタイプでもない、アイテムがある場合) → エラー
        boolean inv0 = !slot0.m_41619_() && !blood0 && !med0;
        // A slot is invalid when it holds something that is neither a blood pack nor a listed
        // fluid; counts are still updated before the error return.
        boolean inv1 = !slot1.m_41619_() && !blood1 && !med1;
        // ★有効アイテム数をカウント (各スロットで血液0または1、点滴液0または1)
        bloodCount = (blood0 ? 1 : 0) + (blood1 ? 1 : 0);
        medicineCount = (med0 ? 1 : 0) + (med1 ? 1 : 0);

        if (inv0 || inv1) {
            mode = MODE_ERROR;
            return;
        }

        // Both empty means idle; one empty slot with a valid item in the other still yields a
        // working mode.
        if (slot0.m_41619_() && slot1.m_41619_()) {
            mode = MODE_IDLE;
            return;
        }

        boolean hasBlood = blood0 || blood1;
        boolean hasMed = med0 || med1;

        // Example: blood in A and a fluid in B gives MODE_BOTH; a fluid in both slots gives
        // MODE_DRIP.
        if (hasBlood && hasMed) mode = MODE_BOTH;
        else if (hasBlood) mode = MODE_TRANSFUSION;
        else mode = MODE_DRIP;
    }

    /** 血液パックか判定 */
    public static boolean isBloodPack(ItemStack stack) {
        // Empty stacks are rejected first, so an empty slot never counts as blood or medicine.
        if (stack.m_41619_()) return false;
        return stack.m_150930_(com.example.examplemod.ExampleMod.BLOOD_PACK.get());
    }

    /** 有効な点滴液 (治療用 IV) か判定 */
    public static boolean isValidMedicine(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Only the listed registered IV items count as medicine; any other item makes the slot
        // invalid in updateMode.
        var item = stack.m_41720_();
        return item == com.example.examplemod.ExampleMod.IV_VITAMIN_B1.get()
                || item == com.example.examplemod.ExampleMod.IV_MAGIC_POTION_1.get()
                || item == com.example.examplemod.ExampleMod.IV_MAGIC_POTION_2.get()
                || item == com.example.examplemod.ExampleMod.IV_MAGIC_POTION_3.get()
                || item == com.example.examplemod.ExampleMod.IV_MAGIC_POTION_4.get()
                || item == com.example.examplemod.ExampleMod.IV_MAGIC_POTION_5.get()
                || item == com.example.examplemod.ExampleMod.IV_DOXYCYCLINE.get()
                || item == com.example.examplemod.ExampleMod.IV_VANCOMYCIN.get()
                || item == com.example.examplemod.ExampleMod.IV_CLEAN_WATER.get()
                || item == com.example.examplemod.ExampleMod.IV_REMDESIVIR.get()
                || item == com.example.examplemod.ExampleMod.IV_DEXAMETHASONE.get()
                || item == com.example.examplemod.ExampleMod.IV_AZITHROMYCIN.get()
                || item == com.example.examplemod.ExampleMod.IV_ANTICANCER.get()
                || item == com.example.examplemod.ExampleMod.IV_ACETAMINOPHEN.get()
                || item == com.example.examplemod.ExampleMod.IV_ARTESUNATE.get()
                || item == com.example.examplemod.ExampleMod.IV_MEFLOQUINE.get()
                || item == com.example.examplemod.ExampleMod.IV_CIPROFLOXACIN.get()
                || item == com.example.examplemod.ExampleMod.IV_MEBENDAZOLE.get()
                || item == com.example.examplemod.ExampleMod.IV_NITROGLYCERIN.get();
    }

    // ==================== 寝台連携 ====================

    @Nullable
    private Player findBedPatient() {
        // Scans a 5×5 horizontal area from 3 blocks below to 1 above the stand, 125 positions,
        // returning the first rider found in x, then y, then z order.
        if (f_58857_ == null) return null;
        // ★ 検索範囲はY-3〜Y+1 (スタンドより3ブロック下から1ブロック上までの寝台を検出)
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -3; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos checkPos = f_58858_.m_7918_(dx, dy, dz);
                    Block block = f_58857_.m_8055_(checkPos).m_60734_();
                    // MedicalBed / OpeStation の騎乗者を検索
                    if (block == com.example.examplemod.ExampleMod.MEDICAL_BED_L.get()
                            || block == com.example.examplemod.ExampleMod.MEDICAL_BED_R.get()) {
                        // The block entity is checked by type as well as by block, so a bed block
                        // without the expected block entity is skipped.
                        net.minecraft.world.level.block.entity.BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof MedicalBedBlockEntity medBed) {
                            Player p = medBed.getRidingPlayer();
                            if (p != null) return p;
                        }
                    }
                    if (block == com.example.examplemod.ExampleMod.OPE_STATION.get()) {
                        net.minecraft.world.level.block.entity.BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof OpeStationBlockEntity opeBed) {
                            Player p = opeBed.getRidingPlayer();
                            if (p != null) return p;
                        }
                    }
                }
            }
        }
        return null;
    }

    // ==================== エフェクト適用 ====================

    /** ★点滴エフェクト: スロットのアイテムをエントリー数に応じて適用 */
    private void applyEffects(Player patient) {
        // A dead patient gets neither healing nor the effect.
        if (!patient.m_6084_()) return;

        int bloodCount = 0;
        int medCount = 0;
        // Recounts from the slots instead of using the cached fields, so it reflects the inventory
        // at this moment.
        for (int i = 0; i < 2; i++) {
            ItemStack s = inventory.getStackInSlot(i);
            if (isBloodPack(s)) bloodCount++;
            if (isValidMedicine(s)) medCount++;
        }

        // ★ 血液パック: エントリー数に応じて治療 (1エントリー=1回復)
        if (bloodCount > 0) {
            // One health point per blood-pack slot: 1 with one pack, 2 with packs in both slots.
            float healAmount = 1.0F * bloodCount;
            patient.m_5634_(healAmount);
        }

        // ★ 点滴液: 再生効果 (レベルはエントリー数に応じる)
        if (medCount > 0) {
            // Regeneration for 40 ticks, twice the effect interval so it does not lapse between
            // applications; amplifier is medCount − 1, so two fluids give level II.
            patient.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, medCount - 1, true, false));
        }
    }

    // ==================== 消費 + 調合エンジン接続 ====================

    private void consumeAndTreat(Player patient) {
        // ★点滴液ごとに治療を適用し、誤った点滴液なら患者を即死させる
        if (patient instanceof ServerPlayer sp) {
            // Treatment runs only for server-side player objects; blood packs skip this loop and
            // are only consumed below.
            for (int i = 0; i < 2; i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (stack.m_41619_()) continue;
                if (!isValidMedicine(stack)) continue;
                // 治療を適用し、正しい点滴液かを判定
                boolean correct = com.example.examplemod.treatment.TreatmentManager.applyIVDrip(sp, stack.m_41720_());
                // Each wrong fluid deals Float.MAX_VALUE damage and sends a dark red translated
                // message; a second wrong fluid in slot B repeats this.
                if (!correct) {
                    // ★誤った点滴液: 死亡
                    sp.m_6469_(sp.m_269291_().m_269425_(), Float.MAX_VALUE);
                    sp.m_213846_(
                            Component.m_237115_("message.medicalmod.iv_stand.wrong_drip")
                                    .m_130940_(net.minecraft.ChatFormatting.DARK_RED)
                    );
                }
            }
        }

        // Every non-empty slot, blood or medicine, loses one item per cycle, whatever the
        // treatment results were.
        for (int i = 0; i < 2; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            stack.m_41774_(1);
            // Writing the stack back fires onContentsChanged; an emptied stack is replaced by the
            // shared empty stack.
            inventory.setStackInSlot(i, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
        this.m_6596_();
    }

    // ==================== アイテム排出 ====================

    /** ★スロットのアイテムをワールドに排出 */
    public void dropContents() {
        // Spawns each non-empty stack at the block's corner coordinates and clears the slot so the
        // items cannot be dropped twice.
        if (f_58857_ == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_()) {
                net.minecraft.world.Containers.m_18992_(f_58857_,
                        f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
                inventory.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    // ==================== Getter ====================

    public int getMode() { return mode; }
    public String getConnectedPatientName() { return connectedPatientName; }

    // 表示判定
    public boolean isShowBloodA() {
        // The A/B visibility getters read the counts: 2 means both slots hold that kind, since
        // each slot adds at most 1.
        return bloodCount >= 1;
    }

    public boolean isShowBloodB() {
        return bloodCount >= 2;
    }

    public boolean isShowMedicineA() {
        return medicineCount >= 1;
    }

    public boolean isShowMedicineB() {
        return medicineCount >= 2;
    }

    private void syncIfChanged() {
        // Compares against the last sent values and, when different, marks dirty and requests a
        // block update with flag 3 so clients receive the new update tag.
        if (mode != prevMode || bloodCount != prevBloodCount || medicineCount != prevMedicineCount) {
            prevMode = mode;
            prevBloodCount = bloodCount;
            prevMedicineCount = medicineCount;
            m_6596_();
            if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ==================== Client Sync ====================

    @Override
    public CompoundTag m_5995_() {
        // Client tag carries display state only; the inventory is not included.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("mode", mode);
        tag.m_128405_("dripTick", dripTick);
        // スロット数をSync (アニメ描画用)
        tag.m_128405_("bloodCount", bloodCount);
        tag.m_128405_("medicineCount", medicineCount);
        tag.m_128359_("patientName", connectedPatientName);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Missing keys read as 0 or the empty string, so an older or partial tag leaves the stand
        // idle.
        mode = tag.m_128451_("mode");
        dripTick = tag.m_128451_("dripTick");
        bloodCount = tag.m_128451_("bloodCount");
        medicineCount = tag.m_128451_("medicineCount");
        connectedPatientName = tag.m_128461_("patientName");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        if (packet.m_131708_() != null) {
            handleUpdateTag(packet.m_131708_());
        }
    }

    // ==================== NBT ====================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Saves mode, drip progress and inventory; bloodCount and medicineCount are not saved and
        // are recomputed by the next updateMode.
        super.m_183515_(tag);
        tag.m_128405_("mode", mode);
        tag.m_128405_("dripTick", dripTick);
        tag.m_128365_("inventory", inventory.serializeNBT());
        // The ClinicBlock key is written only when set, and loading an absent key reads false.
        if (clinicBlock) tag.m_128379_("ClinicBlock", true);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        mode = tag.m_128451_("mode");
        dripTick = tag.m_128451_("dripTick");
        // Aligning prevMode avoids a resend for mode alone; the -1 previous counts still force one
        // sync on the first pass.
        prevMode = mode;
        // スロット状態をNBTから読み込み
        if (tag.m_128441_("inventory")) {
            inventory.deserializeNBT(tag.m_128469_("inventory"));
        }
        clinicBlock = tag.m_128471_("ClinicBlock");
    }

    // ==================== Capability ====================

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Exposes the two-slot inventory on every side, so hoppers or pipes can insert any item,
        // including ones that put the stand into error mode.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventoryCap.invalidate();
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
