/*
 * Turns a key press into one of a fixed set of container actions. It checks which active binding
 * uses that key and which class_304 field of mc.field_1690 that binding's action mapping is.
 * resolve goes through BindingManager's resolved active bindings, so the same conflict rules
 * decide. The first binding in that list whose mapping maps to a Type wins.
 */
package com.dorvino.keybinds.binding;

import com.dorvino.keybinds.QuackysKeyBinds;
import com.dorvino.keybinds.action.ActionDefinition;
import com.dorvino.keybinds.action.ActionRegistry;

import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

public final class ContainerBindings {

    private ContainerBindings() {}

    public enum Type {
        HOTBAR_SWAP, OFFHAND_SWAP, DROP, CLONE, CLOSE
    }

    /** hotbarSlot is 0-indexed; -1 for non-hotbar actions. */
    public record Action(Type type, int hotbarSlot) {
        static Action of(Type type) {
            return new Action(type, -1);
        }
    }

    public static Action resolve(String pressedKeyName) {
        // UNKNOWN is treated like null and resolves to nothing.
        if (pressedKeyName == null || pressedKeyName.equals("UNKNOWN")) return null;

        BindingManager manager = QuackysKeyBinds.getBindingManager();
        class_310 mc = class_310.method_1551();
        if (manager == null || mc == null || mc.field_1690 == null) return null;

        List<ActionBinding> active = manager.getActiveBindings();
        if (active.isEmpty()) return null;

        for (ActionBinding binding : active) {
            BindTrigger trigger = manager.getMatchingTrigger(binding);
            // The pressed key must be part of the matched trigger, so a combination that was
            // already held does not fire when an unrelated key is pressed.
            if (trigger == null || !trigger.getKeys().contains(pressedKeyName)) continue;

            ActionDefinition def = ActionRegistry.getAction(binding.getActionId());
            if (def == null || def.getMapping() == null) continue;

            Action action = toContainerAction(mc.field_1690, def.getMapping());
            if (action != null) return action;
        }
        return null;
    }

    private static Action toContainerAction(class_315 options, class_304 mapping) {
        if (options.field_1852 != null) {
            for (int i = 0; i < options.field_1852.length; i++) {
                // The position in options.field_1852 becomes hotbarSlot; for example index 2 gives
                // HOTBAR_SWAP with slot 2.
                if (options.field_1852[i] == mapping) return new Action(Type.HOTBAR_SWAP, i);
            }
        }
        if (mapping == options.field_1831) return Action.of(Type.OFFHAND_SWAP);
        if (mapping == options.field_1869) return Action.of(Type.DROP);
        if (mapping == options.field_1871) return Action.of(Type.CLONE);
        if (mapping == options.field_1822) return Action.of(Type.CLOSE);
        // Mappings not listed here give null, so resolve moves on to the next binding.
        return null;
    }
}
