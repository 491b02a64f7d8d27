// Stand-in for Minecraft 1.19.4: Blocks (air, stone and water only).
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248(FabricBlockSettings.of(class_3614.field_15959));
	public static final class_2248 field_10340 = new class_2248(FabricBlockSettings.of(class_3614.field_15914));
	public static final class_2248 field_10382 = new class_2248(FabricBlockSettings.of(class_3614.field_15920)) {
		@Override
		public class_3610 method_9545(class_2680 state) {
			return class_3612.field_15910.method_15785();
		}
	};
}
