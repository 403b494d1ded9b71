// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;

public class ServerLevel {
    private final ResourceKey<?> dimension;
    private long gameTime;

    public ServerLevel(ResourceKey<?> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<?> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        // Only advances game time, whereas Minecraft's tick runs the world.
        gameTime++;
    }
}
