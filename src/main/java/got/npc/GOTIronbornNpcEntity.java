/*
 * Defines an Ironborn NPC whose role, stored as a synced string id, decides its combat style,
 * trading, quest eligibility, stats and drops. Spawning calls prepareForSpawn, which writes role,
 * gender, child flag, skin, name and home, then applies role stats and, on the server, the role
 * loadout. Target changes and hybrid ticks call updateHeldItem, which chooses between the ranged,
 * melee and idle stacks. Trade offers are built lazily per role, ticked, and cleared when the
 * trader runtime asks for a reset. Save and load persist the synced fields, the three stored
 * stacks, the offers and trade XP, then rebuild stats and the held item.
 */
package got.npc;

import got.economy.GOTNpcTraderRuntime;
import got.economy.GOTTradeProgress;
import got.economy.GOTTraderAdvertisement;
import got.faction.GOTFaction;
import got.faction.GOTFactionHurtByTargetGoal;
import got.faction.GOTFactionTargetGoal;
import got.quest.GOTQuestGiver;
import got.world.biome.GOTBiomeMetadata;
import got.world.biome.PlanetosBiomeManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class GOTIronbornNpcEntity extends PathfinderMob implements RangedAttackMob, Merchant, GOTFactionNpc, GOTQuestGiver {
   /**
    * Synced fields read by the getters below; prepareForSpawn and m_7378_ are the writers.
    */
   private static final EntityDataAccessor<String> DATA_ROLE;
   private static final EntityDataAccessor<Boolean> DATA_FEMALE;
   private static final EntityDataAccessor<Boolean> DATA_CHILD;
   private static final EntityDataAccessor<Integer> DATA_SKIN;
   private static final EntityDataAccessor<String> DATA_POPULATION_KEY;
   /**
    * Template stacks for each combat state; updateHeldItem places one of them in the main hand, so
    * the hand and these fields are separate slots of state.
    */
   private ItemStack combatWeapon;
   private ItemStack rangedWeapon;
   private ItemStack idleItem;
   private MerchantOffers offers;
   /**
    * Player in the current trade session; while it is non-null m_6071_ opens no second session.
    */
   private Player tradingPlayer;
   private int villagerXp;

   public GOTIronbornNpcEntity(EntityType<? extends GOTIronbornNpcEntity> type, Level level) {
      super(type, level);
      this.combatWeapon = ItemStack.f_41583_;
      this.rangedWeapon = ItemStack.f_41583_;
      this.idleItem = ItemStack.f_41583_;
      // Passes false to m_21553_ at construction, before any role is known.
      this.m_21553_(false);
      this.f_21364_ = 5;
   }

   public static AttributeSupplier.Builder createAttributes() {
      // Default attributes; health 20 and 0.0 for f_22284_ match the non-legendary values that
      // applyRoleAttributes writes later.
      return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.22).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22277_, 24.0);
   }

   protected void m_8097_() {
      super.m_8097_();
      // Defaults hold until prepareForSpawn or m_7378_ overwrite them: IRONBORN_MAN, male, adult,
      // skin 0, empty population key.
      this.f_19804_.m_135372_(DATA_ROLE, IronbornNpcRole.IRONBORN_MAN.id());
      this.f_19804_.m_135372_(DATA_FEMALE, false);
      this.f_19804_.m_135372_(DATA_CHILD, false);
      this.f_19804_.m_135372_(DATA_SKIN, 0);
      this.f_19804_.m_135372_(DATA_POPULATION_KEY, "");
   }

   protected void m_8099_() {
      this.f_21345_.m_25352_(0, new FloatGoal(this));
      this.f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
      // The ranged and melee goals share priority 2 but check usesRangedCombat with opposite
      // signs, so only one of them can start or keep running; a HYBRID role switches between them
      // as the target distance crosses the threshold.
      this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.25, 35, 20.0F) {
         public boolean m_8036_() {
            return GOTIronbornNpcEntity.this.usesRangedCombat() && super.m_8036_();
         }

         public boolean m_8045_() {
            return GOTIronbornNpcEntity.this.usesRangedCombat() && super.m_8045_();
         }
      });
      this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.35, false) {
         public boolean m_8036_() {
            return !GOTIronbornNpcEntity.this.usesRangedCombat() && super.m_8036_();
         }

         public boolean m_8045_() {
            return !GOTIronbornNpcEntity.this.usesRangedCombat() && super.m_8045_();
         }
      });
      // Only PASSIVE roles flee monsters, and only while they have no target, so a passive NPC
      // that has been attacked and retaliates does not also run away.
      this.f_21345_.m_25352_(3, new AvoidEntityGoal<Monster>(this, Monster.class, 8.0F, 1.2, 1.5) {
         public boolean m_8036_() {
            return GOTIronbornNpcEntity.this.getRole().combat() == IronbornNpcRole.Combat.PASSIVE && GOTIronbornNpcEntity.this.m_5448_() == null && super.m_8036_();
         }
      });
      this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.9));
      this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, GOTIronbornNpcEntity.class, 5.0F));
      this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
      this.f_21346_.m_25352_(1, new GOTFactionHurtByTargetGoal(this));
      this.f_21346_.m_25352_(2, new GOTFactionTargetGoal(this));
      // Monsters are chosen as targets only by roles that are active combatants; other roles fight
      // only through the two faction target goals above.
      this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<Monster>(this, Monster.class, true) {
         public boolean m_8036_() {
            return GOTIronbornNpcEntity.this.getRole().activeCombatant() && super.m_8036_();
         }
      });
   }

   public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
      SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);
      // Only natural and chunk-generation spawns take the biome check; outside a biome whose id
      // starts with "iron_islands" such a spawn keeps its default role and is never passed to
      // prepareForSpawn.
      if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
         // Natural spawns on the Iron Islands become levymen, roughly two in three with melee weapons
         GOTBiomeMetadata metadata = PlanetosBiomeManager.getMetadata(this.m_20183_().m_123341_(), this.m_20183_().m_123343_());
         if (metadata != null && metadata.id().startsWith("iron_islands")) {
            IronbornNpcRole role = this.f_19796_.m_188503_(15) < 10 ? IronbornNpcRole.IRONBORN_LEVYMAN : IronbornNpcRole.IRONBORN_LEVYMAN_ARCHER;
            this.prepareForSpawn(role, false, false, this.m_20183_(), 24, "");
         }
      } else if (this.m_7770_() == null) {
         this.prepareForSpawn(this.getRole(), (Boolean)null, false, this.m_20183_(), 24, "");
      }

      return result;
   }

   /**
    * A non-null female overrides the role's gender rule. child is honoured only for ordinary
    * civilian roles. Homes are at least 4 blocks in radius, so a request of 2 becomes 4.
    */
   public void prepareForSpawn(IronbornNpcRole role, @Nullable Boolean female, boolean child, BlockPos home, int homeRadius, String populationKey) {
      // The role is written first because every later step, including applyRoleAttributes, reads
      // it back through getRole.
      this.f_19804_.m_135381_(DATA_ROLE, role.id());
      boolean resolvedFemale = female != null ? female : switch(role.gender()) {
         case FEMALE -> true;
         case MALE -> false;
         case RANDOM -> this.f_19796_.m_188499_();
      };
      this.f_19804_.m_135381_(DATA_FEMALE, resolvedFemale);
      this.f_19804_.m_135381_(DATA_CHILD, child && role.ordinaryCivilian());
      // Skin index drawn with bound 10000, giving a value in 0 to 9999.
      this.f_19804_.m_135381_(DATA_SKIN, this.f_19796_.m_188503_(10000));
      // A null key is stored as "" so the synced string and the isEmpty check below always see a
      // non-null value.
      String resolvedPopulationKey = populationKey == null ? "" : populationKey;
      this.f_19804_.m_135381_(DATA_POPULATION_KEY, resolvedPopulationKey);
      // Legendary roles use their fixed display name; others get a random name for the resolved
      // gender.
      this.m_6593_(Component.m_237113_(role.legendary() ? role.displayName() : GOTNpcNames.random(this.f_19796_, resolvedFemale, false)));
      this.m_20340_(role.legendary());
      // Called for legendary NPCs and for any NPC tied to a population key, never for plain random
      // spawns.
      if (role.legendary() || !resolvedPopulationKey.isEmpty()) {
         this.m_21530_();
      }

      this.m_21446_(home, Math.max(4, homeRadius));
      this.m_6210_();
      this.applyRoleAttributes();
      // Loadouts are configured only when the level's f_46443_ flag is false.
      if (!this.m_9236_().f_46443_) {
         GOTIronbornNpcLoadouts.configure(this);
      }

   }

   public IronbornNpcRole getRole() {
      // Each read converts the synced id through byId, so the role is always looked up fresh from
      // data.
      return IronbornNpcRole.byId(this.f_19804_.m_135370_(DATA_ROLE));
   }

   public String getFactionId() {
      return "ironborn";
   }

   public String getQuestRoleId() {
      return this.getRole().id();
   }

   public GOTFaction getQuestFaction() {
      return this.getFaction();
   }

   public boolean canOfferQuests() {
      // Quest giving and trading are exclusive: only living adults whose role has Trade.NONE may
      // offer quests.
      return this.m_6084_() && !this.m_6162_() && this.getRole().trade() == IronbornNpcRole.Trade.NONE;
   }

   public int getAlignmentBonus() {
      return this.getRole().alignmentBonus();
   }

   public boolean isCivilian() {
      // Legendary characters are never civilians, even when their role is not an active combatant.
      return !this.getRole().legendary() && !this.getRole().activeCombatant();
   }

   public boolean isActiveCombatant() {
      return this.getRole().activeCombatant();
   }

   public boolean isFemale() {
      return this.f_19804_.m_135370_(DATA_FEMALE);
   }

   public boolean m_6162_() {
      return this.f_19804_.m_135370_(DATA_CHILD);
   }

   public int getSkinIndex() {
      return this.f_19804_.m_135370_(DATA_SKIN);
   }

   public String getPopulationKey() {
      return this.f_19804_.m_135370_(DATA_POPULATION_KEY);
   }

   public EntityDimensions m_6972_(Pose pose) {
      // Scales the parent dimensions by the role's collisionScale, so one entity type can have
      // different hitbox sizes per role.
      float scale = this.getRole().collisionScale();
      return super.m_6972_(pose).m_20388_(scale);
   }

   public boolean isAimingBow() {
      return this.m_5448_() != null && this.usesRangedCombat();
   }

   /**
    * ARCHER roles always shoot. HYBRID roles shoot only when a target exists and the m_20280_
    * value for it exceeds 36; nearer targets are fought in melee. Every other combat type never
    * shoots.
    */
   private boolean usesRangedCombat() {
      if (this.getRole().combat() == IronbornNpcRole.Combat.ARCHER) {
         return true;
      } else {
         LivingEntity target = this.m_5448_();
         return this.getRole().combat() == IronbornNpcRole.Combat.HYBRID && target != null && this.m_20280_(target) > (double)36.0F;
      }
   }

   public void m_6710_(@Nullable LivingEntity target) {
      // Refreshes the main hand whenever the target changes, so gaining or losing a target swaps
      // in the combat or idle stack.
      super.m_6710_(target);
      this.updateHeldItem();
   }

   public void m_6504_(LivingEntity target, float distanceFactor) {
      ItemStack bow = this.rangedWeapon.m_41619_() ? new ItemStack(Items.f_42411_) : this.rangedWeapon;
      Arrow arrow = new Arrow(this.m_9236_(), this);
      double dx = target.m_20185_() - this.m_20185_();
      double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
      double dz = target.m_20189_() - this.m_20189_();
      // Horizontal distance to the target; the aim below is raised by a fifth of it, so a target
      // 10 blocks away adds 2 to the vertical aim.
      double horizontal = Math.sqrt(dx * dx + dz * dz);
      arrow.m_6686_(dx, dy + horizontal * 0.2, dz, 1.6F, 8.0F);
      // Passes 2 plus distanceFactor, so a factor of 1.0 gives 3.0.
      arrow.m_36781_((double)2.0F + (double)distanceFactor);
      this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.f_19796_.m_188501_() * 0.4F + 0.8F));
      this.m_9236_().m_7967_(arrow);
      this.m_6674_(ProjectileUtil.getWeaponHoldingHand(this, (item) -> item instanceof BowItem));
   }

   protected InteractionResult m_6071_(Player player, InteractionHand hand) {
      // Trader roles take over interaction only for living adults; every other case falls through
      // to the parent handling.
      if (this.getRole().trade() != IronbornNpcRole.Trade.NONE && !this.m_6162_() && this.m_6084_()) {
         // The session opens once per trader and only where f_46443_ is false; a second player
         // meets a non-null tradingPlayer and gets nothing opened.
         if (!this.m_9236_().f_46443_ && this.tradingPlayer == null) {
            this.m_7189_(player);
            // The role's ordinal is passed as the integer argument when opening the trade.
            this.m_45301_(player, this.m_5446_(), this.getRole().ordinal());
         }

         // Both sides return the result from m_19078_ for the level's f_46443_ flag, so the
         // interaction counts as handled whether or not a session opened.
         return InteractionResult.m_19078_(this.m_9236_().f_46443_);
      } else {
         return super.m_6071_(player, hand);
      }
   }

   public void m_8107_() {
      super.m_8107_();
      // When the trader runtime tick returns true the offers are dropped, so the next m_6616_ call
      // rebuilds them from the role.
      if (!this.m_9236_().f_46443_ && this.offers != null && GOTNpcTraderRuntime.tick(this, this.offers)) {
         this.offers = null;
      }

      // HYBRID roles re-pick the held item every tick while targeting, because their choice
      // depends on distance, which changes without any target change.
      if (!this.m_9236_().f_46443_ && this.getRole().combat() == IronbornNpcRole.Combat.HYBRID && this.m_5448_() != null) {
         this.updateHeldItem();
      }
      GOTTraderAdvertisement.tick(this);
   }

   protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
      super.m_7472_(source, looting, recentlyHit);
      // A one-in-six roll for an extra drop on every death, independent of role.
      if (this.f_19796_.m_188503_(6) == 0) {
         this.m_19998_(Items.f_42500_);
      }

      // Only three named roles drop fixed signature items; every other role drops nothing extra
      // here.
      switch (this.getRole()) {
         case DUNSTAN_DRUMM -> this.m_19983_(GOTIronbornNpcLoadouts.stack("got:red_rain"));
         case HARRAS_HARLAW -> this.m_19983_(GOTIronbornNpcLoadouts.stack("got:nightfall"));
         case EURON_GREYJOY -> {
            this.m_19983_(GOTIronbornNpcLoadouts.stack("got:valyrian_chainmail_boots"));
            this.m_19983_(GOTIronbornNpcLoadouts.stack("got:valyrian_chainmail_leggings"));
            this.m_19983_(GOTIronbornNpcLoadouts.stack("got:valyrian_chainmail_chestplate"));
            this.m_19983_(GOTIronbornNpcLoadouts.stack("got:valyrian_chainmail_helmet"));
         }
         default -> {
         }
      }

   }

   public boolean m_142079_() {
      return false;
   }

   /**
    * Resets all three template stacks and empties every equipment slot, so a loadout can be
    * rebuilt from nothing.
    */
   void clearLoadout() {
      this.combatWeapon = ItemStack.f_41583_;
      this.rangedWeapon = ItemStack.f_41583_;
      this.idleItem = ItemStack.f_41583_;

      for(EquipmentSlot slot : EquipmentSlot.values()) {
         this.m_8061_(slot, ItemStack.f_41583_);
      }

   }

   void setCombatWeapon(ItemStack stack) {
      this.combatWeapon = stack;
   }

   void setRangedWeapon(ItemStack stack) {
      this.rangedWeapon = stack;
   }

   /**
    * Sets the melee and idle stacks together and leaves the ranged stack unchanged.
    */
   void setWeapons(ItemStack combat, ItemStack idle) {
      this.combatWeapon = combat;
      this.idleItem = idle;
   }

   void updateHeldItem() {
      ItemStack held;
      // Priority: a target with ranged combat uses the ranged stack, any other target the melee
      // stack, no target the idle stack.
      if (this.m_5448_() != null && this.usesRangedCombat()) {
         held = this.rangedWeapon;
      } else if (this.m_5448_() != null) {
         held = this.combatWeapon;
      } else {
         held = this.idleItem;
      }

      // An empty template leaves an empty hand; otherwise the hand gets m_41777_ of the template,
      // not the template itself.
      this.m_8061_(EquipmentSlot.MAINHAND, held.m_41619_() ? ItemStack.f_41583_ : held.m_41777_());

      for(EquipmentSlot slot : EquipmentSlot.values()) {
         // Every equipment slot receives 0.0F from m_21409_ each time the held item is refreshed.
         this.m_21409_(slot, 0.0F);
      }

   }

   private void applyRoleAttributes() {
      // Legendary roles get 30 health and 15.0 on f_22284_, others 20 and 0.0; f_22281_ is always
      // 3.0. Each attribute is written only if present.
      double health = this.getRole().legendary() ? 30.0 : 20.0;
      if (this.m_21051_(Attributes.f_22276_) != null) {
         this.m_21051_(Attributes.f_22276_).m_22100_(health);
         // Health is set to the new maximum here, which is why m_7378_ restores the saved health
         // afterwards.
         this.m_21153_((float)health);
      }

      if (this.m_21051_(Attributes.f_22284_) != null) {
         this.m_21051_(Attributes.f_22284_).m_22100_(this.getRole().legendary() ? (double)15.0F : (double)0.0F);
      }

      if (this.m_21051_(Attributes.f_22281_) != null) {
         this.m_21051_(Attributes.f_22281_).m_22100_((double)3.0F);
      }

   }

   public void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      tag.m_128359_("IronbornRole", this.getRole().id());
      tag.m_128379_("Female", this.isFemale());
      tag.m_128379_("IronbornChild", this.m_6162_());
      tag.m_128405_("IronbornSkin", this.getSkinIndex());
      tag.m_128359_("PopulationKey", this.getPopulationKey());
      tag.m_128365_("CombatWeapon", this.combatWeapon.m_41739_(new CompoundTag()));
      tag.m_128365_("RangedWeapon", this.rangedWeapon.m_41739_(new CompoundTag()));
      tag.m_128365_("IdleItem", this.idleItem.m_41739_(new CompoundTag()));
      // Offers are written only once built; a trader that was never opened saves no list and
      // rebuilds one on demand after loading.
      if (this.offers != null) {
         tag.m_128365_("Offers", this.offers.m_45388_());
      }

      tag.m_128405_("TradeXp", this.villagerXp);
   }

   public void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      // The stored id passes through byId and back to id, so the synced role is whatever id byId
      // resolves.
      this.f_19804_.m_135381_(DATA_ROLE, IronbornNpcRole.byId(tag.m_128461_("IronbornRole")).id());
      this.f_19804_.m_135381_(DATA_FEMALE, tag.m_128471_("Female"));
      this.f_19804_.m_135381_(DATA_CHILD, tag.m_128471_("IronbornChild"));
      this.f_19804_.m_135381_(DATA_SKIN, tag.m_128451_("IronbornSkin"));
      this.f_19804_.m_135381_(DATA_POPULATION_KEY, tag.m_128461_("PopulationKey"));
      // Missing stack tags leave the empty stacks set in the constructor.
      if (tag.m_128441_("CombatWeapon")) {
         this.combatWeapon = ItemStack.m_41712_(tag.m_128469_("CombatWeapon"));
      }

      if (tag.m_128441_("RangedWeapon")) {
         this.rangedWeapon = ItemStack.m_41712_(tag.m_128469_("RangedWeapon"));
      }

      if (tag.m_128441_("IdleItem")) {
         this.idleItem = ItemStack.m_41712_(tag.m_128469_("IdleItem"));
      }

      if (tag.m_128441_("Offers")) {
         this.offers = new MerchantOffers(tag.m_128469_("Offers"));
      }

      this.villagerXp = tag.m_128451_("TradeXp");
      // Stats are rebuilt from the loaded role before health is restored, since
      // applyRoleAttributes resets health to full.
      this.m_6210_();
      this.applyRoleAttributes();
      if (tag.m_128441_("Health")) {
         this.m_21153_(tag.m_128457_("Health"));
      }
      // Run last so the main hand reflects the loaded templates and current target.
      this.updateHeldItem();
   }

   public void m_7189_(@Nullable Player player) {
      this.tradingPlayer = player;
   }

   @Nullable
   public Player m_7962_() {
      return this.tradingPlayer;
   }

   public MerchantOffers m_6616_() {
      // Offers are created lazily from the role and kept until the trader runtime clears them in
      // m_8107_.
      if (this.offers == null) {
         this.offers = GOTIronbornNpcLoadouts.createOffers(this.getRole());
      }

      return this.offers;
   }

   public void m_6255_(MerchantOffers offers) {
      this.offers = offers;
   }

   public void m_6996_(MerchantOffer offer) {
      // XP from the offer accumulates in villagerXp, which is saved as TradeXp and returned by
      // m_7809_.
      this.villagerXp += offer.m_45379_();
      // m_6616_ is used rather than the field so the runtime always receives a non-null offer
      // list.
      GOTNpcTraderRuntime.onTrade(this, this.m_6616_(), offer);
      // Faction trade progress is recorded only when the trading player is a ServerPlayer.
      if (this.tradingPlayer instanceof ServerPlayer) {
         ServerPlayer serverPlayer = (ServerPlayer)this.tradingPlayer;
         GOTTradeProgress.record(serverPlayer, this.getFaction());
      }

      GOTTraderAdvertisement.markTrade(this);
   }

   public void m_7713_(ItemStack stack) {
   }

   public int m_7809_() {
      return this.villagerXp;
   }

   public void m_6621_(int xp) {
      this.villagerXp = xp;
   }

   public boolean m_7826_() {
      return false;
   }

   public SoundEvent m_7596_() {
      return SoundEvents.f_12509_;
   }

   public boolean m_183595_() {
      // Returns the level's f_46443_ flag.
      return this.m_9236_().f_46443_;
   }

   static {
      // Registers the five accessors on this class: the role and population key use f_135030_, the
      // female and child flags share f_135035_, and the skin index uses f_135028_.
      DATA_ROLE = SynchedEntityData.m_135353_(GOTIronbornNpcEntity.class, EntityDataSerializers.f_135030_);
      DATA_FEMALE = SynchedEntityData.m_135353_(GOTIronbornNpcEntity.class, EntityDataSerializers.f_135035_);
      DATA_CHILD = SynchedEntityData.m_135353_(GOTIronbornNpcEntity.class, EntityDataSerializers.f_135035_);
      DATA_SKIN = SynchedEntityData.m_135353_(GOTIronbornNpcEntity.class, EntityDataSerializers.f_135028_);
      DATA_POPULATION_KEY = SynchedEntityData.m_135353_(GOTIronbornNpcEntity.class, EntityDataSerializers.f_135030_);
   }
}
