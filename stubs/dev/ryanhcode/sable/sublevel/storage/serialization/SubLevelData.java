// Stand-in for Sable's saved sub-level.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import net.minecraft.nbt.CompoundTag;

public record SubLevelData(CompoundTag fullTag) {
}
