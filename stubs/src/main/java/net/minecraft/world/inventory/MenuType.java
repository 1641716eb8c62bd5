// Stand-in for Minecraft 1.20.1's MenuType: builds a menu on the client from the opening packet's buffer.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>((id, inv, buf) -> ChestMenu.m_39237_(id, inv, new net.minecraft.world.SimpleContainer(27)));
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int id, Inventory inventory, FriendlyByteBuf buf) {
        return factory.create(id, inventory, buf);
    }
}
