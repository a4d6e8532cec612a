package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.manager.FactionManager;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Handler to prevent explosions in faction territory when no members are online
 */
public class ExplosionProtectionHandler {
    
    /**
     * HIGH priority lets the cancellation happen before normal-priority listeners handle the
     * explosion.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onExplosionStart(ExplosionEvent.Start event) {
        World world = event.getWorld();
        
        // Only process on server side
        if (world.field_72995_K) {
            return;
        }
        
        // Get explosion position
        BlockPos explosionPos = new BlockPos(event.getExplosion().getPosition());
        ChunkPos chunkPos = new ChunkPos(explosionPos);
        
        // Check if the explosion is in a faction chunk
        FactionManager factionManager = OPMAIN.factionManager;
        // The faction is found from a new Chunk built from the chunk coordinates, not from the
        // chunk loaded in the world.
        Faction faction = factionManager.getFactionByChunk(new Chunk(world, chunkPos.field_77276_a, chunkPos.field_77275_b));
        
        if (faction == null) {
            return; // Not in a faction - allow explosion
        }
        
        // Check if it's warzone (allow all explosions in warzone)
        if (faction.getName().equalsIgnoreCase("warzone")) {
            return; // Warzone - allow explosion
        }
        
        // Check if any faction members are online
        boolean hasOnlineMember = !faction.getOnlineMembers().isEmpty();
        
        if (!hasOnlineMember) {
            // No members online - prevent explosion
            event.setCanceled(true);
            // A cancelled Start event means no blocks or entities are affected by this explosion.
            System.out.println("[OpenWar] Blocked explosion in " + faction.getName() + 
                               "'s territory (no members online) at " + explosionPos);
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        World world = event.getWorld();
        
        // Only process on server side
        if (world.field_72995_K) {
            return;
        }
        
        FactionManager factionManager = OPMAIN.factionManager;
        
        // Remove blocks that would be destroyed in faction territory without members online
        event.getAffectedBlocks().removeIf(blockPos -> {
            ChunkPos chunkPos = new ChunkPos(blockPos);
            Faction faction = factionManager.getFactionByChunk(new Chunk(world, chunkPos.field_77276_a, chunkPos.field_77275_b));
            
            if (faction == null) {
                return false; // Not in a faction - allow block destruction
            }
            
            // Check if it's warzone (allow all destruction in warzone)
            if (faction.getName().equalsIgnoreCase("warzone")) {
                return false; // Warzone - allow block destruction
            }
            
            // Check if any faction members are online
            boolean hasOnlineMember = !faction.getOnlineMembers().isEmpty();
            
            // If no members online, don't affect this block
            return !hasOnlineMember;
        });
    }
}
