/*
 * Checks the sectioned layout of the mod's creative tab and the banner overlay drawn over it on
 * the creative screen. The display list is read as a flat run of slots in rows of nine, to find
 * where each section starts and which item sits in which slot. A second tab built with the same
 * factory shows where items outside any section go. The screen is rendered at scroll zero, at the
 * end of the scroll and on another tab, and each time the banners and text drawn are counted.
 */
package com.nordalix.morepropulsion.content.creative;

import static com.nordalix.morepropulsion.MorePropulsion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nordalix.morepropulsion.TestWorld;
import com.nordalix.morepropulsion.content.creative.MorePropulsionCreativeTab.Section;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class MorePropulsionCreativeTabTest {
    private static final CreativeModeTab.ItemDisplayParameters PARAMETERS = new CreativeModeTab.ItemDisplayParameters(false, null);

    private final TestWorld world = new TestWorld();

    /**
     * buildContents must run before getDisplayItems is read; this is the registered tab, so each
     * call rebuilds the same instance.
     */
    private static MorePropulsionCreativeTab builtTab() {
        MorePropulsionCreativeTab tab = (MorePropulsionCreativeTab) MORE_PROPULSION_TAB.get();
        tab.buildContents(PARAMETERS);
        return tab;
    }

    @Test
    void theTabLaysOutEachSectionFromANewRow() {
        MorePropulsionCreativeTab tab = builtTab();
        List<ItemStack> slots = List.copyOf(tab.getDisplayItems());

        // Twelve rows of nine slots make 108, and each of the eleven sections maps to its own row
        // index, 0 to 10.
        assertEquals(12 * 9, slots.size());
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
                List.of(Section.values()).stream().map(tab::sectionRow).toList());
        // The first fourteen slots stay empty, so the mount lands at slot 14, row 1 column 5. The
        // small compressor is in the same column one row lower, at slot 23.
        assertTrue(slots.subList(0, 14).stream().allMatch(ItemStack::isEmpty));
        assertTrue(slots.get(14).is(ENGINE_MOUNT_ITEM.get()));
        assertTrue(slots.get(18 + 5).is(SMALL_COMPRESSOR_ITEM.get()));
        // Slot 99 is row 11 column 0, and the bucket follows right after it at slot 100.
        assertTrue(slots.get(99).is(CENTRIFUGE_ITEM.get()));
        assertTrue(slots.get(100).is(KEROSENE_BUCKET.get()));
        // Only 31 stacks are filled; the other 77 of the 108 slots are empty padding.
        assertEquals(31, slots.stream().filter(stack -> !stack.isEmpty()).count());
    }

    @Test
    void itemsInNoSectionFollowAtTheEnd() {
        // This tab lists stone, which belongs to no section, ahead of the centrifuge, which does.
        MorePropulsionCreativeTab tab = (MorePropulsionCreativeTab) CreativeModeTab.builder()
                .title(Component.literal("extra"))
                .withTabFactory(MorePropulsionCreativeTab::new)
                .displayItems((parameters, output) -> {
                    output.accept(Items.STONE);
                    output.accept(CENTRIFUGE_ITEM.get());
                })
                .build();
        tab.buildContents(PARAMETERS);
        List<ItemStack> slots = List.copyOf(tab.getDisplayItems());

        // A thirteenth row is added: the centrifuge keeps its sectioned slot 99, and stone starts
        // row 12 at slot 108, after every section.
        assertEquals(13 * 9, slots.size());
        assertTrue(slots.get(99).is(CENTRIFUGE_ITEM.get()));
        assertTrue(slots.get(108).is(Items.STONE));
    }

    @Test
    void theScreenOverlayDrawsBannersForTheVisibleSections() {
        MorePropulsionCreativeTab tab = builtTab();
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen();
        CreativeModeInventoryScreen.selectTab(tab);
        GuiGraphics top = new GuiGraphics();
        screen.render(top, 0, 0);

        // At scroll zero five banners are drawn 18 pixels apart starting at y 17. The first is 162
        // wide, nine slots of 18, and the rest are 72 wide, four slots.
        assertEquals(5, top.blits.size());
        assertEquals(List.of(17, 35, 53, 71, 89), top.blits.stream().map(GuiGraphics.Blit::y).toList());
        assertEquals(List.of(162, 72, 72, 72, 72), top.blits.stream().map(GuiGraphics.Blit::width).toList());
        assertTrue(top.strings.stream().anyMatch(drawn -> drawn.text().equals("Turbofan Engines")));
        assertTrue(top.fills.size() > 100, "the passenger aircraft is drawn pixel by pixel");

        // Scrolled to the end, only four banners are drawn, and the last section's title appears.
        screen.setScrollOffs(1.0f);
        GuiGraphics bottom = new GuiGraphics();
        screen.render(bottom, 0, 0);
        assertEquals(4, bottom.blits.size());
        assertTrue(bottom.strings.stream().anyMatch(drawn -> drawn.text().equals("Fuel Processing")));

        // With another tab selected the overlay draws nothing, so it depends on this tab being
        // selected.
        CreativeModeInventoryScreen.selectTab(CreativeModeTab.builder().title(Component.literal("other")).build());
        GuiGraphics other = new GuiGraphics();
        screen.render(other, 0, 0);
        assertTrue(other.blits.isEmpty() && other.strings.isEmpty());
    }
}
