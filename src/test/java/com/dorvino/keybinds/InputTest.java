package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dorvino.keybinds.input.InputManager;

import java.util.List;
import java.util.Set;

import net.minecraft.class_11908;
import net.minecraft.class_11910;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InputTest {
    private final InputManager input = QuackysKeyBinds.getInputManager();

    @BeforeEach
    void inGame() {
        reset();
    }

    @Test
    void rawEventsTrackPressedKeysAndOrderByName() {
        press(GLFW_KEY_A);
        mouse(GLFW_MOUSE_BUTTON_LEFT, 1);
        press(GLFW_KEY_RIGHT_SHIFT, GLFW_KEY_LEFT_CONTROL);
        assertEquals(List.of("A", "LEFT_MOUSE", "SHIFT", "CTRL"), input.getPressOrder());
        release(GLFW_KEY_A);
        mouse(GLFW_MOUSE_BUTTON_LEFT, 0);
        assertEquals(Set.of("SHIFT", "CTRL"), input.getState().getPressedKeys());
        assertEquals(List.of("SHIFT", "CTRL"), input.getPressOrder());
    }

    @Test
    void eventsOfOtherWindowsAreIgnored() {
        bind("key.jump", false, "G");
        KEYBOARD.method_1466(WINDOW + 1, 1, new class_11908(GLFW_KEY_G));
        MOUSE.method_1601(WINDOW + 1, new class_11910(GLFW_MOUSE_BUTTON_RIGHT), 1);
        assertEquals(List.of(), input.getPressOrder());
        assertFalse(mapping("key.jump").isDown());
    }

    @Test
    void repeatCountsAsHeldAndReleaseOnlyOnce() {
        press(GLFW_KEY_B, GLFW_KEY_A);
        KEYBOARD.method_1466(WINDOW, 2, new class_11908(GLFW_KEY_B));
        assertEquals(List.of("B", "A"), input.getPressOrder());
        assertFalse(input.applyEvent("B", true));
        assertTrue(input.applyEvent("B", false));
        assertFalse(input.applyEvent("B", false));
        assertFalse(input.applyEvent("UNKNOWN", true));
    }
}
