// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHARACTER_WIDTH = 6;

    /**
     * Counts six per code point, while vanilla adds up each glyph's own width.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHARACTER_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
