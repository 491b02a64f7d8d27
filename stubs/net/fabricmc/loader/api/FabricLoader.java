// Stand-in for the Fabric loader: makes the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		// Only one fabric.mod.json is read, unlike the Fabric loader, which gathers entrypoints
		// from every loaded mod.
		try (InputStream in = FabricLoader.class.getResourceAsStream("/fabric.mod.json")) {
			for (JsonElement name : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
				entrypoints.add(Class.forName(name.getAsString()).asSubclass(type).getDeclaredConstructor().newInstance());
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Could not create the " + key + " entrypoints", e);
		}
		return entrypoints;
	}
}
