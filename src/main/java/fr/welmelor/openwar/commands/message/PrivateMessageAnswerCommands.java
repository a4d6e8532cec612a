/*
 * Replies to whoever the calling player last exchanged a private message with. The partner is
 * found through the shared name-to-name map that the /msg command fills. The partner's name is
 * resolved to an online player, and the whole argument list is joined into the message text. Both
 * map directions are then rewritten so either side can reply again, and each side receives its own
 * formatted copy.
 */
package fr.welmelor.openwar.commands.message;

import fr.welmelor.openwar.commands.OpenWarCommands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class PrivateMessageAnswerCommands extends OpenWarCommands {
   private static final String PREFIX = "§8» §dPM §8« ";

   public PrivateMessageAnswerCommands() {
      super("Reply to the last private message");
   }

   @Override
   public String getCommandName() {
      return "r";
   }

   @Override
   public String getCommandUsage() {
      return "r <message>";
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
      return new ArrayList<>();
   }

   @Override
   protected void executeCommand(MinecraftServer server, ICommandSender sender, String[] args) {
      // Non-player senders stop here with no reply, before the argument check runs.
      if (!(sender instanceof EntityPlayerMP)) {
         return;
      }

      if (args.length < 1) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "Usage: /r <message>"));
         return;
      }

      EntityPlayerMP senderPlayer = (EntityPlayerMP) sender;

      // Get the target player from last messaged
      String targetName = PrivateMessageCommands.lastMessaged.get(senderPlayer.func_70005_c_());
      // A null lookup means this player has no entry: either they never exchanged a message, or an
      // earlier reply found the partner offline and removed the entry.
      if (targetName == null) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "No one to reply to. Use /msg first."));
         return;
      }

      EntityPlayerMP targetPlayer = server.func_184103_al().func_152612_a(targetName);
      if (targetPlayer == null) {
         sender.func_145747_a(new TextComponentString(PREFIX + TextFormatting.RED + "Player " + targetName + " is no longer online."));
         // Dropping the stale entry makes the next /r report that there is no one to reply to,
         // instead of repeating this offline message.
         PrivateMessageCommands.lastMessaged.remove(senderPlayer.func_70005_c_());
         return;
      }

      StringBuilder message = new StringBuilder();
      // Unlike /msg, every argument is message text, joined with single spaces: args
      // {"see","you","soon"} give "see you soon".
      for (int i = 0; i < args.length; i++) {
         if (i > 0) {
            message.append(" ");
         }
         message.append(args[i]);
      }

      String messageText = message.toString();

      // Update last messaged
      PrivateMessageCommands.lastMessaged.put(senderPlayer.func_70005_c_(), targetPlayer.func_70005_c_());
      PrivateMessageCommands.lastMessaged.put(targetPlayer.func_70005_c_(), senderPlayer.func_70005_c_());

      // Format and send messages
      senderPlayer.func_145747_a(new TextComponentString(
         TextFormatting.GRAY + "[" + TextFormatting.GOLD + "Me" + TextFormatting.GRAY + " -> " +
         TextFormatting.GOLD + targetPlayer.func_70005_c_() + TextFormatting.GRAY + "] " +
         TextFormatting.WHITE + messageText
      ));

      targetPlayer.func_145747_a(new TextComponentString(
         TextFormatting.GRAY + "[" + TextFormatting.GOLD + senderPlayer.func_70005_c_() + TextFormatting.GRAY + " -> " +
         TextFormatting.GOLD + "Me" + TextFormatting.GRAY + "] " +
         TextFormatting.WHITE + messageText
      ));
   }
}
