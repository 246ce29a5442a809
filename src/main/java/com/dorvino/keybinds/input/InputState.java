package com.dorvino.keybinds.input;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Tracks the current and previous state of all input keys,
 * enabling detection of key press/release edges.
 */
public class InputState {
    private final Map<String, Boolean> currentState = new HashMap<>();
    private final Map<String, Boolean> previousState = new HashMap<>();

    /**
     * Update the state of a key.
     *
     * @param key The key name (e.g., "W", "CTRL", "LEFT_MOUSE")
     * @param pressed Whether the key is currently pressed
     */
    public void update(String key, boolean pressed) {
        // Keys never seen read as unpressed, so the first update of a new key sets its previous
        // state to false.
        previousState.put(key, currentState.getOrDefault(key, false));
        currentState.put(key, pressed);
    }

    /**
     * Check if a key is currently pressed.
     */
    public boolean isPressed(String key) {
        return currentState.getOrDefault(key, false);
    }

    /**
     * Check if a key was pressed in the previous frame.
     */
    public boolean wasPressed(String key) {
        return previousState.getOrDefault(key, false);
    }

    /**
     * Returns true only on the frame when the key transitions from unpressed to pressed.
     */
    public boolean justPressed(String key) {
        return isPressed(key) && !wasPressed(key);
    }

    /**
     * Returns true only on the frame when the key transitions from pressed to unpressed.
     */
    public boolean justReleased(String key) {
        return !isPressed(key) && wasPressed(key);
    }

    /**
     * Check if all keys in the set are currently pressed.
     */
    public boolean allPressed(Set<String> keys) {
        // An empty set gives true, since allMatch holds on an empty stream.
        return keys.stream().allMatch(this::isPressed);
    }

    /**
     * Check if any of the keys in the set were just pressed this frame.
     */
    public boolean anyJustPressed(Set<String> keys) {
        // An empty set gives false.
        return keys.stream().anyMatch(this::justPressed);
    }

    /**
     * Get all currently pressed keys.
     */
    public Set<String> getPressedKeys() {
        // Released keys stay in the map with false and are filtered out here. The result is a new
        // set on each call.
        return currentState.entrySet().stream()
            .filter(Map.Entry::getValue)
            .map(Map.Entry::getKey)
            .collect(Collectors.toSet());
    }

    /**
     * Carry the current state over as the previous state (for new frame).
     */
    public void carryCurrentToPrevious() {
        // Entries are never removed. Afterwards previous equals current for every key, so no key
        // reports an edge until its next update.
        previousState.putAll(currentState);
    }
}
