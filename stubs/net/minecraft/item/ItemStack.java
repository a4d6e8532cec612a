// Stand-in for Minecraft's ItemStack: an item with count, metadata and NBT tag; copies, splits, compares and saves to NBT for real.
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int amount) {
        this(block, amount, 0);
    }

    public ItemStack(Block block, int amount, int meta) {
        this(Item.func_150898_a(block), amount, meta);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int amount) {
        this(item, amount, 0);
    }

    public ItemStack(Item item, int amount, int meta) {
        this.item = item;
        this.stackSize = amount;
        this.itemDamage = Math.max(0, meta);
    }

    /** Reads what func_77955_b wrote: "id", "Count", "Damage" and the optional "tag". */
    public ItemStack(NBTTagCompound compound) {
        this.item = Item.func_111206_d(compound.func_74779_i("id"));
        this.stackSize = compound.func_74771_c("Count");
        this.itemDamage = Math.max(0, compound.func_74762_e("Damage"));
        if (compound.func_150297_b("tag", 10)) {
            this.stackTagCompound = compound.func_74775_l("tag");
        }
    }

    public boolean func_190926_b() {
        // Damage above 65535 does not make a stack empty here. Minecraft also treats damage
        // outside -32768 to 65535 as empty.
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : stackSize;
    }

    public void func_190920_e(int size) {
        this.stackSize = size;
    }

    public void func_190917_f(int amount) {
        func_190920_e(stackSize + amount);
    }

    public void func_190918_g(int amount) {
        func_190917_f(-amount);
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public int func_77976_d() {
        return func_77973_b().func_77639_j();
    }

    public NBTTagCompound func_77978_p() {
        return stackTagCompound;
    }

    public void func_77982_d(NBTTagCompound compound) {
        this.stackTagCompound = compound;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) {
            copy.stackTagCompound = stackTagCompound.func_74737_b();
        }
        return copy;
    }

    /** Takes up to amount off this stack into a new stack of the same item, meta and tag. */
    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound compound) {
        ResourceLocation id = func_77973_b().getRegistryName();
        compound.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        compound.func_74774_a("Count", (byte) func_190916_E());
        // Written as an int tag, where Minecraft writes Damage as a short.
        compound.func_74768_a("Damage", itemDamage);
        if (stackTagCompound != null) {
            compound.func_74782_a("tag", stackTagCompound);
        }
        return compound;
    }

    /** The "display"/"Name" tag when set, else the item's own name. */
    public String func_82833_r() {
        if (stackTagCompound != null && stackTagCompound.func_150297_b("display", 10)) {
            NBTTagCompound display = stackTagCompound.func_74775_l("display");
            if (display.func_150297_b("Name", 8)) {
                return display.func_74779_i("Name");
            }
        }
        return func_77973_b().func_77653_i(this);
    }

    /** Same item and metadata. */
    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && item == other.item && itemDamage == other.itemDamage;
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        if (a.func_190926_b() || b.func_190926_b()) {
            return false;
        }
        return Objects.equals(a.stackTagCompound, b.stackTagCompound);
    }

    /** Same item, count, metadata and tag (two empty stacks are equal). */
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        if (a.func_190926_b() || b.func_190926_b()) {
            return false;
        }
        return a.func_77969_a(b) && a.stackSize == b.stackSize && func_77970_a(a, b);
    }

    /**
     * Prints the item's toString, which here is its registry name, where Minecraft prints the
     * item's translation key.
     */
    @Override
    public String toString() {
        return func_190916_E() + "x" + func_77973_b() + "@" + itemDamage;
    }
}
