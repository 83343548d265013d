// Stand-in for Minecraft's MutableComponent (not available here): only what this mod calls.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
