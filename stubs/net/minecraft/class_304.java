// Stand-in for Minecraft's key mapping (class_304): pressed state and click count of one action.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String id;
    private final Category category;
    private class_3675.class_306 field_1655;
    private int field_1661;
    private boolean pressed;

    public class_304(String id, class_3675.class_307 type, int code, String category) {
        this.id = id;
        this.category = new Category(category);
        this.field_1655 = type.method_1447(code);
        ALL.add(this);
    }

    public String method_1431() {
        return id;
    }

    public Category method_1423() {
        return category;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** Sets every mapping bound to the key pressed or released. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 m : ALL) if (m.field_1655.equals(key)) m.pressed = pressed;
    }

    /** Counts one click on every mapping bound to the key. */
    public static void click(class_3675.class_306 key) {
        for (class_304 m : ALL) if (m.field_1655.equals(key)) m.field_1661++;
    }

    public boolean isDown() {
        return pressed;
    }

    /** Uses up one click, as the game does when it acts on the mapping. */
    public boolean consumeClick() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }

    public record Category(String id) {
        public class_2561 method_74697() {
            return class_2561.method_43470(class_1074.method_4662(id));
        }
    }
}
