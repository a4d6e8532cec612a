/*
 * Sends a private message from one player to another named online player. It records the pair in
 * lastMessaged, the static map that the reply command also reads and updates. Execution checks the
 * arguments, resolves the target by name, refuses self-messaging, joins the remaining arguments
 * into the text and shows each side a formatted copy. Tab completion offers online player names
 * for the first argument only.
 */
package fr.welmelor.openwar.commands.message;

import fr.welmelor.openwar.commands.OpenWarCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PrivateMessageCommands extends OpenWarCommands {
   private static final String PREFIX = "§8» §dPM §8« ";
   /**
    * Keyed by player name, with the name of that player's latest message partner as the value.
    * Each exchange overwrites both players' entries. Entries stay until the reply command drops
    * one whose partner has gone offline.
    */
   public static final Map<String, String> lastMessaged = new HashMap<>();

   public PrivateMessageCommands() {
      super("Send a private message to a player");
   }

   @Override
   public String getCommandName() {
      return "msg";
   }

   @Override
   public String getCommandUsage() {
      return "msg <player> <message>";
   }

   @Override
   public String getRequiredPermission() {
      return "";
   }

   @Override
   public boolean isPlayerOnly() {
      return true;
   }

   @Override
   protected List<String> getTabSuggestions(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
      List<String> suggestions = new ArrayList<>();
      // Only the first argument, the target, is completed. The match is a case-insensitive prefix
      // test that leaves out the sender's own name, so typing "al" offers "Alex" but never the
      // sender.
      if (args.length == 1) {
         String[] playerNames = server.func_71213_z();
         for (String name : playerNames) {
            if (!name.equals(sender.func_70005_c_()) &&
                name.toLowerCase().startsWith(args[0].toLowerCase())) {
               suggestions.add(name);
            }
         }
      }
      return suggestions;
   }

   @Override
   protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
      if (!(sender instanceof EntityPlayerMP)) {
         return;
      }

      // A target and at least one word are both required, so "/msg Bob" alone gets the usage line.
      if (args.length < 2) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "Usage: /msg <player> <message>"));
         return;
      }

      EntityPlayerMP senderPlayer = (EntityPlayerMP) sender;
      String targetName = args[0];
      EntityPlayerMP targetPlayer = server.func_184103_al().func_152612_a(targetName);

      if (targetPlayer == null) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "Player not found: " + targetName));
         return;
      }

      // The comparison uses the resolved player's name, so the self-check holds for whatever
      // spelling of args[0] the lookup accepted.
      if (targetPlayer.func_70005_c_().equals(senderPlayer.func_70005_c_())) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "You cannot message yourself."));
         return;
      }

      // Combine the message parts
      StringBuilder message = new StringBuilder();
      // Index 0 is the target, so joining starts at 1: args {"Bob","hi","there"} give "hi there".
      for (int i = 1; i < args.length; i++) {
         if (i > 1) {
            message.append(" ");
         }
         message.append(args[i]);
      }

      String messageText = message.toString();

      // Update last messaged
      lastMessaged.put(senderPlayer.func_70005_c_(), targetPlayer.func_70005_c_());
      lastMessaged.put(targetPlayer.func_70005_c_(), senderPlayer.func_70005_c_());

      // Format and send messages
      senderPlayer.func_145747_a(new TextComponentString(
         TextFormatting.GRAY + "[" + TextFormatting.GOLD + "Me" +
         TextFormatting.GRAY + " -> " +
         TextFormatting.GOLD + targetPlayer.func_70005_c_() +
         TextFormatting.GRAY + "] " +
         TextFormatting.WHITE + messageText
      ));

      targetPlayer.func_145747_a(new TextComponentString(
         TextFormatting.GRAY + "[" + TextFormatting.GOLD + senderPlayer.func_70005_c_() +
         TextFormatting.GRAY + " -> " +
         TextFormatting.GOLD + "Me" +
         TextFormatting.GRAY + "] " +
         TextFormatting.WHITE + messageText
      ));
   }
}
