// Stand-in for Fabric API: FabricBlockSettings; the stand-in has no mining, drops, collision or lighting, so only the material counts.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_1767;
import net.minecraft.class_2498;
import net.minecraft.class_3614;

public class FabricBlockSettings {
	public final class_3614 material;

	private FabricBlockSettings(class_3614 material) {
		this.material = material;
	}

	public static FabricBlockSettings of(class_3614 material) {
		return new FabricBlockSettings(material);
	}

	/**
	 * The color is dropped here, unlike Fabric, which uses it as the block's map color.
	 */
	public static FabricBlockSettings of(class_3614 material, class_1767 color) {
		return new FabricBlockSettings(material);
	}

	public FabricBlockSettings breakInstantly() {
		return this;
	}

	public FabricBlockSettings noCollision() {
		return this;
	}

	public FabricBlockSettings nonOpaque() {
		return this;
	}

	public FabricBlockSettings dropsNothing() {
		return this;
	}

	public FabricBlockSettings ticksRandomly() {
		return this;
	}

	public FabricBlockSettings sounds(class_2498 soundGroup) {
		return this;
	}
}
