// Stand-in for Minecraft 1.19.4: DirectionProperty.
package net.minecraft;

public class class_2753 extends class_2754<class_2350> {
	class_2753(String name) {
		super(name, class_2350.class);
	}
}
