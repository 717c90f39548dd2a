// Stand-in for Minecraft's client (the host provides the real one): the game instance and its options.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Path;

public class Minecraft {
    private static Minecraft instance;

    public final Options options;

    public Minecraft(Path gameDirectory) throws IOException {
        options = new Options(gameDirectory);
        instance = this;
    }

    /** Null until the game is made. */
    public static Minecraft getInstance() {
        return instance;
    }
}
