/*
 * Stores the binding manager's state as indented JSON in config/quackys-better-keybinds.json,
 * resolved against the working directory. loadBindings parses the file into a BindingConfig with
 * Gson, then wipes the manager and rebuilds its override flag, groups and triggers from that
 * object. saveBindings goes the other way, copying the manager's state into a fresh BindingConfig
 * and writing it over the file. Both reach the same manager through
 * QuackysKeyBinds.getBindingManager().
 */
package com.dorvino.keybinds.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvino.keybinds.QuackysKeyBinds;
import com.dorvino.keybinds.binding.ActionBinding;
import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * Manages loading and saving of action bindings to a JSON configuration file.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "config";
    private static final String CONFIG_FILE = "quackys-better-keybinds.json";
    private static final Path CONFIG_PATH = Paths.get(CONFIG_DIR, CONFIG_FILE);

    /**
     * Loads bindings from the config file.
     * If no config exists, the current bindings are left unchanged.
     */
    public void loadBindings() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                BindingConfig config;
                try (FileReader reader = new FileReader(CONFIG_PATH.toFile())) {
                    config = GSON.fromJson(reader, BindingConfig.class);
                }

                // An empty file makes Gson return null, so the manager is only cleared once there
                // is parsed content with a bindings map; otherwise the current state stays as it
                // was.
                if (config != null && config.bindings != null) {
                    BindingManager manager = QuackysKeyBinds.getBindingManager();
                    // Clearing first means the file replaces the in-memory state rather than
                    // merging into it.
                    manager.clearBindings();
                    manager.clearGroups();
                    
                    manager.setOverrideVanilla(config.overrideVanilla);
                    
                    if (config.groups != null) {
                        for (Map.Entry<String, Boolean> g : config.groups.entrySet()) {
                            manager.ensureGroup(g.getKey());
                            // A group stored with a null value is treated as enabled.
                            manager.setGroupEnabled(g.getKey(), g.getValue() != null ? g.getValue() : true);
                        }
                    }

                    for (String actionId : config.bindings.keySet()) {
                        List<BindingConfig.TriggerData> triggers = config.bindings.get(actionId);
                        for (BindingConfig.TriggerData td : triggers) {
                            // Null entries and triggers with no keys are dropped without a log
                            // message.
                            if (td != null && td.keys != null && !td.keys.isEmpty()) {
                                BindTrigger trigger = new BindTrigger(td.keys, td.ordered);
                                trigger.setEnabled(td.enabled);
                                trigger.setGroup(td.group);
                                // A group named only by a trigger, and absent from the groups map,
                                // is created here with the manager's default state. A blank name
                                // is still set on the trigger but is never registered as a group.
                                if (td.group != null && !td.group.isBlank()) {
                                    manager.ensureGroup(td.group);
                                }
                                manager.addBinding(actionId, trigger);
                            }
                        }
                    }
                    
                    QuackysKeyBinds.LOGGER.info("Loaded {} action bindings from config", manager.getBindingCount());
                }
            } else {
                QuackysKeyBinds.LOGGER.info("No existing config found. Using defaults.");
            }
        } catch (IOException e) {
            QuackysKeyBinds.LOGGER.error("Failed to load keybinds config", e);
        } catch (Exception e) {
            // Gson reports malformed JSON with unchecked exceptions, so those end up here rather
            // than in the IOException branch.
            QuackysKeyBinds.LOGGER.error("Error parsing keybinds config", e);
        }
    }

    /**
     * Saves current bindings to the config file.
     */
    public void saveBindings() {
        try {
            // Creates the config directory on first save; this does nothing if it already exists.
            Files.createDirectories(CONFIG_PATH.getParent());

            BindingManager manager = QuackysKeyBinds.getBindingManager();
            BindingConfig config = new BindingConfig();
            config.overrideVanilla = manager.isOverrideVanilla();
            // Groups are copied on their own, so a group that has no triggers is still written
            // out.
            config.groups.putAll(manager.getGroups());

            for (String actionId : manager.getAllBindings().keySet()) {
                ActionBinding binding = manager.getBinding(actionId);
                if (binding != null) {
                    for (BindTrigger trigger : binding.getTriggers()) {
                        // Each trigger becomes one TriggerData entry under its action, which keeps
                        // the per-action list shape that loadBindings reads back.
                        config.addBinding(actionId, trigger.getOrderedKeys(), trigger.isOrdered(), trigger.isEnabled(), trigger.getGroup());
                    }
                }
            }

            // FileWriter truncates the existing file, so each save fully replaces the previous
            // contents.
            FileWriter writer = new FileWriter(CONFIG_PATH.toFile());
            GSON.toJson(config, writer);
            writer.close();
            
            QuackysKeyBinds.LOGGER.info("Saved keybinds config");
        } catch (IOException e) {
            QuackysKeyBinds.LOGGER.error("Failed to save keybinds config", e);
        }
    }

    /**
     * Saves the current configuration.
     */
    public void saveConfig() {
        saveBindings();
    }

    /**
     * Loads the configuration.
     */
    public void loadConfig() {
        loadBindings();
    }

    /**
     * Gets the config file path.
     */
    public Path getConfigPath() {
        return CONFIG_PATH;
    }

    /**
     * Gets the config file.
     */
    public File getConfigFile() {
        return CONFIG_PATH.toFile();
    }
}
