// Stand-in for Minecraft's server player.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer {
    public final MinecraftServer server;
    private final UUID id = UUID.randomUUID();

    public ServerPlayer(MinecraftServer server) {
        this.server = server;
    }

    public ServerLevel serverLevel() {
        // Always the overworld here, not the player's current level.
        return server.overworld();
    }

    public UUID getUUID() {
        return id;
    }
}
