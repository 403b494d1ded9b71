/*
 * Mod entry point that sets up rewind on death. Construction registers a SableSnapshot with
 * WorldRewindManager. It then hooks the login event to store a checkpoint and the death event to
 * rewind to it, for server players only.
 */
package com.example.examplemod;

import com.example.examplemod.compat.impl.SableSnapshot;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A player's death rewinds the world to the checkpoint taken at login. */
@Mod(ReturnByDeath.MODID)
public class ReturnByDeath {

    public static final String MODID = "returnbydeath";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public ReturnByDeath() {
        // This is registered before any login because checkpoint captures only with snapshots
        // already in the list, and rewind finds no tag for a snapshot added later.
        WorldRewindManager.register(new SableSnapshot());
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                WorldRewindManager.checkpoint(player);
            }
        });
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                WorldRewindManager.rewind(player);
            }
        });
    }
}
