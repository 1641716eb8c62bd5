/*
 * Exercises functional blocks in a `GOTTestWorld` by placing them, using them with a held item or
 * an empty hand, and advancing ticks. The first test covers bomb fuses and chain blasts, the
 * wildfire jar, paired gates, the berry bush and the treasure pile. The second checks that a trap,
 * waste and wildfire each harm the player standing in their way.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class GOTSimpleBlocksTest {
    /**
     * Every block and check runs in the level of the world's own player.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final Level level = world.player.m_9236_();

    @Test
    void fusesGatesBushesAndPiles() {
        // Two bombs two blocks apart, so the first blast reaches the second.
        BlockPos bomb = world.place(GOTDecorativeFunctionalBlocks.BOMB.get(), new BlockPos(6, 63, 6));
        BlockPos next = world.place(GOTDecorativeFunctionalBlocks.BOMB.get(), new BlockPos(8, 63, 6));
        // Using a bomb while holding this item lights its fuse.
        world.hold(Items.f_42409_, 1);
        world.use(bomb);
        assertTrue(level.m_8055_(bomb).m_61143_(GOTBombBlock.LIT));
        // The fuse lasts 60 ticks: the bomb is still there after 59 ticks and gone after one more.
        world.tick(59);
        assertTrue(level.m_8055_(bomb).m_60713_(GOTDecorativeFunctionalBlocks.BOMB.get()));
        world.tick(1);
        assertTrue(level.m_8055_(bomb).m_60795_());
        assertTrue(level.m_8055_(next).m_61143_(GOTBombBlock.LIT), "the blast lights the next bomb's short fuse");
        // A bomb lit by a blast has a shorter fuse and is gone 15 ticks later.
        world.tick(15);
        assertTrue(level.m_8055_(next).m_60795_());

        level.m_46597_(new BlockPos(-20, 63, -20), Blocks.f_50080_.m_49966_());
        BlockPos jar = world.place(GOTDecorativeFunctionalBlocks.WILD_FIRE_JAR.get(), new BlockPos(-20, 63, -20));
        // The block set east of the jar turns the jar into wildfire within 50 ticks.
        level.m_46597_(jar.m_122029_(), Blocks.f_50330_.m_49966_());
        world.tick(50);
        assertTrue(level.m_8055_(jar).m_60713_(GOTDecorativeFunctionalBlocks.WILD_FIRE.get()));

        BlockPos gate = world.place(GOTBlocks.CONNECTED_GATE.get(), new BlockPos(20, 63, 0));
        BlockPos other = world.place(GOTBlocks.CONNECTED_GATE.get(), new BlockPos(21, 63, 0));
        // The hand is emptied so that using the gate opens it rather than placing an item.
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        world.use(gate);
        assertTrue(level.m_8055_(other).m_61143_(GOTConnectedGateBlock.OPEN));

        level.m_46597_(new BlockPos(0, 63, -20), Blocks.f_50493_.m_49966_());
        BlockPos bush = world.place(GOTBlocks.BERRY_BUSH.get(), new BlockPos(0, 63, -20));
        // 100 random ticks are enough to bring the bush to its full age of 3.
        for (int i = 0; i < 100; i++) {
            level.m_8055_(bush).m_222972_(world.player.m_284548_(), bush, level.f_46441_);
        }
        assertEquals(3, (int) level.m_8055_(bush).m_61143_(GOTBerryBushBlock.AGE));
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Picking with an empty hand drops berries within a block of the bush and sets the age
        // back to 1.
        world.use(bush);
        assertEquals(1, (int) level.m_8055_(bush).m_61143_(GOTBerryBushBlock.AGE));
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(bush).m_82400_(1)).stream().anyMatch(e -> e.m_32055_().m_150930_(GOTItems.BERRY.get())));

        BlockPos pile = world.place(GOTBlocks.TREASURE_PILE.get(), new BlockPos(10, 63, -10));
        world.hold(GOTBlocks.TREASURE_PILE.get(), 1);
        // Using a pile while holding the pile item adds a layer to it instead of placing a new
        // block.
        world.use(pile);
        assertEquals(2, (int) level.m_8055_(pile).m_61143_(GOTTreasurePileBlock.LAYERS));
        // Breaking a 2-layer pile drops 2 items and leaves no pile behind.
        world.player.f_8941_.m_9280_(pile);
        assertEquals(2, level.m_45976_(ItemEntity.class, new AABB(pile).m_82400_(1)).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
        assertFalse(level.m_8055_(pile).m_60713_(GOTBlocks.TREASURE_PILE.get()));
    }

    @Test
    void trapsAndHazardsHurtThePlayerInTheirWay() {
        BlockPos trap = world.place(GOTDecorativeFunctionalBlocks.SARBACANE_TRAP.get(), new BlockPos(0, 63, -3));
        // The player stands 3.5 blocks north of the trap, facing it.
        world.player.m_6034_(0.5, 64, -6.5);
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        world.use(trap);
        // Triggering the trap costs the player 4 health (20 to 16) and gives them the effect.
        assertEquals(16.0F, world.player.m_21223_());
        assertTrue(world.player.m_21023_(MobEffects.f_19614_));

        // The effect is removed first, so the check below proves the waste applied it again.
        world.player.m_21195_(MobEffects.f_19614_);
        world.place(GOTBlocks.WASTE.get(), new BlockPos(20, 63, 20));
        world.player.m_6034_(20.5, 64, 20.5);
        // Standing on waste for 20 ticks is enough to give the effect.
        world.tick(20);
        assertTrue(world.player.m_21023_(MobEffects.f_19614_));

        level.m_46597_(new BlockPos(30, 63, 30), Blocks.f_50069_.m_49966_());
        level.m_46597_(new BlockPos(30, 64, 30), GOTDecorativeFunctionalBlocks.WILD_FIRE.get().m_49966_());
        world.player.m_6034_(30.5, 64, 30.5);
        // Standing in wildfire sets the player on fire within a single tick.
        world.tick(1);
        assertTrue(world.player.m_6060_());
    }
}
