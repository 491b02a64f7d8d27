// Stand-in for Minecraft 1.19.4: PacketByteBuf over a Netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
	private final ByteBuf parent;

	public class_2540(ByteBuf parent) {
		this.parent = parent;
	}

	public int readInt() {
		return parent.readInt();
	}

	public class_2540 writeInt(int value) {
		parent.writeInt(value);
		return this;
	}

	public class_2540 method_10807(class_2338 pos) {
		// Writes three ints, unlike Minecraft, which writes the position as one packed long.
		return writeInt(pos.x()).writeInt(pos.y()).writeInt(pos.z());
	}

	public class_2338 method_10811() {
		return new class_2338(readInt(), readInt(), readInt());
	}

	public class_2540 method_10817(Enum<?> value) {
		return writeInt(value.ordinal());
	}

	public <T extends Enum<T>> T method_10818(Class<T> type) {
		return type.getEnumConstants()[readInt()];
	}
}
