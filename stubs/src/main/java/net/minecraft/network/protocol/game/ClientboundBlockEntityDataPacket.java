// Stand-in for Minecraft's ClientboundBlockEntityDataPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // Falls back to the built-in registries when the block entity has no level, while
        // Minecraft's create always reads the level's registries.
        HolderLookup.Provider registries = blockEntity.getLevel() != null
                ? blockEntity.getLevel().registryAccess()
                : RegistryAccess.BUILTIN;
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag(registries));
    }

    public CompoundTag getTag() {
        return tag;
    }
}
