/*
 * Keeps a static, insertion-ordered table of actions keyed by id, rebuilt from
 * mc.field_1690.field_1839 by populateFromGame. The tick loop calls populateFromGame until
 * isPopulated is true, and other classes then look actions up by id to reach their class_304
 * mapping. Readers get copies, so callers cannot change the table.
 */
package com.dorvino.keybinds.action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1074;
import net.minecraft.class_304;
import net.minecraft.class_310;

public class ActionRegistry {
    private static final Map<String, ActionDefinition> ACTIONS = new LinkedHashMap<>();

    private static boolean populated = false;

    public static void populateFromGame() {
        class_310 mc = class_310.method_1551();
        // Returning here leaves populated false, so the caller retries on a later tick.
        if (mc == null || mc.field_1690 == null || mc.field_1690.field_1839 == null) return;

        // Clearing first means a repeat call replaces the table; a duplicate id keeps the last
        // mapping.
        ACTIONS.clear();
        for (class_304 mapping : mc.field_1690.field_1839) {
            String id = mapping.method_1431();
            String display = class_1074.method_4662(id);
            String category;
            try {
                category = mapping.method_1423().method_74697().getString();
            } catch (Throwable t) {
                category = "Other";
            }
            ACTIONS.put(id, new ActionDefinition(id, display, category, mapping));
        }
        populated = true;
    }

    public static boolean isPopulated() {
        // An empty mapping array also counts as not populated, so populateFromGame keeps being
        // retried.
        return populated && !ACTIONS.isEmpty();
    }

    public static ActionDefinition getAction(String id) {
        return ACTIONS.get(id);
    }

    public static Map<String, ActionDefinition> getActions() {
        return new LinkedHashMap<>(ACTIONS);
    }

    public static List<ActionDefinition> getAllActions() {
        List<ActionDefinition> all = new ArrayList<>(ACTIONS.values());
        all.sort((a, b) -> {
            int cat = a.getCategoryLabel().compareToIgnoreCase(b.getCategoryLabel());
            if (cat != 0) return cat;
            return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
        });
        return all;
    }

    public static boolean hasAction(String id) {
        return ACTIONS.containsKey(id);
    }

    public static int getActionCount() {
        return ACTIONS.size();
    }
}
