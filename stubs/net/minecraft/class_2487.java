// Stand-in for Minecraft 1.19.4: NbtCompound, typed values under string keys.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
	private final Map<String, Object> values = new HashMap<>();

	public void method_10539(String key, int[] value) {
		values.put(key, value.clone());
	}

	public void method_10570(String key, byte[] value) {
		values.put(key, value.clone());
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public int[] method_10561(String key) {
		return values.get(key) instanceof int[] value ? value.clone() : new int[0];
	}

	public byte[] method_10547(String key) {
		return values.get(key) instanceof byte[] value ? value.clone() : new byte[0];
	}

	public String method_10558(String key) {
		return values.get(key) instanceof String value ? value : "";
	}

	/**
	 * A type of 99 matches nothing here, unlike Minecraft, where it matches any numeric tag.
	 */
	public boolean method_10573(String key, int type) {
		Object value = values.get(key);
		int valueType = value instanceof byte[] ? 7 : value instanceof String ? 8 : value instanceof int[] ? 11 : 0;
		return value != null && valueType == type;
	}

	public void method_25927(String key, UUID uuid) {
		long most = uuid.getMostSignificantBits();
		long least = uuid.getLeastSignificantBits();
		method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
	}

	public UUID method_25926(String key) {
		int[] value = method_10561(key);
		return new UUID((long) value[0] << 32 | value[1] & 0xFFFFFFFFL, (long) value[2] << 32 | value[3] & 0xFFFFFFFFL);
	}

	public boolean method_25928(String key) {
		return method_10573(key, 11) && method_10561(key).length == 4;
	}
}
