/*
 * Builds the item layout for a sectioned creative tab and holds the per-section styling that its
 * heading renderer reads. buildContents lets the base tab generate its stacks, then rebuilds the
 * display list section by section in enum order. Each section gets heading slots first: a full
 * empty row, or five empty slots for a sidebar section. Its own items follow, then padding to the
 * end of the row, and the section's starting row is recorded. getDisplayItems and sectionRow serve
 * the stored list and row map, which stay empty until buildContents has run.
 */
package com.nordalix.morepropulsion.content.creative;

import com.nordalix.morepropulsion.MorePropulsion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A CreativeModeTab that supports multiple sections. Each section starts on a
 * new row and the trailing row of a section is padded with empty slots.
 */
public final class MorePropulsionCreativeTab extends CreativeModeTab {
    /**
     * Slots per grid row. Because every section is padded to a multiple of this, a section's row
     * is its starting slot index divided by nine.
     */
    public static final int COLUMNS = 9;
    /**
     * Slots covered by a sidebar heading; the renderer's 72-pixel sidebar banner equals these four
     * 18-pixel slots.
     */
    public static final int SIDEBAR_COLUMNS = 4;
    /**
     * With four heading slots plus this separator, sidebar items begin at column index 5, so four
     * items fill the rest of the row.
     */
    public static final int SIDEBAR_SEPARATOR_COLUMNS = 1;

    /**
     * Replaced wholesale by an immutable copy once a build finishes. Volatile, so a reader on
     * another thread sees the new reference only after the list is complete.
     */
    private volatile List<ItemStack> structuredDisplayItems = List.of();
    /**
     * Starting grid row of each section. Before the first build this map is empty and sectionRow
     * answers -1 for every section.
     */
    private volatile Map<Section, Integer> sectionRows = Map.of();

    public MorePropulsionCreativeTab(Builder builder) {
        super(builder);
    }

    @Override
    public void buildContents(ItemDisplayParameters parameters) {
        // The base class produces the stacks this method rearranges. They are read through
        // super.getDisplayItems because the override below returns the rearranged list.
        super.buildContents(parameters);

        // Keyed by item identity. If the base tab yields two stacks of one item, the later one
        // wins here and the earlier one is left for the leftover pass.
        final Map<Item, ItemStack> generatedStacks = new IdentityHashMap<>();
        for (final ItemStack stack : super.getDisplayItems()) {
            generatedStacks.put(stack.getItem(), stack);
        }

        final List<ItemStack> layout = new ArrayList<>();
        final Map<Section, Integer> rows = new EnumMap<>(Section.class);
        // Tracks exact stack instances, so only stacks actually placed in a section are skipped
        // when leftovers are appended.
        final Set<ItemStack> assignedStacks = Collections.newSetFromMap(new IdentityHashMap<>());

        for (final Section section : Section.values()) {
            // Exact division, because the previous section ended with padCurrentRow. The results
            // are: TURBOFAN_ENGINES row 0, ENGINE_ASSEMBLY row 1, turbofan parts rows 2 to 5,
            // TURBOJET_ENGINES row 6, turbojet parts rows 7 to 9, and FUEL_PROCESSING row 10 with
            // its items on row 11.
            rows.put(section, layout.size() / COLUMNS);
            // Sidebar sections share their first row between heading and items. Other sections
            // reserve a whole row for the heading.
            if (section.isSidebar()) {
                addEmptySlots(layout, SIDEBAR_COLUMNS + SIDEBAR_SEPARATOR_COLUMNS);
            } else {
                addEmptyRow(layout);
            }

            for (final Item item : itemsFor(section)) {
                final ItemStack stack = generatedStacks.get(item);
                // An item the base tab did not generate is skipped, but the section still keeps
                // its heading row.
                if (stack != null) {
                    layout.add(stack);
                    assignedStacks.add(stack);
                }
            }

            // Example: ENGINE_ASSEMBLY starts at 9 slots and adds 5 empty slots plus 1 item for
            // 15. Three more empty slots bring it to 18, so the next section begins on row 2.
            padCurrentRow(layout);
        }

        // Items not placed in any section are appended at the end so they stay reachable.
        for (final ItemStack stack : super.getDisplayItems()) {
            // Set.add returns false for stacks already placed, so this line both filters and
            // marks. Unplaced stacks keep the base tab's order.
            if (assignedStacks.add(stack)) {
                layout.add(stack);
            }
        }
        padCurrentRow(layout);

        structuredDisplayItems = List.copyOf(layout);
        sectionRows = Map.copyOf(rows);
    }

