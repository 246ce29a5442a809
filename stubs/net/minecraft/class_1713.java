// Stand-in for Minecraft's slot action type (class_1713).
package net.minecraft;

public enum class_1713 {
    field_7791("SWAP"), field_7795("THROW"), field_7796("CLONE");

    private final String label;

    class_1713(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
