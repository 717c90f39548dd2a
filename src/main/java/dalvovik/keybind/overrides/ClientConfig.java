/*
 * Declares a NeoForge client config with a "general" section holding a boolean switch,
 * applyOverrides, and a string list, keybindOverrides, whose entries pair an options.txt key name
 * with a binding. Everything is built once, in the static initializer, when the class is first
 * loaded. A single ModConfigSpec.Builder defines both values, and SPEC is built last, so it
 * contains every value. Each list element must pass validateKeybindEntry, which checks only the
 * key-name part of the entry. The two public handles give the loaded values to the rest of the
 * mod, and SPEC describes the whole file.
 */
package dalvovik.keybind.overrides;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client configuration for keybind overrides.
 * This allows modpack creators to set default keybinds that will be applied on first launch.
 */
public class ClientConfig {
    /**
     * The finished spec is assigned only at the end of the static block, after both values have
     * been defined on the builder. Values defined after build() would not be part of it, so new
     * options must be added above that call.
     */
    static final ModConfigSpec SPEC;

    static {
        // The builder lives only for the static block. Comments, the section push and the
        // definitions are all applied to it in source order, and that order fixes the layout and
        // comments of the generated config file.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // A builder comment is held until the next section or value the builder creates. Here that
        // is the push of "general", so this header text is written above that section in the
        // config file.
        builder.comment(
            "Keybind Overrides Configuration",
            "",
            "This mod allows modpack creators to set default keybinds that will be",
            "applied on the first launch of the modpack.",
            "",
            "How to use:",
            "1. Set applyOverrides to true",
            "2. Add your keybind overrides to the keybindOverrides list",
            "3. Launch the game - keybinds will be applied and applyOverrides will be set to false",
            "",
            "The keybinds will only be overridden once (when applyOverrides is true).",
            "Players can change their keybinds afterwards without them being reset."
        );

        // Every value defined between this push and the matching pop lives under the "general"
        // section, for example general.applyOverrides. The pop further down must stay paired with
        // this push, or later definitions and build() would be in the wrong section.
        builder.push("general");

        // Defines a boolean that defaults to true, so a config file created fresh starts with the
        // switch on. The returned BooleanValue reads whatever the loaded file holds, not this
        // default.
        APPLY_OVERRIDES = builder
            .comment(
                "",
                "Set this to true to apply keybind overrides on the next game launch.",
                "After the overrides are applied, this will automatically be set to false.",
                "Default: true (so first modpack launch applies the overrides)"
            )
            .define("applyOverrides", true);

        // defineListAllowEmpty accepts an empty list as valid, so the switch can be on with
        // nothing to apply. Its arguments are the default entries, a supplier for new elements,
        // and the per-element validator. A config value whose elements fail the validator is not
        // accepted as written. Default entries follow the same shape as user entries: name, colon,
        // binding, and an optional colon with a modifier such as ALT or CONTROL, for example
        // "key_key.jei.toggleOverlay:key.keyboard.o:CONTROL". A binding of key.keyboard.unknown is
        // the options.txt form of an unbound key.
        KEYBIND_OVERRIDES = builder
            .comment(
                "",
                "List of keybind overrides in the format \"key_name:key_value\"",
                "",
                "The key_name is the full key identifier as it appears in options.txt",
                "The key_value is the input binding (also from options.txt format)",
                "",
                "Examples:",
                "  \"key_key.jump:key.keyboard.space\" - Sets jump to spacebar",
                "  \"key_key.inventory:key.keyboard.e\" - Sets inventory to E",
                "  \"key_key.smoothCamera:key.keyboard.unknown\" - Unbinds smooth camera",
                "  \"key_keybind.sophisticatedbackpacks.toggle_upgrade_1:key.keyboard.z:ALT\" - With modifier",
                "",
                "To find the correct key names, check your options.txt file in .minecraft",
                "All lines starting with \"key_\" are keybindings"
            )
            .defineListAllowEmpty(
                "keybindOverrides",
                List.of(
        "key_key.smoothCamera:key.keyboard.unknown",
"key_key.spectatorOutlines:key.keyboard.unknown",
"key_key.socialInteractions:key.keyboard.p",
"key_key.advancements:key.keyboard.l",
"key_key.keybindbundles.open_radial_menu:key.keyboard.unknown",
"key_key.keybindbundles.open_screen:key.keyboard.unknown",
"key_key.accessorify.use_spyglass:key.keyboard.c",
"key_key.accessorify.open_widget:key.keyboard.x",
"key_key.accessorify.open_ender_chest:key.keyboard.v",
"key_key.modernfix.config:key.keyboard.unknown",
"key_iris.keybind.reload:key.keyboard.r",
"key_iris.keybind.toggleShaders:key.keyboard.k",
"key_iris.keybind.shaderPackSelection:key.keyboard.o",
"key_iris.keybind.wireframe:key.keyboard.unknown",
"key_key.togenc.open_menu:key.keyboard.r",
"key_supplementaries.keybind.quiver:key.keyboard.v",
"key_accessories.key.open_accessories_screen:key.keyboard.h",
"key_key.toms_storage.open_terminal:key.keyboard.b",
"key_key.fast_placement:key.keyboard.unknown",
"key_key.push_to_talk:key.keyboard.unknown",
"key_key.whisper:key.keyboard.unknown",
"key_key.mute_microphone:key.keyboard.unknown",
"key_key.disable_voice_chat:key.keyboard.unknown",
"key_key.hide_icons:key.keyboard.unknown",
"key_key.voice_chat:key.keyboard.unknown",
"key_key.voice_chat_settings:key.keyboard.unknown",
"key_key.voice_chat_group:key.keyboard.g",
"key_key.voice_chat_toggle_recording:key.keyboard.unknown",
"key_key.voice_chat_adjust_volumes:key.keyboard.unknown",
"key_cos.key.opencosarmorinventory:key.keyboard.unknown",
"key_dmr.keybind.summon_dragon:key.keyboard.v",
"key_dmr.keybind.attack:key.keyboard.left.alt",
"key_dmr.keybind.dragon_command:key.keyboard.unknown",
"key_dmr.keybind.dismount:key.keyboard.unknown",
"key_dmr.keybind.descend:key.keyboard.unknown",
"key_keybind.sophisticatedcore.item_highlight:key.keyboard.semicolon",
"key_keybind.sophisticatedcore.sort:key.mouse.middle",
"key_keybind.sophisticatedcore.deposit_item:key.keyboard.apostrophe",
"key_keybind.sophisticatedcore.restock_item:key.keyboard.backslash",
"key_placebo.toggleTrails:key.keyboard.keypad.9",
"key_placebo.toggleWings:key.keyboard.keypad.8",
"key_keybind.sophisticatedbackpacks.open_backpack:key.keyboard.b",
"key_keybind.sophisticatedbackpacks.inventory_interaction:key.keyboard.c",
"key_keybind.sophisticatedbackpacks.tool_swap:key.keyboard.unknown",
"key_keybind.sophisticatedbackpacks.toggle_upgrade_3:key.keyboard.unknown",
"key_keybind.sophisticatedbackpacks.toggle_upgrade_4:key.keyboard.unknown",
"key_keybind.sophisticatedbackpacks.toggle_upgrade_5:key.keyboard.unknown",
"key_keybind.sophisticatedbackpacks.toggle_upgrade_1:key.keyboard.z:ALT",
"key_keybind.sophisticatedbackpacks.toggle_upgrade_2:key.keyboard.x:ALT",
"key_key.carry.desc:key.keyboard.unknown",
"key_key.cataclysm.ability:key.keyboard.x",
"key_key.cataclysm.helmet_ability:key.keyboard.c",
"key_key.cataclysm.chestplate_ability:key.keyboard.y",
"key_key.cataclysm.boots_ability:key.keyboard.v",
"key_key.bridgingmod.toggle_bridging:key.keyboard.comma",
"key_key.crawl:key.keyboard.unknown",
"key_artifacts.key.helium_flamingo.activate:key.keyboard.unknown",
"key_artifacts.key.charm_of_shrinking.toggle:key.keyboard.unknown",
"key_artifacts.key.charm_of_sinking.toggle:key.keyboard.unknown",
"key_artifacts.key.night_vision_goggles.toggle:key.keyboard.unknown",
"key_artifacts.key.scarf_of_invisibility.toggle:key.keyboard.unknown",
"key_artifacts.key.universal_attractor.toggle:key.keyboard.unknown",
"key_key.toastcontrol.clear:key.keyboard.j",
"key_justzoom.keybinds.keybind.zoom:key.keyboard.z",
"key_key.clientsort.edit:key.keyboard.unknown",
"key_key.clientsort.cancelAuto:key.keyboard.unknown",
"key_key.clientsort.op.sort:key.mouse.middle",
"key_key.clientsort.op.stackFill:key.keyboard.unknown",
"key_key.clientsort.op.matchTransfer:key.keyboard.unknown",
"key_key.clientsort.op.transfer:key.keyboard.unknown",
"key_key.jei.toggleOverlay:key.keyboard.o:CONTROL",
"key_key.jei.focusSearch:key.keyboard.f:CONTROL",
"key_key.jei.previousPage:key.keyboard.unknown",
"key_key.jei.nextPage:key.keyboard.unknown",
"key_key.jei.toggleBookmarkOverlay:key.keyboard.unknown",
"key_key.jei.bookmark:key.keyboard.a",
"key_key.jei.toggleCheatMode:key.keyboard.unknown",
"key_key.jei.toggleEditMode:key.keyboard.unknown",
"key_key.jei.copy.recipe.id:key.keyboard.unknown",
"key_xaeroplus.keybind.world_map_baritone_goal_here:key.keyboard.unknown",
"key_xaeroplus.gui.world_map.start_drawing:key.keyboard.unknown",
"key_xaeroplus.setting.world_tools:key.keyboard.unknown",
"key_xaeroplus.setting.new_chunks_highlighting:key.keyboard.unknown",
"key_xaeroplus.setting.player_spawn_chunks:key.keyboard.unknown",
"key_xaeroplus.keybind.world_map_baritone_elytra_here:key.keyboard.unknown",
"key_xaeroplus.setting.portal_skip_detection:key.keyboard.unknown",
"key_xaeroplus.keybind.world_map_baritone_path_here:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_waypoints_to_overworld:key.keyboard.unknown",
"key_xaeroplus.setting.show_render_distance:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_waypoints_to_end:key.keyboard.unknown",
"key_xaeroplus.setting.2b2t_highways_enabled:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_waypoints_to_nether:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_to_overworld:key.keyboard.unknown",
"key_xaeroplus.setting.spawn_chunks:key.keyboard.unknown",
"key_xaeroplus.setting.lava_columns:key.keyboard.unknown",
"key_xaeroplus.setting.old_chunks_highlighting:key.keyboard.unknown",
"key_xaeroplus.setting.region_grid:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_to_end:key.keyboard.unknown",
"key_xaeroplus.setting.portals:key.keyboard.unknown",
"key_xaeroplus.setting.old_biomes_enabled:key.keyboard.unknown",
"key_xaeroplus.setting.map_art_grid:key.keyboard.unknown",
"key_xaeroplus.setting.palette_new_chunks_highlighting:key.keyboard.unknown",
"key_xaeroplus.keybind.switch_to_nether:key.keyboard.unknown",
"key_gui.xaero_minimap_settings:key.keyboard.y",
"key_gui.xaero_minimap_server_profiles:key.keyboard.unknown",
"key_gui.xaero_zoom_in:key.keyboard.unknown",
"key_gui.xaero_zoom_out:key.keyboard.unknown",
"key_gui.xaero_new_waypoint:key.keyboard.b",
"key_gui.xaero_waypoints_key:key.keyboard.u",
"key_gui.xaero_enlarge_map:key.keyboard.z",
"key_gui.xaero_toggle_map:key.keyboard.unknown",
"key_gui.xaero_toggle_waypoints:key.keyboard.unknown",
"key_gui.xaero_toggle_map_waypoints:key.keyboard.unknown",
"key_gui.xaero_toggle_slime:key.keyboard.unknown",
"key_gui.xaero_toggle_grid:key.keyboard.unknown",
"key_gui.xaero_instant_waypoint:key.keyboard.keypad.add",
"key_gui.xaero_switch_waypoint_set:key.keyboard.unknown",
"key_gui.xaero_display_all_sets:key.keyboard.unknown",
"key_gui.xaero_toggle_light_overlay:key.keyboard.unknown",
"key_gui.xaero_toggle_entity_radar:key.keyboard.unknown",
"key_gui.xaero_reverse_entity_radar:key.keyboard.unknown",
"key_gui.xaero_toggle_manual_cave_mode:key.keyboard.unknown",
"key_gui.xaero_alternative_list_players:key.keyboard.unknown",
"key_gui.xaero_toggle_tracked_players_on_map:key.keyboard.unknown",
"key_gui.xaero_toggle_tracked_players_in_world:key.keyboard.unknown",
"key_gui.xaero_toggle_pac_chunk_claims:key.keyboard.unknown",
"key_key.aether.open_accessories.desc:key.keyboard.i",
"key_key.aether.gravitite_jump_ability.desc:key.keyboard.space",
"key_key.aether.invisibility_toggle.desc:key.keyboard.v",
"key_key.deep_aether.stratus_dash_ability.desc:key.keyboard.r",
"key_key.deep_aether.slider_eye_ability:key.keyboard.left.alt",
"key_key.deep_aether.toggle_skyjade_transparency:key.keyboard.v",
"key_gui.xaero_open_map:key.keyboard.m",
"key_gui.xaero_open_settings:key.keyboard.right.bracket",
"key_gui.xaero_world_map_server_settings:key.keyboard.unknown",
"key_gui.xaero_map_zoom_in:key.keyboard.unknown",
"key_gui.xaero_map_zoom_out:key.keyboard.unknown",
"key_gui.xaero_quick_confirm:key.keyboard.right.shift",
"key_gui.xaero_toggle_dimension:key.keyboard.unknown",
"key_key.sophisticatedbuilding.mode.desc:key.keyboard.left.alt",
"key_key.sophisticatedbuilding.hud.desc:key.keyboard.keypad.add",
"key_key.sophisticatedbuilding.undo.desc:key.keyboard.z:CONTROL",
"key_key.sophisticatedbuilding.redo.desc:key.keyboard.y:CONTROL",
"key_key.sophisticatedbuilding.previous_build_mode.desc:key.keyboard.unknown",
"key_key.sophisticatedbuilding.disable_build_mode_toggle.desc:key.keyboard.unknown",
"key_crashutils.openscreen:key.keyboard.u:CONTROL",
"key_crashutils.copycontainer:key.keyboard.unknown",
"key_crashutils.slottooltips:key.keyboard.unknown",
"key_key.deeperdarker.boost:key.keyboard.b",
"key_key.deeperdarker.transmit:key.keyboard.v",
"key_key.observable.profile:key.keyboard.unknown",
"key_key.ftbultimine:key.keyboard.grave.accent",
"key_ftbultimine.change_shape.next:key.keyboard.up",
"key_ftbultimine.change_shape.prev:key.keyboard.down",
"key_key.ftbteams.open_gui:key.keyboard.unknown",
"key_key.ftbquests.quests:key.keyboard.unknown",
"key_key.pingwheel.ping_location:key.mouse.5",
"key_key.pingwheel.open_settings:key.keyboard.unknown",
"key_create.keyinfo.toolmenu:key.keyboard.left.alt",
"key_create.keyinfo.toolbelt:key.keyboard.left.alt",
"key_create.keyinfo.rotate_menu:key.keyboard.unknown",
"key_framedblocks.key.update_cull:key.keyboard.f9",
"key_framedblocks.key.wipe_cache:key.keyboard.unknown",
"key_key.configured.open_mod_list:key.keyboard.unknown",
"key_key.jade.config:key.keyboard.keypad.0",
"key_key.jade.show_overlay:key.keyboard.keypad.1",
"key_key.jade.toggle_liquid:key.keyboard.keypad.2",
"key_key.jade.show_recipes:key.keyboard.keypad.3",
"key_key.jade.show_uses:key.keyboard.keypad.4",
"key_key.jade.narrate:key.keyboard.keypad.5",
"key_key.jade.show_details:key.keyboard.left.shift",
"key_gui.xaero_pac_key_open_menu:key.keyboard.apostrophe",
"key_key.entityculling.toggle:key.keyboard.unknown",
"key_key.kiwi.builders_button:key.mouse.4"
                ),
                () -> "",
                ClientConfig::validateKeybindEntry
            );

        // Closes the "general" section opened above, returning the builder to the top level before
        // the spec is built.
        builder.pop();

        // Freezes the definitions into the spec. The APPLY_OVERRIDES and KEYBIND_OVERRIDES handles
        // are already assigned at this point, because both defines ran earlier in the same block.
        SPEC = builder.build();
    }

