// Stand-in for Minecraft's keyboard handler (class_309): a key goes to the open screen, else to the mappings.
package net.minecraft;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** action: 0 release, 1 press, 2 repeat. */
    public void method_1466(long window, int action, class_11908 input) {
        if (client.field_1755 != null && action != 0) {
            client.field_1755.method_25404(input);
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(input.comp_4795());
        class_304.method_1416(key, action != 0);
        if (action == 1) class_304.click(key);
    }
}
