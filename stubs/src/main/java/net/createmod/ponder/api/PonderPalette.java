// Stand-in for Ponder's PonderPalette.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE,
    BLACK,
    RED,
    GREEN,
    BLUE,
    INPUT,
    OUTPUT,
    FAST,
    MEDIUM,
    SLOW
}
