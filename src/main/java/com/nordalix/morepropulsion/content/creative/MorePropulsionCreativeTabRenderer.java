/*
 * Draws section headings over the sectioned creative tab's slot grid after each foreground render
 * of the creative screen. It reads the selected tab and the scroll fraction through reflection on
 * the screen's fields, then turns the scroll into a top row. Each section whose recorded row falls
 * among the five visible rows gets a banner sprite, a title scaled to fit, and an optional
 * pixel-art aircraft. Title drawing and per-sprite hover animation go to an optional external
 * creative-tab class looked up by name. When that class is unavailable, titles fall back to plain
 * two-tone text and animation is skipped.
 */
package com.nordalix.morepropulsion.content.creative;

import com.mojang.blaze3d.systems.RenderSystem;
import com.nordalix.morepropulsion.MorePropulsion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only banner rendering. Vanilla owns scrolling; this overlay only draws
 * headings for the sections visible at the current scroll position.
 */
@OnlyIn(Dist.CLIENT)
public final class MorePropulsionCreativeTabRenderer {
    /**
     * Rows the grid shows at once. It is also subtracted from the total rows to get the scrollable
     * range.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * Nine 18-pixel slots, matching the tab's COLUMNS.
     */
    private static final int FULL_BANNER_WIDTH = 162;
    private static final int SIDEBAR_WIDTH = 72;
    /**
     * One slot row tall, so each visible row moves a banner down by this amount.
     */
    private static final int BANNER_HEIGHT = 18;
    private static final int AIRCRAFT_PIXEL_SCALE = 1;
    /**
     * Gap kept on each side of the aircraft. The title area therefore loses the icon width plus
     * twice this margin.
     */
    private static final int AIRCRAFT_MARGIN_X = 3;
    /**
     * One character per pixel. aircraftPixelColor maps each character, and only row 0's length
     * sets the icon width.
     */
    private static final String[] PASSENGER_AIRCRAFT = {
            ".........DDDD.........................................",
            "........DSSSD.........................................",
            ".......DSSSSD.........................................",
            ".......DSSSSD.........................................",
            "......DSSSSSSDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD.......",
            "...DDDSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSDDDD...",
            "..DLLLLLLLLLDLLLCLLCLLCLLCLLCLLCLLCLLCLLCLLCLLLCCLLD..",
            "..DLLLLLLLLLDLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLCLLD.",
            "..DLLLLLLLLLDLLSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSLLLLLLD..",
            "...DDDDDDDDDDDDDDDDDDDDDHHHDLDHHHHDDDDDLDDDDDDDDDDD...",
            ".DDD....................DDHDLDHHHD....DLD.............",
            "..........................DDLDDHHHDD.DDLDD............",
            ".........................DLLOLLDHHHHDLLOLLD...........",
            ".........................DHHOHHDDHHHDHHOHHD...........",
            "..........................DDDDD..DDHHDDDDD............",
            "...................................DDDDDDD............"
    };
    private static final String[] FIGHTER_AIRCRAFT = {
            "....DDDDDDDDD.....................................",
            ".....DSSSSSSSDDD..................................",
            ".DDDDSSSSSSSSSSSDDD...............................",
            "...DDSSSSSSSSSSSSSSDDDD...........................",
            ".....DDSSSSSSSSSSSSSSSSDDD........................",
            ".......DSSSSSDDDDDDDDDDDDDDDDDDDDDDDDDDD..........",
            "...DDDDSSSSSSSSSSSSSSSSSSSSSSSSSCCCCSSSSDDDDDD....",
            ".DDOOLLLLLLLLLLLLLLLLLLLLLLLLLLCCCCCCSSSSSSSSLDDD.",
            ".DDOOLLLLLLLLLLLLLLLLLLLLLLLLLLCCCCCCHHHHHHHHLDDD.",
            "...DDDDHHHHHHHHHHHHHHHHHHHHHHHHHCCCCHHHHDDDDDD....",
            ".......DHHHHHDDDDDDDDDDDDDDDDDDDDDDDDDDD..........",
            ".....DDHHHHHHHHHHHHHHHHDDD........................",
            "...DDHHHHHHHHHHHHHHDDDD...........................",
            ".DDDDHHHHHHHHHHHDDD...............................",
            ".....DHHHHHHHDDD..................................",
            "....DDDDDDDDD....................................."};
    /**
     * The screen's static CreativeModeTab field, read as the selected tab. When it is null, no
     * headings render.
     */
    private static final Field SELECTED_TAB = findField(CreativeModeTab.class, true);
    /**
     * The first instance float field the screen declares, read as the scroll fraction. When it is
     * null, the view counts as scrolled to the top.
     */
    private static final Field SCROLL_OFFSET = findField(float.class, false);
    /**
     * Resolved once at class load. The field is set to null after a failed call so that a broken
     * integration is not retried.
     */
    private static Method simulatedDrawAuraText = findSimulatedMethod(
            "drawAuraText",
            GuiGraphics.class,
            Component.class,
            int.class,
            int.class,
            int.class,
            int.class);
    private static Method simulatedSetPlaying = findSimulatedMethod(
            "setPlaying",
            ResourceLocation.class,
            boolean.class);
    /**
     * Checked and set only inside the synchronized register, so repeated calls add the listener
     * once.
     */
    private static boolean registered;
    private static boolean accessWarningLogged;

