/*
 * Holds the triggers bound to one action id and picks which of them fits the current keys.
 * BindingManager and ConflictResolver both call findMatchingTrigger to decide whether an action is
 * active and how many keys its match uses.
 */
package com.dorvino.keybinds.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class ActionBinding {
    private final String actionId;
    private final List<BindTrigger> triggers;

    public ActionBinding(String actionId) {
        this.actionId = actionId;
        this.triggers = new ArrayList<>();
    }

    public String getActionId() {
        return actionId;
    }

    public void addTrigger(BindTrigger trigger) {
        // Duplicates are judged by BindTrigger.equals, so unordered A+B and B+A are the same
        // trigger, but an ordered and an unordered trigger with the same keys are not.
        if (!triggers.contains(trigger)) {
            triggers.add(trigger);
        }
    }

    public void removeTrigger(BindTrigger trigger) {
        triggers.remove(trigger);
    }

    public List<BindTrigger> getTriggers() {
        return new ArrayList<>(triggers);
    }

    /**
     * Returns the eligible matching trigger with the most keys. On a tie the earlier trigger in
     * the list wins, because only a strictly larger count replaces it. Null means nothing matched.
     */
    public BindTrigger findMatchingTrigger(Set<String> pressedKeys, List<String> pressOrder,
            Predicate<BindTrigger> eligible) {
        BindTrigger mostSpecific = null;
        int maxSpecificity = -1;

        for (BindTrigger trigger : triggers) {
            if (!eligible.test(trigger)) {
                continue;
            }
            if (trigger.matches(pressedKeys, pressOrder)) {
                int specificity = trigger.getSpecificity();
                if (specificity > maxSpecificity) {
                    maxSpecificity = specificity;
                    mostSpecific = trigger;
                }
            }
        }

        return mostSpecific;
    }

    public boolean isActive(Set<String> pressedKeys, List<String> pressOrder, Predicate<BindTrigger> eligible) {
        return findMatchingTrigger(pressedKeys, pressOrder, eligible) != null;
    }

    public int getTriggerCount() {
        return triggers.size();
    }

    public void clearTriggers() {
        triggers.clear();
    }

    public void resetState() {
        for (BindTrigger trigger : triggers) {
            trigger.resetState();
        }
    }
}
