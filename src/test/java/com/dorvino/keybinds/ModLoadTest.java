/*
 * Checks the mod as the client entrypoint loads it: the startup config was read, the tick listener
 * applies bindings, and the action registry covers every vanilla mapping in sorted order.
 */
package com.dorvino.keybinds;

import static com.dorvino.keybinds.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dorvino.keybinds.action.ActionDefinition;
import com.dorvino.keybinds.action.ActionRegistry;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @BeforeEach
    void inGame() {
        reset();
    }

    @Test
    void clientEntrypointLoadsConfigAndTicksTheMod() {
        // BINDINGS_AT_START was copied before Game deleted the startup file, so it still holds the
        // F12 binding.
        assertEquals("[F12]", BINDINGS_AT_START.get("key.screenshot").getTriggers().toString());
        // The key is set directly in the input manager, so only the tick can make the mapping
        // held.
        QuackysKeyBinds.getInputManager().applyEvent("G", true);
        bind("key.jump", false, "G");
        tick();
        assertTrue(mapping("key.jump").isDown());
    }

    @Test
    void actionsListEveryMappingByCategoryThenName() {
        List<ActionDefinition> actions = ActionRegistry.getAllActions();
        // There is one action per mapping in the options array.
        assertEquals(CLIENT.field_1690.field_1839.length, actions.size());
        assertEquals("key.categories.movement", ActionRegistry.getAction("key.jump").getCategoryLabel());
        assertSame(CLIENT.field_1690.field_1822, ActionRegistry.getAction("key.inventory").getMapping());
        Comparator<ActionDefinition> order = Comparator.comparing(ActionDefinition::getCategoryLabel)
            .thenComparing(ActionDefinition::getDisplayName);
        // Actions are sorted by category label, then by display name.
        assertEquals(actions.stream().sorted(order).toList(), actions);
        assertEquals("key.attack", actions.get(0).getDisplayName());
    }
}
