// Stand-in for Minecraft's BossInfoServer: a server boss bar and the players who see it.
package net.minecraft.world;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;

public class BossInfoServer extends BossInfo {
    private final Set<EntityPlayerMP> players = new LinkedHashSet<EntityPlayerMP>();

    public BossInfoServer(ITextComponent nameIn, Color colorIn, Overlay overlayIn) {
        super(UUID.randomUUID(), nameIn, colorIn, overlayIn);
    }

    /**
     * Only records the player; Minecraft also sends a boss bar packet.
     */
    public void func_186760_a(EntityPlayerMP player) {
        players.add(player);
    }

    public void func_186761_b(EntityPlayerMP player) {
        players.remove(player);
    }

    public Collection<EntityPlayerMP> func_186757_c() {
        return Collections.unmodifiableCollection(players);
    }
}
