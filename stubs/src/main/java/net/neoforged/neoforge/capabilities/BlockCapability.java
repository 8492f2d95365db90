// Stand-in for NeoForge's BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> providers = new HashMap<>();

    private BlockCapability() {
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        // Ignores name and type, so each call makes a new capability; NeoForge gives one instance
        // per name.
        return new BlockCapability<>();
    }

    void addBlockEntityProvider(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) {
        providers.computeIfAbsent(type, key -> new ArrayList<>()).add(provider);
    }

    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        // Only block-entity providers are asked and state is ignored; NeoForge also has block
        // providers.
        BlockEntity found = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        if (found == null) {
            return null;
        }
        for (ICapabilityProvider<BlockEntity, C, T> provider : providers.getOrDefault(found.getType(), List.of())) {
            T result = provider.getCapability(found, context);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
