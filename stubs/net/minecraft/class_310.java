// Stand-in for Minecraft's client (class_310): a plain host for the mod, not the game.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /** The open screen, or null while in game. */
    public class_437 field_1755;
    /** The player: null until a world is joined. */
    public Object field_1724;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window;

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the screen; a new screen is initialised with the window's size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.width, window.height);
    }
}
