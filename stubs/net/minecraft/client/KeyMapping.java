// Stand-in for Minecraft's KeyMapping (the host provides the real one): a named binding, its key and its modifier.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    String keyName;
    KeyModifier modifier;

    KeyMapping(String name, String keyName, KeyModifier modifier) {
        this.name = name;
        this.keyName = keyName;
        this.modifier = modifier;
    }

    public String getName() {
        return name;
    }

    public void setKey(InputConstants.Key key) {
        keyName = key.getName();
    }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        setKey(key);
    }

    /** The real game rebuilds its key lookup here; the stand-in has none. */
    public static void resetMapping() {
    }
}
