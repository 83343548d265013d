// Stand-in for Minecraft's MenuProvider (not available here): only what this mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a menu: its title and (from MenuConstructor) the server side menu it builds. */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
