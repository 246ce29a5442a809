/*
 * Hooks method_1466 of class_309 twice, so each key event from the game window reaches
 * QuackysKeyBinds in two phases. At the head, before the game reacts, the raw key code and action
 * are recorded; at return, after the game has handled the event, onInputEvent runs. Events from
 * any other window handle are ignored at both points, so a recorded key is followed by the
 * processing call for the same event.
 */
package com.dorvino.keybinds.mixin;

import com.dorvino.keybinds.QuackysKeyBinds;

import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class KeyboardHandlerMixin {

    /**
     * Records the raw key and action before the game handles the event.
     */
    @Inject(method = "method_1466", at = @At("HEAD"))
    private void quackys$captureKey(long window, int action, class_11908 keyEvent, CallbackInfo ci) {
        if (!quackys$isGameWindow(window)) return;
        QuackysKeyBinds.onRawKeyEvent(keyEvent.comp_4795(), action);
    }

    @Inject(method = "method_1466", at = @At("RETURN"))
    private void quackys$processKey(long window, int action, class_11908 keyEvent, CallbackInfo ci) {
        // Uses the same window check as the head hook, so processing runs only for events that
        // were recorded.
        if (!quackys$isGameWindow(window)) return;
        QuackysKeyBinds.onInputEvent();
    }

    private static boolean quackys$isGameWindow(long window) {
        // Returns false instead of throwing when the client instance or its method_22683 window is
        // not available.
        class_310 mc = class_310.method_1551();
        return mc != null && mc.method_22683() != null
            && window == mc.method_22683().method_4490();
    }
}
