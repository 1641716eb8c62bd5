/*
 * Lists the goals a war can be declared for; two predicates mark which goal needs a target
 * waypoint or a reparations demand.
 */
package got.conquest.war;

public enum GOTWarGoal {
	CONQUEST,
	REPARATIONS,
	HUMILIATION,
	TREASURY_WAR,
	OPEN_CONFLICT;

	public boolean requiresWaypoint() {
		return this == CONQUEST;
	}

	public boolean requiresReparationsDemand() {
		return this == REPARATIONS;
	}
}
