/*
 * Lists tree species, each tied to a string id, a log block, a leaves block, a growth Shape and an
 * inclusive trunk height range. Blocks are held as suppliers and are resolved only when log() or
 * leaves() is called, so callers go through the accessors rather than the fields. randomHeight
 * draws a height from the range. hasLeaves reports whether the species has a canopy block.
 * fallenLeavesId derives a second id from the species id.
 */
package got.world.flora;

import got.GOTBlocks;

import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public enum GOTTreeSpecies {
	/**
	 * Each constant passes, in order, the id, the log supplier, the leaves supplier, the shape,
	 * and the minimum and maximum height. The lambdas run only when an accessor is called, so
	 * declaring a constant does not read GOTBlocks.
	 */
	CATALPA("catalpa", () -> GOTBlocks.CATALPA_LOG.get(), () -> GOTBlocks.CATALPA_LEAVES.get(), Shape.DECIDUOUS, 6, 10),
	IBBINIA("ibbinia", () -> GOTBlocks.IBBINIA_LOG.get(), () -> GOTBlocks.IBBINIA_LEAVES.get(), Shape.CONIFER, 10, 18),
	ULTHOS("ulthos", () -> GOTBlocks.ULTHOS_LOG.get(), () -> GOTBlocks.ULTHOS_LEAVES.get(), Shape.GIANT, 12, 19),
	ULTHOS_RED("ulthos_red", () -> GOTBlocks.ULTHOS_RED_LOG.get(), () -> GOTBlocks.ULTHOS_RED_LEAVES.get(), Shape.GIANT, 12, 20),
	ARAMANT("aramant", () -> GOTBlocks.ARAMANT_LOG.get(), () -> GOTBlocks.ARAMANT_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	BANANA("banana", () -> GOTBlocks.BANANA_LOG.get(), () -> GOTBlocks.BANANA_LEAVES.get(), Shape.PALM, 5, 8),
	BEECH("beech", () -> GOTBlocks.BEECH_LOG.get(), () -> GOTBlocks.BEECH_LEAVES.get(), Shape.DECIDUOUS, 6, 11),
	HOLLY("holly", () -> GOTBlocks.HOLLY_LOG.get(), () -> GOTBlocks.HOLLY_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	DATE_PALM("date_palm", () -> GOTBlocks.DATE_PALM_LOG.get(), () -> GOTBlocks.DATE_PALM_LEAVES.get(), Shape.PALM, 6, 10),
	LARCH("larch", () -> GOTBlocks.LARCH_LOG.get(), () -> GOTBlocks.LARCH_LEAVES.get(), Shape.CONIFER, 8, 15),
	MANGROVE("mangrove", () -> GOTBlocks.MANGROVE_LOG.get(), () -> GOTBlocks.MANGROVE_LEAVES.get(), Shape.MANGROVE, 5, 8),
	MAPLE("maple", () -> GOTBlocks.MAPLE_LOG.get(), () -> GOTBlocks.MAPLE_LEAVES.get(), Shape.DECIDUOUS, 5, 10),
	BAOBAB("baobab", () -> GOTBlocks.BAOBAB_LOG.get(), () -> GOTBlocks.BAOBAB_LEAVES.get(), Shape.BAOBAB, 8, 13),
	CEDAR("cedar", () -> GOTBlocks.CEDAR_LOG.get(), () -> GOTBlocks.CEDAR_LEAVES.get(), Shape.CONIFER, 9, 17),
	CHESTNUT("chestnut", () -> GOTBlocks.CHESTNUT_LOG.get(), () -> GOTBlocks.CHESTNUT_LEAVES.get(), Shape.DECIDUOUS, 6, 11),
	FIR("fir", () -> GOTBlocks.FIR_LOG.get(), () -> GOTBlocks.FIR_LEAVES.get(), Shape.CONIFER, 8, 16),
	LEMON("lemon", () -> GOTBlocks.LEMON_LOG.get(), () -> GOTBlocks.LEMON_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	LIME("lime", () -> GOTBlocks.LIME_LOG.get(), () -> GOTBlocks.LIME_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	ORANGE("orange", () -> GOTBlocks.ORANGE_LOG.get(), () -> GOTBlocks.ORANGE_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	PINE("pine", () -> GOTBlocks.PINE_LOG.get(), () -> GOTBlocks.PINE_LEAVES.get(), Shape.CONIFER, 9, 17),
	CYPRESS("cypress", () -> GOTBlocks.CYPRESS_LOG.get(), () -> GOTBlocks.CYPRESS_LEAVES.get(), Shape.CYPRESS, 9, 17),
	MAHOGANY("mahogany", () -> GOTBlocks.MAHOGANY_LOG.get(), () -> GOTBlocks.MAHOGANY_LEAVES.get(), Shape.TROPICAL, 9, 16),
	OLIVE("olive", () -> GOTBlocks.OLIVE_LOG.get(), () -> GOTBlocks.OLIVE_LEAVES.get(), Shape.SAVANNA, 5, 9),
	WILLOW("willow", () -> GOTBlocks.WILLOW_LOG.get(), () -> GOTBlocks.WILLOW_LEAVES.get(), Shape.WILLOW, 6, 10),
	ALMOND("almond", () -> GOTBlocks.ALMOND_LOG.get(), () -> GOTBlocks.ALMOND_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	ASPEN("aspen", () -> GOTBlocks.ASPEN_LOG.get(), () -> GOTBlocks.ASPEN_LEAVES.get(), Shape.DECIDUOUS, 8, 16),
	FOTINIA("fotinia", () -> GOTBlocks.FOTINIA_LOG.get(), () -> GOTBlocks.FOTINIA_LEAVES.get(), Shape.DECIDUOUS, 5, 9),
	GREEN_OAK("green_oak", () -> GOTBlocks.GREEN_OAK_LOG.get(), () -> GOTBlocks.GREEN_OAK_LEAVES.get(), Shape.GIANT, 9, 16),
	PALM("palm", () -> GOTBlocks.PALM_LOG.get(), () -> GOTBlocks.PALM_LEAVES.get(), Shape.PALM, 7, 12),
	PLUM("plum", () -> GOTBlocks.PLUM_LOG.get(), () -> GOTBlocks.PLUM_LEAVES.get(), Shape.DECIDUOUS, 5, 8),
	POMEGRANATE("pomegranate", () -> GOTBlocks.POMEGRANATE_LOG.get(), () -> GOTBlocks.POMEGRANATE_LEAVES.get(), Shape.SAVANNA, 5, 9),
	REDWOOD("redwood", () -> GOTBlocks.REDWOOD_LOG.get(), () -> GOTBlocks.REDWOOD_LEAVES.get(), Shape.REDWOOD, 18, 30),
	DRAGON("dragon", () -> GOTBlocks.DRAGON_LOG.get(), () -> GOTBlocks.DRAGON_LEAVES.get(), Shape.SAVANNA, 6, 11),
	KANUKA("kanuka", () -> GOTBlocks.KANUKA_LOG.get(), () -> GOTBlocks.KANUKA_LEAVES.get(), Shape.SAVANNA, 5, 9),
	OAK("oak", () -> GOTBlocks.OAK_LOG.get(), () -> GOTBlocks.OAK_LEAVES.get(), Shape.DECIDUOUS, 5, 10),
	WEIRWOOD("weirwood", () -> GOTBlocks.WEIRWOOD_LOG.get(), () -> GOTBlocks.WEIRWOOD_LEAVES.get(), Shape.GIANT, 11, 18),
	/**
	 * The VANILLA_ constants take their blocks straight from the platform Blocks class rather than
	 * from GOTBlocks.
	 */
	VANILLA_BIRCH("birch", () -> Blocks.f_50001_, () -> Blocks.f_50052_, Shape.DECIDUOUS, 7, 13),
	VANILLA_SPRUCE("spruce", () -> Blocks.f_50000_, () -> Blocks.f_50051_, Shape.CONIFER, 8, 17),
	VANILLA_ACACIA("acacia", () -> Blocks.f_50003_, () -> Blocks.f_50054_, Shape.SAVANNA, 5, 9),
	VANILLA_JUNGLE("jungle", () -> Blocks.f_50002_, () -> Blocks.f_50053_, Shape.TROPICAL, 9, 17),
	VANILLA_DARK_OAK("dark_oak", () -> Blocks.f_50004_, () -> Blocks.f_50055_, Shape.GIANT, 7, 13),
	/**
	 * DEAD_OAK reuses OAK's id "oak", so id() and fallenLeavesId() cannot tell the two apart.
	 * DEAD_OAK and CHARRED use as leaves the same block that hasLeaves() compares against, so both
	 * report no leaves.
	 */
	DEAD_OAK("oak", () -> GOTBlocks.OAK_LOG.get(), () -> Blocks.f_50016_, Shape.DEAD, 5, 10),
	CHARRED("charred", () -> Blocks.f_50137_, () -> Blocks.f_50016_, Shape.DEAD, 5, 11);
	/**
	 * The id is not unique across constants (see DEAD_OAK) and is also the stem of
	 * fallenLeavesId().
	 */
	private final String id;
	private final Supplier<Block> log;
	private final Supplier<Block> leaves;
	private final Shape shape;
	/**
	 * Both bounds are inclusive, and each constant declares its minimum below its maximum, so the
	 * span in randomHeight is at least 2.
	 */
	private final int minimumHeight;
	private final int maximumHeight;

	GOTTreeSpecies(String id, Supplier<Block> log, Supplier<Block> leaves, Shape shape, int minimumHeight, int maximumHeight) {
		this.id = id;
		this.log = log;
		this.leaves = leaves;
		this.shape = shape;
		this.minimumHeight = minimumHeight;
		this.maximumHeight = maximumHeight;
	}

	public String id() {
		return this.id;
	}

	/**
	 * Resolves the supplier on every call; nothing is cached here.
	 */
	public Block log() {
		return this.log.get();
	}

	public Block leaves() {
		return this.leaves.get();
	}

	public Shape shape() {
		return this.shape;
	}

	/**
	 * Passes the inclusive span maximum - minimum + 1 to the random source and adds the draw to
	 * the minimum. For CATALPA (6, 10) the span is 5, and the result is 6 plus that draw.
	 */
	public int randomHeight(RandomSource random) {
		return this.minimumHeight + random.m_188503_(this.maximumHeight - this.minimumHeight + 1);
	}

	/**
	 * Identity check against one fixed platform block, made after resolving the leaves supplier.
	 * It is false for DEAD_OAK and CHARRED, whose leaves supplier returns exactly that block.
	 */
	public boolean hasLeaves() {
		return this.leaves() != Blocks.f_50016_;
	}

	/**
	 * Appends "_fallen_leaves" to the id, giving for example "catalpa_fallen_leaves". The string
	 * is built even for leafless species, and DEAD_OAK yields the same string as OAK.
	 */
	public String fallenLeavesId() {
		return this.id + "_fallen_leaves";
	}

	/**
	 * Plain growth-form markers that carry no data of their own.
	 */
	public enum Shape {
		DECIDUOUS, CONIFER, CYPRESS, SAVANNA, PALM, WILLOW, MANGROVE, TROPICAL, GIANT, REDWOOD, BAOBAB, DEAD
	}
}
