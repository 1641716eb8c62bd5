// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of the level that the player at the keyboard is in.
// Client and server share one process, so it reads the blocks, block entities, entities and time of the player's
// server level; the client changes nothing there (the server's own pass does).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Player player;

    public ClientLevel(Player player) {
        super(true, 0L);
        this.player = player;
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return player.m_9236_().m_46472_();
    }

    @Override
    public long m_46467_() {
        return player.m_9236_().m_46467_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return player.m_9236_().m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return player.m_9236_().m_7702_(pos);
    }

    @Override
    public List<Entity> getAllEntities() {
        return player.m_9236_().getAllEntities();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }
}
