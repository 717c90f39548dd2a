// Stand-in for Minecraft's InputConstants (the host provides the real one).
// Keyboard keys are named by their GLFW code (key.keyboard.32): no name table is carried.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputConstants {
    private static final List<String> MOUSE_NAMES = List.of("left", "right", "middle");

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** Resolves key.keyboard.unknown, key.keyboard.CODE, key.mouse.left/right/middle and key.mouse.N (1-based). */
    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            if (name.startsWith(type.prefix)) {
                String rest = name.substring(type.prefix.length());
                try {
                    return type.getOrCreate(type.codeOf(rest));
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM("key.keyboard."), MOUSE("key.mouse.");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(prefix + nameOf(v)));
        }

        private String nameOf(int value) {
            if (this == KEYSYM) {
                // Keyboard keys other than unknown are named by code here, where Minecraft uses
                // names such as key.keyboard.space.
                return value == -1 ? "unknown" : String.valueOf(value);
            }
            return value >= 0 && value < MOUSE_NAMES.size() ? MOUSE_NAMES.get(value) : String.valueOf(value + 1);
        }

        private int codeOf(String name) {
            if (this == KEYSYM) {
                return name.equals("unknown") ? -1 : Integer.parseInt(name);
            }
            int index = MOUSE_NAMES.indexOf(name);
            return index >= 0 ? index : Integer.parseInt(name) - 1;
        }
    }

    /** One per type and value (see Type.getOrCreate); only its name is read. */
    public static final class Key {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
