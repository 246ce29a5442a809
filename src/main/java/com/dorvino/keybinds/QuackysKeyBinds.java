/*
 * Builds the input, config and binding managers at client start and runs binding evaluation from
 * the client tick and from input callbacks. Each tick updates InputManager, retries ActionRegistry
 * population until it has actions, then calls process. Raw key and mouse callbacks write pressed
 * state straight into InputManager. process keeps a suspended flag: while mc.field_1755 is set or
 * mc.field_1724 is null, it resets binding state once and stops, and the first pass after that
 * resyncs before normal processing resumes.
 */
package com.dorvino.keybinds;

import com.dorvino.keybinds.action.ActionRegistry;
import com.dorvino.keybinds.binding.BindingManager;
import com.dorvino.keybinds.config.ConfigManager;
import com.dorvino.keybinds.input.InputManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuackysKeyBinds implements ClientModInitializer {
	public static final String MOD_ID = "quackys-better-keybinds";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static InputManager inputManager;
	private static BindingManager bindingManager;
	private static ConfigManager configManager;

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing Dorvino's Better Keybinds...");

		inputManager = new InputManager();
		configManager = new ConfigManager();
		// BindingManager reads pressed keys from this same InputManager, so it is built after it.
		bindingManager = new BindingManager(inputManager);

		configManager.loadBindings();

		ClientTickEvents.START_CLIENT_TICK.register(client -> tick());

		LOGGER.info("Dorvino's Better Keybinds initialized successfully!");
	}

	private static boolean suspended = false;

	private static void tick() {
		inputManager.update();
		if (!ActionRegistry.isPopulated()) ActionRegistry.populateFromGame();
		process();
	}

	public static void onInputEvent() {
		if (bindingManager == null || !ActionRegistry.isPopulated()) return;
		process();
	}

	private static void process() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1755 != null || mc.field_1724 == null) {
			if (!suspended) {
				bindingManager.resetState();
				suspended = true;
			}
			return;
		}
		// The resync pass returns instead of also running processBindings, so a combination held
		// through the suspension gets its held state back but no new click.
		if (suspended) {
			suspended = false;
			bindingManager.resyncAfterScreen();
			return;
		}
		bindingManager.processBindings();
	}

	public static void onRawKeyEvent(int glfwKey, int glfwAction) {
		// Events that come before initialization are dropped.
		if (inputManager == null) return;
		// Press and repeat both count as down; only release counts as up.
		inputManager.applyEvent(InputManager.keyCodeToString(glfwKey), glfwAction != GLFW.GLFW_RELEASE);
	}

	public static void onRawMouseEvent(int glfwButton, int glfwAction) {
		if (inputManager == null) return;
		inputManager.applyEvent(InputManager.mouseButtonToString(glfwButton), glfwAction != GLFW.GLFW_RELEASE);
	}

	public static InputManager getInputManager() {
		return inputManager;
	}

	public static BindingManager getBindingManager() {
		return bindingManager;
	}

	public static ConfigManager getConfigManager() {
		return configManager;
	}
}
