// Stand-in for Minecraft's I18n (class_1074): there are no language files, so the key comes back.
package net.minecraft;

public class class_1074 {
    public static String method_4662(String key, Object... args) {
        return key;
    }
}
