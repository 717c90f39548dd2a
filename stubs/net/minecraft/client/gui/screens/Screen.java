// Stand-in for Minecraft's Screen (the host provides the real one): plain, no GUI is drawn.
package net.minecraft.client.gui.screens;

public class Screen {
}
