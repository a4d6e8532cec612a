// Stand-in for Minecraft's Block: a block type with registry name, material, hardness, default state and the meta<->state hooks the mod overrides.
package net.minecraft.block;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Block {
    /** Name lookup; answers from the Forge block registry. */
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<ResourceLocation, Block>() {
        @Override
        public Block func_82594_a(ResourceLocation name) {
            return ForgeRegistries.BLOCKS.getValue(name);
        }
    };

    protected final Material field_149764_J;
    protected final MapColor field_181083_K;
    protected final BlockStateContainer field_176227_L;
    private IBlockState defaultState;
    private ResourceLocation registryName;
    private String unlocalizedName = "null";
    private float hardness;
    private float resistance;
    private SoundType soundType = SoundType.field_185851_d;
    private CreativeTabs creativeTab;

    public Block(Material material, MapColor mapColor) {
        this.field_149764_J = material;
        this.field_181083_K = mapColor;
        this.field_176227_L = this.func_180661_e();
        this.defaultState = this.field_176227_L.func_177621_b();
    }

    public Block(Material material) {
        // Minecraft passes the material's own map colour here; this stub leaves it null.
        this(material, null);
    }

    /** The states this block can take; subclasses with properties override it. */
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this);
    }

    public final IBlockState func_176223_P() {
        return defaultState;
    }

    protected final void func_180632_j(IBlockState state) {
        this.defaultState = state;
    }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P();
    }

    /**
     * Always 0 in this stub, while Minecraft throws for a state with properties unless the block
     * overrides this.
     */
    public int func_176201_c(IBlockState state) {
        return 0;
    }

    public int func_180651_a(IBlockState state) {
        return 0;
    }

    public final Block setRegistryName(ResourceLocation name) {
        if (this.registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
        }
        this.registryName = name;
        return this;
    }

    public final Block setRegistryName(String name) {
        return setRegistryName(net.minecraftforge.fml.common.Loader.checkPrefix(name));
    }

    public final Block setRegistryName(String modId, String name) {
        return setRegistryName(new ResourceLocation(modId, name));
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public Block func_149663_c(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public String func_149739_a() {
        return "tile." + unlocalizedName;
    }

    /** No language files are loaded, so the translation key is the name. */
    public String func_149732_F() {
        return func_149739_a() + ".name";
    }

    public Block func_149711_c(float hardness) {
        this.hardness = hardness;
        if (this.resistance < hardness * 5.0F) {
            this.resistance = hardness * 5.0F;
        }
        return this;
    }

    public Block func_149752_b(float resistance) {
        this.resistance = resistance * 3.0F;
        return this;
    }

    public Block func_149672_a(SoundType sound) {
        this.soundType = sound;
        return this;
    }

    public Block func_149647_a(CreativeTabs tab) {
        this.creativeTab = tab;
        return this;
    }

    public boolean func_149662_c(IBlockState state) {
        return true;
    }

    public boolean func_149686_d(IBlockState state) {
        return true;
    }

    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    /** Forge: whether placing this block also places a tile entity. */
    public boolean hasTileEntity(IBlockState state) {
        return this instanceof ITileEntityProvider;
    }

    /** Called after a living entity placed this block; nothing by default. */
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
    }

    public static Block func_149684_b(String name) {
        // Unlike Minecraft, this stub never falls back to a numeric block ID when the name is made
        // of digits.
        return field_149771_c.func_82594_a(new ResourceLocation(name));
    }

    /** Drops the stack as an item entity in the middle of the block (server side only). */
    public static void func_180635_a(World worldIn, BlockPos pos, ItemStack stack) {
        // Minecraft also checks the doTileDrops game rule, drops the item at a random spot within
        // the block and sets a pickup delay; this stub drops it at the exact centre with no such
        // check.
        if (!worldIn.field_72995_K && !stack.func_190926_b()) {
            EntityItem item = new EntityItem(worldIn, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
            worldIn.func_72838_d(item);
        }
    }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
