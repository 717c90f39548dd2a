// Stand-in for FML's ModContainer (the host provides the real one): a mod's id, its config folder and its extensions.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configFolder;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, Path configFolder) {
        this.modId = modId;
        this.configFolder = configFolder;
    }

    /** Loads <config folder>/<modid>-<type>.toml into the spec. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        try {
            spec.load(configFolder.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    /** Where the host looks an extension up, as the mods list does for its config button. */
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
