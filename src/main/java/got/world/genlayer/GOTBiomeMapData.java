package got.world.genlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The Planetos map the layers start from (data/got/planetos_map.txt): biome codes, one cell per 1024 blocks; code 0 is the sea. */
public final class GOTBiomeMapData {
	public static final int SCALE = 10;
	public static final int ORIGIN_X = 10;
	public static final int ORIGIN_Z = 24;
	private static final List<String> IDS = new ArrayList<>();
	private static final List<String> PRESETS = new ArrayList<>();
	private static final List<int[]> ROWS = new ArrayList<>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(GOTBiomeMapData.class.getResourceAsStream("/data/got/planetos_map.txt"), StandardCharsets.UTF_8))) {
			StringBuilder chars = new StringBuilder();
			boolean map = false;
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("#") || line.isBlank()) {
					continue;
				}
				if (map) {
					ROWS.add(line.chars().map(c -> chars.indexOf(String.valueOf((char) c))).toArray());
				} else if (line.equals("map")) {
					map = true;
				} else {
					String[] parts = line.split(" ");
					chars.append(parts[0]);
					IDS.add(parts[1]);
					PRESETS.add(parts[2]);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private GOTBiomeMapData() {
	}

	public static int code(String id) {
		return IDS.indexOf(id);
	}

	public static String id(int code) {
		return IDS.get(code);
	}

	public static String preset(int code) {
		return PRESETS.get(code);
	}

	public static int codes() {
		return IDS.size();
	}

	public static boolean isRiver(int value) {
		return value == code("river");
	}

	public static int fallbackLand() {
		return code("riverlands");
	}

	/** Whether the map has a cell at this map-scale place (the layers' coordinates, 0,0 at the origin cell). */
	public static boolean onMap(int x, int z) {
		z += ORIGIN_Z;
		x += ORIGIN_X;
		return z >= 0 && z < ROWS.size() && x >= 0 && x < ROWS.get(z).length;
	}

	/** The map as the first layer: the code of each cell, the sea off the map. */
	public static GOTGenLayer layer() {
		return new GOTGenLayer(0L) {
			@Override
			public int[] getInts(int i, int k, int xSize, int ySize) {
				int[] intArray = new int[xSize * ySize];
				for (int j = 0; j < ySize; ++j) {
					for (int i1 = 0; i1 < xSize; ++i1) {
						intArray[i1 + j * xSize] = onMap(i + i1, k + j) ? ROWS.get(k + j + ORIGIN_Z)[i + i1 + ORIGIN_X] : 0;
					}
				}
				return intArray;
			}
		};
	}
}
