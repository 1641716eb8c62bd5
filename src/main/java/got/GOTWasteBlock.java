/*
 * A block that passes a fixed movement factor to any entity inside it and, where f_46443_ is
 * false, now and then gives a living entity a mob effect.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GOTWasteBlock extends Block
{
	public GOTWasteBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	}

	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity)
	{
		// The factor is 0.7 on both horizontal axes and 0.35 vertically, and it is applied on
		// every call whatever the level flag.
		entity.m_7601_(state, new Vec3(0.7D, 0.35D, 0.7D));

		if (!level.f_46443_ && entity instanceof LivingEntity living)
		{
			// The effect is applied only when m_46467_ is a multiple of 20. It has amplifier 0 and
			// lasts 40 ticks, which is twice that spacing.
			if (level.m_46467_() % 20L == 0L)
			{
				living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 0));
			}
		}
	}
}
