// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    public final List<SentParticle> sentParticles = new ArrayList<>();

    @Nullable
    private ClientLevel client;

    public ServerLevel() {
        super(false);
    }

    public void connect(ClientLevel client) {
        this.client = client;
        for (BlockPos pos : List.copyOf(states.keySet())) {
            sendBlockUpdated(pos, getBlockState(pos), getBlockState(pos), 0);
        }
    }

    /**
     * Only records the options and x, ignores the other arguments and returns 1. Minecraft sends
     * the particles to nearby players and returns how many received them.
     */
    public int sendParticles(ParticleOptions options, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticle(options, x));
        return 1;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) {
            return;
        }
        BlockEntity clientBefore = client.getBlockEntity(pos);
        client.setBlock(pos, newState, 0);
        BlockEntity serverBlockEntity = getBlockEntity(pos);
        BlockEntity clientBlockEntity = client.getBlockEntity(pos);
        if (serverBlockEntity == null || clientBlockEntity == null) {
            return;
        }
        if (clientBlockEntity != clientBefore) {
            clientBlockEntity.handleUpdateTag(serverBlockEntity.getUpdateTag(registryAccess()), client.registryAccess());
        }
        Packet<ClientGamePacketListener> packet = serverBlockEntity.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket dataPacket) {
            clientBlockEntity.onDataPacket(dataPacket, client.registryAccess());
        }
    }

    public record SentParticle(ParticleOptions options, double x) {
    }
}
