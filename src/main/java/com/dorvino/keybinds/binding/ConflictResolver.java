/*
 * Filters the bindings that currently match down to those not outranked by another matching
 * binding whose best trigger has more keys.
 */
package com.dorvino.keybinds.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class ConflictResolver {
    public static List<ActionBinding> resolveConflicts(List<ActionBinding> activeBindings,
            Set<String> pressedKeys,
            List<String> pressOrder,
            Predicate<BindTrigger> eligible) {
        // Empty input is returned as is, not copied.
        if (activeBindings.isEmpty()) {
            return activeBindings;
        }

        List<ActionBinding> resolved = new ArrayList<>();

        for (ActionBinding binding : activeBindings) {
            BindTrigger trigger = binding.findMatchingTrigger(pressedKeys, pressOrder, eligible);
            if (trigger == null) {
                continue;
            }

            // Example: with CTRL and S held, a binding on S (1 key) is dropped because another
            // matches CTRL + S (2 keys); equal counts block nothing, so two bindings on the same
            // combination both stay.
            if (!isBlockedByMoreSpecific(binding, trigger, activeBindings, pressedKeys, pressOrder, eligible)) {
                resolved.add(binding);
            }
        }

        return resolved;
    }

    private static boolean isBlockedByMoreSpecific(ActionBinding binding, BindTrigger trigger,
            List<ActionBinding> allBindings,
            Set<String> pressedKeys,
            List<String> pressOrder,
            Predicate<BindTrigger> eligible) {
        int triggeredSpecificity = trigger.getSpecificity();

        for (ActionBinding other : allBindings) {
            if (other == binding) {
                continue;
            }

            // Each binding's best trigger is recomputed for every pair, so the work grows with the
            // square of the number of active bindings.
            BindTrigger otherTrigger = other.findMatchingTrigger(pressedKeys, pressOrder, eligible);
            if (otherTrigger != null && otherTrigger.getSpecificity() > triggeredSpecificity) {
                return true;
            }
        }

        return false;
    }
}
