// Stand-in for Sable's server-side sub-level.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

public class ServerSubLevel extends SubLevel {
    public ServerSubLevel(UUID id, String name) {
        super(id, name);
    }
}
