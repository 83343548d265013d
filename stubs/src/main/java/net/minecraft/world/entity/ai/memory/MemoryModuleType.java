// Stand-in for Minecraft's MemoryModuleType (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

public class MemoryModuleType<T> {
    public static final MemoryModuleType<GlobalPos> f_26359_ = new MemoryModuleType<>("home");
    public static final MemoryModuleType<GlobalPos> f_26360_ = new MemoryModuleType<>("job_site");
    public static final MemoryModuleType<Object> f_26323_ = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<Object> f_26370_ = new MemoryModuleType<>("look_target");
    public static final MemoryModuleType<Object> f_26377_ = new MemoryModuleType<>("path");
    public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>("interaction_target");
    public static final MemoryModuleType<Object> f_26382_ = new MemoryModuleType<>("breed_target");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    /**
     * Gives the bare name, such as home, while the game's type prints its registry key with the
     * minecraft namespace.
     */
    @Override
    public String toString() {
        return name;
    }
}
