package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.examplemod.compat.impl.SableSnapshot;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import example.Example;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ReturnByDeathTest {

    @Test
    void deathRewindsToTheCheckpoint() {
        // Play logs in, ticks, renames the first sub-level and loads another before the death, so
        // this expected list shows both changes undone.
        ServerLevel level = Example.play("ship", "raft");
        assertEquals(List.of("ship", "raft"), Example.names(level));
        assertFalse(WorldRewindManager.isRewinding);
    }

    /** Rewinds at game time 0; the test above at 1. */
    @Test
    void restoreRules() {
        ServerPlayer player = Example.player();
        ServerLevel level = player.serverLevel();
        List<ServerSubLevel> loaded = Example.subLevels(level);
        Map<UUID, ServerSubLevel> held = SubLevelContainer.getContainer(level).getHoldingChunkMap().allHoldingSubLevels;
        // At capture, wasHeld sits only in the holding map and nowHeld only in the loaded list.
        ServerSubLevel wasHeld = new ServerSubLevel(UUID.randomUUID(), "was held");
        held.put(wasHeld.getUniqueId(), wasHeld);
        ServerSubLevel nowHeld = Example.load(level, "now held");
        SableSnapshot snapshot = new SableSnapshot();
        CompoundTag tag = snapshot.capture(player);

        // After capture the two swap places: wasHeld becomes loaded and nowHeld held.
        loaded.add(held.remove(wasHeld.getUniqueId()));
        loaded.remove(nowHeld);
        held.put(nowHeld.getUniqueId(), nowHeld);
        snapshot.restore(player, tag);
        // The restore must keep wasHeld and not bring nowHeld back from the holding map.
        assertEquals(List.of("was held"), Example.names(level));

        Example.load(level, "same tick");
        // At game time 0 still, a sub-level loaded after capture must survive this second restore.
        snapshot.restore(player, tag);
        assertEquals(List.of("was held", "same tick"), Example.names(level));
    }
}
