// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private boolean creative;
    @Nullable
    private Component lastMessage;

    public Player(Level level) {
        super(level);
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /**
     * Only keeps the message for getLastMessage, while Minecraft shows it to or sends it to the
     * player.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        lastMessage = message;
    }

    @Nullable
    public Component getLastMessage() {
        return lastMessage;
    }
}
