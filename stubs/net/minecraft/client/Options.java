// Stand-in for Minecraft's Options (the host provides the real one): the key mappings of <gameDir>/options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.client.settings.KeyModifier;

public class Options {
    public final KeyMapping[] keyMappings;

    private final Path optionsFile;
    private final List<String> otherLines = new ArrayList<>();

    /**
     * Unlike Minecraft, where the game and mods register the mappings and options.txt only rebinds
     * them, the mappings here come from the file's key_ lines alone.
     */
    public Options(Path gameDirectory) throws IOException {
        optionsFile = gameDirectory.resolve("options.txt");
        List<KeyMapping> mappings = new ArrayList<>();
        for (String line : Files.exists(optionsFile) ? Files.readAllLines(optionsFile) : List.<String>of()) {
            if (line.startsWith("key_")) {
                // key_<name>:<key name>[:<MODIFIER>]
                String[] parts = line.substring("key_".length()).split(":");
                KeyModifier modifier = parts.length > 2 ? KeyModifier.valueOf(parts[2]) : KeyModifier.NONE;
                mappings.add(new KeyMapping(parts[0], parts.length > 1 ? parts[1] : "key.keyboard.unknown", modifier));
            } else {
                otherLines.add(line);
            }
        }
        keyMappings = mappings.toArray(new KeyMapping[0]);
    }

    public void save() {
        List<String> lines = new ArrayList<>(otherLines);
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.keyName
                + (mapping.modifier == KeyModifier.NONE ? "" : ":" + mapping.modifier));
        }
        try {
            Files.write(optionsFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
