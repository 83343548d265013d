/*
 * Drives the client side of the hallucination once per tick. After the two Minecraft fields
 * checked below are both set, it advances the timers in ClientHallucinationState. When that state
 * allows a spawn, it picks a random point around the yaw of f_91074_ and stores it as the sheep
 * position, with a random visible duration and a new spawn delay.
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", value = Dist.CLIENT)
public class ClientHallucinationEvents {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase goes on, so the timers advance once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // tickClient runs before the spawn check, so a delay of 100 set on one tick makes
        // canSpawnNow true exactly 100 ticks later.
        ClientHallucinationState.tickClient();
        if (!ClientHallucinationState.canSpawnNow()) {
            return;
        }
        spawnFakeSheepVisual(mc);
    }

    private static void spawnFakeSheepVisual(Minecraft mc) {
        Vec3 playerPos = mc.f_91074_.m_20182_();
        double yawRad = Math.toRadians(mc.f_91074_.m_146908_());
        // A draw of 0.5 gives no offset, while draws of 0 and 1 give -35 and +35 degrees around
        // the current yaw.
        double angleOffset = (mc.f_91074_.m_217043_().m_188500_() - 0.5) * Math.toRadians(70);
        double finalYaw = yawRad + angleOffset;
        // Draws of 0 and 1 give distances of 3 and 5 blocks.
        double distance = 3.0 + mc.f_91074_.m_217043_().m_188500_() * 2.0;
        // -sin and +cos turn the yaw into an x/z direction; at yaw 0 the point lies `distance`
        // blocks along +z.
        double x = playerPos.f_82479_ - Math.sin(finalYaw) * distance;
        double z = playerPos.f_82481_ + Math.cos(finalYaw) * distance;
        double y = playerPos.f_82480_;
        int duration = 80 + mc.f_91074_.m_217043_().m_188503_(60);
        ClientHallucinationState.triggerSheep(x, y, z, duration);
        // Setting a fresh delay keeps canSpawnNow false until tickClient has counted it back down
        // to zero.
        ClientHallucinationState.setNextSpawnDelay(100 + mc.f_91074_.m_217043_().m_188503_(80));
    }
}
