// Stand-in for Minecraft 1.19.4: ServerAdvancementLoader, reading data/<namespace>/advancements/<path>.json from the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;

public class class_2989 {
	private final Map<class_2960, Optional<class_161>> advancements = new HashMap<>();

	public class_161 method_12896(class_2960 id) {
		// Loads each file on first lookup and remembers misses, where Minecraft loads all
		// advancements on data-pack reload.
		return advancements.computeIfAbsent(id, class_2989::load).orElse(null);
	}

	private static Optional<class_161> load(class_2960 id) {
		InputStream in = class_2989.class.getResourceAsStream("/data/" + id.namespace() + "/advancements/" + id.path() + ".json");
		if (in == null) {
			return Optional.empty();
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return Optional.of(new class_161(id, JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("criteria").keySet()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
