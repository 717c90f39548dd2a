/*
 * Checks a launch that has options.txt but no config file yet. Client setup must write the default
 * override list into options.txt, create the config file with applyOverrides off, and register a
 * config-screen factory. The @BeforeAll launch writes the options and makes the game instance
 * before it loads the mod, so the options exist when setup runs. It then loads the mod on a fresh
 * mod bus and runs client setup, and both tests read the shared temp directory and container.
 */
package dalvovik.keybind.overrides;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ClientLaunch;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A modpack's first launch: no config file yet. */
class FirstLaunchTest {
    @TempDir
    static Path game;
    /**
     * Kept from the launch so the second test can look up the extension the mod registered.
     */
    static ModContainer container;

    @BeforeAll
    static void launch() throws Exception {
        Files.write(game.resolve("options.txt"), List.of(
            "version:3955",
            "key_key.jump:key.keyboard.space",
            "key_key.smoothCamera:key.keyboard.s",
            "key_key.jei.toggleOverlay:key.keyboard.i",
            "key_key.pingwheel.ping_location:key.mouse.middle"));
        // the launch up to client setup: the overrides must apply there, before any login
        new Minecraft(game);
        // A fresh mod bus: loadMod registers the mod's listeners on it before setUpClient posts
        // setup on it.
        IEventBus modBus = BusBuilder.builder().build();
        container = ClientLaunch.loadMod(game, modBus);
        ClientLaunch.setUpClient(modBus);
    }

    @Test
    void appliesTheDefaultListSavesOptionsAndTurnsItselfOff() throws Exception {
        // Line order is kept and the jump line stays as written. Each listed binding is rewritten:
        // one loses its key, one gains a modifier, and a mouse name becomes a number.
        assertEquals(List.of(
            "version:3955",
            "key_key.jump:key.keyboard.space",
            "key_key.smoothCamera:key.keyboard.unknown",
            "key_key.jei.toggleOverlay:key.keyboard.79:CONTROL",
            "key_key.pingwheel.ping_location:key.mouse.5"), Files.readAllLines(game.resolve("options.txt")));

        String config = Files.readString(game.resolve("config/keybindoverrides-client.toml"));
        // Off after one application, so the next launch leaves options.txt alone, as
        // LaterLaunchTest checks.
        assertTrue(config.contains("applyOverrides = false"), config);
        assertTrue(config.contains("#Keybind Overrides Configuration"), config);
        // The default list is written in full, including entries for bindings absent from
        // options.txt.
        assertTrue(config.contains("\"key_key.kiwi.builders_button:key.mouse.4\""), config);
    }

    @Test
    void configButtonMakesTheConfigurationScreen() {
        // orElseThrow fails the test if loading registered no IConfigScreenFactory.
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, new Screen()));
    }
}
