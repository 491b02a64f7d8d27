// Stand-in for Minecraft 1.19.4: VoxelShape, one box.
package net.minecraft;

public record class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
