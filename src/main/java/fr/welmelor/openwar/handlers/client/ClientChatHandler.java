/*
 * Rewrites incoming chat whose text contains a "[RANK:name]" tag. Only the first tag is replaced,
 * by RANK_MARKER, then the string RankManager returns for that name, then a non-breaking space.
 */
package fr.welmelor.openwar.handlers.client;

import fr.welmelor.openwar.manager.RankManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "openwar", value = Side.CLIENT)
public class ClientChatHandler {

    /**
     * Group 1 takes everything up to the first closing bracket; for example "[RANK:Admin] Bob"
     * gives "Admin".
     */
    private static final Pattern RANK_PATTERN = Pattern.compile("\\[RANK:([^\\]]+)\\]");

    // Marqueur spécial pour identifier les grades
    public static final String RANK_MARKER = "\u00a7\u00a0";

    @SubscribeEvent
    public static void onChatReceived(ClientChatReceivedEvent event) {
        String messageText = event.getMessage().func_150254_d();

        Matcher matcher = RANK_PATTERN.matcher(messageText);
        if (matcher.find()) {
            String rankName = matcher.group(1);
            String invisibleRank = RankManager.getInvisibleCharByRank(rankName);

            // Construction avec marqueur spécial
            String newMessage = matcher.replaceFirst(RANK_MARKER + invisibleRank + "\u00a0");

            // The new component is built from the text string alone, so hover or click data on the
            // original components is not carried over.
            event.setMessage(new TextComponentString(newMessage));
        }
    }
}
