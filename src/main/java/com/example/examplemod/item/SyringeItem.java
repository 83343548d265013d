/*
 * Implements a syringe whose right-click records a target and whose finishing step either draws
 * blood or injects the offhand item. m_6880_ stores a user-to-target UUID pair in the static
 * pendingTargets map, which every SyringeItem instance shares. m_7203_ removes that pair for
 * self-directed uses, and m_5922_ removes it again, then re-reads the offhand to choose the
 * action. An empty offhand yields a BLOOD_FILLED_SYRINGE filled by storeDiseaseData; any other
 * offhand item is spent and passed to applyInjection, which hands the medical outcome to
 * TreatmentManager.
 */
package com.example.examplemod.item;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.disease.CovidDisease;
import com.example.examplemod.disease.DengueFeverDisease;
import com.example.examplemod.disease.EbolaDisease;
import com.example.examplemod.disease.InfluenzaDisease;
import com.example.examplemod.disease.JapaneseEncephalitisDisease;
import com.example.examplemod.disease.MalariaDisease;
import com.example.examplemod.disease.MeaslesDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.PolioDisease;
import com.example.examplemod.disease.RabiesDisease;
import com.example.examplemod.disease.SmallpoxDisease;
import com.example.examplemod.disease.TetanusDisease;
import com.example.examplemod.disease.YellowFeverDisease;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 注射器物品 - 用于注射药剂和抽血
 * 
 * 功能说明：
 *   - 副手为空、潜行右键：给自己抽血，获得血液注射器
 *   - 副手为空、对他人右键：给他人抽血，获得持有其疾病信息的血液注射器
 *   - 副手有注射药剂、对他人右键：给他人注射药剂
 *   - 副手有注射药剂、潜行右键：给视线内的玩家注射药剂，没有则给自己注射
 * 
 * 注射流程：
 *   1. 使用注射器瞄准目标
 *   2. 副手持有对应注射药剂
 *   3. 开始使用注射器（潜行+右键或对准他人右键）
 *   4. 等待 40 tick（2秒）完成注射
 * 
 * 血液注射器：
 *   - 记录供血者的疾病信息和名称
 */
public class SyringeItem extends Item {

    /**
     * Returned by m_8105_ for every stack, so drawing and injecting share one duration.
     */
    private static final int USE_DURATION = 40;
    
    // 记录每个玩家当前使用注射器的目标
    private static final Map<UUID, UUID> pendingTargets = new HashMap<>();

    public SyringeItem(Properties properties) {
        super(properties);
    }

