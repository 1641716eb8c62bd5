/*
 * Conquest record for one waypoint: control state, controlling, claiming and displaced Pact ids,
 * per-Pact scores and a last-updated game time, with NBT save and load. The constructor seeds
 * anchor status, strategic value and starting controller from the canonical territory seeds. The
 * package-private setters keep the controller, the control state and the displaced Pact consistent
 * with one another.
 */
package got.conquest;

import got.common.world.map.GOTWaypoint;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** Who holds a waypoint, who claims it, and each Pact's conquest score there. */
public final class GOTWaypointConquestState {
	/**
	 * Strategic value for waypoints that are not anchors; anchors take the seeds' value.
	 */
	private static final int STRATEGIC_VALUE = 50;

	private final GOTWaypoint waypoint;
	private final boolean anchor;
	private final int strategicValue;
	private GOTConquestControlState controlState;
	private UUID controllingPact;
	private UUID claimingPact;
	private UUID displacedPact;
	/**
	 * A linked map, so save writes scores in insertion order; setConquestScore keeps only positive
	 * scores in it.
	 */
	private final Map<UUID, Integer> conquestScores = new LinkedHashMap<>();
	/**
	 * Game time of the last update, written directly by package code and saved under Updated.
	 */
	long lastUpdatedGameTime;

	GOTWaypointConquestState(GOTWaypoint waypoint) {
		this.waypoint = waypoint;
		this.anchor = GOTCanonicalTerritorySeeds.anchor(waypoint);
		this.strategicValue = anchor ? GOTCanonicalTerritorySeeds.ANCHOR_STRATEGIC_VALUE : STRATEGIC_VALUE;
		this.controllingPact = GOTCanonicalTerritorySeeds.startingController(waypoint).orElse(null);
		// A seeded controller starts NATIVE rather than CONTROLLED; CONTROLLED is set by
		// setControllingPact.
		this.controlState = controllingPact == null ? GOTConquestControlState.NEUTRAL : GOTConquestControlState.NATIVE;
	}

	public GOTWaypoint waypoint() { return waypoint; }
	public String waypointKey() { return waypoint.name(); }
	public boolean anchor() { return anchor; }
	public int strategicValue() { return strategicValue; }
	public GOTConquestControlState controlState() { return controlState; }
	public Optional<UUID> controllingPact() { return Optional.ofNullable(controllingPact); }
	public Optional<UUID> claimingPact() { return Optional.ofNullable(claimingPact); }
	public Optional<UUID> displacedPact() { return Optional.ofNullable(displacedPact); }
	/**
	 * A read-only view over the live map, so later score changes show through it.
	 */
	public Map<UUID, Integer> conquestScores() { return Collections.unmodifiableMap(conquestScores); }
	/**
	 * A Pact with no entry reads as 0, the same as a removed score.
	 */
	public int conquestScore(UUID pactId) { return conquestScores.getOrDefault(pactId, 0); }

	void setClaimingPact(UUID pactId) {
		claimingPact = pactId;
	}

	void setConquestScore(UUID pactId, int score) {
		// Zero or a negative score removes the entry instead of storing it, and it then reads back
		// as 0.
		if (score <= 0) conquestScores.remove(pactId);
		else conquestScores.put(pactId, score);
	}

	void clearConquestScore(UUID pactId) {
		conquestScores.remove(pactId);
	}

	/**
	 * Going NEUTRAL moves the controller into displacedPact; other states change only
	 * controlState.
	 */
	void setControlState(GOTConquestControlState state) {
		controlState = state;
		// Setting NEUTRAL a second time keeps the first displaced Pact, because the controller is
		// already null.
		if (state == GOTConquestControlState.NEUTRAL && controllingPact != null) {
			displacedPact = controllingPact;
			controllingPact = null;
		}
	}

	void setControllingPact(UUID pactId) {
		// Clears displaced and derives the state from the id: CONTROLLED for a Pact, NEUTRAL for
		// null. Unlike setControlState(NEUTRAL), a null here leaves no displaced Pact.
		controllingPact = pactId;
		displacedPact = null;
		controlState = pactId == null ? GOTConquestControlState.NEUTRAL : GOTConquestControlState.CONTROLLED;
	}

	/**
	 * Null ids are omitted and load reads their absence back as null. The waypoint name is
	 * written, but load does not read it because the instance already has its waypoint.
	 */
	CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("Waypoint", waypoint.name());
		tag.m_128359_("State", controlState.name());
		if (controllingPact != null) tag.m_128362_("Controller", controllingPact);
		if (claimingPact != null) tag.m_128362_("Claimant", claimingPact);
		if (displacedPact != null) tag.m_128362_("Displaced", displacedPact);
		CompoundTag scores = new CompoundTag();
		conquestScores.forEach((id, score) -> scores.m_128405_(id.toString(), score));
		tag.m_128365_("Scores", scores);
		tag.m_128356_("Updated", lastUpdatedGameTime);
		return tag;
	}

	void load(CompoundTag tag) {
		// Overwrites all state except waypoint, anchor and strategic value, which stay as the
		// constructor seeded them.
		controlState = GOTConquestControlState.byName(tag.m_128461_("State"));
		controllingPact = tag.m_128403_("Controller") ? tag.m_128342_("Controller") : null;
		claimingPact = tag.m_128403_("Claimant") ? tag.m_128342_("Claimant") : null;
		displacedPact = tag.m_128403_("Displaced") ? tag.m_128342_("Displaced") : null;
		CompoundTag scores = tag.m_128469_("Scores");
		// Cleared first so scores missing from the tag do not survive. Unlike setConquestScore,
		// stored values are put as they are, and a key that is not a UUID makes fromString throw.
		conquestScores.clear();
		for (String key : scores.m_128431_()) conquestScores.put(UUID.fromString(key), scores.m_128451_(key));
		lastUpdatedGameTime = tag.m_128454_("Updated");
	}
}
