// Stand-in for Minecraft 1.19.4: BlockRenderView, keeping a packed light value per position.
package net.minecraft;

public interface class_1920 extends class_1922 {
	int getLight(class_2338 pos);
}
