// Stand-in for Minecraft's mouse handler (class_312): a click goes to the open screen, else to the mappings.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    /** The cursor position in GUI pixels, set by the host. */
    public double x, y;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** action: 0 release, 1 press. */
    public void method_1601(long window, class_11910 input, int action) {
        if (client.field_1755 != null && action == 1) {
            client.field_1755.method_25402(new class_11909(x, y, input.comp_4801()), false);
            return;
        }
        class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(input.comp_4801());
        class_304.method_1416(key, action == 1);
        if (action == 1) class_304.click(key);
    }

    public void onScroll(double scrollX, double scrollY) {
        if (client.field_1755 != null) client.field_1755.method_25401(x, y, scrollX, scrollY);
    }
}
