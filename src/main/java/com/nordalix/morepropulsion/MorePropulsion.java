/*
 * Declares the mod's blocks, items, fluids, block entity types, particle types, sounds and
 * creative tab as deferred registry entries, and connects them to the game when the loader
 * constructs the mod with its event bus. The static fields hold only holders and suppliers.
 * Nothing is built until each registry is filled, and later entries reach earlier ones through
 * .get() inside their suppliers. The constructor attaches the eight registers and the listeners.
 * Common setup then records kinetic stress values on the main thread, and a capability event
 * exposes fluid and item handlers for two block entity types and the kerosene bucket.
 */
package com.nordalix.morepropulsion;

import com.mojang.logging.LogUtils;
import com.simibubi.create.api.stress.BlockStressValues;
import com.nordalix.morepropulsion.content.creative.MorePropulsionCreativeTab;
import com.nordalix.morepropulsion.content.engine.EngineFamily;
import com.nordalix.morepropulsion.content.engine.EngineMountBlock;
import com.nordalix.morepropulsion.content.engine.EngineMountBlockEntity;
import com.nordalix.morepropulsion.content.engine.EngineNozzleBlock;
import com.nordalix.morepropulsion.content.engine.EngineNozzleBlockEntity;
import com.nordalix.morepropulsion.content.engine.NozzleExhaustParticleOptions;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberBlock;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberBlockEntity;
import com.nordalix.morepropulsion.content.fluids.KeroseneBucketItem;
import com.nordalix.morepropulsion.content.fluids.KeroseneIgnitionHandler;
import com.nordalix.morepropulsion.content.fluids.KeroseneLiquidBlock;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlock;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlock;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;
import com.nordalix.morepropulsion.content.kinetics.TurbineBlock;
import com.nordalix.morepropulsion.content.kinetics.TurbineBlockEntity;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

/**
 * The loader finds this class by the id given here and constructs it, passing the mod event bus
 * into the constructor below.
 */
