/*
 * An item that, when used on the client, opens the squadron screen for the hand holding it. Its
 * displayed name shows the squadron that GOTSquadronService reads from the stack.
 */
package got;

import got.client.gui.hiring.GOTSquadronClient;
import got.npc.hiring.squadron.GOTSquadronService;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class GOTSquadronItem extends Item {

    public GOTSquadronItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The screen opens only while the level's f_46443_ flag is set, and DistExecutor keeps the
        // client-only GOTSquadronClient class from loading on a dedicated server.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GOTSquadronClient.open(hand));
        }
        // The same flag is passed as the second argument, so the held stack comes back unchanged
        // on either side.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String squad = GOTSquadronService.getItemSquadron(stack);
        // A blank squadron string, such as an empty or whitespace-only one, falls back to the
        // item's language key instead of a literal label.
        if (squad.isBlank()) {
            return Component.m_237115_("item.got.squadron_item");
        }
        return Component.m_237113_("Squadron: " + squad);
    }
}
