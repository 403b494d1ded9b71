package com.example.examplemod.compat.impl;

import com.example.examplemod.ReturnByDeath;
import com.example.examplemod.WorldRewindManager;
import com.example.examplemod.compat.IStorageSnapshot;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Handles Sable sub-levels.
 *
 * <p>Capture stores the full tag of every sub-level in the player's level together with the
 * UUIDs in the holding chunk map. Restore removes the current sub-levels (except ones that were
 * held at capture time and not saved), applies the removals, and then reloads the saved ones
 * through {@code SubLevelSerializer#fromData} and {@code fullyLoad}. Sub-levels that are still
 * in the holding map and were not just removed are left alone. All access to Sable goes through
 * reflection.
 */
public class SableSnapshot implements IStorageSnapshot {

    private static final String CONTAINER = "dev.ryanhcode.sable.api.sublevel.SubLevelContainer";
    private static final String SERIALIZER = "dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer";
    private static final String SUB_LEVEL = "dev.ryanhcode.sable.sublevel.SubLevel";
    private static final String SERVER_SUB_LEVEL = "dev.ryanhcode.sable.sublevel.ServerSubLevel";
    private static final String DATA = "dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData";
    private static final String REASON = "dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason";

    @Override
    public String name() {
        return "Sable";
    }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        return ModList.get().isLoaded("sable");
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        try {
            ServerLevel level = player.serverLevel();
            Object container = container(level);
            if (container == null) {
                // A null snapshot makes restore return at once.
                return null;
            }

            Method toData = Class.forName(SERIALIZER).getMethod("toData", Class.forName(SERVER_SUB_LEVEL), List.class);
            Method fullTag = Class.forName(DATA).getMethod("fullTag");

            ListTag loaded = new ListTag();
            for (Object subLevel : subLevels(container)) {
                Object data = toData.invoke(null, subLevel, List.of());
                // Copy so the snapshot does not share a tag with Sable's live data.
                loaded.add(((CompoundTag) fullTag.invoke(data)).copy());
            }

            ListTag holding = new ListTag();
            for (UUID id : holdingIds(container)) {
                holding.add(NbtUtils.createUUID(id));
            }

            // Stored so restore targets the dimension at capture time, not the player's current
            // one.
            tag.putString("dim", level.dimension().location().toString());
            tag.put("loaded", loaded);
            tag.put("holding", holding);
            return tag;
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Sable] Could not capture sub-levels: {}", t.toString());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        if (data == null || !data.contains("loaded") || player.server == null) {
            return;
        }
        ServerLevel level = player.server.getLevel(
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(data.getString("dim"))));
        if (level == null) {
            return;
        }

        // Restore a given level at most once per game tick.
        if (level.getGameTime() == lastRestoreTick && level.dimension().equals(lastRestoreDim)) {
            return;
        }
        lastRestoreTick = level.getGameTime();
        lastRestoreDim = level.dimension();

        // Mark the whole restore as a rewind; the previous value is put back afterwards.
        boolean wasRewinding = WorldRewindManager.isRewinding;
        // Set before any Sable call; the finally block restores the old value even on the early
        // return below.
        WorldRewindManager.isRewinding = true;
        int removed = 0;
        int reloaded = 0;
        int skipped = 0;
        try {
            Object container = container(level);
            if (container == null) {
                return;
            }

            // What we want the sub-levels to be, keyed by UUID.
            Map<UUID, CompoundTag> saved = new LinkedHashMap<>();
            ListTag loaded = data.getList("loaded", Tag.TAG_COMPOUND);
            for (int i = 0; i < loaded.size(); i++) {
                CompoundTag sub = loaded.getCompound(i);
                if (sub.hasUUID("uuid")) {
                    // Tags without a UUID are dropped; for a repeated UUID the later tag wins but
                    // keeps the first position.
                    saved.put(sub.getUUID("uuid"), sub);
                }
            }

            // Sub-levels that were in the holding map at capture time.
            Set<UUID> holdingThen = new HashSet<>();
            for (Tag id : data.getList("holding", Tag.TAG_INT_ARRAY)) {
                // Entries are the int-array form written by NbtUtils.createUUID in capture.
                holdingThen.add(NbtUtils.loadUUID(id));
            }

            // 1. Remove the current sub-levels, except ones that were holding then and are not saved.
            Class<?> reasonClass = Class.forName(REASON);
            // Throws if the enum has no REMOVED constant; the outer catch logs it and nothing is
            // removed.
            Object removedReason = Enum.valueOf((Class<Enum>) reasonClass, "REMOVED");
            var remove = container.getClass().getMethod("removeSubLevel", Class.forName(SUB_LEVEL), reasonClass);
            var uniqueId = Class.forName(SUB_LEVEL).getMethod("getUniqueId");
            Set<UUID> loadedNow = new HashSet<>();
            // Iterate over a copy so the loop does not depend on whether removeSubLevel changes
            // the live list while it runs.
            for (Object subLevel : new ArrayList<>(subLevels(container))) {
                UUID id = (UUID) uniqueId.invoke(subLevel);
                // A sub-level that was in unloaded storage at capture and has no saved tag is left
                // where it is.
                if (holdingThen.contains(id) && !saved.containsKey(id)) {
                    continue;
                }
                remove.invoke(container, subLevel, removedReason);
                // Records every sub-level removed here, so a saved one that the removal moves into
                // the holding map is still reloaded below.
                loadedNow.add(id);
                // Only sub-levels absent from the snapshot count as removed, i.e. ones made since
                // capture.
                if (!saved.containsKey(id)) {
                    removed++;
                }
            }
            // Apply the queued removals.
            container.getClass().getMethod("processSubLevelRemovals").invoke(container);

            // Re-read the holding map after the removals.
            Set<UUID> holdingNow = holdingIds(container);

            // 2. Reload the saved sub-levels, skipping ones still held that were not just removed.
            var fromData = Class.forName(SERIALIZER).getMethod("fromData", CompoundTag.class);
            var fullyLoad = Class.forName(SERIALIZER).getMethod("fullyLoad", ServerLevel.class, Class.forName(DATA));
            for (Map.Entry<UUID, CompoundTag> entry : saved.entrySet()) {
                // Still in the holding map without having been removed here: reloading it would
                // create a second copy next to the stored one.
                if (holdingNow.contains(entry.getKey()) && !loadedNow.contains(entry.getKey())) {
                    skipped++;
                    continue;
                }
                // Per-entry try, so one failed reload does not stop the rest.
                try {
                    // Copy so the stored snapshot tag stays unchanged if this restore runs again.
                    Object reborn = fullyLoad.invoke(null, level, fromData.invoke(null, entry.getValue().copy()));
                    reapplyPhysicsStaffLock(level, reborn);
                    reloaded++;
                } catch (Throwable t) {
                    ReturnByDeath.LOGGER.warn("[RBD][Sable] Could not reload sub-level {}: {}",
                            entry.getKey(), t.toString());
                }
            }
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Sable] Could not restore sub-levels: {}", t.toString());
        } finally {
            WorldRewindManager.isRewinding = wasRewinding;
        }

        // Reached after a caught failure too, so the counts may reflect partial progress. The
        // early returns above skip it.
        ReturnByDeath.LOGGER.info(
                "[RBD][Sable] Rewind: {} sub-levels restored, {} made during the loop removed, "
                        + "{} left in unloaded storage.", reloaded, removed, skipped);
    }

    /** Re-applies a Simulated Physics Staff lock to a reloaded sub-level, if Simulated is installed. */
    private static void reapplyPhysicsStaffLock(ServerLevel level, Object subLevel) {
        try {
            Class<?> handler = Class.forName(
                    "dev.simulated_team.simulated.content.physics_staff.PhysicsStaffServerHandler");
            Object instance = handler.getMethod("get", ServerLevel.class).invoke(null, level);
            handler.getMethod("applyLockIfNeeded", Class.forName(SUB_LEVEL)).invoke(instance, subLevel);
        } catch (ClassNotFoundException ignored) {
            // Simulated not installed
        } catch (Throwable t) {
            // Any other failure is only logged; the caller still counts the sub-level as reloaded.
            ReturnByDeath.LOGGER.warn("[RBD][Sable] Could not reapply a Physics Staff lock: {}", t.toString());
        }
    }

    /** Sable's sub-level container for the given level. */
    private static Object container(ServerLevel level) throws Exception {
        return Class.forName(CONTAINER).getMethod("getContainer", ServerLevel.class).invoke(null, level);
    }

    private static List<?> subLevels(Object container) throws Exception {
        return (List<?>) container.getClass().getMethod("getAllSubLevels").invoke(container);
    }

    /**
     * UUIDs in the holding chunk map, read through its private {@code allHoldingSubLevels} field.
     * Returns an empty set if they cannot be read.
     */
    private static Set<UUID> holdingIds(Object container) {
        try {
            Object map = container.getClass().getMethod("getHoldingChunkMap").invoke(container);
            Field all = map.getClass().getDeclaredField("allHoldingSubLevels");
            all.setAccessible(true);
            Set<UUID> ids = new HashSet<>();
            for (Object key : ((Map<?, ?>) all.get(map)).keySet()) {
                ids.add((UUID) key);
            }
            return ids;
        } catch (Throwable t) {
            // An empty result means no sub-level counts as held, so restore then removes every
            // current one and skips none.
            return new HashSet<>();
        }
    }

    /** Game tick and dimension of the last restore. */
    private static long lastRestoreTick = Long.MIN_VALUE;
    private static ResourceKey<?> lastRestoreDim;
}
