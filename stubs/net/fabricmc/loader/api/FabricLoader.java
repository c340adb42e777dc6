// Stand-in for Fabric Loader: the config folder, and the entrypoints called once the launcher has applied the mixins.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.server.MinecraftServer;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    // Calls the mod's main entrypoints and starts the server, or in a data-generation run its fabric-datagen ones.
    public static void launch(JsonObject mod, boolean datagen) throws Exception {
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(datagen ? "fabric-datagen" : "main")) {
            Object instance = Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
            if (datagen) {
                ((DataGeneratorEntrypoint) instance).onInitializeDataGenerator(new FabricDataGenerator());
            } else {
                ((ModInitializer) instance).onInitialize();
            }
        }
        if (!datagen) {
            new MinecraftServer().start();
        }
    }
}
