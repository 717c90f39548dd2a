// Stand-in for NeoForge's ModConfigSpec (the host provides the real one), handing on to NightConfig:
// the TOML file, its comments and the correction of what fails the spec.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;
import org.slf4j.Logger;

public class ModConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final ConfigSpec spec = new ConfigSpec();
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private CommentedFileConfig config;

    /** Writes the file with the defaults when it is missing, reads it otherwise, and corrects what fails the spec. */
    public void load(Path file) throws IOException {
        boolean existed = Files.exists(file);
        Files.createDirectories(file.getParent());
        config = CommentedFileConfig.builder(file, TomlFormat.instance())
            .onFileNotFound(FileNotFoundAction.READ_NOTHING).preserveInsertionOrder().sync().build();
        config.load();
        spec.correct(config, (action, path, incorrect, corrected) -> {
            if (existed) {
                LOGGER.warn("Corrected {} in {}, which was {}", String.join(".", path), file, incorrect);
            }
        });
        comments.forEach(config::setComment);
        config.save();
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            takeComment(List.copyOf(currentPath));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = pathOf(name);
            spec.spec.define(path, defaultValue, Boolean.class::isInstance);
            return new BooleanValue(spec, path);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<String> path = pathOf(name);
            // newElementSupplier is ignored here, whereas NeoForge keeps it for adding list
            // entries in the config screen.
            spec.spec.defineList(path, defaultValue, elementValidator);
            return new ConfigValue<>(spec, path);
        }

        public ModConfigSpec build() {
            return spec;
        }

        private List<String> pathOf(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            takeComment(path);
            return path;
        }

        private void takeComment(List<String> path) {
            if (comment != null) {
                spec.comments.put(path, comment);
                comment = null;
            }
        }
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec spec;
        private final List<String> path;

        ConfigValue(ModConfigSpec spec, List<String> path) {
            this.spec = spec;
            this.path = path;
        }

        /**
         * Before load this stub fails with a NullPointerException, whereas NeoForge throws an
         * IllegalStateException for a config that is not loaded.
         */
        public T get() {
            return spec.config.get(path);
        }

        /** Writes the value to the file at once. */
        public void set(T value) {
            spec.config.set(path, value);
            spec.config.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec spec, List<String> path) {
            super(spec, path);
        }
    }
}
