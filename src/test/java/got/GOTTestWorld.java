package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

/** Starts the server as the console does, on a client (as single player), and acts for the player at the keyboard. */
final class GOTTestWorld {
    final MinecraftServer server = Main.startServer(Dist.CLIENT);
    final ServerPlayer player = server.login("Alice");

    /**
     * Runs the server loop once per tick, with no delay between ticks.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    void hold(ItemLike item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    /** Right-clicks the top face of the block at pos with what the player holds. */
    InteractionResult use(BlockPos pos) {
        // Aims at the centre of the top face, as a click from above does.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        return player.f_8941_.m_7179_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND, hit);
    }

    /** Right-clicks the air with what the player holds. */
    InteractionResult useItem() {
        return player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    /** Places the item's block on the floor block at pos (stone where there is none), as a player does, and returns where it went. */
    BlockPos place(ItemLike item, BlockPos floor) {
        // A click needs a block to hit, so air becomes stone first.
        if (player.m_9236_().m_8055_(floor).m_60795_()) {
            player.m_9236_().m_46597_(floor, Blocks.f_50069_.m_49966_());
        }
        hold(item, 1);
        use(floor);
        // The placed block is the one above the floor.
        return floor.m_7494_();
    }
}
