/*
 * Answers a right-click by building a battle data packet from the server player and sending it to
 * that player alone; the block keeps no state of its own.
 */
package got;

import got.network.GOTNetwork;
import got.network.S2CCommandTableBattleDataPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

/** Used, it sends the player the pact's war, army and training data, which opens the command table screen. */
public class GOTCommandTableBlock extends Block {
    public GOTCommandTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // PacketDistributor.PLAYER targets only sp, so other players near the table receive
            // nothing; on the client side no packet is sent and the method just returns.
            GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), S2CCommandTableBattleDataPacket.fromServer(sp, true));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
