/*
 * Plans army movement between map waypoints using Dijkstra's search over a neighbour graph that is
 * built once at class load. The graph links each visible waypoint to its six nearest visible
 * waypoints, plus a short list of fixed sea lanes. The search weighs each leg by travel ticks and
 * adds a penalty when the two ends share no region. The returned Route reports only plain travel
 * ticks per leg, so the chosen path need not be the one with the lowest reported total. Each leg
 * is classed as land or sea, either from the fixed lane list or by sampling biomes along the
 * straight line, and sea legs cost double.
 */
package got.conquest.military;

import got.common.fasttravel.GOTFastTravelManager;
import got.common.world.map.GOTWaypoint;
import got.world.biome.GOTBiomeMetadata;
import got.world.biome.GOTBiomePreset;
import got.world.biome.PlanetosBiomeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.stream.Collectors;

public final class GOTMilitaryRouteService {

	public enum LegMode { LAND, SEA }

	/**
	 * Links are added in both directions, so a waypoint can end up with more neighbours than this
	 * count.
	 */
	public static final int NEIGHBORS_PER_WAYPOINT = 6;
	/** Duration multiplier applied to sea legs. */
	public static final long SEA_TRAVEL_MULTIPLIER = 2L;
	/**
	 * A crossing shorter than this many map-image pixels never counts as a
	 * sampled sea leg.
	 */
	private static final double MIN_SEA_CROSSING_MAP_DISTANCE = 64.0D;
	/**
	 * Sample points sit at i/18 of the way for i = 1..17, so both endpoints are skipped. With the
	 * 0.5 threshold, at least 9 of the 17 samples must be aquatic (9/17 ≈ 0.53), while 8 aquatic
	 * (≈ 0.47) stays land.
	 */
	private static final int SEA_SAMPLE_POINTS = 17;
	private static final double SEA_SAMPLE_THRESHOLD = 0.5D;
	/** Added to a leg's route weight when its two waypoints share no map region. */
	public static final long REGION_CHANGE_ROUTE_PENALTY_TICKS = 12_000L;

	/**
	 * Stored as ordinal-ordered keys, so a lane matches in either direction. These pairs are sea
	 * regardless of biomes, and they are linked into the graph even when an end is hidden.
	 */
	private static final Set<EdgeKey> EXPLICIT_SEA_LANES = Set.of(
			EdgeKey.of(GOTWaypoint.PYKE, GOTWaypoint.SEAGARD),
			EdgeKey.of(GOTWaypoint.PYKE, GOTWaypoint.LANNISPORT),
			EdgeKey.of(GOTWaypoint.PYKE, GOTWaypoint.FLINTS_FINGER),
			EdgeKey.of(GOTWaypoint.DRAGONSTONE, GOTWaypoint.KINGS_LANDING),
			EdgeKey.of(GOTWaypoint.DRAGONSTONE, GOTWaypoint.STORMS_END)
	);

	/**
	 * Must stay declared after EXPLICIT_SEA_LANES, because static fields initialise in text order
	 * and buildGraph reads the lane set.
	 */
	private static final Map<GOTWaypoint, List<GOTWaypoint>> GRAPH = buildGraph();

	private GOTMilitaryRouteService() {}

	/**
	 * Returns a failed Route with a message for null ends, identical ends or no path. On success,
	 * waypoints run from origin to destination, and legTicks and legModes line up with each
	 * consecutive pair.
	 */
	public static Route findRoute(GOTWaypoint origin, GOTWaypoint destination) {
		if (origin == null || destination == null) {
			return Route.none("Origin and destination are required.");
		}
		if (origin == destination) {
			return Route.none("Origin and destination are the same waypoint.");
		}

		EnumMap<GOTWaypoint, Long> distance = new EnumMap<>(GOTWaypoint.class);
		EnumMap<GOTWaypoint, GOTWaypoint> previous = new EnumMap<>(GOTWaypoint.class);
		// Equal costs are broken by enum ordinal, so ties resolve the same way on every run.
		PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingLong(Node::cost).thenComparingInt(n -> n.waypoint().ordinal()));
		distance.put(origin, 0L);
		open.add(new Node(origin, 0L));

		while (!open.isEmpty()) {
			Node node = open.poll();
			// Superseded queue entries are never removed, so stale ones are skipped by comparing
			// them with the best known cost.
			if (node.cost() != distance.getOrDefault(node.waypoint(), Long.MAX_VALUE)) continue;
			// saturatedAdd never lets a candidate fall below its parent's cost, so the
			// destination's cost is final once it is polled.
			if (node.waypoint() == destination) break;
			for (GOTWaypoint next : GRAPH.getOrDefault(node.waypoint(), List.of())) {
				long candidate = saturatedAdd(node.cost(), routeWeight(node.waypoint(), next));
				if (candidate < distance.getOrDefault(next, Long.MAX_VALUE)) {
					distance.put(next, candidate);
					previous.put(next, node.waypoint());
					open.add(new Node(next, candidate));
				}
			}
		}

