// Stand-in for Minecraft's ModelBase: base of entity models.
package net.minecraft.client.model;

public class ModelBase {
}
