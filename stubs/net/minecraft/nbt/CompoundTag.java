// Stand-in for Minecraft's compound tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return (String) tags.getOrDefault(key, "");
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /**
     * The type argument is ignored here, whereas Minecraft gives an empty list when the stored
     * list's elements are another type.
     */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag;
    }

    public UUID getUUID(String key) {
        return NbtUtils.loadUUID((Tag) tags.get(key));
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }
}
