/*
 * Holds a nozzle's optional casing material and keeps it saved and shown on clients. Setting it
 * marks the entity as changed and sends a block update. The update packet carries the update tag,
 * which holds only the custom data, so the casing goes out through CopycatCasingMaterial's write
 * and read.
 */
package com.nordalix.morepropulsion.content.engine;

import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The nozzle never turns, so a plain block entity is enough; it only keeps the casing material.
 */
public class EngineNozzleBlockEntity extends BlockEntity {
    /**
     * Null means the nozzle has no casing.
     */
    @Nullable
    private BlockState casingMaterial;

    public EngineNozzleBlockEntity(BlockPos pos, BlockState state) {
        super(MorePropulsion.ENGINE_NOZZLE_BLOCK_ENTITY.get(), pos, state);
    }

    @Nullable
    public BlockState getCasingMaterial() {
        return this.casingMaterial;
    }

    /**
     * Passing null removes the casing, and that change is saved and sent out the same way.
     */
    public void setCasingMaterial(@Nullable BlockState material) {
        this.casingMaterial = material;
        this.setChanged();
        // The block update carries the new material to clients so the casing is redrawn.
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The material is written under the casing helper's own key next to the base data.
        CopycatCasingMaterial.write(tag, this.casingMaterial);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing entry reads back as null, which clears any earlier casing.
        this.casingMaterial = CopycatCasingMaterial.read(tag, registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so the client gets the casing through
        // loadAdditional.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only the custom data is saved, without the id and position metadata, so the tag holds
        // what saveAdditional writes.
        return this.saveCustomOnly(registries);
    }
}
