package fr.welmelor.openwar.world;

import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.common.DimensionManager;

/**
 * Provider whose behaviour depends on the world name given at construction; all name checks are
 * case-sensitive.
 */
public class CustomWorldProvider extends WorldProvider {

    private final String worldName;

    public CustomWorldProvider(String worldName) {
        this.worldName = worldName;
    }

    @Override
    public void func_76572_b() {
        // Utilisation du biome provider standard
        this.field_76578_c = new BiomeProvider(this.field_76579_a.func_72912_H());
    }

    /**
     * Only "faction", "warzone" and "ressource" get the overworld generator, built from this
     * world's seed and world info values; any other name uses the parent's generator.
     */
    @Override
    public IChunkGenerator func_186060_c() {
        // Pour les mondes personnalisés (faction, etc.), utiliser un générateur standard
        if (worldName.equals("faction") || worldName.equals("warzone") || worldName.equals("ressource")) {
            // Utiliser le générateur de l'overworld
            return new ChunkGeneratorOverworld(this.field_76579_a, 
                this.field_76579_a.func_72905_C(),
                this.field_76579_a.func_72912_H().func_76089_r(),
                this.field_76579_a.func_72912_H().func_82571_y());
        }
        return super.func_186060_c();
    }

    @Override
    public boolean func_76567_e() {
        // Réapparition autorisée seulement dans certains mondes
        return worldName.equals("spawn") || worldName.equals("faction");
    }

    @Override
    public boolean func_76569_d() {
        // Le Nether n'est pas un monde de surface
        return !worldName.equals("nether");
    }

    @Override
    public float func_76571_f() {
        // Hauteur des nuages selon le monde
        return worldName.equals("nether") ? -1F : 128F;
    }

    /**
     * Accepts every column, so no spawn position is rejected here.
     */
    @Override
    public boolean func_76566_a(int x, int z) {
        // Toutes les coordonnées sont valides pour l'apparition
        return true;
    }

    @Override
    public String getSaveFolder() {
        // The folder follows the dimension id, e.g. id 8 gives "DIM8".
        return "DIM" + getDimension();
    }

    @Override
    public DimensionType func_186058_p() {
        return DimensionManager.getProviderType(getDimension());
    }

    @Override
    public double func_76565_k()
    {
        // Only "nether" overrides this, with 0.03125 (1/32); every other name keeps the parent
        // value.
        return this.worldName.equals("nether") ? 0.03125D : super.func_76565_k();
    }

    @Override
    public boolean func_76568_b(int x, int z)
    {
        return worldName.equals("nether");
    }
}
