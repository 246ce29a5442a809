/*
 * Tests InputManager, which turns raw GLFW keyboard and mouse events into named held keys and a
 * press order. It also tests the polling path through update(), using a real GLFW window that
 * java.awt.Robot types into. The event tests use the mod's shared manager after reset(). The
 * polling test builds its own manager so it shares no state with the mod.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dorvino.keybinds.input.InputManager;

import java.awt.Robot;
import java.awt.event.KeyEvent;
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
        // Right shift and left control are stored under the side-less names SHIFT and CTRL, after
        // the names that came before them.
        press(GLFW_KEY_RIGHT_SHIFT, GLFW_KEY_LEFT_CONTROL);
        assertEquals(List.of("A", "LEFT_MOUSE", "SHIFT", "CTRL"), input.getPressOrder());
        release(GLFW_KEY_A);
        mouse(GLFW_MOUSE_BUTTON_LEFT, 0);
        // A release removes the key from both the held set and the order.
        assertEquals(Set.of("SHIFT", "CTRL"), input.getState().getPressedKeys());
        assertEquals(List.of("SHIFT", "CTRL"), input.getPressOrder());
    }

    @Test
    void eventsOfOtherWindowsAreIgnored() {
        bind("key.jump", false, "G");
        // Events from any window other than WINDOW are ignored, so nothing is recorded or bound.
        KEYBOARD.method_1466(WINDOW + 1, 1, new class_11908(GLFW_KEY_G));
        MOUSE.method_1601(WINDOW + 1, new class_11910(GLFW_MOUSE_BUTTON_RIGHT), 1);
        assertEquals(List.of(), input.getPressOrder());
        assertFalse(mapping("key.jump").isDown());
    }

    @Test
    void repeatCountsAsHeldAndReleaseOnlyOnce() {
        press(GLFW_KEY_B, GLFW_KEY_A);
        // Action 2 is GLFW's key repeat; it leaves B where it was in the order.
        KEYBOARD.method_1466(WINDOW, 2, new class_11908(GLFW_KEY_B));
        assertEquals(List.of("B", "A"), input.getPressOrder());
        // applyEvent returns true only when it changes the state: pressing an already held key,
        // releasing twice and an unknown name all give false.
        assertFalse(input.applyEvent("B", true));
        assertTrue(input.applyEvent("B", false));
        assertFalse(input.applyEvent("B", false));
        assertFalse(input.applyEvent("UNKNOWN", true));
    }

    /** Polls a real window (X server needed): each poll's own transitions show as edges after update(). */
    @Test
    void pollingReportsTheEdgesItApplied() throws Exception {
        assertTrue(glfwInit(), "GLFW needs an X display");
        long window = glfwCreateWindow(64, 64, "poll", 0, 0);
        glfwMakeContextCurrent(window);
        glfwFocusWindow(window);
        Robot robot = new Robot();
        // A separate manager keeps the polled state away from the mod's shared one.
        InputManager polled = new InputManager();
        try {
            holdG(robot, window, true);
            polled.update();
            assertTrue(polled.justPressed("G"));
            holdG(robot, window, false);
            polled.update();
            assertTrue(polled.justReleased("G"));
        } finally {
            // Releasing in finally keeps G from staying held on the X server if an assertion
            // fails.
            robot.keyRelease(KeyEvent.VK_G);
            glfwMakeContextCurrent(0);
            glfwTerminate();
        }
    }

    /** Presses or releases G through the X server and waits until the window has it. */
    private static void holdG(Robot robot, long window, boolean down) {
        if (down) robot.keyPress(KeyEvent.VK_G); else robot.keyRelease(KeyEvent.VK_G);
        // Waits at most 200 rounds of 10 ms, about 2 seconds, until GLFW reports G in the wanted
        // state.
        for (int i = 0; i < 200 && (glfwGetKey(window, GLFW_KEY_G) == GLFW_PRESS) != down; i++) glfwWaitEventsTimeout(0.01);
    }
}