    private MorePropulsionCreativeTabRenderer() {
    }

    public static synchronized void register() {
        if (!registered) {
            NeoForge.EVENT_BUS.addListener(MorePropulsionCreativeTabRenderer::onRenderForeground);
            registered = true;
        }
    }

    private static void onRenderForeground(ContainerScreenEvent.Render.Foreground event) {
        if (!(event.getContainerScreen() instanceof CreativeModeInventoryScreen screen)) {
            return;
        }

        CreativeModeTab selectedTab = selectedTab();
        CreativeModeTab registeredTab = MorePropulsion.MORE_PROPULSION_TAB.get();
        // The instanceof check rejects null, so a tab that could not be read also ends here.
        if (selectedTab != registeredTab || !(registeredTab instanceof MorePropulsionCreativeTab tab)) {
            return;
        }

        int currentRow = currentRow(screen, tab);
        // Slot-grid origin relative to the screen's left and top edges.
        int bannerX = 8;
        int firstRowY = 17;
        int absoluteBannerX = screen.getGuiLeft() + bannerX;
        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;
        // Several sections share one sprite, so their hover flags are combined per sprite before
        // any animation call.
        Map<ResourceLocation, Boolean> animatedSprites = new HashMap<>();

        RenderSystem.enableDepthTest();
        graphics.pose().pushPose();
        // Moves banners forward along z. With depth testing enabled, they then draw in front of
        // content at lower depth.
        graphics.pose().translate(0.0F, 0.0F, 200.0F);
        for (MorePropulsionCreativeTab.Section section : MorePropulsionCreativeTab.Section.values()) {
            // Example: a section at row 7 seen from row 4 gives relativeRow 3, drawn at y = 17 + 3
            // * 18 = 71. A section at -1 or above the view goes negative and stays hidden.
            int relativeRow = tab.sectionRow(section) - currentRow;
            boolean visible = relativeRow >= 0 && relativeRow < VISIBLE_ROWS;
            boolean hovered = false;
            int bannerWidth = section.isSidebar() ? SIDEBAR_WIDTH : FULL_BANNER_WIDTH;

            if (visible) {
                int bannerY = firstRowY + relativeRow * BANNER_HEIGHT;
                int absoluteBannerY = screen.getGuiTop() + bannerY;
                // The mouse position is absolute, so the test uses absolute bounds, inclusive on
                // both edges, while drawing uses screen-relative coordinates.
                hovered = mouseX >= absoluteBannerX
                        && mouseX <= absoluteBannerX + bannerWidth
                        && mouseY >= absoluteBannerY
                        && mouseY <= absoluteBannerY + BANNER_HEIGHT;
                renderBanner(graphics, font, section, bannerX, bannerY, bannerWidth);
            }

            // Hidden sections add false too, so a sprite with no hovered visible section gets
            // stopped. One hovered section keeps a shared sprite playing.
            animatedSprites.merge(section.sprite(), hovered, Boolean::logicalOr);
        }
        graphics.pose().popPose();
        RenderSystem.disableDepthTest();

        // Runs once per distinct sprite, after the pose is restored.
        animatedSprites.forEach(MorePropulsionCreativeTabRenderer::setAnimationPlaying);
    }

