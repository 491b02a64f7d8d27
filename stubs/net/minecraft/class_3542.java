// Stand-in for Minecraft 1.19.4: StringIdentifiable.
package net.minecraft;

public interface class_3542 {
	String method_15434();
}
