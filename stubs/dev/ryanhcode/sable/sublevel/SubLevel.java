// Stand-in for Sable's sub-level.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

public class SubLevel {
    private final UUID id;
    public String name;

    public SubLevel(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getUniqueId() {
        return id;
    }
}
