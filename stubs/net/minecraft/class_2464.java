// Stand-in for Minecraft 1.19.4: BlockRenderType.
package net.minecraft;

public enum class_2464 {
	field_11455, field_11458
}
