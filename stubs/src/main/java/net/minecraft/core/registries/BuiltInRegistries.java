// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    private static boolean bootstrapped;

    public static final Registry<Block> BLOCK = addRegistry(new Registry<>(Registries.BLOCK));
    public static final Registry<Item> ITEM = addRegistry(new Registry<>(Registries.ITEM));
    public static final Registry<Fluid> FLUID = addRegistry(new Registry<>(Registries.FLUID));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = addRegistry(new Registry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = addRegistry(new Registry<>(Registries.PARTICLE_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = addRegistry(new Registry<>(Registries.SOUND_EVENT));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = addRegistry(new Registry<>(Registries.CREATIVE_MODE_TAB));

    public static <T> Registry<T> addRegistry(Registry<T> registry) {
        ResourceLocation id = registry.key().location();
        if (REGISTRIES.containsKey(id)) {
            throw new IllegalStateException("Duplicate registry " + id);
        }
        REGISTRIES.put(id, registry);
        return registry;
    }

    @Nullable
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> registryKey) {
        return REGISTRIES.get(registryKey.location());
    }

    /**
     * Only Blocks, Fluids, Items and SoundEvents are loaded, so particle types, block entity types
     * and tabs appear only once their own classes load, whereas Minecraft's bootstrap fills every
     * built-in registry.
     */
    public static void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        for (Class<?> type : List.of(Blocks.class, Fluids.class, Items.class, SoundEvents.class)) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
