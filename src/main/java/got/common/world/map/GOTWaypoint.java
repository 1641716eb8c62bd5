/*
 * Fixed list of map waypoints, each with a faction code, a position on the map image, a hidden
 * flag and one or more region keys. Image pixels become world coordinates by subtracting the image
 * origin 620,760 and multiplying by 32. Lookups by name, display names and coordinates are all
 * derived from the constant and its arguments.
 */
package got.common.world.map;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum GOTWaypoint {
	/**
	 * This is the only entry whose hidden flag is true; the trailing strings are region keys.
	 */
	FIST_OF_THE_FIRST_MEN("NIGHTWATCH", 585, 150, true, "beyond_the_wall"),
	CASTLE_BLACK("NIGHTWATCH", 630, 230, false, "north"),
	BEAR_ISLAND("NORTH", 440, 290, false, "north"),
	KARHOLD("NORTH", 780, 300, false, "north"),
	DEEPWOOD_MOTTE("NORTH", 490, 340, false, "north"),
	WINTERFELL("NORTH", 610, 380, false, "north"),
	THE_DREADFORT("NORTH", 730, 370, false, "north"),
	TORRHENS_SQUARE("NORTH", 500, 470, false, "north"),
	BARROWTON("NORTH", 540, 530, false, "north"),
	WHITE_HARBOR("NORTH", 690, 520, false, "north"),
	FLINTS_FINGER("NORTH", 440, 630, false, "north"),
	/**
	 * Moat Cailin and the Golden Tooth are the two entries that list two regions.
	 */
	MOAT_CAILIN("NORTH", 610, 600, false, "north", "riverlands"),
	THE_TWINS("RIVERLANDS", 610, 700, false, "riverlands"),
	SEAGARD("RIVERLANDS", 560, 740, false, "riverlands"),
	RIVERRUN("RIVERLANDS", 570, 840, false, "riverlands"),
	HARRENHAL("RIVERLANDS", 650, 860, false, "riverlands"),
	STONE_HEDGE("RIVERLANDS", 610, 900, false, "riverlands"),
	THE_EYRIE("ARRYN", 770, 780, false, "vale"),
	GULLTOWN("ARRYN", 840, 830, false, "vale"),
	PYKE("IRONBORN", 430, 800, false, "ironborn"),
	HARLAW("IRONBORN", 470, 785, false, "ironborn"),
	THE_GOLDEN_TOOTH("WESTERLANDS", 520, 890, false, "westerlands", "riverlands"),
	ASHEMARK("WESTERLANDS", 480, 920, false, "westerlands"),
	CASTERLY_ROCK("WESTERLANDS", 450, 960, false, "westerlands"),
	LANNISPORT("WESTERLANDS", 440, 980, false, "westerlands"),
	ROSBY("CROWNLANDS", 740, 950, false, "crownlands"),
	DUSKENDALE("CROWNLANDS", 780, 940, false, "crownlands"),
	KINGS_LANDING("CROWNLANDS", 730, 985, false, "crownlands"),
	DRAGONSTONE("DRAGONSTONE", 840, 925, false, "dragonstone"),
	DRIFTMARK("DRAGONSTONE", 830, 960, false, "dragonstone"),
	BITTERBRIDGE("REACH", 580, 1080, false, "reach"),
	HIGHGARDEN("REACH", 460, 1170, false, "reach"),
	HORN_HILL("REACH", 510, 1220, false, "reach"),
	OLDTOWN("REACH", 390, 1270, false, "reach"),
	BRONZEGATE("STORMLANDS", 760, 1050, false, "stormlands"),
	STORMS_END("STORMLANDS", 810, 1100, false, "stormlands"),
	GRIFFINS_ROOST("STORMLANDS", 760, 1150, false, "stormlands"),
	STARFALL("DORNE", 560, 1330, false, "dorne"),
	YRONWOOD("DORNE", 720, 1300, false, "dorne"),
	SUNSPEAR("DORNE", 880, 1330, false, "dorne");

	/** World blocks per map-image pixel. */
	private static final int BLOCKS_PER_PIXEL = 32;
	/**
	 * The image pixel that maps to world block 0 on each axis.
	 */
	private static final int MAP_ORIGIN_X = 620;
	private static final int MAP_ORIGIN_Y = 760;

	private final String factionCode;
	private final int imgX;
	private final int imgY;
	private final boolean hidden;
	private final List<String> regions;

	GOTWaypoint(String factionCode, int imgX, int imgY, boolean hidden, String... regions) {
		this.factionCode = factionCode;
		this.imgX = imgX;
		this.imgY = imgY;
		this.hidden = hidden;
		// List.of gives an immutable list, so getRegions can return it directly; a null region
		// string would throw here when the enum loads.
		this.regions = List.of(regions);
	}

	/**
	 * Trims and upper-cases before comparing, so " castle_black " finds CASTLE_BLACK; null or an
	 * unknown name gives null. Scans values() linearly.
	 */
	public static GOTWaypoint waypointForName(String name) {
		if (name == null) return null;
		// Locale.ROOT keeps the upper-casing the same whatever the default locale, such as a
		// Turkish one changing i.
		String key = name.trim().toUpperCase(Locale.ROOT);
		for (GOTWaypoint waypoint : values()) {
			if (waypoint.name().equals(key)) return waypoint;
		}
		return null;
	}

	public String getFactionCode() {
		return factionCode;
	}

	public int getImgX() {
		return imgX;
	}

	public int getImgY() {
		return imgY;
	}

	public int getCoordX() {
		// Example: Winterfell at image x 610 gives (610 - 620) * 32 = -320.
		return (imgX - MAP_ORIGIN_X) * BLOCKS_PER_PIXEL;
	}

	public int getCoordZ() {
		// Image y maps to world Z; Winterfell at 380 gives (380 - 760) * 32 = -12160.
		return (imgY - MAP_ORIGIN_Y) * BLOCKS_PER_PIXEL;
	}

	public boolean isHidden() {
		return hidden;
	}

	public List<String> getRegions() {
		return regions;
	}

	/**
	 * Builds the label from the constant name, so KINGS_LANDING becomes "Kings Landing". It is a
	 * literal component, not a translation key, so it reads the same in every language.
	 */
	public Component getDisplayName() {
		StringBuilder out = new StringBuilder();
		for (String word : name().toLowerCase(Locale.ROOT).split("_")) {
			if (out.length() > 0) out.append(' ');
			// charAt(0) needs every part to be non-empty, which holds because no constant has
			// doubled, leading or trailing underscores.
			out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return Component.m_237113_(out.toString());
	}
}
