// Stand-in for Minecraft's draw context (class_332): the renderer is not rebuilt. Fills draw
// nothing; the text of a frame is collected with its position and printed when it differs from
// the last printed frame.
package net.minecraft;

public class class_332 {
    private final StringBuilder frame = new StringBuilder();
    private String last = "";

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        frame.append(String.format("%4d,%-4d %s%n", x, y, text));
        return x + font.method_1727(text);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25303(font, text.getString(), centerX - font.method_1727(text.getString()) / 2, y, color);
    }

    /** Ends a frame: prints its text if it differs from the last printed frame. */
    public void present() {
        String text = frame.toString();
        frame.setLength(0);
        if (text.equals(last)) return;
        last = text;
        System.out.print("---- frame ----\n" + text);
    }
}
