// Stand-in for Minecraft 1.19.4: ShapeContext.
package net.minecraft;

public interface class_3726 {
}
