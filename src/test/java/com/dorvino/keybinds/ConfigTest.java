/*
 * Tests that ConfigManager writes the shared manager's bindings, groups and override flag to the
 * CONFIG file as JSON and reads them back, and how loading handles bad entries and broken files.
 * reset() runs before each test, and the file is deleted after each one, so every test begins
 * without a config file.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;
import com.dorvino.keybinds.config.ConfigManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private final BindingManager manager = manager();
    private final ConfigManager config = QuackysKeyBinds.getConfigManager();

    @BeforeEach
    void inGame() {
        reset();
    }

    @AfterEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void bindingsGroupsAndOverrideSurviveARestart() throws IOException {
        // The keys are given as B, A on purpose, to show that saving keeps the order they were
        // given in.
        bind("key.jump", true, "B", "A").setGroup("pvp");
        bind("key.jump", false, "G").setEnabled(false);
        manager.setGroupEnabled("pvp", false);
        manager.setGroupEnabled("build", true);
        manager.setOverrideVanilla(true);
        config.saveBindings();

        JsonObject json = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        // Each trigger is written with its fields in the order keys, ordered, enabled, group.
        assertEquals("{\"keys\":[\"B\",\"A\"],\"ordered\":true,\"enabled\":true,\"group\":\"pvp\"}",
            json.getAsJsonObject("bindings").getAsJsonArray("key.jump").get(0).toString());
        // Groups are written in the order they were added.
        assertEquals("{\"pvp\":false,\"build\":true}", json.get("groups").toString());
        assertTrue(json.get("overrideVanilla").getAsBoolean());

        // reset() empties the manager, so every value checked below must come back from the file.
        reset();
        config.loadBindings();
        List<BindTrigger> triggers = manager.getBinding("key.jump").getTriggers();
        // Ordered triggers print as "B > A" and unordered ones as their plain keys.
        assertEquals("[B > A, G]", triggers.toString());
        assertEquals("pvp", triggers.get(0).getGroup());
        assertFalse(triggers.get(1).isEnabled());
        assertEquals(Map.of("pvp", false, "build", true), manager.getGroups());
        assertTrue(manager.isOverrideVanilla());
    }

    @Test
    void emptyKeylessAndNullEntriesAreSkipped() throws IOException {
        // Of the four jump entries, the one with empty keys, the one with no keys and the null one
        // are dropped, and only G remains. key.drop has an empty list, so it gets no binding. The
        // group " pvp " is trimmed to pvp, and "build": null loads as enabled.
        Files.writeString(CONFIG, "{\"bindings\": {\"key.jump\": [{\"keys\": []}, {\"ordered\": true}, null,"
            + " {\"keys\": [\"G\"], \"group\": \" pvp \"}], \"key.drop\": []}, \"groups\": {\"build\": null}}");
        config.loadBindings();
        assertEquals("[G]", manager.getBinding("key.jump").getTriggers().toString());
        assertNull(manager.getBinding("key.drop"));
        // pvp appears, enabled, because a trigger names it, though the groups object does not list
        // it.
        assertEquals(Map.of("build", true, "pvp", true), manager.getGroups());
    }

    @Test
    void brokenOrEmptyFileLeavesTheBindingsAsTheyAre() throws IOException {
        bind("key.jump", false, "G");
        // The JSON is cut off mid-array.
        Files.writeString(CONFIG, "{\"bindings\": {\"key.drop\": [{\"keys\": [\"Q\"");
        config.loadBindings();
        Files.writeString(CONFIG, "");
        config.loadBindings();
        // Neither the broken nor the empty file throws or clears the manager: key.jump remains and
        // key.drop from the broken file is not added.
        assertEquals("[key.jump]", manager.getAllBindings().keySet().toString());
    }
}
