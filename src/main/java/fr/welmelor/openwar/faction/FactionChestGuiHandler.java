/*
 * Opens the faction chest GUI on both sides. On the server it finds the player's faction and
 * fetches that faction's chest handler from a static map keyed by faction UUID, so every member
 * shares one inventory. It then wraps the handler in a container that will sync to the player. On
 * the client it builds an empty handler that packets fill in. removeChestHandler and saveAllChests
 * write handlers back to faction data.
 */
package fr.welmelor.openwar.faction;

import fr.welmelor.openwar.manager.FactionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

public class FactionChestGuiHandler implements IGuiHandler {

    public static final int FACTION_CHEST_GUI_ID = 1;
    private final FactionManager factionManager;
    /**
     * Static, so all handler instances share one chest per faction.
     */
    private static final Map<UUID, FactionChestHandler> chestHandlers = new HashMap<>();

    public FactionChestGuiHandler(FactionManager factionManager) {
        this.factionManager = factionManager;
    }

    public static FactionChestHandler getOrCreateChestHandler(UUID factionUUID, FactionManager factionManager) {
        // Creates a handler only on first request; its constructor loads the stored chest
        // contents.
        return chestHandlers.computeIfAbsent(factionUUID, uuid -> new FactionChestHandler(uuid, factionManager));
    }

    public static void removeChestHandler(UUID factionUUID) {
        // Saves before dropping the handler so its contents persist.
        FactionChestHandler handler = chestHandlers.remove(factionUUID);
        if (handler != null) {
            handler.saveToNBT();
        }
    }

    public static void saveAllChests() {
        for (FactionChestHandler handler : chestHandlers.values()) {
            handler.saveToNBT();
        }
    }

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        if (ID == FACTION_CHEST_GUI_ID) {
            // A player with no faction gets null, so no container is made.
            Faction faction = factionManager.getFactionByPlayer(player.func_110124_au());
            if (faction != null) {
                FactionChestHandler chestHandler = getOrCreateChestHandler(faction.getFactionUUID(), factionManager);
                FactionChestContainer container = new FactionChestContainer(player.field_71071_by, chestHandler);

                if (player instanceof EntityPlayerMP) {
                    // Only queues the player; the full chest sync happens on the container's next
                    // update.
                    container.addViewer((EntityPlayerMP) player, faction.getChestLevel());
                }

                return container;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        if (ID == FACTION_CHEST_GUI_ID) {
            // Starts empty at level 1; contents and level arrive by packet.
            FactionChestHandler clientHandler = new FactionChestHandler(); // Constructeur côté client
            return new FactionChestGui(player.field_71071_by, clientHandler);
        }
        return null;
    }


}
