// Stand-in for Minecraft's SynchedEntityData (not available here): only what this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    /** Ids whose value changed since the last packDirty (all of them until the first). */
    private final Set<Integer> dirty = new LinkedHashSet<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Gives the next free id for a class, continuing from the ids its superclasses already handed out. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (NEXT_IDS.containsKey(owner)) {
            id = NEXT_IDS.get(owner);
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_IDS.containsKey(c)) {
                    id = NEXT_IDS.get(c);
                    break;
                }
            }
        }
        // No cap here; the game's throws once an id exceeds 254.
        NEXT_IDS.put(owner, id + 1);
        return new EntityDataAccessor<>(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id)) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id);
        }
        values.put(key.id, value);
        dirty.add(key.id);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id)) {
            throw new IllegalArgumentException("Unknown data id " + key.id + " for " + entity.getClass().getSimpleName());
        }
        return (T) values.get(key.id);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id)) {
            throw new IllegalArgumentException("Unknown data id " + key.id + " for " + entity.getClass().getSimpleName());
        }
        // Unlike the game's, this does not call the entity's onSyncedDataUpdated.
        if (!Objects.equals(values.put(key.id, value), value)) dirty.add(key.id);
    }

    /** The values changed since the last call, as the server's entity data packet carries them (copies). */
    public Map<Integer, Object> packDirty() {
        Map<Integer, Object> out = new HashMap<>();
        for (int id : dirty) out.put(id, copy(values.get(id)));
        dirty.clear();
        return out;
    }

    /** Takes in the values a data packet brought (the client side). */
    public void assignValues(Map<Integer, Object> packed) {
        // Nor does this notify the entity, as the game's does.
        packed.forEach((id, value) -> { if (values.containsKey(id)) values.put(id, value); });
    }

    private static Object copy(Object value) {
        if (value instanceof ItemStack stack) return stack.m_41777_();
        if (value instanceof CompoundTag tag) return tag.m_6426_();
        return value;
    }
}
