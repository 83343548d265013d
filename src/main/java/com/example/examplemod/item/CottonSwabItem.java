/*
 * Takes a swab sample after a 40-tick main-hand use. On completion the server looks for the
 * nearest other player within 3 blocks in the user's view and falls back to the user if there is
 * none. It then removes one swab and hands back a used swab from ExampleMod.USED_COTTON_SWAB,
 * whose tag records that target's infections and identity. findTargetPlayer chooses the target,
 * storeDiseaseData fills the tag, and the result is reported to the user in green chat.
 */
package com.example.examplemod.item;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.disease.AnisakiasisDisease;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.CellulitisDisease;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.CovidDisease;
import com.example.examplemod.disease.DengueFeverDisease;
import com.example.examplemod.disease.EbolaDisease;
import com.example.examplemod.disease.InfluenzaDisease;
import com.example.examplemod.disease.JapaneseEncephalitisDisease;
import com.example.examplemod.disease.MalariaDisease;
import com.example.examplemod.disease.MeaslesDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.MycoplasmaPneumoniaDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.PlagueDisease;
import com.example.examplemod.disease.PolioDisease;
import com.example.examplemod.disease.PsittacosisDisease;
import com.example.examplemod.disease.RabiesDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.example.examplemod.disease.SarsDisease;
import com.example.examplemod.disease.SmallpoxDisease;
import com.example.examplemod.disease.TetanusDisease;
import com.example.examplemod.disease.TuberculosisDisease;
import com.example.examplemod.disease.YellowFeverDisease;
import com.example.examplemod.disease.ZombieDisease;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CottonSwabItem extends Item {

    private static final int USE_DURATION = 40; // 2초

    public CottonSwabItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Off-hand use fails outright, so sampling can only start from the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        // This only starts the use timer; the sample itself is taken in the completion callback.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override public int m_8105_(ItemStack stack) { return USE_DURATION; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // The ServerPlayer check keeps sampling on the server; on the client the stack is returned
        // untouched.
        if (user instanceof ServerPlayer sp) {
            // 정면 3블록 내 플레이어 검색
            ServerPlayer targetPlayer = findTargetPlayer(sp);
            if (targetPlayer == null) targetPlayer = sp; // 아무도 없으면 자신

            // 면봉 1개 소모
            stack.m_41774_(1);

            // 사용된 면봉 생성 + 질병 데이터 저장
            ItemStack usedSwab = new ItemStack(ExampleMod.USED_COTTON_SWAB.get());
            // The tag is filled before the stack is handed over, so it carries the data whether it
            // lands in the inventory or on the ground.
            storeDiseaseData(usedSwab, targetPlayer);
            // If the inventory cannot take the used swab, it is dropped by the user rather than
            // lost.
            if (!sp.m_150109_().m_36054_(usedSwab)) {
                sp.m_36176_(usedSwab, false);
            }

            // 메시지
            if (targetPlayer == sp) {
                sp.m_213846_(Component.m_237115_("message.medicalmod.cotton_swab.collected_self")
                        .m_130940_(net.minecraft.ChatFormatting.GREEN));
            } else {
                // A sample from another player names them by display name; the self case uses a
                // key with no arguments.
                sp.m_213846_(Component.m_237110_("message.medicalmod.cotton_swab.collected_other",
                        targetPlayer.m_5446_().getString())
                        .m_130940_(net.minecraft.ChatFormatting.GREEN));
            }
        }
        return stack;
    }

    /** 시선 3블록 내 가장 가까운 플레이어 찾기 */
    private ServerPlayer findTargetPlayer(ServerPlayer sp) {
        // Range also serves as the starting best distance, so a candidate must be strictly closer
        // than 3 blocks; one at exactly 3 passes the range check but is never chosen.
        double range = 3.0;
        Vec3 lookVec = sp.m_20154_();
        Vec3 eyePos = sp.m_146892_();
        ServerPlayer closest = null;
        double closestDist = range;

        // Only players in the user's own level are considered, and distance is measured between
        // entity positions, not eye positions.
        for (Player p : sp.m_9236_().m_6907_()) {
            if (p == sp) continue;
            if (!(p instanceof ServerPlayer candidate)) continue;
            double dist = p.m_20270_(sp);
            if (dist > range) continue;

            // 시선 체크: 대상 방향과 시선 벡터의 내적 > 0.8 (대략 40도 시야)
            Vec3 toTarget = p.m_20182_().m_82520_(0, p.m_20192_() / 2, 0).m_82546_(eyePos).m_82541_();
            // Both vectors are unit length, so the dot product is the cosine of the angle between
            // the gaze and the target's mid-body point (its position raised by half its eye
            // height). A target straight ahead gives 1.0 and one at 90 degrees gives 0; the 0.8
            // cut-off is about 36.9 degrees.
            double dot = lookVec.m_82526_(toTarget);
            // Among players in view the nearest wins, and a tie keeps the one found first.
            if (dot > 0.8 && dist < closestDist) {
                closest = candidate;
                closestDist = dist;
            }
        }
        // Null when nobody qualifies; the caller then samples the user instead.
        return closest;
    }

    /** 대상 플레이어의 감염 질병 목록을 아이템 NBT에 저장 */
    private static void storeDiseaseData(ItemStack item, ServerPlayer patient) {
        // getOrCreateTag adds a tag to the used swab if it has none, so the writes below always
        // have somewhere to go.
        CompoundTag tag = item.m_41784_();
        ListTag diseases = new ListTag();

        // Each disease is tested on its own and appended in this fixed order, so a patient with
        // several infections gets several entries and one with none gets an empty list; these
        // lowercase ids are the exact strings stored.
        if (TetanusDisease.isInfected(patient))       diseases.add(net.minecraft.nbt.StringTag.m_129297_("tetanus"));
        if (InfluenzaDisease.isInfected(patient))      diseases.add(net.minecraft.nbt.StringTag.m_129297_("influenza"));
        if (CovidDisease.isInfected(patient))           diseases.add(net.minecraft.nbt.StringTag.m_129297_("covid"));
        if (MeaslesDisease.isInfected(patient))         diseases.add(net.minecraft.nbt.StringTag.m_129297_("measles"));
        if (MumpsDisease.isInfected(patient))           diseases.add(net.minecraft.nbt.StringTag.m_129297_("mumps"));
        if (PolioDisease.isInfected(patient))           diseases.add(net.minecraft.nbt.StringTag.m_129297_("polio"));
        if (JapaneseEncephalitisDisease.isInfected(patient)) diseases.add(net.minecraft.nbt.StringTag.m_129297_("japanese_encephalitis"));
        if (YellowFeverDisease.isInfected(patient))    diseases.add(net.minecraft.nbt.StringTag.m_129297_("yellow_fever"));
        if (RabiesDisease.isInfected(patient))          diseases.add(net.minecraft.nbt.StringTag.m_129297_("rabies"));
        if (CholeraDisease.isInfected(patient))         diseases.add(net.minecraft.nbt.StringTag.m_129297_("cholera"));
        if (DengueFeverDisease.isInfected(patient))     diseases.add(net.minecraft.nbt.StringTag.m_129297_("dengue_fever"));
        if (EbolaDisease.isInfected(patient))           diseases.add(net.minecraft.nbt.StringTag.m_129297_("ebola"));
        if (MalariaDisease.isInfected(patient))         diseases.add(net.minecraft.nbt.StringTag.m_129297_("malaria"));
        if (ZombieDisease.isInfected(patient))          diseases.add(net.minecraft.nbt.StringTag.m_129297_("zombie"));
        if (SarsDisease.isInfected(patient))                diseases.add(net.minecraft.nbt.StringTag.m_129297_("sars"));
        if (PsittacosisDisease.isInfected(patient))         diseases.add(net.minecraft.nbt.StringTag.m_129297_("psittacosis"));
        if (CampylobacterDisease.isInfected(patient))       diseases.add(net.minecraft.nbt.StringTag.m_129297_("campylobacter"));
        if (SalmonellaDisease.isInfected(patient))          diseases.add(net.minecraft.nbt.StringTag.m_129297_("salmonella"));
        if (MycoplasmaPneumoniaDisease.isInfected(patient)) diseases.add(net.minecraft.nbt.StringTag.m_129297_("mycoplasma_pneumonia"));
        if (PlagueDisease.isInfected(patient))              diseases.add(net.minecraft.nbt.StringTag.m_129297_("plague"));
        if (SmallpoxDisease.isInfected(patient))            diseases.add(net.minecraft.nbt.StringTag.m_129297_("smallpox"));
        if (TuberculosisDisease.isInfected(patient))        diseases.add(net.minecraft.nbt.StringTag.m_129297_("tuberculosis"));
        if (ColdDisease.isInfected(patient))                diseases.add(net.minecraft.nbt.StringTag.m_129297_("cold"));
        if (CellulitisDisease.isInfected(patient))          diseases.add(net.minecraft.nbt.StringTag.m_129297_("cellulitis"));
        if (NorovirusDisease.isInfected(patient))           diseases.add(net.minecraft.nbt.StringTag.m_129297_("norovirus"));
        if (AnisakiasisDisease.isInfected(patient))         diseases.add(net.minecraft.nbt.StringTag.m_129297_("anisakiasis"));

        // Diseases is written even when empty, and it sits beside the patient's UUID and the
        // profile name as it is at sampling time.
        tag.m_128365_("Diseases", diseases);
        tag.m_128362_("SourcePlayer", patient.m_20148_());
        tag.m_128359_("SourcePlayerName", patient.m_36316_().getName());
    }
}
