// Stand-in for the game: loads the mod, then a login, a tick and a death.
package example;

import com.example.examplemod.ReturnByDeath;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Example {
    public static void main(String[] args) {
        play(args);
    }

    public static ServerLevel play(String... names) {
        ModList.get().loaded.add("sable");
        // NeoForge constructs @Mod classes itself, once, during loading. Here each play call
        // constructs one by hand, adding another pair of listeners to the shared bus.
        new ReturnByDeath();
        ServerPlayer player = player();
        ServerLevel level = player.serverLevel();
        for (String name : names) {
            load(level, name);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("checkpoint: " + names(level));
        level.tick();
        subLevels(level).get(0).name = "renamed";
        load(level, "made during the loop");
        System.out.println("before death: " + names(level));
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        System.out.println("after rewind: " + names(level));
        return level;
    }

    public static ServerPlayer player() {
        return new ServerPlayer(new MinecraftServer());
    }

    public static List<ServerSubLevel> subLevels(ServerLevel level) {
        return SubLevelContainer.getContainer(level).getAllSubLevels();
    }

    public static ServerSubLevel load(ServerLevel level, String name) {
        ServerSubLevel subLevel = new ServerSubLevel(UUID.randomUUID(), name);
        subLevels(level).add(subLevel);
        return subLevel;
    }

    public static List<String> names(ServerLevel level) {
        return subLevels(level).stream().map(subLevel -> subLevel.name).toList();
    }
}
