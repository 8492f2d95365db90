/*
 * Turns a straight run of compressor, combustion chamber, turbine and nozzle blocks touching the
 * mount into a fuel-burning engine, and reports its thrust and airflow to the Sable propeller API
 * and Create's air current system. On the server, tick rescans the line every 21 ticks while
 * assembled (scanEngine, findLineStart, evaluateLine), burns fuel from the buffer through
 * tickFuelBurn, then pushes shaft speeds to the component block entities, updates the exhaust
 * wind, spawns particles and notifies clients on any change. The buffer is shared state:
 * FuelInputHandler.fill adds to it and sets the fuel multiplier, and tickFuelBurn drains it each
 * tick. Periodic rescans only run once assembled, so an unassembled mount must first be assembled
 * through assembleFromInteraction or loaded as assembled. Clients receive every saved field
 * through getUpdateTag and only tick the exhaust wind and engine sounds.
 */
package com.nordalix.morepropulsion.content.engine;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.fan.AirCurrent;
import com.simibubi.create.content.kinetics.fan.IAirCurrentSource;
import com.nordalix.morepropulsion.MorePropulsion;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberBlock;
import com.nordalix.morepropulsion.content.fluids.CombustionChamberBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlock;
import com.nordalix.morepropulsion.content.kinetics.CompressorBlockEntity;
import com.nordalix.morepropulsion.content.kinetics.CompressorSize;
import com.nordalix.morepropulsion.content.kinetics.TurbineBlock;
import com.nordalix.morepropulsion.content.kinetics.TurbineBlockEntity;

import dev.ryanhcode.sable.api.block.propeller.BlockEntityPropeller;
import dev.ryanhcode.sable.api.block.propeller.BlockEntitySubLevelPropellerActor;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Serves three roles at once: Sable propeller actor (through the propeller view), goggle tooltip
 * source, and Create air current source whose wind comes out of the exhaust.
 */
public class EngineMountBlockEntity extends BlockEntity implements BlockEntitySubLevelPropellerActor, IHaveGoggleInformation, IAirCurrentSource {
    private static final String ASSEMBLED_KEY = "Assembled";
    private static final String STATUS_KEY = "Status";
    private static final String COMPRESSORS_KEY = "Compressors";
    private static final String COMBUSTION_CHAMBERS_KEY = "CombustionChambers";
    private static final String TURBINES_KEY = "Turbines";
    private static final String NOZZLES_KEY = "Nozzles";
    private static final String ENGINE_FLOW_KEY = "EngineFlow";
    private static final String FUEL_PER_SECOND_KEY = "FuelPerSecond";
    private static final String FUEL_BUFFER_KEY = "FuelBuffer";
    private static final String FUEL_DELIVERY_SCALE_KEY = "FuelDeliveryScale";
    private static final String OPERATING_SCALE_KEY = "OperatingScale";
    private static final String FUEL_MULTIPLIER_KEY = "FuelMultiplier";
    private static final String LAST_FUEL_KEY = "LastFuel";
    private static final String ENGINE_FAMILY_KEY = "EngineFamily";
    private static final String ENGINE_DIRECTION_KEY = "EngineDirection";
    private static final String EXHAUST_X_KEY = "ExhaustX";
    private static final String EXHAUST_Y_KEY = "ExhaustY";
    private static final String EXHAUST_Z_KEY = "ExhaustZ";
    private static final String FORCE_X_KEY = "ForceX";
    private static final String FORCE_Y_KEY = "ForceY";
    private static final String FORCE_Z_KEY = "ForceZ";

    /**
     * Ticks between automatic rescans; with the post-decrement check in tick a rescan actually
     * runs every 21 ticks.
     */
    private static final int SCAN_INTERVAL = 20;
    /**
     * Upper bound on blocks walked in any one direction by findLineStart, evaluateLine and
     * syncComponentVisualSpeeds, so a very long line cannot make a scan run away.
     */
    private static final int MAX_SCAN_LENGTH = 32;
    /**
     * Fuel demand per unit of engine flow; an engine with flow 4.0 asks for 960 mB per second.
     */
    private static final double BASE_FUEL_MB_PER_SECOND = 240.0;
    /**
     * Thrust and airflow both scale linearly with flow, the fuel multiplier and operatingScale;
     * flow 4.0, multiplier 1 and full operation give thrust 1200 and airflow 240.
     */
    private static final double THRUST_PER_FLOW = 300.0;
    private static final double AIRFLOW_PER_FLOW = 60.0;
    /**
     * The buffer holds only a tenth of a second of fuel, so 960 mB/s gives a 96 mB buffer and the
     * engine needs steady supply to keep running.
     */
    private static final double MAX_FUEL_BUFFER_SECONDS = 0.1;
    /**
     * Lerp factors for fuelDeliveryScale: it climbs 35% of the gap per tick when supply improves
     * and falls 50% per tick when supply worsens.
     */
    private static final double FUEL_DELIVERY_RISE_RESPONSE = 0.35;
    private static final double FUEL_DELIVERY_FALL_RESPONSE = 0.50;
    private static final double EPSILON = 1.0E-5;
    /**
     * Components get a new speed every 6 ticks while running; the keep-alive sent with each speed
     * is 12, longer than that interval.
     */
    private static final int VISUAL_SPEED_SYNC_INTERVAL = 5;
    private static final int VISUAL_SPEED_KEEP_ALIVE_TICKS = 12;
    /**
     * Shaft visual speed is 96 plus 0.95 per unit of airflow, clamped to 96..256.
     */
    private static final double ENGINE_VISUAL_SPEED_BASE = 96.0;
    private static final double ENGINE_VISUAL_SPEED_PER_AIRFLOW = 0.95;
    private static final double ENGINE_VISUAL_SPEED_MAX = 256.0;
    private static final double MAX_EXHAUST_RADIUS = 1.15;
    /**
     * Thrust at which particle thrustScale reaches 1; particle counts and speeds grow with the
     * ratio, capped at 6.
     */
    private static final double EXHAUST_REFERENCE_THRUST = 1200.0;
    private static final int MAX_EXHAUST_PARTICLES_PER_TICK = 24;
    private static final double TURBOJET_EXHAUST_RADIUS_MULTIPLIER = 1.35;
    private static final double TURBOJET_CORE_RADIUS_FACTOR = 0.18;
    private static final int MAX_TURBOJET_CORE_PARTICLES_PER_TICK = 24;
    /**
     * Ticks between forced air current rebuilds and between entity searches while the wind blows;
     * like the other cooldowns they fire one tick later than the number.
     */
    private static final int EXHAUST_WIND_REBUILD_INTERVAL = 20;
    private static final int EXHAUST_WIND_ENTITY_SEARCH_INTERVAL = 5;
    /**
     * Cap on the speed reported to Create's air current, regardless of how large airflow grows.
     */
    private static final float MAX_EXHAUST_WIND_SPEED = 256.0F;

