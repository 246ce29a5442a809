// Stand-in for Minecraft's button (class_4185): runs its action when clicked.
package net.minecraft;

public class class_4185 extends class_339 {
    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final PressAction onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    @Override
    void onClick() {
        onPress.onPress(this);
    }

    @Override
    void render(class_332 ctx, class_327 font) {
        ctx.method_25303(font, "[" + message.getString() + "]", x, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        /**
         * In this stub, width and height start at 0, so a button built without method_46434 has no
         * area to click; the game's builder defaults to 150 by 20.
         */
        private int x, y, width, height;

        Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