    /**
     * Only a main-hand click on a different Player is recorded. Off-hand clicks, clicks on
     * non-player entities and clicks on oneself return PASS and leave pendingTargets untouched.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        
        if (target instanceof Player targetPlayer) {
            if (target == player) {
                return InteractionResult.PASS; // 对自己使用走 use() 方法，需要潜行
            }
            
            // 对他人使用注射器，记录目标并开始注射动作
            // Keyed by the user's UUID, so each user has at most one pending target and a newer
            // right-click on someone else replaces the older one.
            pendingTargets.put(player.m_20148_(), targetPlayer.m_20148_());
            // The entry is stored before m_6672_ so that m_5922_ can remove it later. No sneaking
            // is needed on this path, unlike in m_7203_.
            player.m_6672_(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /**
     * Both offhand branches give the same results: m_19096_ only while m_6144_ is true, m_19098_
     * otherwise, so sneaking is the only gate here. The pendingTargets entry is dropped first so a
     * self use cannot pick up a target left by an earlier m_6880_ that never reached m_5922_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }
        
        // 对自己使用：抽血或使用副手道具
        pendingTargets.remove(player.m_20148_());
        ItemStack offhand = player.m_21206_();
        
        // 如果副手为空，抽血
        if (offhand.m_41619_()) {
            // 检查是否处于潜行状态
            if (player.m_6144_()) {
                // 开始抽血动作，需要右键长按2秒
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(player.m_21120_(hand));
            } else {
                // 未潜行时不处理
                return InteractionResultHolder.m_19098_(player.m_21120_(hand));
            }
        }
        
        // 副手有物品，检查潜行状态
        if (!player.m_6144_()) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }
        
        // 开始使用动画
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Only ServerPlayer users are handled; any other user gets the stack back unchanged. The
     * offhand is read here, not in m_7203_, so what it holds at this point decides between drawing
     * and injecting. The pending target is removed whether or not it resolves, so each recorded
     * target serves at most one completion.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (user instanceof ServerPlayer serverPlayer) {
            // 获取目标玩家
            java.util.UUID targetUUID = pendingTargets.remove(serverPlayer.m_20148_());
            ServerPlayer targetPlayer = null;
            // A null f_8924_, or a UUID that m_11259_ cannot resolve, leaves targetPlayer null,
            // and both branches below then fall back.
            if (targetUUID != null && serverPlayer.f_8924_ != null) {
                targetPlayer = serverPlayer.f_8924_.m_6846_().m_11259_(targetUUID);
            }
            
            ItemStack offhand = serverPlayer.m_21206_();
            
            // 如果副手为空，说明是抽血操作
            if (offhand.m_41619_()) {
                // With no resolved target the user draws from themselves, so one code path covers
                // both self draws and draws from others.
                ServerPlayer bloodTarget = (targetPlayer != null) ? targetPlayer : serverPlayer;
                
                // 抽血对供血者造成1点伤害
                bloodTarget.m_6469_(bloodTarget.m_269291_().m_269264_(), 1.0F);
                // 抽血造成头晕
                SymptomHelper.applyDizziness(bloodTarget);
                
                // 抽血造成贫血
                SymptomHelper.applyAnemia(bloodTarget);
                
                // 重复抽血检测：10分钟内再次抽血时附加负面效果并导致厌食
                long currentTime = serverPlayer.m_9236_().m_46467_();
                // An absent or zero mark counts as no earlier draw, because of the lastDraw > 0
                // test below.
                long lastDraw = bloodTarget.getPersistentData().m_128454_("medicalmod_last_blood_draw");
                long tenMinutesInTicks = 10 * 60 * 20; // 10分钟 = 12000 ticks
                // Example: a last draw at tick 5000 and a current tick of 15000 give 10000 <
                // 12000, so the penalty applies; at 17000 the gap is exactly 12000 and it does
                // not. The clock comes from the user's level, but the mark is stored on the donor.
                if (lastDraw > 0 && (currentTime - lastDraw) < tenMinutesInTicks) {
                    // 2400 ticks is two minutes at 20 ticks per second, with amplifier 0.
                    bloodTarget.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 2400, 0, false, false, true));
                    SymptomHelper.applyAnorexia(bloodTarget);
                    // Only a self draw sends the warning. A donor drawn by someone else gets the
                    // penalty without a message.
                    if (bloodTarget == serverPlayer) {
                        serverPlayer.m_213846_(Component.m_237115_("message.medicalmod.syringe.repeated_draw_warning")
                                .m_130940_(ChatFormatting.DARK_RED));
                    }
                }
                // 记录本次抽血时间
                bloodTarget.getPersistentData().m_128356_("medicalmod_last_blood_draw", currentTime);
                
                // 消耗注射器
                stack.m_41774_(1);
                
                // 创建血液注射器
                ItemStack bloodSyringe = new ItemStack(ExampleMod.BLOOD_FILLED_SYRINGE.get());
                // Disease flags are read from bloodTarget, not from the user, so a draw from
                // another player carries that player's infections.
                storeDiseaseData(bloodSyringe, bloodTarget);
                
                // 添加玩家名称到NBT
                bloodSyringe.m_41784_().m_128362_("SourcePlayer", bloodTarget.m_20148_());
                // storeDiseaseData already wrote SourcePlayer and SourcePlayerName. These later
                // writes to the same keys are the values that remain, and the name here comes from
                // m_6302_ rather than m_36316_.
                bloodSyringe.m_41784_().m_128359_("SourcePlayerName", bloodTarget.m_6302_());
                
                // 给玩家血液注射器
                if (!serverPlayer.m_150109_().m_36054_(bloodSyringe)) {
                    // When m_36054_ returns false, the blood syringe is handed to m_36176_
                    // instead.
                    serverPlayer.m_36176_(bloodSyringe, false);
                }
                
                // 通知抽血者
                serverPlayer.m_213846_(Component.m_237115_("message.medicalmod.syringe.blood_drawn")
                        .m_130940_(ChatFormatting.RED));
                
                // Returns the same syringe stack, already reduced by one through m_41774_.
                return stack;
            }
            
            // 副手有物品，说明要注射药剂
            // 确定注射目标：优先使用之前记录的目标，否则使用射线检测
            ServerPlayer finalTarget = targetPlayer;
            // Target priority is the player stored by m_6880_, then the nearest player that
            // findTargetPlayer accepts, then the user.
            if (finalTarget == null) {
                finalTarget = findTargetPlayer(serverPlayer);
            }
            if (finalTarget == null) {
                finalTarget = serverPlayer; // 默认给自己
            }
            
            // 获取副手物品
            Item drugItem = offhand.m_41720_();
            
            // 消耗副手物品
            offhand.m_41774_(1);
            
            // 注射器消耗1点耐久
            stack.m_41622_(1, serverPlayer, entity -> entity.m_21190_(InteractionHand.MAIN_HAND));
            
            // 应用注射效果（统一使用TreatmentManager处理所有药剂）
            applyInjection(finalTarget, drugItem, serverPlayer);
            
            // drugItem is read before the offhand count drops, so the last item still identifies
            // the drug. The offhand item and one m_41622_ point of the syringe are both spent
            // before applyInjection runs, so they are spent even when it returns early on the
            // epinephrine cooldown.
            return stack;
        }
        return stack;
    }

    /**
     * 查找玩家瞄准的目标
     */
    private ServerPlayer findTargetPlayer(ServerPlayer serverPlayer) {
        // 简单的实体射线检测
        double range = 3.0;
        // The dot product with a normalized direction measures how closely the user faces each
        // candidate.
        Vec3 lookVec = serverPlayer.m_20154_();
        Vec3 eyePos = serverPlayer.m_146892_();
        
        ServerPlayer closest = null;
        // Because closestDist starts at range, a candidate exactly 3.0 away passes the dist >
        // range filter but fails dist < closestDist. The effective reach is therefore strictly
        // under 3.0.
        double closestDist = range;
        
        // Scans every player in the user's level and skips the user and any entry that is not a
        // ServerPlayer.
        for (Player p : serverPlayer.m_9236_().m_6907_()) {
            if (p == serverPlayer) continue;
            if (!(p instanceof ServerPlayer target)) continue;
            
            double dist = p.m_20270_(serverPlayer);
            if (dist > range) continue;
            
            // 检查目标是否在视线范围内
            Vec3 toTarget = p.m_20182_().m_82520_(0, p.m_20192_() / 2, 0)
                    .m_82546_(eyePos).m_82541_();
            // toTarget runs from eyePos to a point raised by half of m_20192_ above the
            // candidate's position. It is normalized, so dot depends only on direction, not
            // distance.
            double dot = lookVec.m_82526_(toTarget);
            
            // Both tests must pass, and the nearest qualifying candidate wins. Example: players at
            // 2.5 and 1.2 both with dot 0.9 yield the one at 1.2.
            if (dot > 0.8 && dist < closestDist) {
                closest = target;
                closestDist = dist;
            }
        }
        
        // Null when no candidate qualifies, which m_5922_ turns into a self injection.
        return closest;
    }