    @Override
    public Collection<ItemStack> getDisplayItems() {
        // Returns the sectioned list with its empty heading and padding slots, not the base tab's
        // flat list.
        return structuredDisplayItems;
    }

    /**
     * Row where the section's heading starts, or -1 before any build. The renderer subtracts the
     * scroll row from this value.
     */
    public int sectionRow(Section section) {
        return sectionRows.getOrDefault(section, -1);
    }

    private static void addEmptyRow(List<ItemStack> layout) {
        addEmptySlots(layout, COLUMNS);
    }

    private static void addEmptySlots(List<ItemStack> layout, int count) {
        for (int column = 0; column < count; column++) {
            layout.add(ItemStack.EMPTY);
        }
    }

    private static void padCurrentRow(List<ItemStack> layout) {
        while (layout.size() % COLUMNS != 0) {
            layout.add(ItemStack.EMPTY);
        }
    }

    /**
     * Gives each section's items in display order, calling get() on every request. The two engine
     * heading sections list nothing, so each contributes only its heading row.
     */
    private static List<Item> itemsFor(Section section) {
        return switch (section) {
            case ENGINE_ASSEMBLY -> List.of(MorePropulsion.ENGINE_MOUNT_ITEM.get());
            case TURBOFAN_COMPRESSORS -> List.of(MorePropulsion.SMALL_COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.LARGE_COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.MONSTROUS_COMPRESSOR_ITEM.get());
            case TURBOFAN_COMBUSTION -> List.of(MorePropulsion.SMALL_COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.LARGE_COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.MONSTROUS_COMBUSTION_CHAMBER_ITEM.get());
            case TURBOFAN_TURBINES -> List.of(MorePropulsion.SMALL_TURBINE_ITEM.get(),
                                              MorePropulsion.TURBINE_ITEM.get(),
                                              MorePropulsion.LARGE_TURBINE_ITEM.get(),
                                              MorePropulsion.MONSTROUS_TURBINE_ITEM.get());
            case TURBOFAN_NOZZLES -> List.of(MorePropulsion.SMALL_ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.LARGE_ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.MONSTROUS_ENGINE_NOZZLE_ITEM.get());
            case TURBOJET_COMPRESSORS -> List.of(MorePropulsion.SMALL_TURBOJET_COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.TURBOJET_COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.LARGE_TURBOJET_COMPRESSOR_ITEM.get(),
                                                  MorePropulsion.MONSTROUS_TURBOJET_COMPRESSOR_ITEM.get());
            case TURBOJET_COMBUSTION -> List.of(MorePropulsion.SMALL_TURBOJET_COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.TURBOJET_COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.LARGE_TURBOJET_COMBUSTION_CHAMBER_ITEM.get(),
                                                 MorePropulsion.MONSTROUS_TURBOJET_COMBUSTION_CHAMBER_ITEM.get());
            case TURBOJET_NOZZLES -> List.of(MorePropulsion.SMALL_TURBOJET_ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.TURBOJET_ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.LARGE_TURBOJET_ENGINE_NOZZLE_ITEM.get(),
                                              MorePropulsion.MONSTROUS_TURBOJET_ENGINE_NOZZLE_ITEM.get());
            case FUEL_PROCESSING -> List.of(MorePropulsion.CENTRIFUGE_ITEM.get(),
                                            MorePropulsion.KEROSENE_BUCKET.get());
            case TURBOFAN_ENGINES, TURBOJET_ENGINES -> List.of();
        };
    }

