/*
 * Client-only entry point that hooks the mod's visuals into NeoForge. The constructor runs when
 * the client loads the mod. It registers the config screen, statically initialises the five
 * block-entity renderers, installs the engine sound ticker and registers the creative tab
 * renderer. The static handlers are subscribed to the mod event bus on the client, and each one
 * answers a single registration event: block-entity renderers, particle sprite sets, the kerosene
 * fluid's client look, the bucket item colour, and the Ponder plugin at client setup. Registry
 * holders from MorePropulsion are resolved with get() only inside these handlers, not at class
 * load.
 */
package com.nordalix.morepropulsion;

import com.nordalix.morepropulsion.content.creative.MorePropulsionCreativeTabRenderer;
import com.nordalix.morepropulsion.content.engine.EngineExhaustCoreParticle;
import com.nordalix.morepropulsion.content.engine.EngineExhaustParticle;
import com.nordalix.morepropulsion.content.engine.EngineNozzleRenderer;
import com.nordalix.morepropulsion.content.engine.EngineSoundHooks;
import com.nordalix.morepropulsion.content.engine.EngineSoundManager;
import com.nordalix.morepropulsion.content.engine.TurbojetExhaustParticle;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberRenderer;
import com.nordalix.morepropulsion.content.fluids.KeroseneSmokeParticle;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeRenderer;
import com.nordalix.morepropulsion.content.kinetics.CompressorRenderer;
import com.nordalix.morepropulsion.content.kinetics.TurbineRenderer;
import com.nordalix.morepropulsion.content.ponder.MorePropulsionPonderPlugin;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.model.DynamicFluidContainerModel;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

@Mod(value = "morepropulsion", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "morepropulsion", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MorePropulsionClient {
    private static final ResourceLocation WATER_STILL = ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_still");
    private static final ResourceLocation WATER_FLOW = ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_flow");
    private static final ResourceLocation WATER_OVERLAY = ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_overlay");
    /**
     * The three kerosene tints share one colour and differ only in the alpha byte. The first is
     * the generic tint, the second is for fluid stacks and the third is for fluid placed in the
     * world.
     */
    private static final int KEROSENE_TINT = 0x66C8C8C8;
    private static final int KEROSENE_TANK_TINT = 0x88C8C8C8;
    private static final int KEROSENE_WORLD_TINT = 0x4DC8C8C8;

    public MorePropulsionClient(ModContainer container) {
        // ConfigurationScreen::new gives this mod NeoForge's generic editor for its registered
        // configs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        CompressorRenderer.init();
        CombustionChamberRenderer.init();
        TurbineRenderer.init();
        EngineNozzleRenderer.init();
        CentrifugeRenderer.init();
        // This is set in the client-only constructor, so the sound-manager reference is installed
        // only on the client.
        EngineSoundHooks.setClientTicker(EngineSoundManager::tick);
        MorePropulsionCreativeTabRenderer.register();
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // The Ponder plugin is added during client setup, after the constructor has already run.
        PonderIndex.addPlugin(new MorePropulsionPonderPlugin());
        MorePropulsion.LOGGER.debug("More Propulsion client setup complete.");
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each block entity type is paired with its renderer constructor. The types are fetched
        // from their holders here, when the event fires.
        event.registerBlockEntityRenderer(MorePropulsion.COMPRESSOR_BLOCK_ENTITY.get(), CompressorRenderer::new);
        event.registerBlockEntityRenderer(MorePropulsion.COMBUSTION_CHAMBER_BLOCK_ENTITY.get(), CombustionChamberRenderer::new);
        event.registerBlockEntityRenderer(MorePropulsion.TURBINE_BLOCK_ENTITY.get(), TurbineRenderer::new);
        event.registerBlockEntityRenderer(MorePropulsion.ENGINE_NOZZLE_BLOCK_ENTITY.get(), EngineNozzleRenderer::new);
        event.registerBlockEntityRenderer(MorePropulsion.CENTRIFUGE_BLOCK_ENTITY.get(), CentrifugeRenderer::new);
    }

    @SubscribeEvent
    static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Each Provider constructor receives the SpriteSet loaded for its particle type, so
        // textures come from that particle's definition.
        event.registerSpriteSet(MorePropulsion.ENGINE_EXHAUST.get(), EngineExhaustParticle.Provider::new);
        event.registerSpriteSet(MorePropulsion.ENGINE_EXHAUST_CORE.get(), EngineExhaustCoreParticle.Provider::new);
        event.registerSpriteSet(MorePropulsion.TURBOJET_EXHAUST.get(), TurbojetExhaustParticle.Provider::new);
        event.registerSpriteSet(MorePropulsion.KEROSENE_IGNITION_SMOKE.get(), KeroseneSmokeParticle.Provider::new);
        MorePropulsion.LOGGER.debug("Registered More Propulsion particle providers.");
    }

    @SubscribeEvent
    static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // Kerosene reuses the vanilla water still, flowing and overlay textures and gets its look
        // only from the tints below.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return WATER_STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return WATER_FLOW;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return WATER_OVERLAY;
            }

            @Override
            public int getTintColor() {
                return KEROSENE_TINT;
            }

            @Override
            public int getTintColor(FluidStack stack) {
                return KEROSENE_TANK_TINT;
            }

            // State, getter and position are ignored, so every kerosene block in the world has the
            // same tint.
            @Override
            public int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos position) {
                return KEROSENE_WORLD_TINT;
            }
        }, MorePropulsion.KEROSENE_FLUID_TYPE.get());
    }

    @SubscribeEvent
    static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // DynamicFluidContainerModel.Colors colours the bucket model's fluid layer from the
        // contained fluid, so the bucket follows the kerosene tint.
        event.register(new DynamicFluidContainerModel.Colors(), MorePropulsion.KEROSENE_BUCKET.get());
    }
}
