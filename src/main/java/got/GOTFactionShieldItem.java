/*
 * Faction shield item that stores its faction id in the stack's tag under the key Faction and
 * reads it back, with a client hook that supplies its custom renderer.
 */
package got;

import java.util.function.Consumer;

import got.faction.GOTFaction;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** A shield painted with a faction's arms; the faction is kept in the stack's tag. */
public class GOTFactionShieldItem extends Item {
    public GOTFactionShieldItem(Item.Properties properties) {
        super(properties.m_41503_(336));
    }

    public static ItemStack of(GOTFaction faction) {
        ItemStack stack = new ItemStack(GOTEquipment.FACTION_SHIELD.get());
        stack.m_41784_().m_128359_("Faction", faction.id());
        return stack;
    }

    /**
     * A stack with no tag is looked up with an empty id, and what that yields is decided by
     * GOTFaction.byId.
     */
    public static GOTFaction getFaction(ItemStack stack) {
        return GOTFaction.byId(stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_("Faction"));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(GOTFactionShieldItemClientExtensions.INSTANCE);
    }
}
