/*
 * Cancels player actions by dimension id at the highest event priority. Player-on-player attacks
 * are blocked in 0, 7 and -1, and damage to players in 0 and 7. In dimension 0, block placing,
 * breaking, farmland trampling, bucket use, and hits on armor stands, paintings and item frames
 * are also blocked. Only the block, trample and bucket handlers first let through players that
 * hasPermission accepts.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class WorldHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttack(AttackEntityEvent event) {
        int dim = event.getEntityPlayer().func_130014_f_().field_73011_w.getDimension();
        if (dim == 0 || dim == 7 || dim == -1) {
            if (event.getTarget() instanceof EntityPlayerMP) event.setCanceled(true);
        }
    }


    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDamage(LivingDamageEvent event) {
        int dim = event.getEntity().func_130014_f_().field_73011_w.getDimension();
        if (dim == 0 || dim == 7) {
            if (event.getEntity() instanceof EntityPlayerMP) event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlace(BlockEvent.PlaceEvent event) {
        // The permission check runs before the dimension check, so accepted players may place
        // blocks anywhere.
        if (event.getPlayer() instanceof EntityPlayerMP && hasPermission((EntityPlayerMP) event.getPlayer())) return;

        int dim = event.getEntity().func_130014_f_().field_73011_w.getDimension();
        if (dim == 0) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onTrample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getEntity() instanceof EntityPlayerMP && hasPermission((EntityPlayerMP) event.getEntity())) return;

        int dim = event.getWorld().field_73011_w.getDimension();
        if (dim == 0) event.setCanceled(true);
    }

    /**
     * Also listens for AttackEntityEvent, so onAttack and this handler both run for the same hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityAttack(AttackEntityEvent event) {
        int dim = event.getEntityPlayer().func_130014_f_().field_73011_w.getDimension();
        if (dim == 0) {
            if (event.getTarget() instanceof EntityArmorStand || event.getTarget() instanceof EntityPainting || event.getTarget() instanceof EntityItemFrame) event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof EntityPlayerMP && hasPermission((EntityPlayerMP) event.getPlayer())) return;

        int dim = event.getPlayer().func_130014_f_().field_73011_w.getDimension();
        if (dim == 0) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBucket(FillBucketEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && hasPermission((EntityPlayerMP) event.getEntityPlayer())) return;

        int dim = event.getWorld().field_73011_w.getDimension();
        if (dim == 0) event.setCanceled(true);
    }


    /**
     * Asks OPMAIN.rankManager for the "admin" permission, keyed by the string form of
     * player.func_110124_au().
     */
    private boolean hasPermission(EntityPlayerMP player) {
        return OPMAIN.rankManager.hasPermission(player.func_110124_au().toString(), "admin");
    }

}
