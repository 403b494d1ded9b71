// Stand-in for Sable's sub-level serializer.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;

public class SubLevelSerializer {
    public static SubLevelData toData(ServerSubLevel subLevel, List<?> extra) {
        CompoundTag tag = new CompoundTag();
        tag.put("uuid", NbtUtils.createUUID(subLevel.getUniqueId()));
        tag.putString("name", subLevel.name);
        return new SubLevelData(tag);
    }

    public static SubLevelData fromData(CompoundTag tag) {
        return new SubLevelData(tag);
    }

    public static ServerSubLevel fullyLoad(ServerLevel level, SubLevelData data) {
        ServerSubLevel subLevel = new ServerSubLevel(data.fullTag().getUUID("uuid"), data.fullTag().getString("name"));
        SubLevelContainer.getContainer(level).getAllSubLevels().add(subLevel);
        return subLevel;
    }
}