    /**
     * 应用注射效果
     */
    private void applyInjection(ServerPlayer target, Item drug, ServerPlayer user) {
        // 检查肾上腺素药剂是否处于CD中
        if (drug == ExampleMod.EPINEPHRINE_INJECTION.get() && FeverDataUtil.isEpinephrineOnCooldown(target)) {
            // The cooldown is checked on the target. Returning here skips the target's messages
            // and TreatmentManager entirely, and only the user is told.
            user.m_213846_(Component.m_237115_("message.medicalmod.syringe.epinephrine_cooldown")
                    .m_130940_(ChatFormatting.RED));
            return;
        }
        
        // 发送注射消息
        if (target == user) {
            user.m_213846_(Component.m_237115_("message.medicalmod.syringe.injected_self")
                    .m_130940_(ChatFormatting.GREEN));
        } else {
            // 对他人注射时，双方都收到消息
            user.m_213846_(Component.m_237110_("message.medicalmod.syringe.injected_other", target.m_5446_().getString())
                    .m_130940_(ChatFormatting.GREEN));
            target.m_213846_(Component.m_237110_("message.medicalmod.syringe.injected_by", user.m_5446_().getString())
                    .m_130940_(ChatFormatting.GREEN));
        }
        
        // 特殊处理肾上腺素
        if (drug == ExampleMod.EPINEPHRINE_INJECTION.get()) {
            // Epinephrine is activated here and still goes through TreatmentManager.applyInjection
            // below, so a false result there can still trigger the lethal damage.
            FeverDataUtil.activateEpinephrine(target);
            target.m_213846_(Component.m_237115_("message.medicalmod.syringe.epinephrine_applied")
                    .m_130940_(ChatFormatting.GOLD));
        }
        
        // 统一使用TreatmentManager处理所有注射药剂
        boolean correct = TreatmentManager.applyInjection(target, drug);
        // A false result from TreatmentManager is the only path to the Float.MAX_VALUE damage, and
        // the target's message is sent after the damage call.
        if (!correct) {
            // 错误注射药剂，目标猝死
            target.m_6469_(target.m_269291_().m_269425_(), Float.MAX_VALUE);
            target.m_213846_(Component.m_237115_("message.medicalmod.syringe.wrong_injection")
                    .m_130940_(ChatFormatting.DARK_RED));
        }
    }

    /**
     * 将疾病数据存入注射器
     */
    private static void storeDiseaseData(ItemStack bloodSyringe, ServerPlayer patient) {
        // Each of the fourteen checks runs independently, so the list follows the check order. A
        // patient with no infection gets an empty list.
        CompoundTag tag = bloodSyringe.m_41784_();
        
        // 创建疾病列表
        ListTag diseases = new ListTag();
        
        // 检查各种疾病
        if (TetanusDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("tetanus"));
        if (InfluenzaDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("influenza"));
        if (CovidDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("covid"));
        if (MeaslesDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("measles"));
        if (MumpsDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("mumps"));
        if (PolioDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("polio"));
        if (JapaneseEncephalitisDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("japanese_encephalitis"));
        if (YellowFeverDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("yellow_fever"));
        if (RabiesDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("rabies"));
        if (CholeraDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("cholera"));
        if (DengueFeverDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("dengue_fever"));
        if (EbolaDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("ebola"));
        if (MalariaDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("malaria"));
        if (SmallpoxDisease.isInfected(patient)) diseases.add(StringTag.m_129297_("smallpox"));

        
        // Diseases is written even when empty, so the key is present on every stack passed through
        // here.
        tag.m_128365_("Diseases", diseases);
        tag.m_128362_("SourcePlayer", patient.m_20148_());
        tag.m_128359_("SourcePlayerName", patient.m_36316_().getName());
    }
}
