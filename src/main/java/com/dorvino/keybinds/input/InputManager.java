/*
 * Turns GLFW polling of a fixed set of keyboard keys and mouse buttons into press and release
 * state keyed by name. Static tables map GLFW codes to names and back. update() copies
 * InputState's current values into previous, polls every mapped code, ORs together codes that
 * share a name, and passes each named result to applyEvent, which can also be called directly with
 * events. applyEvent keeps InputState and the held-key order list in step, so justPressed,
 * justReleased and getPressOrder reflect the latest poll plus any events applied after it.
 * toInputKey turns the same names into class_3675 input key values.
 */
package com.dorvino.keybinds.input;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Polls GLFW for key/mouse state and tracks it by canonical key name.
 *
 * Usage:
 *   inputManager.update(); // call each frame
 *   inputManager.isPressed("W"); // query state
 */
public class InputManager {

    /**
     * Live state that getState() hands to callers; updates made through that object bypass
     * applyEvent and so leave pressOrder unchanged.
     */
    private final InputState inputState = new InputState();
    /**
     * 0 means no window yet; update() fills it from the current GLFW context the first time one
     * exists and keeps that handle afterwards.
     */
    private long windowHandle = 0;

    // ── GLFW key / mouse maps ─────────────────────────────────────────────────

    private static final Map<Integer, String> GLFW_KEY_MAP   = new HashMap<>();
    private static final Map<Integer, String> GLFW_MOUSE_MAP = new HashMap<>();

    static {
        // The forward tables must be filled before the next static block builds the reverse maps
        // from them; static initializers run in textual order, so placing this block after that
        // one would leave both reverse maps empty.
        initKeyMap();
        initMouseMap();
    }

    // ── Name → GLFW code ─────────────────────────────────────────────────────

    private static final Map<String, Integer> NAME_TO_KEY   = new HashMap<>();
    private static final Map<String, Integer> NAME_TO_MOUSE = new HashMap<>();
    static {
        // putIfAbsent keeps one code per name, so a shared name such as SHIFT resolves to
        // whichever of its left or right codes HashMap iteration reaches first, not necessarily
        // the left one.
        for (var e : GLFW_KEY_MAP.entrySet())   NAME_TO_KEY.putIfAbsent(e.getValue(), e.getKey());
        for (var e : GLFW_MOUSE_MAP.entrySet()) NAME_TO_MOUSE.putIfAbsent(e.getValue(), e.getKey());
    }

    /**
     * Convert a canonical key name to a Minecraft input key.
     *
     * <ul>
     *   <li>Mouse buttons → mouse input of the matching GLFW button</li>
     *   <li>Keyboard keys → keyboard input of the matching GLFW key code</li>
     *   <li>Fallback → the unknown key</li>
     * </ul>
     */
    public static class_3675.class_306 toInputKey(String name) {
        // Mouse names are checked first; null or an unmapped name matches neither HashMap and
        // falls through to field_16237.
        if (NAME_TO_MOUSE.containsKey(name)) {
            return class_3675.class_307.field_1672.method_1447(NAME_TO_MOUSE.get(name));
        }
        if (NAME_TO_KEY.containsKey(name)) {
            return class_3675.class_307.field_1668.method_1447(NAME_TO_KEY.get(name));
        }
        return class_3675.field_16237;
    }

    // ── State tracking ───────────────────────────────────────────────────────

    private final List<String> pressOrder = new ArrayList<>();

    /**
     * Process a single press/release event.
     * @return true if the event was applied and state changed
     */
    public boolean applyEvent(String name, boolean pressed) {
        // UNKNOWN is the value keyCodeToString and mouseButtonToString return for unmapped codes.
        if (name == null || name.equals("UNKNOWN")) return false;
        // Repeating the current state is a no-op, so a key reported held on every poll produces
        // one transition rather than one per frame.
        if (inputState.isPressed(name) == pressed) return false;

        inputState.update(name, pressed);
        if (pressed) {
            // A newly pressed name goes to the end, so pressOrder lists held keys oldest first; a
            // release removes the name wherever it sits.
            if (!pressOrder.contains(name)) pressOrder.add(name);
        } else {
            pressOrder.remove(name);
        }
        return true;
    }

    /**
     * Poll GLFW for state changes on the current context's window.
     * @return true if any key or mouse button changed state
     */
    public boolean update() {
        if (windowHandle == 0) windowHandle = GLFW.glfwGetCurrentContext();
        // With no current context this returns before the carry, so the edge flags from the last
        // successful poll stay in place.
        if (windowHandle == 0) return false;

        // This copies current into previous before polling. Once update() returns, justPressed and
        // justReleased report the transitions of this poll and of events applied since.
        inputState.carryCurrentToPrevious();
        // The non-short-circuit |= makes sure the mouse is still polled when the keyboard has
        // already reported a change.
        boolean changed = false;
        changed |= updateKeyboard();
        changed |= updateMouse();
        return changed;
    }

    /** The insertion-ordered list of currently-held key names. */
    public List<String> getPressOrder() { return new ArrayList<>(pressOrder); }

    // ── GLFW polling ──────────────────────────────────────────────────────────

