package dalvovik.keybind.overrides;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

public class KeybindOverrideHandler {

    /**
     * Applies keybind overrides from config if the applyOverrides flag is set to true.
     * After applying, the flag is automatically set back to false to prevent future applications.
     */
    public static void applyOverridesIfEnabled() {
        // Check if we should apply overrides
        if (!ClientConfig.APPLY_OVERRIDES.get()) {
            KeybindOverrides.LOGGER.info("[KeybindOverrides] Override application is disabled, skipping.");
            return;
        }

        KeybindOverrides.LOGGER.info("[KeybindOverrides] Applying keybind overrides...");

        Minecraft minecraft = Minecraft.getInstance();
        Options options = minecraft.options;

        List<? extends String> overrides = ClientConfig.KEYBIND_OVERRIDES.get();

        // Parse overrides into a map: keybind name -> (key, modifier)
        Map<String, KeybindEntry> overrideMap = parseOverrides(overrides);

        int appliedCount = 0;
        int notFoundCount = 0;

        // Apply each override
        for (KeyMapping keyMapping : options.keyMappings) {
            // Config names carry a "key_" prefix before the mapping's own name. For example, the
            // mapping "key.jump" is matched by an entry starting "key_key.jump:".
            String keyName = "key_" + keyMapping.getName(); // Store as key_<category>.<action>

            // Entries whose name matches no mapping are ignored without a log line. Mappings with
            // no entry keep their current binding.
            if (overrideMap.containsKey(keyName)) {
                KeybindEntry entry = overrideMap.get(keyName);

                // A failure is contained to this one mapping. The loop continues, and appliedCount
                // counts only the overrides that succeeded.
                try {
                    // Parse the key input
                    InputConstants.Key newKey = parseKeyInput(entry.keyValue);

                    // Set the new key
                    keyMapping.setKey(newKey);

                    // Set the modifier if present
                    if (entry.modifier != null) {
                        KeyModifier modifier = parseModifier(entry.modifier);
                        keyMapping.setKeyModifierAndCode(modifier, newKey);
                    } else {
                        // Setting NONE explicitly clears any modifier left over from an earlier
                        // binding.
                        keyMapping.setKeyModifierAndCode(KeyModifier.NONE, newKey);
                    }

                    KeybindOverrides.LOGGER.debug("[KeybindOverrides] Applied: {} -> {}{}",
                        keyMapping.getName(),
                        entry.keyValue,
                        entry.modifier != null ? " + " + entry.modifier : "");

                    appliedCount++;
                } catch (Exception e) {
                    KeybindOverrides.LOGGER.warn("[KeybindOverrides] Failed to apply override for {}: {}",
                        keyName, e.getMessage());
                }
            }
        }

        // Reset key mappings to apply changes
        KeyMapping.resetMapping();

        // Save the options
        options.save();

        // The flag below is cleared even if some entries failed. Failed entries therefore need the
        // flag set again by hand before they are retried.
        KeybindOverrides.LOGGER.info("[KeybindOverrides] Applied {} keybind overrides successfully.", appliedCount);

        // Set applyOverrides back to false so it doesn't run again
        ClientConfig.APPLY_OVERRIDES.set(false);
        KeybindOverrides.LOGGER.info("[KeybindOverrides] Config updated - applyOverrides set to false.");
    }

    /**
     * Parses the override list into a map of keybind entries.
     *
     * @param overrides The list of override strings from config
     * @return A map of keybind name to KeybindEntry
     */
    private static Map<String, KeybindEntry> parseOverrides(List<? extends String> overrides) {
        Map<String, KeybindEntry> map = new HashMap<>();

        for (String override : overrides) {
            try {
                KeybindEntry entry = parseOverrideEntry(override);
                if (entry != null) {
                    // Null or empty lines are skipped. A repeated key name overwrites the earlier
                    // entry, so the last line wins.
                    map.put(entry.keyName, entry);
                }
            } catch (Exception e) {
                // A malformed line is logged and dropped, and the rest of the list is still
                // parsed.
                KeybindOverrides.LOGGER.warn("[KeybindOverrides] Invalid override entry: {} - {}",
                    override, e.getMessage());
            }
        }

        return map;
    }

