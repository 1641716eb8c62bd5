/*
 * Block entity with no state of its own, bound to the LEGACY_DECOR type, which must be registered
 * before construction.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class GOTLegacyDecorBlockEntity extends BlockEntity {
    public GOTLegacyDecorBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.LEGACY_DECOR.get(), pos, state);
    }
}
