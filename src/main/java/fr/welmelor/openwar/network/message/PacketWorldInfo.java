/*
 * Carries a map of per-world cooldown longs, a map of per-world hasLastPositions booleans and a
 * level int, and on receipt opens WorldHUD with GUIThemes.ORIGINAL_DARK and all three. The wire
 * layout is: the cooldown count, the level, that many name and long pairs, then the flag count and
 * that many name and boolean pairs.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.WorldHUD;
import fr.welmelor.openwar.hud.themes.GUIThemes;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketWorldInfo implements IMessage {
    
    private Map<String, Long> worldCooldowns;
    private Map<String, Boolean> hasLastPositions;
    private int level;
    
    public PacketWorldInfo() {
        this.worldCooldowns = new HashMap<>();
        this.hasLastPositions = new HashMap<>();
    }
    
    public PacketWorldInfo(Map<String, Long> worldCooldowns, Map<String, Boolean> hasLastPositions, int level) {
        // Null maps are swapped for empty ones, so toBytes can always call size and entrySet; an
        // empty map goes out as a zero count.
        this.worldCooldowns = worldCooldowns != null ? worldCooldowns : new HashMap<>();
        this.hasLastPositions = hasLastPositions != null ? hasLastPositions : new HashMap<>();
        this.level = level;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        int cooldownSize = buf.readInt();
        // The level sits between the cooldown count and the cooldown entries, so it must be read
        // second; for example, one cooldown "a" of 500 and no flags writes int 1, the level int,
        // string "a", long 500, then int 0.
        this.level = buf.readInt();
        
        this.worldCooldowns = new HashMap<>();
        for (int i = 0; i < cooldownSize; i++) {
            String world = ByteBufUtils.readUTF8String(buf);
            long cooldown = buf.readLong();
            // A repeated world name in the stream would keep only its last value, since put
            // replaces the earlier one.
            this.worldCooldowns.put(world, cooldown);
        }
        
        int lastPosSize = buf.readInt();
        this.hasLastPositions = new HashMap<>();
        for (int i = 0; i < lastPosSize; i++) {
            String world = ByteBufUtils.readUTF8String(buf);
            boolean hasPos = buf.readBoolean();
            this.hasLastPositions.put(world, hasPos);
        }
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.worldCooldowns.size());
        buf.writeInt(this.level);
        
        for (Map.Entry<String, Long> entry : this.worldCooldowns.entrySet()) {
            ByteBufUtils.writeUTF8String(buf, entry.getKey());
            // Map values must be non-null, because writeLong and writeBoolean take primitives and
            // unbox the boxed values.
            buf.writeLong(entry.getValue());
        }
        
        buf.writeInt(this.hasLastPositions.size());
        for (Map.Entry<String, Boolean> entry : this.hasLastPositions.entrySet()) {
            ByteBufUtils.writeUTF8String(buf, entry.getKey());
            buf.writeBoolean(entry.getValue());
        }
    }
    
    public Map<String, Long> getWorldCooldowns() {
        return worldCooldowns;
    }
    
    public Map<String, Boolean> getHasLastPositions() {
        return hasLastPositions;
    }
    
    public int getLevel() {
        return level;
    }
    
    public static class Handler implements IMessageHandler<PacketWorldInfo, IMessage> {
        @Override
        public IMessage onMessage(PacketWorldInfo message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                WorldHUD.openGUI(GUIThemes.ORIGINAL_DARK, message.getWorldCooldowns(), message.getHasLastPositions(), message.getLevel());
            });
            return null;
        }
    }
}
