// Stand-in for Minecraft 1.19.4: ItemColorProvider.
package net.minecraft;

public interface class_326 {
	int getColor(class_1799 stack, int tintIndex);
}