    private boolean updateKeyboard() {
        // Several codes share one name (left and right SHIFT, CTRL, ALT), so states are ORed per
        // name before being applied; with only right shift down, SHIFT becomes false || true =
        // true instead of being set and cleared within one poll.
        Map<String, Boolean> agg = new HashMap<>();
        for (var entry : GLFW_KEY_MAP.entrySet()) {
            boolean pressed = GLFW.glfwGetKey(windowHandle, entry.getKey()) == GLFW.GLFW_PRESS;
            agg.merge(entry.getValue(), pressed, Boolean::logicalOr);
        }
        boolean changed = false;
        // agg is a HashMap, so keys first seen held in the same poll enter pressOrder in its
        // iteration order, not in the order they were physically pressed.
        for (var e : agg.entrySet()) changed |= applyEvent(e.getKey(), e.getValue());
        return changed;
    }

    /**
     * Each mouse name comes from a single button, so the merge here never combines two values.
     */
    private boolean updateMouse() {
        Map<String, Boolean> agg = new HashMap<>();
        for (var entry : GLFW_MOUSE_MAP.entrySet()) {
            boolean pressed = GLFW.glfwGetMouseButton(windowHandle, entry.getKey()) == GLFW.GLFW_PRESS;
            agg.merge(entry.getValue(), pressed, Boolean::logicalOr);
        }
        boolean changed = false;
        for (var e : agg.entrySet()) changed |= applyEvent(e.getKey(), e.getValue());
        return changed;
    }

    // ── Query API ─────────────────────────────────────────────────────────────

    public InputState getState()              { return inputState; }
    /**
     * These read the shared InputState; results change only when update() or applyEvent runs.
     */
    public boolean isPressed(String key)      { return inputState.isPressed(key); }
    public boolean justPressed(String key)    { return inputState.justPressed(key); }
    public boolean justReleased(String key)   { return inputState.justReleased(key); }

    /**
     * Both lookups return UNKNOWN for unmapped codes, and applyEvent rejects that name.
     */
    public static String keyCodeToString(int glfwKey)    { return GLFW_KEY_MAP.getOrDefault(glfwKey, "UNKNOWN"); }
    public static String mouseButtonToString(int button) { return GLFW_MOUSE_MAP.getOrDefault(button, "UNKNOWN"); }

    // ── Map init ──────────────────────────────────────────────────────────────

    private static void initKeyMap() {
        // Relies on GLFW's contiguous codes for letters, digits and F1 to F12: i = 2 gives
        // GLFW_KEY_A + 2, named C; top-row digits are named 0 to 9, while keypad digits get
        // separate NUM_ names below.
        for (int i = 0; i < 26; i++) GLFW_KEY_MAP.put(GLFW.GLFW_KEY_A + i, String.valueOf((char)('A' + i)));
        for (int i = 0; i <= 9;  i++) GLFW_KEY_MAP.put(GLFW.GLFW_KEY_0 + i, String.valueOf(i));
        for (int i = 0; i < 12;  i++) GLFW_KEY_MAP.put(GLFW.GLFW_KEY_F1 + i, "F" + (i + 1));

        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_ESCAPE,        "ESC");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_TAB,           "TAB");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_CAPS_LOCK,     "CAPS");
        // Left and right variants share one name, which updateKeyboard ORs together and the
        // reverse map resolves to a single code.
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_LEFT_SHIFT,    "SHIFT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_RIGHT_SHIFT,   "SHIFT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_LEFT_CONTROL,  "CTRL");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_RIGHT_CONTROL, "CTRL");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_LEFT_ALT,      "ALT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_RIGHT_ALT,     "ALT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_SPACE,         "SPACE");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_ENTER,         "ENTER");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_BACKSPACE,     "BACKSPACE");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_DELETE,        "DELETE");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_INSERT,        "INSERT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_HOME,          "HOME");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_END,           "END");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_PAGE_UP,       "PAGE_UP");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_PAGE_DOWN,     "PAGE_DOWN");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_UP,            "UP");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_DOWN,          "DOWN");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_LEFT,          "LEFT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_RIGHT,         "RIGHT");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_MINUS,         "MINUS");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_EQUAL,         "EQUAL");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_LEFT_BRACKET,  "LBRACKET");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_RIGHT_BRACKET, "RBRACKET");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_BACKSLASH,     "BACKSLASH");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_SEMICOLON,     "SEMICOLON");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_APOSTROPHE,    "APOSTROPHE");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_COMMA,         "COMMA");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_PERIOD,        "PERIOD");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_SLASH,         "SLASH");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_GRAVE_ACCENT,  "GRAVE");

        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_0,        "NUM_0");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_1,        "NUM_1");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_2,        "NUM_2");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_3,        "NUM_3");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_4,        "NUM_4");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_5,        "NUM_5");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_6,        "NUM_6");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_7,        "NUM_7");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_8,        "NUM_8");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_9,        "NUM_9");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_ADD,      "NUM_ADD");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_SUBTRACT, "NUM_SUB");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_MULTIPLY, "NUM_MUL");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_DIVIDE,   "NUM_DIV");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_ENTER,    "NUM_ENTER");
        GLFW_KEY_MAP.put(GLFW.GLFW_KEY_KP_DECIMAL,  "NUM_DEC");
    }

    private static void initMouseMap() {
        // Only these eight buttons are polled, so any other button never reaches applyEvent
        // through update().
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_LEFT,    "LEFT_MOUSE");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_RIGHT,   "RIGHT_MOUSE");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_MIDDLE,  "MIDDLE_MOUSE");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_4,       "MOUSE4");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_5,       "MOUSE5");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_6,       "MOUSE6");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_7,       "MOUSE7");
        GLFW_MOUSE_MAP.put(GLFW.GLFW_MOUSE_BUTTON_8,       "MOUSE8");
    }
}
