/*
 * Checks how entries are parsed, in one launch with applyOverrides true. The list has one entry
 * per case: modifier suffixes, no suffix, keyboard names, mouse buttons by name and by number, an
 * unbound key, an unparsable input and a binding absent from options.txt. @BeforeAll writes ten
 * bindings, runs the launch and keeps the resulting lines, and each test checks that they contain
 * the expected ones.
 */
package dalvovik.keybind.overrides;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.ClientLaunch;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How KeybindOverrideHandler reads override entries and key inputs, through one launch. */
class OverrideRulesTest {
    @TempDir
    static Path game;
    /**
     * The options.txt lines after the launch, read by every test.
     */
    static List<String> options;

    @BeforeAll
    static void launch() throws Exception {
        Files.write(game.resolve("options.txt"), List.of(
            "key_t.alt:key.keyboard.unknown", "key_t.shift:key.keyboard.unknown", "key_t.control:key.keyboard.unknown",
            "key_t.cleared:key.keyboard.g:SHIFT", "key_t.keypad:key.keyboard.unknown", "key_t.punctuation:key.keyboard.unknown",
            "key_t.mouseName:key.keyboard.unknown", "key_t.mouseNumber:key.keyboard.unknown", "key_t.unbound:key.keyboard.g",
            "key_t.unparsable:key.keyboard.g"));
        Files.createDirectories(game.resolve("config"));
        // key_t.missing has no line in options.txt, and key.mouse.x cannot be parsed.
        Files.writeString(game.resolve("config/keybindoverrides-client.toml"), "[general]\napplyOverrides = true\n"
            + "keybindOverrides = [\"key_t.alt:key.keyboard.z:ALT\", \"key_t.shift:key.keyboard.a:SHIFT\","
            + " \"key_t.control:key.keyboard.f1:CONTROL\", \"key_t.cleared:key.keyboard.h\", \"key_t.keypad:key.keyboard.keypad.add\","
            + " \"key_t.punctuation:key.keyboard.grave.accent\", \"key_t.mouseName:key.mouse.right\", \"key_t.mouseNumber:key.mouse.4\","
            + " \"key_t.unbound:key.keyboard.unknown\", \"key_t.unparsable:key.mouse.x\", \"key_t.missing:key.keyboard.b\"]\n");
        ClientLaunch.launch(game);
        options = Files.readAllLines(game.resolve("options.txt"));
    }

    private static void assertOptions(String... lines) {
        // Only containment is checked, so order and other lines do not matter; the full list is
        // printed on failure.
        assertTrue(options.containsAll(List.of(lines)), options.toString());
    }

    @Test
    void modifierSuffixSetsTheModifierAndNoSuffixClearsIt() {
        // cleared began with SHIFT, and its entry without a suffix drops the modifier. Each key
        // name comes back as a numeric code.
        assertOptions("key_t.alt:key.keyboard.90:ALT", "key_t.shift:key.keyboard.65:SHIFT",
            "key_t.control:key.keyboard.290:CONTROL", "key_t.cleared:key.keyboard.72");
    }

    @Test
    void keyboardNamesBecomeTheirKeys() {
        // Keypad and punctuation names, which contain dots, are also written as codes, and unknown
        // stays unknown.
        assertOptions("key_t.keypad:key.keyboard.334", "key_t.punctuation:key.keyboard.96", "key_t.unbound:key.keyboard.unknown");
    }

    @Test
    void mouseButtonsByNameAndOneBasedNumber() {
        // The number in key.mouse.4 is one-based: InputConstants reads it as button index 3 and
        // writes it back as 4.
        assertOptions("key_t.mouseName:key.mouse.right", "key_t.mouseNumber:key.mouse.4");
    }

    @Test
    void unparsableInputAndUnknownMappingChangeNothing() {
        // key.mouse.x fails parsing, so this binding keeps its g.
        assertOptions("key_t.unparsable:key.keyboard.g");
        // Still ten lines, so the entry for the missing binding added none.
        assertEquals(10, options.size(), options.toString());
    }
}