    /**
     * Parses a single override entry string.
     * Format: key_name:keyboard.key or key_name:mouse.button or key_name:keyboard.key:MODIFIER
     *
     * @param entry The override string
     * @return A KeybindEntry object
     */
    private static KeybindEntry parseOverrideEntry(String entry) {
        if (entry == null || entry.isEmpty()) {
            return null;
        }

        // Split by colon, but handle cases where the key name itself contains colons
        // We need to find the LAST part which is the modifier (if present)
        // Format: key_category.name:input:MODIFIER
        // Example: key_dalvovik.voicechat.mic:key.keyboard.space:ALT

        int firstColon = entry.indexOf(':');
        // Both -1 (no colon) and 0 (empty key name) are rejected here.
        if (firstColon <= 0) {
            throw new IllegalArgumentException("Invalid format - missing colon separator");
        }

        // The name ends at the first colon. For example, "key_key.jump:key.keyboard.space:ALT"
        // gives name "key_key.jump", input "key.keyboard.space" and modifier "ALT".
        String keyName = entry.substring(0, firstColon);
        String remainder = entry.substring(firstColon + 1);

        // Check if there's a modifier (3rd part after the second colon)
        String modifier = null;
        // A modifier is split off only for exact uppercase ":ALT", ":SHIFT" or ":CONTROL"
        // suffixes. Any other suffix, such as ":ctrl", stays part of the input string.
        String keyValue;

        // Look for modifier markers: ALT, SHIFT, or CONTROL at the end
        if (remainder.endsWith(":ALT") || remainder.endsWith(":SHIFT") || remainder.endsWith(":CONTROL")) {
            // Find the last colon which separates input from modifier
            int lastColon = remainder.lastIndexOf(':');
            keyValue = remainder.substring(0, lastColon);
            modifier = remainder.substring(lastColon + 1);
        } else {
            keyValue = remainder;
        }

        return new KeybindEntry(keyName, keyValue, modifier);
    }

    /**
     * Parses a key input string into an InputConstants.Key object.
     * Supports keyboard keys and mouse buttons.
     * Also supports full key names directly (e.g., "key.keyboard.space", "key.mouse.left")
     *
     * @param keyString The key input string
     * @return The parsed Key object
     */
    private static InputConstants.Key parseKeyInput(String keyString) {
        // An empty value or "key.keyboard.unknown" unbinds the mapping.
        if (keyString == null || keyString.isEmpty() || keyString.equals("key.keyboard.unknown")) {
            return InputConstants.UNKNOWN;
        }

        // Mouse buttons are resolved by name or by their 1-based number
        if (keyString.startsWith("key.mouse.")) {
            // Names other than left, right or middle must be numbers. Anything else throws
            // NumberFormatException, which the caller catches and logs.
            String buttonStr = keyString.substring("key.mouse.".length());
            int button;
            switch (buttonStr) {
                case "left": button = GLFW.GLFW_MOUSE_BUTTON_LEFT; break;
                case "right": button = GLFW.GLFW_MOUSE_BUTTON_RIGHT; break;
                case "middle": button = GLFW.GLFW_MOUSE_BUTTON_MIDDLE; break;
                default:
                    // For numeric buttons, subtract 1 as Minecraft uses 0-indexed
                    button = Integer.parseInt(buttonStr) - 1;
                    break;
            }
            return InputConstants.Type.MOUSE.getOrCreate(button);
        }

        if (keyString.startsWith("key.keyboard.")) {
            String keyName = keyString.substring("key.keyboard.".length());

            // Handle special keys that InputConstants.getKey might not recognize
            // by using GLFW key codes directly
            int keyCode = getKeyboardKeyCode(keyName);
            // Any name not in the table, including "unknown", falls through to a lookup by the
            // full "key.keyboard." string.
            if (keyCode != -1) {
                return InputConstants.Type.KEYSYM.getOrCreate(keyCode);
            }

            // Fallback to trying the full key name
            return InputConstants.getKey(keyString);
        }

        // Try using InputConstants.getKey() for any other format
        return InputConstants.getKey(keyString);
    }

