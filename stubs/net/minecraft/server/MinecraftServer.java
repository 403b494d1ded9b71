// Stand-in for Minecraft's server, with one level.
package net.minecraft.server;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld =
            new ServerLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld")));

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld exists here, so other dimensions give null.
     */
    public ServerLevel getLevel(ResourceKey<?> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }
}
