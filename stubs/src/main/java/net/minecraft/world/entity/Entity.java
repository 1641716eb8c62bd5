// Stand-in for Minecraft 1.20.1's Entity: id, UUID, level, position, rotation, fire, removal and persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private boolean removed;
    private boolean invulnerable;
    protected Vec3 f_19865_ = Vec3.f_82478_;
    private CompoundTag persistentData = new CompoundTag();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private float xRot;
    private Component customName;
    private boolean customNameVisible;
    private EntityDimensions dimensions;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = new EntityDimensions(type.m_20678_(), type.m_20679_());
        m_8097_();
    }

    protected void m_8097_() {
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    // Saves the entity the way a chunk stores it (position, UUID, name, persistent data and its own fields); m_20258_ reads it back.
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position is saved as X, Y and Z doubles and the name as plain text, where the game
        // writes a Pos list, Motion, Rotation and a JSON name.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128362_("UUID", uuid);
        if (customName != null) {
            tag.m_128359_("CustomName", customName.getString());
        }
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) {
            customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    public void m_6593_(@Nullable Component name) {
        customName = name;
    }

    @Nullable
    public Component m_7770_() {
        return customName;
    }

    public Component m_5446_() {
        return customName != null ? customName : m_7755_();
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return new EntityDimensions(type.m_20678_(), type.m_20679_());
    }

    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public double m_20227_(double fraction) {
        return y + m_20206_() * fraction;
    }

    public double m_20188_() {
        return y + m_20206_() * 0.85;
    }

    public int m_146903_() {
        return m_20183_().m_123341_();
    }

    public int m_146907_() {
        return m_20183_().m_123343_();
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // The stand-in keeps no scoreboard teams, so no entity is allied to another.
    public boolean m_7307_(Entity other) {
        return false;
    }

    public Vec3 m_20184_() {
        return f_19865_;
    }

    public void m_20256_(Vec3 motion) {
        f_19865_ = motion;
    }

    public void m_5997_(double dx, double dy, double dz) {
        f_19865_ = f_19865_.m_82520_(dx, dy, dz);
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /**
     * Always succeeds with no checks and never leaves a previous vehicle, where the game refuses
     * some riders and dismounts first.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    @Nullable
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean m_5825_() {
        return false;
    }

    public boolean m_142079_() {
        return false;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Nullable
    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(entity);
        return entity;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_6074_() {
        m_146870_();
    }

    public void m_146870_() {
        removed = true;
    }

    public Level m_9236_() {
        return level;
    }

    protected void m_284535_(Level level) {
        this.level = level;
    }

    public Component m_7755_() {
        return Component.m_237115_(type.m_20675_());
    }

    public int m_19879_() {
        return id;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public AABB m_20191_() {
        // The box is built from the type's size, not from the dimensions m_6210_ refreshes, which
        // is what the game uses.
        double half = type.m_20678_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.m_20679_(), z + half);
    }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /**
     * Follows the shift key, where the game's isCrouching checks for the crouching pose.
     */
    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public boolean m_20145_() {
        return false;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public void m_7601_(BlockState state, Vec3 motionMultiplier) {
        // Motion is replaced by the multiplier, where the game stores it as a speed multiplier for
        // the next move and resets fall distance.
        this.f_19865_ = motionMultiplier;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            // A fire-immune entity burns down one tick at a time here, where the game takes four,
            // and water or rain never puts the fire out.
            if (remainingFireTicks % 20 == 0 && !m_5825_()) {
                m_6469_(new DamageSource("onFire", null), 1.0F);
            }
            remainingFireTicks--;
        }
        // Riders sit on their vehicle's back and leave it when they are gone.
        passengers.removeIf(passenger -> passenger.m_213877_() || passenger.vehicle != this);
        for (Entity passenger : passengers) {
            passenger.m_6034_(x, y + m_20206_() * 0.75, z);
        }
    }
}