    /**
     * Both directions along each axis, positive first, so a part on that axis can be tried as the
     * start of a line running either way.
     */
    private static final Direction[] X_AXIS_DIRECTIONS = new Direction[] { Direction.EAST, Direction.WEST };
    private static final Direction[] Y_AXIS_DIRECTIONS = new Direction[] { Direction.UP, Direction.DOWN };
    private static final Direction[] Z_AXIS_DIRECTIONS = new Direction[] { Direction.SOUTH, Direction.NORTH };
    private static final Direction[] ALL_DIRECTIONS = Direction.values();

    /**
     * One handler serves every side; getFluidHandler ignores the side argument.
     */
    private final IFluidHandler fuelHandler = new FuelInputHandler();
    private final BlockEntityPropeller propeller = new EngineMountPropeller();
    /**
     * The exhaust wind; this entity supplies its position, direction and speed through the
     * IAirCurrentSource methods below.
     */
    private final AirCurrent exhaustAirCurrent = new AirCurrent(this);

    private boolean assembled;
    /**
     * Holds a translation key, not display text; it is shown in goggles and the action bar and
     * compared by string equality to detect changes.
     */
    private String status = "morepropulsion.engine_mount.status.unassembled";
    private int compressors;
    private int combustionChambers;
    private int turbines;
    private int nozzles;
    /**
     * Cooldowns count down once per tick and fire when they reach zero before decrementing.
     */
    private int scanCooldown;
    private int visualSpeedSyncCooldown;
    private int exhaustWindRebuildCooldown;
    private int exhaustWindEntitySearchCooldown;
    /**
     * Set whenever the engine state changes or data is loaded so the next tickExhaustWind rebuilds
     * the air current; starts true so the first tick builds it.
     */
    private boolean updateExhaustWind = true;
    /**
     * Flow of the narrowest stage, as computed by evaluateLine; zero when unassembled.
     */
    private double engineFlow;
    private double fuelPerSecond;
    /**
     * Fuel held in millibuckets, between zero and getFuelBufferCapacity after any fill.
     */
    private double fuelBuffer;
    /**
     * Smoothed fraction of requested fuel actually delivered, kept in 0..1 by lerping between 0..1
     * samples.
     */
    private double fuelDeliveryScale;
    /**
     * Current share of full power: this tick's delivered fraction times fuelDeliveryScale; zero
     * stops thrust, airflow and particles.
     */
    private double operatingScale;
    /**
     * Multiplier of the last fuel accepted; zero until fuel is first accepted after assembly,
     * which keeps isActive false.
     */
    private double activeFuelMultiplier;
    private EngineFamily engineFamily = EngineFamily.TURBOFAN;
    private Direction engineDirection = Direction.NORTH;
    @Nullable
    private BlockPos exhaustOutlet;
    @Nullable
    private Vec3 forceCenter;
    @Nullable
    private ResourceLocation activeFuelId;

    public EngineMountBlockEntity(BlockPos pos, BlockState state) {
        super(MorePropulsion.ENGINE_MOUNT_BLOCK_ENTITY.get(), pos, state);
    }

    public void tick() {
        if (this.level == null) return;
        if (this.level.isClientSide()) {
            // Clients never scan or burn fuel; they rely on synced fields to drive the wind and
            // sounds.
            this.tickExhaustWind();
            EngineSoundHooks.tickClient(this);
            return;
        }

        boolean changed = false;
        // Only an already-assembled engine rescans here, so breaking or changing a part is picked
        // up within 21 ticks.
        if (this.assembled && this.scanCooldown-- <= 0) {
            this.scanCooldown = SCAN_INTERVAL;
            changed |= this.assembleEngine();
        }

        // Runs every tick even when unassembled so the scales drop to zero once assembly is lost.
        changed |= this.tickFuelBurn();
        final boolean active = this.isActive();
        // Sync immediately on change, otherwise periodically while running
        if (changed || (active && this.visualSpeedSyncCooldown-- <= 0)) {
            this.visualSpeedSyncCooldown = VISUAL_SPEED_SYNC_INTERVAL;
            this.syncComponentVisualSpeeds();
        } else if (!active) {
            // Resetting to zero means the first tick the engine is active again satisfies the
            // periodic check at once.
            this.visualSpeedSyncCooldown = 0;
        }
        if (changed) {
            // Any change in layout, fuel or status forces the air current to rebuild this same
            // tick.
            this.updateExhaustWind = true;
        }

        this.tickExhaustWind();
        this.spawnExhaustParticles();
        // Notifying last means the update packet carries the values after burning and syncing.
        if (changed) this.setChangedAndNotify();
    }

    public IFluidHandler getFluidHandler(@Nullable Direction side) {
        return this.fuelHandler;
    }

    public void assembleFromInteraction() {
        this.assembleFromInteraction(null);
    }

    public void assembleFromInteraction(@Nullable Player player) {
        // Pushes the next periodic rescan a full interval away since one is done right now.
        this.scanCooldown = SCAN_INTERVAL;
        if (this.assembleEngine()) this.setChangedAndNotify();
        // The status shown is the one left by the scan just done; true sends it to the action bar.
        if (player != null) player.displayClientMessage(Component.translatable(this.status), true);
    }

