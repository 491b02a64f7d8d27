// Stand-in for Minecraft 1.19.4: PlayerEntity (with Entity and LivingEntity flattened in).
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_1657 {
	private final UUID uuid = UUID.randomUUID();
	private final class_1656 abilities = new class_1656();
	private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
	public class_243 pos;
	public class_2350 facing;

	public class_1657(class_243 pos, class_2350 facing) {
		this.pos = pos;
		this.facing = facing;
	}

	public UUID method_5667() {
		return uuid;
	}

	public double method_5707(class_243 other) {
		double x = pos.field_1352 - other.field_1352;
		double y = pos.field_1351 - other.field_1351;
		double z = pos.field_1350 - other.field_1350;
		return x * x + y * y + z * z;
	}

	public class_2350 method_5735() {
		return facing;
	}

	// The break animation and sound are the host's part.
	public void method_20236(class_1268 hand) {
	}

	public class_1799 method_5998(class_1268 hand) {
		return hands.getOrDefault(hand, class_1799.field_8037);
	}

	public void method_6122(class_1268 hand, class_1799 stack) {
		hands.put(hand, stack);
	}

	public class_1656 method_31549() {
		return abilities;
	}

	// Adventure mode's CanPlaceOn tag is the host's part: the stand-in asks only the ability.
	public boolean method_7343(class_2338 pos, class_2350 facing, class_1799 stack) {
		return abilities.field_7476;
	}
}
