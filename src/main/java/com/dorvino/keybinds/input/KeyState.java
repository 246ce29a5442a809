package com.dorvino.keybinds.input;

/**
 * Represents the state of a key at a point in time.
 */
public record KeyState(String key, boolean pressed, boolean wasPressed) {

    /**
     * Returns true if the key just changed from unpressed to pressed.
     */
    public boolean justPressed() {
        return pressed && !wasPressed;
    }

    /**
     * Returns true if the key just changed from pressed to unpressed.
     */
    public boolean justReleased() {
        return !pressed && wasPressed;
    }

    /**
     * This is the same as the constructor. A held key is of(k, true, true), for which neither edge
     * method returns true.
     */
    public static KeyState of(String key, boolean pressed, boolean wasPressed) {
        return new KeyState(key, pressed, wasPressed);
    }
}
