// Stand-in for Minecraft's item stack (class_1799): an item name, empty for none.
package net.minecraft;

public record class_1799(String item) {
    public static final class_1799 EMPTY = new class_1799("");

    public boolean method_7960() {
        return item.isEmpty();
    }
}
