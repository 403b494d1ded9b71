package com.example.examplemod.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** A part of the world that a checkpoint captures and a rewind restores. */
public interface IStorageSnapshot {

    /**
     * Keys the checkpoint, so it must differ among registered snapshots.
     */
    String name();

    boolean isApplicable(ServerPlayer player);

    /** Null when there is nothing to restore. */
    CompoundTag capture(ServerPlayer player);

    /**
     * Gets a non-null tag from capture, possibly the same tag on every death.
     */
    void restore(ServerPlayer player, CompoundTag data);
}
