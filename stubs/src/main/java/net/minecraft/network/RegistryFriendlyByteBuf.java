// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Ignores the registry access here, while Minecraft's class keeps it for registryAccess().
     */
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
    }
}
