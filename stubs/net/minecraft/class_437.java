// Stand-in for Minecraft's screen (class_437): children, focus, clicks, keys and closing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789, field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen is set: sizes the screen and runs its init. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.render(ctx, field_22793);
    }

    /** Esc closes the screen; other keys go to the focused child. */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(input.comp_4795());
    }

    /** Focuses and clicks the child under the cursor. */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (focused != null) focused.focused = false;
        focused = null;
        for (class_339 child : children) {
            if (child.isMouseOver(click.comp_4798(), click.comp_4799())) {
                focused = child;
                child.focused = true;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public class_339 method_25399() {
        return focused;
    }

    public void charTyped(char c) {
        if (focused != null) focused.charTyped(c);
    }
}
