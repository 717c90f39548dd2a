// Stand-in for FML's ModConfig (the host provides the real one).
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT
    }
}
