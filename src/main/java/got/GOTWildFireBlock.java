/*
 * A fire-like block that stays only where a neighbouring block offers a sturdy face toward it,
 * sets fire to entities inside its space and gives off green dust particles. It has neither an
 * outline nor a collision shape, so entities move into it, and the entity-inside callback can
 * reach them.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class GOTWildFireBlock extends Block {

    private static final DustParticleOptions GREEN_FLAME =
            new DustParticleOptions(new Vector3f(0.25F, 1.0F, 0.15F), 1.0F); // r,g,b,size

    public GOTWildFireBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    // 需要有支撐方塊
    @Override
    public boolean m_7898_(BlockState state, LevelReader world, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Support means the neighbour's face that points back at this block is sturdy; for the
        // block below, that is its UP face.
        if (world.m_8055_(below).m_60783_((world), below, Direction.UP)) return true; // 下方地面支撐
        for (var d : Direction.values()) {
            BlockPos target = pos.m_121945_(d);
            // Example: for d = NORTH the block to the north is tested on its SOUTH face, the
            // opposite of d.
            if (world.m_8055_(target).m_60783_((world), target, d.m_122424_())) return true; // 任何方向存在支撐
        }
        return false;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs for an entity that is inside this block's space.
        entity.m_20254_(10); // 點燃實體 10 秒
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rng) {
        // 每次兩顆綠色塵埃粒子
        for (int i = 0; i < 2; i++) {
            // Each particle starts at a random point within this block's unit cube, because each
            // coordinate adds a value in [0, 1), and moves straight up at speed 0.02.
            level.m_7106_(GREEN_FLAME,
                    pos.m_123341_() + rng.m_188500_(),
                    pos.m_123342_() + rng.m_188500_(),
                    pos.m_123343_() + rng.m_188500_(),
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Empty outline shape, so the block cannot be targeted by its box.
        return Shapes.m_83040_();
    }
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Empty collision shape, so entities walk into the fire rather than stand on it.
        return Shapes.m_83040_();
    }
}