		// The origin is put in the map first, so this fails only when the destination was never
		// reached.
		if (!distance.containsKey(destination)) {
			return Route.none("No strategic waypoint route exists between those locations.");
		}
		ArrayList<GOTWaypoint> reverse = new ArrayList<>();
		GOTWaypoint cursor = destination;
		reverse.add(cursor);
		while (cursor != origin) {
			cursor = previous.get(cursor);
			if (cursor == null) return Route.none("The strategic route graph became disconnected.");
			reverse.add(cursor);
		}
		Collections.reverse(reverse);
		ArrayList<Long> legs = new ArrayList<>();
		ArrayList<LegMode> modes = new ArrayList<>();
		long total = 0L;
		// Leg ticks are recomputed without the region penalty, so totalTicks is pure travel time.
		// Example: a 1,000-tick land leg then a sea leg with base 1,500 gives legs [1000, 3000]
		// and a total of 4000.
		for (int i = 0; i + 1 < reverse.size(); i++) {
			GOTWaypoint from = reverse.get(i);
			GOTWaypoint to = reverse.get(i + 1);
			LegMode mode = legMode(from, to);
			long leg = legTravelTicks(from, to, mode);
			legs.add(leg);
			modes.add(mode);
			total = saturatedAdd(total, leg);
		}
		return new Route(true, "", List.copyOf(reverse), List.copyOf(legs), List.copyOf(modes), total);
	}

	/**
	 * Search-only edge cost: the leg's travel ticks, plus the region penalty when the two
	 * waypoints have no region in common.
	 */
	private static long routeWeight(GOTWaypoint from, GOTWaypoint to) {
		long weight = legTravelTicks(from, to);
		boolean sharesRegion = from.getRegions().stream().anyMatch(to.getRegions()::contains);
		return sharesRegion ? weight : saturatedAdd(weight, REGION_CHANGE_ROUTE_PENALTY_TICKS);
	}

	/** Land movement time between two waypoints from their straight-line distance. */
	public static long baseLegTravelTicks(GOTWaypoint from, GOTWaypoint to) {
		// Differences are taken as long so subtracting large coordinates cannot overflow int.
		long dx = (long) to.getCoordX() - (long) from.getCoordX();
		long dz = (long) to.getCoordZ() - (long) from.getCoordZ();
		double distance = Math.sqrt((double) dx * (double) dx + (double) dz * (double) dz);
		return GOTFastTravelManager.cooldownTicksForDistance(distance, 0);
	}

	/** Land or sea movement time for one authored waypoint leg. */
	public static long legTravelTicks(GOTWaypoint from, GOTWaypoint to) {
		return legTravelTicks(from, to, legMode(from, to));
	}

	private static long legTravelTicks(GOTWaypoint from, GOTWaypoint to, LegMode mode) {
		long base = baseLegTravelTicks(from, to);
		// A sea leg doubles the land time, for example 1,200 becomes 2,400, capping at
		// Long.MAX_VALUE.
		return mode == LegMode.SEA ? saturatedMultiply(base, SEA_TRAVEL_MULTIPLIER) : base;
	}

	/**
	 * Classify one authored leg. Explicit sea lanes are always sea; any other
	 * leg is sea when enough biome samples along it are aquatic.
	 */
	public static LegMode legMode(GOTWaypoint from, GOTWaypoint to) {
		// A null end is treated as land rather than throwing.
		if (from == null || to == null) return LegMode.LAND;
		if (EXPLICIT_SEA_LANES.contains(EdgeKey.of(from, to))) return LegMode.SEA;
		return sampledSeaCrossing(from, to) ? LegMode.SEA : LegMode.LAND;
	}

	private static boolean sampledSeaCrossing(GOTWaypoint from, GOTWaypoint to) {
		// The length guard uses map-image coordinates, while the samples below use world
		// coordinates.
		double mapDx = to.getImgX() - from.getImgX();
		double mapDz = to.getImgY() - from.getImgY();
		if (Math.sqrt(mapDx * mapDx + mapDz * mapDz) < MIN_SEA_CROSSING_MAP_DISTANCE) return false;
		int aquatic = 0;
		int sampled = 0;
		for (int i = 1; i <= SEA_SAMPLE_POINTS; i++) {
			double t = (double) i / (double) (SEA_SAMPLE_POINTS + 1);
			int x = (int) Math.round(from.getCoordX() + ((double) to.getCoordX() - (double) from.getCoordX()) * t);
			int z = (int) Math.round(from.getCoordZ() + ((double) to.getCoordZ() - (double) from.getCoordZ()) * t);
			GOTBiomeMetadata metadata = PlanetosBiomeManager.getMetadata(x, z);
			// A point with no metadata still counts as sampled, so it pulls the ratio toward land.
			if (metadata != null && metadata.preset() == GOTBiomePreset.AQUATIC) aquatic++;
			sampled++;
		}
		return sampled > 0 && ((double) aquatic / (double) sampled) >= SEA_SAMPLE_THRESHOLD;
	}

	/** Nearest visible waypoints plus the explicit sea lanes, linked in both directions. */
	public static List<GOTWaypoint> neighbours(GOTWaypoint waypoint) {
		return GRAPH.getOrDefault(waypoint, List.of());
	}

	private static Map<GOTWaypoint, List<GOTWaypoint>> buildGraph() {
		EnumMap<GOTWaypoint, Set<GOTWaypoint>> mutable = new EnumMap<>(GOTWaypoint.class);
		for (GOTWaypoint waypoint : GOTWaypoint.values()) mutable.put(waypoint, new HashSet<>());
		// Hidden waypoints keep the empty sets created above and gain links only through the sea
		// lanes.
		List<GOTWaypoint> visible = Arrays.stream(GOTWaypoint.values()).filter(waypoint -> !waypoint.isHidden()).toList();
		for (GOTWaypoint waypoint : visible) {
			// Squared distance gives the same ordering as true distance without a square root. The
			// full sort per waypoint runs only once, at class load.
			visible.stream()
					.filter(other -> other != waypoint)
					.sorted(Comparator.comparingDouble(other -> distanceSq(waypoint, other)))
					.limit(NEIGHBORS_PER_WAYPOINT)
					.forEach(other -> {
						mutable.get(waypoint).add(other);
						mutable.get(other).add(waypoint);
					});
		}
		for (EdgeKey lane : EXPLICIT_SEA_LANES) {
			mutable.get(lane.first()).add(lane.second());
			mutable.get(lane.second()).add(lane.first());
		}
		EnumMap<GOTWaypoint, List<GOTWaypoint>> graph = new EnumMap<>(GOTWaypoint.class);
		// Neighbour lists are sorted by ordinal so the search's expansion order does not depend on
		// HashSet iteration.
		mutable.forEach((waypoint, neighbours) -> graph.put(waypoint, neighbours.stream().sorted(Comparator.comparingInt(Enum::ordinal)).toList()));
		return Map.copyOf(graph);
	}

	private static double distanceSq(GOTWaypoint a, GOTWaypoint b) {
		double dx = (double) a.getCoordX() - (double) b.getCoordX();
		double dz = (double) a.getCoordZ() - (double) b.getCoordZ();
		return dx * dx + dz * dz;
	}

	private static long saturatedAdd(long left, long right) {
		// A non-positive right adds nothing and a negative left clamps to 0, so costs never
		// decrease. Otherwise the sum caps at Long.MAX_VALUE.
		if (right <= 0L) return Math.max(0L, left);
		if (Long.MAX_VALUE - left < right) return Long.MAX_VALUE;
		return left + right;
	}

	private static long saturatedMultiply(long value, long multiplier) {
		// Any non-positive input gives 0, and an overflowing product returns Long.MAX_VALUE.
		if (value <= 0L || multiplier <= 0L) return 0L;
		if (value > Long.MAX_VALUE / multiplier) return Long.MAX_VALUE;
		return value * multiplier;
	}

	/**
	 * On failure, error is set, all lists are empty and totalTicks is 0. On success, error is
	 * empty and there is one fewer leg than waypoints.
	 */
	public record Route(boolean success, String error, List<GOTWaypoint> waypoints, List<Long> legTicks,
	                    List<LegMode> legModes, long totalTicks) {
		public static Route none(String error) { return new Route(false, error, List.of(), List.of(), List.of(), 0L); }
		public int legs() { return legTicks.size(); }
		/**
		 * An out-of-range index, including any index on a failed route, reads as LAND.
		 */
		public LegMode legMode(int index) { return index >= 0 && index < legModes.size() ? legModes.get(index) : LegMode.LAND; }
		public int seaLegs() { return (int) legModes.stream().filter(mode -> mode == LegMode.SEA).count(); }
		public String routeString() { return waypoints.stream().map(Enum::name).collect(Collectors.joining(" -> ")); }
	}

	/**
	 * The same waypoint can be queued several times with different costs.
	 */
	private record Node(GOTWaypoint waypoint, long cost) {}
	private record EdgeKey(GOTWaypoint first, GOTWaypoint second) {
		/**
		 * Orders the pair by ordinal so of(a, b) equals of(b, a).
		 */
		static EdgeKey of(GOTWaypoint a, GOTWaypoint b) { return a.ordinal() <= b.ordinal() ? new EdgeKey(a, b) : new EdgeKey(b, a); }
	}
}
