/*
 * Routes three server events into the crime system. Main-hand entity interactions become
 * pickpocket attempts through GOTCrimeService, and deaths become NPC-kill records or bounty
 * claims. The END phase of each server tick passes m_129783_().m_46467_() to GOTCrimeData's tick.
 * The interaction and death handlers return early when the level's f_46443_ flag is set, and the
 * class itself holds no state.
 */
package got.crime;

import got.faction.GOTFaction;
import got.npc.GOTFactionNpc;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTCrimeEvents {
    private GOTCrimeEvents() {
    }

    /**
     * Sneak+right-click a faction NPC to try a pickpocket. The interaction is
     * cancelled when the steal succeeds.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void interact(PlayerInteractEvent.EntityInteract e) {
        // EntityInteract fires once per hand, so filtering to the main hand keeps one click to one
        // pickpocket attempt.
        if (e.getHand() != InteractionHand.MAIN_HAND || e.getLevel().f_46443_ || !e.getEntity().m_6144_())
            return;
        // The target must be both a Mob and a GOTFactionNpc, and both bindings of that same entity
        // are passed to tryPickpocket.
        if (!(e.getEntity() instanceof ServerPlayer p && e.getTarget() instanceof Mob m
                && e.getTarget() instanceof GOTFactionNpc n))
            return;
        if (GOTCrimeService.tryPickpocket(p, m, n)) {
            // Cancelling with SUCCESS stops normal interaction on that click, and the HIGH
            // priority runs this before normal-priority handlers.
            e.setCancellationResult(InteractionResult.SUCCESS);
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (e.getEntity().m_9236_().f_46443_)
            return;
        // Only kills whose source m_7639_() is a ServerPlayer are recorded.
        if (e.getEntity() instanceof GOTFactionNpc n && e.getSource().m_7639_() instanceof ServerPlayer p)
            GOTCrimeService.recordNpcKill(p, e.getEntity(), n);
        // Factions are tried in playableFactions order, and the loop stops at the first successful
        // claim, so one kill pays at most one bounty.
        if (e.getEntity() instanceof ServerPlayer target && e.getSource().m_7639_() instanceof ServerPlayer hunter) {
            for (GOTFaction f : GOTFaction.playableFactions()) {
                if (GOTCrimeService.claimBounty(hunter, target, f)) {
                    break;
                }
            }
        }
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent e) {
        // The event fires for both phases, so skipping the START phase advances the crime data
        // once per server tick.
        if (e.phase != TickEvent.Phase.END)
            return;
        MinecraftServer s = e.getServer();
        GOTCrimeData.get(s).tick(s.m_129783_().m_46467_());
    }
}
