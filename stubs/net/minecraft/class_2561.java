// Stand-in for Minecraft 1.19.4: Text, a translation key shown through each mod's assets/<id>/lang/en_us.json.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public class class_2561 {
	private static final Map<String, String> EN_US = load();
	private final String key;
	private final Object[] args;

	private class_2561(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(key, args);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(key, new Object[0]);
	}

	@Override
	public String toString() {
		// Uses String.format here; Minecraft fills only %s, %1$s-style and %% itself, and its
		// toString does not give the translated line.
		return String.format(EN_US.getOrDefault(key, key), args);
	}

	private static Map<String, String> load() {
		Map<String, String> translations = new HashMap<>();
		try {
			for (URL mod : Collections.list(class_2561.class.getClassLoader().getResources("fabric.mod.json"))) {
				String id;
				try (InputStream in = mod.openStream()) {
					id = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
				}
				InputStream lang = class_2561.class.getResourceAsStream("/assets/" + id + "/lang/en_us.json");
				if (lang != null) {
					try (lang) {
						JsonParser.parseReader(new InputStreamReader(lang, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
							.forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return translations;
	}
}
