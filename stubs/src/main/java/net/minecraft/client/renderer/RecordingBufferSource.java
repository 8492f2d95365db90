// Stand-in for Minecraft's MultiBufferSource.BufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

public class RecordingBufferSource implements MultiBufferSource {
    private final List<Drawn> drawn = new ArrayList<>();

    @Override
    public VertexConsumer getBuffer(RenderType renderType) {
        // Logs each model call rather than taking vertices.
        return (model, pose, light) -> drawn.add(new Drawn(model, renderType, new Matrix4f(pose)));
    }

    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    public record Drawn(Object model, RenderType renderType, Matrix4f pose) {
    }
}
