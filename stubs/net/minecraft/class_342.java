// Stand-in for Minecraft's text field (class_342): takes typed characters while focused.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private class_2561 placeholder = class_2561.method_43470("");
    private int maxLength = 32;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text;
    }

    /** Active (taking input) while focused. */
    public boolean method_20315() {
        return focused;
    }

    /**
     * Backspace here always drops the last character, and no other editing key is handled; the
     * game's field deletes at its cursor or selection.
     */
    @Override
    boolean keyPressed(int key) {
        // 259 = backspace
        if (key != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    void charTyped(char c) {
        if (text.length() < maxLength) text += c;
    }

    @Override
    void render(class_332 ctx, class_327 font) {
        String shown = focused ? text + "_" : text.isEmpty() ? placeholder.getString() : text;
        ctx.method_25303(font, "[" + shown + "]", x, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
