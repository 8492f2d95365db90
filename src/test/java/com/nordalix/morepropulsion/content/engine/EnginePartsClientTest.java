/*
 * Exercises the client side of engine parts: looping engine sounds and their fade, exhaust
 * particles and both of their codecs, the facing of placed parts, casing material taken from block
 * items, and what each block entity renderer draws. Several tests start from runningTurbofan,
 * which places a compressor, chamber, turbine and nozzle eastward from START with the mount on
 * top, assembles them with a click and feeds kerosene for sixty ticks. Renders go through a
 * RecordingBufferSource, which records the model, pose and render type of every draw.
 */
package com.nordalix.morepropulsion.content.engine;

import static com.nordalix.morepropulsion.MorePropulsion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.nordalix.morepropulsion.TestWorld;
import com.nordalix.morepropulsion.content.casing.CopycatCasingMaterial;
import com.nordalix.morepropulsion.content.kinetics.CentrifugeBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import java.util.List;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EnginePartsClientTest {
    private static final BlockPos START = new BlockPos(100, 64, 100);

    private final TestWorld world = new TestWorld();

    /**
     * The click assembles the line and sixty fuelled ticks bring it to full thrust; the mount is
     * returned from the server level.
     */
    private EngineMountBlockEntity runningTurbofan() {
        world.place(START, COMPRESSOR.get(), Direction.EAST);
        world.place(START.east(), COMBUSTION_CHAMBER.get(), Direction.EAST);
        world.place(START.east(2), TURBINE.get(), Direction.EAST);
        world.place(START.east(3), ENGINE_NOZZLE.get(), Direction.EAST);
        world.place(START.above(), ENGINE_MOUNT.get(), Direction.DOWN);
        world.click(START.above(), Direction.UP, ItemStack.EMPTY);
        feed(60);
        return (EngineMountBlockEntity) world.level.getBlockEntity(START.above());
    }

    private void feed(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.level.getCapability(Capabilities.FluidHandler.BLOCK, START.above(), Direction.UP)
                    .fill(new FluidStack(KEROSENE.get(), 1000), IFluidHandler.FluidAction.EXECUTE);
            world.tick(1);
            // The sound manager is ticked along with the levels so that the loops start, update
            // and stop at the same pace.
            Minecraft.getInstance().getSoundManager().tick();
        }
    }

    /**
     * Engine sounds are picked out by x equal to that of START.east(2), the turbine's position,
     * which sets them apart from other playing sounds.
     */
    private List<SoundInstance> engineSounds() {
        return Minecraft.getInstance().getSoundManager().getPlaying().stream()
                .filter(sound -> Math.abs(sound.getX() - (START.getX() + 2.0)) < 1e-6).toList();
    }

    @Test
    void aRunningEngineOnTheClientPlaysLoopsThatFadeWhenItStops() {
        runningTurbofan();
        List<SoundInstance> sounds = engineSounds();
        assertEquals(List.of("morepropulsion:engine_turbine_loop", "morepropulsion:engine_exhaust_loop"),
                sounds.stream().map(sound -> sound.getLocation().toString()).toList());
        // Volume and pitch are rebuilt from thrust over 1200 and flow over 4.0. Power is
        // sqrt(0.7039), about 0.839, and size is sqrt(0.2346), about 0.484. The turbine loop
        // volume is then (0.14+0.201)×(0.75+0.121), about 0.297, and its pitch is about 0.921.
        float power = (float) Math.sqrt(844.63 / 1200.0);
        float size = (float) Math.sqrt(0.96875 * 0.96875 / 4.0);
        assertEquals((0.14f + 0.24f * power) * (0.75f + 0.25f * size), sounds.get(0).getVolume(), 0.005);
        assertEquals(0.82f + 0.18f * power / 1.5f, sounds.get(0).getPitch(), 0.005);
        assertEquals((0.15f + 0.40f * power) * (0.60f + 0.40f * size), sounds.get(1).getVolume(), 0.005);
        assertTrue(sounds.get(0).isLooping());

        // After ten ticks without fuel the turbine loop is below 0.1 volume but still playing;
        // sixty more ticks remove both loops.
        for (int i = 0; i < 10; i++) {
            world.tick(1);
            Minecraft.getInstance().getSoundManager().tick();
        }
        assertTrue(sounds.get(0).getVolume() < 0.1f && !engineSounds().isEmpty());
        for (int i = 0; i < 60; i++) {
            world.tick(1);
            Minecraft.getInstance().getSoundManager().tick();
        }
        assertTrue(engineSounds().isEmpty());
    }

    @Test
    void exhaustParticlesComeFromTheirOptionsAndAgeAway() {
        var engine = Minecraft.getInstance().particleEngine;
        for (ParticleType<NozzleExhaustParticleOptions> type : List.of(ENGINE_EXHAUST.get(), ENGINE_EXHAUST_CORE.get(), TURBOJET_EXHAUST.get())) {
            // Each particle is created with a nozzle diameter of 2.0 and an x velocity of 0.6, and
            // starts with a quad size of 1.0.
            Particle particle = engine.createParticle(new NozzleExhaustParticleOptions(type, 2.0f), 0, 64, 0, 0.6, 0, 0);
            float size = ((SingleQuadParticle) particle).getQuadSize(0);
            assertEquals(1.0f, size, 1e-6);
            float red = particle.getRed(), green = particle.getGreen(), blue = particle.getBlue();
            for (int i = 0; i < 8; i++) {
                particle.tick();
            }
            // After eight ticks the particle has moved past x 3.0, shrunk and changed colour; one
            // full lifetime of further ticks kills it.
            assertTrue(particle.getX() > 3.0);
            assertTrue(((SingleQuadParticle) particle).getQuadSize(0) < size);
            assertNotEquals(List.of(red, green, blue), List.of(particle.getRed(), particle.getGreen(), particle.getBlue()), type.toString());
            for (int i = 0; i <= particle.getLifetime(); i++) {
                particle.tick();
            }
            assertFalse(particle.isAlive());
        }
        // Each of the three exhaust types creates its own particle class.
        assertInstanceOf(EngineExhaustParticle.class, engine.createParticle(new NozzleExhaustParticleOptions(ENGINE_EXHAUST.get(), 1), 0, 0, 0, 0, 0, 0));
        assertInstanceOf(EngineExhaustCoreParticle.class, engine.createParticle(new NozzleExhaustParticleOptions(ENGINE_EXHAUST_CORE.get(), 1), 0, 0, 0, 0, 0, 0));
        assertInstanceOf(TurbojetExhaustParticle.class, engine.createParticle(new NozzleExhaustParticleOptions(TURBOJET_EXHAUST.get(), 1), 0, 0, 0, 0, 0, 0));
    }

    @Test
    void exhaustOptionsKeepTheDiameterThroughBothCodecsFlooredAtAHundredth() {
        ParticleType<NozzleExhaustParticleOptions> type = ENGINE_EXHAUST.get();
        // JSON stores the diameter under nozzle_diameter, and a negative value decodes to the
        // floor of 0.01.
        JsonObject json = type.codec().encode(new NozzleExhaustParticleOptions(type, 1.5f));
        assertEquals(1.5f, json.get("nozzle_diameter").getAsFloat());
        json.addProperty("nozzle_diameter", -3.0f);
        NozzleExhaustParticleOptions decoded = type.codec().decode(json);
        assertEquals(0.01f, decoded.nozzleDiameter());
        assertSame(type, decoded.getType());

        // The stream codec keeps 2.065 exactly, while a raw 0.0 float written after it decodes to
        // 0.01, so the floor also applies on the network path.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(world.level.registryAccess());
        type.streamCodec().encode(buffer, new NozzleExhaustParticleOptions(type, 2.065f));
        buffer.writeFloat(0.0f);
        assertEquals(2.065f, type.streamCodec().decode(buffer).nozzleDiameter());
        assertEquals(0.01f, type.streamCodec().decode(buffer).nozzleDiameter());
    }

    @Test
    void placedPartsFaceThePlayerOrTheClickedBlock() {
        // A plain click on top of stone while looking EAST places the nozzle facing WEST, towards
        // the player.
        world.level.setBlockAndUpdate(START, Blocks.STONE.defaultBlockState());
        world.player.setLookDirection(Direction.EAST);
        world.click(START, Direction.UP, new ItemStack(ENGINE_NOZZLE_ITEM.get()));
        assertEquals(Direction.WEST, world.level.getBlockState(START.above()).getValue(EngineNozzleBlock.FACING));

        // With sneak held, a nozzle placed on the stone's north face ends up facing EAST.
        world.player.setShiftKeyDown(true);
        world.click(START, Direction.NORTH, new ItemStack(ENGINE_NOZZLE_ITEM.get()));
        assertEquals(Direction.EAST, world.level.getBlockState(START.north()).getValue(EngineNozzleBlock.FACING));
        world.player.setShiftKeyDown(false);

        // A mount placed on the stone's south face faces NORTH, back towards the stone.
        world.click(START, Direction.SOUTH, new ItemStack(ENGINE_MOUNT_ITEM.get()));
        assertEquals(Direction.NORTH, world.level.getBlockState(START.south()).getValue(EngineMountBlock.FACING));
    }

    @Test
    void usingABlockItemOnAPartCladsItWhenCopycatRulesAllow() {
        world.place(START, COMPRESSOR.get(), Direction.EAST);
        world.place(START.east(), ENGINE_NOZZLE.get(), Direction.EAST);
        CompressorBlockEntity compressor = (CompressorBlockEntity) world.level.getBlockEntity(START);
        EngineNozzleBlockEntity nozzle = (EngineNozzleBlockEntity) world.level.getBlockEntity(START.east());

        // Stone clads both the compressor and the nozzle, and the material shows on both the
        // server and the client copies.
        world.click(START, Direction.UP, new ItemStack(Items.STONE));
        world.click(START.east(), Direction.UP, new ItemStack(Items.STONE));
        assertEquals(Blocks.STONE.defaultBlockState(), compressor.getCasingMaterial());
        assertEquals(Blocks.STONE.defaultBlockState(), nozzle.getCasingMaterial());
        assertEquals(Blocks.STONE.defaultBlockState(), ((CompressorBlockEntity) world.client.getBlockEntity(START)).getCasingMaterial());
        assertEquals(Blocks.STONE.defaultBlockState(), ((EngineNozzleBlockEntity) world.client.getBlockEntity(START.east())).getCasingMaterial());

        // Stairs, a slab, cobweb and the centrifuge item are each refused, so the compressor keeps
        // its stone casing.
        for (ItemStack refused : List.of(new ItemStack(Items.OAK_STAIRS), new ItemStack(Items.STONE_SLAB),
                new ItemStack(Items.COBWEB), new ItemStack(CENTRIFUGE_ITEM.get()))) {
            world.click(START, Direction.UP, refused);
            assertEquals(Blocks.STONE.defaultBlockState(), compressor.getCasingMaterial(), refused.toString());
        }
        // Air and a copycat block are both rejected as materials.
        assertFalse(CopycatCasingMaterial.isValid(Blocks.AIR.defaultBlockState()));
        CopycatBlock copycat = new CopycatBlock(BlockBehaviour.Properties.of()) {};
        assertFalse(CopycatCasingMaterial.isValid(copycat.defaultBlockState()));

        // The material stored from the mount item is the mount's state with FACING NORTH, matching
        // the face that was clicked.
        world.click(START, Direction.NORTH, new ItemStack(ENGINE_MOUNT_ITEM.get()));
        BlockState mount = ENGINE_MOUNT.get().defaultBlockState().setValue(EngineMountBlock.FACING, Direction.NORTH);
        assertEquals(mount, compressor.getCasingMaterial());

        // Saving the compressor and loading it into a new entity keeps that casing state.
        var registries = world.level.registryAccess();
        CompressorBlockEntity loaded = new CompressorBlockEntity(START, compressor.getBlockState());
        loaded.loadWithComponents(compressor.saveWithoutMetadata(registries), registries);
        assertEquals(mount, loaded.getCasingMaterial());
    }

    @SuppressWarnings("unchecked")
    private List<RecordingBufferSource.Drawn> render(BlockEntity blockEntity) {
        RecordingBufferSource buffers = new RecordingBufferSource();
        var renderer = (BlockEntityRenderer<BlockEntity>) BlockEntityRenderers.create(blockEntity.getType());
        renderer.render(blockEntity, 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.drawn();
    }

    private static ResourceLocation model(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    @Test
    void eachRendererDrawsItsPartsAndCasing() {
        // Each part is clad in stone first, so casing draws appear alongside the moving parts.
        EngineMountBlockEntity engine = runningTurbofan();
        BlockPos centrifuge = START.south(3);
        world.level.setBlockAndUpdate(centrifuge, CENTRIFUGE.get().defaultBlockState());
        for (BlockPos part : List.of(START, START.east(), START.east(2), START.east(3))) {
            world.click(part, Direction.UP, new ItemStack(Items.STONE));
        }

        List<RecordingBufferSource.Drawn> compressor = render(world.client.getBlockEntity(START));
        // The compressor makes 24 casing block-state draws, draws the shaft at index 24, and draws
        // eight blade stages.
        assertEquals(24, compressor.stream().filter(drawn -> drawn.model() instanceof BlockState).count());
        assertEquals(model("block/compressor/shaft"), compressor.get(24).model());
        assertEquals(8, compressor.stream().filter(drawn -> model("block/compressor/blade_stage").equals(drawn.model())).count());
        // The combustion chamber's render yields nine draws in total.
        assertEquals(8, render(world.client.getBlockEntity(START.east())).size() - 1);
        // After its 24 casing draws, the turbine draws the compressor shaft model and then one
        // turbine blade stage.
        assertEquals(List.of(model("block/compressor/shaft"), model("block/turbine/blade_stage")),
                render(world.client.getBlockEntity(START.east(2))).stream().skip(24).map(RecordingBufferSource.Drawn::model).toList());
        List<RecordingBufferSource.Drawn> nozzle = render(world.client.getBlockEntity(START.east(3)));
        // The nozzle draws 16 petals and 48 casing pieces, and its first two draws are at
        // different poses.
        assertEquals(16, nozzle.stream().filter(drawn -> model("block/engine_nozzle/petal").equals(drawn.model())).count());
        assertEquals(48, nozzle.stream().filter(drawn -> drawn.model() instanceof BlockState).count());
        assertNotEquals(nozzle.get(0).pose(), nozzle.get(1).pose());

        List<RecordingBufferSource.Drawn> centrifugeDraws = render(world.client.getBlockEntity(centrifuge));
        // The centrifuge draws twice, first solid and then translucent.
        assertEquals(List.of(RenderType.solid(), RenderType.translucent()),
                centrifugeDraws.stream().map(RecordingBufferSource.Drawn::renderType).toList());
        assertTrue(engine.isActive());
    }

    @Test
    void partsTurnedAwayFromNorthDrawAlongTheirFacing() {
        // A monstrous compressor facing UP, with no casing, kinetic speed 64 and render time 7,
        // makes nine draws.
        world.place(START, MONSTROUS_COMPRESSOR.get(), Direction.UP);
        ((CompressorBlockEntity) world.level.getBlockEntity(START)).setSpeed(64);
        AnimationTickHolder.setRenderTime(7);
        List<RecordingBufferSource.Drawn> compressor = render(world.client.getBlockEntity(START));
        assertEquals(9, compressor.size());
        float scale = CompressorSize.MONSTROUS.visualScale();
        // Each draw maps local Z onto world Y and keeps its centre at x and z 0.5. The first draw
        // keeps unit width, and the others are scaled by the monstrous visual scale.
        for (int i = 0; i < compressor.size(); i++) {
            Matrix4f pose = compressor.get(i).pose();
            Vector3f along = pose.transformDirection(new Vector3f(0, 0, 1));
            assertEquals(1.0f, Math.abs(along.y), 1e-4, "stage " + i);
            Vector3f across = pose.transformDirection(new Vector3f(1, 0, 0));
            assertEquals(i == 0 ? 1.0f : scale, across.length(), 1e-4, "stage " + i);
            Vector3f centre = pose.transformPosition(new Vector3f(0.5f, 0.5f, 0.5f));
            assertEquals(0.5f, centre.x, 1e-4);
            assertEquals(0.5f, centre.z, 1e-4);
        }
        // The draw at index 1 has its centre at y 0.08.
        assertEquals(0.08f, compressor.get(1).pose().transformPosition(new Vector3f(0.5f, 0.5f, 0.5f)).y, 1e-4);

        for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.UP)) {
            // Each facing gets its own spot, two blocks east per ordinal, so the three nozzles
            // never touch.
            BlockPos pos = START.north(2).east(facing.ordinal() * 2);
            world.place(pos, ENGINE_NOZZLE.get(), facing);
            world.click(pos, Direction.UP, new ItemStack(Items.STONE));
            List<RecordingBufferSource.Drawn> nozzle = render(world.client.getBlockEntity(pos));
            // The second cuboid of each casing petal is its flared lip.
            Vector3f lip = nozzle.get(17).pose().transformPosition(new Vector3f(0.5f, 0.5f, 0.5f)).sub(0.5f, 0.5f, 0.5f);
            // The lip must sit more than 0.4 out from the centre along the facing, which shows
            // that the casing turns with the nozzle.
            assertTrue(lip.dot(facing.getStepX(), facing.getStepY(), facing.getStepZ()) > 0.4f, facing.toString());
        }
    }

    @Test
    void partsSpinAtTheEngineSpeedWhileKeptAliveAndElseAtTheirKineticSpeed() {
        // While the engine runs, the shaft's pose changes between render times 10 and 11 even
        // after its kinetic speed is set to 0.
        runningTurbofan();
        BlockEntity shaft = world.client.getBlockEntity(START);
        ((CompressorBlockEntity) world.level.getBlockEntity(START)).setSpeed(0);
        AnimationTickHolder.setRenderTime(10);
        var first = render(shaft).get(0).pose();
        AnimationTickHolder.setRenderTime(11);
        assertNotEquals(first, render(shaft).get(0).pose());

        // Twenty ticks without fuel end the engine visual speed, so the shaft falls back to its
        // kinetic speed of 0 and its pose no longer changes.
        world.tick(20);
        AnimationTickHolder.setRenderTime(10);
        first = render(shaft).get(0).pose();
        AnimationTickHolder.setRenderTime(11);
        assertEquals(first, render(shaft).get(0).pose());

        // A centrifuge running only on a kinetic speed of 64 still changes pose between render
        // times 11 and 12.
        BlockPos centrifuge = START.south(3);
        world.level.setBlockAndUpdate(centrifuge, CENTRIFUGE.get().defaultBlockState());
        ((CentrifugeBlockEntity) world.level.getBlockEntity(centrifuge)).setSpeed(64);
        first = render(world.client.getBlockEntity(centrifuge)).get(0).pose();
        AnimationTickHolder.setRenderTime(12);
        assertNotEquals(first, render(world.client.getBlockEntity(centrifuge)).get(0).pose());
    }
}
