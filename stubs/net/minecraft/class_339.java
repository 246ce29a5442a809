// Stand-in for Minecraft's clickable widget (class_339): bounds, label and focus of a screen child.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    protected class_2561 message;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * This stub checks only the bounds, unlike the game's widget, which also ignores the cursor
     * while inactive or hidden.
     */
    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    abstract void render(class_332 ctx, class_327 font);

    void onClick() {}

    boolean keyPressed(int key) {
        return false;
    }

    void charTyped(char c) {}
}
