// Stand-in for Minecraft's NeutralMob (not available here): only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface NeutralMob {
    void m_7870_(int ticks);

    void m_6925_(@Nullable UUID target);
}
