// Stand-in for Minecraft's int array tag, which nothing changes.
package net.minecraft.nbt;

public class IntArrayTag implements Tag {
    final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }
}
