// Stand-in for Minecraft's screen handler (class_1703): the slots and the stack on the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> slots = new ArrayList<>();
    class_1799 cursor = class_1799.EMPTY;

    public class_1799 method_34255() {
        return cursor;
    }
}
