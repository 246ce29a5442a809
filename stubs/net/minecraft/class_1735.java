// Stand-in for Minecraft's slot (class_1735): id, position and stack.
package net.minecraft;

public class class_1735 {
    public final int field_7874;
    public final int x, y;
    public class_1799 stack;

    public class_1735(int id, int x, int y, class_1799 stack) {
        this.field_7874 = id;
        this.x = x;
        this.y = y;
        this.stack = stack;
    }

    public boolean method_7681() {
        return !stack.method_7960();
    }
}
