// Stand-in for Minecraft's Direction (not available here): only what this mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;

public enum Direction {
    DOWN(-1, 0, -1, 0), UP(-1, 0, 1, 0), NORTH(2, 0, 0, -1), SOUTH(0, 0, 0, 1), WEST(1, -1, 0, 0), EAST(3, 1, 0, 0);

    private final int data2d, sx, sy, sz;

    Direction(int data2d, int sx, int sy, int sz) { this.data2d = data2d; this.sx = sx; this.sy = sy; this.sz = sz; }

    public int m_122429_() { return sx; }
    public int getStepY() { return sy; }
    public int m_122431_() { return sz; }
    public int m_122416_() { return data2d; }

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    /**
     * Negative values differ from Minecraft, which indexes by the absolute remainder: -1 gives
     * EAST here but WEST there.
     */
    public static Direction m_122407_(int v) { return BY_2D[Math.floorMod(v, 4)]; }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }
    /** Clockwise seen from above; vertical directions have no such turn. */
    public Direction m_122427_() {
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return m_122407_(data2d + 1);
    }
    public Direction m_122428_() {
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return m_122407_(data2d + 3);
    }
    public float m_122435_() { return (float) ((data2d & 3) * 90); }
    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
