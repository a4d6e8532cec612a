// Stand-in for Minecraft's EntityLiving: a mob with AI task lists (set up through func_184651_r) and right-click interaction.
package net.minecraft.entity;

import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {
    public final EntityAITasks field_70714_bg;
    public final EntityAITasks field_70715_bh;

    public EntityLiving(World worldIn) {
        super(worldIn);
        this.field_70714_bg = new EntityAITasks();
        this.field_70715_bh = new EntityAITasks();
        this.func_184651_r();
    }

    /** Fills the AI task lists; empty here. */
    protected void func_184651_r() {
    }

    protected boolean func_70692_ba() {
        return true;
    }

    /** A player right-clicks this mob; true when the click was used. */
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        return false;
    }
}
