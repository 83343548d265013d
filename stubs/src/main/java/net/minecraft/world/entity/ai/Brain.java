// Stand-in for Minecraft's Brain (not available here): only what this mod calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

/** A villager's memories (type -> value) and its current activity. */
public class Brain<T> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Activity activity = Activity.f_37979_;

    /**
     * Any memory type can be stored and read here, while the game's Brain throws when asked for a
     * memory type it was not built with.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) {
            memories.remove(type);
        } else {
            memories.put(type, value);
        }
    }

    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    public boolean m_21954_(Activity activity) {
        return this.activity == activity;
    }

    public void m_21889_(Activity activity) {
        this.activity = activity;
    }
}