    /**
     * Helper method to get GLFW key code from key name.
     * This handles keys that need special treatment for parsing.
     *
     * @param keyName The key name (without the "key.keyboard." prefix)
     * @return The GLFW key code, or -1 if not found
     */
    private static int getKeyboardKeyCode(String keyName) {
        // The table is matched after lower-casing, so "key.keyboard.A" and "key.keyboard.a"
        // resolve to the same key.
        return switch (keyName.toLowerCase()) {
            // Letters
            case "a" -> GLFW.GLFW_KEY_A; case "b" -> GLFW.GLFW_KEY_B; case "c" -> GLFW.GLFW_KEY_C;
            case "d" -> GLFW.GLFW_KEY_D; case "e" -> GLFW.GLFW_KEY_E; case "f" -> GLFW.GLFW_KEY_F;
            case "g" -> GLFW.GLFW_KEY_G; case "h" -> GLFW.GLFW_KEY_H; case "i" -> GLFW.GLFW_KEY_I;
            case "j" -> GLFW.GLFW_KEY_J; case "k" -> GLFW.GLFW_KEY_K; case "l" -> GLFW.GLFW_KEY_L;
            case "m" -> GLFW.GLFW_KEY_M; case "n" -> GLFW.GLFW_KEY_N; case "o" -> GLFW.GLFW_KEY_O;
            case "p" -> GLFW.GLFW_KEY_P; case "q" -> GLFW.GLFW_KEY_Q; case "r" -> GLFW.GLFW_KEY_R;
            case "s" -> GLFW.GLFW_KEY_S; case "t" -> GLFW.GLFW_KEY_T; case "u" -> GLFW.GLFW_KEY_U;
            case "v" -> GLFW.GLFW_KEY_V; case "w" -> GLFW.GLFW_KEY_W; case "x" -> GLFW.GLFW_KEY_X;
            case "y" -> GLFW.GLFW_KEY_Y; case "z" -> GLFW.GLFW_KEY_Z;
            
            // Numbers
            case "0" -> GLFW.GLFW_KEY_0; case "1" -> GLFW.GLFW_KEY_1; case "2" -> GLFW.GLFW_KEY_2;
            case "3" -> GLFW.GLFW_KEY_3; case "4" -> GLFW.GLFW_KEY_4; case "5" -> GLFW.GLFW_KEY_5;
            case "6" -> GLFW.GLFW_KEY_6; case "7" -> GLFW.GLFW_KEY_7; case "8" -> GLFW.GLFW_KEY_8;
            case "9" -> GLFW.GLFW_KEY_9;
            
            // Function keys
            case "f1" -> GLFW.GLFW_KEY_F1; case "f2" -> GLFW.GLFW_KEY_F2; case "f3" -> GLFW.GLFW_KEY_F3;
            case "f4" -> GLFW.GLFW_KEY_F4; case "f5" -> GLFW.GLFW_KEY_F5; case "f6" -> GLFW.GLFW_KEY_F6;
            case "f7" -> GLFW.GLFW_KEY_F7; case "f8" -> GLFW.GLFW_KEY_F8; case "f9" -> GLFW.GLFW_KEY_F9;
            case "f10" -> GLFW.GLFW_KEY_F10; case "f11" -> GLFW.GLFW_KEY_F11; case "f12" -> GLFW.GLFW_KEY_F12;
            
            // Special keys
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "insert" -> GLFW.GLFW_KEY_INSERT;
            case "delete" -> GLFW.GLFW_KEY_DELETE;
            case "home" -> GLFW.GLFW_KEY_HOME;
            case "end" -> GLFW.GLFW_KEY_END;
            case "page.up" -> GLFW.GLFW_KEY_PAGE_UP;
            case "page.down" -> GLFW.GLFW_KEY_PAGE_DOWN;
            
            // Arrow keys
            case "up" -> GLFW.GLFW_KEY_UP; case "down" -> GLFW.GLFW_KEY_DOWN;
            case "left" -> GLFW.GLFW_KEY_LEFT; case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "left.shift" -> GLFW.GLFW_KEY_LEFT_SHIFT; case "right.shift" -> GLFW.GLFW_KEY_RIGHT_SHIFT;
            case "left.control" -> GLFW.GLFW_KEY_LEFT_CONTROL; case "right.control" -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case "left.alt" -> GLFW.GLFW_KEY_LEFT_ALT; case "right.alt" -> GLFW.GLFW_KEY_RIGHT_ALT;
            
            // Punctuation
            case "comma" -> GLFW.GLFW_KEY_COMMA; case "period" -> GLFW.GLFW_KEY_PERIOD;
            case "slash" -> GLFW.GLFW_KEY_SLASH; case "backslash" -> GLFW.GLFW_KEY_BACKSLASH;
            case "semicolon" -> GLFW.GLFW_KEY_SEMICOLON; case "apostrophe" -> GLFW.GLFW_KEY_APOSTROPHE;
            case "grave.accent" -> GLFW.GLFW_KEY_GRAVE_ACCENT;
            case "minus" -> GLFW.GLFW_KEY_MINUS; case "equal" -> GLFW.GLFW_KEY_EQUAL;
            case "left.bracket" -> GLFW.GLFW_KEY_LEFT_BRACKET; case "right.bracket" -> GLFW.GLFW_KEY_RIGHT_BRACKET;

            // Numpad
            case "keypad.0" -> GLFW.GLFW_KEY_KP_0; case "keypad.1" -> GLFW.GLFW_KEY_KP_1;
            case "keypad.2" -> GLFW.GLFW_KEY_KP_2; case "keypad.3" -> GLFW.GLFW_KEY_KP_3;
            case "keypad.4" -> GLFW.GLFW_KEY_KP_4; case "keypad.5" -> GLFW.GLFW_KEY_KP_5;
            case "keypad.6" -> GLFW.GLFW_KEY_KP_6; case "keypad.7" -> GLFW.GLFW_KEY_KP_7;
            case "keypad.8" -> GLFW.GLFW_KEY_KP_8; case "keypad.9" -> GLFW.GLFW_KEY_KP_9;
            case "keypad.add" -> GLFW.GLFW_KEY_KP_ADD; case "keypad.subtract" -> GLFW.GLFW_KEY_KP_SUBTRACT;
            case "keypad.multiply" -> GLFW.GLFW_KEY_KP_MULTIPLY; case "keypad.divide" -> GLFW.GLFW_KEY_KP_DIVIDE;
            case "keypad.decimal" -> GLFW.GLFW_KEY_KP_DECIMAL; case "keypad.enter" -> GLFW.GLFW_KEY_KP_ENTER;
            
            case "unknown" -> -1;
            default -> -1;
        };
    }


    /**
     * Parses a modifier string into a KeyModifier.
     *
     * @param modifier The modifier string (ALT, SHIFT, CONTROL)
     * @return The KeyModifier enum value
     */
    private static KeyModifier parseModifier(String modifier) {
        if (modifier == null) {
            return KeyModifier.NONE;
        }

        // Matching ignores case. An unrecognised modifier becomes NONE rather than an error.
        return switch (modifier.toUpperCase()) {
            case "ALT" -> KeyModifier.ALT;
            case "SHIFT" -> KeyModifier.SHIFT;
            case "CONTROL", "CTRL" -> KeyModifier.CONTROL;
            default -> KeyModifier.NONE;
        };
    }

    /**
     * Helper class to store parsed keybind entries.
     */
    private static class KeybindEntry {
        /**
         * keyName still includes the "key_" prefix.
         */
        final String keyName;
        final String keyValue;
        /**
         * modifier is null when no recognised suffix was present.
         */
        final String modifier;

        KeybindEntry(String keyName, String keyValue, String modifier) {
            this.keyName = keyName;
            this.keyValue = keyValue;
            this.modifier = modifier;
        }
    }
}
