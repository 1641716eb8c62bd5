package got.npc.hiring;

import got.GOTSquadronItem;
import got.npc.hiring.command.GOTHiredCommandState;
import got.npc.hiring.squadron.GOTSquadronService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Joins the hiring code to the game: the data reload, talking to hireable and hired NPCs, and the hired units' orders each tick. */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTHiringEvents {
    private GOTHiringEvents() {
    }

    @SubscribeEvent
    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(new GOTHiringReloadListener());
    }

    /** Right-clicking an NPC that can be hired, or one's own hired unit, opens its hiring screen; with a squadron item it joins or leaves the squadron. Sneak-clicks are left to pickpocketing. */
    @SubscribeEvent
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getHand() != InteractionHand.MAIN_HAND || player.m_6144_()) {
            return;
        }
        Entity npc = event.getTarget();
        boolean owner = GOTHiredData.isOwner(npc, player.m_20148_());
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (owner && held.m_41720_() instanceof GOTSquadronItem) {
            boolean added = GOTSquadronService.toggleMember(held, npc);
            player.m_213846_(Component.m_237110_(added ? "got.squadron.added" : "got.squadron.removed", npc.m_5446_()));
        } else if (owner || !GOTHiredData.isHired(npc) && GOTHiringRuleService.definitionFor(npc) != null) {
            GOTHiringService.sendSnapshot(player, npc);
        } else {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof PathfinderMob unit && !unit.m_9236_().f_46443_ && GOTHiredData.isHired(unit)) {
            if (GOTHiredCommandState.halted(unit)) {
                unit.m_21573_().m_26573_();
            } else {
                GOTHiredAi.tick(unit);
            }
        }
    }
}
