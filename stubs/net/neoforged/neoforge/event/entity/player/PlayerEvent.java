// Stand-in for NeoForge's player events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;

public class PlayerEvent {
    public record PlayerLoggedInEvent(ServerPlayer player) {
        public ServerPlayer getEntity() {
            return player;
        }
    }
}
