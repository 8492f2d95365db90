// Stand-in for Minecraft's BucketItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.SoundActions;

public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getFluid() {
        return content;
    }

    /**
     * Minecraft's bucket acts through use with its own ray trace and picks up fluid when empty.
     * This stub places only through useOn and passes when empty.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (content == Fluids.EMPTY) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockPos target = context.getClickedPos();
        if (!level.getBlockState(target).canBeReplaced()) {
            target = target.relative(context.getClickedFace());
            if (!level.getBlockState(target).canBeReplaced()) {
                return InteractionResult.FAIL;
            }
        }
        Player player = context.getPlayer();
        if (!level.isClientSide) {
            level.setBlock(target, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            SoundEvent sound = content.getFluidType().getSound(SoundActions.BUCKET_EMPTY);
            level.playSound(player, target, sound != null ? sound : SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        if (player != null && !player.isCreative()) {
            player.setItemInHand(context.getHand(), new ItemStack(Items.BUCKET));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
