// Stand-in for the game's start: does the game's part and no more. Opens a GLFW window, hands its
// input to the keyboard and mouse handlers, loads the mod (its mixins are applied by the loader
// stand-in's java agent; here its client entrypoints are called), joins a world and runs 20 ticks
// a second: START_CLIENT_TICK, then the game uses its mappings (each one that goes down, comes up
// or is clicked is printed; the inventory mapping opens a container screen), then the open screen
// is rendered. With --config it first opens the screen of the mod's modmenu entrypoint, as Mod
// Menu's config button does, with the game as parent.
package net.minecraft.client.main;

import static org.lwjgl.glfw.GLFW.*;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFWErrorCallback;

public class Main {
    private static final int WIDTH = 480, HEIGHT = 320;

    public static void main(String[] args) throws InterruptedException {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
        long window = glfwCreateWindow(WIDTH, HEIGHT, "Minecraft (stand-in)", 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW could not open a window");
        glfwMakeContextCurrent(window);

        class_310 client = new class_310(new class_1041(window, WIDTH, HEIGHT));
        class_309 keyboard = new class_309(client);
        class_312 mouse = new class_312(client);
        glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> keyboard.method_1466(w, action, new class_11908(key)));
        glfwSetCharCallback(window, (w, codepoint) -> {
            if (client.field_1755 != null) client.field_1755.charTyped((char) codepoint);
        });
        glfwSetMouseButtonCallback(window, (w, button, action, mods) -> mouse.method_1601(w, new class_11910(button), action));
        glfwSetCursorPosCallback(window, (w, x, y) -> {
            mouse.x = x;
            mouse.y = y;
        });
        glfwSetScrollCallback(window, (w, x, y) -> mouse.onScroll(x, y));

        FabricLoader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        client.field_1724 = "player";
        System.out.println("Joined a world");
        if (Arrays.asList(args).contains("--config")) {
            for (ModMenuApi api : FabricLoader.getEntrypoints("modmenu", ModMenuApi.class))
                client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
        }

        class_332 ctx = new class_332();
        Map<class_304, Boolean> down = new HashMap<>();
        while (!glfwWindowShouldClose(window)) {
            glfwPollEvents();
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
            for (class_304 mapping : client.field_1690.field_1839) {
                if (mapping.isDown() != down.getOrDefault(mapping, false)) {
                    down.put(mapping, mapping.isDown());
                    System.out.println(mapping.method_1431() + (mapping.isDown() ? " down" : " up"));
                }
                while (mapping.consumeClick()) {
                    System.out.println(mapping.method_1431() + " click");
                    if (mapping == client.field_1690.field_1822 && client.field_1755 == null) {
                        client.method_1507(new class_465<>(inventory(), class_2561.method_43470("Inventory")));
                    }
                }
            }
            if (client.field_1755 != null) client.field_1755.method_25394(ctx, (int) mouse.x, (int) mouse.y, 0);
            ctx.present();
            glfwSwapBuffers(window);
            Thread.sleep(50);
        }
        glfwTerminate();
    }

    /** A few slots in a row, every other one holding an item. */
    private static class_1703 inventory() {
        class_1703 handler = new class_1703();
        String[] items = {"stone", "", "apple", "", "torch", ""};
        for (int i = 0; i < items.length; i++) handler.slots.add(new class_1735(i, 40 + i * 40, 100, new class_1799(items[i])));
        return handler;
    }
}
