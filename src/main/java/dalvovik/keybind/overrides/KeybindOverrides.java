/*
 * Common mod entry point that declares the mod id the client class reuses and the logger every
 * class here writes to, and logs once on construction.
 */
package dalvovik.keybind.overrides;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(KeybindOverrides.MODID)
public class KeybindOverrides {

    public static final String MODID = "keybindoverrides";
    public static final Logger LOGGER = LogUtils.getLogger();

    public KeybindOverrides(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("[KeybindOverrides] Initializing Keybind Overrides mod...");
    }
}
