package com.nordalix.morepropulsion.content.fluids;

import com.nordalix.morepropulsion.MorePropulsion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Flint and steel used on kerosene sets it alight. Registered on the game bus by MorePropulsion.
 */
public final class KeroseneIgnitionHandler {
    /**
     * Smoke particles sent per ignition.
     */
    private static final int SMOKE_PARTICLES = 12;

    private KeroseneIgnitionHandler() {
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        // Any other item leaves the event untouched.
        if (!stack.is(Items.FLINT_AND_STEEL)) {
            return;
        }

        Level level = event.getLevel();
        BlockPos target = findKerosene(level, event.getPos(), event.getFace());
        // Clicks that reach no kerosene are left to the normal flint and steel behaviour.
        if (target == null) {
            return;
        }

        // The world change, particles, sound and durability loss happen on the server only; the
        // client only cancels.
        if (level instanceof ServerLevel serverLevel) {
            Player player = event.getEntity();
            // Fire replaces the kerosene block itself.
            serverLevel.setBlock(target, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
            // The smoke is centred on the block and 0.4 up, spread 0.3 / 0.15 / 0.3 on X / Y / Z,
            // with speed 0.02.
            serverLevel.sendParticles(MorePropulsion.KEROSENE_IGNITION_SMOKE.get(),
                    target.getX() + 0.5, target.getY() + 0.4, target.getZ() + 0.5,
                    SMOKE_PARTICLES, 0.3, 0.15, 0.3, 0.02);
            serverLevel.playSound(null, target, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS,
                    1.0F, serverLevel.random.nextFloat() * 0.4F + 0.8F);
            // Each ignition costs one point of durability.
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(event.getHand()));
        }

        // Canceled on both sides, so neither side goes on to light a fire at the clicked face.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
    }

    /**
     * The clicked block is checked first, then the block on the clicked face, where a click on
     * the ground under a kerosene pool lands.
     */
    @Nullable
    private static BlockPos findKerosene(Level level, BlockPos clicked, @Nullable Direction face) {
        // A kerosene block that was clicked directly wins over the block on the clicked face.
        if (isKerosene(level, clicked)) {
            return clicked;
        }

        // The face may be null, and then only the clicked block is checked.
        if (face != null) {
            BlockPos adjacent = clicked.relative(face);
            if (isKerosene(level, adjacent)) {
                return adjacent;
            }
        }

        return null;
    }

    private static boolean isKerosene(Level level, BlockPos pos) {
        Fluid fluid = level.getFluidState(pos).getType();
        // Both source and flowing kerosene can be lit.
        return fluid == MorePropulsion.KEROSENE.get() || fluid == MorePropulsion.FLOWING_KEROSENE.get();
    }
}
