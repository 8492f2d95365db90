// Stand-in for Minecraft's GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class GuiGraphics {
    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<DrawnString> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blitSprite(sprite, width, height, 0, 0, x, y, width, height);
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                           int x, int y, int width, int height) {
        blits.add(new Blit(sprite, textureWidth, textureHeight, u, v, x, y, width, height, currentPose()));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, currentPose()));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        strings.add(new DrawnString(string, x, y, color, dropShadow, currentPose()));
        return x + font.width(string) + (dropShadow ? 1 : 0);
    }

    private Matrix4f currentPose() {
        return new Matrix4f(pose.last().pose());
    }

    public record Blit(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                       int x, int y, int width, int height, Matrix4f pose) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color, Matrix4f pose) {
    }

    public record DrawnString(String text, int x, int y, int color, boolean shadow, Matrix4f pose) {
    }
}
