/*
 * Fixed description of one action: its id, a display name, a category label used for sorting, and
 * the class_304 mapping that BindingManager presses and releases.
 */
package com.dorvino.keybinds.action;

import net.minecraft.class_304;

public class ActionDefinition {
    private final String id;
    private final String displayName;
    private final String categoryLabel;
    private final class_304 mapping;

    public ActionDefinition(String id, String displayName, String categoryLabel, class_304 mapping) {
        this.id = id;
        this.displayName = displayName;
        this.categoryLabel = categoryLabel;
        this.mapping = mapping;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getCategoryLabel() { return categoryLabel; }

    public class_304 getMapping() { return mapping; }
}
