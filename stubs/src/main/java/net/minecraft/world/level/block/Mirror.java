// Stand-in for Minecraft's Mirror (not available here): only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The turn that mirroring gives a facing: LEFT_RIGHT flips north/south, FRONT_BACK flips east/west. */
    public Rotation m_54846_(Direction d) {
        boolean flips = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> d == Direction.NORTH || d == Direction.SOUTH;
            case FRONT_BACK -> d == Direction.EAST || d == Direction.WEST;
        };
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
