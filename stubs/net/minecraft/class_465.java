// Stand-in for Minecraft's container screen (class_465): slots drawn as boxes, the one under the
// cursor hovered; a left click moves an item between the hovered slot and the cursor; slot
// actions are printed, as the game would send them.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    protected class_1735 field_2787;
    private final T handler;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (field_2787 == null || click.method_74245() != 0) return super.method_25402(click, doubleClick);
        class_1799 held = handler.method_34255();
        handler.cursor = field_2787.stack;
        field_2787.stack = held;
        return true;
    }

    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 action) {
        System.out.println("slot action " + action + " slot=" + slotId + " button=" + button);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        field_2787 = null;
        for (class_1735 slot : handler.slots) {
            if (mouseX >= slot.x && mouseY >= slot.y && mouseX < slot.x + 18 && mouseY < slot.y + 18) field_2787 = slot;
            String mark = slot == field_2787 ? "*" : "";
            ctx.method_25303(field_22793, mark + "[" + slot.stack.item() + "]", slot.x, slot.y, 0xFFFFFFFF);
        }
        ctx.method_25303(field_22793, "cursor: " + handler.method_34255().item(), 8, field_22790 - 12, 0xFFFFFFFF);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }
}
