// Stand-in for Minecraft's ItemBucket: a bucket item (empty, water or lava), holding up to one per stack.
package net.minecraft.item;

public class ItemBucket extends Item {
    public ItemBucket() {
        this.field_77777_bU = 1;
    }
}
