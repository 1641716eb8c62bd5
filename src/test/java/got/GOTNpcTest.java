/*
 * Checks the mod's NPCs from start to finish in a fresh test world. Most tests place NPCs by using
 * a spawner stack on a stone floor, or put them straight into the Planetos dimension. They then
 * tick the world and assert on targets, health, drops, saved data, trades and quests. The spawn
 * helper gives each NPC its own x, so exactly one entity stands above each floor block. Faction
 * alignment set through GOTFactionPlayerData decides whether an NPC trades with, ignores or
 * attacks the player, so several tests set it before interacting.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.common.world.map.GOTWaypoint;
import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;
import got.faction.GOTFactionRank;
import got.npc.CrownlandsNpcRole;
import got.npc.GOTCrownlandsNpcEntity;
import got.npc.GOTCrownlandsNpcSpawnerItem;
import got.mount.GOTMountEntity;
import got.npc.DorneNpcRole;
import got.npc.DothrakiNpcRole;
import got.npc.GOTDorneNpcEntity;
import got.npc.GOTDorneNpcSpawnerItem;
import got.npc.GOTBraavosNpcEntity;
import got.npc.GOTDothrakiNpcEntity;
import got.npc.GOTJaqenHgharEntity;
import got.npc.GOTNightWatchNpcEntity;
import got.npc.GOTNightWatchNpcSpawnerItem;
import got.npc.GOTNorthNpcEntity;
import got.npc.NightWatchNpcRole;
import got.npc.GOTReachNpcEntity;
import got.npc.GOTReachNpcSpawnerItem;
import got.npc.GOTRiverlandsNpcEntity;
import got.npc.GOTRiverlandsNpcSpawnerItem;
import got.npc.GOTWildlingNpcEntity;
import got.npc.GOTWildlingNpcSpawnerItem;
import got.npc.NorthNpcRole;
import got.npc.ReachNpcRole;
import got.npc.RiverlandsNpcRole;
import got.npc.WildlingNpcRole;
import got.quest.GOTJaqenQuestSequence;
import got.world.GOTDimensions;
import got.world.biome.GOTBiomePreset;
import got.world.biome.PlanetosBiomeManager;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class GOTNpcTest {
    /**
     * JUnit 5 builds a new instance of the class for each test method, so every test starts from
     * its own world and player with no NPCs or alignment carried over.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerLevel level = world.player.m_284548_();

    /** Uses the spawner stack on a stone floor at x, 64, 0 and returns the NPC it spawned there. */
    private <T extends Entity> T spawn(ItemStack spawner, Class<T> type, int x) {
        BlockPos floor = new BlockPos(x, 64, 0);
        // The spawner needs a solid block to be used on; stone is placed first so the spawn does
        // not depend on terrain at that spot.
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        world.player.m_21008_(InteractionHand.MAIN_HAND, spawner);
        world.use(floor);
        // Only entities of the asked type standing in the block just above the floor count, so
        // NPCs spawned earlier at other x values in the same test are ignored.
        List<T> found = level.getAllEntities().stream().filter(type::isInstance).map(type::cast)
            .filter(e -> e.m_20183_().equals(floor.m_7494_())).toList();
        // Exactly one match is required, so two spawns at the same x in one test would fail here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private boolean dropped(net.minecraft.world.item.Item item) {
        // Any item entity in the whole level counts, whatever its position or count, so a drop
        // left by an earlier death in the same test also satisfies it.
        return level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity drop && drop.m_32055_().m_150930_(item));
    }

    @Test
    void spawnerItemSpawnsItsRoleNamedAndEquippedAndIsUsedUp() {
        GOTReachNpcEntity loras = spawn(GOTReachNpcSpawnerItem.createStack(ReachNpcRole.LORAS_TYRELL), GOTReachNpcEntity.class, 0);
        assertSame(ReachNpcRole.LORAS_TYRELL, loras.getRole());
        assertEquals("Loras Tyrell", loras.m_5446_().getString());
        // The Reach role is pinned to the "stormlands" faction id, not a Reach one.
        assertEquals("stormlands", loras.getFactionId());
        // The main hand is empty after use, which shows the single spawner stack was consumed.
        assertTrue(world.player.m_21205_().m_41619_());

        GOTReachNpcEntity levyman = spawn(GOTReachNpcSpawnerItem.createStack(ReachNpcRole.REACH_LEVYMAN), GOTReachNpcEntity.class, 3);
        assertSame(ReachNpcRole.REACH_LEVYMAN, levyman.getRole());
        // Only a difference from the plain role label is asserted, so any generated name passes.
        assertNotEquals("Reach Levyman", levyman.m_5446_().getString());
        assertTrue(levyman.m_21205_().m_150930_(GOTEquipment.LEGACY_PIKE.get()));
        // 20.0 is the full health of a freshly spawned levyman.
        assertEquals(20.0F, levyman.m_21223_());
    }

    @Test
    void spawnEggsTabHoldsASpawnerPerRoleInItsColour() {
        List<ItemStack> tab = CreativeModeTabs.tabs().get(CreativeModeTabs.f_256731_).getDisplayItems();
        // 23 distinct item types sit in this tab, so adding or removing a spawner item changes the
        // expected count.
        assertEquals(23, tab.stream().map(ItemStack::m_41720_).distinct().count());
        List<ItemStack> dorne = tab.stream().filter(s -> s.m_150930_(GOTItems.DORNE_NPC_SPAWNER.get())).toList();
        // The Dorne spawner appears once per DorneNpcRole value, each stack carrying its role.
        assertEquals(DorneNpcRole.values().length, dorne.size());
        ItemStack gerold = dorne.stream().filter(s -> GOTDorneNpcSpawnerItem.getRole(s) == DorneNpcRole.GEROLD_DAYNE).findFirst().orElseThrow();
        // A copy is used so that spawn, which uses up the held stack, leaves the tab's stack
        // untouched.
        assertSame(DorneNpcRole.GEROLD_DAYNE, spawn(gerold.m_41777_(), GOTDorneNpcEntity.class, 0).getRole());
        ItemColors colors = Minecraft.m_91087_().getItemColors();
        assertEquals(GOTDorneNpcSpawnerItem.tint(gerold, 0), colors.m_92676_(gerold, 0));
        // ItemColors gives -1 for an item with no colour handler, so this proves every stack in
        // the tab has one registered.
        tab.forEach(s -> assertNotEquals(-1, colors.m_92676_(s, 0)));
    }

    @Test
    void petyrSellsHisDaggerToAFriendOnceAndRefusesAnEnemy() {
        GOTCrownlandsNpcEntity petyr = spawn(GOTCrownlandsNpcSpawnerItem.createStack(CrownlandsNpcRole.PETYR_BAELISH), GOTCrownlandsNpcEntity.class, 0);
        // From the starting alignment, -1 leaves the player an enemy of the crownlands, so
        // interacting fails and no menu opens.
        GOTFactionPlayerData.get(world.player).addAlignment(GOTFaction.CROWNLANDS, -1);
        assertSame(InteractionResult.FAIL, world.player.m_36157_(petyr, InteractionHand.MAIN_HAND));
        assertNull(world.player.f_36096_);

        // The two calls sum to 0, and at that alignment Petyr does open his trade menu.
        GOTFactionPlayerData.get(world.player).addAlignment(GOTFaction.CROWNLANDS, 1);
        world.player.m_36157_(petyr, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, world.player.f_36096_);
        ServerPlayer bob = world.server.login("Bob");
        GOTFactionPlayerData.get(bob).addAlignment(GOTFaction.CROWNLANDS, 1);
        bob.m_36157_(petyr, InteractionHand.MAIN_HAND);
        // While the first player's menu is open, a second friendly player gets no menu at all.
        assertNull(bob.f_36096_, "one player trades at a time");
        // Offer 0 is selected, ten of the payment item go into payment slot 0, and the result in
        // slot 2 is shift-moved into the inventory.
        menu.m_40063_(0);
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42417_, 10));
        menu.m_7648_(world.player, 2);
        assertTrue(world.player.m_150109_().m_36063_(new ItemStack(GOTEquipment.PETYR_BAELISH_DAGGER.get())));
        // The whole payment of ten is taken from the slot.
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        // Each trade raises a per-faction counter kept in the player's persistent data under
        // GOTTradeProgress, here from 0 to 1 for crownlands.
        assertEquals(1, world.player.getPersistentData().m_128469_("GOTTradeProgress").m_128451_("crownlands"));
        assertTrue(petyr.getPersistentData().m_128441_("GOTLastTrade"));
        // After trading, the NPC stores a 100-tick advertise countdown.
        assertEquals(100, petyr.getPersistentData().m_128451_("GOTAdvertiseTicks"));
        // The dagger offer is gone after one sale, so Petyr has nothing left to offer.
        assertTrue(petyr.m_6616_().isEmpty());

        // The open menu is cleared so that a null afterwards can only mean the new interaction
        // opened nothing.
        world.player.f_36096_ = null;
        world.player.m_36157_(petyr, InteractionHand.MAIN_HAND);
        assertNull(world.player.f_36096_);
    }

    @Test
    void npcsTargetTheirFactionsEnemiesAttackersAndPlayersOfNegativeAlignmentWhichIsSaved() {
        GOTWildlingNpcEntity wildling = spawn(GOTWildlingNpcSpawnerItem.createStack(WildlingNpcRole.WILDLING_WARRIOR), GOTWildlingNpcEntity.class, 0);
        GOTReachNpcEntity reach = spawn(GOTReachNpcSpawnerItem.createStack(ReachNpcRole.REACH_LEVYMAN), GOTReachNpcEntity.class, 4);
        world.tick(1);
        // At the starting alignment, the Reach NPC does not target the player on its own.
        assertNull(reach.m_5448_());

        // A single attack is enough to make the NPC target its attacker on the next tick.
        world.player.m_5706_(reach);
        world.tick(1);
        assertSame(world.player, reach.m_5448_());

        // Up to 30 hits are landed with no ticks between them; the loop stops as soon as the
        // wildling dies.
        for (int i = 0; i < 30 && wildling.m_6084_(); i++) {
            world.player.m_5706_(wildling);
        }
        assertFalse(wildling.m_6084_());
        // One wildling kill moves the wildling alignment to -2 and the north alignment to +2.
        assertEquals(-2.0F, GOTFactionPlayerData.get(world.player).alignment(GOTFaction.WILDLING));
        assertEquals(2.0F, GOTFactionPlayerData.get(world.player).alignment(GOTFaction.NORTH));

        GOTWildlingNpcEntity other = spawn(GOTWildlingNpcSpawnerItem.createStack(WildlingNpcRole.THENN_WARRIOR), GOTWildlingNpcEntity.class, 8);
        world.tick(1);
        // A fresh wildling targets the player within one tick, purely because of the saved
        // negative alignment.
        assertSame(world.player, other.m_5448_());

        world.server.stop();
        // Reading the alignment after the server stops still gives -2, which shows the alignment
        // was saved.
        assertEquals(-2.0F, GOTFactionPlayerData.get(world.player).alignment(GOTFaction.WILDLING));
    }

    @Test
    void enemyNpcsTargetEachOtherOnTheTickAndFight() {
        GOTWildlingNpcEntity thenn = spawn(GOTWildlingNpcSpawnerItem.createStack(WildlingNpcRole.THENN_WARRIOR), GOTWildlingNpcEntity.class, 0);
        GOTNightWatchNpcEntity guard = spawn(GOTNightWatchNpcSpawnerItem.createStack(NightWatchNpcRole.GIFT_GUARD), GOTNightWatchNpcEntity.class, 7);
        world.tick(1);
        // Seven blocks apart, the Thenn warrior and the Gift guard target each other within one
        // tick.
        assertSame(guard, thenn.m_5448_());
        assertSame(thenn, guard.m_5448_());
        world.tick(40);
        // After 40 ticks each has been hurt by the other, so both actually fought.
        assertSame(guard, thenn.m_21188_());
        assertSame(thenn, guard.m_21188_());
        thenn.m_6074_();
        // The replacement enemy is 14 blocks from the first Thenn, and the guard switches to it
        // within one tick of the first one's death.
        GOTWildlingNpcEntity next = spawn(GOTWildlingNpcSpawnerItem.createStack(WildlingNpcRole.THENN_WARRIOR), GOTWildlingNpcEntity.class, 14);
        world.tick(1);
        assertSame(next, guard.m_5448_(), "the next enemy once the first is gone");
    }

    @Test
    void archersShootArrowsAndAxeThrowersThrowAxesThatHurt() {
        GOTNightWatchNpcEntity archer = spawn(GOTNightWatchNpcSpawnerItem.createStack(NightWatchNpcRole.GIFT_ARCHER), GOTNightWatchNpcEntity.class, 0);
        GOTWildlingNpcEntity thrower = spawn(GOTWildlingNpcSpawnerItem.createStack(WildlingNpcRole.WILDLING_AXE_THROWER), GOTWildlingNpcEntity.class, 12);
        world.tick(60);
        // Twelve blocks apart over 60 ticks, the thrower's last living attacker is the archer.
        assertSame(archer, thrower.m_21188_(), "hit by an arrow");
        // The archer lost exactly 6 health, so exactly one axe hit for 6 damage landed in those 60
        // ticks.
        assertEquals(archer.m_21233_() - 6.0F, archer.m_21223_(), "hit by one axe");
        // A thrown axe is left behind as an item entity after it lands.
        assertTrue(dropped(GOTEquipment.IRON_THROWING_AXE.get()));
    }

    @Test
    void legendaryDeathDropsAndNpcDataSavesAndLoads() {
        GOTCrownlandsNpcEntity petyr = spawn(GOTCrownlandsNpcSpawnerItem.createStack(CrownlandsNpcRole.PETYR_BAELISH), GOTCrownlandsNpcEntity.class, 0);
        // One hit leaves Petyr hurt, so the save below has to carry reduced health.
        world.player.m_5706_(petyr);
        CompoundTag saved = petyr.m_20240_(new CompoundTag());
        GOTCrownlandsNpcEntity loaded = GOTEntities.CROWNLANDS_NPC.get().m_20615_(level);
        // The saved tag is loaded into a new entity of the same type; UUID, role, name, skin index
        // and reduced health must all come back.
        loaded.m_20258_(saved);
        assertTrue(loaded.m_21223_() < loaded.m_21233_(), "a hurt NPC stays hurt when loaded");
        assertSame(CrownlandsNpcRole.PETYR_BAELISH, loaded.getRole());
        assertEquals("Petyr Baelish", loaded.m_5446_().getString());
        assertEquals(petyr.m_20148_(), loaded.m_20148_());
        assertEquals(petyr.getSkinIndex(), loaded.getSkinIndex());
        GOTRiverlandsNpcEntity man = spawn(GOTRiverlandsNpcSpawnerItem.createStack(RiverlandsNpcRole.RIVERLANDS_MAN), GOTRiverlandsNpcEntity.class, 6);
        CompoundTag childTag = man.m_20240_(new CompoundTag());
        // The RiverlandsChild flag is added to an adult's saved tag, so loading it alone must turn
        // the NPC into a child.
        childTag.m_128379_("RiverlandsChild", true);
        GOTRiverlandsNpcEntity child = GOTEntities.RIVERLANDS_NPC.get().m_20615_(level);
        child.m_20258_(childTag);
        // A child's width must be half an adult's, to within 1e-6.
        assertEquals(man.m_20205_() / 2, child.m_20205_(), 1.0E-6F, "a child is half as wide as a grown NPC");

        // Up to 40 hits, stopping once Petyr dies, since a legendary NPC can take more than a
        // common one.
        for (int i = 0; i < 40 && petyr.m_6084_(); i++) {
            world.player.m_5706_(petyr);
        }
        assertFalse(petyr.m_6084_());
        // Petyr's death drops both his brooch and his dagger.
        assertTrue(dropped(GOTEquipment.PETYR_BAELISH_BROOCH.get()));
        assertTrue(dropped(GOTEquipment.PETYR_BAELISH_DAGGER.get()));
    }

    @Test
    void jaqenComesToAPlayerInPlanetosAtTheFirstStageAndBeginsHisQuest() {
        ServerLevel planetos = world.server.m_129880_(GOTDimensions.PLANETOS);
        // A 35 by 35 stone square at y 64, from -17 to 17 on each axis, gives Jaqen ground to
        // arrive on near the player.
        for (int x = -17; x <= 17; x++) {
            for (int z = -17; z <= 17; z++) {
                planetos.m_46597_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_());
            }
        }
        world.player.m_8999_(planetos, 0.5, 65, 0.5, 0, 0);
        world.tick(2400);
        GOTJaqenHgharEntity jaqen = planetos.getAllEntities().stream().filter(GOTJaqenHgharEntity.class::isInstance)
            .map(GOTJaqenHgharEntity.class::cast).findFirst().orElse(null);
        assertNotNull(jaqen);
        // 17 * 17 * 2 = 578 is the squared distance from the centre to a corner of the stone
        // square, so Jaqen must have arrived on or within reach of it.
        assertTrue(jaqen.m_20280_(world.player) <= 17 * 17 * 2);
        assertTrue(world.player.receivedMessages.stream().anyMatch(m -> m.getString().contains("got.npc.jaqen_hghar.arrival")));
        // Arrival alone leaves the quest at stage 0; stage 1 comes only with the interaction
        // below.
        assertEquals(0, GOTJaqenQuestSequence.stage(world.player));
        world.player.m_36157_(jaqen, InteractionHand.MAIN_HAND);
        assertEquals(1, GOTJaqenQuestSequence.stage(world.player));
        // At stage 1, the VIEW_ALIGNMENT action completes the sequence.
        GOTJaqenQuestSequence.onAction(world.player, GOTJaqenQuestSequence.Action.VIEW_ALIGNMENT);
        assertTrue(GOTJaqenQuestSequence.completed(world.player));
    }

    @Test
    void questGiversAreLivingAdultNonTraders() {
        GOTCrownlandsNpcEntity petyr = spawn(GOTCrownlandsNpcSpawnerItem.createStack(CrownlandsNpcRole.PETYR_BAELISH), GOTCrownlandsNpcEntity.class, 0);
        GOTCrownlandsNpcEntity jaime = spawn(GOTCrownlandsNpcSpawnerItem.createStack(CrownlandsNpcRole.JAIME_LANNISTER), GOTCrownlandsNpcEntity.class, 3);
        // Petyr trades, so he cannot offer quests; Jaime can.
        assertFalse(petyr.canOfferQuests());
        assertTrue(jaime.canOfferQuests());
        assertEquals("westerlands", jaime.getFactionId());
        // Jaime's quests come from his own westerlands faction.
        assertSame(GOTFaction.WESTERLANDS, jaime.getQuestFaction());
        // A quest giver with no trades answers the interaction with PASS.
        assertSame(InteractionResult.PASS, world.player.m_36157_(jaime, InteractionHand.MAIN_HAND));
    }

    /** A block position whose Planetos biome, and that of the square 80 blocks around it, is the one given. */
    private static BlockPos inBiome(String biome) {
        // Steps of 512 from -40000 to 39488 give 157 values per axis, so up to 157 * 157 = 24649
        // candidate centres are tried in x-then-z order.
        for (int x = -40000; x < 40000; x += 512) {
            for (int z = -40000; z < 40000; z += 512) {
                final int cx = x;
                final int cz = z;
                // Only the centre and the four corners 80 blocks away on both axes are checked, so
                // another biome lying between them is not ruled out.
                if (java.util.stream.Stream.of(new int[] {0, 0}, new int[] {80, 80}, new int[] {-80, -80}, new int[] {80, -80}, new int[] {-80, 80})
                    .allMatch(d -> PlanetosBiomeManager.getMetadata(cx + d[0], cz + d[1]) != null && PlanetosBiomeManager.getMetadata(cx + d[0], cz + d[1]).id().equals(biome))) {
                    return new BlockPos(x, 64, z);
                }
            }
        }
        // No matching position anywhere on the scanned grid fails the calling test.
        throw new AssertionError("no " + biome);
    }

    /** Stone ground on the map's land within 70 blocks of the centre (its lakes and rivers are no place to spawn), and the player there. */
    private void standOnLand(ServerPlayer player, ServerLevel planetos, BlockPos center) {
        // The square runs from -70 to 70 on each axis, 141 by 141 blocks, with y fixed at 64.
        for (int x = -70; x <= 70; x++) {
            for (int z = -70; z <= 70; z++) {
                // Only cells whose preset is LAND get stone, so lake and river cells are left as
                // they were.
                if (PlanetosBiomeManager.getMetadata(center.m_123341_() + x, center.m_123343_() + z).preset() == GOTBiomePreset.LAND) {
                    planetos.m_46597_(center.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
                }
            }
        }
        // The player is moved to the block centre, one block above the stone, in the Planetos
        // level.
        player.m_8999_(planetos, center.m_123341_() + 0.5, 65, center.m_123343_() + 0.5, 0, 0);
    }

    @Test
    void northmenSpawnNaturallyNearWinterfellAndDothrakiInKhalasarsOnHorsesInTheDothrakiSea() {
        ServerLevel planetos = world.server.m_129880_(GOTDimensions.PLANETOS);
        BlockPos sea = inBiome("dothraki_sea");
        BlockPos winterfell = new BlockPos(GOTWaypoint.WINTERFELL.getCoordX(), 64, GOTWaypoint.WINTERFELL.getCoordZ());
        standOnLand(world.player, planetos, sea);
        // A second player stands near Winterfell, so both areas are active at the same time during
        // the ticks.
        standOnLand(world.server.login("Bob"), planetos, winterfell);
        world.tick(2000);
        List<GOTDothrakiNpcEntity> riders = planetos.getAllEntities().stream().filter(GOTDothrakiNpcEntity.class::isInstance)
            .map(GOTDothrakiNpcEntity.class::cast).toList();
        assertFalse(riders.isEmpty());
        // The distance check uses y 64, and 100 * 100 means every rider stays within 100 blocks of
        // the sea centre.
        assertTrue(riders.stream().allMatch(d -> d.getKhalasarId() != null && !d.m_5446_().getString().isEmpty() && d.m_20275_(sea.m_123341_(), 64, sea.m_123343_()) < 100 * 100));
        // At least one rider must be sitting on a mount.
        assertTrue(riders.stream().anyMatch(d -> d.m_20202_() instanceof GOTMountEntity));
        // Khalasar riders are kept (persistent), so the local cap of 15 does not count them: at most a group of 3 per check, every 200 ticks
        assertTrue(riders.size() <= 30);
        List<GOTNorthNpcEntity> northmen = planetos.getAllEntities().stream().filter(GOTNorthNpcEntity.class::isInstance)
            .map(GOTNorthNpcEntity.class::cast).toList();
        assertFalse(northmen.isEmpty());
        // Every northman must have spawned within 100 blocks of Winterfell.
        assertTrue(northmen.stream().allMatch(n -> n.m_20275_(winterfell.m_123341_(), 64, winterfell.m_123343_()) < 100 * 100));
        // No Braavos NPC may spawn near either player.
        assertTrue(planetos.getAllEntities().stream().noneMatch(GOTBraavosNpcEntity.class::isInstance));
    }

    private GOTDothrakiNpcEntity dothraki(double x, double z, java.util.UUID khalasar, java.util.UUID leader) {
        GOTDothrakiNpcEntity d = GOTEntities.DOTHRAKI_NPC.get().m_20615_(level);
        // The rider is prepared with its role before being positioned and added to the level.
        d.prepareForSpawn(DothrakiNpcRole.DOTHRAKI, false, false, new BlockPos(0, 64, 0), 24, "");
        d.m_6034_(x, 64, z);
        // A null leader makes the rider lead its own khalasar.
        d.assignKhalasar(khalasar, leader == null ? d.m_20148_() : leader);
        level.m_7967_(d);
        return d;
    }

    @Test
    void dothrakiOfOtherKhalasarsSparAndFollowTheirLeader() {
        List<GOTDothrakiNpcEntity> riders = new java.util.ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // i % 4 * 3 gives x 0, 3, 6, 9 and i / 4 * 3 gives z 0, 3, 6, so the 12 riders form a
            // 4 by 3 grid 3 blocks apart, each in its own new khalasar.
            riders.add(dothraki(i % 4 * 3, i / 4 * 3, java.util.UUID.randomUUID(), null));
        }
        // Ticks run, up to 20000, only until some rider picks a target.
        for (int i = 0; i < 20000 && riders.stream().allMatch(d -> d.m_5448_() == null); i++) {
            world.tick(1);
        }
        GOTDothrakiNpcEntity a = riders.stream().filter(d -> d.m_5448_() != null).findFirst().orElseThrow();
        GOTDothrakiNpcEntity b = (GOTDothrakiNpcEntity) a.m_5448_();
        // Sparring is mutual: the chosen opponent targets the first rider back, and both report
        // skirmishing.
        assertSame(a, b.m_5448_());
        assertTrue(a.isDothrakiSkirmishing() && b.isDothrakiSkirmishing());

        // The follower joins the first rider's khalasar with that rider as leader, 12 blocks away
        // on z.
        GOTDothrakiNpcEntity follower = dothraki(a.m_20185_(), a.m_20189_() + 12, a.getKhalasarId(), a.m_20148_());
        world.tick(1);
        // Within one tick, the follower targets its leader's opponent.
        assertSame(b, follower.m_5448_());
    }

    @Test
    void rolesAndFactionsRules() {
        // An empty id falls back to NORTH_MAN.
        assertSame(NorthNpcRole.NORTH_MAN, NorthNpcRole.byId(""));
        // The id differs in case from the constant name and still resolves to it.
        assertSame(NorthNpcRole.NORTH_HILLMAN_AXE_THROWER, NorthNpcRole.byId("North_Hillman_Axe_Thrower"));
        assertTrue(NorthNpcRole.NORTH_HILLMAN_WARRIOR.hillman());
        assertFalse(NorthNpcRole.NORTH_MAN.activeCombatant());
        assertTrue(NorthNpcRole.NORTH_MAN.ordinaryCivilian());
        assertFalse(NorthNpcRole.ROBB_STARK.ordinaryCivilian());
        assertTrue(WildlingNpcRole.GIANT.giant());
        assertTrue(GOTFaction.WILDLING.isEnemy(GOTFaction.NIGHT_WATCH));
        // Wildling and Night Watch are each other's enemies in both directions.
        assertTrue(GOTFaction.NIGHT_WATCH.isEnemy(GOTFaction.WILDLING));
        assertFalse(GOTFaction.REACH.isEnemy(GOTFaction.STORMLANDS));
        assertTrue(GOTFaction.WHITE_WALKER.isEnemy(GOTFaction.UNALIGNED));
        // An unknown faction id gives UNALIGNED, which is not playable.
        assertSame(GOTFaction.UNALIGNED, GOTFaction.byId("nobody"));
        assertFalse(GOTFaction.playableFactions().contains(GOTFaction.UNALIGNED));
        // A negative alignment of -0.5 already ranks as ENEMY, while 10 ranks as FRIEND.
        assertSame(GOTFactionRank.ENEMY, GOTFaction.NORTH.rankFor(-0.5F));
        assertSame(GOTFactionRank.FRIEND, GOTFaction.NORTH.rankFor(10.0F));
    }
}
