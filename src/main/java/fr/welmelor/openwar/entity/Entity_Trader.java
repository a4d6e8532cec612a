/*
 * Defines a stationary, effectively unkillable trader NPC whose skin, display name and trader type
 * live in three synced data entries. These entries are set up at construction, changed through the
 * setters, and saved to and restored from an NBT compound by the two tag methods. When a player
 * interacts on the server side, it sends that player a trader-open packet built from the type id,
 * the player's level and money, and sometimes a quest HUD refresh.
 */
package fr.welmelor.openwar.entity;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.handlers.server.QuestsHandler;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketMiniHUD;
import fr.welmelor.openwar.network.message.PacketOpenTrader;
import fr.welmelor.openwar.trader.gui.TraderGUI;
import fr.welmelor.openwar.utils.PlayerUtils;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class Entity_Trader extends EntityCreature {

    /**
     * Three synced entries registered on this class: two strings (skin, name) and one integer
     * (type id).
     */
    private static final DataParameter<String> SKIN_TEXTURE =
            EntityDataManager.func_187226_a(Entity_Trader.class, DataSerializers.field_187194_d);
    private static final DataParameter<String> TRADER_NAME =
            EntityDataManager.func_187226_a(Entity_Trader.class, DataSerializers.field_187194_d);
    private static final DataParameter<Integer> TRADER_TYPE =
            EntityDataManager.func_187226_a(Entity_Trader.class, DataSerializers.field_187192_b);

    public Entity_Trader(World worldIn) {
        super(worldIn);
        // Fixes the hitbox at 0.6 wide by 1.8 tall.
        this.func_70105_a(0.6F, 1.8F);
    }

    /**
     * Registers the defaults before any setter or NBT read touches them: an empty skin, "Trader"
     * as the name, and type 0.
     */
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(SKIN_TEXTURE, "");
        this.field_70180_af.func_187214_a(TRADER_NAME, "Trader");
        this.field_70180_af.func_187214_a(TRADER_TYPE, Integer.valueOf(0));
    }

    /**
     * Empties both task lists and adds nothing, so the trader runs no AI.
     */
    protected void func_184651_r() {
        this.field_70714_bg.field_75782_a.clear();
        this.field_70715_bh.field_75782_a.clear();
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
    }

    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Only the server acts, and only for a server player; the method still returns true on
        // every side and for every player.
        if (!this.field_70170_p.field_72995_K && player instanceof EntityPlayerMP) {
            EntityPlayerMP playerMP = (EntityPlayerMP) player;
            
            // Get player level and money
            int playerLevel = OPMAIN.levelManager.getLevel(playerMP.func_110124_au());
            int money = OPMAIN.economyManager.getMoneyFromPlayerName(player.func_70005_c_());

            // The packet carries the raw type id, not the resolved enum, so an out-of-range id
            // reaches the client unchanged.
            PacketOpenTrader packet = new PacketOpenTrader(this.getTraderTypeId(), playerLevel, money);
            NetworkHandler.INSTANCE.sendTo(packet, playerMP);
            
            // Send updated quests to HUD
            if(OPMAIN.otherManager.getPlayer(playerMP.func_110124_au()).getQuests()==0) {
                NetworkHandler.INSTANCE.sendTo(
                    new PacketMiniHUD(QuestsHandler.updateQuests(playerMP), PlayerUtils.isFrench(playerMP)),
                    playerMP
                );
            }
        }

        return true;
    }

    /**
     * Each tick, after the parent update, clears three motion values and copies the previous-tick
     * rotation back, which holds the trader in place and keeps its facing. It also re-asserts the
     * visible name flag.
     */
    public void func_70071_h_() {
        super.func_70071_h_();
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;
        this.field_70177_z = this.field_70126_B;
        this.field_70125_A = this.field_70127_C;
        this.func_174805_g(true);
    }

    public boolean func_70104_M() {
        return false;
    }

    public void setSkinTexture(String texture) {
        this.field_70180_af.func_187227_b(SKIN_TEXTURE, texture);
    }

    public String getSkinTexture() {
        return this.field_70180_af.func_187225_a(SKIN_TEXTURE);
    }

    public void setTraderName(String name) {
        // Turns "&" codes into "§" and underscores into spaces, so "&aArms_Dealer" becomes "§aArms
        // Dealer"; running it again on that result changes nothing.
        String formattedName = name.replace("&", "§").replace("_", " ");

        ITextComponent component = new TextComponentString(formattedName);

        this.field_70180_af.func_187227_b(TRADER_NAME, formattedName);

        this.func_96094_a(component.func_150254_d());
        this.func_174805_g(true);
    }

    public String getTraderName() {
        return this.field_70180_af.func_187225_a(TRADER_NAME);
    }

    public void setTraderType(TraderGUI.TraderType type) {
        this.field_70180_af.func_187227_b(TRADER_TYPE, Integer.valueOf(type.ordinal()));
    }

    public void setTraderTypeId(int typeId) {
        this.field_70180_af.func_187227_b(TRADER_TYPE, Integer.valueOf(typeId));
    }

    public int getTraderTypeId() {
        return this.field_70180_af.func_187225_a(TRADER_TYPE).intValue();
    }

    /**
     * Any id outside the enum range, such as -1 or values().length, falls back to ARMORS.
     */
    public TraderGUI.TraderType getTraderType() {
        int typeId = getTraderTypeId();
        TraderGUI.TraderType[] types = TraderGUI.TraderType.values();
        if (typeId >= 0 && typeId < types.length) {
            return types[typeId];
        }
        return TraderGUI.TraderType.ARMORS;
    }

    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74778_a("SkinTexture", getSkinTexture());
        compound.func_74778_a("TraderName", getTraderName());
        compound.func_74768_a("TraderType", getTraderTypeId());
    }

    /**
     * Only keys that are present are applied, so a compound missing a key leaves that entry at its
     * default. The stored name is passed through setTraderName again, which also refreshes the
     * shown name.
     */
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("SkinTexture")) {
            setSkinTexture(compound.func_74779_i("SkinTexture"));
        }
        if (compound.func_74764_b("TraderName")) {
            setTraderName(compound.func_74779_i("TraderName"));
        }
        if (compound.func_74764_b("TraderType")) {
            setTraderTypeId(compound.func_74762_e("TraderType"));
        }
    }

    public boolean func_70692_ba() {
        return false;
    }

    public boolean func_70067_L() {
        return true;
    }

    /**
     * Client calls always report no damage. On the server, exactly one damage source removes the
     * trader; all other sources are ignored.
     */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_70170_p.field_72995_K) return false;
        if (source == DamageSource.field_76380_i) {
            this.func_70106_y();
            return true;
        }
        return false;
    }

    /**
     * The body is empty, so requested pushes along x, y and z never move the trader.
     */
    public void func_70024_g(double x, double y, double z) {
    }
}
