// Stand-in for Minecraft's options (class_315): the usual key mappings on their usual keys.
package net.minecraft;

import static org.lwjgl.glfw.GLFW.*;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private static final String MOVEMENT = "key.categories.movement";
    private static final String GAMEPLAY = "key.categories.gameplay";
    private static final String INVENTORY = "key.categories.inventory";
    private static final String MULTIPLAYER = "key.categories.multiplayer";
    private static final String MISC = "key.categories.misc";

    public final class_304 field_1822 = key("key.inventory", GLFW_KEY_E, INVENTORY);
    public final class_304 field_1831 = key("key.swapOffhand", GLFW_KEY_F, INVENTORY);
    public final class_304 field_1869 = key("key.drop", GLFW_KEY_Q, INVENTORY);
    public final class_304 field_1871 = new class_304("key.pickItem", class_3675.class_307.field_1672,
        GLFW_MOUSE_BUTTON_MIDDLE, GAMEPLAY);
    /** The nine hotbar mappings, keys 1 to 9. */
    public final class_304[] field_1852 = new class_304[9];
    /** Every key mapping. */
    public final class_304[] field_1839;

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = key("key.hotbar." + (i + 1), GLFW_KEY_1 + i, INVENTORY);
        List<class_304> all = new ArrayList<>(List.of(
            key("key.forward", GLFW_KEY_W, MOVEMENT), key("key.left", GLFW_KEY_A, MOVEMENT),
            key("key.back", GLFW_KEY_S, MOVEMENT), key("key.right", GLFW_KEY_D, MOVEMENT),
            key("key.jump", GLFW_KEY_SPACE, MOVEMENT), key("key.sneak", GLFW_KEY_LEFT_SHIFT, MOVEMENT),
            key("key.sprint", GLFW_KEY_LEFT_CONTROL, MOVEMENT),
            new class_304("key.attack", class_3675.class_307.field_1672, GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY),
            new class_304("key.use", class_3675.class_307.field_1672, GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY),
            field_1871, field_1869, field_1831, field_1822,
            key("key.chat", GLFW_KEY_T, MULTIPLAYER), key("key.playerlist", GLFW_KEY_TAB, MULTIPLAYER),
            key("key.screenshot", GLFW_KEY_F2, MISC)));
        all.addAll(List.of(field_1852));
        // field_1839 holds only the mappings listed in this stub; the game's list also has others,
        // such as command, toggle perspective and fullscreen.
        field_1839 = all.toArray(new class_304[0]);
    }

    private static class_304 key(String id, int code, String category) {
        return new class_304(id, class_3675.class_307.field_1668, code, category);
    }
}
