// Stand-in for Minecraft's window (class_1041): the GLFW handle and the size of the GUI.
package net.minecraft;

public class class_1041 {
    private final long handle;
    public final int width, height;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long method_4490() {
        return handle;
    }
}
