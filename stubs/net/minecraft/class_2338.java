// Stand-in for Minecraft 1.19.4: BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public class_2338 method_10093(class_2350 direction) {
		return new class_2338(x + direction.method_10148(), y + direction.method_10164(), z + direction.method_10165());
	}
}
