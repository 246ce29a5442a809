/*
 * Tests how the shared BindingManager holds and clicks vanilla key mappings from bound triggers,
 * by feeding GLFW key events through the Game helpers and reading each mapping's held state and
 * queued clicks. reset() in inGame runs before every test, so each one starts in game with no key
 * held, nothing bound or grouped, and override off. The checks follow one path: a key event
 * updates the held keys, the manager picks the matching triggers, and the mappings of the winning
 * actions are held or released.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BindingTest {
    /**
     * The manager is the mod's single shared instance, so no test may rely on bindings left by
     * another; reset() clears them.
     */
    private final BindingManager manager = manager();
    private final class_304 jump = mapping("key.jump");
    private final class_304 drop = mapping("key.drop");
    private final class_304 sprint = mapping("key.sprint");

    @BeforeEach
    void inGame() {
        reset();
    }

    @Test
    void comboHoldsItsMappingAndClicksOncePerPress() {
        bind("key.jump", false, "CTRL", "G");
        press(GLFW_KEY_LEFT_CONTROL, GLFW_KEY_G);
        tick();
        // A second tick while the keys stay held adds no click, because clicks come from the press
        // edge, not from each tick.
        tick();
        assertTrue(jump.isDown());
        assertEquals(1, clicks(jump));
        release(GLFW_KEY_G);
        assertFalse(jump.isDown());
        // CTRL is still held, so this press completes the combo again; the earlier click was used
        // up by clicks(), so exactly one new click is expected.
        press(GLFW_KEY_G);
        assertEquals(1, clicks(jump));
        // In this setup left control also holds the vanilla sprint mapping, which the combo leaves
        // alone while override is off.
        assertTrue(sprint.isDown(), "vanilla left alone with override off");
    }

    @Test
    void overrideReleasesVanillaMappingsOnTheTriggerKeys() {
        manager.setOverrideVanilla(true);
        bind("key.jump", false, "CTRL", "G");
        press(GLFW_KEY_LEFT_CONTROL);
        // CTRL alone completes no trigger yet, so sprint stays held even with override on.
        assertTrue(sprint.isDown());
        press(GLFW_KEY_G);
        assertFalse(sprint.isDown());
        // Completing CTRL+G releases sprint and also drops the click queued when CTRL went down,
        // leaving zero.
        assertEquals(0, clicks(sprint));
        assertTrue(jump.isDown());
        assertEquals(1, clicks(jump));
    }

    @Test
    void orderedTriggerNeedsItsKeysPressedInOrder() {
        bind("key.jump", true, "A", "B");
        // B then A does not satisfy the ordered trigger A > B.
        press(GLFW_KEY_B, GLFW_KEY_A);
        assertFalse(jump.isDown());
        release(GLFW_KEY_B, GLFW_KEY_A);
        // An unrelated key pressed between A and B does not break the order.
        press(GLFW_KEY_A, GLFW_KEY_X, GLFW_KEY_B);
        assertTrue(jump.isDown());
    }

    @Test
    void duplicateKeysCountOnceUnorderedAndNeverMatchOrdered() {
        BindTrigger unordered = new BindTrigger(List.of("G", "G"), false);
        assertTrue(unordered.matches(Set.of("G"), List.of("G")));
        // The repeated G counts once, so specificity is 1, not 2.
        assertEquals(1, unordered.getSpecificity());
        // An ordered trigger that repeats a key cannot be satisfied by one held G.
        assertFalse(new BindTrigger(List.of("G", "G"), true).matches(Set.of("G"), List.of("G")));
        // Unordered triggers are equal whatever their key order; ordered ones are not.
        assertEquals(new BindTrigger(List.of("A", "B"), false), new BindTrigger(List.of("B", "A"), false));
        assertNotEquals(new BindTrigger(List.of("A", "B"), true), new BindTrigger(List.of("B", "A"), true));
    }

    @Test
    void mostSpecificMatchWinsAndEqualOnesBothRun() {
        bind("key.drop", false, "G");
        bind("key.jump", false, "CTRL", "G");
        bind("key.chat", false, "G");
        press(GLFW_KEY_G);
        assertTrue(drop.isDown());
        assertTrue(mapping("key.chat").isDown());
        // CTRL+G has specificity 2 and outranks both single-key G triggers, which are released.
        press(GLFW_KEY_LEFT_CONTROL);
        assertTrue(jump.isDown());
        assertFalse(drop.isDown());
        assertFalse(mapping("key.chat").isDown());
    }

    @Test
    void disabledTriggersAndGroupsDoNothingNorOutrank() {
        bind("key.drop", false, "G");
        BindTrigger combo = bind("key.jump", false, "CTRL", "G");
        combo.setGroup("pvp");
        manager.setGroupEnabled("pvp", false);
        // The combo's group is disabled, so it neither runs nor blocks the lower-ranked drop
        // binding on G.
        press(GLFW_KEY_LEFT_CONTROL, GLFW_KEY_G);
        assertFalse(jump.isDown());
        assertTrue(drop.isDown());
        // The padded name " pvp " still enables the pvp group.
        manager.setGroupEnabled(" pvp ", true);
        // processBindings re-evaluates without a new key event.
        manager.processBindings();
        assertTrue(jump.isDown());
        combo.setEnabled(false);
        manager.processBindings();
        assertFalse(jump.isDown());
        assertTrue(drop.isDown());
    }

    @Test
    void screenPausesAndReturningGivesNoExtraClick() {
        bind("key.jump", false, "G");
        press(GLFW_KEY_G);
        assertEquals(1, clicks(jump));
        // Opening a screen releases held mappings on the next tick.
        CLIENT.method_1507(new class_437(class_2561.method_43470("Pause")) {});
        tick();
        assertFalse(jump.isDown());
        CLIENT.method_1507(null);
        tick();
        tick();
        assertTrue(jump.isDown());
        // After the screen closes, G is still held, so jump is held again, but no click is queued
        // since G was never pressed again.
        assertEquals(0, clicks(jump));
        // With no player the mapping is released as well.
        CLIENT.field_1724 = null;
        tick();
        assertFalse(jump.isDown());
    }

    @Test
    void mappingIsReleasedWhenItsTriggerIsDeleted() {
        BindTrigger trigger = bind("key.jump", false, "G");
        press(GLFW_KEY_G);
        assertTrue(jump.isDown());
        manager.removeBinding("key.jump", trigger);
        // Removing the only trigger releases its mapping at once and removes the whole binding.
        assertFalse(jump.isDown());
        assertNull(manager.getBinding("key.jump"));
    }
}
