package com.dorvino.keybinds.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the full configuration stored in the JSON config file.
 */
public class BindingConfig {
    /** Maps action IDs to lists of trigger data. */
    public Map<String, List<TriggerData>> bindings = new HashMap<>();
    
    /** Maps group names to enabled state. */
    public Map<String, Boolean> groups = new LinkedHashMap<>();
    
    /** Whether to override vanilla Minecraft keybinds. */
    public boolean overrideVanilla = false;

    /**
     * Represents a single trigger's data for serialization.
     */
    public static class TriggerData {
        public List<String> keys = new ArrayList<>();
        public boolean ordered = false;
        public boolean enabled = true;
        public String group = null;

        /**
         * Gson uses this constructor, so fields missing from the JSON keep these defaults: no
         * keys, unordered, enabled, no group.
         */
        public TriggerData() {}

        public TriggerData(List<String> keys, boolean ordered, boolean enabled, String group) {
            // Copies the list so later changes to the caller's list do not alter the stored
            // trigger.
            this.keys = new ArrayList<>(keys);
            this.ordered = ordered;
            this.enabled = enabled;
            this.group = group;
        }
    }

    /**
     * Adds a binding to this configuration.
     */
    public void addBinding(String actionId, List<String> triggerKeys, boolean ordered, boolean enabled, String group) {
        // The first trigger for an action creates its list. Later calls append, so identical key
        // lists are kept as separate triggers.
        bindings.computeIfAbsent(actionId, k -> new ArrayList<>())
                .add(new TriggerData(triggerKeys, ordered, enabled, group));
    }

    /**
     * Clears all bindings from this configuration.
     */
    public void clear() {
        // Only bindings are emptied; groups and overrideVanilla keep their values.
        bindings.clear();
    }

    @Override
    public String toString() {
        return "BindingConfig{bindings=" + bindings + "}";
    }
}
