/*
 * Drives the bind editor from ModMenuIntegration the way a user would: it finds text in the
 * rendered frame, clicks it, types, and presses keys. It then checks the effects on the shared
 * binding manager and on the config file. Before each test the editor opens over a parent screen
 * with no config file present, so what Done and Escape lead to can be checked with assertSame.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;
import com.dorvino.keybinds.gui.ModMenuIntegration;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditorTest {
    private final BindingManager manager = manager();
    private final class_437 parent = new class_437(class_2561.method_43470("Mods")) {};

    @BeforeEach
    void openEditorFromModMenu() throws IOException {
        reset();
        Files.deleteIfExists(CONFIG);
        // The parent is shown first so that closing the editor has a screen to return to.
        CLIENT.method_1507(parent);
        CLIENT.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
    }

    @Test
    void userMakesGroupsAndEditsABindThenDoneSaves() throws Exception {
        assertFalse(frame().contains("key.hotbar.2"));
        point("key.attack");
        // Scrolling down over the action list brings later entries such as key.hotbar.2 into view.
        MOUSE.onScroll(0, -1);
        assertTrue(frame().contains("key.hotbar.2"));

        click("[Search actions...]");
        type("jump");
        click("key.jump");
        // The search text narrows the list, so unrelated actions like key.sneak are hidden.
        assertFalse(frame().contains("key.sneak"));
        click("[Order: OFF]");
        click("[Set Keys]");
        press(GLFW_KEY_H, GLFW_KEY_G);
        // The capture finishes without another key after a pause; 3.1 seconds are waited here
        // before the captured order is checked.
        Thread.sleep(3100);
        assertTrue(frame().contains("Captured: H > G"));
        click("[Save Bind]");
        BindTrigger trigger = manager.getBinding("key.jump").getTriggers().get(0);
        // Ordered triggers compare key order, so this also proves H was recorded before G.
        assertEquals(new BindTrigger(List.of("H", "G"), true), trigger);

        click("[group name]");
        type("pvp");
        click("[Add Group]");
        // "+ group" opens a picker, and clicking pvp there assigns the trigger to it.
        click("+ group");
        click("pvp");
        assertEquals("pvp", trigger.getGroup());
        click("pvp: ON");
        assertFalse(manager.isGroupEnabled("pvp"));
        click("[View: All]");
        click("pvp");
        assertTrue(frame().contains("[View: pvp]"));
        // Lowercase "x" disables the trigger and uppercase "X" deletes it.
        click("x");
        assertFalse(trigger.isEnabled());
        click("[Override: OFF]");
        assertTrue(manager.isOverrideVanilla());
        click("X");
        assertNull(manager.getBinding("key.jump"));

        click("[Done]");
        assertSame(parent, CLIENT.field_1755);
        // Done returns to the parent and saves, so the file shows the override set above.
        assertTrue(Files.readString(CONFIG).contains("\"overrideVanilla\": true"));
    }

    @Test
    void captureTakesKeysAndButtonsOnceAndEscCancels() {
        click("key.attack");
        click("[Set Keys]");
        press(GLFW_KEY_G);
        mouse(GLFW_MOUSE_BUTTON_RIGHT, 1);
        // The second G adds nothing, and the right button is recorded like a key.
        press(GLFW_KEY_G, GLFW_KEY_LEFT_SHIFT);
        assertTrue(frame().contains("Recording: G + RIGHT_MOUSE + SHIFT"));
        // Escape cancels the capture but keeps the action selected, so the save below has no keys
        // and creates no binding.
        press(GLFW_KEY_ESCAPE);
        assertTrue(frame().contains("Selected: key.attack"));
        click("[Save Bind]");
        assertNull(manager.getBinding("key.attack"));
        // A second Escape closes the editor back to the parent.
        press(GLFW_KEY_ESCAPE);
        assertSame(parent, CLIENT.field_1755);
    }

    @Test
    void saveNeedsAnActionAndBlankGroupsAreIgnored() {
        click("[Set Keys]");
        press(GLFW_KEY_G);
        // Without a selected action the capture result cannot be saved, and the screen asks for
        // one.
        assertTrue(frame().contains("Pick an action above"));
        click("[group name]");
        // A name of spaces only is ignored, so no group is created.
        type("   ");
        click("[Add Group]");
        assertTrue(manager.getGroups().isEmpty());
    }
}