    /**
     * The static block assigns this field before its declaration appears. Java allows a plain
     * assignment to a blank static final field there, and the field is definitely assigned once
     * the initializer ends. Reading it above this line by simple name would not compile.
     */
    public static final ModConfigSpec.BooleanValue APPLY_OVERRIDES;
    /**
     * The wildcard element type matches the list type that defineListAllowEmpty returns. Callers
     * read entries as Strings; they cannot add to the list through this type.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> KEYBIND_OVERRIDES;

    /**
     * Element validator for keybindOverrides, called once for each list element. It accepts an
     * entry when it is a String with a non-empty name before its first colon, and that name starts
     * with "key_". Everything after the first colon is left unchecked.
     */
    private static boolean validateKeybindEntry(Object obj) {
        // The pattern match rejects non-String elements, and null as well, since instanceof is
        // false for null; it binds entry for the checks below.
        if (!(obj instanceof String entry)) return false;

        // Must contain a colon separating key name from value
        int firstColon = entry.indexOf(':');
        // indexOf gives -1 when there is no colon and 0 when the entry starts with one, so both
        // are rejected. For "key_key.inventory:key.keyboard.e", firstColon is 17, which passes.
        // For ":key.keyboard.e", it is 0 and the entry fails.
        if (firstColon <= 0) return false;

        // Key name must start with "key_"
        String keyName = entry.substring(0, firstColon);
        // The name is everything before the first colon, so a modifier suffix never affects this
        // check. For "jump:key.keyboard.space" the name is "jump", which lacks the prefix and
        // fails. For "key_key.jump:key.keyboard.space" it is "key_key.jump", which passes.
        if (!keyName.startsWith("key_")) return false;

        // Reached only when the name is non-empty and carries the prefix. The binding and any
        // modifier after it are not checked, so "key_key.jump:" and "key_a:b:c:d" both pass here.
        return true;
    }
}
