/*
 * Checks a launch whose config already has applyOverrides false and a hand-edited entry without
 * the "key_" prefix. options.txt must stay exactly as written, while loading the config rewrites
 * the bad entry. The launch runs once in @BeforeAll through ClientLaunch.launch, and both tests
 * read the shared temp directory.
 */
package dalvovik.keybind.overrides;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ClientLaunch;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A launch after the overrides were applied, with a config file edited by hand. */
class LaterLaunchTest {
    /**
     * Also the expected content afterwards, compared exactly, trailing newline included.
     */
    private static final String OPTIONS = "key_key.smoothCamera:key.keyboard.s\n";

    @TempDir
    static Path game;

    @BeforeAll
    static void launch() throws Exception {
        Files.writeString(game.resolve("options.txt"), OPTIONS);
        // The config folder must exist before the file can be written.
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/keybindoverrides-client.toml"),
            "[general]\napplyOverrides = false\nkeybindOverrides = [\"smoothCamera:key.keyboard.c\"]\n");
        ClientLaunch.launch(game);
    }

    @Test
    void changesNothingWhileApplyOverridesIsFalse() throws Exception {
        assertEquals(OPTIONS, Files.readString(game.resolve("options.txt")));
    }

    @Test
    void correctsAListEntryWithoutTheKeyPrefixAtLoad() throws Exception {
        String config = Files.readString(game.resolve("config/keybindoverrides-client.toml"));
        assertFalse(config.contains("\"smoothCamera:key.keyboard.c\""), config);
        // The corrected entry's key is unknown, not the hand-edited c, and it is the same
        // smoothCamera binding the first launch writes.
        assertTrue(config.contains("\"key_key.smoothCamera:key.keyboard.unknown\""), config);
    }
}
