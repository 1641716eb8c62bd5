/*
 * Provides an item that spawns a Jogos Nhai NPC whose role travels in the item stack's tag.
 * createStack writes a role id under ROLE_TAG, and getRole reads it back, so the display name, the
 * tooltip and the spawn all agree on one role. Using the item on a block runs only on a
 * ServerLevel. There it builds the entity, places and prepares it with that role, and adds it to
 * the level only if the level's m_45786_ check accepts it.
 */
package got.npc;

import got.GOTEntities;
import got.GOTItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class GOTJogosNhaiNpcSpawnerItem extends Item {
    /**
     * Tag key shared by createStack and getRole; changing it orphans the role of stacks already
     * made.
     */
    private static final String ROLE_TAG = "JogosNhaiNpcRole";

    public GOTJogosNhaiNpcSpawnerItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemStack createStack(JogosNhaiNpcRole role) {
        ItemStack stack = new ItemStack(GOTItems.JOGOS_NHAI_NPC_SPAWNER.get());
        stack.m_41784_().m_128359_(ROLE_TAG, role.id());
        return stack;
    }

    public static JogosNhaiNpcRole getRole(ItemStack stack) {
        // A stack with no tag falls back to JOGOS_NHAI_MAN, so a plain spawner still spawns an
        // ordinary man.
        return stack.m_41782_() ? JogosNhaiNpcRole.byId(stack.m_41783_().m_128461_(ROLE_TAG)) : JogosNhaiNpcRole.JOGOS_NHAI_MAN;
    }

    public static int tint(ItemStack stack, int tintIndex) {
        getRole(stack);
        // The returned value depends only on tintIndex: layer 0 gets one fixed colour and every
        // other layer gets the second.
        if (tintIndex == 0) {
            return 0x985916;
        }
        return 0xD0A040;
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237110_("item.got.jogos_nhai_npc_spawner.named", new Object[]{this.getRole(stack).displayName()});
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        JogosNhaiNpcRole role = getRole(stack);
        tooltip.add(Component.m_237115_("item.got.jogos_nhai_npc_spawner.faction").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("item.got.jogos_nhai_npc_spawner.alignment", new Object[]{role.alignmentBonus()}).m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("item.got.jogos_nhai_npc_spawner.hint").m_130940_(ChatFormatting.DARK_GRAY));
        if (role.legendary()) {
            tooltip.add(Component.m_237115_("item.got.jogos_nhai_npc_spawner.legendary").m_130940_(ChatFormatting.GOLD));
        }
    }

    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Spawns in the block adjacent to the clicked one on the clicked face, not inside the
        // clicked block.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        if (level instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)level;
            GOTJogosNhaiNpcEntity npc = (GOTJogosNhaiNpcEntity)((EntityType)GOTEntities.JOGOS_NHAI_NPC.get()).m_20615_((Level)serverLevel);
            // Entity creation can yield null; FAIL is returned before the stack is touched.
            if (npc == null) {
                return InteractionResult.FAIL;
            }
            JogosNhaiNpcRole role = GOTJogosNhaiNpcSpawnerItem.getRole(context.m_43722_());
            // The 0.5 offsets centre the NPC on the block, and the yaw is turned 180 degrees from
            // the context's rotation.
            npc.m_7678_((double)pos.m_123341_() + 0.5, (double)pos.m_123342_(), (double)pos.m_123343_() + 0.5, context.m_7074_() + 180.0f, 0.0f);
            // Legendary roles get a home radius of 16; all others get 24.
            npc.prepareForSpawn(role, null, false, pos, role.legendary() ? 16 : 24, "");
            npc.m_21530_();
            // Placement and preparation happen before this check, so m_45786_ judges the NPC at
            // its final position and state; on rejection nothing is added and no item is used.
            if (!serverLevel.m_45786_(npc)) {
                return InteractionResult.FAIL;
            }
            serverLevel.m_7967_(npc);
            // One item is taken only when there is a player whose ability flag f_35937_ is unset;
            // with no player at all, nothing is taken.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
