// Stand-in for Ponder's SceneBuilder.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Stores instructions as text lines and applies world edits immediately; Ponder's SceneBuilder
 * queues timed instructions that run during scene playback.
 */
public class SceneBuilder {
    private final Scene scene;

    public SceneBuilder() {
        this(new ServerLevel());
    }

    public SceneBuilder(Level level) {
        this.scene = new Scene(level);
    }

    protected SceneBuilder(SceneBuilder shared) {
        this.scene = shared.scene;
    }

    public void setNamespace(String namespace) {
        scene.namespace = namespace;
    }

    /**
     * The title text is dropped; Ponder registers it as the scene's header lang entry, which
     * getTitle here only looks up.
     */
    public void title(String id, String title) {
        scene.id = id;
        record("title " + id);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        record("configureBasePlate " + xOffset + " " + zOffset + " " + basePlateSize);
    }

    public void scaleSceneView(float factor) {
        record("scaleSceneView " + factor);
    }

    public void setSceneOffsetY(float offset) {
        record("setSceneOffsetY " + offset);
    }

    public void showBasePlate() {
        record("showBasePlate");
    }

    /**
     * Only adds to a tick total; Ponder delays the following instructions by these ticks.
     */
    public void idle(int ticks) {
        scene.idleTicks += ticks;
        record("idle " + ticks);
    }

    public void markAsFinished() {
        scene.finished = true;
        record("markAsFinished");
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    protected void record(String instruction) {
        scene.instructions.add(instruction);
    }

    public Level getLevel() {
        return scene.level;
    }

    public String getTitle() {
        return Component.translatable(scene.key("header")).getString();
    }

    public List<String> getTexts() {
        return scene.textKeys.stream().map(key -> Component.translatable(key).getString()).toList();
    }

    public int getIdleTicks() {
        return scene.idleTicks;
    }

    public List<String> getInstructions() {
        return Collections.unmodifiableList(scene.instructions);
    }

    public boolean isFinished() {
        return scene.finished;
    }

    private static final class Scene {
        private final Level level;
        private final List<String> instructions = new ArrayList<>();
        private final List<String> textKeys = new ArrayList<>();
        private String namespace;
        private String id;
        private int idleTicks;
        private boolean finished;

        private Scene(Level level) {
            this.level = level;
        }

        private String key(String suffix) {
            return namespace + ".ponder." + id + "." + suffix;
        }
    }

    public class WorldInstructions {
        protected WorldInstructions() {
        }

        public void showSection(Selection selection, Direction fadeInDirection) {
            record("world.showSection " + selection + " " + fadeInDirection);
        }

        /**
         * Sets the block at once and ignores spawnParticles, unlike Ponder's timed instruction.
         */
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.level.setBlock(pos, state, Block.UPDATE_ALL);
            record("world.setBlock " + pos);
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            BlockEntity blockEntity = scene.level.getBlockEntity(pos);
            if (type.isInstance(blockEntity)) {
                modifier.accept(type.cast(blockEntity));
            }
            record("world.modifyBlockEntity " + pos + " " + type.getSimpleName());
        }
    }

    public class OverlayInstructions {
        protected OverlayInstructions() {
        }

        public TextBuilder showText(int duration) {
            return addText("overlay.showText " + duration);
        }

        public TextBuilder showOutlineWithText(Selection selection, int duration) {
            return addText("overlay.showOutlineWithText " + selection + " " + duration);
        }

        public InputBuilder showControls(Vec3 position, Pointing pointing, int duration) {
            record("overlay.showControls " + position + " " + pointing + " " + duration);
            return new InputBuilder();
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
            record("overlay.showLine " + color + " " + start + " " + end + " " + duration);
        }

        private TextBuilder addText(String instruction) {
            record(instruction);
            return new TextBuilder(scene);
        }
    }

    public class EffectInstructions {
        protected EffectInstructions() {
        }

        public void indicateSuccess(BlockPos pos) {
            record("effects.indicateSuccess " + pos);
        }

        public ParticleEmitter simpleParticleEmitter(ParticleOptions options, Vec3 motion) {
            return new ParticleEmitter(options, motion);
        }

        public void emitParticles(Vec3 location, ParticleEmitter emitter, float amountPerCycle, int cycles) {
            record("effects.emitParticles " + location + " " + emitter + " " + amountPerCycle + " x" + cycles);
        }
    }

    public record ParticleEmitter(ParticleOptions options, Vec3 motion) {
    }

    public static final class TextBuilder {
        private final Scene scene;

        private TextBuilder(Scene scene) {
            this.scene = scene;
        }

        /**
         * The given text is dropped; only the next numbered key is stored, while Ponder also
         * registers the text under that key.
         */
        public TextBuilder text(String text) {
            scene.textKeys.add(scene.key("text_" + (scene.textKeys.size() + 1)));
            return this;
        }

        /**
         * Ignored here, unlike Ponder, which sets colour, target and placement of the text box.
         */
        public TextBuilder colored(PonderPalette color) {
            return this;
        }

        public TextBuilder pointAt(Vec3 target) {
            return this;
        }

        public TextBuilder placeNearTarget() {
            return this;
        }
    }

    public static final class InputBuilder {
        private InputBuilder() {
        }

        public InputBuilder rightClick() {
            return this;
        }

        public InputBuilder withItem(ItemStack stack) {
            return this;
        }
    }
}
