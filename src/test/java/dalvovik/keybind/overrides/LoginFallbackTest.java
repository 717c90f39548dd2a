/*
 * Checks the case where client setup runs before the game instance exists. Setup must leave
 * applyOverrides true, and the first LoggingIn event on the game bus then applies the overrides.
 * After the flag is set back to true, a second login must not turn it off, so the login path
 * applies only once per run.
 */
package dalvovik.keybind.overrides;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ClientLaunch;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginFallbackTest {
    @Test
    void appliesOnLoginWhenTheGameWasNotReadyAtSetupAndOnlyOnce(@TempDir Path game) throws Exception {
        Path options = game.resolve("options.txt");
        Files.write(options, List.of("key_key.smoothCamera:key.keyboard.s"));
        IEventBus modBus = BusBuilder.builder().build();
        ClientLaunch.loadMod(game, modBus);
        ClientLaunch.setUpClient(modBus);
        // No Minecraft instance exists yet, so setup applies nothing and the flag stays on.
        assertTrue(ClientConfig.APPLY_OVERRIDES.get());

        // Made only now, so the options exist when the login event arrives.
        new Minecraft(game);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        assertEquals(List.of("key_key.smoothCamera:key.keyboard.unknown"), Files.readAllLines(options));

        // Forced back on to test a second login: if it stays true, nothing was applied again.
        ClientConfig.APPLY_OVERRIDES.set(true);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        assertTrue(ClientConfig.APPLY_OVERRIDES.get(), "applied a second time in one run");
    }
}
