// Stand-in for NeoForge's KeyModifier (the host provides the real one).
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    NONE, ALT, SHIFT, CONTROL
}
