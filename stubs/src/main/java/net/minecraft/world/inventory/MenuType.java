// Stand-in for Minecraft's MenuType (not available here): only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

/** A registered kind of menu; its factory builds the client side menu. */
public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }

    private final MenuSupplier<T> factory;

    public MenuType(MenuSupplier<T> factory) { this.factory = factory; }

    /** Builds the client menu, with the extra data the server wrote when the factory takes it. */
    public T create(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        return factory instanceof IContainerFactory<T> f ? f.create(containerId, playerInventory, extraData)
                : factory.create(containerId, playerInventory);
    }
}
