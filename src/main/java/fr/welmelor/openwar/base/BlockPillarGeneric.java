/*
 * Configures a vanilla rotated pillar in its constructor only; the axis handling all comes from
 * BlockRotatedPillar.
 */
package fr.welmelor.openwar.base;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/**
 * A pillar block named openwar:<name>, in the mod's creative tab.
 */
public class BlockPillarGeneric extends BlockRotatedPillar {

	public BlockPillarGeneric(String name, Material material, SoundType sound) {
		super(material);
		// The same name serves as both translation key and registry name.
		this.func_149663_c(name);
		this.setRegistryName(name);
		this.func_149672_a(sound);
		this.func_149647_a(OPMAIN.OP_TAB);
	}
}
