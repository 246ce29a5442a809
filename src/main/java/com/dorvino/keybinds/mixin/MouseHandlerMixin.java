/*
 * Mirrors the keyboard hooks for mouse buttons on method_1601 of class_312. At the head, the
 * button from comp_4801 and its action go to QuackysKeyBinds.onRawMouseEvent; at return,
 * onInputEvent runs once the game has handled the click. Only events whose window handle matches
 * the client's own window, taken from method_4490, are forwarded.
 */
package com.dorvino.keybinds.mixin;

import com.dorvino.keybinds.QuackysKeyBinds;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {

    @Inject(method = "method_1601", at = @At("HEAD"))
    private void quackys$captureButton(long window, class_11910 buttonInfo, int action, CallbackInfo ci) {
        // Filtering here and in the return hook keeps raw capture and processing paired for the
        // same events.
        if (!quackys$isGameWindow(window)) return;
        QuackysKeyBinds.onRawMouseEvent(buttonInfo.comp_4801(), action);
    }

    @Inject(method = "method_1601", at = @At("RETURN"))
    private void quackys$processButton(long window, class_11910 buttonInfo, int action, CallbackInfo ci) {
        if (!quackys$isGameWindow(window)) return;
        QuackysKeyBinds.onInputEvent();
    }

    private static boolean quackys$isGameWindow(long window) {
        class_310 mc = class_310.method_1551();
        // Null checks on the client and its window drop events that arrive before either exists,
        // rather than failing.
        return mc != null && mc.method_22683() != null
            && window == mc.method_22683().method_4490();
    }
}
