// Stand-in for Minecraft's DamageType (not available here): only what this mod calls.
package net.minecraft.world.damagesource;

/** A damage type as the data files give it: the message id and the food exhaustion it costs. */
public class DamageType {
    public final String msgId;
    public final float exhaustion;

    public DamageType(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }
}
