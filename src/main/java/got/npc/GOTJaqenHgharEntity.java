/*
 * A Jaqen H'ghar mob that, when a server-side player interacts with it, tries to begin that
 * player's Jaqen quest sequence. If begin reports success, the player gets a translated quest line
 * carrying this mob's name. Its only goals are floating and looking, and announceArrival is a
 * separate call that sends one given player a translated arrival line.
 */
package got.npc;

import got.quest.GOTJaqenQuestSequence;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Jaqen H'ghar: comes to a player who has not begun his quest sequence, and begins it when spoken to. */
public class GOTJaqenHgharEntity extends PathfinderMob {
    public GOTJaqenHgharEntity(EntityType<? extends GOTJaqenHgharEntity> type, Level level) {
        super(type, level);
        m_6593_(Component.m_237113_("Jaqen H'ghar"));
        m_20340_(true);
        m_21530_();
    }

    /**
     * Attribute builder for this entity type: the shared mob defaults from Mob.m_21552_ with three
     * values overridden, 40.0, 0.25 and 5.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0D)
            .m_22268_(Attributes.f_22279_, 0.25D)
            .m_22268_(Attributes.f_22281_, 5.0D);
    }

    @Override
    protected void m_8099_() {
        // A lower priority number wins when goals compete, so floating at 0 outranks watching
        // players within 8 blocks at 7, which outranks idle looking around at 8.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    public void announceArrival(ServerPlayer player) {
        player.m_213846_(Component.m_237110_("got.npc.jaqen_hghar.arrival", m_5446_()));
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The instanceof test keeps this to the server, and because of && begin is called only for
        // server players; when begin returns false no message is sent and the interaction passes
        // to the parent handler.
        if (player instanceof ServerPlayer serverPlayer && GOTJaqenQuestSequence.begin(serverPlayer)) {
            serverPlayer.m_213846_(Component.m_237110_("got.npc.jaqen_hghar.quest", m_5446_()));
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Fixed answers: this mob never reports aiming a bow or being female.
     */
    public boolean isAimingBow() {
        return false;
    }

    public boolean isFemale() {
        return false;
    }
}
