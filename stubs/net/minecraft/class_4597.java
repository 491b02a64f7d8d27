// Stand-in for Minecraft 1.19.4: VertexConsumerProvider; the host passes one in.
package net.minecraft;

public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);
}
