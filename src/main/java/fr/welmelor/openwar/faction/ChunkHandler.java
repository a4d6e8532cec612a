/*
 * Enforces faction land claims on the server through Forge event handlers that share one
 * FactionManager held in `manager`. Movement ticks compare each player's stored chunk key with the
 * current one. When the player crosses a claim border, the handler sends HUD packets and, for
 * players in FactionCommands.claimAuto, runs claimThis. Block breaking, placing, bucket use and
 * block or entity interaction in claimed chunks are cancelled unless the manager grants the
 * matching Permission. A denial sends a PacketPermsUpdate naming the owner. Factions named Spawn
 * and Warzone (any case) get extra protection from explosions, damage and knockback.
 */
package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.commands.faction.FactionCommands;
import fr.welmelor.openwar.handlers.server.QuestsHandler;
import fr.welmelor.openwar.manager.FactionManager;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.AllFactionsInfoMessage;
import fr.welmelor.openwar.network.message.PacketChunkBorderHUD;
import fr.welmelor.openwar.network.message.PacketClaimedHUD;
import fr.welmelor.openwar.network.message.PacketPermsUpdate;
import fr.welmelor.openwar.utils.PlayerUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemBucket;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class ChunkHandler {
    /**
     * These three strings are the only categories getInteractType returns and hasPermission
     * switches on; the switch compares with equals, so any other value reaches the default and is
     * refused.
     */
    private static final String DOOR = "door";
    private static final String CONTAINER = "container";
    private static final String INTERACT = "interact";
    /**
     * Last chunk key seen per player UUID. It is filled on a player's first tick and removed at
     * logout, so a new login starts with no previous chunk and sends no crossing packets on that
     * tick.
     */
    private final Map<UUID, ChunkKey> lastChunkPosition = new HashMap<>();
    /**
     * Read once when the handler is constructed, so OPMAIN.factionManager must already be set by
     * then; a null here stays null for the handler's lifetime.
     */
    private final FactionManager manager = OPMAIN.factionManager;

    /**
     * Does work only for server-side players, and only on ticks where the chunk key differs from
     * the stored one; otherwise it just records the current key.
     */
    @SubscribeEvent
    public void onPlayerMove(LivingEvent.LivingUpdateEvent event)
    {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();

        int currentChunkX = player.field_70176_ah;
        int currentChunkZ = player.field_70164_aj;
        String worldName = player.field_70170_p.field_73011_w.func_186058_p().func_186065_b();
        // The key must match the keys stored in getClaimedLand(), or the owner lookups below
        // return null and the move reads as wilderness.
        ChunkKey currentChunk = new ChunkKey(worldName, currentChunkX, currentChunkZ);

        ChunkKey lastChunk = lastChunkPosition.get(player.func_110124_au());

        // Either lookup may be null for unclaimed land. Moving from faction A into wilderness
        // sends one leave packet (false) for A. Moving from A to B sends a leave for A, then an
        // enter for B. Moving between two chunks of A sends nothing, because the owners match.
        if (lastChunk != null && !lastChunk.equals(currentChunk))
        {
            UUID fromFactionId = manager.getClaimedLand().get(lastChunk);
            UUID toFactionId = manager.getClaimedLand().get(currentChunk);
            if (fromFactionId != null && !fromFactionId.equals(toFactionId))
            {
                Faction oldFaction = manager.getFactionByUUID(fromFactionId);
                PacketClaimedHUD packet = new PacketClaimedHUD(oldFaction.getName(), oldFaction.getDescription(), false);
                NetworkHandler.INSTANCE.sendTo(packet, player);
                if (FactionCommands.claimAuto.contains(player)) {
                    // claimThis works on the player's current position, which is the chunk just
                    // entered.
                    claimThis(player);
                }
            }
            if (toFactionId != null && !toFactionId.equals(fromFactionId))
            {
                Faction newFaction = manager.getFactionByUUID(toFactionId);
                PacketClaimedHUD packet = new PacketClaimedHUD(newFaction.getName(), newFaction.getDescription(), true);
                NetworkHandler.INSTANCE.sendTo(packet, player);
                if (FactionCommands.claimAuto.contains(player)) {
                    claimThis(player);
                }
            }
            // Stored before the quest step, so the next tick compares against the chunk just
            // entered.
            lastChunkPosition.put(player.func_110124_au(), currentChunk);
            // && binds tighter than ||, so the quest update runs in wilderness or in any claim
            // whose owner's name is neither Spawn nor Warzone (any case).
            if (toFactionId == null || !manager.getFactionByUUID(toFactionId).getName().equalsIgnoreCase("Spawn") && !manager.getFactionByUUID(toFactionId).getName().equalsIgnoreCase("Warzone"))
            {
                // Only a player whose getQuests() value is 1 gets the mini HUD packet, built from
                // QuestsHandler.updateQuests and the isFrench flag.
                if (OPMAIN.otherManager.getPlayer(player.func_110124_au()).getQuests() == 1) {
                    NetworkHandler.INSTANCE.sendTo(new fr.welmelor.openwar.network.message.PacketMiniHUD(QuestsHandler.updateQuests(player), PlayerUtils.isFrench(player)), player);
                }
            }
        }
        else {
            // Covers the first tick (no stored key) and ticks inside the same chunk; both just
            // refresh the entry.
            lastChunkPosition.put(player.func_110124_au(), currentChunk);
            return;
        }
    }

    /**
     * Claims the chunk at the player's position for the player's faction. It checks in this order:
     * already claimed, adjacency, special factions, then the claim limit. Adjacency is edge-only.
     * With an existing claim at (3,5), a target at (4,5) gives diffX 1 and diffZ 0 and passes. A
     * target at (4,6) is diagonal, gives 1 and 1, and is refused.
     */
    private void claimThis(EntityPlayerMP player) {
        Chunk chunk = player.func_130014_f_().func_175726_f(player.func_180425_c());
        if (manager.isLandClaimed(chunk)) {
            player.func_145747_a(new TextComponentString("§8» §6Faction §8« §cThis chunk is already claimed!"));
            return;
        }
        Faction faction = manager.getFactionByPlayer(player.func_110124_au());
        // Both adjacency and the limit count only the chunks that getClaimedChunks returns for the
        // player's field_70170_p world.
        List<Chunk> existingClaims = manager.getClaimedChunks(faction, player.field_70170_p);
        // When that list is empty, any unclaimed chunk may be the first claim, so adjacency
        // applies from the second claim on.
        if (!existingClaims.isEmpty())
        {
            boolean isAdjacent = false;
            int chunkX = chunk.field_76635_g;
            int chunkZ = chunk.field_76647_h;

            for (Chunk existingChunk : existingClaims)
            {
                int diffX = Math.abs(existingChunk.field_76635_g - chunkX);
                int diffZ = Math.abs(existingChunk.field_76647_h - chunkZ);

                if ((diffX == 1 && diffZ == 0) || (diffX == 0 && diffZ == 1))
                {
                    isAdjacent = true;
                    break;
                }
            }

            if (!isAdjacent)
            {
                player.func_145747_a(new TextComponentString("§8» §6Faction §8« §cThis chunk must be adjacent to your existing claims!"));
                return;
            }
        }
        // Special factions claim without limit
        if (manager.getFactionByPlayer(player.func_110124_au()).getName().equalsIgnoreCase("warzone") || manager.getFactionByPlayer(player.func_110124_au()).getName().equalsIgnoreCase("spawn"))
        {
            manager.claimLand(chunk, faction);
            NetworkHandler.INSTANCE.sendTo(new PacketClaimedHUD(faction.getName(), faction.getDescription(), true), player);
            // Sends the full faction list and claim table to every client, so all of them see the
            // new owner.
            NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(manager.getAllFactions(), manager.getClaimedLand()));
            return;
        }
        // Counts claims before this one is added, which is why claims is incremented before the
        // confirmation message.
        int claims = manager.getClaimedChunks(faction, player.field_70170_p).size();
        int limit = manager.getClaimLimit(faction);
        // Claiming stops once the count reaches the limit. For example, with 10 claims and a limit
        // of 10 the claim is refused, while 9 of 10 goes ahead and reports 10/10.
        if (claims >= limit) {
            player.func_145747_a(new TextComponentString("§8» §6Faction §8« §cClaim limit reached! §8(§c" + claims + "§8/§f" + limit + "§8) §7claims"));
            return;
        }
        manager.claimLand(chunk, faction);
        // The border packet goes only to online members whose func_71121_q() is the same object as
        // the claimer's; other members get nothing.
        for (EntityPlayerMP members : faction.getOnlineMembers())
        {
            if (members.func_71121_q() == player.func_71121_q())
            {
                NetworkHandler.INSTANCE.sendTo(new PacketChunkBorderHUD(player.func_180425_c()), members);
            }
        }
        NetworkHandler.INSTANCE.sendTo(new PacketClaimedHUD(faction.getName(), faction.getDescription(), true), player);
        claims++;
        player.func_145747_a(new TextComponentString("§8» §6Faction §8«§7Chunk claimed! §8(§7" + claims + "§8/§f" + limit + "§8) §7claims"));
        NetworkHandler.INSTANCE.sendToAll(new AllFactionsInfoMessage(manager.getAllFactions(), manager.getClaimedLand()));
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // Without this removal, a player who logs back in would be compared against a stale chunk
        // from the previous session.
        lastChunkPosition.remove(event.player.func_110124_au());
    }

    /**
     * At HIGHEST priority this runs before lower-priority listeners. Breaks in unclaimed chunks
     * always pass; in claimed chunks the player needs Permission.BUILD from the owning faction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(BlockEvent.BreakEvent event)
    {
        if (!(isPlayerMP(event.getPlayer()))) return;
        Chunk chunk = event.getWorld().func_175726_f(event.getPos());
        if (!(manager.isLandClaimed(chunk))) return;
        if (canBuild((EntityPlayerMP) event.getPlayer(), event.getPos(), event.getWorld())) return;
        event.setCanceled(true);
        sendPermissionDeniedMessage((EntityPlayerMP) event.getPlayer(), event.getWorld(), event.getPos(), chunk);
    }

    /**
     * Checks only placements of the two block types compared here. Forge skips cancelled events
     * for listeners without receiveCanceled, so this runs only when the HIGHEST place handler let
     * the placement through. Outside any claim, the event is cancelled with a message. canBuild
     * then returns true for the unowned chunk, which returns without clearing the cancel.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public void pistonExploit(BlockEvent.EntityPlaceEvent event)
    {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;
        if (event.getPlacedBlock().func_177230_c() != Blocks.field_150331_J && event.getPlacedBlock().func_177230_c() != Blocks.field_150320_F)
            return;

        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();

        Chunk chunk = event.getWorld().func_175726_f(event.getPos());
        if (!(manager.isLandClaimed(chunk))) {
            player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cYou can't place piston outside your claim."));
            event.setCanceled(true);
        }

        if (canBuild(player, event.getPos(), event.getWorld())) return;

        event.setCanceled(true);
    }

    /**
     * Any placement in a claimed chunk needs Permission.BUILD from the owner; unclaimed chunks are
     * left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(BlockEvent.EntityPlaceEvent event)
    {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();

        Chunk chunk = event.getWorld().func_175726_f(event.getPos());

        if (!(manager.isLandClaimed(chunk))) return;
        if (canBuild(player, event.getPos(), event.getWorld())) return;

        event.setCanceled(true);
        sendPermissionDeniedMessage(player, event.getWorld(), event.getPos(), chunk);
    }

    /**
     * Only the single item compared here is blocked, and only in chunks owned by a faction named
     * spawn in any case. For this event Forge takes the position from the player, so the chunk
     * checked is the one the player stands in.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event)
    {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
        ItemStack stack = event.getItemStack();

        if (stack.func_77973_b() == Items.field_151112_aM)
        {
            Chunk chunk = event.getWorld().func_175726_f(event.getPos());

            if (!(manager.isLandClaimed(chunk))) return;
            if (!(OPMAIN.factionManager.getFactionByChunk(chunk).getName().equalsIgnoreCase("spawn"))) return;
            player.func_145747_a(new TextComponentString("§8» §4OpenWar §8« §cYou can't use that here."));
            event.setCanceled(true);
        }
    }

    /**
     * Acts only when either hand holds an ItemBucket and the target is a block. No isLandClaimed
     * check is needed, because canBuild returns true when the target chunk has no owner.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPickupBucket(FillBucketEvent event)
    {
        EntityPlayer entityPlayer = event.getEntityPlayer();
        if (entityPlayer instanceof EntityPlayerMP)
        {
            EntityPlayerMP player = (EntityPlayerMP) entityPlayer;

            if (event.getWorld().field_72995_K) return;
            if (!(player.func_184614_ca().func_77973_b() instanceof ItemBucket) && !(player.func_184592_cb().func_77973_b() instanceof ItemBucket)) return;

            net.minecraft.util.math.RayTraceResult ray = event.getTarget();
            if (ray != null && ray.field_72313_a == net.minecraft.util.math.RayTraceResult.Type.BLOCK)
            {
                BlockPos pos = ray.func_178782_a();
                Chunk chunk = event.getWorld().func_175726_f(pos);
                if (canBuild(player, pos, event.getWorld())) return;
                event.setCanceled(true);
                // Reads the target position from the ray again; this is the same position as pos.
                sendPermissionDeniedMessage(player, event.getWorld(), ray.func_178782_a(), chunk);
            }
        }
    }


    /**
     * Blocks that getInteractType doesn't classify (null) are never stopped. A classified block
     * needs the permission mapped from its category by hasPermission.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
    {
        if (!isPlayerMP(event.getEntityPlayer())) return;

        Chunk chunk = event.getWorld().func_175726_f(event.getPos());

        if (!(manager.isLandClaimed(chunk))) return;
        String interactType = getInteractType(event);
        if (interactType == null) return;
        if (canInteractType(event, interactType)) return;

        event.setCanceled(true);
        sendPermissionDeniedMessage((EntityPlayerMP) event.getEntityPlayer(), event.getWorld(), event.getPos(), chunk);
    }

    /**
     * Drops positions in Spawn or Warzone claims from the explosion's block list, so only blocks
     * elsewhere are destroyed. For example, a blast covering a Spawn chunk and wilderness breaks
     * only the wilderness blocks. Entities are spared only in Spawn chunks, not in Warzone chunks.
     * Removing through the iterator avoids modifying the list while looping over it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onExplosion(ExplosionEvent.Detonate event)
    {
        World world = event.getWorld();
        List<BlockPos> affectedBlocks = event.getAffectedBlocks();
        Iterator<BlockPos> iterator = affectedBlocks.iterator();
        while (iterator.hasNext())
        {
            BlockPos pos = iterator.next();
            Chunk chunk = world.func_175726_f(pos);
            if (manager.isLandClaimed(chunk))
            {
                Faction faction = manager.getFactionByChunk(chunk);
                String factionName = faction.getName().toLowerCase();
                if (factionName.equals("warzone") || factionName.equals("spawn"))
                {
                    iterator.remove();
                }
            }
        }
        Iterator<Entity> entityIterator = event.getAffectedEntities().iterator();
        while (entityIterator.hasNext())
        {
            Entity entity = entityIterator.next();
            Chunk chunk = world.func_175726_f(entity.func_180425_c());
            if (manager.isLandClaimed(chunk))
            {
                Faction faction = manager.getFactionByChunk(chunk);
                if (faction.getName().equalsIgnoreCase("spawn"))
                {
                    entityIterator.remove();
                }
            }
        }
    }

    /**
     * For player-on-player hits, a player hitting themself is always cancelled. Members of the
     * same faction can't hurt each other unless that faction's tk flag is set. For any attack, if
     * the victim or the attacker stands in a Spawn chunk and the victim is above y = 64, the
     * attack is cancelled. A victim at height 65 is protected, while one at 64 can still be hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityAttack(LivingAttackEvent event)
    {
        Entity victim = event.getEntity();
        Entity attacker = event.getSource().func_76346_g();

        if (attacker instanceof EntityPlayer && victim instanceof EntityPlayer)
        {
            EntityPlayer attackerPlayer = (EntityPlayer) attacker;
            EntityPlayer victimPlayer = (EntityPlayer) victim;

            Faction attackerFaction = manager.getFactionByPlayer(attackerPlayer.func_110124_au());
            Faction victimFaction = manager.getFactionByPlayer(victimPlayer.func_110124_au());

            if (victim.func_110124_au().equals(attacker.func_110124_au()))
            {
                event.setCanceled(true);
                return;
            }
            if (attackerFaction != null && victimFaction != null && attackerFaction.equals(victimFaction) && !attackerFaction.tk)
            {
                event.setCanceled(true);
                attackerPlayer.func_145747_a(new TextComponentString("§cYou can't attack your teammate!"));
                return;
            }
        }
        World world = victim.func_130014_f_();
        Chunk victimChunk = world.func_175726_f(victim.func_180425_c());
        boolean victimInSpawn = isInSpawn(victimChunk);
        boolean attackerInSpawn = false;

        // When the damage source gives no entity, only the victim's chunk decides spawn
        // protection.
        if (attacker != null)
        {
            // The attacker's chunk is looked up in the victim's world.
            Chunk attackerChunk = world.func_175726_f(attacker.func_180425_c());
            attackerInSpawn = isInSpawn(attackerChunk);
        }
        // Spawn protection only applies above y = 64
        if (victimInSpawn || attackerInSpawn)
        {
            if (victim.func_180425_c().func_177956_o() > 64)
            {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Applies the same faction and spawn rules at the hurt stage, but without the self-hit check
     * or the teammate chat message.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityDamage(LivingHurtEvent event) {
        Entity victim = event.getEntity();
        Entity attacker = event.getSource().func_76346_g();

        if (attacker instanceof EntityPlayer && victim instanceof EntityPlayer)
        {
            EntityPlayer attackerPlayer = (EntityPlayer) attacker;
            EntityPlayer victimPlayer = (EntityPlayer) victim;

            Faction attackerFaction = manager.getFactionByPlayer(attackerPlayer.func_110124_au());
            Faction victimFaction = manager.getFactionByPlayer(victimPlayer.func_110124_au());

            if (attackerFaction != null && victimFaction != null && attackerFaction.equals(victimFaction) && !attackerFaction.tk)
            {
                event.setCanceled(true);
                return;
            }
        }
        World world = victim.func_130014_f_();
        Chunk victimChunk = world.func_175726_f(victim.func_180425_c());
        boolean victimInSpawn = isInSpawn(victimChunk);
        boolean attackerInSpawn = false;

        if (attacker != null)
        {
            Chunk attackerChunk = world.func_175726_f(attacker.func_180425_c());
            attackerInSpawn = isInSpawn(attackerChunk);
        }
        if (victimInSpawn || attackerInSpawn)
        {
            if (victim.func_180425_c().func_177956_o() > 64)
            {
                event.setCanceled(true);
            }
        }
    }

    /**
     * True only for a claimed chunk whose owner's name equals spawn ignoring case; unclaimed
     * chunks give false.
     */
    private boolean isInSpawn(Chunk chunk)
    {
        if (manager.isLandClaimed(chunk))
        {
            Faction faction = manager.getFactionByChunk(chunk);
            return faction.getName().equalsIgnoreCase("spawn");
        }
        return false;
    }

    /**
     * Cancels knockback for any living entity standing in a Spawn chunk, at any height, unlike the
     * y > 64 rule for damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onKnockback(LivingKnockBackEvent event)
    {
        Entity entity = event.getEntity();
        World world = entity.func_130014_f_();
        Chunk chunk = world.func_175726_f(entity.func_180425_c());

        if (manager.isLandClaimed(chunk))
        {
            Faction faction = manager.getFactionByChunk(chunk);
            if (faction.getName().equalsIgnoreCase("spawn"))
            {
                event.setCanceled(true);
            }
        }
    }


    /**
     * Guards only the entity types in isProtectedEntity inside claimed chunks. A player with no
     * faction is always refused. Anyone else needs Permission.INTERACT in the faction that owns
     * the chunk, whether or not it is their own faction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event)
    {
        if (!isPlayerMP(event.getEntityPlayer())) return;

        Chunk chunk = event.getWorld().func_175726_f(event.getPos());

        if (!(manager.isLandClaimed(chunk))) return;

        Entity target = event.getTarget();
        if (!isProtectedEntity(target)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        Faction playerFaction = manager.getFactionByPlayer(player.func_110124_au());

        if (playerFaction == null)
        {
            event.setCanceled(true);
            sendPermissionDeniedMessage(player, event.getWorld(), event.getPos(), chunk);
            return;
        }

        Faction chunkOwner = manager.getFactionByChunk(chunk);

        if (!manager.hasPermissionInFaction(player.func_110124_au(), chunkOwner, Permission.INTERACT))
        {
            event.setCanceled(true);
            sendPermissionDeniedMessage(player, event.getWorld(), event.getPos(), chunk);
        }
    }

    /**
     * instanceof also matches subclasses, so every kind of animal and minecart counts.
     */
    private boolean isProtectedEntity(Entity entity)
    {
        return entity instanceof EntityItemFrame ||
                entity instanceof EntityArmorStand ||
                entity instanceof EntityPainting ||
                entity instanceof EntityMinecart ||
                entity instanceof EntityAnimal;
    }

    private boolean isPlayerMP(EntityPlayer player) { return player instanceof EntityPlayerMP; }

    /**
     * Sends nothing when the chunk has no owner. Otherwise the packet carries the block's registry
     * name, with ":" and the item damage appended when that damage isn't 0. A block whose damage
     * works out to 3 is sent as "name:3", while damage 0 sends the bare name. It also carries the
     * owning faction's name followed by " Own this".
     */
    private void sendPermissionDeniedMessage(EntityPlayerMP player, World world, BlockPos pos, Chunk chunk)
    {
        Faction chunkOwner = manager.getFactionByChunk(chunk);
        if (chunkOwner == null)
            return;
        IBlockState blockState = world.func_180495_p(pos);
        net.minecraft.block.Block block = blockState.func_177230_c();

        String blockName = block.getRegistryName().toString();
        ItemStack itemStack = new ItemStack(block, 1, block.func_180651_a(blockState));
        int itemDamage = itemStack.func_77960_j();
        if (itemDamage != 0)
            blockName += ":" + itemDamage;
        String factionName = manager.getFactionNameByUUID(chunkOwner.getFactionUUID());
        String message = factionName + " Own this";
        PacketPermsUpdate packet = new PacketPermsUpdate(blockName, message);
        NetworkHandler.INSTANCE.sendTo(packet, player);
    }

    /**
     * Checks the chunk at pos, not where the player stands. An unowned chunk always allows
     * building; an owned one needs Permission.BUILD in the owner faction.
     */
    private boolean canBuild(EntityPlayerMP player, BlockPos pos, World world)
    {
        Chunk chunk = world.func_175726_f(pos);
        Faction chunkOwner = manager.getFactionByChunk(chunk);

        if (chunkOwner == null) return true;
        return manager.hasPermissionInFaction(player.func_110124_au(), chunkOwner, Permission.BUILD);
    }

    /**
     * Returns false for non-server players and for unowned chunks, so a caller that reaches this
     * with such input refuses the action.
     */
    private boolean canInteractType(PlayerInteractEvent event, String type)
    {
        if (!(event.getEntity() instanceof EntityPlayerMP)) return false;
        EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
        Chunk chunk = event.getWorld().func_175726_f(event.getPos());
        Faction chunkOwner = manager.getFactionByChunk(chunk);

        if (chunkOwner == null) return false;
        return hasPermission(player, chunkOwner, type);
    }

    /**
     * Maps each category string to its Permission; an unknown string or a null faction is refused.
     */
    private boolean hasPermission(EntityPlayerMP player, Faction faction, String type)
    {
        if (faction == null) return false;

        switch (type) {
            case DOOR:
                return manager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.DOORS);
            case CONTAINER:
                return manager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.CONTAINERS);
            case INTERACT:
                return manager.hasPermissionInFaction(player.func_110124_au(), faction, Permission.INTERACT);
            default:
                return false;
        }
    }

    /**
     * The first matching rule wins, so order matters. Doors are checked before the namespace
     * rules, and the door and crate name checks for the first namespace come before that
     * namespace's catch-all INTERACT. For example, a name there containing "crate" gives
     * CONTAINER, and any other name there gives INTERACT. BlockCake is in both block lists but
     * returns CONTAINER, because isContainerBlock is tested first.
     */
    private String getInteractType(PlayerInteractEvent event)
    {
        BlockPos pos = event.getPos();
        World world = event.getWorld();
        IBlockState blockState = world.func_180495_p(pos);
        net.minecraft.block.Block block = blockState.func_177230_c();

        if (block instanceof net.minecraft.block.BlockDoor) return DOOR;
        if (block.getRegistryName().toString().startsWith("hbm:") && block.getRegistryName().toString().contains("door")) return DOOR;
        if (block.getRegistryName().toString().startsWith("hbm:") && block.getRegistryName().toString().contains("crate")) return CONTAINER;
        if (isContainerBlock(block)) return CONTAINER;
        if (isInteractiveBlock(block)) return INTERACT;
        if (block.getRegistryName().toString().startsWith("hbm:")) return INTERACT;
        if (block.getRegistryName().toString().startsWith("storagedrawers:")) return CONTAINER;
        if (block.getRegistryName().toString().equals("openwardrugz:drying_table")) return CONTAINER;
        if (block.getRegistryName().toString().startsWith("harvestcraft:")) return CONTAINER;
        return null;
    }

    /**
     * Blocks matched here require Permission.CONTAINERS, and subclasses of each listed type match
     * too.
     */
    private boolean isContainerBlock(net.minecraft.block.Block block)
    {
        return block instanceof net.minecraft.block.BlockChest ||
                block instanceof net.minecraft.block.BlockFurnace ||
                block instanceof net.minecraft.block.BlockDispenser ||
                block instanceof net.minecraft.block.BlockDropper ||
                block instanceof net.minecraft.block.BlockHopper ||
                block instanceof net.minecraft.block.BlockBrewingStand ||
                block instanceof net.minecraft.block.BlockEnderChest ||
                block instanceof net.minecraft.block.BlockShulkerBox ||
                block instanceof net.minecraft.block.BlockBeacon ||
                block instanceof net.minecraft.block.BlockJukebox ||
                block instanceof net.minecraft.block.BlockCake;
    }

    /**
     * Blocks matched here and not caught earlier require Permission.INTERACT.
     */
    private boolean isInteractiveBlock(net.minecraft.block.Block block)
    {
        return block instanceof net.minecraft.block.BlockButton ||
                block instanceof net.minecraft.block.BlockLever ||
                block instanceof net.minecraft.block.BlockPressurePlate ||
                block instanceof net.minecraft.block.BlockTrapDoor ||
                block instanceof net.minecraft.block.BlockFenceGate ||
                block instanceof net.minecraft.block.BlockCake ||
                block instanceof net.minecraft.block.BlockNote ||
                block instanceof net.minecraft.block.BlockRedstoneRepeater ||
                block instanceof net.minecraft.block.BlockRedstoneComparator ||
                block instanceof net.minecraft.block.BlockAnvil ||
                block instanceof net.minecraft.block.BlockEnchantmentTable ||
                block instanceof net.minecraft.block.BlockWorkbench ||
                block instanceof net.minecraft.block.BlockBed;
    }
}
