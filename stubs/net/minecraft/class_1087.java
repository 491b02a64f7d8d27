// Stand-in for Minecraft 1.19.4: BakedModel, the state it stands for.
package net.minecraft;

public record class_1087(class_2680 state) {
}
