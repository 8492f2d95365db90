// Stand-in for Create's CreateSceneBuilder.
package com.simibubi.create.foundation.ponder;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder baseSceneBuilder) {
        super(baseSceneBuilder);
    }

    @Override
    public WorldInstructions world() {
        return new WorldInstructions();
    }

    @Override
    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        protected WorldInstructions() {
        }

        /**
         * Sets speed immediately and records a line; Ponder instead queues an instruction that
         * runs during scene playback.
         */
        public void setKineticSpeed(Selection selection, float speed) {
            for (BlockPos pos : selection.positions()) {
                if (getLevel().getBlockEntity(pos) instanceof KineticBlockEntity kinetic) {
                    kinetic.setSpeed(speed);
                }
            }
            record("world.setKineticSpeed " + selection + " " + speed);
        }
    }

    public class EffectInstructions extends SceneBuilder.EffectInstructions {
        protected EffectInstructions() {
        }

        public void rotationDirectionIndicator(BlockPos pos) {
            record("effects.rotationDirectionIndicator " + pos);
        }
    }
}
