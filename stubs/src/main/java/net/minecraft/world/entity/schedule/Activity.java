// Stand-in for Minecraft's Activity (not available here): only what this mod calls.
package net.minecraft.world.entity.schedule;

/**
 * Only idle and rest exist here; the game has more activities.
 */
public class Activity {
    public static final Activity f_37979_ = new Activity("idle");
    public static final Activity f_37984_ = new Activity("rest");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
