// Stand-in for Minecraft 1.19.4: LightmapTextureManager's light packing.
package net.minecraft;

public final class class_765 {
	public static int method_23687(int block, int sky) {
		return block << 4 | sky << 20;
	}

	public static int method_24186(int packed) {
		return (packed & 0xFFFF) >> 4;
	}

	public static int method_24187(int packed) {
		return packed >> 20 & 0xFFFF;
	}
}
