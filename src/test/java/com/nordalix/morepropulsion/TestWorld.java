/*
 * Builds the fixture these tests share: a server level linked to a client level, the client level
 * installed as Minecraft's current level, and a player on the server level. Helpers place a block
 * with a given FACING, right-click a face with a held stack, and tick both levels together.
 */
package com.nordalix.morepropulsion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * A server level with a connected client copy and a player, on the mod loaded as a client once
 * per JVM.
 */
public final class TestWorld {
    public final ServerLevel level = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final Player player;

    public TestWorld() {
        ModLoader.load(Dist.CLIENT);
        // Tests change the server level and then read block entities through client, so they rely
        // on this link to carry state across.
        level.connect(client);
        Minecraft.getInstance().level = client;
        player = new Player(level);
    }

    public BlockState place(BlockPos pos, Block block, Direction facing) {
        // The block must have the FACING property, because setValue throws for a property the
        // state lacks.
        BlockState state = block.defaultBlockState().setValue(BlockStateProperties.FACING, facing);
        level.setBlockAndUpdate(pos, state);
        return state;
    }

    /** Right clicks the given face of a block with the stack in the main hand. */
    public InteractionResult click(BlockPos pos, Direction face, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit point is the centre of the clicked face, found as the block centre plus half the
        // face normal: UP on (0,64,0) gives (0.5,65.0,0.5).
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5)), face, pos, false);
        return ServerPlayerGameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each round ticks the server before the client, so tick(n) advances both levels by n
            // ticks.
            level.tick();
            client.tick();
        }
    }
}
