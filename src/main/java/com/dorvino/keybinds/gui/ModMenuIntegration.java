/*
 * Registers the keybind editor with the mod-menu API, using the KeybindsScreen constructor (taking
 * the parent screen) as config factory.
 */
package com.dorvino.keybinds.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return KeybindsScreen::new;
    }
}
