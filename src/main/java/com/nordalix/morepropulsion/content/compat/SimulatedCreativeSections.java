/*
 * Adds More Propulsion's engine mount, compressors, turbines, nozzles, combustion chambers,
 * centrifuge and kerosene bucket to another mod's sectioned creative tab. It does this by reaching
 * into two static collections of SimulatedRegistrate by reflection. register loads that class by
 * name and reads its TAB_ITEMS list and ITEM_TO_SECTION map. For each item it appends a lazy
 * supplier to the list and maps the item's id to a section id. A static flag turns later calls
 * into no-ops once a run completes; a run that throws leaves the flag unset.
 */
package com.nordalix.morepropulsion.content.compat;

import com.nordalix.morepropulsion.MorePropulsion;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class SimulatedCreativeSections {
    /**
     * Section ids that items are grouped under, each in the morepropulsion namespace; COMPRESSORS,
     * for example, is morepropulsion:compressors.
     */
    private static final ResourceLocation ENGINE_ASSEMBLY = section("engine_assembly");
    private static final ResourceLocation COMPRESSORS = section("compressors");
    private static final ResourceLocation TURBINES = section("turbines");
    private static final ResourceLocation ENGINE_NOZZLES = section("engine_nozzles");
    private static final ResourceLocation COMBUSTION_CHAMBERS = section("combustion_chambers");
    private static final ResourceLocation FUEL_PROCESSING = section("fuel_processing");

    /**
     * Becomes true only after every item has been added, and is read and written only inside the
     * synchronized register.
     */
    private static boolean initialized;

    private SimulatedCreativeSections() {
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the initialized check and add
     * every item twice.
     */
    public static synchronized void register() {
        if (initialized) {
            return;
        }

        try {
            Class<?> registrate = Class.forName("dev.simulated_team.simulated.registrate.SimulatedRegistrate");
            @SuppressWarnings("unchecked")
            List<Supplier<Item>> tabItems = (List<Supplier<Item>>) staticField(registrate, "TAB_ITEMS").get(null);
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, ResourceLocation> itemToSection =
                    (Map<ResourceLocation, ResourceLocation>) staticField(registrate, "ITEM_TO_SECTION").get(null);

            // The call order sets the order items are appended to TAB_ITEMS; within each section
            // they run from small to monstrous.
            registerSectionItem(tabItems, itemToSection, ENGINE_ASSEMBLY, "engine_mount", MorePropulsion.ENGINE_MOUNT_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMPRESSORS, "small_compressor", MorePropulsion.SMALL_COMPRESSOR_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMPRESSORS, "compressor", MorePropulsion.COMPRESSOR_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMPRESSORS, "large_compressor", MorePropulsion.LARGE_COMPRESSOR_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMPRESSORS, "monstrous_compressor", MorePropulsion.MONSTROUS_COMPRESSOR_ITEM::get);

            registerSectionItem(tabItems, itemToSection, TURBINES, "small_turbine", MorePropulsion.SMALL_TURBINE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, TURBINES, "turbine", MorePropulsion.TURBINE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, TURBINES, "large_turbine", MorePropulsion.LARGE_TURBINE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, TURBINES, "monstrous_turbine", MorePropulsion.MONSTROUS_TURBINE_ITEM::get);

            registerSectionItem(tabItems, itemToSection, ENGINE_NOZZLES, "small_engine_nozzle", MorePropulsion.SMALL_ENGINE_NOZZLE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, ENGINE_NOZZLES, "engine_nozzle", MorePropulsion.ENGINE_NOZZLE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, ENGINE_NOZZLES, "large_engine_nozzle", MorePropulsion.LARGE_ENGINE_NOZZLE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, ENGINE_NOZZLES, "monstrous_engine_nozzle", MorePropulsion.MONSTROUS_ENGINE_NOZZLE_ITEM::get);

            registerSectionItem(tabItems, itemToSection, COMBUSTION_CHAMBERS, "small_combustion_chamber", MorePropulsion.SMALL_COMBUSTION_CHAMBER_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMBUSTION_CHAMBERS, "combustion_chamber", MorePropulsion.COMBUSTION_CHAMBER_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMBUSTION_CHAMBERS, "large_combustion_chamber", MorePropulsion.LARGE_COMBUSTION_CHAMBER_ITEM::get);
            registerSectionItem(tabItems, itemToSection, COMBUSTION_CHAMBERS, "monstrous_combustion_chamber", MorePropulsion.MONSTROUS_COMBUSTION_CHAMBER_ITEM::get);

            registerSectionItem(tabItems, itemToSection, FUEL_PROCESSING, "centrifuge", MorePropulsion.CENTRIFUGE_ITEM::get);
            registerSectionItem(tabItems, itemToSection, FUEL_PROCESSING, "kerosene_bucket", MorePropulsion.KEROSENE_BUCKET::get);

            // Reached only if every registration above returned without throwing.
            initialized = true;
        } catch (ClassNotFoundException ignored) {
            MorePropulsion.LOGGER.debug("Simulated creative sections are not available; using the vanilla More Propulsion creative tab layout.");
        } catch (ReflectiveOperationException | ClassCastException | LinkageError exception) {
            MorePropulsion.LOGGER.warn("Could not register Simulated creative sections for More Propulsion.", exception);
        }
    }

    // Prefers a public field, falling back to a declared non-public one made accessible.
    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field;
        try {
            // getField finds public fields, including inherited ones; getDeclaredField searches
            // only this class but accepts any access level.
            field = owner.getField(name);
        } catch (NoSuchFieldException ignored) {
            field = owner.getDeclaredField(name);
            field.setAccessible(true);
        }
        return field;
    }

    private static void registerSectionItem(List<Supplier<Item>> tabItems, Map<ResourceLocation, ResourceLocation> itemToSection, ResourceLocation section, String itemId, Supplier<? extends Item> item) {
        // A new lambda adapts Supplier<? extends Item> to Supplier<Item> and defers the item
        // lookup until the supplier is called.
        tabItems.add(() -> item.get());
        // put replaces any earlier entry for the same id, so an id that repeats keeps the last
        // section given.
        itemToSection.put(item(itemId), section);
    }

    private static ResourceLocation section(String id) {
        return ResourceLocation.fromNamespaceAndPath("morepropulsion", id);
    }

    /**
     * Uses the same namespace as section; item("compressor") gives morepropulsion:compressor.
     */
    private static ResourceLocation item(String id) {
        return ResourceLocation.fromNamespaceAndPath("morepropulsion", id);
    }
}