@Mod(MorePropulsion.MOD_ID)
public final class MorePropulsion {
    /**
     * Namespace of every id registered here and of the two sound locations, so assets and data are
     * looked up under it. The translation keys "itemGroup.morepropulsion" and
     * "fluid_type.morepropulsion.kerosene" repeat it literally, so changing it means changing
     * those strings as well.
     */
    public static final String MOD_ID = "morepropulsion";
    /**
     * Shared logger for the whole mod; this class writes one line with it at common setup.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The typed block and item registers return DeferredBlock and DeferredItem, which
     * registerSimpleBlockItem and the block entity builders below depend on.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * Fluid types live in NeoForge's own registry, separate from the vanilla fluid registry used
     * by FLUIDS; kerosene needs an entry in both.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, MOD_ID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, MOD_ID);
    /**
     * None of these registers does anything on its own; each must be attached to the mod bus in
     * the constructor before its entries exist.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * The density, viscosity and temperature values are stored on the fluid type for NeoForge to
     * read. The two sound actions make filling and emptying a kerosene bucket play the vanilla
     * bucket sounds, and descriptionId is the translation key for the fluid's display name.
     */
    public static final DeferredHolder<FluidType, FluidType> KEROSENE_FLUID_TYPE =
            FLUID_TYPES.register("kerosene", () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid_type.morepropulsion.kerosene")
                    .density(800)
                    .viscosity(400)
                    .temperature(300)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)));

    /**
     * The source and flowing variants each build their own Properties from the same helper, which
     * hands both the same holders, so they treat each other as one fluid.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> KEROSENE =
            FLUIDS.register("kerosene", () -> new BaseFlowingFluid.Source(keroseneFluidProperties()));
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> FLOWING_KEROSENE =
            FLUIDS.register("flowing_kerosene", () -> new BaseFlowingFluid.Flowing(keroseneFluidProperties()));

    /**
     * Copies all of vanilla water's block properties, then overrides four of them: water map
     * colour, no drops when broken, replaceable by placement, and the liquid flag. KEROSENE.get()
     * runs only inside this supplier, so the source fluid must already be registered by the time
     * the block is created.
     */
    public static final DeferredBlock<KeroseneLiquidBlock> KEROSENE_BLOCK =
            BLOCKS.register("kerosene", () -> new KeroseneLiquidBlock(KEROSENE.get(), BlockBehaviour.Properties
                    .ofFullCopy(Blocks.WATER)
                    .mapColor(MapColor.WATER)
                    .noLootTable()
                    .replaceable()
                    .liquid()));

    /**
     * Unlike the compressors, the centrifuge's stress impact is registered in commonSetup as a
     * fixed value rather than read from a size.
     */
    public static final DeferredBlock<CentrifugeBlock> CENTRIFUGE =
            BLOCKS.register("centrifuge", () -> new CentrifugeBlock(centrifugeProperties()));

    /**
     * The only machine block whose properties lack noOcclusion, so it occludes like a full cube;
     * its block entity exposes a fluid handler per side.
     */
    public static final DeferredBlock<EngineMountBlock> ENGINE_MOUNT =
            BLOCKS.register("engine_mount", () -> new EngineMountBlock(engineMountProperties()));

    /**
     * Eight compressors cover four sizes in two forms. The first four pass only a size, and the
     * turbojet four also pass EngineFamily.TURBOJET. Only the size decides the stress impact
     * registered in commonSetup, so a plain compressor and its turbojet counterpart of the same
     * size load a kinetic network equally.
     */
    public static final DeferredBlock<CompressorBlock> SMALL_COMPRESSOR =
            BLOCKS.register("small_compressor", () -> new CompressorBlock(CompressorSize.SMALL, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> COMPRESSOR =
            BLOCKS.register("compressor", () -> new CompressorBlock(CompressorSize.STANDARD, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> LARGE_COMPRESSOR =
            BLOCKS.register("large_compressor", () -> new CompressorBlock(CompressorSize.LARGE, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> MONSTROUS_COMPRESSOR =
            BLOCKS.register("monstrous_compressor", () -> new CompressorBlock(CompressorSize.MONSTROUS, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> SMALL_TURBOJET_COMPRESSOR =
            BLOCKS.register("small_turbojet_compressor", () -> new CompressorBlock(EngineFamily.TURBOJET, CompressorSize.SMALL, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> TURBOJET_COMPRESSOR =
            BLOCKS.register("turbojet_compressor", () -> new CompressorBlock(EngineFamily.TURBOJET, CompressorSize.STANDARD, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> LARGE_TURBOJET_COMPRESSOR =
            BLOCKS.register("large_turbojet_compressor", () -> new CompressorBlock(EngineFamily.TURBOJET, CompressorSize.LARGE, compressorProperties()));
    public static final DeferredBlock<CompressorBlock> MONSTROUS_TURBOJET_COMPRESSOR =
            BLOCKS.register("monstrous_turbojet_compressor", () -> new CompressorBlock(EngineFamily.TURBOJET, CompressorSize.MONSTROUS, compressorProperties()));

    /**
     * Turbines come in four sizes with no turbojet form, and no stress impact is registered for
     * them in commonSetup.
     */
    public static final DeferredBlock<TurbineBlock> SMALL_TURBINE =
            BLOCKS.register("small_turbine", () -> new TurbineBlock(CompressorSize.SMALL, turbineProperties()));
    public static final DeferredBlock<TurbineBlock> TURBINE =
            BLOCKS.register("turbine", () -> new TurbineBlock(CompressorSize.STANDARD, turbineProperties()));
    public static final DeferredBlock<TurbineBlock> LARGE_TURBINE =
            BLOCKS.register("large_turbine", () -> new TurbineBlock(CompressorSize.LARGE, turbineProperties()));
    public static final DeferredBlock<TurbineBlock> MONSTROUS_TURBINE =
            BLOCKS.register("monstrous_turbine", () -> new TurbineBlock(CompressorSize.MONSTROUS, turbineProperties()));

    /**
     * Nozzles follow the compressor layout, four sizes each in plain and turbojet form, and all
     * eight share ENGINE_NOZZLE_BLOCK_ENTITY.
     */
    public static final DeferredBlock<EngineNozzleBlock> SMALL_ENGINE_NOZZLE =
            BLOCKS.register("small_engine_nozzle", () -> new EngineNozzleBlock(CompressorSize.SMALL, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> ENGINE_NOZZLE =
            BLOCKS.register("engine_nozzle", () -> new EngineNozzleBlock(CompressorSize.STANDARD, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> LARGE_ENGINE_NOZZLE =
            BLOCKS.register("large_engine_nozzle", () -> new EngineNozzleBlock(CompressorSize.LARGE, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> MONSTROUS_ENGINE_NOZZLE =
            BLOCKS.register("monstrous_engine_nozzle", () -> new EngineNozzleBlock(CompressorSize.MONSTROUS, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> SMALL_TURBOJET_ENGINE_NOZZLE =
            BLOCKS.register("small_turbojet_engine_nozzle", () -> new EngineNozzleBlock(EngineFamily.TURBOJET, CompressorSize.SMALL, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> TURBOJET_ENGINE_NOZZLE =
            BLOCKS.register("turbojet_engine_nozzle", () -> new EngineNozzleBlock(EngineFamily.TURBOJET, CompressorSize.STANDARD, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> LARGE_TURBOJET_ENGINE_NOZZLE =
            BLOCKS.register("large_turbojet_engine_nozzle", () -> new EngineNozzleBlock(EngineFamily.TURBOJET, CompressorSize.LARGE, engineNozzleProperties()));
    public static final DeferredBlock<EngineNozzleBlock> MONSTROUS_TURBOJET_ENGINE_NOZZLE =
            BLOCKS.register("monstrous_turbojet_engine_nozzle", () -> new EngineNozzleBlock(EngineFamily.TURBOJET, CompressorSize.MONSTROUS, engineNozzleProperties()));

    /**
     * Combustion chambers use the same eight-block layout; their properties give every one of them
     * a constant light level of 6.
     */
    public static final DeferredBlock<CombustionChamberBlock> SMALL_COMBUSTION_CHAMBER =
            BLOCKS.register("small_combustion_chamber", () -> new CombustionChamberBlock(CompressorSize.SMALL, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> COMBUSTION_CHAMBER =
            BLOCKS.register("combustion_chamber", () -> new CombustionChamberBlock(CompressorSize.STANDARD, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> LARGE_COMBUSTION_CHAMBER =
            BLOCKS.register("large_combustion_chamber", () -> new CombustionChamberBlock(CompressorSize.LARGE, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> MONSTROUS_COMBUSTION_CHAMBER =
            BLOCKS.register("monstrous_combustion_chamber", () -> new CombustionChamberBlock(CompressorSize.MONSTROUS, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> SMALL_TURBOJET_COMBUSTION_CHAMBER =
            BLOCKS.register("small_turbojet_combustion_chamber", () -> new CombustionChamberBlock(EngineFamily.TURBOJET, CompressorSize.SMALL, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> TURBOJET_COMBUSTION_CHAMBER =
            BLOCKS.register("turbojet_combustion_chamber", () -> new CombustionChamberBlock(EngineFamily.TURBOJET, CompressorSize.STANDARD, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> LARGE_TURBOJET_COMBUSTION_CHAMBER =
            BLOCKS.register("large_turbojet_combustion_chamber", () -> new CombustionChamberBlock(EngineFamily.TURBOJET, CompressorSize.LARGE, combustionChamberProperties()));
    public static final DeferredBlock<CombustionChamberBlock> MONSTROUS_TURBOJET_COMBUSTION_CHAMBER =
            BLOCKS.register("monstrous_turbojet_combustion_chamber", () -> new CombustionChamberBlock(EngineFamily.TURBOJET, CompressorSize.MONSTROUS, combustionChamberProperties()));

    /**
     * Each simple block item reuses its block's id and places that block. The string must match
     * the block's registered id exactly, otherwise item and block end up under different names.
     */
    public static final DeferredItem<BlockItem> SMALL_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("small_compressor", SMALL_COMPRESSOR);

    public static final DeferredItem<BlockItem> COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("compressor", COMPRESSOR);

    public static final DeferredItem<BlockItem> LARGE_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("large_compressor", LARGE_COMPRESSOR);

    public static final DeferredItem<BlockItem> MONSTROUS_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_compressor", MONSTROUS_COMPRESSOR);

    public static final DeferredItem<BlockItem> SMALL_TURBOJET_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("small_turbojet_compressor", SMALL_TURBOJET_COMPRESSOR);

    public static final DeferredItem<BlockItem> TURBOJET_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("turbojet_compressor", TURBOJET_COMPRESSOR);

    public static final DeferredItem<BlockItem> LARGE_TURBOJET_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("large_turbojet_compressor", LARGE_TURBOJET_COMPRESSOR);

    public static final DeferredItem<BlockItem> MONSTROUS_TURBOJET_COMPRESSOR_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_turbojet_compressor", MONSTROUS_TURBOJET_COMPRESSOR);

    public static final DeferredItem<BlockItem> SMALL_TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("small_turbine", SMALL_TURBINE);

    public static final DeferredItem<BlockItem> TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("turbine", TURBINE);

    public static final DeferredItem<BlockItem> LARGE_TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("large_turbine", LARGE_TURBINE);

    public static final DeferredItem<BlockItem> MONSTROUS_TURBINE_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_turbine", MONSTROUS_TURBINE);

    public static final DeferredItem<BlockItem> SMALL_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("small_engine_nozzle", SMALL_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("engine_nozzle", ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> LARGE_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("large_engine_nozzle", LARGE_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> MONSTROUS_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_engine_nozzle", MONSTROUS_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> SMALL_TURBOJET_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("small_turbojet_engine_nozzle", SMALL_TURBOJET_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> TURBOJET_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("turbojet_engine_nozzle", TURBOJET_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> LARGE_TURBOJET_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("large_turbojet_engine_nozzle", LARGE_TURBOJET_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> MONSTROUS_TURBOJET_ENGINE_NOZZLE_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_turbojet_engine_nozzle", MONSTROUS_TURBOJET_ENGINE_NOZZLE);

    public static final DeferredItem<BlockItem> CENTRIFUGE_ITEM =
            ITEMS.registerSimpleBlockItem("centrifuge", CENTRIFUGE);

    public static final DeferredItem<BlockItem> ENGINE_MOUNT_ITEM =
            ITEMS.registerSimpleBlockItem("engine_mount", ENGINE_MOUNT);

    /**
     * Holds the kerosene source fluid. Used in crafting it leaves an empty bucket behind, and it
     * stacks to one. The same holder is passed to keroseneFluidProperties, which is how the fluid
     * knows which bucket to give when a source is picked up.
     */
    public static final DeferredItem<KeroseneBucketItem> KEROSENE_BUCKET =
            ITEMS.register("kerosene_bucket", () -> new KeroseneBucketItem(KEROSENE.get(), new Item.Properties()
                    .craftRemainder(Items.BUCKET)
                    .stacksTo(1)));

    public static final DeferredItem<BlockItem> SMALL_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("small_combustion_chamber", SMALL_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("combustion_chamber", COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> LARGE_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("large_combustion_chamber", LARGE_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> MONSTROUS_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_combustion_chamber", MONSTROUS_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> SMALL_TURBOJET_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("small_turbojet_combustion_chamber", SMALL_TURBOJET_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> TURBOJET_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("turbojet_combustion_chamber", TURBOJET_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> LARGE_TURBOJET_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("large_turbojet_combustion_chamber", LARGE_TURBOJET_COMBUSTION_CHAMBER);

    public static final DeferredItem<BlockItem> MONSTROUS_TURBOJET_COMBUSTION_CHAMBER_ITEM =
            ITEMS.registerSimpleBlockItem("monstrous_turbojet_combustion_chamber", MONSTROUS_TURBOJET_COMBUSTION_CHAMBER);

    /**
     * One block entity type serves all eight compressor blocks; a compressor block left out of
     * this list could not host a CompressorBlockEntity. build(null) registers no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompressorBlockEntity>> COMPRESSOR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("compressor", () -> BlockEntityType.Builder.of(CompressorBlockEntity::new,
                    SMALL_COMPRESSOR.get(),
                    COMPRESSOR.get(),
                    LARGE_COMPRESSOR.get(),
                    MONSTROUS_COMPRESSOR.get(),
                    SMALL_TURBOJET_COMPRESSOR.get(),
                    TURBOJET_COMPRESSOR.get(),
                    LARGE_TURBOJET_COMPRESSOR.get(),
                    MONSTROUS_TURBOJET_COMPRESSOR.get()).build(null));

    /**
     * Bound to the single engine mount block; registerCapabilities attaches the fluid handler
     * through this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EngineMountBlockEntity>> ENGINE_MOUNT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("engine_mount", () -> BlockEntityType.Builder.of(EngineMountBlockEntity::new,
                    ENGINE_MOUNT.get()).build(null));

    /**
     * Bound to the single centrifuge block; registerCapabilities attaches both an item and a fluid
     * handler through it.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CentrifugeBlockEntity>> CENTRIFUGE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("centrifuge", () -> BlockEntityType.Builder.of(CentrifugeBlockEntity::new,
                    CENTRIFUGE.get()).build(null));

    /**
     * Covers only the four turbine blocks, matching the absence of a turbojet turbine.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TurbineBlockEntity>> TURBINE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("turbine", () -> BlockEntityType.Builder.of(TurbineBlockEntity::new,
                    SMALL_TURBINE.get(),
                    TURBINE.get(),
                    LARGE_TURBINE.get(),
                    MONSTROUS_TURBINE.get()).build(null));

    /**
     * Covers all eight combustion chambers, plain and turbojet alike, so both forms share one
     * block entity class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CombustionChamberBlockEntity>> COMBUSTION_CHAMBER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("combustion_chamber", () -> BlockEntityType.Builder.of(CombustionChamberBlockEntity::new,
                    SMALL_COMBUSTION_CHAMBER.get(),
                    COMBUSTION_CHAMBER.get(),
                    LARGE_COMBUSTION_CHAMBER.get(),
                    MONSTROUS_COMBUSTION_CHAMBER.get(),
                    SMALL_TURBOJET_COMBUSTION_CHAMBER.get(),
                    TURBOJET_COMBUSTION_CHAMBER.get(),
                    LARGE_TURBOJET_COMBUSTION_CHAMBER.get(),
                    MONSTROUS_TURBOJET_COMBUSTION_CHAMBER.get()).build(null));

    /**
     * Covers all eight nozzles in both forms.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EngineNozzleBlockEntity>> ENGINE_NOZZLE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("engine_nozzle", () -> BlockEntityType.Builder.of(EngineNozzleBlockEntity::new,
                    SMALL_ENGINE_NOZZLE.get(),
                    ENGINE_NOZZLE.get(),
                    LARGE_ENGINE_NOZZLE.get(),
                    MONSTROUS_ENGINE_NOZZLE.get(),
                    SMALL_TURBOJET_ENGINE_NOZZLE.get(),
                    TURBOJET_ENGINE_NOZZLE.get(),
                    LARGE_TURBOJET_ENGINE_NOZZLE.get(),
                    MONSTROUS_TURBOJET_ENGINE_NOZZLE.get()).build(null));

    /**
     * The three exhaust types come from the identical call with the same argument, so they differ
     * only by id and by whatever the client binds to each id.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<NozzleExhaustParticleOptions>> ENGINE_EXHAUST =
            PARTICLE_TYPES.register("engine_exhaust", () -> NozzleExhaustParticleOptions.createType(true));
    public static final DeferredHolder<ParticleType<?>, ParticleType<NozzleExhaustParticleOptions>> ENGINE_EXHAUST_CORE =
            PARTICLE_TYPES.register("engine_exhaust_core", () -> NozzleExhaustParticleOptions.createType(true));
    public static final DeferredHolder<ParticleType<?>, ParticleType<NozzleExhaustParticleOptions>> TURBOJET_EXHAUST =
            PARTICLE_TYPES.register("turbojet_exhaust", () -> NozzleExhaustParticleOptions.createType(true));
    /**
     * A plain particle carrying no extra data; false leaves vanilla's override-limiter flag off.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> KEROSENE_IGNITION_SMOKE =
            PARTICLE_TYPES.register("kerosene_ignition_smoke", () -> new SimpleParticleType(false));

    /**
     * Variable-range events scale their audible distance with the volume they are played at
     * instead of using a fixed range. The location uses MOD_ID and the same path as the registry
     * name, so the sounds definition must list it under that key.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_TURBINE_LOOP =
            SOUND_EVENTS.register("engine_turbine_loop",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath(MOD_ID, "engine_turbine_loop")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_EXHAUST_LOOP =
            SOUND_EVENTS.register("engine_exhaust_loop",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath(MOD_ID, "engine_exhaust_loop")));

    /**
     * Registered under the mod namespace and ordered after the vanilla Redstone Blocks tab. The
     * tab factory swaps in MorePropulsionCreativeTab as the tab's class. The icon supplier runs
     * lazily, after items exist, which is why it may call COMPRESSOR_ITEM.get().
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab>
            MORE_PROPULSION_TAB = CREATIVE_MODE_TABS.register("more_propulsion_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.morepropulsion"))
            .withTabsBefore(CreativeModeTabs.REDSTONE_BLOCKS)
            .withTabFactory(MorePropulsionCreativeTab::new)
            .icon(() -> COMPRESSOR_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Items appear in exactly this order. The list names all 31 items registered
                // above, so a new item must be added here to show in the tab.
                output.accept(ENGINE_MOUNT_ITEM.get());
                output.accept(CENTRIFUGE_ITEM.get());
                output.accept(SMALL_COMPRESSOR_ITEM.get());
                output.accept(COMPRESSOR_ITEM.get());
                output.accept(LARGE_COMPRESSOR_ITEM.get());
                output.accept(MONSTROUS_COMPRESSOR_ITEM.get());
                output.accept(SMALL_TURBOJET_COMPRESSOR_ITEM.get());
                output.accept(TURBOJET_COMPRESSOR_ITEM.get());
                output.accept(LARGE_TURBOJET_COMPRESSOR_ITEM.get());
                output.accept(MONSTROUS_TURBOJET_COMPRESSOR_ITEM.get());
                output.accept(SMALL_TURBINE_ITEM.get());
                output.accept(TURBINE_ITEM.get());
                output.accept(LARGE_TURBINE_ITEM.get());
                output.accept(MONSTROUS_TURBINE_ITEM.get());
                output.accept(SMALL_ENGINE_NOZZLE_ITEM.get());
                output.accept(ENGINE_NOZZLE_ITEM.get());
                output.accept(LARGE_ENGINE_NOZZLE_ITEM.get());
                output.accept(MONSTROUS_ENGINE_NOZZLE_ITEM.get());
                output.accept(SMALL_TURBOJET_ENGINE_NOZZLE_ITEM.get());
                output.accept(TURBOJET_ENGINE_NOZZLE_ITEM.get());
                output.accept(LARGE_TURBOJET_ENGINE_NOZZLE_ITEM.get());
                output.accept(MONSTROUS_TURBOJET_ENGINE_NOZZLE_ITEM.get());
                output.accept(SMALL_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(COMBUSTION_CHAMBER_ITEM.get());
                output.accept(LARGE_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(MONSTROUS_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(SMALL_TURBOJET_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(TURBOJET_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(LARGE_TURBOJET_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(MONSTROUS_TURBOJET_COMBUSTION_CHAMBER_ITEM.get());
                output.accept(KEROSENE_BUCKET.get());
            })
            .build());

    /**
     * Only attaches things; no entry is created yet. The two lifecycle listeners go on the mod bus
     * next to the eight registers. A register missing from this list never fires, and every .get()
     * on its holders would then fail.
     */
    public MorePropulsion(IEventBus modEventBus) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerCapabilities);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // Block interaction is a game event, so this handler goes on NeoForge's game bus rather
        // than the mod bus. It is a static method reference, so no handler instance is kept.
        NeoForge.EVENT_BUS.addListener(KeroseneIgnitionHandler::onRightClickBlock);
    }

    /**
     * Setup listeners of different mods run in parallel. enqueueWork defers the stress
     * registrations to the main thread after that phase, so writes to the shared stress map don't
     * race. The log line below therefore runs before the queued work does.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Each call passes a bound method reference, so stressImpact is called on the size
            // constant whenever the stress system asks, not once here. The turbojet lines reuse
            // the same references, so TURBOJET_COMPRESSOR reports exactly the STANDARD value.
            BlockStressValues.IMPACTS.register(SMALL_COMPRESSOR.get(), CompressorSize.SMALL::stressImpact);
            BlockStressValues.IMPACTS.register(COMPRESSOR.get(), CompressorSize.STANDARD::stressImpact);
            BlockStressValues.IMPACTS.register(LARGE_COMPRESSOR.get(), CompressorSize.LARGE::stressImpact);
            BlockStressValues.IMPACTS.register(MONSTROUS_COMPRESSOR.get(), CompressorSize.MONSTROUS::stressImpact);
            BlockStressValues.IMPACTS.register(SMALL_TURBOJET_COMPRESSOR.get(), CompressorSize.SMALL::stressImpact);
            BlockStressValues.IMPACTS.register(TURBOJET_COMPRESSOR.get(), CompressorSize.STANDARD::stressImpact);
            BlockStressValues.IMPACTS.register(LARGE_TURBOJET_COMPRESSOR.get(), CompressorSize.LARGE::stressImpact);
            BlockStressValues.IMPACTS.register(MONSTROUS_TURBOJET_COMPRESSOR.get(), CompressorSize.MONSTROUS::stressImpact);
            // A fixed impact of 8.0 that does not depend on any size. Turbines, nozzles, chambers
            // and the engine mount get no impact here.
            BlockStressValues.IMPACTS.register(CENTRIFUGE.get(), () -> 8.0D);
        });
        LOGGER.info("More Propulsion loaded.");
    }

    /**
     * Only two block entity types and one item get capabilities here; compressor, turbine, chamber
     * and nozzle block entities expose none through this method. The side argument is the queried
     * face, and NeoForge may pass null for an unsided query.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ENGINE_MOUNT_BLOCK_ENTITY.get(),
                (blockEntity, side) -> blockEntity.getFluidHandler(side));
        // The centrifuge exposes an item handler and a fluid handler, each chosen by side through
        // its block entity.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CENTRIFUGE_BLOCK_ENTITY.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CENTRIFUGE_BLOCK_ENTITY.get(),
                (blockEntity, side) -> blockEntity.getFluidHandler(side));
        // Wraps the kerosene bucket stack so pipes and tanks can drain or fill it through the
        // standard fluid handler; a new wrapper is made for each query.
        event.registerItem(Capabilities.FluidHandler.ITEM,
                (stack, context) -> new FluidBucketWrapper(stack),
                KEROSENE_BUCKET.get());
    }

    /**
     * Each helper returns a fresh Properties, so no two blocks share a builder. strength takes
     * hardness then blast resistance. requiresCorrectToolForDrops means the block drops only when
     * mined with a suitable tool. The engine mount is the hardest machine block at 5.0 and 10.0.
     */
    private static BlockBehaviour.Properties engineMountProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(5.0F, 10.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops();
    }

    /**
     * Same hardness and resistance as the combustion chamber. noOcclusion keeps neighbouring faces
     * from being hidden behind it.
     */
    private static BlockBehaviour.Properties centrifugeProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(4.0F, 9.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * Shared by all eight compressors, so a change here affects both families and every size.
     */
    private static BlockBehaviour.Properties compressorProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.5F, 8.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * The weakest machine blocks, at 3.0 hardness and 7.0 resistance.
     */
    private static BlockBehaviour.Properties turbineProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.0F, 7.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * The light function ignores the state and returns 6, so a chamber emits the same light in
     * every state.
     */
    private static BlockBehaviour.Properties combustionChamberProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(4.0F, 9.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> 6)
                .noOcclusion();
    }

    /**
     * Holds the same values as compressorProperties, but as a separate helper, so tuning nozzles
     * doesn't change compressors.
     */
    private static BlockBehaviour.Properties engineNozzleProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.5F, 8.0F)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .noOcclusion();
    }

    /**
     * BaseFlowingFluid.Properties takes holders, which it resolves later; that lets the fluid
     * type, both fluids, the block and the bucket refer to one another without a construction
     * cycle. slopeFindDistance 8 is how far flowing kerosene looks for a downward path.
     * levelDecreasePerBlock 1 lowers the level by one per block, so on flat ground flow reaches
     * seven blocks beyond the source. tickRate 2 spreads it every two game ticks, and the
     * explosion resistance is 100.
     */
    private static BaseFlowingFluid.Properties keroseneFluidProperties() {
        return new BaseFlowingFluid.Properties(KEROSENE_FLUID_TYPE, KEROSENE, FLOWING_KEROSENE)
                .bucket(KEROSENE_BUCKET)
                .block(KEROSENE_BLOCK)
                .slopeFindDistance(8)
                .levelDecreasePerBlock(1)
                .tickRate(2)
                .explosionResistance(100.0F);
    }
}
