/*
 * Owns every action's bindings and turns the current pressed keys into presses and releases of the
 * actions' class_304 mappings. Each processBindings pass collects matching bindings and lets
 * ConflictResolver drop those beaten by a match with more keys. When overrideVanilla is set, it
 * clears the game's state for the keys those bindings use. It then compares each action with its
 * state from the last pass to set held state and add a click on a rising edge. Triggers can be
 * switched off one by one or through named groups, and resetState releases everything.
 */
package com.dorvino.keybinds.binding;

import com.dorvino.keybinds.action.ActionDefinition;
import com.dorvino.keybinds.action.ActionRegistry;
import com.dorvino.keybinds.input.InputManager;
import com.dorvino.keybinds.mixin.KeyMappingAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class BindingManager {
    private final InputManager inputManager;
    private final Map<String, ActionBinding> bindings;
    /**
     * Active flag per action id from the previous pass, used to find rising and falling edges.
     */
    private final Map<String, Boolean> wasActive;
    private final Map<String, Boolean> groups = new LinkedHashMap<>();

    public Map<String, Boolean> getGroups() {
       return new LinkedHashMap<>(groups);
    }

    public void ensureGroup(String name) {
       if (name != null && !name.isBlank()) groups.putIfAbsent(name.trim(), true);
    }

    public void setGroupEnabled(String name, boolean enabled) {
       if (name != null && !name.isBlank()) groups.put(name.trim(), enabled);
    }

    public boolean isGroupEnabled(String name) {
       // Null, blank and unknown group names count as enabled, so a trigger is muted only by a
       // group explicitly set to false.
       return name == null || name.isBlank() || groups.getOrDefault(name.trim(), true);
    }

    public void removeGroup(String name) {
       // Unlike the other group methods this one does not trim, so the name must match the stored
       // trimmed key exactly.
       groups.remove(name);
    }

    public void clearGroups() {
       groups.clear();
    }

    public boolean isTriggerEffectiveEnabled(BindTrigger t) {
       return t.isEnabled() && isGroupEnabled(t.getGroup());
    }
    private boolean overrideVanilla = false;

    public void setOverrideVanilla(boolean v) {
       this.overrideVanilla = v;
    }

    public boolean isOverrideVanilla() {
       return overrideVanilla;
    }

    public BindingManager(InputManager inputManager) {
        this.inputManager = inputManager;
        this.bindings = new HashMap<>();
        this.wasActive = new HashMap<>();
    }

    public void addBinding(String actionId, BindTrigger trigger) {
        // Creates the ActionBinding on first use; a trigger equal to one already bound is ignored.
        ActionBinding binding = bindings.computeIfAbsent(actionId, ActionBinding::new);
        binding.addTrigger(trigger);
    }

    public void removeBinding(String actionId, BindTrigger trigger) {
        ActionBinding binding = bindings.get(actionId);
        if (binding != null) {
            binding.removeTrigger(trigger);
            // When the last trigger goes, the mapping is released first so the action is not left
            // held, and its edge history is dropped.
            if (binding.getTriggerCount() == 0) {
                releaseMapping(actionId);
                bindings.remove(actionId);
                wasActive.remove(actionId);
            }
        }
    }

    public ActionBinding getBinding(String actionId) {
        return bindings.get(actionId);
    }

    public Map<String, ActionBinding> getAllBindings() {
        return new HashMap<>(bindings);
    }

    public void clearBindings() {
        bindings.clear();
        wasActive.clear();
    }

    public List<ActionBinding> getActiveBindings() {
        Set<String> pressedKeys = inputManager.getState().getPressedKeys();
        List<String> pressOrder = inputManager.getPressOrder();
        Predicate<BindTrigger> eligible = this::isTriggerEffectiveEnabled;

        List<ActionBinding> activeBindings = new ArrayList<>();
        for (ActionBinding binding : bindings.values()) {
            if (binding.isActive(pressedKeys, pressOrder, eligible)) {
                activeBindings.add(binding);
            }
        }

        return ConflictResolver.resolveConflicts(activeBindings, pressedKeys, pressOrder, eligible);
    }

    public BindTrigger getMatchingTrigger(ActionBinding binding) {
        return binding.findMatchingTrigger(inputManager.getState().getPressedKeys(), inputManager.getPressOrder(),
                this::isTriggerEffectiveEnabled);
    }

    public void processBindings() {
        processBindings(false);
    }

    /**
     * Resyncs bindings after a screen closes. Click-count edges are not
     * generated on this pass; held state still syncs.
     */
    public void resyncAfterScreen() {
        processBindings(true);
    }

    /**
     * With skipClickEdge true, held state is still set and edges are still recorded, so a
     * combination held through a suspension is pressed without a click and later releases
     * normally.
     */
    private void processBindings(boolean skipClickEdge) {
        List<ActionBinding> resolved = getActiveBindings();
        Set<String> activeIds = new HashSet<>();
        Set<String> suppressKeys = new HashSet<>();
        for (ActionBinding b : resolved) {
            activeIds.add(b.getActionId());
            // Only resolved bindings add keys here, so the keys of an outranked binding are left
            // alone.
            if (overrideVanilla) {
                BindTrigger t = getMatchingTrigger(b);
                if (t != null)
                    suppressKeys.addAll(t.getKeys());
            }
        }
        // Suppression runs before the press loop, so a bound action whose own mapping uses one of
        // these keys is set held again afterwards.
        if (overrideVanilla) {
            for (String keyName : suppressKeys) {
                class_3675.class_306 k = InputManager.toInputKey(keyName);
                if (k != class_3675.field_16237)
                    suppressVanilla(k);
            }
        }

        // Walks all bound actions, not only active ones, so an action that stopped matching gets
        // its release.
        for (String actionId : bindings.keySet()) {
            boolean nowActive = activeIds.contains(actionId);
            boolean prev = wasActive.getOrDefault(actionId, false);

            class_304 mapping = resolveMapping(actionId);
            // Actions missing from ActionRegistry still have their edge state recorded below, so
            // once the registry fills, a binding already held is not counted as a fresh press.
            if (mapping != null) {
                if (nowActive) {
                    mapping.method_23481(true); // held press
                    // rising edge -> a discrete click
                    if (!prev && !skipClickEdge) {
                        KeyMappingAccessor acc = (KeyMappingAccessor) mapping;
                        acc.setClickCount(acc.getClickCount() + 1);
                    }
                } else if (prev) {
                    mapping.method_23481(false); // key up
                }
            }
            wasActive.put(actionId, nowActive);
        }
    }

    private static void suppressVanilla(class_3675.class_306 key) {
        // Clears the pressed state of this key through class_304.method_1416, then zeroes the
        // click count of every mapping whose bound key equals it.
        class_304.method_1416(key, false);
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1690 == null || mc.field_1690.field_1839 == null)
            return;
        for (class_304 mapping : mc.field_1690.field_1839) {
            KeyMappingAccessor acc = (KeyMappingAccessor) mapping;
            if (key.equals(acc.getBoundKey())) {
                acc.setClickCount(0);
            }
        }
    }

    private class_304 resolveMapping(String actionId) {
        ActionDefinition def = ActionRegistry.getAction(actionId);
        return def != null ? def.getMapping() : null;
    }

    private void releaseMapping(String actionId) {
        class_304 mapping = resolveMapping(actionId);
        if (mapping != null) {
            mapping.method_23481(false);
        }
    }

    /**
     * Clears every trigger's edge flag, releases every bound mapping and forgets all edge history,
     * so the next processBindings(false) treats any held combination as a new press.
     */
    public void resetState() {
        for (ActionBinding binding : bindings.values()) {
            binding.resetState();
        }
        for (String actionId : bindings.keySet()) {
            releaseMapping(actionId);
        }
        wasActive.clear();
    }

    public int getBindingCount() {
        return bindings.size();
    }

    public int getTotalTriggerCount() {
        return bindings.values().stream().mapToInt(ActionBinding::getTriggerCount).sum();
    }
}