    public boolean isAssembled() { return this.assembled; }
    public String getStatus() { return this.status; }
    public double getEngineFlow() { return this.engineFlow; }
    /**
     * Falls back to the mount's own centre when no line is assembled.
     */
    public Vec3 getEngineCenter() { return this.forceCenter == null ? this.worldPosition.getCenter() : this.forceCenter; }
    public double getFuelPerSecond() { return this.fuelPerSecond; }
    public int getCompressorCount() { return this.compressors; }
    public int getCombustionChamberCount() { return this.combustionChambers; }
    public int getTurbineCount() { return this.turbines; }
    public int getNozzleCount() { return this.nozzles; }
    public BlockEntityPropeller getPropeller() { return this.propeller; }
    /**
     * Before assembly the direction comes from the mount block's FACING property.
     */
    public Direction getBlockDirection() { return this.assembled ? this.engineDirection : this.getBlockState().getValue(EngineMountBlock.FACING); }
    /**
     * Zero unless isActive; otherwise flow times fuel multiplier times 60 times operatingScale, so
     * flow 4.0, multiplier 1.5 and scale 0.5 give 180.
     */
    public double getAirflow() { return this.isActive() ? this.engineFlow * this.activeFuelMultiplier * AIRFLOW_PER_FLOW * this.operatingScale : 0.0; }
    public double getThrust() { return this.isActive() ? this.engineFlow * this.activeFuelMultiplier * THRUST_PER_FLOW * this.operatingScale : 0.0; }
    /**
     * Requires assembly, positive operating scale and a fuel multiplier above zero.
     */
    public boolean isActive() { return this.assembled && this.operatingScale > 0.0 && this.activeFuelMultiplier > 0.0; }

    @Override
    public AirCurrent getAirCurrent() {
        return this.exhaustAirCurrent;
    }

    @Nullable
    @Override
    public Level getAirCurrentWorld() {
        return this.level;
    }

    @Override
    public BlockPos getAirCurrentPos() {
        // The wind starts at the last engine component, one block behind the exhaust outlet, or at
        // the mount itself with no outlet.
        return this.exhaustOutlet == null ? this.worldPosition : this.exhaustOutlet.relative(this.engineDirection.getOpposite());
    }

    @Override
    public float getSpeed() {
        // Airflow 240 reports 240.0; airflow 300 is capped at 256.
        return (float)Mth.clamp(this.getAirflow(), 0.0, MAX_EXHAUST_WIND_SPEED);
    }

    @Override
    public Direction getAirflowOriginSide() {
        return this.getBlockDirection();
    }

    @Nullable
    @Override
    public Direction getAirFlowDirection() {
        // A null direction when inactive tells the air current there is no flow.
        return this.isActive() ? this.engineDirection : null;
    }

    @Override
    public boolean isSourceRemoved() {
        return this.isRemoved();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.translatable("morepropulsion.engine_mount.goggles.title").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal(" ").append(Component.translatable(this.status)).withStyle(ChatFormatting.GRAY));
        // Unassembled mounts show only the title and the status explaining why.
        if (!this.assembled) return true;

