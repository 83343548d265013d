// Stand-in for Minecraft's Shapes (not available here): only what this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }
    /**
     * Swapped corners are put in order here, whereas Minecraft throws when a min value exceeds its
     * max.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return m_83064_(new AABB(x1, y1, z1, x2, y2, z2));
    }
    public static VoxelShape m_83064_(AABB box) {
        if (box.f_82288_ == 0 && box.f_82289_ == 0 && box.f_82290_ == 0 && box.f_82291_ == 1 && box.f_82292_ == 1 && box.f_82293_ == 1) return BLOCK;
        return new VoxelShape(List.of(box));
    }
    /**
     * The boxes are only listed together, with overlaps kept, while Minecraft merges the union
     * into one shape.
     */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        if (a.m_83281_()) return b;
        if (b.m_83281_()) return a;
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }
}
