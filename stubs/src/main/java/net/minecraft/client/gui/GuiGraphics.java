// Stand-in for Minecraft's GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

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

    /**
     * Draws nothing, unlike vanilla, and keeps only y and width.
     */
    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v,
                           int x, int y, int width, int height) {
        blits.add(new Blit(y, width));
    }

    /**
     * Draws nothing and keeps no coordinates or colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill());
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        strings.add(new DrawnString(string));
        return x + font.width(string) + (dropShadow ? 1 : 0);
    }

    public record Blit(int y, int width) {
    }

    public record Fill() {
    }

    public record DrawnString(String text) {
    }
}
