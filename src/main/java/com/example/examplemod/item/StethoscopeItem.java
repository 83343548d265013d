/*
 * Gives a heart-and-lung finding as a chat message for the user or for another player it is used
 * on. Both entry points run only on the server and go through sendAuscultationResult, which gets a
 * finding component from getAuscultationText. The heart group and lung group each check
 * FeverDataUtil conditions, and a severe condition hides the milder ones in its group. Any
 * findings are joined into one component, and when there are none a normal finding is sent
 * instead.
 */
package com.example.examplemod.item;

import com.example.examplemod.data.FeverDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stethoscope:
 * - Right-click: auscultate yourself.
 * - Right-click on another player: auscultate that player.
 */
public class StethoscopeItem extends Item {
    public StethoscopeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            sendAuscultationResult(serverPlayer, serverPlayer, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // On the client it reports SUCCESS without measuring; the server run does the work.
        if (user.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Only player targets are examined; other living entities return PASS.
        if (user instanceof ServerPlayer serverUser && target instanceof ServerPlayer targetPlayer) {
            sendAuscultationResult(serverUser, targetPlayer, false);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private void sendAuscultationResult(ServerPlayer viewer, ServerPlayer target, boolean self) {
        // The result stays a Component so translated findings keep their translation inside the
        // outer message.
        Component result = getAuscultationText(target);
        if (self) {
            viewer.m_213846_(Component.m_237110_("message.medicalmod.stethoscope.self", result)
                    .m_130940_(ChatFormatting.GREEN));
        } else {
            // The other-player message includes the target's name, so the viewer can tell who was
            // examined.
            viewer.m_213846_(Component.m_237110_("message.medicalmod.stethoscope.other",
                    target.m_7755_().getString(), result)
                    .m_130940_(ChatFormatting.GREEN));
        }
    }

    private Component getAuscultationText(ServerPlayer player) {
        List<Component> findings = new ArrayList<>();

        // A heart attack hides arrhythmia and palpitation, so the heart group gives either one
        // finding or up to two milder ones.
        if (FeverDataUtil.hasHeartAttack(player)) {
            findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_heart_attack"));
        } else {
            if (FeverDataUtil.hasArrhythmia(player)) {
                findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_arrhythmia"));
            }
            if (FeverDataUtil.hasPalpitation(player)) {
                findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_palpitation"));
            }
        }

        // Dyspnea likewise hides air hunger and hyperventilation in the lung group, so at most
        // four findings can appear in total.
        if (FeverDataUtil.hasDyspnea(player)) {
            findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_dyspnea"));
        } else {
            if (FeverDataUtil.hasAirHunger(player)) {
                findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_air_hunger"));
            }
            if (FeverDataUtil.hasHyperventilation(player)) {
                findings.add(Component.m_237115_("message.medicalmod.stethoscope.finding_hyperventilation"));
            }
        }

        // No findings in either group gives the single normal-finding text rather than an empty
        // message.
        if (findings.isEmpty()) {
            return Component.m_237115_("message.medicalmod.stethoscope.finding_normal");
        }

        // Findings are joined with " / " in the order checked; arrhythmia plus hyperventilation
        // reads as arrhythmia / hyperventilation.
        MutableComponent joined = Component.m_237119_();
        for (int i = 0; i < findings.size(); i++) {
            if (i > 0) joined.m_130946_(" / ");
            joined.m_7220_(findings.get(i));
        }
        return joined;
    }
}
