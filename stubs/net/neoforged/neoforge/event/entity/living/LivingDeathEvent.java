// Stand-in for NeoForge's death event.
package net.neoforged.neoforge.event.entity.living;

public record LivingDeathEvent(Object entity) {
    public Object getEntity() {
        return entity;
    }
}