    private static void renderBanner(
            GuiGraphics graphics,
            Font font,
            MorePropulsionCreativeTab.Section section,
            int x,
            int y,
            int bannerWidth) {
        // Crops the left 72 pixels of the 162 by 18 sprite rather than squeezing the whole image.
        if (section.isSidebar()) {
            graphics.blitSprite(section.sprite(), FULL_BANNER_WIDTH, BANNER_HEIGHT, 0, 0, x, y, bannerWidth, BANNER_HEIGHT);
        } else {
            graphics.blitSprite(section.sprite(), x, y, bannerWidth, BANNER_HEIGHT);
        }

        Component title = Component.translatable(section.translationKey());
        int textWidth = font.width(title);
        int aircraftWidth = aircraftPixelWidth(section.aircraftIcon());
        int iconReservation = aircraftWidth > 0 ? aircraftWidth + AIRCRAFT_MARGIN_X + AIRCRAFT_MARGIN_X : 0;
        // Ten pixels are held back for the text inset. The clamp to at least 1 keeps the scale
        // positive.
        int availableTextWidth = Math.max(1, bannerWidth - 10 - iconReservation);
        // The scale can only shrink text. Example: a 72-pixel sidebar with no aircraft leaves 62
        // pixels, so an 80-pixel title scales to 0.775 and spans 62. Its backing then runs from x
        // + 2 to x + 70.
        float textScale = Math.min(1.0F, (float) availableTextWidth / Math.max(textWidth, 1));
        int scaledTextWidth = Mth.ceil(textWidth * textScale);

        graphics.fill(x + 2, y + 2, x + scaledTextWidth + 8, y + BANNER_HEIGHT - 2, section.backgroundColor());
        graphics.pose().pushPose();
        graphics.pose().translate(x + 5.0F, y + 5.0F, 0.0F);
        graphics.pose().scale(textScale, textScale, 1.0F);
        // The fallback draws the under-colour with a shadow, then the title colour one pixel
        // higher on top of it.
        if (!drawSimulatedAuraText(graphics, title, section.secondaryColor(), section.primaryColor(), 0, 0)) {
            graphics.drawString(font, title, 0, 0, section.secondaryColor(), true);
            graphics.drawString(font, title, 0, -1, section.primaryColor(), false);
        }
        graphics.pose().popPose();

        renderAircraftIcon(graphics, section.aircraftIcon(), x, y, bannerWidth);
    }

    private static void renderAircraftIcon(
            GuiGraphics graphics,
            MorePropulsionCreativeTab.AircraftIcon icon,
            int x,
            int y,
            int bannerWidth) {
        String[] pixels = aircraftPixels(icon);
        if (pixels == null) {
            return;
        }

        int iconWidth = pixels[0].length() * AIRCRAFT_PIXEL_SCALE;
        int iconHeight = pixels.length * AIRCRAFT_PIXEL_SCALE;
        // Right-aligned inside one margin and centred vertically. For example, a 16-row icon
        // starts 1 pixel below the banner top.
        int startX = x + bannerWidth - iconWidth - AIRCRAFT_MARGIN_X;
        int startY = y + (BANNER_HEIGHT - iconHeight) / 2;
        for (int row = 0; row < pixels.length; row++) {
            String line = pixels[row];
            for (int column = 0; column < line.length(); column++) {
                // Characters outside the palette give 0 and are skipped, so the banner shows
                // through them.
                int color = aircraftPixelColor(line.charAt(column));
                if (color != 0) {
                    int pixelX = startX + column * AIRCRAFT_PIXEL_SCALE;
                    int pixelY = startY + row * AIRCRAFT_PIXEL_SCALE;
                    graphics.fill(pixelX, pixelY, pixelX + AIRCRAFT_PIXEL_SCALE, pixelY + AIRCRAFT_PIXEL_SCALE, color);
                }
            }
        }
    }

    private static String[] aircraftPixels(MorePropulsionCreativeTab.AircraftIcon icon) {
        return switch (icon) {
            case NONE -> null;
            case PASSENGER -> PASSENGER_AIRCRAFT;
            case FIGHTER -> FIGHTER_AIRCRAFT;
        };
    }

