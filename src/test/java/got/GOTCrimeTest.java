package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.calendar.GOTAegonCalendar.Season;
import got.calendar.GOTCalendarApi;
import got.calendar.npc.GOTNpcSchedule;
import got.calendar.season.GOTClimateCalendarHooks;
import got.lore.GOTLoreDiscoveryService;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class GOTCrimeTest {
    private final GOTTestWorld world = new GOTTestWorld();

    @Test
    void dateAdvancesWithTheWorldsTime() {
        GOTCalendarApi.Snapshot first = GOTCalendarApi.snapshot(world.player.m_9236_());
        assertEquals(new GOTCalendarApi.Snapshot(298, 1, Season.SPRING, GOTNpcSchedule.WAKE), first);
        world.tick(24000 + 3000);
        assertEquals(new GOTCalendarApi.Snapshot(298, 2, Season.SPRING, GOTNpcSchedule.WORK), GOTCalendarApi.snapshot(world.player.m_9236_()));
    }

    @Test
    void seasonsTurnAndSetTheClimate() {
        long day = 24000;
        Season[] seen = {Season.SPRING, Season.SUMMER, Season.AUTUMN, Season.WINTER, Season.SPRING};
        float[] bias = {0.05f, 0.15f, -0.05f, -0.2f, 0.05f};
        for (int i = 0; i < 5; i++) {
            GOTCalendarApi.Snapshot s = GOTCalendarApi.snapshot(i * 90 * day);
            assertEquals(seen[i], s.season());
            assertEquals(bias[i], GOTClimateCalendarHooks.seasonalTemperatureBias(s));
            assertEquals(i == 3, GOTClimateCalendarHooks.isWinter(s));
        }
        assertEquals(Season.WINTER, GOTCalendarApi.snapshot(90 * 4 * day - 1).season());
        assertEquals(299, GOTCalendarApi.snapshot(90 * 4 * day).year());
        assertEquals(GOTNpcSchedule.NIGHT_WATCH, GOTCalendarApi.snapshot(17000).schedule());
        assertEquals(GOTNpcSchedule.SLEEP, GOTCalendarApi.snapshot(18000).schedule());
    }

    @Test
    void discoveringLoreTellsOnceAndMarksTheReward() {
        assertTrue(GOTLoreDiscoveryService.discover(world.player, "aegons_conquest"));
        assertFalse(GOTLoreDiscoveryService.discover(world.player, "aegons_conquest"));
        assertTrue(GOTLoreDiscoveryService.discover(world.player, "the_wall"));
        assertFalse(GOTLoreDiscoveryService.discover(world.player, "no_such_lore"));
        assertEquals("[got.lore.discovered(Aegon's Conquest), got.lore.discovered(The Wall)]", world.player.receivedMessages.toString());
        CompoundTag lore = world.player.getPersistentData().m_128469_("got_lore");
        assertTrue(lore.m_128471_("aegons_conquest"));
        assertFalse(lore.m_128471_("the_wall"));
        assertTrue(lore.m_128441_("the_wall"));
    }
}
