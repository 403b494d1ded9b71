/*
 * Holds the registered snapshots and, per player UUID, the tags they captured at that player's
 * last checkpoint. Each checkpoint replaces the player's whole map, and rewind only reads it, so
 * every death until the next login returns to the same state.
 */
package com.example.examplemod;

import com.example.examplemod.compat.IStorageSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Takes each player's checkpoint and rewinds the world to it. */
public class WorldRewindManager {

    /** True while a rewind restores the world. */
    public static boolean isRewinding;

    private static final List<IStorageSnapshot> SNAPSHOTS = new ArrayList<>();
    /** By player: the tag each applicable snapshot captured, by its name. */
    private static final Map<UUID, Map<String, CompoundTag>> CHECKPOINTS = new HashMap<>();

    public static void register(IStorageSnapshot snapshot) {
        SNAPSHOTS.add(snapshot);
    }

    public static void checkpoint(ServerPlayer player) {
        Map<String, CompoundTag> tags = new HashMap<>();
        for (IStorageSnapshot snapshot : SNAPSHOTS) {
            if (snapshot.isApplicable(player)) {
                // A null capture is still stored, and rewind then skips that snapshot because get
                // returns null.
                tags.put(snapshot.name(), snapshot.capture(player));
            }
        }
        CHECKPOINTS.put(player.getUUID(), tags);
    }

    public static void rewind(ServerPlayer player) {
        // A player with no checkpoint restores nothing.
        Map<String, CompoundTag> tags = CHECKPOINTS.getOrDefault(player.getUUID(), Map.of());
        for (IStorageSnapshot snapshot : SNAPSHOTS) {
            // Tags are matched by name, so two snapshots sharing one name both restore from
            // whichever captured last.
            CompoundTag tag = tags.get(snapshot.name());
            if (tag != null) {
                snapshot.restore(player, tag);
            }
        }
    }
}
