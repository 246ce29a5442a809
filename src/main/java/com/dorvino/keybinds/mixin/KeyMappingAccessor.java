/*
 * Mixin accessor that exposes the int field field_1661 of class_304 for reading and writing, and
 * exposes field_1655 read-only as a class_3675.class_306.
 */
package com.dorvino.keybinds.mixin;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyMappingAccessor {
    @Accessor("field_1661")
    int getClickCount();

    @Accessor("field_1661")
    void setClickCount(int count);

    @Accessor("field_1655")
    class_3675.class_306 getBoundKey();
}
