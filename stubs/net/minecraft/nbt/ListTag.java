// Stand-in for Minecraft's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int i) {
        // Throws on a bad index or type, whereas Minecraft returns an empty tag.
        return (CompoundTag) get(i);
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
