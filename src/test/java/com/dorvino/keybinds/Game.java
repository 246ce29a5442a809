package com.dorvino.keybinds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvino.keybinds.action.ActionRegistry;
import com.dorvino.keybinds.binding.ActionBinding;
import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;
import com.dorvino.keybinds.input.InputManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_304;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_332;

/** The game as the host start joins the mod: one client, the mod loaded through its entrypoint. */
final class Game {
    static final long WINDOW = 1;
    static final Path CONFIG = Path.of("config", "quackys-better-keybinds.json");
    static final class_310 CLIENT = new class_310(new class_1041(WINDOW, 480, 320));
    static final class_309 KEYBOARD = new class_309(CLIENT);
    static final class_312 MOUSE = new class_312(CLIENT);
    /** The bindings right after start, loaded from a config file holding key.screenshot on F12. */
    static final Map<String, ActionBinding> BINDINGS_AT_START = start();

    private Game() {}

    private static Map<String, ActionBinding> start() {
        try {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, "{\"bindings\": {\"key.screenshot\": [{\"keys\": [\"F12\"]}]}}");
            FabricLoader.getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
            Files.delete(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CLIENT.field_1724 = "player";
        return new HashMap<>(manager().getAllBindings());
    }

    static BindingManager manager() {
        return QuackysKeyBinds.getBindingManager();
    }

    static void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(CLIENT);
    }

    /** In game, with nothing held, bound, grouped or clicked. */
    static void reset() {
        CLIENT.method_1507(null);
        CLIENT.field_1724 = "player";
        InputManager input = QuackysKeyBinds.getInputManager();
        for (String key : input.getState().getPressedKeys()) input.applyEvent(key, false);
        manager().clearBindings();
        manager().clearGroups();
        manager().setOverrideVanilla(false);
        tick();
        for (class_304 mapping : CLIENT.field_1690.field_1839) {
            mapping.method_23481(false);
            clicks(mapping);
        }
    }

    static BindTrigger bind(String actionId, boolean ordered, String... keys) {
        BindTrigger trigger = new BindTrigger(List.of(keys), ordered);
        manager().addBinding(actionId, trigger);
        return trigger;
    }

    static class_304 mapping(String actionId) {
        return ActionRegistry.getAction(actionId).getMapping();
    }

    /** Uses up and counts the mapping's clicks, as the game does. */
    static int clicks(class_304 mapping) {
        int n = 0;
        while (mapping.consumeClick()) n++;
        return n;
    }

    static void press(int... glfwKeys) {
        for (int key : glfwKeys) KEYBOARD.method_1466(WINDOW, 1, new class_11908(key));
    }

    static void release(int... glfwKeys) {
        for (int key : glfwKeys) KEYBOARD.method_1466(WINDOW, 0, new class_11908(key));
    }

    static void mouse(int button, int action) {
        MOUSE.method_1601(WINDOW, new class_11910(button), action);
    }

    /** What is printed while the action runs. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    /** The text of the open screen, rendered with the cursor where it is, one "x,y text" a line. */
    static String frame() {
        return printed(() -> {
            class_332 ctx = new class_332();
            CLIENT.field_1755.method_25394(ctx, (int) MOUSE.x, (int) MOUSE.y, 0);
            ctx.present();
        });
    }

    /** Moves the cursor onto the text shown on the open screen (* marks a hovered slot); the last drawn is on top. */
    static void point(String text) {
        Matcher m = Pattern.compile("(?m)^\\s*(\\d+),(\\d+)\\s+\\*?" + Pattern.quote(text) + "$").matcher(frame());
        assertTrue(m.find(), text + " is not shown");
        do {
            MOUSE.x = Integer.parseInt(m.group(1)) + 1;
            MOUSE.y = Integer.parseInt(m.group(2)) + 1;
        } while (m.find());
    }

    /** Clicks the text shown on the open screen, as a user would. */
    static void click(String text) {
        point(text);
        mouse(0, 1);
        mouse(0, 0);
    }

    static void type(String text) {
        for (char c : text.toCharArray()) CLIENT.field_1755.charTyped(c);
    }
}
