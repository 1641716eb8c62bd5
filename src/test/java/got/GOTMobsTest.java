/*
 * JUnit tests that spawn mobs into a GOTTestWorld next to a logged-in player, then drive them by
 * ticking, hitting, feeding and killing. Each test then checks health, effects, targets and the
 * items left on the ground. The helpers share one world, level and player. Mobs are placed along
 * the x axis, so each spawn offset is also the distance from the player. Many assertions depend on
 * exact tick counts and exact damage values.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.mount.GOTMountEntity;
import got.mount.GOTZebraEntity;
import got.npc.GOTNorthNpcEntity;
import got.special.GOTBarrowWraithEntity;
import got.special.GOTGiantEntity;
import got.special.GOTIceUndeadDamageRules;
import got.special.GOTMarshWraithBallEntity;
import got.special.GOTMarshWraithEntity;
import got.special.GOTStoneManEntity;
import got.special.GOTThrownRockEntity;
import got.special.GOTWightGiantEntity;
import got.wildlife.GOTBearEntity;
import got.wildlife.GOTBisonEntity;
import got.wildlife.GOTButterflyEntity;
import got.wildlife.GOTManticoreEntity;
import got.wildlife.GOTOryxEntity;
import got.wildlife.GOTScorpionEntity;
import got.wildlife.GOTSwanEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class GOTMobsTest {
    /**
     * JUnit creates a new instance for each test method by default, so every test starts with a
     * fresh world and player.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerPlayer player = world.player;
    private final ServerLevel level = (ServerLevel) player.m_9236_();

    GOTMobsTest() {
        // Standing at x 0.5 means a mob spawned with offset x is exactly x blocks east of the
        // player.
        player.m_6034_(0.5, 64.0, 0.5);
    }

    /** Spawns a mob of a registered type x blocks east of the player, facing it. */
    private <T extends Entity> T spawn(RegistryObject<EntityType<T>> type, double x) {
        T entity = type.get().m_20615_(level);
        entity.m_7678_(0.5 + x, 64.0, 0.5, 90.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    private void kill(LivingEntity mob) {
        // The damage is far above any health tested and is attributed to the player, so kill rules
        // that depend on the killer apply.
        mob.m_6469_(new DamageSource("player", player), 1000.0F);
    }

    /** What lies on the ground where the mob stood, item by item. */
    private Map<Item, Integer> drops(Entity mob) {
        Map<Item, Integer> counts = new HashMap<>();
        // The search box reaches one block each way from the mob's last position. Mobs in the same
        // test are spawned at least 2 blocks apart so their drop boxes do not merge. merge sums
        // the counts, so stacks of 1 and 2 leather report 3.
        AABB around = new AABB(mob.m_20185_() - 1, mob.m_20186_() - 1, mob.m_20189_() - 1, mob.m_20185_() + 1, mob.m_20186_() + 1, mob.m_20189_() + 1);
        for (ItemEntity drop : level.m_45976_(ItemEntity.class, around)) {
            counts.merge(drop.m_32055_().m_41720_(), drop.m_32055_().m_41613_(), Integer::sum);
        }
        return counts;
    }

    private void feed(Animal animal, Item food) {
        // Puts exactly one of the food in the player's hand before the interaction, which lets a
        // test see whether it was eaten.
        world.hold(food, 1);
        animal.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    @Test
    void undeadCurseWitherAndDropAsTheirKindSays() {
        GOTBarrowWraithEntity wraith = spawn(GOTEntities.BARROW_WRAITH, 2);
        assertTrue(wraith.m_7327_(player));
        assertEquals(15.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19597_) && player.m_21023_(MobEffects.f_19599_) && player.m_21023_(MobEffects.f_19613_));
        kill(wraith);
        world.tick(61);
        assertFalse(player.m_21023_(MobEffects.f_19597_), "three seconds on normal difficulty");

        // A stone man leaves nothing behind.
        GOTStoneManEntity stoneMan = spawn(GOTEntities.STONE_MAN, 4);
        stoneMan.m_7327_(player);
        assertTrue(player.m_21023_(MobEffects.f_19615_));
        kill(stoneMan);
        assertTrue(drops(stoneMan).isEmpty());

        // A werewolf starts at 40 health and drops between 1 and 3 leather.
        LivingEntity werewolf = spawn(GOTEntities.WEREWOLF, 8);
        assertEquals(40.0F, werewolf.m_21223_());
        kill(werewolf);
        int leather = drops(werewolf).getOrDefault(Items.f_42454_, 0);
        assertTrue(leather >= 1 && leather <= 3);
    }

    @Test
    void marshWraithFadesInFiresItsBallAndDespawns() {
        GOTMarshWraithEntity wraith = spawn(GOTEntities.MARSH_WRAITH, 6);
        world.tick(1);
        assertTrue(wraith.spectralAlpha() < 1.0F);
        for (int i = 0; i < 200 && player.m_21223_() == 20.0F; i++) {
            world.tick(1);
        }
        assertSame(player, wraith.m_5448_());
        assertEquals(15.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        assertTrue(level.m_45976_(GOTMarshWraithBallEntity.class, new AABB(-10, 50, -10, 10, 80, 10)).isEmpty());

        // After moving 60 blocks away, the wraith loses its target within 100 ticks. m_213877_
        // turns true only one tick later.
        player.m_6034_(60.5, 64.0, 0.5);
        world.tick(100);
        assertNull(wraith.m_5448_(), "the player ran out of its range");
        assertFalse(wraith.m_213877_());
        world.tick(1);
        assertTrue(wraith.m_213877_());
    }

    @Test
    void giantThrowsRocksKnocksBackAndDropsFur() {
        GOTGiantEntity giant = spawn(GOTEntities.GIANT, 8);
        assertEquals(100.0F, giant.m_21223_());
        // The loop waits until a rock appears within 2 blocks of the giant. The player is still
        // unhurt then, and 10 ticks later has lost 10 health, the rock's damage.
        for (int i = 0; i < 200 && level.m_45976_(GOTThrownRockEntity.class, giant.m_20191_().m_82400_(2)).isEmpty(); i++) {
            world.tick(1);
        }
        assertEquals(20.0F, player.m_21223_());
        world.tick(10);
        assertEquals(10.0F, player.m_21223_());
        assertTrue(level.m_45976_(GOTThrownRockEntity.class, new AABB(-20, 0, -20, 20, 100, 20)).isEmpty());

        ServerPlayer bob = world.server.login("Bob");
        // Bob at 6.5 stands next to the giant at 8.5. After he strikes it, one tick is enough for
        // the giant to hit back and lift him.
        bob.m_6034_(6.5, 64.0, 0.5);
        bob.m_5706_(giant);
        world.tick(1);
        assertTrue(bob.m_21223_() < 20.0F, "a giant hits what stands next to it");
        assertTrue(bob.m_20184_().f_82480_ > 0.0, "thrown up and back");

        kill(giant);
        // Exactly 10 fur and nothing else.
        assertEquals(Map.of(GOTItems.FUR.get(), 10), drops(giant));
    }

    @Test
    void iceUndeadAreHurtOnlyByFireValyrianSteelAndDragonglass() {
        // A wight giant has 1 health, yet a bare fist and 10 magic-type damage from m_269425_
        // leave it alive, while one Valyrian steel blow kills it.
        GOTWightGiantEntity wight = spawn(GOTEntities.WIGHT_GIANT, 2);
        assertEquals(1.0F, wight.m_21223_());
        player.m_5706_(wight);
        wight.m_6469_(wight.m_269291_().m_269425_(), 10.0F);
        assertTrue(wight.m_6084_(), "fists and magic do nothing");
        world.hold(GOTEquipment.VALYRIAN_SWORD.get(), 1);
        player.m_5706_(wight);
        assertFalse(wight.m_6084_());
        assertTrue(drops(wight).isEmpty());

        GOTWightGiantEntity burnt = spawn(GOTEntities.WIGHT_GIANT, 6);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The fireball starts at the player and flies east toward the second wight 6 blocks away,
        // reaching it within 8 ticks.
        level.m_7967_(new SmallFireball(level, player, 1.0, 0.0, 0.0));
        world.tick(8);
        assertFalse(burnt.m_6084_(), "a fireball from a bare-handed player burns it");

        // The rule helpers are checked directly. Fire hurts wights but not the Night King, an
        // obsidian shard can hurt the Night King, and neither a held f_42416_ nor an arrow without
        // a source entity hurts wights.
        DamageSource fire = new DamageSource("inFire", null);
        assertTrue(GOTIceUndeadDamageRules.canDamageWightOrWalker(fire));
        assertFalse(GOTIceUndeadDamageRules.canDamageNightKing(fire));
        world.hold(GOTItems.OBSIDIAN_SHARD.get(), 1);
        assertTrue(GOTIceUndeadDamageRules.canDamageNightKing(new DamageSource("player", player)));
        world.hold(Items.f_42416_, 1);
        assertFalse(GOTIceUndeadDamageRules.canDamageWightOrWalker(new DamageSource("player", player)));
        assertFalse(GOTIceUndeadDamageRules.canDamageWightOrWalker(new DamageSource("arrow", null)));
    }

    @Test
    void bearsFedTheirFoodMakeACub() {
        GOTBearEntity bear = spawn(GOTEntities.BEAR, 2);
        GOTBearEntity mate = spawn(GOTEntities.BEAR, 6);
        feed(bear, Items.f_42526_);
        feed(mate, Items.f_42527_);
        world.tick(80);
        List<GOTBearEntity> bears = level.m_45976_(GOTBearEntity.class, new AABB(-10, 50, -10, 10, 80, 10));
        assertEquals(3, bears.size());
        assertEquals(1, bears.stream().filter(GOTBearEntity::m_6162_).count());
        assertFalse(bear.m_27593_() || mate.m_27593_());
    }

    @Test
    void wildlifeBreedsOnItsFoodAndDefendsItsYoung() {
        GOTSwanEntity swan = spawn(GOTEntities.SWAN, 2);
        // A refused food leaves the swan unchanged. The accepted food puts it into m_27593_ and
        // uses up the only item held, leaving a stack of 0.
        feed(swan, Items.f_42405_);
        assertFalse(swan.m_27593_(), "swans eat seeds, not wheat");
        feed(swan, Items.f_42404_);
        assertTrue(swan.m_27593_());
        assertEquals(0, player.m_21205_().m_41613_());

        GOTButterflyEntity butterfly = spawn(GOTEntities.BUTTERFLY, 4);
        // A natural spawn setup writes a skin value from 0 to 4 and the COMMON type into the
        // butterfly's save tag.
        butterfly.m_6518_(level, level.m_6436_(butterfly.m_20183_()), MobSpawnType.NATURAL, null, null);
        CompoundTag saved = butterfly.m_20240_(new CompoundTag());
        assertTrue(saved.m_128451_("GOTButterflySkin") >= 0 && saved.m_128451_("GOTButterflySkin") < 5);
        assertEquals("COMMON", saved.m_128461_("GOTButterflyType"));

        GOTBearEntity mother = spawn(GOTEntities.BEAR, 6);
        GOTBearEntity cub = spawn(GOTEntities.BEAR, 8);
        GOTBearEntity farBear = spawn(GOTEntities.BEAR, 30);
        // The cub at 8 is hit. The mother at 6 takes the player as target, while neither the cub
        // nor the far bear at 30 reacts.
        cub.m_6863_(true);
        player.m_5706_(cub);
        assertSame(player, mother.m_5448_());
        assertNull(cub.m_5448_());
        assertNull(farBear.m_5448_());
        world.tick(20);
        assertSame(player, mother.m_21214_(), "she mauls the player");
        // With the player 100 blocks away, the mother's anger ends within 180 ticks.
        player.m_6034_(100.5, 64.0, 0.5);
        world.tick(180);
        assertNull(mother.m_5448_(), "its anger runs out");
        assertNull(farBear.m_5448_());

        GOTOryxEntity oryx = spawn(GOTEntities.ORYX, 10);
        player.m_5706_(oryx);
        assertSame(player, oryx.m_5448_());
        // The bison at 12 hits the oryx at 10, so the oryx's x motion is negative, away from it.
        // Separately, a hit calf gets no target at all.
        GOTBisonEntity bison = spawn(GOTEntities.BISON, 12);
        feed(bison, Items.f_42405_);
        assertTrue(bison.m_27593_());
        assertTrue(bison.m_7327_(oryx));
        assertTrue(oryx.m_20184_().f_82479_ < 0.0, "knocked west, away from the bison");
        GOTOryxEntity calf = spawn(GOTEntities.ORYX, 14);
        calf.m_6863_(true);
        player.m_5706_(calf);
        world.tick(1);
        assertNull(calf.m_5448_(), "its young flee");
    }

    @Test
    void poisonersPoisonAsLongAsTheirKindSays() {
        ServerPlayer bob = world.server.login("Bob");
        ServerPlayer carol = world.server.login("Carol");
        GOTScorpionEntity desert = spawn(GOTEntities.DESERT_SCORPION, 2);
        GOTScorpionEntity jungle = spawn(GOTEntities.JUNGLE_SCORPION, 2);
        GOTScorpionEntity red = spawn(GOTEntities.RED_SCORPION, 2);
        assertEquals(GOTScorpionEntity.Species.RED, red.species());
        assertEquals(24.0F, red.m_21223_());
        desert.m_7327_(player);
        jungle.m_7327_(bob);
        red.m_7327_(carol);
        List.of(desert, jungle, red).forEach(this::kill);
        world.tick(101);
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertTrue(bob.m_21023_(MobEffects.f_19614_) && carol.m_21023_(MobEffects.f_19614_));
        world.tick(40);
        assertFalse(bob.m_21023_(MobEffects.f_19614_));
        assertTrue(carol.m_21023_(MobEffects.f_19614_));

        // The manticore's poison is still active 239 ticks after its sting.
        GOTManticoreEntity manticore = spawn(GOTEntities.MANTICORE, 2);
        manticore.m_7327_(player);
        kill(manticore);
        world.tick(239);
        assertTrue(player.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void npcRidesAnArmouredHorseAndZebrasSpawn() {
        GOTMountEntity horse = spawn(GOTEntities.GOT_HORSE, 2);
        GOTZebraEntity zebra = spawn(GOTEntities.ZEBRA, 4);
        assertEquals(30.0F, horse.m_21223_());
        assertEquals(30.0F, zebra.m_21223_());

        GOTNorthNpcEntity knight = spawn(GOTEntities.NORTH_NPC, 2);
        horse.prepareAsNpcMount();
        assertTrue(horse.m_21532_());
        assertTrue(horse.mountNpc(knight));
        assertFalse(horse.mountNpc(spawn(GOTEntities.NORTH_NPC, 2)), "one rider a horse");
        horse.equipHorseArmor(new ItemStack(Items.f_42651_));
        assertSame(Items.f_42651_, horse.m_6844_(EquipmentSlot.CHEST).m_41720_());

        // One tick after the horse moves, the rider sits at the horse's x and at 64 + 1.6 × 0.75 =
        // 65.2 height.
        horse.m_6034_(20.5, 64.0, 7.5);
        world.tick(1);
        assertSame(horse, knight.m_20202_());
        assertEquals(20.5, knight.m_20185_());
        assertEquals(64.0 + 1.6 * 0.75, knight.m_20186_(), 1.0E-4);
    }

    @Test
    void dropRules() {
        LivingEntity beaver = spawn(GOTEntities.BEAVER, 2);
        LivingEntity burningBeaver = spawn(GOTEntities.BEAVER, 6);
        burningBeaver.m_20254_(5);
        LivingEntity walrus = spawn(GOTEntities.WALRUS, 10);
        LivingEntity lion = spawn(GOTEntities.LIONESS, 14);
        LivingEntity shadowcat = spawn(GOTEntities.SHADOWCAT, 18);
        LivingEntity whiteOryx = spawn(GOTEntities.WHITE_ORYX, 22);
        LivingEntity bison = spawn(GOTEntities.BISON, 26);
        LivingEntity burningBison = spawn(GOTEntities.BISON, 30);
        burningBison.m_20254_(5);
        for (LivingEntity mob : List.of(beaver, burningBeaver, walrus, lion, shadowcat, whiteOryx, bison, burningBison)) {
            kill(mob);
        }
        assertEquals(1, drops(beaver).get(GOTItems.BEAVER_TAIL.get()));
        assertTrue(drops(beaver).containsKey(GOTItems.BEAVER_RAW.get()) && !drops(beaver).containsKey(GOTItems.BEAVER_COOKED.get()));
        assertTrue(drops(burningBeaver).containsKey(GOTItems.BEAVER_COOKED.get()) && !drops(burningBeaver).containsKey(GOTItems.BEAVER_RAW.get()));
        assertEquals(Set.of(GOTItems.FUR.get(), GOTItems.WALRUS_LARD_RAW.get()), drops(walrus).keySet());
        assertEquals(Set.of(GOTItems.FUR.get(), GOTItems.LION_RAW.get()), drops(lion).keySet());
        assertEquals(Set.of(GOTItems.FUR.get()), drops(shadowcat).keySet());
        assertEquals(Set.of(Items.f_42454_, GOTItems.DEER_RAW.get()), drops(whiteOryx).keySet());
        assertEquals(Set.of(Items.f_42454_, Items.f_42579_, GOTItems.HORN.get()), drops(bison).keySet());
        assertEquals(Set.of(Items.f_42454_, Items.f_42580_, GOTItems.HORN.get()), drops(burningBison).keySet());
        // A bison drops exactly one horn.
        assertEquals(1, drops(bison).get(GOTItems.HORN.get()));
    }
}