    /**
     * Each section starts on a new row.
     */
    public enum Section {
        /**
         * Constant order sets both layout order and drawing order, since buildContents and the
         * renderer each iterate values(). The arguments are the title key, the sprite name, the
         * sidebar flag, the aircraft icon, and three ARGB colours. Those colours are the
         * translucent backing behind the title, the title colour, and the colour drawn beneath it.
         */
        TURBOFAN_ENGINES("morepropulsion.creative_section.turbofans", "compressor_banner", false, AircraftIcon.PASSENGER, 0xaa1c2528, 0xffffffff, 0xffc7d8dd),
        ENGINE_ASSEMBLY("morepropulsion.creative_section.assembly", "compressor_banner", true, AircraftIcon.NONE, 0xaa1c2528, 0xffffffff, 0xffc7d8dd),

        TURBOFAN_COMPRESSORS("morepropulsion.simulated_section.compressors", "compressor_banner", true, AircraftIcon.NONE, 0xaa182731, 0xffffffff, 0xffb8ced8),
        TURBOFAN_COMBUSTION("morepropulsion.creative_section.combustion", "combustion_chamber_banner", true, AircraftIcon.NONE, 0xaa2c2722, 0xffffffff, 0xffe7ddd0),
        TURBOFAN_TURBINES("morepropulsion.simulated_section.turbines", "turbine_banner", true, AircraftIcon.NONE, 0xaa201f26, 0xffffffff, 0xffd1d1d8),
        TURBOFAN_NOZZLES("morepropulsion.creative_section.nozzles", "turbine_banner", true, AircraftIcon.NONE, 0xaa24272a, 0xffffffff, 0xffd4d8dc),

        TURBOJET_ENGINES("morepropulsion.creative_section.turbojets", "turbine_banner", false, AircraftIcon.FIGHTER, 0xaa252128, 0xffffffff, 0xffd8cdd2),

        TURBOJET_COMPRESSORS("morepropulsion.simulated_section.compressors", "compressor_banner", true, AircraftIcon.NONE, 0xaa1b252c, 0xffffffff, 0xffbdd0d8),
        TURBOJET_COMBUSTION("morepropulsion.creative_section.combustion", "combustion_chamber_banner", true, AircraftIcon.NONE, 0xaa2d2520, 0xffffffff, 0xffe3d5c8),
        TURBOJET_NOZZLES("morepropulsion.creative_section.nozzles", "turbine_banner", true, AircraftIcon.NONE, 0xaa20262a, 0xffffffff, 0xffcfd7db),
        FUEL_PROCESSING("morepropulsion.simulated_section.fuel_processing", "combustion_chamber_banner", false, AircraftIcon.NONE, 0xaa202827, 0xffffffff, 0xffcbd4cf);

        private final String translationKey;
        private final ResourceLocation sprite;
        private final boolean sidebar;
        private final AircraftIcon aircraftIcon;
        private final int backgroundColor;
        private final int primaryColor;
        private final int secondaryColor;

        Section(String translationKey, String sprite, boolean sidebar, AircraftIcon aircraftIcon, int backgroundColor, int primaryColor, int secondaryColor) {
            this.translationKey = translationKey;
            // Sections that pass the same name get equal ResourceLocations, which lets the
            // renderer merge their animation state.
            this.sprite = ResourceLocation.fromNamespaceAndPath("morepropulsion", sprite);
            this.sidebar = sidebar;
            this.aircraftIcon = aircraftIcon;
            this.backgroundColor = backgroundColor;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
        }

        public String translationKey() {
            return translationKey;
        }

        public ResourceLocation sprite() {
            return sprite;
        }

        public boolean isSidebar() {
            return sidebar;
        }

        public AircraftIcon aircraftIcon() {
            return aircraftIcon;
        }

        public int backgroundColor() {
            return backgroundColor;
        }

        public int primaryColor() {
            return primaryColor;
        }

        public int secondaryColor() {
            return secondaryColor;
        }
    }

    /**
     * Chooses the pixel-art aircraft drawn at the right end of a banner. NONE draws nothing and
     * reserves no title space.
     */
    public enum AircraftIcon {
        NONE,
        PASSENGER,
        FIGHTER
    }
}
