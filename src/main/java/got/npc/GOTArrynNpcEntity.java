/*
 * An NPC whose role, held as a synced string id, decides almost everything it does: which AI goals
 * may start, its faction id, whether it gives quests or trades, its collision size, its health,
 * and what it drops. On natural or chunk-generation spawn, m_6518_ picks a role from the biome
 * metadata at the entity's x and z and passes it to prepareForSpawn. prepareForSpawn fills the
 * synced data, name and home, then applies role attributes, and when f_46443_ is false asks
 * GOTArrynNpcLoadouts to fill the three weapon stacks through the package-private setters.
 * updateHeldItem moves one of those stacks into the main hand on every target change and after
 * loading. Offers are built lazily from the role, ticked by GOTNpcTraderRuntime, and saved
 * together with the trade xp.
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

public class GOTArrynNpcEntity extends PathfinderMob implements RangedAttackMob, Merchant, GOTFactionNpc, GOTQuestGiver {
	/**
	 * Role id shared with clients; getRole turns it back into an ArrynNpcRole through byId, so
	 * every role-based check in this class reads this value.
	 */
	private static final EntityDataAccessor<String> DATA_ROLE = SynchedEntityData.m_135353_(GOTArrynNpcEntity.class,
			EntityDataSerializers.f_135030_);
	private static final EntityDataAccessor<Boolean> DATA_FEMALE = SynchedEntityData.m_135353_(GOTArrynNpcEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_CHILD = SynchedEntityData.m_135353_(GOTArrynNpcEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_SKIN = SynchedEntityData.m_135353_(GOTArrynNpcEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * prepareForSpawn stores a null key as empty, and a non-empty key makes it call m_21530_.
	 */
	private static final EntityDataAccessor<String> DATA_POPULATION_KEY = SynchedEntityData.m_135353_(
			GOTArrynNpcEntity.class, EntityDataSerializers.f_135030_);

	/**
	 * Item sources kept apart from the equipment slots; updateHeldItem chooses one of them for the
	 * main hand based on whether there is a target and on the combat type.
	 */
	private ItemStack combatWeapon = ItemStack.f_41583_;
	private ItemStack rangedWeapon = ItemStack.f_41583_;
	private ItemStack idleItem = ItemStack.f_41583_;
	/**
	 * Null until m_6616_ first asks for offers or a save is loaded; set back to null when
	 * GOTNpcTraderRuntime.tick returns true, so the next request rebuilds it from the role.
	 */
	private MerchantOffers offers;
	private Player tradingPlayer;
	private int villagerXp;

	public GOTArrynNpcEntity(EntityType<? extends GOTArrynNpcEntity> type, Level level) {
		super(type, level);
		this.m_21553_(false);
		this.f_21364_ = 5;
	}

	/**
	 * Base values that applyRoleAttributes partly overwrites per role; the 20.0 value becomes 40
	 * for berserkers and 30 for other legendary roles.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 20.0D)
				.m_22268_(Attributes.f_22279_, 0.22D)
				.m_22268_(Attributes.f_22281_, 3.0D)
				.m_22268_(Attributes.f_22284_, 0.0D)
				.m_22268_(Attributes.f_22277_, 24.0D);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Defaults hold until prepareForSpawn or loading replaces them: an adult male ARRYN_MAN
		// with skin 0 and an empty population key.
		f_19804_.m_135372_(DATA_ROLE, ArrynNpcRole.ARRYN_MAN.id());
		f_19804_.m_135372_(DATA_FEMALE, false);
		f_19804_.m_135372_(DATA_CHILD, false);
		f_19804_.m_135372_(DATA_SKIN, 0);
		f_19804_.m_135372_(DATA_POPULATION_KEY, "");
	}

	@Override
	protected void m_8099_() {
		// Goal slots matter here: the ranged and melee goals share priority 2, but their start
		// checks split on combat type. ARCHER and AXE_THROWER use ranged, and every other type,
		// PASSIVE included, uses melee once it has a target.
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
		// Speed 1.25, attack interval 35 and radius 20.0 apply to both archers and axe throwers.
		f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.25D, 35, 20.0F) {
			@Override
			public boolean m_8036_() {
				ArrynNpcRole.Combat combat = getRole().combat();
				return (combat == ArrynNpcRole.Combat.ARCHER || combat == ArrynNpcRole.Combat.AXE_THROWER)
						&& super.m_8036_();
			}
		});
		f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.35D, false) {
			@Override
			public boolean m_8036_() {
				return getRole().combat() != ArrynNpcRole.Combat.ARCHER
						&& getRole().combat() != ArrynNpcRole.Combat.AXE_THROWER && super.m_8036_();
			}
		});
		// Passive roles flee monsters within 8.0 only while they have no target; once a target is
		// set, for example by the hurt-by goal, fleeing stops.
		f_21345_.m_25352_(3, new AvoidEntityGoal<>(this, Monster.class, 8.0F, 1.2D, 1.5D) {
			@Override
			public boolean m_8036_() {
				return getRole().combat() == ArrynNpcRole.Combat.PASSIVE && GOTArrynNpcEntity.this.m_5448_() == null
						&& super.m_8036_();
			}
		});
		f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.9D));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
		f_21345_.m_25352_(8, new LookAtPlayerGoal(this, GOTArrynNpcEntity.class, 5.0F));
		f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

		// Faction retaliation comes first, then faction targeting; monsters are targeted only by
		// roles whose activeCombatant flag is true.
		f_21346_.m_25352_(1, new GOTFactionHurtByTargetGoal(this));
		f_21346_.m_25352_(2, new GOTFactionTargetGoal(this));
		f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Monster.class, true) {
			@Override
			public boolean m_8036_() {
				return getRole().activeCombatant() && super.m_8036_();
			}
		});
	}

	@Override
	public SpawnGroupData m_6518_(
			ServerLevelAccessor level,
			DifficultyInstance difficulty,
			MobSpawnType spawnType,
			@Nullable SpawnGroupData spawnData,
			@Nullable CompoundTag dataTag) {
		SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);
		// Only natural and chunk-generation spawns consult biome metadata. Other spawn types keep
		// the current role and call prepareForSpawn only when m_7770_() returns null.
		if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
			GOTBiomeMetadata metadata = PlanetosBiomeManager.getMetadata(
					m_20183_().m_123341_(),
					m_20183_().m_123343_());
			if (metadata != null) {
				String biome = metadata.id();
				ArrynNpcRole role = null;
				// Biome ids without the arryn prefix leave role null, so no preparation runs.
				// Outside the three hill-country ids, 4 in 5 spawns become levies, split 10 of 15
				// levyman and 5 of 15 archer; for example archers there come to 4/5 × 1/3, about
				// 27%. The rest become hillmen.
				if (biome.startsWith("arryn")) {
					boolean hillCountry = biome.equals("arryn_town") || biome.equals("arryn_mountains")
							|| biome.equals("arryn_mountains_foothills");
					// Hill country always spawns hillmen; elsewhere one in five does.
					role = !hillCountry && f_19796_.m_188503_(5) != 0
							? (f_19796_.m_188503_(15) < 10 ? ArrynNpcRole.ARRYN_LEVYMAN
							: ArrynNpcRole.ARRYN_LEVYMAN_ARCHER) : randomHillmanFighter();
				}
				if (role != null) {
					prepareForSpawn(role, false, false, m_20183_(), 24, "");
				}
			}
		} else if (m_7770_() == null) {
			// Passing null for female lets the role's gender rule decide.
			prepareForSpawn(getRole(), null, false, m_20183_(), 24, "");
		}
		return result;
	}

	/**
	 * Cumulative thresholds on a draw from 0 to 99 give 38% warrior, 25% archer, 19% axe thrower,
	 * 12% banner bearer and 6% berserker. For example, a draw of 70 fails the <38 and <63 checks
	 * and passes <82, so it returns an axe thrower.
	 */
	private ArrynNpcRole randomHillmanFighter() {
		int value = f_19796_.m_188503_(100);
		if (value < 38) {
			return ArrynNpcRole.HILLMAN_WARRIOR;
		}
		if (value < 63) {
			return ArrynNpcRole.HILLMAN_ARCHER;
		}
		if (value < 82) {
			return ArrynNpcRole.HILLMAN_AXE_THROWER;
		}
		if (value < 94) {
			return ArrynNpcRole.HILLMAN_BANNER_BEARER;
		}
		return ArrynNpcRole.HILLMAN_BERSERKER;
	}

	/**
	 * Must run after the role is known, since name, child flag, attributes and loadout all read
	 * it. A non-null female argument overrides the role's MALE, FEMALE or RANDOM gender rule.
	 */
	public void prepareForSpawn(
			ArrynNpcRole role,
			@Nullable Boolean female,
			boolean child,
			BlockPos home,
			int homeRadius,
			String populationKey) {
		f_19804_.m_135381_(DATA_ROLE, role.id());
		boolean resolvedFemale = female != null
				? female
				: switch (role.gender()) {
					case MALE -> false;
					case FEMALE -> true;
					case RANDOM -> f_19796_.m_188499_();
				};
		f_19804_.m_135381_(DATA_FEMALE, resolvedFemale);
		// The child flag is kept only for ordinary civilians; any other role always spawns as an
		// adult.
		f_19804_.m_135381_(DATA_CHILD, child && role.ordinaryCivilian());
		// Skin index ranges from 0 to 9999.
		f_19804_.m_135381_(DATA_SKIN, f_19796_.m_188503_(10000));
		String resolvedPopulationKey = populationKey == null ? "" : populationKey;
		f_19804_.m_135381_(DATA_POPULATION_KEY, resolvedPopulationKey);
		// Legendary roles use their fixed display name; the rest draw a random name by sex and by
		// whether the role is a hillman.
		m_6593_(Component
				.m_237113_(role.legendary() ? role.displayName()
						: GOTNpcNames.random(f_19796_, resolvedFemale, role.hillman())));
		m_20340_(role.legendary());
		if (role.legendary() || !resolvedPopulationKey.isEmpty()) {
			m_21530_();
		}
		// The home radius is at least 4, so 2 becomes 4 and 24 stays 24.
		m_21446_(home, Math.max(4, homeRadius));
		m_6210_();
		// Attributes come before the loadout so that health is set first.
		applyRoleAttributes();
		if (!m_9236_().f_46443_) {
			GOTArrynNpcLoadouts.configure(this);
		}
	}

	public ArrynNpcRole getRole() {
		return ArrynNpcRole.byId(f_19804_.m_135370_(DATA_ROLE));
	}

	@Override
	public String getFactionId() {
		// The hillman check comes first, so a role that is both hillman and prostitute gets
		// hill_tribes.
		return getRole().hillman() ? "hill_tribes" : getRole().prostitute() ? "unaligned" : "arryn";
	}

	@Override
	public String getQuestRoleId() {
		return getRole().id();
	}

	@Override
	public GOTFaction getQuestFaction() {
		return getFaction();
	}

	@Override
	public boolean canOfferQuests() {
		// Trading roles never offer quests, and neither do children or prostitutes.
		return m_6084_() && !m_6162_() && !getRole().prostitute()
				&& getRole().trade() == ArrynNpcRole.Trade.NONE;
	}

	@Override
	public int getAlignmentBonus() {
		return getRole().alignmentBonus();
	}

	@Override
	public boolean isCivilian() {
		// Legendary roles count as non-civilian even when they are not active combatants.
		return !getRole().legendary() && !getRole().activeCombatant();
	}

	@Override
	public boolean isActiveCombatant() {
		return getRole().activeCombatant();
	}

	public boolean isFemale() {
		return f_19804_.m_135370_(DATA_FEMALE);
	}

	@Override
	public boolean m_6162_() {
		return f_19804_.m_135370_(DATA_CHILD);
	}

	public int getSkinIndex() {
		return f_19804_.m_135370_(DATA_SKIN);
	}

	public String getPopulationKey() {
		return f_19804_.m_135370_(DATA_POPULATION_KEY);
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		float scale = getRole().collisionScale();
		return super.m_6972_(pose).m_20388_(scale);
	}

	public boolean isAimingBow() {
		// Axe throwers also attack at range but do not report aiming a bow.
		return m_5448_() != null && getRole().combat() == ArrynNpcRole.Combat.ARCHER;
	}

	@Override
	public void m_6710_(@Nullable LivingEntity target) {
		// Each target change refreshes the held item, so the weapon swaps as combat starts and
		// ends.
		super.m_6710_(target);
		updateHeldItem();
	}

	@Override
	public void m_6504_(LivingEntity target, float distanceFactor) {
		// Axe throwers aim at half the target's height and add 0.2 × horizontal distance to the
		// vertical aim to arc the throw; for a target 10 blocks away the aim rises by 2.0. The
		// method returns early, so no arrow is fired.
		if (getRole().combat() == ArrynNpcRole.Combat.AXE_THROWER) {
			GOTThrownAxeEntity axe = new GOTThrownAxeEntity(m_9236_(), this);
			double dx = target.m_20185_() - this.m_20185_();
			double dy = target.m_20227_(0.5D) - axe.m_20186_();
			double dz = target.m_20189_() - this.m_20189_();
			double horizontal = Math.sqrt(dx * dx + dz * dz);
			axe.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.25F, 6.0F);
			this.m_5496_(SoundEvents.f_12473_, 1.0F, 0.9F + f_19796_.m_188501_() * 0.2F);
			m_9236_().m_7967_(axe);
			this.m_6674_(InteractionHand.MAIN_HAND);
			return;
		}

		ItemStack bow = rangedWeapon.m_41619_() ? new ItemStack(Items.f_42411_) : rangedWeapon;
		Arrow arrow = new Arrow(m_9236_(), this);
		double dx = target.m_20185_() - this.m_20185_();
		// Arrows aim at one third of the target's height, with the same 0.2 arc term but 1.6 and
		// 8.0 instead of the axe's 1.25 and 6.0.
		double dy = target.m_20227_(0.3333333333333333D) - arrow.m_20186_();
		double dz = target.m_20189_() - this.m_20189_();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		arrow.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.6F, 8.0F);
		// The value grows with distanceFactor; a factor of 0.75 gives 2.75.
		arrow.m_36781_(2.0D + distanceFactor);
		this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (f_19796_.m_188501_() * 0.4F + 0.8F));
		m_9236_().m_7967_(arrow);
		this.m_6674_(ProjectileUtil.getWeaponHoldingHand(this, item -> item instanceof BowItem));
	}

	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only adult trading roles for which m_6084_ is true handle the interaction here. On the
		// server the trade opens only when nobody is trading yet, so a second player gets no
		// screen while the first one trades.
		if (getRole().trade() != ArrynNpcRole.Trade.NONE && !m_6162_() && m_6084_()) {
			if (!m_9236_().f_46443_ && tradingPlayer == null) {
				m_7189_(player);
				// The role's ordinal is passed as the integer argument.
				m_45301_(player, m_5446_(), getRole().ordinal());
			}
			return InteractionResult.m_19078_(m_9236_().f_46443_);
		}
		return super.m_6071_(player, hand);
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		// When the runtime tick returns true, the offers are dropped and rebuilt lazily from the
		// role; the advertisement tick runs regardless.
		if (!m_9236_().f_46443_ && offers != null && GOTNpcTraderRuntime.tick(this, offers)) {
			offers = null;
		}
		GOTTraderAdvertisement.tick(this);
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		super.m_7472_(source, looting, recentlyHit);
		// One chance in six of an extra drop, on top of the named item that only three legendary
		// roles drop.
		if (f_19796_.m_188503_(6) == 0) {
			m_19998_(Items.f_42500_);
		}
		ItemStack drop = switch (getRole()) {
		case LYN_CORBRAY -> GOTArrynNpcLoadouts.stack("got:lady_forlorn");
		case HARROLD_HARDYNG -> GOTArrynNpcLoadouts.stack("got:honor");
		case YOHN_ROYCE -> GOTArrynNpcLoadouts.stack("got:lamentation");
		default -> ItemStack.f_41583_;
		};
		if (!drop.m_41619_()) {
			m_19983_(drop);
		}
	}

	@Override
	public boolean m_142079_() {
		return false;
	}

	/**
	 * Resets the three item sources and every equipment slot, so a later configure starts from
	 * nothing.
	 */
	void clearLoadout() {
		combatWeapon = ItemStack.f_41583_;
		rangedWeapon = ItemStack.f_41583_;
		idleItem = ItemStack.f_41583_;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			m_8061_(slot, ItemStack.f_41583_);
		}
	}

	void setCombatWeapon(ItemStack stack) {
		combatWeapon = stack;
	}

	void setRangedWeapon(ItemStack stack) {
		rangedWeapon = stack;
	}

	/**
	 * Leaves rangedWeapon as it was.
	 */
	void setWeapons(ItemStack combat, ItemStack idle) {
		combatWeapon = combat;
		idleItem = idle;
	}

	/**
	 * With a target, ARCHER and AXE_THROWER hold the ranged stack and other roles the combat
	 * stack; with no target, every role holds the idle stack. An empty choice leaves the main hand
	 * empty, and each slot then gets 0.0 passed to m_21409_.
	 */
	void updateHeldItem() {
		ItemStack held;
		if (m_5448_() != null && (getRole().combat() == ArrynNpcRole.Combat.ARCHER
				|| getRole().combat() == ArrynNpcRole.Combat.AXE_THROWER)) {
			held = rangedWeapon;
		} else if (m_5448_() != null) {
			held = combatWeapon;
		} else {
			held = idleItem;
		}
		m_8061_(EquipmentSlot.MAINHAND, held.m_41619_() ? ItemStack.f_41583_ : held.m_41777_());
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			m_21409_(slot, 0.0F);
		}
	}

	private void applyRoleAttributes() {
		// The berserker check runs before the legendary check, so berserkers get 40 and other
		// legendary roles 30. Current health is set to this maximum too, which is why loading
		// restores the saved Health afterwards.
		double health = getRole() == ArrynNpcRole.HILLMAN_BERSERKER ? 40.0D
				: getRole().legendary() ? 30.0D : 20.0D;
		if (m_21051_(Attributes.f_22276_) != null) {
			m_21051_(Attributes.f_22276_).m_22100_(health);
			m_21153_((float) health);
		}
		if (m_21051_(Attributes.f_22284_) != null) {
			// Legendary roles get 15.0 here and all others 0.0, while the third value is 3.0 for
			// every role.
			m_21051_(Attributes.f_22284_).m_22100_(getRole().legendary() ? 15.0D : 0.0D);
		}
		if (m_21051_(Attributes.f_22281_) != null) {
			m_21051_(Attributes.f_22281_).m_22100_(3.0D);
		}
	}

	@Override
	public void m_7380_(CompoundTag nbt) {
		super.m_7380_(nbt);
		nbt.m_128359_("ArrynRole", getRole().id());
		nbt.m_128379_("Female", isFemale());
		nbt.m_128379_("ArrynChild", m_6162_());
		nbt.m_128405_("ArrynSkin", getSkinIndex());
		nbt.m_128359_("PopulationKey", getPopulationKey());
		// All three stacks are always written; offers are written only once they exist.
		nbt.m_128365_("CombatWeapon", combatWeapon.m_41739_(new CompoundTag()));
		nbt.m_128365_("RangedWeapon", rangedWeapon.m_41739_(new CompoundTag()));
		nbt.m_128365_("IdleItem", idleItem.m_41739_(new CompoundTag()));
		if (offers != null) {
			nbt.m_128365_("Offers", offers.m_45388_());
		}
		nbt.m_128405_("TradeXp", villagerXp);
	}

	@Override
	public void m_7378_(CompoundTag nbt) {
		super.m_7378_(nbt);
		// The saved id goes through byId and back, so the synced value is the id of whatever role
		// byId resolves.
		f_19804_.m_135381_(DATA_ROLE, ArrynNpcRole.byId(nbt.m_128461_("ArrynRole")).id());
		f_19804_.m_135381_(DATA_FEMALE, nbt.m_128471_("Female"));
		f_19804_.m_135381_(DATA_CHILD, nbt.m_128471_("ArrynChild"));
		f_19804_.m_135381_(DATA_SKIN, nbt.m_128451_("ArrynSkin"));
		f_19804_.m_135381_(DATA_POPULATION_KEY, nbt.m_128461_("PopulationKey"));
		if (nbt.m_128441_("CombatWeapon")) {
			combatWeapon = ItemStack.m_41712_(nbt.m_128469_("CombatWeapon"));
		}
		if (nbt.m_128441_("RangedWeapon")) {
			rangedWeapon = ItemStack.m_41712_(nbt.m_128469_("RangedWeapon"));
		}
		if (nbt.m_128441_("IdleItem")) {
			idleItem = ItemStack.m_41712_(nbt.m_128469_("IdleItem"));
		}
		if (nbt.m_128441_("Offers")) {
			offers = new MerchantOffers(nbt.m_128469_("Offers"));
		}
		villagerXp = nbt.m_128451_("TradeXp");
		// Role attributes reset health to the role maximum, so the saved Health is applied after
		// them, and the held item is rebuilt last from the loaded stacks.
		m_6210_();
		applyRoleAttributes();
		if (nbt.m_128441_("Health")) {
			m_21153_(nbt.m_128457_("Health"));
		}
		updateHeldItem();
	}

	@Override
	public void m_7189_(@Nullable Player player) {
		tradingPlayer = player;
	}

	@Nullable
	@Override
	public Player m_7962_() {
		return tradingPlayer;
	}

	@Override
	public MerchantOffers m_6616_() {
		if (offers == null) {
			// Offers are built once per role on first request, or again after the trader runtime
			// clears them.
			offers = GOTArrynNpcLoadouts.createOffers(getRole());
		}
		return offers;
	}

	@Override
	public void m_6255_(MerchantOffers offers) {
		this.offers = offers;
	}

	@Override
	public void m_6996_(MerchantOffer offer) {
		// Trade xp accumulates per offer. m_6616_ is passed instead of the field so the runtime
		// never gets null offers, and faction progress is recorded only when the trading player is
		// a ServerPlayer.
		villagerXp += offer.m_45379_();
		GOTNpcTraderRuntime.onTrade(this, m_6616_(), offer);
		if (tradingPlayer instanceof ServerPlayer serverPlayer) {
			GOTTradeProgress.record(serverPlayer, getFaction());
		}
		GOTTraderAdvertisement.markTrade(this);
	}

	@Override
	public void m_7713_(ItemStack stack) {
	}

	@Override
	public int m_7809_() {
		return villagerXp;
	}

	@Override
	public void m_6621_(int xp) {
		villagerXp = xp;
	}

	@Override
	public boolean m_7826_() {
		return false;
	}

	@Override
	public SoundEvent m_7596_() {
		return SoundEvents.f_12509_;
	}

	@Override
	public boolean m_183595_() {
		return m_9236_().f_46443_;
	}
}
