/*
 * Client-side Forge handlers for ambulance sound, input and rendering, all sharing static state
 * across calls. Each end-of-tick pass starts, restarts or stops siren and engine sounds for every
 * AmbulanceEntity yielded by m_104735_, keeping them in maps keyed by entity id. Then, only while
 * the local player rides an ambulance, it sends driver input and toggle packets, drives the wiper
 * sound and sets the view on entering the rear or stretcher seat. Right-clicks from a seat open
 * the paramedic screen or send a door packet. Render events tilt riders with the body and publish
 * the rider's seat in AmbulanceEntity.currentRenderingSeat between Pre and Post.
 */
package com.example.examplemod.client;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.ModSounds;
import com.example.examplemod.client.screen.ParamedicScreen;
import com.example.examplemod.entity.AmbulanceEntity;
import com.example.examplemod.network.AmbulanceDoorPacket;
import com.example.examplemod.network.AmbulanceInputPacket;
import com.example.examplemod.network.SirenTogglePacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class AmbulanceClientEvents {

    /**
     * Seat the local player held on the previous tick, or -1 when not riding; comparing against it
     * makes the seat-entry view changes fire once per boarding.
     */
    private static int prevSeatIndex = -1;
    private static boolean wasRidingAmbulance = false;

    /**
     * Key states from the previous tick, so keys 1, 2, 3, 5 and 6 send a toggle only on the tick
     * they go from released to pressed, not on every tick they are held.
     */
    private static boolean wasSiren1KeyDown    = false;
    private static boolean wasSiren2KeyDown    = false;
    private static boolean wasSiren3KeyDown    = false;
    private static boolean wasWiperKeyDown     = false;
    private static boolean wasLightsOnlyKeyDown = false;

    // entityId*10+slot → инстанс; позволяет иметь до 4 звуков на одном кузове одновременно
    private static final Map<Integer, AmbulanceSirenSound> sirenSounds = new HashMap<>();

    // Двигательные звуки для всех машин
    private static class EngineState {
        /**
         * Ticks counted since the start sound was issued; the looping engine sound begins once
         * this reaches 120.
         */
        int startTimer = 0;
        /**
         * Set after the start sound is issued, so it plays once per entry in engineStates;
         * removing the entry re-arms it.
         */
        boolean startPlayed = false;
        SoundInstance startSound = null;
        AmbulanceEngineSound loopSound = null;
    }
    /**
     * Per-ambulance engine state keyed by entity id; an entry lives only while that ambulance
     * passes the canRun test.
     */
    private static final Map<Integer, EngineState> engineStates = new HashMap<>();

    // Звук дворников
    private static SoundInstance wiperSound = null;
    /**
     * Wiper angle seen on the previous tick, used to spot the step from exactly 0 to a negative
     * angle.
     */
    private static float prevWiperAngle = 0f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase so the work runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // ── Сирены + двигательный звук для всех машин в радиусе ──────────────
        if (mc.f_91073_ != null) {
            // Сирена: каждый активный слот = отдельный звук
            for (Entity e : mc.f_91073_.m_104735_()) {
                if (!(e instanceof AmbulanceEntity amb)) continue;
                for (int sid = 1; sid <= 4; sid++) {
                    // Each ambulance gets four keys, e.g. entity id 57 gives 571 to 574; the slot
                    // is the last decimal digit and the id is recovered by dividing by 10.
                    int key = amb.m_19879_() * 10 + sid;
                    // Slots 1 to 3 follow the three siren flags and slot 4 follows the buzzer,
                    // matching the sound AmbulanceSirenSound picks for the same sirenId.
                    boolean active = sid == 1 ? amb.isSirenOn() : sid == 2 ? amb.isSiren2On() :
                                     sid == 3 ? amb.isSiren3On() : amb.isBuzzerOn();
                    if (active) {
                        // A new instance replaces the stored one when none exists or the stored
                        // one no longer passes m_120403_, for example after its own tick called
                        // m_119609_.
                        if (!sirenSounds.containsKey(key) ||
                                !mc.m_91106_().m_120403_(sirenSounds.get(key))) {
                            AmbulanceSirenSound snd = new AmbulanceSirenSound(amb, sid);
                            sirenSounds.put(key, snd);
                            mc.m_91106_().m_120367_(snd);
                        }
                    } else {
                        // Turning a slot off removes its entry and passes the old instance to
                        // m_120399_.
                        AmbulanceSirenSound old = sirenSounds.remove(key);
                        if (old != null) mc.m_91106_().m_120399_(old);
                    }
                }
            }
            // Удаляем записи, у которых машина пропала из мира
            sirenSounds.entrySet().removeIf(e -> {
                // Entries whose ambulance id no longer resolves through m_6815_ are dropped after
                // passing their sound to m_120399_; this catches ambulances the loop above no
                // longer visits.
                int entityId = e.getKey() / 10;
                if (mc.f_91073_.m_6815_(entityId) == null) {
                    mc.m_91106_().m_120399_(e.getValue());
                    return true;
                }
                return false;
            });

            // Двигательный звук для всех машин, которые могут работать
            Set<Integer> activeEngineIds = new HashSet<>();
            for (Entity e : mc.f_91073_.m_104735_()) {
                if (!(e instanceof AmbulanceEntity amb)) continue;
                // An engine runs only with a driver, fuel above 0, m_20069_ false and not stalled;
                // failing any of these drops its state, so the start sound plays again the next
                // time it can run.
                boolean canRun = amb.hasDriver()
                        && amb.getVehicleFuel() > 0
                        && !amb.m_20069_()
                        && !amb.isStalled();
                int eid = amb.m_19879_();
                if (!canRun) continue;
                activeEngineIds.add(eid);
                EngineState es = engineStates.computeIfAbsent(eid, k -> new EngineState());
                // On the first running tick the one-shot start sound is placed at the ambulance's
                // position at that moment and the timer resets.
                if (!es.startPlayed) {
                    es.startSound = new SimpleSoundInstance(
                            ModSounds.ENGINE_START.get().m_11660_(),
                            SoundSource.BLOCKS, 1.5f, 1.0f,
                            RandomSource.m_216327_(), false, 0,
                            SoundInstance.Attenuation.LINEAR, amb.m_20185_(), amb.m_20186_(), amb.m_20189_(), false);
                    mc.m_91106_().m_120367_(es.startSound);
                    es.startPlayed = true;
                    es.startTimer = 0;
                }
                // Example: the first running tick leaves the timer at 1, so it reaches 120 on the
                // 120th consecutive running tick and the loop is created; after that it is
                // recreated whenever the stored loop fails m_120403_.
                es.startTimer++;
                if (es.startTimer >= 120 && (es.loopSound == null || !mc.m_91106_().m_120403_(es.loopSound))) {
                    es.loopSound = new AmbulanceEngineSound(amb);
                    mc.m_91106_().m_120367_(es.loopSound);
                }
            }
            // Останавливаем двигательные звуки для машин, которые исчезли или вышли
            engineStates.entrySet().removeIf(e -> {
                // Any state whose id is not in activeEngineIds, because the ambulance vanished or
                // can no longer run, has both its sounds passed to m_120399_ and is removed.
                if (!activeEngineIds.contains(e.getKey())) {
                    EngineState es = e.getValue();
                    if (es.startSound != null) mc.m_91106_().m_120399_(es.startSound);
                    if (es.loopSound != null) mc.m_91106_().m_120399_(es.loopSound);
                    return true;
                }
                return false;
            });
        }

        // ── Дальнейший блок только если игрок в машине ───────────────────────
        if (!(mc.f_91074_.m_20202_() instanceof AmbulanceEntity ambulance)) {
            // Not riding clears the edge flags, so a key already held when boarding counts as a
            // fresh press, and sets prevSeatIndex to -1 so the seat-entry view changes fire again;
            // the wiper sound is passed to m_120399_ and cleared.
            prevSeatIndex = -1;
            wasRidingAmbulance = false;
            wasSiren1KeyDown = false;
            wasSiren2KeyDown = false;
            wasSiren3KeyDown = false;
            wasWiperKeyDown = false;
            wasLightsOnlyKeyDown = false;
            if (wiperSound != null) { mc.m_91106_().m_120399_(wiperSound); wiperSound = null; }
            return;
        }

        // ── Отправка ввода за рулём ──────────────────────────────────────────
        if (ambulance.getDriver() == mc.f_91074_) {
            // Only the driver sends input, and a fresh AmbulanceInputPacket goes out every tick
            // with the current held states rather than only on change.
            boolean forward  = mc.f_91066_.f_92085_.m_90857_();
            boolean backward = mc.f_91066_.f_92087_.m_90857_();
            boolean left     = mc.f_91066_.f_92086_.m_90857_();
            boolean right    = mc.f_91066_.f_92088_.m_90857_();
            boolean brake    = mc.f_91066_.f_92089_.m_90857_();
            // Unlike keys 1, 2, 3, 5 and 6, key 4 is sent as a held state each tick; it is read
            // raw through GLFW and only while mc.f_91080_ is null.
            boolean buzzer   = mc.f_91080_ == null && GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_4) == GLFW.GLFW_PRESS;
            MedicalModNetwork.CHANNEL.sendToServer(new AmbulanceInputPacket(forward, backward, left, right, brake, buzzer));

            // HUD-предупреждения
            if (ambulance.getVehicleFuel() <= 0 && (forward || backward))
                mc.f_91074_.m_5661_(Component.m_237115_("message.medicalmod.fuel.vehicle_empty_warning"), true);
            else if (ambulance.m_20069_() && (forward || backward))
                mc.f_91074_.m_5661_(Component.m_237115_("message.medicalmod.vehicle.submerged_warning"), true);

            // Клавиши сирены (1/2/3), стеклоочиститель (5) и габариты (6) — только водитель
            long window      = mc.m_91268_().m_85439_();
            // Raw GLFW polling reads these fixed number keys directly, and only while mc.f_91080_
            // is null.
            boolean noScreen = mc.f_91080_ == null;
            boolean s1Down   = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_1) == GLFW.GLFW_PRESS;
            boolean s2Down   = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_2) == GLFW.GLFW_PRESS;
            boolean s3Down   = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_3) == GLFW.GLFW_PRESS;
            boolean wiperDown = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_5) == GLFW.GLFW_PRESS;
            boolean lightsDown = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_6) == GLFW.GLFW_PRESS;
            // Toggles go out on the rising edge only; SirenTogglePacket carries slot 1, 2 or 3, or
            // code 5 for the wiper and 6 for the lights.
            if (s1Down    && !wasSiren1KeyDown)    MedicalModNetwork.CHANNEL.sendToServer(new SirenTogglePacket(1));
            if (s2Down    && !wasSiren2KeyDown)    MedicalModNetwork.CHANNEL.sendToServer(new SirenTogglePacket(2));
            if (s3Down    && !wasSiren3KeyDown)    MedicalModNetwork.CHANNEL.sendToServer(new SirenTogglePacket(3));
            if (wiperDown  && !wasWiperKeyDown)    MedicalModNetwork.CHANNEL.sendToServer(new SirenTogglePacket(5));
            if (lightsDown && !wasLightsOnlyKeyDown) MedicalModNetwork.CHANNEL.sendToServer(new SirenTogglePacket(6));
            // The flags are updated only while driving; a rider who is not the driver keeps the
            // last stored values until leaving the ambulance.
            wasSiren1KeyDown     = s1Down;
            wasSiren2KeyDown     = s2Down;
            wasSiren3KeyDown     = s3Down;
            wasWiperKeyDown      = wiperDown;
            wasLightsOnlyKeyDown = lightsDown;

        }

        // ── Звук дворников ───────────────────────────────────────────────
        float curWiperAngle = ambulance.getWiperAngle(0f);
        // The sound starts only on the tick the angle leaves exactly 0 toward a negative value,
        // fixed at the ambulance's position at that moment.
        if (prevWiperAngle == 0f && curWiperAngle < 0f) {
            // Начался взмах вниз — запускаем звук с координатами машины
            wiperSound = new SimpleSoundInstance(ModSounds.WIPER.get().m_11660_(), SoundSource.BLOCKS,
                1.0f, 1.0f, RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.LINEAR, ambulance.m_20185_(), ambulance.m_20186_(), ambulance.m_20189_(), false);
            mc.m_91106_().m_120367_(wiperSound);
        }
        // The sound is cut only once the wiper is switched off and the blade is back at 0, so a
        // sweep in progress keeps its sound.
        if (!ambulance.isWiperOn() && curWiperAngle == 0f && wiperSound != null) {
            mc.m_91106_().m_120399_(wiperSound);
            wiperSound = null;
        }
        prevWiperAngle = curWiperAngle;

        // Seat numbers as used here: 0 driver, 1 passenger, 2 rear, 3 stretcher.
        int seat = ambulance.getSeatIndex(mc.f_91074_);
        wasRidingAmbulance = true;

        // ── Заднее сиденье: при посадке повернуть камеру вправо ──
        if (seat == 2 && prevSeatIndex != 2) {
            // Applied only on the tick the rider enters seat 2, so afterwards the player can look
            // around freely; both m_146922_ and m_5616_ get the ambulance's m_146908_ plus 90.
            mc.f_91074_.m_146922_(ambulance.m_146908_() + 90f);
            mc.f_91074_.m_5616_(ambulance.m_146908_() + 90f);
        }

        // ── Лежачее место (seat 3) ──────────────────────────────────────
        if (seat == 3 && prevSeatIndex != 3) {
            // При первой посадке — лицом назад, взгляд вверх
            // XRot=-60 — взгляд вверх, yaw = yRot + 180 — лицом назад
            mc.f_91074_.m_146926_(-60f);
            mc.f_91074_.m_146922_(ambulance.m_146908_() + 180f);
            mc.f_91074_.m_5616_(ambulance.m_146908_() + 180f);
        }
        // Every tick in seat 3 clamps m_146909_ to between -90 and 30 and writes it back, e.g.
        // -120 becomes -90 and 45 becomes 30.
        if (seat == 3) {
            // Ограничиваем наклон головы
            mc.f_91074_.m_146926_(Mth.m_14036_(mc.f_91074_.m_146909_(), -90f, 30f));
            // Блокируем walkAnimation — иначе анимация маха
            // происходит даже при нулевой скорости машины
            mc.f_91074_.f_267362_.m_267771_(0f);
        }
        // Stored last so the next tick can detect a seat change.
        prevSeatIndex = seat;
    }

    /**
     * ПКМ из машины: фельдшер открывает свой экран, водитель/пассажир — свою дверь.
     * Событие отменяется, чтобы не использовать предмет.
     */
    @SubscribeEvent
    public static void onRightClick(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return; // интересует только ПКМ

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (!(mc.f_91074_.m_20202_() instanceof AmbulanceEntity ambulance)) return;

        int seat = ambulance.getSeatIndex(mc.f_91074_);

        // Фельдшер (заднее сиденье, seat 2) — открывает экран фельдшера
        if (seat == 2) {
            event.setCanceled(true);
            event.setSwingHand(false);
            mc.m_91152_(new ParamedicScreen());
            return;
        }

        // Двери — только для водителя(0) / пассажира(1)
        if (seat != 0 && seat != 1) return;

        // Raytrace с началом в позиции глаз, ищем попадание в дверной бокс
        Vec3 eyePos = mc.f_91074_.m_20299_(1.0f);
        // The segment ends 7 units out along the m_20154_ vector from eyePos.
        Vec3 rayEnd = eyePos.m_82549_(mc.f_91074_.m_20154_().m_82490_(7.0));

        boolean isLeft = (seat == 1); // пассажир → левая, водитель → правая
        // getDoorClickBounds gives this seat's door box, which is passed through m_82377_ with
        // 0.5, 1.5 and 0.5 before testing.
        AABB doorBox = ambulance.getDoorClickBounds(isLeft)
            .m_82377_(0.5, 1.5, 0.5);

        // A click counts if m_82371_ finds a hit on the segment or m_82390_ holds for the eye
        // itself; only then is the event cancelled and door 1 (passenger) or 0 (driver) sent,
        // otherwise the use action proceeds.
        if (doorBox.m_82371_(eyePos, rayEnd).isPresent() || doorBox.m_82390_(eyePos)) {
            event.setCanceled(true);
            event.setSwingHand(false);
            MedicalModNetwork.CHANNEL.sendToServer(new AmbulanceDoorPacket(isLeft ? 1 : 0));
        }
    }

    /**
     * Наклоняем сидящих вместе с кузовом; пациента на носилках (seat 3) кладём горизонтально.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!(player.m_20202_() instanceof AmbulanceEntity ambulance)) return;

        int seat = ambulance.getSeatIndex(player);
        // Holds the rider's seat only between this event and onRenderPlayerPost, which resets it
        // to -1.
        AmbulanceEntity.currentRenderingSeat = seat;

        // Наклон/крен кузова — работает для всех сидений (0,1,2,3)
        float tiltPartialTick = event.getPartialTick();
        float bodyPitch = ambulance.getBodyPitch(tiltPartialTick);
        float bodyRoll  = ambulance.getBodyRoll(tiltPartialTick);
        // Skipped when both angles are 0, so an untilted body adds no rotations.
        if (bodyPitch != 0f || bodyRoll != 0f) {
            // truckYaw blends f_19859_ and m_146908_ by the partial tick through Mth.m_14179_.
            float truckYaw = Mth.m_14179_(tiltPartialTick, ambulance.f_19859_, ambulance.m_146908_());
            PoseStack tiltPs = event.getPoseStack();
            // Снимаем рыскание, наклоняем по осям X и Z, затем возвращаем рыскание
            tiltPs.m_252781_(Axis.f_252436_.m_252977_(-truckYaw));
            // Because yaw is undone first, pitch and roll act about the body's own axes, e.g. a
            // pure roll leans the rider sideways relative to the truck whatever its heading.
            tiltPs.m_252781_(Axis.f_252529_.m_252977_(-bodyPitch));
            tiltPs.m_252781_(Axis.f_252403_.m_252977_(-bodyRoll));
            tiltPs.m_252781_(Axis.f_252436_.m_252977_(truckYaw));
        }

        // Seats 0 to 2 keep their normal pose; only seat 3 is laid flat, on top of the tilt
        // already pushed.
        if (seat != 3) return;

        // --- Сбрасываем все суставы модели ---
        @SuppressWarnings("unchecked")
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) (PlayerModel<?>) event.getRenderer().m_7200_();
        // All three rotation fields of six model parts are written every frame; only the f_104205_
        // values of f_102811_ and f_102812_ are nonzero, at 0.05 and -0.05.
        model.f_102808_.f_104203_ = 0f; model.f_102808_.f_104204_ = 0f; model.f_102808_.f_104205_ = 0f;
        model.f_102810_.f_104203_ = 0f; model.f_102810_.f_104204_ = 0f; model.f_102810_.f_104205_ = 0f;
        // Руки слегка отведены от тела
        model.f_102811_.f_104203_ = 0f; model.f_102811_.f_104204_ = 0f; model.f_102811_.f_104205_ =  0.05f;
        model.f_102812_.f_104203_ = 0f; model.f_102812_.f_104204_ = 0f; model.f_102812_.f_104205_ = -0.05f;
        model.f_102813_.f_104203_ = 0f; model.f_102813_.f_104204_ = 0f; model.f_102813_.f_104205_ = 0f;
        model.f_102814_.f_104203_ = 0f; model.f_102814_.f_104204_ = 0f; model.f_102814_.f_104205_ = 0f;

        // --- Укладываем горизонтально: поворот по курсу машины и на 90° по X ---
        float yRotDeg = ambulance.m_146908_();

        PoseStack poseStack = event.getPoseStack();
        // Сдвигаем начало координат к груди ДО поворота:
        // T(0, 0.9, 0) * Ry(yaw) * Rx(90°) * T(0, -0.9, 0)
        poseStack.m_85837_(0.0, 0.9, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRotDeg));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        poseStack.m_85837_(0.0, -0.9, 0.0);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Reset only when the rendered player still rides an ambulance, pairing with the
        // assignment in onRenderPlayerPre.
        if (event.getEntity().m_20202_() instanceof AmbulanceEntity)
            AmbulanceEntity.currentRenderingSeat = -1;
    }
}
