/*
 * Spawns groups of regional faction NPCs near players in the PLANETOS level on a fixed tick
 * interval. On each qualifying server tick, each eligible player whose surroundings are under the
 * local cap may get one spawn attempt. trySpawnNear picks a random ring position around the player
 * and finds the biome there. resolve maps that biome to the first matching tag rule, and each
 * group member then goes through validGround and spawnOne. All state is static and immutable;
 * randomness comes from the player's random source, plus the level's for yaw.
 */
package got.npc;

import got.GOTEntities;
import got.world.GOTDimensions;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static onServerTick handler on the Forge event bus, so no instance is ever needed.
 */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTRegionalNpcNaturalSpawner {
   /**
    * Game-time period between spawn passes: 200 ticks.
    */
   private static final int TICK_INTERVAL = 200;
   /**
    * Half-size of the box around each player in which regional NPCs are counted against
    * LOCAL_NATURAL_CAP.
    */
   private static final int LOCAL_RADIUS = 96;
   private static final int LOCAL_NATURAL_CAP = 15;
   /**
    * Half-size of the box around a candidate position in which mobs of the chosen type are counted
    * against SAME_TYPE_CAP.
    */
   private static final int SAME_TYPE_RADIUS = 64;
   private static final int SAME_TYPE_CAP = 9;
   /**
    * Candidate offsets must lie between these two distances from the player, compared as squared
    * horizontal distances.
    */
   private static final int MIN_PLAYER_DISTANCE = 28;
   private static final int MAX_PLAYER_DISTANCE = 68;
   private static final int POSITION_ATTEMPTS = 10;
   /**
    * Order matters: resolve returns the first rule whose tag the biome carries, so a biome tagged
    * for several regions uses the earliest entry. Group sizes need maxGroup at least minGroup so
    * the random bound stays positive.
    */
   private static final List<GOTRegionalNpcNaturalSpawner.Rule> RULES = List.of(
      rule("spawns_night_watch_npcs", GOTEntities.NIGHT_WATCH_NPC::get, 1, 3),
      rule("spawns_north_npcs", GOTEntities.NORTH_NPC::get, 1, 3),
      rule("spawns_westerlands_npcs", GOTEntities.WESTERLANDS_NPC::get, 1, 3),
      rule("spawns_riverlands_npcs", GOTEntities.RIVERLANDS_NPC::get, 1, 3),
      rule("spawns_arryn_npcs", GOTEntities.ARRYN_NPC::get, 1, 3),
      rule("spawns_crownlands_npcs", GOTEntities.CROWNLANDS_NPC::get, 1, 3),
      rule("spawns_dragonstone_npcs", GOTEntities.DRAGONSTONE_NPC::get, 1, 3),
      rule("spawns_reach_npcs", GOTEntities.REACH_NPC::get, 1, 3),
      rule("spawns_stormlands_npcs", GOTEntities.STORMLANDS_NPC::get, 1, 3),
      rule("spawns_dorne_npcs", GOTEntities.DORNE_NPC::get, 1, 3),
      rule("spawns_ironborn_npcs", GOTEntities.IRONBORN_NPC::get, 1, 3),
      rule("spawns_braavos_npcs", GOTEntities.BRAAVOS_NPC::get, 1, 3),
      rule("spawns_pentos_npcs", GOTEntities.PENTOS_NPC::get, 1, 3),
      rule("spawns_volantis_npcs", GOTEntities.VOLANTIS_NPC::get, 1, 3),
      rule("spawns_lys_npcs", GOTEntities.LYS_NPC::get, 1, 3),
      rule("spawns_myr_npcs", GOTEntities.MYR_NPC::get, 1, 3),
      rule("spawns_tyrosh_npcs", GOTEntities.TYROSH_NPC::get, 1, 3),
      rule("spawns_ghiscar_npcs", GOTEntities.GHISCAR_NPC::get, 1, 3),
      rule("spawns_dothraki_npcs", GOTEntities.DOTHRAKI_NPC::get, 1, 3),
      rule("spawns_yi_ti_npcs", GOTEntities.YI_TI_NPC::get, 1, 3),
      rule("spawns_asshai_npcs", GOTEntities.ASSHAI_NPC::get, 1, 3),
      rule("spawns_ibben_npcs", GOTEntities.IBBEN_NPC::get, 1, 3),
      rule("spawns_jogos_nhai_npcs", GOTEntities.JOGOS_NHAI_NPC::get, 1, 3),
      rule("spawns_qarth_npcs", GOTEntities.QARTH_NPC::get, 1, 3),
      rule("spawns_lorath_npcs", GOTEntities.LORATH_NPC::get, 1, 3),
      rule("spawns_qohor_npcs", GOTEntities.QOHOR_NPC::get, 1, 3),
      rule("spawns_lhazar_npcs", GOTEntities.LHAZAR_NPC::get, 1, 3),
      rule("spawns_norvos_npcs", GOTEntities.NORVOS_NPC::get, 1, 3),
      rule("spawns_mossovy_npcs", GOTEntities.MOSSOVY_NPC::get, 1, 2),
      rule("spawns_golden_company_npcs", GOTEntities.GOLDEN_COMPANY_NPC::get, 1, 3),
      rule("spawns_summer_isles_npcs", GOTEntities.SUMMER_ISLES_NPC::get, 1, 3),
      rule("spawns_sothoryos_npcs", GOTEntities.SOTHORYOS_NPC::get, 1, 3),
      rule("spawns_wildling_npcs", GOTEntities.WILDLING_NPC::get, 1, 3)
   );

   /**
    * Static-only utility; never instantiated.
    */
   private GOTRegionalNpcNaturalSpawner() {
   }

   @SubscribeEvent
   public static void onServerTick(TickEvent.ServerTickEvent event) {
      // The tick event fires in two phases, so filtering to END runs the pass once per server
      // tick.
      if (event.phase == TickEvent.Phase.END) {
         ServerLevel level = event.getServer().m_129880_(GOTDimensions.PLANETOS);
         // The level may be absent, hence the null check; the modulo lets only ticks 0, 200, 400
         // and so on through.
         if (level != null && level.m_46467_() % TICK_INTERVAL == 0L) {
            // A spawn pass is skipped entirely when this game rule check is false.
            if (!level.m_46469_().m_46207_(GameRules.f_46134_)) {
               return;
            }

            for (ServerPlayer player : level.m_6907_()) {
               if (!player.m_5833_() && player.m_6084_()) {
                  // The player's bounding box grown by 96 blocks on every side, used for the local
                  // population count.
                  AABB local = player.m_20191_().m_82400_(LOCAL_RADIUS);
                  // Below the local cap, a player gets a spawn attempt two times in three.
                  if (countNaturalRegionalNpcs(level, local) < LOCAL_NATURAL_CAP && player.m_217043_().m_188503_(3) != 0) {
                     trySpawnNear(level, player);
                  }
               }
            }
         }
      }
   }

   /**
    * Makes up to 10 position attempts and stops after the first attempt that spawns at least one
    * mob, so each player gets at most one group per pass.
    */
   private static void trySpawnNear(ServerLevel level, ServerPlayer player) {
      RandomSource random = player.m_217043_();

      for (int attempt = 0; attempt < POSITION_ATTEMPTS; attempt++) {
         int dx = randomOffset(random);
         int dz = randomOffset(random);
         int distanceSq = dx * dx + dz * dz;
         // Squares avoid a square root; the ring is 784 to 4624. For example dx=30, dz=40 gives
         // 2500 and passes, while dx=68, dz=68 gives 9248 and is rejected.
         if (distanceSq >= MIN_PLAYER_DISTANCE * MIN_PLAYER_DISTANCE && distanceSq <= MAX_PLAYER_DISTANCE * MAX_PLAYER_DISTANCE) {
            int x = player.m_146903_() + dx;
            int z = player.m_146907_() + dz;
            // floorDiv keeps negative coordinates in the right chunk: x=-1 maps to chunk -1, where
            // plain division would give 0. The attempt continues only when this chunk lookup is
            // non-null.
            if (level.m_7726_().m_7131_(Math.floorDiv(x, 16), Math.floorDiv(z, 16)) != null) {
               int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
               BlockPos position = new BlockPos(x, y, z);
               // A position whose biome carries no rule tag is skipped, and the loop moves on to
               // the next attempt.
               GOTRegionalNpcNaturalSpawner.Rule rule = resolve(level.m_204166_(position));
               if (rule != null) {
                  EntityType<? extends PathfinderMob> type = rule.type().get();
                  if (validGround(level, position, type) && countSameType(level, position, type) < SAME_TYPE_CAP) {
                     // For a 1..3 rule the bound is 3, so the draw is 0..2 and the group is 1..3
                     // members; the mossovy rule gives 1..2.
                     int group = rule.minGroup() + random.m_188503_(rule.maxGroup() - rule.minGroup() + 1);
                     int spawned = 0;

                     for (int i = 0; i < group; i++) {
                        // The leader uses the already checked position; the others are scattered
                        // nearby and checked again inside spawnOne.
                        BlockPos member = i == 0 ? position : nearbyGround(level, position, random);
                        if (member != null && spawnOne(level, member, type)) {
                           spawned++;
                        }
                     }

                     if (spawned > 0) {
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Draws from 137 values and shifts, giving an offset from -68 to 68 inclusive on one axis.
    */
   private static int randomOffset(RandomSource random) {
      return random.m_188503_(MAX_PLAYER_DISTANCE * 2 + 1) - MAX_PLAYER_DISTANCE;
   }

   /**
    * Tries 5 random columns within 4 blocks on each axis and returns the first one whose chunk
    * lookup is non-null. Ground is not checked here, and null means every try failed, so that
    * member is skipped.
    */
   private static BlockPos nearbyGround(ServerLevel level, BlockPos origin, RandomSource random) {
      for (int i = 0; i < 5; i++) {
         int x = origin.m_123341_() + random.m_188503_(9) - 4;
         int z = origin.m_123343_() + random.m_188503_(9) - 4;
         if (level.m_7726_().m_7131_(Math.floorDiv(x, 16), Math.floorDiv(z, 16)) != null) {
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            return new BlockPos(x, y, z);
         }
      }

      return null;
   }

   /**
    * Returns true only when the mob is created, placed, passes each check and reaches the final
    * call.
    */
   private static boolean spawnOne(ServerLevel level, BlockPos position, EntityType<? extends PathfinderMob> type) {
      if (!validGround(level, position, type)) {
         return false;
      } else {
         PathfinderMob mob = (PathfinderMob)type.m_20615_(level);
         if (mob == null) {
            return false;
         } else {
            // Centres the mob on the block with +0.5 on x and z, with a random yaw scaled to
            // 0..360 and zero pitch.
            mob.m_7678_(
               position.m_123341_() + 0.5,
               position.m_123342_(),
               position.m_123343_() + 0.5,
               level.f_46441_.m_188501_() * 360.0F,
               0.0F
            );
            if (!mob.m_5545_(level, MobSpawnType.NATURAL)) {
               return false;
            } else {
               mob.m_6518_(level, level.m_6436_(position), MobSpawnType.NATURAL, null, null);
               // Short-circuit order matters: the last call is reached only when both earlier
               // checks succeed.
               return mob.m_6914_(level) && level.m_45786_(mob) && level.m_7967_(mob);
            }
         }
      }
   }

   /**
    * The fluid check at the position and the collision-shape checks at the position and the block
    * above must all pass. Then the block below decides whether this entity type may stand there.
    */
   private static boolean validGround(ServerLevel level, BlockPos position, EntityType<? extends PathfinderMob> type) {
      if (!level.m_6425_(position).m_76178_()) {
         return false;
      } else if (!level.m_8055_(position).m_60812_(level, position).m_83281_()) {
         return false;
      } else if (!level.m_8055_(position.m_7494_()).m_60812_(level, position.m_7494_()).m_83281_()) {
         return false;
      } else {
         BlockPos below = position.m_7495_();
         return level.m_8055_(below).m_60643_(level, below, type);
      }
   }

   private static int countNaturalRegionalNpcs(ServerLevel level, AABB bounds) {
      // Counts every GOTFactionNpc in the box, across all regional types, except mobs for which
      // the m_21532_ check is true.
      return level.m_6443_(PathfinderMob.class, bounds, mob -> mob instanceof GOTFactionNpc && !mob.m_21532_()).size();
   }

   private static int countSameType(ServerLevel level, BlockPos position, EntityType<? extends PathfinderMob> type) {
      AABB bounds = new AABB(position).m_82400_(SAME_TYPE_RADIUS);
      // Compares the mob's type by identity with the rule's type, so only that one regional NPC
      // type counts toward the cap of 9.
      return level.m_6443_(PathfinderMob.class, bounds, mob -> mob.m_6095_() == type && !mob.m_21532_()).size();
   }

   private static GOTRegionalNpcNaturalSpawner.Rule resolve(Holder<Biome> biome) {
      for (GOTRegionalNpcNaturalSpawner.Rule rule : RULES) {
         if (biome.m_203656_(rule.biomeTag())) {
            return rule;
         }
      }

      return null;
   }

   /**
    * Builds the biome tag in the got namespace, e.g. "spawns_dorne_npcs" becomes
    * got:spawns_dorne_npcs. The entity type stays a supplier and is only resolved with get() at
    * spawn time.
    */
   private static GOTRegionalNpcNaturalSpawner.Rule rule(String biomeTag, Supplier<? extends EntityType<? extends PathfinderMob>> type, int minGroup, int maxGroup) {
      TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("got", biomeTag));
      return new GOTRegionalNpcNaturalSpawner.Rule(tag, type, minGroup, maxGroup);
   }

   private record Rule(TagKey<Biome> biomeTag, Supplier<? extends EntityType<? extends PathfinderMob>> type, int minGroup, int maxGroup) {
   }
}
