/*
 * Drinkable potion whose PotionType, fixed at construction, selects one of three disease groups to
 * cure. m_7203_ delegates to ItemUtils.m_150959_. In m_5922_, tryCureA, tryCureB or tryCureC tests
 * each disease in its group with canCure and calls clearInfection on each match. One message
 * reports whether anything was cured, and the stack shrinks by one either way.
 */
package com.example.examplemod.item;

import com.example.examplemod.disease.AnisakiasisDisease;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.CholeraDisease;
import com.example.examplemod.disease.DengueFeverDisease;
import com.example.examplemod.disease.JapaneseEncephalitisDisease;
import com.example.examplemod.disease.MalariaDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.MycoplasmaPneumoniaDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.example.examplemod.disease.TuberculosisDisease;
import com.example.examplemod.disease.YellowFeverDisease;
import com.example.examplemod.disease.ZombieDisease;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * 村民秘药：饮用后治愈处于第1~2阶段的对应疾病
 *
 * 不同秘药治愈不同疾病
 * - 秘药 A：食源性疾病
 * - 秘药 B：虫媒性疾病
 * - 秘药 C：其他疾病
 */
public class VillagerSecretPotionItem extends Item {

    public enum PotionType {
        A, B, C
    }

    /**
     * Set once in the constructor. The switch expression in m_5922_ must cover every PotionType
     * constant, so a new constant needs a new case there before the code compiles.
     */
    private final PotionType type;

    public VillagerSecretPotionItem(PotionType type) {
        // Properties are built here rather than passed in, with m_41487_(1) applied.
        super(new Item.Properties().m_41487_(1));
        this.type = type;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 40;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            // cured is true when at least one infection in the selected group was cleared.
            boolean cured = switch (type) {
                case A -> tryCureA(serverPlayer);
                case B -> tryCureB(serverPlayer);
                case C -> tryCureC(serverPlayer);
            };

            if (cured) {
                serverPlayer.m_213846_(Component.m_237115_("message.medicalmod.villager_secret_potion.cured")
                        .m_130940_(ChatFormatting.GREEN));
            } else {
                serverPlayer.m_213846_(Component.m_237115_("message.medicalmod.villager_secret_potion.no_effect")
                        .m_130940_(ChatFormatting.GRAY));
            }
            // The potion is consumed even when cured is false.
            stack.m_41774_(1);
        }
        return stack;
    }

    /**
     * Group A: salmonella, campylobacter, norovirus, cholera and anisakiasis. Each check runs
     * whatever the earlier ones found, so one drink can clear several infections; any only records
     * that at least one was cleared.
     */
    private boolean tryCureA(ServerPlayer serverPlayer) {
        boolean any = false;
        // Both arguments are evaluated before canCure runs, so getCurrentStage is called for
        // uninfected players too.
        if (canCure(SalmonellaDisease.isInfected(serverPlayer), SalmonellaDisease.getCurrentStage(serverPlayer))) {
            SalmonellaDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(CampylobacterDisease.isInfected(serverPlayer), CampylobacterDisease.getCurrentStage(serverPlayer))) {
            CampylobacterDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(NorovirusDisease.isInfected(serverPlayer), NorovirusDisease.getCurrentStage(serverPlayer))) {
            NorovirusDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(CholeraDisease.isInfected(serverPlayer), CholeraDisease.getCurrentStage(serverPlayer))) {
            CholeraDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(AnisakiasisDisease.isInfected(serverPlayer), AnisakiasisDisease.getCurrentStage(serverPlayer))) {
            AnisakiasisDisease.clearInfection(serverPlayer);
            any = true;
        }
        return any;
    }

    /**
     * Group B: malaria, dengue fever, Japanese encephalitis and yellow fever, checked in the same
     * independent pattern as tryCureA.
     */
    private boolean tryCureB(ServerPlayer serverPlayer) {
        boolean any = false;
        if (canCure(MalariaDisease.isInfected(serverPlayer), MalariaDisease.getCurrentStage(serverPlayer))) {
            MalariaDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(DengueFeverDisease.isInfected(serverPlayer), DengueFeverDisease.getCurrentStage(serverPlayer))) {
            DengueFeverDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(JapaneseEncephalitisDisease.isInfected(serverPlayer), JapaneseEncephalitisDisease.getCurrentStage(serverPlayer))) {
            JapaneseEncephalitisDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(YellowFeverDisease.isInfected(serverPlayer), YellowFeverDisease.getCurrentStage(serverPlayer))) {
            YellowFeverDisease.clearInfection(serverPlayer);
            any = true;
        }
        return any;
    }

    /**
     * Group C: the zombie, tuberculosis, mumps and mycoplasma pneumonia diseases, again each
     * checked independently.
     */
    private boolean tryCureC(ServerPlayer serverPlayer) {
        boolean any = false;
        if (canCure(ZombieDisease.isInfected(serverPlayer), ZombieDisease.getCurrentStage(serverPlayer))) {
            ZombieDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(TuberculosisDisease.isInfected(serverPlayer), TuberculosisDisease.getCurrentStage(serverPlayer))) {
            TuberculosisDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(MumpsDisease.isInfected(serverPlayer), MumpsDisease.getCurrentStage(serverPlayer))) {
            MumpsDisease.clearInfection(serverPlayer);
            any = true;
        }
        if (canCure(MycoplasmaPneumoniaDisease.isInfected(serverPlayer), MycoplasmaPneumoniaDisease.getCurrentStage(serverPlayer))) {
            MycoplasmaPneumoniaDisease.clearInfection(serverPlayer);
            any = true;
        }
        return any;
    }

    /**
     * Only stages 1 and 2 qualify. Examples: infected at stage 2 gives true; infected at stage 3
     * gives false; not infected at stage 1 gives false; infected at stage 0 also gives false.
     */
    private static boolean canCure(boolean infected, int stage) {
        return infected && stage >= 1 && stage <= 2;
    }
}
