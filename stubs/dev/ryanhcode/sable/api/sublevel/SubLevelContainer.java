// Stand-in for Sable's sub-level container.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class SubLevelContainer {
    private static final Map<ServerLevel, SubLevelContainer> CONTAINERS = new HashMap<>();
    private final List<ServerSubLevel> subLevels = new ArrayList<>();
    private final List<SubLevel> removals = new ArrayList<>();
    private final HoldingChunkMap holding = new HoldingChunkMap();

    public static SubLevelContainer getContainer(ServerLevel level) {
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public List<ServerSubLevel> getAllSubLevels() {
        return subLevels;
    }

    public HoldingChunkMap getHoldingChunkMap() {
        return holding;
    }

    public void removeSubLevel(SubLevel subLevel, SubLevelRemovalReason reason) {
        removals.add(subLevel);
    }

    public void processSubLevelRemovals() {
        for (SubLevel subLevel : removals) {
            subLevels.remove(subLevel);
            holding.allHoldingSubLevels.remove(subLevel.getUniqueId());
        }
        removals.clear();
    }

    public static class HoldingChunkMap {
        public final Map<UUID, ServerSubLevel> allHoldingSubLevels = new HashMap<>();
    }
}
