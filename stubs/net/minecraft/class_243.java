// Stand-in for Minecraft 1.19.4: Vec3d.
package net.minecraft;

public class class_243 {
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public static class_243 method_24953(class_2338 pos) {
		return new class_243(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5);
	}
}