        tooltip.add(Component.translatable(
                "morepropulsion.engine_mount.goggles.components",
                this.compressors,
                this.combustionChambers,
                this.turbines,
                this.nozzles
        ).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("morepropulsion.engine_mount.goggles.flow", decimal(this.engineFlow)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("morepropulsion.engine_mount.goggles.fuel", decimal(this.fuelPerSecond)).withStyle(ChatFormatting.GRAY));
        // Thrust is drawn aqua while active and dark gray otherwise; the value is already zero
        // when inactive.
        tooltip.add(Component.translatable("morepropulsion.engine_mount.goggles.thrust", decimal(Math.max(0.0, this.getThrust()))).withStyle(this.isActive() ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
        return true;
    }

    /**
     * Consumes one tick of fuel from the buffer and derives operatingScale from how much was
     * actually available, returning true when the scale moved by more than EPSILON or the status
     * key changed.
     */
    private boolean tickFuelBurn() {
        final double previousScale = this.operatingScale;
        final String previousStatus = this.status;
        // No demand: scales drop to zero, the buffer and status are left untouched.
        if (!this.assembled || this.fuelPerSecond <= 0.0) {
            this.fuelDeliveryScale = 0.0;
            this.operatingScale = 0.0;
            return Math.abs(previousScale - this.operatingScale) > EPSILON || !previousStatus.equals(this.status);
        }
        final double fuelPerTick = this.getFuelPerTick();
        if (fuelPerTick <= 0.0) {
            this.fuelDeliveryScale = 0.0;
            this.operatingScale = 0.0;
            return Math.abs(previousScale - this.operatingScale) > EPSILON || !previousStatus.equals(this.status);
        }

        // Burns at most one tick's demand and never more than is buffered; with 48 mB demanded and
        // 30 buffered, 30 is burnt and the sample is 0.625.
        final double consumed = Math.min(this.fuelBuffer, fuelPerTick);
        this.fuelBuffer -= consumed;
        // Snaps floating-point residue to zero so the buffer reads as empty for the fuel switch
        // check in fill.
        if (this.fuelBuffer < EPSILON) this.fuelBuffer = 0.0;
        // The buffer is saved, so its drain must mark the block entity dirty.
        if (consumed > 0.0) this.setChanged();

        // Smooth the delivered fraction so short supply gaps ramp the engine down instead of cutting it
        final double deliverySample = Mth.clamp(consumed / fuelPerTick, 0.0, 1.0);
        final double response = deliverySample > this.fuelDeliveryScale
                ? FUEL_DELIVERY_RISE_RESPONSE
                : FUEL_DELIVERY_FALL_RESPONSE;
        // From zero with full supply: scale 0.35, then 0.5775, then about 0.725, so power builds
        // over several ticks. A full-to-half drop takes scale from 1.0 to 0.75 and operatingScale
        // to 0.375.
        this.fuelDeliveryScale = Mth.lerp(response, this.fuelDeliveryScale, deliverySample);
        if (this.fuelDeliveryScale <= EPSILON) this.fuelDeliveryScale = 0.0;
        // A tick that burns nothing drops operatingScale straight to zero, while fuelDeliveryScale
        // only halves, so the next fully supplied tick restarts at 1 × 0.675 after one rise step
        // from 0.5.
        this.operatingScale = deliverySample <= EPSILON ? 0.0 : deliverySample * this.fuelDeliveryScale;
        if (this.operatingScale <= EPSILON) {
            // The guard at the top has already returned when unassembled, so this always sets
            // needs_fuel.
            this.status = this.assembled ? "morepropulsion.engine_mount.status.needs_fuel" : this.status;
        } else {
            this.status = "morepropulsion.engine_mount.status.running";
        }
        return Math.abs(previousScale - this.operatingScale) > EPSILON || !previousStatus.equals(this.status);
    }

    /**
     * Runs on both sides and keeps the air current in step with getSpeed, rebuilding on demand or
     * every 21 ticks, refreshing the entity list every 6 ticks and ticking it each call while the
     * speed is positive.
     */
    private void tickExhaustWind() {
        if (this.level == null) return;

        var speed = this.getSpeed();
        // With no wind only a pending rebuild runs, and the current is neither searched nor
        // ticked.
        if (speed == 0) {
            if (this.updateExhaustWind) {
                this.updateExhaustWind = false;
                this.exhaustAirCurrent.rebuild();
            }
            return;
        }

        if (this.exhaustWindRebuildCooldown-- <= 0) {
            this.exhaustWindRebuildCooldown = EXHAUST_WIND_REBUILD_INTERVAL;
            this.updateExhaustWind = true;
        }

        if (this.updateExhaustWind) {
            this.updateExhaustWind = false;
            this.exhaustAirCurrent.rebuild();
        }

        if (this.exhaustWindEntitySearchCooldown-- <= 0) {
            this.exhaustWindEntitySearchCooldown = EXHAUST_WIND_ENTITY_SEARCH_INTERVAL;
            this.exhaustAirCurrent.findEntities();
        }

        this.exhaustAirCurrent.tick();
    }

    /**
     * Replaces the stored layout with a fresh scan and reports whether anything visible changed;
     * doubles and the force centre are compared within EPSILON so float noise does not trigger
     * updates.
     */
    private boolean assembleEngine() {
        EngineScanResult result = this.scanEngine();
        boolean changed = this.assembled != result.valid
                || !this.status.equals(result.status)
                || this.engineFamily != result.engineFamily
                || this.compressors != result.compressors
                || this.combustionChambers != result.combustionChambers
                || this.turbines != result.turbines
                || this.nozzles != result.nozzles
                || this.engineDirection != result.engineDirection
                || !sameBlockPos(this.exhaustOutlet, result.exhaustOutlet)
                || !sameVec3(this.forceCenter, result.forceCenter)
                || Math.abs(this.engineFlow - result.engineFlow) > EPSILON
                || Math.abs(this.fuelPerSecond - result.fuelPerSecond) > EPSILON;

        this.assembled = result.valid;
        this.status = result.status;
        this.engineFamily = result.engineFamily;
        this.engineDirection = result.engineDirection;
        this.compressors = result.compressors;
        this.combustionChambers = result.combustionChambers;
        this.turbines = result.turbines;
        this.nozzles = result.nozzles;
        this.engineFlow = result.engineFlow;
        this.fuelPerSecond = result.fuelPerSecond;
        this.exhaustOutlet = result.exhaustOutlet;
        this.forceCenter = result.forceCenter;
        // Losing assembly also empties the buffer and forgets the fuel, so a rebuilt engine must
        // be refuelled before isActive can turn true.
        if (!this.assembled) {
            this.fuelDeliveryScale = 0.0;
            this.operatingScale = 0.0;
            this.fuelBuffer = 0.0;
            this.activeFuelMultiplier = 0.0;
            this.activeFuelId = null;
            this.exhaustOutlet = null;
            this.forceCenter = null;
        }
        return changed;
    }

    /**
     * Walks the line from its intake end and hands each compressor, chamber and turbine the signed
     * shaft speed; while inactive the speed is zero, so components are told to stop.
     */
    private void syncComponentVisualSpeeds() {
        if (this.level == null || !this.assembled || this.exhaustOutlet == null) return;

        // The last component is one block behind the outlet, and findLineStart walks back from it
        // to the intake end.
        final var lastComponent = this.exhaustOutlet.relative(this.engineDirection.getOpposite());
        final var start = this.findLineStart(this.level, lastComponent, this.engineDirection);
        final float shaftSpeed = signedVisualSpeed(this.engineDirection, this.getVisualEngineSpeed());
        var cursor = start;
        for (int i = 0; i < MAX_SCAN_LENGTH; i++) {
            final var state = this.level.getBlockState(cursor);
            final var part = getEnginePart(state);
            // Stops at the first gap or at a part lying on another axis, as evaluateLine would.
            if (part == null || part.axis() != this.engineDirection.getAxis()) break;

            final var blockEntity = this.level.getBlockEntity(cursor);
            if (blockEntity instanceof CompressorBlockEntity compressor) {
                compressor.setEngineVisualSpeed(shaftSpeed, VISUAL_SPEED_KEEP_ALIVE_TICKS);
            } else if (blockEntity instanceof CombustionChamberBlockEntity chamber) {
                chamber.setEngineVisualSpeed(shaftSpeed, VISUAL_SPEED_KEEP_ALIVE_TICKS);
            } else if (blockEntity instanceof TurbineBlockEntity turbine) {
                // Turbines receive the opposite sign to the compressors and chambers.
                turbine.setEngineVisualSpeed(-shaftSpeed, VISUAL_SPEED_KEEP_ALIVE_TICKS);
            }

            cursor = cursor.relative(this.engineDirection);
        }
    }

    private double getVisualEngineSpeed() {
        if (!this.isActive()) return 0.0;
        // Airflow 100 gives 96 + 95 = 191; airflow 240 gives 324, clamped to 256.
        return Mth.clamp(ENGINE_VISUAL_SPEED_BASE + this.getAirflow() * ENGINE_VISUAL_SPEED_PER_AIRFLOW, ENGINE_VISUAL_SPEED_BASE, ENGINE_VISUAL_SPEED_MAX);
    }

    private static float signedVisualSpeed(Direction direction, double speed) {
        // Facing a positive-axis direction such as EAST keeps the sign; NORTH gives a negative
        // speed.
        return (float)(direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? speed : -speed);
    }

    /**
     * Server-only: sends plume particles from the exhaust outlet each active tick, a dense core
     * plus smoke for turbofans, or only a wider core for turbojets.
     */
    private void spawnExhaustParticles() {
        if (!(this.level instanceof ServerLevel serverLevel) || !this.isActive() || this.exhaustOutlet == null) return;

        final var axis = Vec3.atLowerCornerOf(this.engineDirection.getNormal());
        final var right = getRightVector(this.engineDirection);
        final var up = getUpVector(this.engineDirection);
        final var center = Vec3.atCenterOf(this.exhaustOutlet);
        final var random = serverLevel.random;
        // At thrust 1200 thrustScale is 1 and speedScale 1; at thrust 10000 thrustScale is capped
        // at 6, giving speedScale about 2.45.
        final double thrustScale = Mth.clamp(this.getThrust() / EXHAUST_REFERENCE_THRUST, 0.0, 6.0);
        final double speedScale = Math.sqrt(thrustScale);
        // Plume radius follows the square root of flow: flow 4.0 gives 0.72, or 0.972 for a
        // turbojet.
        double exhaustRadius = Mth.clamp(Math.sqrt(this.engineFlow) * 0.36, 0.22, MAX_EXHAUST_RADIUS);
        final float nozzleDiameter = this.getNozzleDiameter();
        final boolean turbojet = this.engineFamily == EngineFamily.TURBOJET;
        if (turbojet) exhaustRadius = Mth.clamp(exhaustRadius * TURBOJET_EXHAUST_RADIUS_MULTIPLIER, 0.3, MAX_EXHAUST_RADIUS * TURBOJET_EXHAUST_RADIUS_MULTIPLIER);

        // At thrustScale 1 a turbofan emits ceil(8.75) = 9 smoke particles and ceil(2.8) = 3 core
        // particles; a turbojet emits no smoke and ceil(12.8) = 13 core particles.
        int smokeParticles = turbojet ? 0 : Mth.clamp((int)Math.ceil(3.0 + speedScale * 4.5 + thrustScale * 1.25), 3, MAX_EXHAUST_PARTICLES_PER_TICK);
        int coreParticles = turbojet
                ? Mth.clamp((int)Math.ceil(8.0 + speedScale * 4.0 + thrustScale * 0.8), 8, MAX_TURBOJET_CORE_PARTICLES_PER_TICK)
                : Mth.clamp((int)Math.ceil(1.0 + speedScale * 1.8), 1, 6);
        final double coreRadiusFactor = turbojet ? TURBOJET_CORE_RADIUS_FACTOR : 0.14;

        for (int i = 0; i < coreParticles; i++) {
            final double angle = random.nextDouble() * Math.PI * 2.0;
            // Taking the square root of a uniform sample spreads core particles evenly over the
            // disc area instead of bunching them at the centre.
            final double radius = exhaustRadius * coreRadiusFactor * Math.sqrt(random.nextDouble());
            final var radialDirection = right.scale(Math.cos(angle)).add(up.scale(Math.sin(angle)));
            final var particlePos = center.add(radialDirection.scale(radius));
            final double lateralJitter = (0.004 + speedScale * 0.002) * (turbojet ? 1.15 : 1.0);
            double axialSpeed = 0.52 + speedScale * 0.25 + thrustScale * 0.04 + random.nextDouble() * 0.09;
            double coneSpeed = turbojet ? 0.012 + random.nextDouble() * 0.022 : 0.0;
            if (turbojet) axialSpeed *= 1.22;
            final var velocity = axis.scale(axialSpeed)
                    .add(radialDirection.scale(coneSpeed))
                    .add(right.scale((random.nextDouble() - 0.5) * lateralJitter))
                    .add(up.scale((random.nextDouble() - 0.5) * lateralJitter));
            // A count of zero makes the three offset arguments the particle's velocity, scaled by
            // the final 1.0.
            serverLevel.sendParticles(
                    new NozzleExhaustParticleOptions(turbojet ? MorePropulsion.TURBOJET_EXHAUST.get() : MorePropulsion.ENGINE_EXHAUST_CORE.get(), nozzleDiameter),
                    particlePos.x,
                    particlePos.y,
                    particlePos.z,
                    0,
                    velocity.x,
                    velocity.y,
                    velocity.z,
                    1.0
            );
        }

        for (int i = 0; i < smokeParticles; i++) {
            final double angle = random.nextDouble() * Math.PI * 2.0;
            // Raising the sample to the power 2.15 crowds smoke toward the axis, inside 62% of the
            // plume radius.
            final double radius = exhaustRadius * Math.pow(random.nextDouble(), 2.15) * 0.62;
            final var radialDirection = right.scale(Math.cos(angle)).add(up.scale(Math.sin(angle)));
            final var radial = radialDirection.scale(radius);
            final var jitter = right.scale((random.nextDouble() - 0.5) * 0.018).add(up.scale((random.nextDouble() - 0.5) * 0.018));
            final var particlePos = center.add(radial).add(jitter);
            final double lateralJitter = 0.009 + speedScale * 0.004;
            final double axialSpeed = 0.28 + speedScale * 0.16 + thrustScale * 0.035 + random.nextDouble() * (0.06 + thrustScale * 0.015);
            final double coneSpeed = 0.002 + random.nextDouble() * (0.006 + speedScale * 0.002);
            final var velocity = axis.scale(axialSpeed)
                    .add(radialDirection.scale(coneSpeed))
                    .add(right.scale((random.nextDouble() - 0.5) * lateralJitter))
                    .add(up.scale((random.nextDouble() - 0.5) * lateralJitter));
            serverLevel.sendParticles(
                    new NozzleExhaustParticleOptions(MorePropulsion.ENGINE_EXHAUST.get(), nozzleDiameter),
                    particlePos.x,
                    particlePos.y,
                    particlePos.z,
                    0,
                    velocity.x,
                    velocity.y,
                    velocity.z,
                    1.0
            );
        }
    }

    /**
     * Uses the visual scale of the nozzle that forms the last component; without one, derives a
     * size from flow relative to the standard compressor radius, clamped between the small and
     * monstrous scales.
     */
    private float getNozzleDiameter() {
        if (this.level != null && this.exhaustOutlet != null) {
            final var outletBlock = this.level.getBlockState(this.exhaustOutlet.relative(this.engineDirection.getOpposite())).getBlock();
            if (outletBlock instanceof EngineNozzleBlock nozzle) return nozzle.getNozzleSize().visualScale();
        }

        final double fallbackDiameter = Math.sqrt(Math.max(this.engineFlow, EPSILON)) / CompressorSize.STANDARD.radius();
        return (float)Mth.clamp(fallbackDiameter, CompressorSize.SMALL.visualScale(), CompressorSize.MONSTROUS.visualScale());
    }

    /**
     * Tries every line anchored at a part touching any face of the mount, in both directions along
     * that part's axis, and keeps the valid line with the greatest flow (the first found wins a
     * tie); if none is valid it returns the last failure, or no_component when no neighbour is a
     * part.
     */
    private EngineScanResult scanEngine() {
        final var level = this.level;
        if (level == null) return EngineScanResult.invalid("morepropulsion.engine_mount.status.unassembled");

        final var checkedLines = new HashSet<LineKey>(12);
        EngineScanResult bestInvalid = EngineScanResult.invalid("morepropulsion.engine_mount.status.no_component");
        EngineScanResult bestValid = null;

        for (final var side : ALL_DIRECTIONS) {
            final var adjacent = this.worldPosition.relative(side);
            final var adjacentPart = getEnginePart(level.getBlockState(adjacent));
            if (adjacentPart == null) continue;

            for (final var lineDirection : directionsForAxis(adjacentPart.axis())) {
                final var lineStart = this.findLineStart(level, adjacent, lineDirection);
                // A line is keyed by its intake end and direction, so a line touching the mount on
                // several faces is evaluated only once per direction.
                if (!checkedLines.add(new LineKey(lineStart, lineDirection))) continue;

                // Only one direction of a line usually fits: a compressor east of a chamber read
                // westward starts at the chamber and fails with wrong_order.
                final var result = this.evaluateLine(level, lineStart, lineDirection);
                if (result.valid) {
                    if (bestValid == null || result.engineFlow > bestValid.engineFlow) {
                        bestValid = result;
                    }
                } else {
                    bestInvalid = result;
                }
            }
        }

        return bestValid != null ? bestValid : bestInvalid;
    }

    /**
     * Steps against lineDirection while engine parts continue, at most 32 steps, and returns the
     * last part reached; axis and family are not checked here.
     */
    private BlockPos findLineStart(Level level, BlockPos anchor, Direction lineDirection) {
        var cursor = anchor;
        final var intake = lineDirection.getOpposite();
        for (int i = 0; i < MAX_SCAN_LENGTH; i++) {
            final var next = cursor.relative(intake);
            if (getEnginePart(level.getBlockState(next)) == null) return cursor;
            cursor = next;
        }
        return cursor;
    }

    /**
     * Walks from start toward the exhaust, checking that each part lies on the line's axis, shares
     * one family and never goes back to an earlier stage; repeated stages are allowed and their
     * flows add up. Fails with a status key, or returns the counts, flow, fuel demand, outlet and
     * force centre.
     */
    private EngineScanResult evaluateLine(Level level, BlockPos start, Direction lineDirection) {
        var cursor = start;
        int lastStage = -1;
        EngineFamily engineFamily = null;
        int compressors = 0;
        int combustionChambers = 0;
        int turbines = 0;
        int nozzles = 0;
        double compressorFlow = 0.0;
        double chamberFlow = 0.0;
        double turbineFlow = 0.0;
        double nozzleFlow = 0.0;

        for (int i = 0; i < MAX_SCAN_LENGTH; i++) {
            final var part = getEnginePart(level.getBlockState(cursor));
            if (part == null) break;
            if (part.axis() != lineDirection.getAxis()) return EngineScanResult.invalid("morepropulsion.engine_mount.status.misaligned");
            if (engineFamily == null) engineFamily = part.family();
            else if (engineFamily != part.family()) return EngineScanResult.invalid("morepropulsion.engine_mount.status.mixed_families");
            if (part.stage() < lastStage) return EngineScanResult.invalid("morepropulsion.engine_mount.status.wrong_order");
            lastStage = part.stage();

            switch (part.stage()) {
                case 0 -> {
                    compressors++;
                    compressorFlow += part.flow();
                }
                case 1 -> {
                    combustionChambers++;
                    chamberFlow += part.flow();
                }
                case 2 -> {
                    turbines++;
                    turbineFlow += part.flow();
                }
                case 3 -> {
                    nozzles++;
                    nozzleFlow += part.flow();
                }
                default -> {}
            }
            cursor = cursor.relative(lineDirection);
        }

        // Every family needs at least one compressor and one chamber; this also guarantees
        // engineFamily is set below.
        if (compressors == 0) return EngineScanResult.invalid("morepropulsion.engine_mount.status.missing_compressor");
        if (combustionChambers == 0) return EngineScanResult.invalid("morepropulsion.engine_mount.status.missing_combustion_chamber");

        // Only turbofans need a turbine, and only their turbine flow limits the engine; nozzles
        // are optional but limit flow when present.
        final boolean requiresTurbine = engineFamily == EngineFamily.TURBOFAN;
        if (requiresTurbine && turbines == 0) return EngineScanResult.invalid("morepropulsion.engine_mount.status.missing_turbine");

        // The narrowest stage limits the flow through the whole engine
        double flow = Math.min(compressorFlow, chamberFlow);
        // If every part's size had radius 1, compressors give 1.10, the chamber 1.0 and a turbine
        // 1.15, so flow is 1.0 and demand 240 mB/s.
        if (requiresTurbine) flow = Math.min(flow, turbineFlow);
        if (nozzles > 0) flow = Math.min(flow, nozzleFlow);
        if (flow <= EPSILON) return EngineScanResult.invalid("morepropulsion.engine_mount.status.no_flow");

        // The loop ends on the first non-part block, which becomes the exhaust outlet, so the last
        // component is one block back.
        final var lastComponent = cursor.relative(lineDirection.getOpposite());
        // A line from (0,64,0) to (0,64,3) puts the force centre at (0.5, 64.5, 2.0).
        final var forceCenter = start.getCenter().add(lastComponent.getCenter()).scale(0.5);
        return EngineScanResult.valid(engineFamily, lineDirection, compressors, combustionChambers, turbines, nozzles, flow, flow * BASE_FUEL_MB_PER_SECOND, cursor, forceCenter);
    }

    // Stages in intake-to-exhaust order: compressor, combustion chamber, turbine, nozzle
    @Nullable
    private static EnginePart getEnginePart(BlockState state) {
        // Compressor flow is raised by 10% and turbine flow by 15% over the plain radius-squared
        // area, so with equal sizes the chamber is the narrowest stage.
        final var block = state.getBlock();
        if (block instanceof CompressorBlock compressor) return new EnginePart(0, state.getValue(CompressorBlock.FACING).getAxis(), flowArea(compressor.getCompressorSize()) * 1.10, compressor.getEngineFamily());
        if (block instanceof CombustionChamberBlock chamber) return new EnginePart(1, state.getValue(CombustionChamberBlock.FACING).getAxis(), flowArea(chamber.getChamberSize()), chamber.getEngineFamily());
        if (block instanceof TurbineBlock turbine) return new EnginePart(2, state.getValue(TurbineBlock.FACING).getAxis(), flowArea(turbine.getTurbineSize()) * 1.15, turbine.getEngineFamily());
        if (block instanceof EngineNozzleBlock nozzle) return new EnginePart(3, state.getValue(EngineNozzleBlock.FACING).getAxis(), flowArea(nozzle.getNozzleSize()), nozzle.getEngineFamily());
        return null;
    }

    /**
     * Exhaustive over the three axes, so no default case is needed.
     */
    private static Direction[] directionsForAxis(Direction.Axis axis) {
        return switch (axis) {
            case X -> X_AXIS_DIRECTIONS;
            case Y -> Y_AXIS_DIRECTIONS;
            case Z -> Z_AXIS_DIRECTIONS;
        };
    }

    private static double flowArea(CompressorSize size) {
        return size.radius() * size.radius();
    }

    private static String decimal(double value) {
        // Locale.ROOT keeps a dot as the decimal separator, so 960 shows as 960.0 everywhere.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static boolean sameBlockPos(@Nullable BlockPos first, @Nullable BlockPos second) {
        return first == null ? second == null : first.equals(second);
    }

    private static boolean sameVec3(@Nullable Vec3 first, @Nullable Vec3 second) {
        // Two vectors match when closer than EPSILON; null matches only null.
        return first == null ? second == null : second != null && first.distanceToSqr(second) <= EPSILON * EPSILON;
    }

    private BlockPos getForceApplicationBlockPos() {
        // Floors the midpoint to the block containing it, which is the position the propeller
        // reports to Sable.
        return this.forceCenter == null ? this.worldPosition : BlockPos.containing(this.forceCenter);
    }

    private static Vec3 getRightVector(Direction facing) {
        if (facing.getAxis().isVertical()) return new Vec3(1.0, 0.0, 0.0);
        // Gives a horizontal vector perpendicular to the facing; with up it forms the plane the
        // plume spreads across.
        return new Vec3(facing.getStepZ(), 0.0, -facing.getStepX());
    }

    private static Vec3 getUpVector(Direction facing) {
        if (facing.getAxis().isVertical()) return new Vec3(0.0, 0.0, facing == Direction.UP ? 1.0 : -1.0);
        return new Vec3(0.0, 1.0, 0.0);
    }

    private double getFuelPerTick() {
        // 960 mB/s becomes 48 mB per tick at 20 ticks per second.
        return this.fuelPerSecond / 20.0;
    }

    private double getFuelBufferCapacity() {
        // 960 mB/s gives a 96 mB buffer; it must be computed after fuelPerSecond is known.
        return this.fuelPerSecond * MAX_FUEL_BUFFER_SECONDS;
    }

    private static double getFuelMultiplier(FluidStack stack) {
        return EngineFuelCompatibility.getMultiplier(stack);
    }

    private void setChangedAndNotify() {
        this.setChanged();
        // Sending the unchanged state with UPDATE_ALL makes clients receive this entity's update
        // packet.
        if (this.level != null) this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean(ASSEMBLED_KEY, this.assembled);
        tag.putString(STATUS_KEY, this.status);
        tag.putInt(COMPRESSORS_KEY, this.compressors);
        tag.putInt(COMBUSTION_CHAMBERS_KEY, this.combustionChambers);
        tag.putInt(TURBINES_KEY, this.turbines);
        tag.putInt(NOZZLES_KEY, this.nozzles);
        tag.putDouble(ENGINE_FLOW_KEY, this.engineFlow);
        tag.putDouble(FUEL_PER_SECOND_KEY, this.fuelPerSecond);
        tag.putDouble(FUEL_BUFFER_KEY, this.fuelBuffer);
        tag.putDouble(FUEL_DELIVERY_SCALE_KEY, this.fuelDeliveryScale);
        tag.putDouble(OPERATING_SCALE_KEY, this.operatingScale);
        tag.putDouble(FUEL_MULTIPLIER_KEY, this.activeFuelMultiplier);
        tag.putString(ENGINE_FAMILY_KEY, this.engineFamily.id());
        tag.putInt(ENGINE_DIRECTION_KEY, this.engineDirection.get3DDataValue());
        // Outlet, force centre and fuel id are written only when set; loadAdditional treats
        // missing keys as null.
        if (this.exhaustOutlet != null) {
            tag.putInt(EXHAUST_X_KEY, this.exhaustOutlet.getX());
            tag.putInt(EXHAUST_Y_KEY, this.exhaustOutlet.getY());
            tag.putInt(EXHAUST_Z_KEY, this.exhaustOutlet.getZ());
        }
        if (this.forceCenter != null) {
            tag.putDouble(FORCE_X_KEY, this.forceCenter.x);
            tag.putDouble(FORCE_Y_KEY, this.forceCenter.y);
            tag.putDouble(FORCE_Z_KEY, this.forceCenter.z);
        }
        if (this.activeFuelId != null) tag.putString(LAST_FUEL_KEY, this.activeFuelId.toString());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.assembled = tag.getBoolean(ASSEMBLED_KEY);
        this.status = tag.contains(STATUS_KEY, Tag.TAG_STRING) ? tag.getString(STATUS_KEY) : "morepropulsion.engine_mount.status.unassembled";
        this.compressors = tag.getInt(COMPRESSORS_KEY);
        this.combustionChambers = tag.getInt(COMBUSTION_CHAMBERS_KEY);
        this.turbines = tag.getInt(TURBINES_KEY);
        this.nozzles = tag.getInt(NOZZLES_KEY);
        this.engineFlow = tag.getDouble(ENGINE_FLOW_KEY);
        this.fuelPerSecond = tag.getDouble(FUEL_PER_SECOND_KEY);
        // fuelPerSecond is read first so the stored buffer can be clamped to the capacity it
        // implies.
        this.fuelBuffer = Math.min(tag.getDouble(FUEL_BUFFER_KEY), this.getFuelBufferCapacity());
        this.fuelDeliveryScale = tag.contains(FUEL_DELIVERY_SCALE_KEY, Tag.TAG_DOUBLE) ? Mth.clamp(tag.getDouble(FUEL_DELIVERY_SCALE_KEY), 0.0, 1.0) : 0.0;
        this.operatingScale = tag.getDouble(OPERATING_SCALE_KEY);
        this.activeFuelMultiplier = tag.getDouble(FUEL_MULTIPLIER_KEY);
        // Without a saved family, an assembled engine with no turbines is read as a turbojet and
        // anything else as a turbofan.
        this.engineFamily = tag.contains(ENGINE_FAMILY_KEY, Tag.TAG_STRING)
                ? EngineFamily.byId(tag.getString(ENGINE_FAMILY_KEY))
                : this.assembled && this.turbines == 0 ? EngineFamily.TURBOJET : EngineFamily.TURBOFAN;
        this.engineDirection = tag.contains(ENGINE_DIRECTION_KEY, Tag.TAG_INT) ? Direction.from3DDataValue(tag.getInt(ENGINE_DIRECTION_KEY)) : this.getBlockState().getValue(EngineMountBlock.FACING);
        this.exhaustOutlet = tag.contains(EXHAUST_X_KEY, Tag.TAG_INT) && tag.contains(EXHAUST_Y_KEY, Tag.TAG_INT) && tag.contains(EXHAUST_Z_KEY, Tag.TAG_INT) ? new BlockPos(tag.getInt(EXHAUST_X_KEY), tag.getInt(EXHAUST_Y_KEY), tag.getInt(EXHAUST_Z_KEY)) : null;
        this.forceCenter = tag.contains(FORCE_X_KEY, Tag.TAG_DOUBLE) && tag.contains(FORCE_Y_KEY, Tag.TAG_DOUBLE) && tag.contains(FORCE_Z_KEY, Tag.TAG_DOUBLE) ? new Vec3(tag.getDouble(FORCE_X_KEY), tag.getDouble(FORCE_Y_KEY), tag.getDouble(FORCE_Z_KEY)) : null;
        // tryParse yields null for a malformed id, leaving no active fuel.
        this.activeFuelId = tag.contains(LAST_FUEL_KEY, Tag.TAG_STRING) ? ResourceLocation.tryParse(tag.getString(LAST_FUEL_KEY)) : null;
        // Forces a rebuild of the air current from the loaded outlet and direction on the next
        // tickExhaustWind.
        this.updateExhaustWind = true;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries the same fields saveAdditional writes, so clients see status, counts, scales and
        // outlet.
        return this.saveCustomOnly(registries);
    }

    /**
     * Stage 0..3 orders parts from intake to exhaust; flow is the part's weighted cross-section.
     */
    private record EnginePart(int stage, Direction.Axis axis, double flow, EngineFamily family) {}

    private record LineKey(BlockPos start, Direction direction) {}

    private record EngineScanResult(
            boolean valid,
            String status,
            EngineFamily engineFamily,
            Direction engineDirection,
            int compressors,
            int combustionChambers,
            int turbines,
            int nozzles,
            double engineFlow,
            double fuelPerSecond,
            @Nullable BlockPos exhaustOutlet,
            @Nullable Vec3 forceCenter
    ) {
        private static EngineScanResult valid(EngineFamily engineFamily, Direction engineDirection, int compressors, int combustionChambers, int turbines, int nozzles, double engineFlow, double fuelPerSecond, BlockPos exhaustOutlet, Vec3 forceCenter) {
            return new EngineScanResult(true, "morepropulsion.engine_mount.status.assembled", engineFamily, engineDirection, compressors, combustionChambers, turbines, nozzles, engineFlow, fuelPerSecond, exhaustOutlet, forceCenter);
        }

        /**
         * Zero counts, flow and fuel plus null positions, so assembleEngine copying a failure
         * clears the stored layout.
         */
        private static EngineScanResult invalid(String status) {
            return new EngineScanResult(false, status, EngineFamily.TURBOFAN, Direction.NORTH, 0, 0, 0, 0, 0.0, 0.0, null, null);
        }
    }

    /**
     * Sable sees the engine through this view; everything delegates to the outer entity except the
     * position, which is the force centre block.
     */
    private class EngineMountPropeller implements BlockEntityPropeller {
        @Override
        public Direction getBlockDirection() {
            return EngineMountBlockEntity.this.getBlockDirection();
        }

        @Override
        public double getAirflow() {
            return EngineMountBlockEntity.this.getAirflow();
        }

        @Override
        public double getThrust() {
            return EngineMountBlockEntity.this.getThrust();
        }

        @Override
        public boolean isActive() {
            return EngineMountBlockEntity.this.isActive();
        }

        @Override
        public Level getLevel() {
            return EngineMountBlockEntity.this.getLevel();
        }

        @Override
        public BlockPos getBlockPos() {
            return EngineMountBlockEntity.this.getForceApplicationBlockPos();
        }
    }

    /**
     * A fill-only tank: it always reports empty contents and refuses to drain, and its capacity
     * tracks the buffer size.
     */
    private class FuelInputHandler implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return FluidStack.EMPTY;
        }

        @Override
        public int getTankCapacity(int tank) {
            // At 240 mB/s the capacity is ceil(24.0) = 24; at least 1 while assembled, 0
            // otherwise.
            return EngineMountBlockEntity.this.assembled ? Math.max(1, (int)Math.ceil(EngineMountBlockEntity.this.getFuelBufferCapacity())) : 0;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            // Any fluid whose fuel multiplier is above zero counts as fuel.
            return getFuelMultiplier(stack) > 0.0;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // An unassembled mount or one with no demand takes nothing.
            if (resource.isEmpty() || !EngineMountBlockEntity.this.assembled || EngineMountBlockEntity.this.fuelPerSecond <= 0.0) return 0;
            final double multiplier = getFuelMultiplier(resource);
            if (multiplier <= 0.0) return 0;
            // A fluid without a registry key gives a null id, which never blocks a switch.
            final var fuelId = resource.getFluidHolder().unwrapKey().map(key -> key.location()).orElse(null);
            // Refuse a different fuel while the buffer still holds the current one
            if (EngineMountBlockEntity.this.fuelBuffer > EPSILON
                    && EngineMountBlockEntity.this.activeFuelId != null
                    && fuelId != null
                    && !EngineMountBlockEntity.this.activeFuelId.equals(fuelId)) {
                return 0;
            }

            // Accepts only whole millibuckets that fit: capacity 24 with 10.5 buffered takes 13 of
            // an offered 100; with 23.5 buffered it takes nothing.
            final double capacity = EngineMountBlockEntity.this.getFuelBufferCapacity();
            final double available = Math.max(0.0, capacity - EngineMountBlockEntity.this.fuelBuffer);
            int accepted = (int)Math.floor(Math.min(resource.getAmount(), available));
            if (accepted <= 0 && available >= 1.0 && resource.getAmount() > 0) accepted = 1;
            if (accepted <= 0) return 0;

            // A simulated fill reports the same amount without changing state; a real fill also
            // makes this fuel's multiplier and id the active ones.
            if (action.execute()) {
                EngineMountBlockEntity.this.fuelBuffer += accepted;
                EngineMountBlockEntity.this.activeFuelMultiplier = multiplier;
                EngineMountBlockEntity.this.activeFuelId = fuelId;
                EngineMountBlockEntity.this.setChanged();
            }
            return accepted;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    }
}
