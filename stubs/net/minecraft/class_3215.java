// Stand-in for Minecraft 1.19.4: ServerChunkManager, copying a block and its block entity's update packet to the client world.
package net.minecraft;

public class class_3215 {
	private final class_3218 world;

	class_3215(class_3218 world) {
		this.world = world;
	}

	public void method_14128(class_2338 pos) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || client.serverPlayer == null || client.serverPlayer.method_14220() != world) {
			return;
		}
		client.field_1687.method_8652(pos, world.method_8320(pos), 0);
		class_2586 blockEntity = world.method_8321(pos);
		class_2586 clientBlockEntity = client.field_1687.method_8321(pos);
		if (blockEntity != null && clientBlockEntity != null && blockEntity.method_38235() instanceof class_2622 packet) {
			clientBlockEntity.method_11014(packet.nbt());
		}
	}
}
