/*
 * Handles treaty diplomacy between two Pacts: proposing, accepting, declining, withdrawing and
 * ending trade agreements, non-aggression pacts and alliances. Each public entry point first
 * requires the caller to be an admin of a Pact with a Command Table nearby. It then resolves the
 * target through GOTWarControlService.pact, reads the pair's GOTDiplomaticRelationState from
 * GOTConquestSavedData, and writes any change back through that saved data's setters. A pending
 * offer is stored per treaty as the UUID of the proposing Pact, which is how act tells answering,
 * withdrawing and proposing apart. Canonical Pacts answer at once from their political AI plan,
 * and accepted or ended treaties are announced to the whole server.
 */
package got.conquest.diplomacy;

import got.GOTBlocks;
import got.conquest.GOTConquestSavedData;
import got.conquest.ai.GOTPactPoliticalAiService;
import got.conquest.pact.GOTCanonicalPacts;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class GOTDiplomacyControlService {
    /**
     * ALLIANCE is held as the ALLIED diplomatic status rather than as its own flag, which is why
     * establish and endTreaty treat it differently from the other two treaties.
     */
    public enum Treaty { TRADE, NON_AGGRESSION, ALLIANCE }
    private GOTDiplomacyControlService() {}

    /**
     * Succeeds only when the stored proposer for this treaty is exactly targetPactId, so the actor
     * cannot decline an offer it made itself or one that does not exist. Declining writes a null
     * proposer, and then the target Pact's owner and admins are messaged.
     */
    public static GOTWarControlService.Result decline(ServerPlayer player, UUID targetPactId, Treaty treaty) {
        GOTPact actor = authority(player); if (actor == null) return GOTWarControlService.Result.fail("Only a Pact owner/admin at a Command Table may manage diplomacy.");
        if (targetPactId == null || actor.id().equals(targetPactId)) return GOTWarControlService.Result.fail("Invalid diplomatic target.");
        GOTWarControlService.PactRef target = GOTWarControlService.pact(player.f_8924_, targetPactId).orElse(null); if (target == null) return GOTWarControlService.Result.fail("That Pact no longer exists.");
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        GOTDiplomaticRelationState relation = data.diplomacy(actor.id(), targetPactId);
        if (!targetPactId.equals(offerFrom(relation, treaty))) return GOTWarControlService.Result.fail("There is no incoming " + treatyName(treaty) + " offer to decline.");
        setOffer(data, relation, actor.id(), targetPactId, treaty, null, player.f_8924_.m_129783_().m_46467_());
        notifyPlayerPactAdmins(player.f_8924_, targetPactId, actor.name() + " declined your Pact's " + treatyName(treaty) + " offer.");
        return GOTWarControlService.Result.ok("Declined " + target.name() + "'s " + treatyName(treaty) + " offer.");
    }

    /**
     * One entry point drives the whole treaty cycle, tested in this order: end an active treaty,
     * refuse if at war or communication is closed, accept the target's offer, withdraw the actor's
     * own offer, and otherwise make a new offer. For example, if Pact A offered trade to B and an
     * admin of B calls act with A and TRADE, offerFrom is A, so the agreement is set and the offer
     * cleared.
     */
    public static GOTWarControlService.Result act(ServerPlayer player, UUID targetPactId, Treaty treaty) {
        GOTPact actor = authority(player); if (actor == null) return GOTWarControlService.Result.fail("Only a Pact owner/admin at a Command Table may manage diplomacy.");
        if (targetPactId == null || actor.id().equals(targetPactId)) return GOTWarControlService.Result.fail("Invalid diplomatic target.");
        GOTWarControlService.PactRef target = GOTWarControlService.pact(player.f_8924_, targetPactId).orElse(null); if (target == null) return GOTWarControlService.Result.fail("That Pact no longer exists.");
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        GOTDiplomaticRelationState relation = data.diplomacy(actor.id(), targetPactId);
        long now = player.f_8924_.m_129783_().m_46467_();
        // Ending is tested before the war and communication checks, so an existing treaty can
        // still be ended while at war or with channels closed.
        if (active(relation, treaty)) {
            endTreaty(data, relation, actor.id(), targetPactId, treaty, now);
            String message = actor.name() + " ended its " + treatyName(treaty) + " with " + target.name() + ".";
            announce(player.f_8924_, message); return GOTWarControlService.Result.ok(message);
        }
        if (relation.status() == GOTDiplomaticStatus.AT_WAR) return GOTWarControlService.Result.fail("Treaties cannot be proposed while the Pacts are at war.");
        // The policy is read in both directions, so a CLOSED setting on either side blocks new
        // offers and acceptances.
        if (relation.communication(actor.id(), targetPactId) == GOTCommunicationPolicy.CLOSED || relation.communication(targetPactId, actor.id()) == GOTCommunicationPolicy.CLOSED) return GOTWarControlService.Result.fail("Diplomatic communications are closed between these Pacts.");
        UUID offerFrom = offerFrom(relation, treaty);
        if (targetPactId.equals(offerFrom)) {
            establish(data, relation, actor.id(), targetPactId, treaty, now);
            String message = actor.name() + " accepted " + target.name() + "'s " + treatyName(treaty) + " offer.";
            announce(player.f_8924_, message); return GOTWarControlService.Result.ok(message);
        }
        if (actor.id().equals(offerFrom)) { setOffer(data, relation, actor.id(), targetPactId, treaty, null, now); return GOTWarControlService.Result.ok("Withdrew the " + treatyName(treaty) + " offer to " + target.name() + "."); }
        // The offer is recorded before a canonical target answers, which is why a refusal has to
        // clear it again below.
        setOffer(data, relation, actor.id(), targetPactId, treaty, actor.id(), now);
        // Both the PactRef flag and the canonical registry must agree; otherwise the offer waits
        // for player admins, and notifyPlayerPactAdmins sends nothing for an id absent from player
        // Pact data.
        if (target.canonical() && GOTCanonicalPacts.byId(targetPactId).isPresent()) {
            boolean accepted = canonicalAccepts(player.f_8924_, targetPactId, actor.id(), treaty);
            if (accepted) { establish(data, relation, actor.id(), targetPactId, treaty, now); String message = target.name() + " accepted " + actor.name() + "'s " + treatyName(treaty) + " offer."; announce(player.f_8924_, message); return GOTWarControlService.Result.ok(message); }
            setOffer(data, relation, actor.id(), targetPactId, treaty, null, now); return GOTWarControlService.Result.ok(target.name() + " declined the " + treatyName(treaty) + " offer.");
        }
        notifyPlayerPactAdmins(player.f_8924_, targetPactId, actor.name() + " offered your Pact a " + treatyName(treaty) + ". Use a Command Table to accept or decline it.");
        return GOTWarControlService.Result.ok("Offered " + target.name() + " a " + treatyName(treaty) + ".");
    }

    // Canonical Pacts answer offers at once, based on their political AI's assessment of the proposer.
    private static boolean canonicalAccepts(MinecraftServer server, UUID canonicalPactId, UUID proposerPactId, Treaty treaty) {
        // A missing or non-canonical plan, no assessment of the proposer, open war or closed
        // communication all mean refusal.
        GOTPactPoliticalAiService.PoliticalPlan plan = GOTPactPoliticalAiService.plan(server, canonicalPactId).orElse(null);
        if (plan == null || !plan.canonical()) return false;
        GOTPactPoliticalAiService.RelationAssessment assessment = plan.relations().stream().filter(r -> r.pactId().equals(proposerPactId)).findFirst().orElse(null);
        if (assessment == null || assessment.status() == GOTDiplomaticStatus.AT_WAR || assessment.communication() == GOTCommunicationPolicy.CLOSED) return false;
        // Each treaty needs its own score to reach a fixed threshold, rising with the treaty's
        // weight: trade 75, non-aggression 95, alliance 145. For example, an assessment with
        // tradeScore 80 and napScore 90 accepts trade but refuses a non-aggression pact.
        return switch (treaty) { case TRADE -> assessment.tradeScore() >= 75; case NON_AGGRESSION -> assessment.napScore() >= 95; case ALLIANCE -> assessment.allianceScore() >= 145; };
    }

    /**
     * Trade and non-aggression are boolean flags on the relation, while an alliance counts as
     * active only while the status is ALLIED.
     */
    private static boolean active(GOTDiplomaticRelationState relation, Treaty treaty) {
        return switch (treaty) { case TRADE -> relation.tradeAgreement(); case NON_AGGRESSION -> relation.nonAggressionPact(); case ALLIANCE -> relation.status() == GOTDiplomaticStatus.ALLIED; };
    }

    /**
     * Callers compare the result with each Pact id, so a value matching neither is treated as no
     * pending offer.
     */
    private static UUID offerFrom(GOTDiplomaticRelationState relation, Treaty treaty) {
        return switch (treaty) { case TRADE -> relation.tradeOfferFrom(); case NON_AGGRESSION -> relation.nonAggressionOfferFrom(); case ALLIANCE -> relation.allianceOfferFrom(); };
    }

    /**
     * Passing null as from clears the pending offer; actor and target are handed to the saved data
     * in the order given.
     */
    private static void setOffer(GOTConquestSavedData data, GOTDiplomaticRelationState relation, UUID actor, UUID target, Treaty treaty, UUID from, long now) {
        if (treaty == Treaty.TRADE) data.setTradeOfferFrom(actor, target, from, now);
        else if (treaty == Treaty.NON_AGGRESSION) data.setNonAggressionOfferFrom(actor, target, from, now);
        else data.setAllianceOfferFrom(actor, target, from, now);
    }

    /**
     * An alliance also turns on the non-aggression pact alongside the ALLIED status. The pending
     * offer for the treaty is cleared after the treaty is set.
     */
    private static void establish(GOTConquestSavedData data, GOTDiplomaticRelationState relation, UUID actor, UUID target, Treaty treaty, long now) {
        if (treaty == Treaty.TRADE) data.setTradeAgreement(actor, target, true, now);
        else if (treaty == Treaty.NON_AGGRESSION) data.setNonAggressionPact(actor, target, true, now);
        else { data.setDiplomaticStatus(actor, target, GOTDiplomaticStatus.ALLIED, now); data.setNonAggressionPact(actor, target, true, now); }
        setOffer(data, relation, actor, target, treaty, null, now);
    }

    /**
     * Ending an alliance only sets the status to PEACE, so a non-aggression pact turned on by
     * establish stays in force. The pending offer for this treaty is cleared as well.
     */
    private static void endTreaty(GOTConquestSavedData data, GOTDiplomaticRelationState relation, UUID actor, UUID target, Treaty treaty, long now) {
        if (treaty == Treaty.TRADE) data.setTradeAgreement(actor, target, false, now);
        else if (treaty == Treaty.NON_AGGRESSION) data.setNonAggressionPact(actor, target, false, now);
        else data.setDiplomaticStatus(actor, target, GOTDiplomaticStatus.PEACE, now);
        setOffer(data, relation, actor, target, treaty, null, now);
    }

    private static String treatyName(Treaty treaty) { return switch (treaty) { case TRADE -> "Trade Agreement"; case NON_AGGRESSION -> "Non-Aggression Pact"; case ALLIANCE -> "Alliance"; }; }
    /**
     * Yields the caller's Pact only when a Command Table is nearby and isAdmin passes for the
     * caller. Every other case yields null, which callers turn into a single generic refusal.
     */
    private static GOTPact authority(ServerPlayer player) {
        if (player == null || !hasNearbyCommandTable(player)) return null;
        GOTPact pact = GOTPactSavedData.get(player.f_8924_).pactFor(player.m_20148_()).orElse(null);
        return pact != null && pact.isAdmin(player.m_20148_()) ? pact : null;
    }
    /**
     * Scans a box of offsets from the player's position, 17 wide on x and z and 9 high on y (2601
     * positions), and stops at the first one that matches GOTBlocks.COMMAND_TABLE.
     */
    private static boolean hasNearbyCommandTable(ServerPlayer player) {
        BlockPos center = player.m_20183_();
        for (int y = -4; y <= 4; y++) for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) if (player.m_9236_().m_8055_(center.m_7918_(x, y, z)).m_60713_(GOTBlocks.COMMAND_TABLE.get())) return true;
        return false;
    }
    /**
     * Looks only in player Pact data, so a canonical Pact gets no message. The owner and each
     * admin are looked up one by one, and any id the lookup cannot find is skipped.
     */
    private static void notifyPlayerPactAdmins(MinecraftServer server, UUID pactId, String message) { GOTPact pact = GOTPactSavedData.get(server).pact(pactId).orElse(null); if (pact == null) return; Component component = Component.m_237113_("[Conquest] " + message); ServerPlayer owner = server.m_6846_().m_11259_(pact.owner()); if (owner != null) owner.m_213846_(component); for (UUID adminId : pact.admins()) { ServerPlayer admin = server.m_6846_().m_11259_(adminId); if (admin != null) admin.m_213846_(component); } }
    /**
     * Sends the same "[Conquest]"-prefixed component to each player in the server's player list.
     */
    private static void announce(MinecraftServer server, String message) { Component component = Component.m_237113_("[Conquest] " + message); for (ServerPlayer player : server.m_6846_().m_11314_()) player.m_213846_(component); }
}
