/*
 * Runs the mod without a real game, as a client with a server level linked to a client level. It
 * places a four-part turbofan line along +X with an engine mount on top of the compressor, then
 * clicks the mount with an empty hand and prints the reply. A centrifuge set to speed 64 gets four
 * coal by a click. Then 60 ticks run, and each one pipes 1000 mB of kerosene into the mount's top
 * face; every 20 ticks the engine status, thrust, fuel rate and the centrifuge's output are
 * printed.
 */
package com.nordalix.morepropulsion.example;

import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.engine.EngineMountBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlockEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Does the host's part: loads the mod as a client, builds an engine and a centrifuge, plays the
 * player's clicks, pipes in fuel, ticks and prints what the mod reports.
 */
public final class ExampleRun {
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        // The server level is linked to the client level so that both sides' behaviour runs.
        level.connect(new ClientLevel());
        Player player = new Player(level);

        // A standard turbofan line along +X with the mount on top of the compressor.
        BlockPos compressor = new BlockPos(0, 64, 0);
        place(level, compressor, MorePropulsion.COMPRESSOR.get(), Direction.EAST);
        place(level, compressor.east(1), MorePropulsion.COMBUSTION_CHAMBER.get(), Direction.EAST);
        place(level, compressor.east(2), MorePropulsion.TURBINE.get(), Direction.EAST);
        place(level, compressor.east(3), MorePropulsion.ENGINE_NOZZLE.get(), Direction.EAST);
        BlockPos mount = compressor.above();
        // Facing DOWN points the mount's socket at the compressor below it.
        place(level, mount, MorePropulsion.ENGINE_MOUNT.get(), Direction.DOWN);

        // An empty hand lets the click fall through to the mount's no-item use, which assembles
        // the engine on the server.
        rightClick(player, level, mount, ItemStack.EMPTY);
        System.out.println("Mount says: " + player.getLastMessage().getString());

        BlockPos centrifuge = new BlockPos(5, 64, 5);
        level.setBlockAndUpdate(centrifuge, MorePropulsion.CENTRIFUGE.get().defaultBlockState());
        CentrifugeBlockEntity centrifugeEntity = (CentrifugeBlockEntity) level.getBlockEntity(centrifuge);
        // The speed is set directly because no shaft drives the centrifuge from below.
        centrifugeEntity.setSpeed(64);
        // Coal counts as feedstock, so the centrifuge takes what its input slot accepts from the
        // four.
        rightClick(player, level, centrifuge, new ItemStack(Items.COAL, 4));

        EngineMountBlockEntity engine = (EngineMountBlockEntity) level.getBlockEntity(mount);
        for (int tick = 1; tick <= 60; tick++) {
            // The fluid handler is fetched on the mount's top face at the start of every tick.
            IFluidHandler fuelInlet = level.getCapability(Capabilities.FluidHandler.BLOCK, mount, Direction.UP);
            // EXECUTE really inserts the fluid; fill returns how much of the 1000 mB the handler
            // took.
            fuelInlet.fill(new FluidStack(MorePropulsion.KEROSENE.get(), 1000), IFluidHandler.FluidAction.EXECUTE);
            level.tick();
            // With 60 ticks this prints at ticks 20, 40 and 60, once per second at 20 ticks a
            // second.
            if (tick % 20 == 0) {
                System.out.printf("tick %d: %s, thrust %.1f, fuel %.1f mB/s, kerosene %d mB%n", tick,
                        net.minecraft.network.chat.Component.translatable(engine.getStatus()).getString(),
                        engine.getThrust(), engine.getFuelPerSecond(), centrifugeEntity.getOutputAmount());
            }
        }
    }

    private static void place(ServerLevel level, BlockPos pos, Block block, Direction facing) {
        // Every block placed this way must have DirectionalBlock.FACING, or setValue throws.
        level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(DirectionalBlock.FACING, facing));
    }

    private static void rightClick(Player player, ServerLevel level, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit is on the block's top face at its centre, not from inside the block.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ServerPlayerGameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
    }
}
