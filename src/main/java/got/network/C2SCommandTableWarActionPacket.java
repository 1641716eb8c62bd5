/*
 * Carries a war or diplomacy command from the command table client to the server. The four
 * factories fill only the fields their actions use, and the constructor turns nulls into defaults
 * so that encode can write every field. encode and decode handle the fields in one fixed order,
 * using presence flags for the two UUIDs. handle maps each Action to one call on
 * GOTWarControlService or GOTDiplomacyControlService, shows the result message to the sender in
 * chat and sends them a fresh S2CCommandTableBattleDataPacket.
 */
package got.network;

import got.conquest.diplomacy.GOTDiplomacyControlService;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.war.GOTWarGoal;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class C2SCommandTableWarActionPacket {
    private final Action action;
    /**
     * Holds the pact that war is declared on or that diplomacy targets, and, for FORGIVE_DEBT, the
     * debtor.
     */
    private final UUID targetPactId;
    /**
     * Identifies the existing war for the SURRENDER, ENFORCE_DEMANDS and white peace actions.
     */
    private final UUID warId;
    private final GOTWarGoal goal;
    private final String targetWaypoint;
    /**
     * Holds the reparations demanded when declaring war, and, for FORGIVE_DEBT, the amount
     * forgiven.
     */
    private final long reparationsDemand;

    /**
     * The switch in handle has a case for every constant here, so adding a constant requires a new
     * case there or the switch no longer compiles.
     */
    public enum Action {
        DECLARE_WAR,
        SURRENDER,
        ENFORCE_DEMANDS,
        OFFER_WHITE_PEACE,
        ACCEPT_WHITE_PEACE,
        WITHDRAW_WHITE_PEACE,
        FORGIVE_DEBT,
        TRADE_DIPLOMACY,
        NON_AGGRESSION_DIPLOMACY,
        ALLIANCE_DIPLOMACY,
        DECLINE_TRADE,
        DECLINE_NON_AGGRESSION,
        DECLINE_ALLIANCE
    }

    public C2SCommandTableWarActionPacket(Action action, UUID targetPactId, UUID warId, GOTWarGoal goal, String targetWaypoint, long reparationsDemand) {
        // A null action falls back to DECLARE_WAR and a null goal to HUMILIATION, and a negative
        // demand becomes 0, so a demand of -5 is stored as 0.
        this.action = action == null ? Action.DECLARE_WAR : action;
        this.targetPactId = targetPactId;
        this.warId = warId;
        this.goal = goal == null ? GOTWarGoal.HUMILIATION : goal;
        this.targetWaypoint = targetWaypoint == null ? "" : targetWaypoint;
        this.reparationsDemand = Math.max(0L, reparationsDemand);
    }

    public static C2SCommandTableWarActionPacket declare(UUID target, GOTWarGoal goal, String waypoint, long demand) {
        return new C2SCommandTableWarActionPacket(Action.DECLARE_WAR, target, null, goal, waypoint, demand);
    }

    /**
     * Used for the actions that work on an existing war; the goal, waypoint and demand are filled
     * with defaults that those handlers do not receive.
     */
    public static C2SCommandTableWarActionPacket war(Action action, UUID warId) {
        return new C2SCommandTableWarActionPacket(action, null, warId, GOTWarGoal.HUMILIATION, "", 0L);
    }

    public static C2SCommandTableWarActionPacket forgiveDebt(UUID debtor, long amount) {
        return new C2SCommandTableWarActionPacket(Action.FORGIVE_DEBT, debtor, null, GOTWarGoal.HUMILIATION, "", amount);
    }

    /**
     * Covers the TRADE, NON_AGGRESSION and ALLIANCE offers and declines, and handle picks the
     * treaty type from the action.
     */
    public static C2SCommandTableWarActionPacket diplomacy(Action action, UUID target) {
        return new C2SCommandTableWarActionPacket(action, target, null, GOTWarGoal.HUMILIATION, "", 0L);
    }

    public static void encode(C2SCommandTableWarActionPacket p, FriendlyByteBuf buf) {
        buf.m_130068_(p.action);
        // A boolean flag comes before each optional UUID, and decode reads the flag first to know
        // whether a UUID follows.
        buf.writeBoolean(p.targetPactId != null);
        if (p.targetPactId != null) buf.m_130077_(p.targetPactId);
        buf.writeBoolean(p.warId != null);
        if (p.warId != null) buf.m_130077_(p.warId);
        buf.m_130068_(p.goal);
        buf.m_130072_(p.targetWaypoint, 128);
        buf.writeLong(p.reparationsDemand);
    }

    public static C2SCommandTableWarActionPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        UUID target = buf.readBoolean() ? buf.m_130259_() : null;
        UUID warId = buf.readBoolean() ? buf.m_130259_() : null;
        GOTWarGoal goal = buf.m_130066_(GOTWarGoal.class);
        // The long is clamped again after reading, so a negative demand on the wire arrives as 0.
        return new C2SCommandTableWarActionPacket(action, target, warId, goal, buf.m_130136_(128), Math.max(0L, buf.readLong()));
    }

    public static void handle(C2SCommandTableWarActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        // Without a sender nothing is queued, but the packet is still marked handled.
        if (player != null) {
            context.enqueueWork(() -> {
                GOTWarControlService.Result result = switch (msg.action) {
                    case DECLARE_WAR -> GOTWarControlService.declareWar(player, msg.targetPactId, msg.goal, msg.targetWaypoint, msg.reparationsDemand);
                    case SURRENDER -> GOTWarControlService.surrender(player, msg.warId);
                    case ENFORCE_DEMANDS -> GOTWarControlService.enforceDemands(player, msg.warId);
                    case OFFER_WHITE_PEACE -> GOTWarControlService.offerWhitePeace(player, msg.warId);
                    case ACCEPT_WHITE_PEACE -> GOTWarControlService.acceptWhitePeace(player, msg.warId);
                    case WITHDRAW_WHITE_PEACE -> GOTWarControlService.withdrawWhitePeace(player, msg.warId);
                    case FORGIVE_DEBT -> GOTWarControlService.forgiveDebt(player, msg.targetPactId, msg.reparationsDemand);
                    case TRADE_DIPLOMACY -> GOTDiplomacyControlService.act(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.TRADE);
                    case NON_AGGRESSION_DIPLOMACY -> GOTDiplomacyControlService.act(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.NON_AGGRESSION);
                    case ALLIANCE_DIPLOMACY -> GOTDiplomacyControlService.act(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.ALLIANCE);
                    case DECLINE_TRADE -> GOTDiplomacyControlService.decline(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.TRADE);
                    case DECLINE_NON_AGGRESSION -> GOTDiplomacyControlService.decline(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.NON_AGGRESSION);
                    case DECLINE_ALLIANCE -> GOTDiplomacyControlService.decline(player, msg.targetPactId, GOTDiplomacyControlService.Treaty.ALLIANCE);
                };
                player.m_213846_(Component.m_237113_("[Conquest] " + result.message()));
                // The battle data is resent after every action, whatever the result, so the client
                // table shows the server state.
                GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), S2CCommandTableBattleDataPacket.fromServer(player, false));
            });
        }
        context.setPacketHandled(true);
    }
}
