// Stand-in for Minecraft's EntityDataAccessor (not available here): only what this mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    final int id;

    EntityDataAccessor(int id) {
        this.id = id;
    }
}
