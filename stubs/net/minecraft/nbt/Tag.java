// Stand-in for Minecraft's NBT tag.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    /**
     * Returns itself, unlike Minecraft's tags, which copy.
     */
    default Tag copy() {
        return this;
    }
}
