// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

public record ResourceLocation(String id) {
    /**
     * No validation here, whereas Minecraft throws on invalid characters.
     */
    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id.contains(":") ? id : "minecraft:" + id);
    }

    public String toString() {
        return id;
    }
}
