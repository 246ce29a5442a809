// Stand-in for Minecraft's input util (class_3675): input keys by type and code.
package net.minecraft;

public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    /** Keyboard (field_1668) or mouse (field_1672). */
    public enum class_307 {
        field_1668, field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    /** One input key, equal by type and code. */
    public record class_306(class_307 type, int code) {}
}
