// Stand-in for Minecraft's mouse input record (class_11910): the GLFW mouse button.
package net.minecraft;

public record class_11910(int comp_4801) {}
