// Stand-in for NeoForge's player events.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
    public record PlayerLoggedInEvent(Object player) {
        public Object getEntity() {
            return player;
        }
    }
}
