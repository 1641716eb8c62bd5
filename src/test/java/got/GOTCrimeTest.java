/*
 * Exercises crime, bounty, calendar and lore behaviour on a fresh test world for each test. Guards
 * and other NPCs are spawned beside the player and acted on with sneaking right-clicks or kills,
 * and results are read back from GOTCrimeData, inventory counts and the messages each player
 * received. Calendar checks read snapshots taken at given ticks, and lore checks read the player's
 * persistent data.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.calendar.GOTAegonCalendar.Season;
import got.calendar.GOTCalendarApi;
import got.calendar.npc.GOTNpcSchedule;
import got.calendar.season.GOTClimateCalendarHooks;
import got.crime.GOTCrimeData;
import got.lore.GOTLoreDiscoveryService;
import got.npc.GOTNorthNpcEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class GOTCrimeTest {
    private final GOTTestWorld world = new GOTTestWorld();
    private final GOTCrimeData crimes = GOTCrimeData.get(world.server);

    /**
     * Spawns the NPC at the given x, height 64 and z 0.5 in the player's level, so tests move it
     * nearer or further by x alone.
     */
    private <T extends Mob> T npc(EntityType<T> type, double x) {
        T npc = type.m_20615_(world.player.m_9236_());
        npc.m_6034_(x, 64, 0.5);
        world.player.m_9236_().m_7967_(npc);
        return npc;
    }

    /** A northerner of the North's faction beside the player. */
    private GOTNorthNpcEntity guard(double x) {
        return npc(GOTEntities.NORTH_NPC.get(), x);
    }

    private static int count(ServerPlayer player, Item item) {
        // Sums the sizes of every matching stack in f_35974_, so coins split over several stacks
        // still count.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private static void kill(ServerPlayer killer, LivingEntity victim) {
        // Health drops to 1 first, so the killer's single m_5706_ call is enough.
        victim.m_21153_(1);
        killer.m_5706_(victim);
    }

    @Test
    void sneakRightClickPickpocketsAGuard() {
        world.player.m_20260_(true);
        int stolen = 0;
        int caught = 0;
        // Each of the 20 tries uses a fresh guard; a try that isn't SUCCESS must leave the guard
        // targeting the player, and the test needs at least one of each outcome.
        for (int i = 0; i < 20; i++) {
            GOTNorthNpcEntity guard = guard(1.5);
            if (world.player.m_36157_(guard, InteractionHand.MAIN_HAND) == InteractionResult.SUCCESS) {
                stolen++;
            } else {
                assertEquals(world.player, guard.m_5448_());
                caught++;
            }
        }
        assertTrue(stolen > 0 && caught > 0);
        // Each success must give one silver coin and one success message, and each catch one crime
        // against north and one caught message.
        assertEquals(stolen, count(world.player, GOTItems.SILVER_COIN.get()));
        assertEquals(caught, crimes.crimes(world.player.m_20148_(), "north"));
        assertEquals(stolen, world.player.receivedMessages.stream().filter(m -> m.getString().startsWith("got.crime.pickpocket.success")).count());
        assertEquals(caught, world.player.receivedMessages.stream().filter(m -> m.getString().startsWith("got.crime.pickpocket.caught")).count());
    }

    @Test
    void killingGuardsPutsABountyThatAHunterClaims() {
        ServerPlayer hunter = world.server.login("Bob");
        kill(world.player, guard(1.5));
        // One guard kill records one crime against north, and the wanted notice is the first
        // message the player gets.
        assertEquals(1, crimes.crimes(world.player.m_20148_(), "north"));
        assertTrue(world.player.receivedMessages.get(0).getString().startsWith("got.crime.wanted"));
        // Bob killing the wanted player earns one trophy and a claim message naming Alice, and
        // clears her north crime.
        kill(hunter, world.player);
        assertEquals(1, count(hunter, GOTItems.BOUNTY_TROPHY.get()));
        assertTrue(hunter.receivedMessages.get(0).getString().startsWith("got.crime.bounty_claimed(Alice"));
        assertEquals(0, crimes.crimes(world.player.m_20148_(), "north"));
    }

    @Test
    void crimesLapseAfterThreeDays() {
        kill(world.player, guard(1.5));
        // The crime still counts LAPSE_TICKS minus one ticks after the kill and is gone on the
        // next tick.
        world.tick((int) GOTCrimeData.LAPSE_TICKS - 1);
        assertEquals(1, crimes.crimes(world.player.m_20148_(), "north"));
        world.tick(1);
        assertEquals(0, crimes.crimes(world.player.m_20148_(), "north"));
    }

    @Test
    void onlyASneakingMainHandInReachPicksAPocket() {
        GOTNorthNpcEntity guard = guard(1.5);
        // Each of these must give PASS with no message sent: not sneaking, the off hand, a guard
        // at x 4.6 instead of 1.5, and a guard with health 0.
        assertEquals(InteractionResult.PASS, world.player.m_36157_(guard, InteractionHand.MAIN_HAND));
        world.player.m_20260_(true);
        assertEquals(InteractionResult.PASS, world.player.m_36157_(guard, InteractionHand.OFF_HAND));
        assertEquals(InteractionResult.PASS, world.player.m_36157_(guard(4.6), InteractionHand.MAIN_HAND));
        GOTNorthNpcEntity dead = guard(1.5);
        dead.m_21153_(0);
        assertEquals(InteractionResult.PASS, world.player.m_36157_(dead, InteractionHand.MAIN_HAND));
        assertTrue(world.player.receivedMessages.isEmpty());
    }

    @Test
    void aKillClaimsOneBountyAndNoneWithoutCrimes() {
        ServerPlayer hunter = world.server.login("Bob");
        // Killing a player who has no crimes gives no trophy.
        kill(hunter, world.player);
        assertEquals(0, count(hunter, GOTItems.BOUNTY_TROPHY.get()));
        ServerPlayer outlaw = world.server.login("Carol");
        kill(outlaw, guard(1.5));
        kill(outlaw, npc(GOTEntities.REACH_NPC.get(), 1.5));
        // Carol holds one crime with north and one with reach, yet the kill gives one trophy and
        // removes one crime; the check sums both factions, so which one goes is left open.
        kill(hunter, outlaw);
        assertEquals(1, count(hunter, GOTItems.BOUNTY_TROPHY.get()));
        assertEquals(1, crimes.crimes(outlaw.m_20148_(), "north") + crimes.crimes(outlaw.m_20148_(), "reach"));
    }

    @Test
    void dateAdvancesWithTheWorldsTime() {
        GOTCalendarApi.Snapshot first = GOTCalendarApi.snapshot(world.player.m_9236_());
        assertEquals(new GOTCalendarApi.Snapshot(298, 1, Season.SPRING, GOTNpcSchedule.WAKE), first);
        // 27000 ticks is one 24000-tick day plus 3000, moving the date from day 1 to day 2 of year
        // 298 and the schedule from WAKE to WORK.
        world.tick(24000 + 3000);
        assertEquals(new GOTCalendarApi.Snapshot(298, 2, Season.SPRING, GOTNpcSchedule.WORK), GOTCalendarApi.snapshot(world.player.m_9236_()));
    }

    @Test
    void seasonsTurnAndSetTheClimate() {
        long day = 24000;
        Season[] seen = {Season.SPRING, Season.SUMMER, Season.AUTUMN, Season.WINTER, Season.SPRING};
        float[] bias = {0.05f, 0.15f, -0.05f, -0.2f, 0.05f};
        for (int i = 0; i < 5; i++) {
            // Snapshots at multiples of 90 days step through spring, summer, autumn, winter and
            // back to spring, each with its temperature bias, and only the winter step counts as
            // winter.
            GOTCalendarApi.Snapshot s = GOTCalendarApi.snapshot(i * 90 * day);
            assertEquals(seen[i], s.season());
            assertEquals(bias[i], GOTClimateCalendarHooks.seasonalTemperatureBias(s));
            assertEquals(i == 3, GOTClimateCalendarHooks.isWinter(s));
        }
        // The last tick of the fourth season is still winter, and the next tick starts year 299.
        assertEquals(Season.WINTER, GOTCalendarApi.snapshot(90 * 4 * day - 1).season());
        assertEquals(299, GOTCalendarApi.snapshot(90 * 4 * day).year());
        assertEquals(GOTNpcSchedule.NIGHT_WATCH, GOTCalendarApi.snapshot(17000).schedule());
        assertEquals(GOTNpcSchedule.SLEEP, GOTCalendarApi.snapshot(18000).schedule());
    }

    @Test
    void discoveringLoreTellsOnceAndMarksTheReward() {
        // discover answers true only for a known entry not found before, and each true result
        // sends one message with the entry's title.
        assertTrue(GOTLoreDiscoveryService.discover(world.player, "aegons_conquest"));
        assertFalse(GOTLoreDiscoveryService.discover(world.player, "aegons_conquest"));
        assertTrue(GOTLoreDiscoveryService.discover(world.player, "the_wall"));
        assertFalse(GOTLoreDiscoveryService.discover(world.player, "no_such_lore"));
        assertEquals("[got.lore.discovered(Aegon's Conquest), got.lore.discovered(The Wall)]", world.player.receivedMessages.toString());
        // Under got_lore, aegons_conquest reads true, while the_wall is present but reads false.
        CompoundTag lore = world.player.getPersistentData().m_128469_("got_lore");
        assertTrue(lore.m_128471_("aegons_conquest"));
        assertFalse(lore.m_128471_("the_wall"));
        assertTrue(lore.m_128441_("the_wall"));
    }
}
