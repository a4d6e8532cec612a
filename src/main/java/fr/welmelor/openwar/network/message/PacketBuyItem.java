/*
 * Handles a shop transaction sent by a client, with one message type serving both buying and
 * selling. A negative quantity means selling that many items. On the server the handler queues
 * work on the player's world thread and looks up the item in the trading catalog through getPrice.
 * It checks level and money for a buy, or the held count for a sale, then moves money through the
 * economy manager, gives or removes items, plays a sound via PacketPlaySound and reports in chat.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.trader.items.TradingItems;
import fr.welmelor.openwar.utils.Tuple;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketBuyItem implements IMessage {
    private String item;
    private String category;
    /**
     * The sign selects the action: zero or more buys, and a negative value sells its absolute
     * value.
     */
    private int quantity;
    /**
     * Damage value the item must match. The three-argument constructor sets it to 0.
     */
    private int metadata;

    public PacketBuyItem() {}
    public PacketBuyItem(String item, String category, int quantity) {
        this(item, category, quantity, 0);
    }
    public PacketBuyItem(String item, String category, int quantity, int metadata) {
        this.item = item;
        this.category = category;
        this.quantity = quantity;
        this.metadata = metadata;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        item = ByteBufUtils.readUTF8String(buf);
        category = ByteBufUtils.readUTF8String(buf);
        quantity = buf.readInt();
        metadata = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, item);
        ByteBufUtils.writeUTF8String(buf, category);
        buf.writeInt(quantity);
        buf.writeInt(metadata);
    }

    public static class Handler implements IMessageHandler<PacketBuyItem, IMessage> {
        @Override
        public IMessage onMessage(PacketBuyItem message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            
            // Inventory and economy changes run queued on the world's thread, not the network
            // thread. The handler itself never sends a reply message.
            player.func_71121_q().func_152344_a(() -> {
                if (message.quantity < 0) {
                    handleSell(message, player);
                } else {
                    handleBuy(message, player);
                }
            });
            return null;
        }

        private IMessage handleBuy(PacketBuyItem message, EntityPlayerMP player) {
            // getPrice returns "price level". For example "50 3" parses to a price of 50 and a
            // required level of 3. A miss yields the literal "null", which falls through to the
            // not-found chat line.
            String info = message.getPrice(message.item, message.category, message.metadata);
            if (info != null && !info.equals("null")) {
                String[] split = info.split(" ");
                int price = Integer.parseInt(split[0]);
                int level = Integer.parseInt(split[1]);
                // A zero price ends the buy silently, with no chat message and no charge.
                if (price == 0) return null;
                if (OPMAIN.levelManager.getLevel(player.func_110124_au()) < level) return null;
                // The multiplication is done in long to catch products too large for an int. A
                // price of 1,000,000 times a quantity of 5,000 gives 5,000,000,000, which is above
                // Integer.MAX_VALUE, so the purchase is refused.
                long totalPrice = (long) price * message.quantity;
                if (totalPrice > Integer.MAX_VALUE) return null;
                price = (int) totalPrice;
                // The balance is only reduced after the level, overflow and funds checks all pass,
                // so a refused buy leaves it untouched.
                if (!(OPMAIN.economyManager.getMoneyFromUUID(player.func_110124_au().toString()) >= price)) return null;
                OPMAIN.economyManager.removeMoney(player.func_110124_au().toString(), price);
                Item itemObj = Item.func_111206_d(message.item);
                ItemStack itemStack = new ItemStack(itemObj, message.quantity, message.metadata);
                // If the inventory cannot take the stack, the block below spawns it as an item
                // entity. The entity appears half a block in on x and z and one block above the
                // player's position, and a chat warning follows.
                boolean added = player.func_191521_c(itemStack);
                
                // Pitch falls in [0.8, 1.2), because nextFloat in [0,1) minus 0.5, times 0.4,
                // spans [-0.2, 0.2).
                float pitch = 1.0f + (new Random().nextFloat() - 0.5f) * 0.4f;
                PacketPlaySound packet = new PacketPlaySound(
                    SoundEvents.field_189107_dL,
                    1.0f,
                    pitch
                );
                NetworkHandler.INSTANCE.sendTo(packet, player);
                
                if (!added) {
                    BlockPos pos = player.func_180425_c();
                    EntityItem entityItem = new EntityItem(player.field_70170_p, 
                        pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5, itemStack);
                    player.field_70170_p.func_72838_d(entityItem);
                    player.func_145747_a(new TextComponentString("§cItem dropped on ground §7(Inventory Full)!"));
                }
                
                return null;
            }
            player.func_145747_a(new TextComponentString("§8» §cItem not found in shop!"));
            return null;
        }

        private IMessage handleSell(PacketBuyItem message, EntityPlayerMP player) {
            int sellQuantity = Math.abs(message.quantity);
            // Math.abs(Integer.MIN_VALUE) is still negative, and this check stops that single
            // case. Every other negative quantity becomes its positive count.
            if (sellQuantity < 0) return null;
            String info = message.getPrice(message.item, message.category, message.metadata);
            
            if (info != null && !info.equals("null")) {
                String[] split = info.split(" ");
                // Selling reads only the price part of the string, so the level in the second part
                // is checked for buying only.
                int pricePerItem = Integer.parseInt(split[0]);
                
                if (pricePerItem == 0) return null;
                
                Item itemObj = Item.func_111206_d(message.item);
                if (itemObj == null) return null;
                
                // Matching stacks of the same item and damage value in the main inventory are
                // counted first, so nothing is removed unless the full amount is present.
                int itemCount = 0;
                for (ItemStack stack : player.field_71071_by.field_70462_a) {
                    if (!stack.func_190926_b() && stack.func_77973_b() == itemObj && stack.func_77960_j() == message.metadata) {
                        itemCount += stack.func_190916_E();
                    }
                }
                
                if (itemCount < sellQuantity) {
                    player.func_145747_a(new TextComponentString("§8» §cYou don't have enough items to sell!"));
                    return null;
                }
                
                int toRemove = sellQuantity;
                // Slots are emptied in index order until the sold amount is taken. Selling 70 with
                // stacks of 64 and 10 empties the first stack and leaves 4 in the second.
                for (int i = 0; i < player.field_71071_by.field_70462_a.size() && toRemove > 0; i++) {
                    ItemStack stack = player.field_71071_by.field_70462_a.get(i);
                    if (!stack.func_190926_b() && stack.func_77973_b() == itemObj && stack.func_77960_j() == message.metadata) {
                        int removeFromStack = Math.min(toRemove, stack.func_190916_E());
                        stack.func_190918_g(removeFromStack);
                        toRemove -= removeFromStack;
                        
                        if (stack.func_190926_b()) {
                            player.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
                        }
                    }
                }
                
                // The payout is computed in long. For example, 20 per item for 64 items pays 1280.
                long totalPriceLong = (long) pricePerItem * sellQuantity;
                if (totalPriceLong > Integer.MAX_VALUE || totalPriceLong < Integer.MIN_VALUE) return null;
                int totalPrice = (int) totalPriceLong;
                OPMAIN.economyManager.addMoney(player.func_110124_au().toString(), totalPrice);
                
                float pitch = 1.0f + (new Random().nextFloat() - 0.5f) * 0.4f;
                PacketPlaySound packet = new PacketPlaySound(
                    SoundEvents.field_187604_bf,
                    1.0f,
                    pitch
                );
                NetworkHandler.INSTANCE.sendTo(packet, player);
                
                // A one-item stack with the sold damage value is built only to get a display name
                // for the chat line.
                String itemName = new ItemStack(itemObj, 1, message.metadata).func_82833_r();
                player.func_145747_a(new TextComponentString("§8» §aSold §2" + sellQuantity + "x " + itemName + " §afor §2$" + totalPrice));
                
                return null;
            }
            player.func_145747_a(new TextComponentString("§8» §cItem not found in buyers list!"));
            return null;
        }
    }

    /**
     * Scans the category's tuples and returns the first match. An ItemStack entry must match both
     * registry name and damage value, while a String entry matches on the id alone, ignoring
     * metadata. The result is the second and third tuple elements joined by a space, or "null" for
     * an unknown category or when nothing matches.
     */
    private String getPrice(String itemId, String category, int metadata) {
        List<Tuple> items = TradingItems.getCategory(category);

        if (items != null) {
            for (Tuple tuple : items) {
                // On vérifie si le premier élément est un String ou un ItemStack
                Object firstElement = tuple.getFirst();
                if (firstElement instanceof ItemStack) {
                    ItemStack stack = (ItemStack) firstElement;
                    String stackItemId = stack.func_77973_b().getRegistryName().toString();
                    int stackMetadata = stack.func_77960_j();
                    if (itemId.equals(stackItemId) && metadata == stackMetadata) {
                        return "" + tuple.getSecond() + " " + tuple.getThird();
                    }
                } else if (firstElement instanceof String) {
                    if (itemId.equals((String) firstElement)) {
                        return "" + tuple.getSecond() + " " + tuple.getThird();
                    }
                }
            }
        }
        return "null";
    }
}
