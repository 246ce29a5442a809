/*
 * Intercepts key presses and mouse clicks on a class_465 screen at the head of their handlers. It
 * looks up a container binding for the key or button name through ContainerBindings.resolve and
 * performs it with the shadowed method_2383 against the slot held in field_2787. When
 * quackys$runBind reports that it acted, the handler's return value is set to true so the screen's
 * own handling is skipped; otherwise the event passes through untouched. Both handlers first bail
 * out while a focused class_342 accepts text, so typed keys are not taken.
 */
package com.dorvino.keybinds.mixin;

import com.dorvino.keybinds.QuackysKeyBinds;
import com.dorvino.keybinds.binding.ContainerBindings;
import com.dorvino.keybinds.input.InputManager;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_342;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public abstract class AbstractContainerScreenMixin {

    @Shadow
    protected class_1735 field_2787;

    @Shadow
    protected abstract void method_2383(class_1735 slot, int slotId, int button, class_1713 action);

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void quackys$keyPressed(class_11908 keyInput, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setting a value lets the screen handle the key normally.
        if (quackys$isTyping()) return;
        String key = InputManager.keyCodeToString(keyInput.comp_4795());
        // A null result from resolve means nothing is bound, so runBind returns false and the
        // event is not cancelled.
        if (quackys$runBind(ContainerBindings.resolve(key))) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void quackys$mouseClicked(class_11909 event, boolean doubleClick,
                                       CallbackInfoReturnable<Boolean> cir) {
        if (quackys$isTyping()) return;
        String button = InputManager.mouseButtonToString(event.method_74245());
        if (quackys$runBind(ContainerBindings.resolve(button))) {
            cir.setReturnValue(true);
        }
    }

    /** Returns true if the bound action was executed (caller should cancel). */
    private boolean quackys$runBind(ContainerBindings.Action action) {
        if (action == null) return false;
        // Casting through Object gives access to the target class's methods on this same instance.
        class_465<?> self = (class_465<?>) (Object) this;

        ContainerBindings.Type type = action.type();

        // CLOSE needs no slot, so it is handled before any field_2787 check.
        if (type == ContainerBindings.Type.CLOSE) {
            self.method_25419();
            return true;
        }

        if (type == ContainerBindings.Type.HOTBAR_SWAP) {
            if (!quackys$canSwap(self)) return false;
            // Passes the binding's hotbarSlot as the button with action field_7791, on the slot in
            // field_2787 and its field_7874 index.
            method_2383(field_2787, field_2787.field_7874, action.hotbarSlot(), class_1713.field_7791);
            return true;
        }

        if (type == ContainerBindings.Type.OFFHAND_SWAP) {
            if (!quackys$canSwap(self)) return false;
            // Makes the same call as HOTBAR_SWAP but with the fixed button value 40 instead of a
            // slot supplied by the binding.
            method_2383(field_2787, field_2787.field_7874, 40, class_1713.field_7791);
            return true;
        }

        if (type == ContainerBindings.Type.DROP) {
            // Acts only on a slot for which method_7681 is true; otherwise the key is not
            // consumed.
            if (field_2787 != null && field_2787.method_7681()) {
                boolean ctrl = QuackysKeyBinds.getInputManager() != null
                    && QuackysKeyBinds.getInputManager().isPressed("CTRL");
                // With CTRL held the button is 1, otherwise 0; if the input manager is not
                // available yet, CTRL counts as released.
                method_2383(field_2787, field_2787.field_7874, ctrl ? 1 : 0, class_1713.field_7795);
                return true;
            }
            return false;
        }

        if (type == ContainerBindings.Type.CLONE) {
            if (field_2787 != null && field_2787.method_7681()) {
                // Uses button 0 with action field_7796 on the same slot.
                method_2383(field_2787, field_2787.field_7874, 0, class_1713.field_7796);
                return true;
            }
            return false;
        }

        // Any other type is not handled here and does not cancel the event.
        return false;
    }

    private boolean quackys$canSwap(class_465<?> self) {
        // A swap needs a slot, and method_7960 must be true on the result of method_34255 from the
        // screen's method_17577.
        return field_2787 != null
            && self.method_17577().method_34255().method_7960();
    }

    /** True while a focused text box accepts input, so keys are not taken from someone typing. */
    private boolean quackys$isTyping() {
        class_465<?> self = (class_465<?>) (Object) this;
        // The pattern match both tests the type and binds box, so a focused element of any other
        // type never counts as typing.
        return self.method_25399() instanceof class_342 box && box.method_20315();
    }
}