    private static int aircraftPixelWidth(MorePropulsionCreativeTab.AircraftIcon icon) {
        String[] pixels = aircraftPixels(icon);
        return pixels == null ? 0 : pixels[0].length() * AIRCRAFT_PIXEL_SCALE;
    }

    /**
     * Every listed colour is fully opaque ARGB, and 0 marks a transparent cell.
     */
    private static int aircraftPixelColor(char pixel) {
        return switch (pixel) {
            case 'S' -> 0xfff2f6f7;
            case 'L' -> 0xffc8d4d8;
            case 'D' -> 0xff11171a;
            case 'H' -> 0xff53636b;
            case 'C' -> 0xff52d9ee;
            case 'O' -> 0xfff09a3e;
            default -> 0;
        };
    }

    private static CreativeModeTab selectedTab() {
        if (SELECTED_TAB == null) {
            logAccessWarning();
            return null;
        }

        try {
            return (CreativeModeTab) SELECTED_TAB.get(null);
        } catch (IllegalAccessException exception) {
            logAccessWarning();
            return null;
        }
    }

    /**
     * Example: 108 slots make 12 rows, 7 of them scrollable. A fraction of 0.5 gives 3.5 + 0.5,
     * truncated to row 4.
     */
    private static int currentRow(CreativeModeInventoryScreen screen, MorePropulsionCreativeTab tab) {
        float scrollOffset = 0.0F;
        if (SCROLL_OFFSET != null) {
            try {
                scrollOffset = SCROLL_OFFSET.getFloat(screen);
            } catch (IllegalAccessException exception) {
                logAccessWarning();
            }
        }

        // Counts rows from the padded layout, so heading and padding slots count just as items do.
        int totalRows = Mth.positiveCeilDiv(tab.getDisplayItems().size(), MorePropulsionCreativeTab.COLUMNS);
        int scrollableRows = Math.max(totalRows - VISIBLE_ROWS, 0);
        return Math.max((int) (scrollOffset * scrollableRows + 0.5F), 0);
    }

    /**
     * Searches only the fields CreativeModeInventoryScreen itself declares. It returns the first
     * field with the wanted type and static-ness, made accessible, or null.
     */
    private static Field findField(Class<?> type, boolean expectedStatic) {
        for (Field field : CreativeModeInventoryScreen.class.getDeclaredFields()) {
            if (field.getType() == type && Modifier.isStatic(field.getModifiers()) == expectedStatic) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * A missing class, a missing method or a linkage failure each return null, which turns off the
     * related feature.
     */
    private static Method findSimulatedMethod(String name, Class<?>... parameterTypes) {
        try {
            Class<?> owner = Class.forName("dev.simulated_team.simulated.registrate.simulated_tab."
                    + "SimulatedCreativeTab");
            return owner.getMethod(name, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError exception) {
            return null;
        }
    }

    private static boolean drawSimulatedAuraText(
            GuiGraphics graphics,
            Component title,
            int secondaryColor,
            int primaryColor,
            int x,
            int y) {
        Method method = simulatedDrawAuraText;
        if (method == null) {
            return false;
        }

        try {
            method.invoke(null, graphics, title, secondaryColor, primaryColor, x, y);
            return true;
        } catch (IllegalAccessException | InvocationTargetException exception) {
            // Clearing the method stops retries on later frames, and this frame still gets the
            // plain-text fallback.
            simulatedDrawAuraText = null;
            MorePropulsion.LOGGER.debug("Falling back to standard creative-section title rendering.", exception);
            return false;
        }
    }

    private static void setAnimationPlaying(ResourceLocation sprite, boolean playing) {
        Method method = simulatedSetPlaying;
        if (method == null) {
            return;
        }

        try {
            method.invoke(null, sprite, playing);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            // Animation has no fallback, so after a failure the sprites are left as they are.
            simulatedSetPlaying = null;
            MorePropulsion.LOGGER.debug("Animated creative-section controls are unavailable.", exception);
        }
    }

    private static void logAccessWarning() {
        // Both the tab read and the scroll read can fail on every frame, so the warning is logged
        // once per run.
        if (!accessWarningLogged) {
            MorePropulsion.LOGGER.warn("Could not inspect the selected creative tab; More Propulsion headings will not render.");
            accessWarningLogged = true;
        }
    }
}
