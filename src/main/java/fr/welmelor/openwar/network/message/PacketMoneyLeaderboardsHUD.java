/*
 * Carries a money leaderboard to the client as a list of MoneyLeaderboardsHUD.LeaderboardEntry
 * values. The map constructor turns UUID-string keys into entries with generated names. The wire
 * format is a count, followed by name, UUID string and int money for each entry. The handler
 * requests faction data, overrides a zero GUI scale, and hands the list plus the original scale to
 * the HUD singleton.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.hud.MoneyLeaderboardsHUD;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketMoneyLeaderboardsHUD implements IMessage {

    private List<MoneyLeaderboardsHUD.LeaderboardEntry> leaderboards;

    public PacketMoneyLeaderboardsHUD() {
        this.leaderboards = new ArrayList<>();
    }

    /**
     * Keys that UUID.fromString rejects are skipped silently, so the list can be shorter than the
     * map. Example: key "123e4567-e89b-12d3-a456-426614174000" with 1520.75 becomes name
     * "Player-123e4567" with that UUID and money 1520, because intValue truncates toward zero. The
     * map's iteration order decides the list order.
     */
    public PacketMoneyLeaderboardsHUD(Map<String, Double> moneyMap) {
        this.leaderboards = new ArrayList<>();

        moneyMap.forEach((uuidString, money) -> {
            try {
                UUID uuid = UUID.fromString(uuidString);
                String placeholderName = "Player-" + uuidString.substring(0, 8);
                leaderboards.add(new MoneyLeaderboardsHUD.LeaderboardEntry(placeholderName, uuid, money.intValue()));
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.leaderboards = new ArrayList<>();

        // Each entry's bytes are read before its UUID is parsed, so an entry with a bad UUID is
        // dropped without misaligning the entries after it.
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            String username = ByteBufUtils.readUTF8String(buf);
            String uuidString = ByteBufUtils.readUTF8String(buf);
            int money = buf.readInt();

            try {
                UUID uuid = UUID.fromString(uuidString);
                leaderboards.add(new MoneyLeaderboardsHUD.LeaderboardEntry(username, uuid, money));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The count is written first so fromBytes knows how many name, UUID and money triples
        // follow.
        buf.writeInt(leaderboards.size());
        for (MoneyLeaderboardsHUD.LeaderboardEntry entry : leaderboards) {
            ByteBufUtils.writeUTF8String(buf, entry.username);
            ByteBufUtils.writeUTF8String(buf, entry.uuid.toString());
            buf.writeInt(entry.money);
        }
    }

    public static class Handler implements IMessageHandler<PacketMoneyLeaderboardsHUD, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketMoneyLeaderboardsHUD message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft mc = Minecraft.func_71410_x();

                ClientFactionDataCache.requestAllFactionsFromServer();

                int originalGuiScale;
                GameSettings settings = mc.field_71474_y;
                // Read before the override so the HUD gets 0, not 3, when the setting was zero.
                originalGuiScale = settings.field_74335_Z;
                // Auto GUI scale is replaced by a fixed scale; the original value goes to the HUD
                if (originalGuiScale == 0) {
                    settings.field_74335_Z = 3;
                    mc.func_71370_a(mc.field_71443_c, mc.field_71440_d);
                }

                MoneyLeaderboardsHUD.getInstance().showMoneyLeaderboards(message.leaderboards, originalGuiScale);
            });
            return null;
        }
    }
}
