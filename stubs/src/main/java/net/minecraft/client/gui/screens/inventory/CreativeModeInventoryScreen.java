// Stand-in for Minecraft's CreativeModeInventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private static CreativeModeTab selectedTab;
    private float scrollOffs;

    public CreativeModeInventoryScreen() {
        super(Component.literal(""));
    }

    /**
     * Only stores the tab, while vanilla's version also refills the item grid.
     */
    public static void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
    }

    public void setScrollOffs(float scrollOffs) {
        this.scrollOffs = Math.max(0.0f, Math.min(1.0f, scrollOffs));
    }

    public static class ItemPickerMenu {
    }
}
