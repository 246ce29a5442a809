/*
 * Tests what bound actions do to the hovered slot while a container screen is open. The results
 * are read from the slot actions the stub prints. Before each test the screen shows a handler with
 * three slots, holding stone, nothing and apple, and H is bound to key.hotbar.3. A slot is hovered
 * by pointing at its drawn text and rendering a frame, and then a key is pressed.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_465;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContainerTest {
    private final class_1703 handler = new class_1703();

    @BeforeEach
    void openInventory() {
        reset();
        handler.slots.add(new class_1735(0, 40, 100, new class_1799("stone")));
        handler.slots.add(new class_1735(1, 80, 100, new class_1799("")));
        handler.slots.add(new class_1735(2, 120, 100, new class_1799("apple")));
        CLIENT.method_1507(new class_465<>(handler, class_2561.method_43470("Inventory")));
        bind("key.hotbar.3", false, "H");
    }

    /**
     * Renders a frame after moving the cursor so the screen knows which slot is hovered, captures
     * only what the press prints, then releases the key so the next press is a new edge.
     */
    private String pressOver(String slot, int key) {
        point(slot);
        frame();
        String out = printed(() -> press(key));
        release(key);
        return out;
    }

    @Test
    void hotbarBindSwapsTheHoveredSlot() {
        // hotbar.3 sends button 2, the zero-based hotbar index, for the apple in slot 2.
        assertEquals("slot action SWAP slot=2 button=2\n", pressOver("[apple]", GLFW_KEY_H));
    }

    @Test
    void eachContainerActionOfABind() {
        bind("key.swapOffhand", false, "J");
        bind("key.drop", false, "K");
        bind("key.pickItem", false, "L");
        bind("key.inventory", false, "I");
        // The offhand swap uses button 40.
        assertEquals("slot action SWAP slot=0 button=40\n", pressOver("[stone]", GLFW_KEY_J));
        assertEquals("slot action THROW slot=0 button=0\n", pressOver("[stone]", GLFW_KEY_K));
        press(GLFW_KEY_LEFT_CONTROL);
        // Holding CTRL turns the drop's button 0 into 1.
        assertEquals("slot action THROW slot=0 button=1\n", pressOver("[stone]", GLFW_KEY_K));
        release(GLFW_KEY_LEFT_CONTROL);
        assertEquals("slot action CLONE slot=0 button=0\n", pressOver("[stone]", GLFW_KEY_L));
        // Dropping from the empty slot prints no action.
        assertEquals("", pressOver("[]", GLFW_KEY_K));
        press(GLFW_KEY_I);
        // The inventory key closes the screen.
        assertNull(CLIENT.field_1755);
    }

    @Test
    void swapIsRefusedWithAnItemOnTheCursorOrNothingHovered() {
        // This click puts the stone on the cursor, so the swap that follows must print nothing.
        click("[stone]");
        assertEquals("", pressOver("[]", GLFW_KEY_H));
        click("[]");
        // x = 0 moves the cursor off every slot.
        MOUSE.x = 0;
        frame();
        assertEquals("", printed(() -> press(GLFW_KEY_H)));
    }

    @Test
    void noBindWhileTypingInATextBox() {
        CLIENT.method_1507(new class_465<>(handler, class_2561.method_43470("Search")) {
            @Override
            protected void method_25426() {
                // A text box is added in the screen's init.
                method_37063(new class_342(field_22793, 300, 10, 100, 16, field_22785));
            }
        });
        click("[]");
        // While the text box takes the keys, H reaches no slot action.
        assertEquals("", pressOver("[apple]", GLFW_KEY_H));
    }
}
