// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * These constants carry no id or colour value, unlike Minecraft's.
     */
    public static final MapColor NONE = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WATER = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor FIRE = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor METAL = new MapColor();

    private MapColor() {
    }
}
