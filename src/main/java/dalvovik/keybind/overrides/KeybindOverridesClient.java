/*
 * Client-only entry point that registers the client config and its config screen, then runs the
 * keybind override handler at most once per game run. Two triggers share one guarded method:
 * client setup queues it, and each login calls it again until it has run. A static flag, set only
 * after the handler returns, blocks later calls; if the game or its options are not ready, the
 * flag stays false so a later login retries.
 */
package dalvovik.keybind.overrides;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = KeybindOverrides.MODID, dist = Dist.CLIENT)
public class KeybindOverridesClient {

    /**
     * Becomes true after the first handler run, even when the handler skipped because the config's
     * apply flag was off.
     */
    private static boolean overridesApplied = false;

    public KeybindOverridesClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Register this class for NeoForge events
        NeoForge.EVENT_BUS.register(KeybindOverridesClient.class);

        KeybindOverrides.LOGGER.info("[KeybindOverrides] Client initialized.");
    }

    @EventBusSubscriber(modid = KeybindOverrides.MODID, value = Dist.CLIENT)
    public static class ModEventHandler {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            KeybindOverrides.LOGGER.info("[KeybindOverrides] Client setup event received.");
            // Queued with enqueueWork so the key mappings and options are changed on the main
            // thread, not the parallel setup thread.
            event.enqueueWork(() -> applyOverridesIfNeeded());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Apply overrides when player logs in if they were not applied yet
        if (!overridesApplied) {
            KeybindOverrides.LOGGER.info("[KeybindOverrides] Applying overrides on player login...");
            applyOverridesIfNeeded();
        }
    }

    private static void applyOverridesIfNeeded() {
        if (overridesApplied) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.options == null) {
            KeybindOverrides.LOGGER.warn("[KeybindOverrides] Minecraft not ready, skipping override application.");
            return;
        }

        KeybindOverrideHandler.applyOverridesIfEnabled();
        overridesApplied = true;
    }
}
