// Stand-in for Minecraft's GoalSelector (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Goals by priority (lower first). Each tick: running goals that may not continue stop; then each
 * goal that is not running starts if it can and no running goal of the same or a better priority
 * holds one of its flags (a worse-priority holder is stopped); then running goals tick.
 */
public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * Selection runs on every call here; Minecraft's mob reselects only every other tick.
     */
    public void tick() {
        for (Entry e : entries) {
            if (e.running && !e.goal.m_8045_()) {
                e.running = false;
                e.goal.m_8041_();
            }
        }
        for (Entry e : entries) {
            if (e.running || !canTakeFlags(e) || !e.goal.m_8036_()) {
                continue;
            }
            for (Entry other : entries) {
                if (other.running && other != e && shareFlag(other.goal, e.goal)) {
                    other.running = false;
                    other.goal.m_8041_();
                }
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : entries) {
            if (e.running) {
                e.goal.m_8037_();
            }
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Entry other : entries) {
            if (other.running && other != e && other.priority <= e.priority && shareFlag(other.goal, e.goal)) {
                return false;
            }
        }
        return true;
    }

    private static boolean shareFlag(Goal a, Goal b) {
        for (Goal.Flag f : a.getFlags()) {
            if (b.getFlags().contains(f)) {
                return true;
            }
        }
        return false;
    }
}
