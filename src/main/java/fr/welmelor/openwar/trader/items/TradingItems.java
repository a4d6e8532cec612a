/*
 * Builds eight fixed catalogues of entries when the class loads and hands them out by category
 * name. Each entry is a Tuple made from an item plus two integers. The item is a ready ItemStack
 * in BUYERS and a "namespace:path" string in every other list. Java runs the static block before
 * any of this class's static fields are read or its static methods run, so callers of getCategory
 * or of the fields always see the lists already filled. getCategory returns the field's own list
 * object, so the lists are state shared by every caller, and a change made through one reference
 * is seen through all the others.
 */
package fr.welmelor.openwar.trader.items;

import fr.welmelor.openwar.init.OpItems;
import fr.welmelor.openwar.utils.Tuple;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * Only static members are declared here, so every part of the program that reads these lists reads
 * the same eight objects.
 */
public class TradingItems
{
    /**
     * Holds weapon entries with a second integer between 1 and 20, followed by magazine and bullet
     * entries whose second integer is 0.
     */
    public static final List<Tuple> GUNS = new ArrayList<>();

    /**
     * Every entry here has 1 as its second integer; the first integer is the same within each run
     * of head, chest, leg and foot pieces.
     */
    public static final List<Tuple> ARMORS = new ArrayList<>();

    /**
     * The first integer of each entry grows roughly with the second integer, but the list is not
     * sorted on either of them.
     */
    public static final List<Tuple> VEHICLES = new ArrayList<>();

    /**
     * A short list in which the second integer ranges from 1 to 14.
     */
    public static final List<Tuple> EXPLOSIVES = new ArrayList<>();

    /**
     * Holds entries whose first integer lies between 30300 and 47800 and whose second integer lies
     * between 15 and 35.
     */
    public static final List<Tuple> PLANES = new ArrayList<>();

    /**
     * Every entry here has 1 as its second integer, so the lists differ only in the first integer.
     */
    public static final List<Tuple> AMMO = new ArrayList<>();

    /**
     * Mixes entries from several namespaces, so the prefix before the colon is the only thing that
     * tells their sources apart.
     */
    public static final List<Tuple> OTHERS = new ArrayList<>();

    /**
     * The only list built from ItemStack objects rather than from name strings; every entry in it
     * has 0 as its second integer.
     */
    public static final List<Tuple> BUYERS = new ArrayList<>();


    /**
     * Maps a name onto one of the eight lists by exact, case-sensitive match against the field
     * names. For example, "GUNS" gives the GUNS list but "guns" gives null. The list returned is
     * the live field, so adding to or removing from it changes what every later caller gets.
     */
    public static List<Tuple> getCategory(String category)
    {
        // A switch on a String calls hashCode on its argument, so a null category throws
        // NullPointerException instead of reaching the default branch.
        switch(category)
        {
            case "BUYERS":
                return BUYERS;
            case "AMMO":
                return AMMO;
            case "ARMORS":
                return ARMORS;
            case "VEHICLES":
                return VEHICLES;
            case "PLANES":
                return PLANES;
            case "OTHERS":
                return OTHERS;
            case "EXPLOSIVES":
                return EXPLOSIVES;
            case "GUNS":
                return GUNS;
            // Any name outside the eight keys gives null, not an empty list, so callers must test
            // the result before they iterate it.
            default:
                return null;
        }

    }

    /**
     * The list fields are declared above this block and so already hold empty ArrayLists when it
     * runs. Entries are appended in source order, and ArrayList keeps that order, so the order
     * below is the order in which any iteration sees them.
     */
    static
    {
        // The single-argument ItemStack constructor makes a stack of count 1 with metadata 0, so
        // this entry and the others like it stand for one item of the default variant.
        BUYERS.add(new Tuple(new ItemStack(Blocks.field_150347_e), 1, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151044_h), 5, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151042_j), 35, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151137_ax), 1, 0));
        // The three-argument constructor sets count 1 and metadata 4. Only that metadata variant
        // of the item is matched by this entry, not the variant with metadata 0.
        BUYERS.add(new Tuple(new ItemStack(Items.field_151100_aR,1,4), 5, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151043_k), 90, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151045_i), 234, 0));     //diamond
        BUYERS.add(new Tuple(new ItemStack(Items.field_151166_bC), 342, 0));    //emerald
        BUYERS.add(new Tuple(new ItemStack(Items.field_151120_aE), 7, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151172_bF), 3, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151174_bG), 3, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_185164_cV), 3, 0));

        // A Block may also be passed to ItemStack, so blocks and items can sit side by side in the
        // same list.
        BUYERS.add(new Tuple(new ItemStack(Blocks.field_150423_aK), 5, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151127_ba), 1, 0));
        // The same item appears twice with metadata 0 and 1, and each variant carries its own
        // first integer, 40 and 45.
        BUYERS.add(new Tuple(new ItemStack(Items.field_179566_aV,1,0), 40, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_179566_aV,1,1), 45, 0));


        // This entry and the next three share one item with metadata 0 to 3. Their first integers
        // are 20, 20, 400 and 80, so each variant must be looked up by both item and metadata to
        // get the right number.
        BUYERS.add(new Tuple(new ItemStack(Items.field_151115_aP,1,0), 20, 0));

        BUYERS.add(new Tuple(new ItemStack(Items.field_151115_aP,1,1), 20, 0));

        BUYERS.add(new Tuple(new ItemStack(Items.field_151115_aP,1,2), 400, 0));

        BUYERS.add(new Tuple(new ItemStack(Items.field_151115_aP,1,3), 80, 0));


        // From here to the end of this run, every entry uses the default count and metadata; the
        // first integers go from 10 to 50.
        BUYERS.add(new Tuple(new ItemStack(Items.field_151157_am), 50, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151147_al), 25, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151025_P), 10, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151083_be), 50, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151082_bd), 25, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151076_bf), 10, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_151077_bg), 35, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_179561_bm), 10, 0));
        BUYERS.add(new Tuple(new ItemStack(Items.field_179557_bn), 45, 0));

        // These stacks read OpItems fields at the moment this class initialises. Those fields must
        // already hold their items by then, or the stacks are built from whatever the fields
        // contain at that moment.
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_ADMIN), 5000, 0));
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_MAJOR), 1000, 0));
        // With 10000, this entry has the largest first integer in BUYERS; the other dogtag entries
        // use 5000 or 1000.
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_RANDOM), 10000, 0));
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_OFFICER), 1000, 0));
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_CORPORAL), 1000, 0));
        BUYERS.add(new Tuple(new ItemStack(OpItems.DOGTAG_MEMBER), 1000, 0));


        //ARMORS !!!
        ARMORS.add(new Tuple("flansmod:44_AmericanM1HelmetMitchellCamo", 50, 1));
        // Together with the entry above, this begins the first armour run, in which every entry
        // has 50 as its first integer and 1 as its second.
        ARMORS.add(new Tuple("flansmod:44_AmericanM1HelmetNetting", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM1HelmetNoNetting", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanMPOfficerHelmet", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_BritishBrodieHelmet", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_FallschirmjagerCamoM38Stahlhelm", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanFeldgrauSideCap", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanM42FeldgrauStahlhelm", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanM42LeibermusterStahlhelm", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanM43FeldgrauHat", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanM43LeibermusterHat", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanOfficerHat", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanOfficerHatFeldgrau", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_WaffenM42CamoStahlhelm", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_WaffenM44CamoStahlhelm", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_JapaneseType3FieldCap", 50, 1));
        ARMORS.add(new Tuple("flansmod:44_SovietSummerObr43Helmet", 50, 1));

        // The second armour run starts here, with 80 as the first integer for each entry down to
        // the blank line.
        ARMORS.add(new Tuple("flansmod:44_AmericanGreatCoat", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM1941CombatFieldUniformChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM1943CombatFieldUniformChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM42AirborneChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanMPOfficerChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_British40PatternChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_FallschirmjagerCamoChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanM43GreatCoat", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanOfficerChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanPalmenmusterChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanPzGrenadierFeldgrauChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanPzGrenadierLeibermusterChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanSplittermusterCamoSmock", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanSumpftarnM43CamoSmock", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanSumpftarnM45Chest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_WaffenM42CamoChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_WaffenM44CamoChest", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_JapaneseType98ChestKhaki", 80, 1));
        ARMORS.add(new Tuple("flansmod:44_SovietSummerObr43Chest", 80, 1));


        // The third run uses 30 as its first integer, and the fourth run below uses 20, so the
        // first integer alone places an entry in its group.
        ARMORS.add(new Tuple("flansmod:44_AmericanM1941CombatFieldUniformPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM1943CombatFieldUniformPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_AmericanM42AirbornePants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_British40PatternPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanFeldgrauPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanOfficerPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanSumpftarnM45Pants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_WaffenM44CamoPants", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_JapaneseType98PantsKhaki", 30, 1));
        ARMORS.add(new Tuple("flansmod:44_SovietSummerObr43Pants", 30, 1));



        // The last armour run has six entries, each with 20 and 1.
        ARMORS.add(new Tuple("flansmod:44_AmericanBoots", 20, 1));
        ARMORS.add(new Tuple("flansmod:44_BritishBoots", 20, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanBoots", 20, 1));
        ARMORS.add(new Tuple("flansmod:44_GermanOfficerBoots", 20, 1));
        ARMORS.add(new Tuple("flansmod:44_JapaneseBoots", 20, 1));
        ARMORS.add(new Tuple("flansmod:44_SovietSummerObr43Boots", 20, 1));


        // GUNS !!!
        GUNS.add(new Tuple("mwc:stg44", 8500, 13));
        // From here the weapon entries are written as "prefix:name" strings; how a string becomes
        // an item is left to whatever reads the Tuple.
        GUNS.add(new Tuple("mwc:m1_garand", 4500, 5));
        GUNS.add(new Tuple("mwc:m1941_johnson_rifle", 7200, 7));
        GUNS.add(new Tuple("mwc:g43_gewehr", 4200, 5));
        GUNS.add(new Tuple("mwc:m1_carbine", 4000, 5));

        GUNS.add(new Tuple("mwc:m1873", 2300, 3));
        GUNS.add(new Tuple("mwc:mares_leg", 1700, 2));
        GUNS.add(new Tuple("mwc:springfield", 5200, 8));
        GUNS.add(new Tuple("mwc:krag_jorgensen", 4700, 7));
        GUNS.add(new Tuple("mwc:kar98k", 5000, 8));

        GUNS.add(new Tuple("mwc:mp40", 6400, 12));
        GUNS.add(new Tuple("mwc:m1928_thompson", 8900, 13));

        GUNS.add(new Tuple("mwc:m1897", 1900, 2));
        GUNS.add(new Tuple("mwc:browning_auto_5", 5400, 8));

        // This group carries the largest first integers among the weapons, 9800 to 12300. Its
        // second integers run from 12 to 20, so a higher first integer does not always mean a
        // higher second integer.
        GUNS.add(new Tuple("mwc:mg42", 12300, 20));
        GUNS.add(new Tuple("mwc:mg34", 11200, 18));
        GUNS.add(new Tuple("mwc:dp28", 9800, 15));
        GUNS.add(new Tuple("mwc:bren_mkii", 10400, 12));

        GUNS.add(new Tuple("mwc:m1941_johnson", 10200, 7));

        GUNS.add(new Tuple("mwc:m712", 2100, 2));
        // This entry and the next have the smallest second integer in the weapon part of GUNS,
        // which is 1.
        GUNS.add(new Tuple("mwc:m1911", 1900, 1));
        GUNS.add(new Tuple("mwc:browning_hi_power", 1500, 1));

        
        // These four use a different namespace prefix from the weapons above while staying in the
        // same list, so a list is not tied to one namespace.
        GUNS.add(new Tuple("flansmod:44_panzerschreck", 10400, 10));
        GUNS.add(new Tuple("flansmod:44_bazooka", 11500, 15));
        GUNS.add(new Tuple("flansmod:44_piat", 12300, 12));
        GUNS.add(new Tuple("flansmod:44_panzerfaust", 5600, 6));

        //magazines
        GUNS.add(new Tuple("mwc:m1928mag", 100, 0));
        // Magazine entries like this one carry 0 as their second integer, as do all the bullet
        // entries that follow.
        GUNS.add(new Tuple("mwc:mg42mag_2", 500, 0));
        GUNS.add(new Tuple("mwc:mac10mag", 140, 0));

        //bullets
        GUNS.add(new Tuple("mwc:bullet792x57", 3, 0));
        // Bullet entries use the smallest first integers in GUNS, 1 to 4; the magazines run from
        // 80 to 500.
        GUNS.add(new Tuple("mwc:bullet45acp", 2, 0));
        GUNS.add(new Tuple("mwc:bullet3006springfield", 3, 0));

        GUNS.add(new Tuple("mwc:m1carbinemag", 130, 0));
        GUNS.add(new Tuple("mwc:g43_gewehr_mag", 130, 0));
        GUNS.add(new Tuple("mwc:stg44mag_2", 240, 0));
        GUNS.add(new Tuple("mwc:mp40mag_2", 150, 0));

        GUNS.add(new Tuple("mwc:bullet4440", 2, 0));
        GUNS.add(new Tuple("mwc:bullet762x51", 4, 0));
        GUNS.add(new Tuple("mwc:bullet792x33kurz", 4, 0));

        GUNS.add(new Tuple("mwc:bullet9x19mm", 1, 0));
        // From here to the end of GUNS, magazines and bullets are interleaved rather than grouped,
        // so code must not infer the kind of an entry from its position.
        GUNS.add(new Tuple("mwc:dp28mag", 450, 0));
        GUNS.add(new Tuple("mwc:mg42mag_2", 500, 0));
        GUNS.add(new Tuple("mwc:hipowermag", 90, 0));
        GUNS.add(new Tuple("mwc:m45a1mag14", 110, 0));
        GUNS.add(new Tuple("mwc:m712mag_2", 80, 0));
        GUNS.add(new Tuple("mwc:johnsonmag", 200, 0));
        GUNS.add(new Tuple("mwc:brenmag", 350, 0));

        GUNS.add(new Tuple("mwc:bullet8x58", 1, 0));
        GUNS.add(new Tuple("mwc:bullet762x54", 4, 0));
        GUNS.add(new Tuple("mwc:m45a1mag_2", 80, 0));
        GUNS.add(new Tuple("mwc:bullet763x25", 3, 0));
        GUNS.add(new Tuple("mwc:m1911_44mag", 80, 0));
        GUNS.add(new Tuple("mwc:bullet44", 2, 0));
        // This last GUNS entry has 12 as its first integer and 0 as its second, matching the
        // pattern of the ammunition entries.
        GUNS.add(new Tuple("mwc:shotgun12gauge", 12, 0));



        // EXPLOSIVES entries all have nonzero second integers, from 1 to 14, unlike the ammunition
        // entries at the end of GUNS.
        EXPLOSIVES.add(new Tuple("flansmod:44_smine", 1200, 5));
        EXPLOSIVES.add(new Tuple("flansmod:44_mk2frag", 1400, 6));
        EXPLOSIVES.add(new Tuple("flansmod:44_stielhandgranateatbundle", 4700, 12));
        EXPLOSIVES.add(new Tuple("flansmod:44_stielhandgranate", 1400, 8));
        EXPLOSIVES.add(new Tuple("flansmod:44_landmine", 1000, 6));
        EXPLOSIVES.add(new Tuple("flansmod:44_dynamite", 11300, 14));
        EXPLOSIVES.add(new Tuple("flansmod:44_tripmine", 600, 4));
        // With 100 and 1, this has the smallest pair of integers in EXPLOSIVES.
        EXPLOSIVES.add(new Tuple("flansmod:44_dynamitedetonator", 100, 1));
        EXPLOSIVES.add(new Tuple("flansmod:44_satchelcharge", 5600, 12));

        //OTHERS
        OTHERS.add(new Tuple("flansmod:44_parachute", 300, 3));
        // OTHERS begins with three entries whose first integers are 300 to 500; their second
        // integers are 3, 1 and 1.
        OTHERS.add(new Tuple("flansmod:44_fuelcan", 500, 1));
        OTHERS.add(new Tuple("flansmod:44_repairtool", 400, 1));

        // Entries in the platform's own namespace sit in the same list as entries from other
        // namespaces; their first integers are small, 4 to 10.
        OTHERS.add(new Tuple("minecraft:quartz", 4, 2));
        OTHERS.add(new Tuple("minecraft:slime_ball", 8, 2));
        OTHERS.add(new Tuple("minecraft:clay_ball", 8, 4));

        // The seeds, crops and basic materials here all use 10 and 1, except string, which has 4
        // as its first integer.
        OTHERS.add(new Tuple("minecraft:beetroot_seeds", 10, 1));
        OTHERS.add(new Tuple("minecraft:wheat_seeds", 10, 1));
        OTHERS.add(new Tuple("minecraft:pumpkin_seeds", 10, 1));
        OTHERS.add(new Tuple("minecraft:melon_seeds", 10, 1));
        OTHERS.add(new Tuple("minecraft:potato", 10, 1));
        OTHERS.add(new Tuple("minecraft:carrot", 10, 1));

        OTHERS.add(new Tuple("minecraft:reeds", 10, 1));
        OTHERS.add(new Tuple("minecraft:string", 4, 1));
        OTHERS.add(new Tuple("minecraft:redstone_lamp", 10, 1));

        // The first integer of this run falls from 300 to 30 and the second from 26 to 5, in step
        // down the list. Both stay at 30 and 5 from the hazard entry onward.
        OTHERS.add(new Tuple("openwar:brick_compound",300, 26));
        OTHERS.add(new Tuple("openwar:ducrete_reinforced",240, 22));
        OTHERS.add(new Tuple("openwar:ducrete_brick",90, 19));
        OTHERS.add(new Tuple("openwar:ducrete_smooth",60, 16));
        OTHERS.add(new Tuple("openwar:ducrete",60, 16));
        OTHERS.add(new Tuple("openwar:brick_concrete",50, 12));
        OTHERS.add(new Tuple("openwar:concrete_pillar",40, 7));
        OTHERS.add(new Tuple("openwar:concrete_hazard",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_asbestos",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_asbestos_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_asbestos_stairs",30, 5));
        // Each colour comes as a triple of full block, slab and stairs, and all three carry the
        // same 30 and 5.
        OTHERS.add(new Tuple("openwar:concrete_black",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_black_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_black_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_red",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_red_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_red_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_blue",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_blue_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_blue_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_green",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_green_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_green_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_gray",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_gray_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_gray_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_white",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_white_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_white_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_brown",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_brown_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_brown_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_silver",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_silver_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_silver_stairs",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_smooth",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_smooth_slab",30, 5));
        OTHERS.add(new Tuple("openwar:concrete_smooth_stairs",30, 5));

        // Every entry from here to the end of OTHERS has exactly 200 and 2, so these parts differ
        // only by name.
        OTHERS.add(new Tuple("flansmod:44_armor_plate_sheet", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_aircraft_wing_section", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_car_wheel", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_car_chassis", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_crank_shaft", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_engine_piston", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_fuselage", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_glass_lens", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_glass_windshield", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_medium_tank_chassis", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_medium_powered_engine", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_low_powered_engine", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_light_tank_turret", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_high_powered_engine", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_light_tank_chassis", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_heavy_tank_turret", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_gun_shield", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_heavy_tank_chassis", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_spring", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_receiver", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_muzzle_brake", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_metal_rod", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_metal_tube", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_metal_propeller", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_medium_tank_turret", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_metal_turret", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_reinforced_plating", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_tank_wheel", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_vehicle_seat", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_track_link", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_trigger", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_tank_track", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_tank_barrel", 200, 2));
        OTHERS.add(new Tuple("flansmod:44_tank_gun_breach", 200, 2));


        //Ammo

        AMMO.add(new Tuple("flansmod:44_verylargeheshell", 3400, 1));
        // Within AMMO the second integer is always 1 and only the first varies. This entry and the
        // one above are among the highest, at 2900 and 3400.
        AMMO.add(new Tuple("flansmod:44_largeheshell", 2900, 1));

        AMMO.add(new Tuple("flansmod:44_mediumheshell", 2200, 1));
        AMMO.add(new Tuple("flansmod:44_mediumartilleryheshell", 2600, 1));

        AMMO.add(new Tuple("flansmod:44_smallheshell", 1700, 1));
        AMMO.add(new Tuple("flansmod:44_100apshell", 2500, 1));
        AMMO.add(new Tuple("flansmod:44_122apshell", 2700, 1));
        // The two entries that follow from here use 300, the same figure as this one, showing that
        // equal first integers can repeat across different names.
        AMMO.add(new Tuple("flansmod:44_20mmaircraftammo", 300, 1));

        AMMO.add(new Tuple("flansmod:44_20mmammo", 300, 1));
        // At 22000, this is the largest first integer in AMMO; the smallest is 60.
        AMMO.add(new Tuple("flansmod:44_250kg500lbbomb", 22000, 1));
        AMMO.add(new Tuple("flansmod:44_30calammo", 200, 1));
        AMMO.add(new Tuple("flansmod:44_37apshell", 400, 1));
        AMMO.add(new Tuple("flansmod:44_37mmaircraftammo", 350, 1));
        AMMO.add(new Tuple("flansmod:44_47apshell", 500, 1));
        AMMO.add(new Tuple("flansmod:44_50apshell", 600, 1));
        AMMO.add(new Tuple("flansmod:44_50calammo", 450, 1));

        AMMO.add(new Tuple("flansmod:44_57apshell", 650, 1));
        AMMO.add(new Tuple("flansmod:44_75apshell", 780, 1));
        AMMO.add(new Tuple("flansmod:44_75apshelllong", 900, 1));
        AMMO.add(new Tuple("flansmod:44_76apshell", 950, 1));
        AMMO.add(new Tuple("flansmod:44_76apshelllong", 1100, 1));
        AMMO.add(new Tuple("flansmod:44_85apshell", 1400, 1));
        AMMO.add(new Tuple("flansmod:44_88apshell", 1500, 1));
        AMMO.add(new Tuple("flansmod:44_88apshelllong", 1550, 1));
        AMMO.add(new Tuple("flansmod:44_90apshell", 1700, 1));

        // The comment on the right only labels this entry, and the numbers follow the same form as
        // the rest of the list.
        AMMO.add(new Tuple("flansmod:44_barammo", 220, 1)); //automatic Rifle
        AMMO.add(new Tuple("flansmod:44_bazookaammo", 1200, 1));
        AMMO.add(new Tuple("flansmod:44_berezinubmgammo", 300, 1));
        AMMO.add(new Tuple("flansmod:44_bofors40mmammo", 700, 1));
        AMMO.add(new Tuple("flansmod:44_brenammo", 200, 1));
        AMMO.add(new Tuple("flansmod:44_c96ammo", 80, 1));
        AMMO.add(new Tuple("flansmod:44_coltammo", 80, 1));
        AMMO.add(new Tuple("flansmod:44_dp28ammo", 300, 1));

        AMMO.add(new Tuple("flansmod:44_dt28ammo", 300, 1));
        AMMO.add(new Tuple("flansmod:44_fg42ammo", 250, 1));
        AMMO.add(new Tuple("flansmod:44_flak37ammo", 800, 1));
        AMMO.add(new Tuple("flansmod:44_g43ammo", 220, 1));
        AMMO.add(new Tuple("flansmod:44_greasegunammo", 120, 1));
        AMMO.add(new Tuple("flansmod:44_hemortarshell", 900, 1));
        AMMO.add(new Tuple("flansmod:44_kar98kammo", 150, 1));
        AMMO.add(new Tuple("flansmod:44_leeenfieldammo", 150, 1));

        // The pistol and carbine entries from here on mostly stay between 60 and 200.
        AMMO.add(new Tuple("flansmod:44_lugerammo", 60, 1));
        AMMO.add(new Tuple("flansmod:44_m1903springfieldammo", 150, 1));

        AMMO.add(new Tuple("flansmod:44_m1carbineammo", 120, 1));
        AMMO.add(new Tuple("flansmod:44_m1garandammo", 200, 1));

        AMMO.add(new Tuple("flansmod:44_mg131ammo", 400, 1));
        AMMO.add(new Tuple("flansmod:44_mg15ammo", 350, 1));

        AMMO.add(new Tuple("flansmod:44_mg17ammo", 350, 1));
        AMMO.add(new Tuple("flansmod:44_mg26tammo", 400, 1));
        AMMO.add(new Tuple("flansmod:44_mg34ammo", 400, 1));
        AMMO.add(new Tuple("flansmod:44_mg42ammo", 500, 1));
        AMMO.add(new Tuple("flansmod:44_model10trenchgunammo", 100, 1));
        AMMO.add(new Tuple("flansmod:44_modell1915ammo", 100, 1));
        AMMO.add(new Tuple("flansmod:44_morphine", 150, 1));

        AMMO.add(new Tuple("flansmod:44_mosinnagantammo", 160, 1));
        AMMO.add(new Tuple("flansmod:44_mp40ammo", 120, 1));

        AMMO.add(new Tuple("flansmod:44_panzerfaustammo", 900, 1));
        AMMO.add(new Tuple("flansmod:44_panzerschreckammo", 1000, 1));
        AMMO.add(new Tuple("flansmod:44_piatammo", 800, 1));
        AMMO.add(new Tuple("flansmod:44_ppkammo", 90, 1));
        AMMO.add(new Tuple("flansmod:44_pps43ammo", 90, 1));
        AMMO.add(new Tuple("flansmod:44_ppsh41ammo", 100, 1));
        AMMO.add(new Tuple("flansmod:44_sksammo", 140, 1));
        AMMO.add(new Tuple("flansmod:44_stenammo", 90, 1));
        AMMO.add(new Tuple("flansmod:44_sterlingammo", 90, 1));
        AMMO.add(new Tuple("flansmod:44_stg44ammo", 220, 1));
        AMMO.add(new Tuple("flansmod:44_svt40ammo", 160, 1));
        AMMO.add(new Tuple("flansmod:44_thompsonm1a1ammo", 120, 1));
        // 5000 and the rocket entry's 15000 are far above their neighbours, so the list is not
        // ordered by value.
        AMMO.add(new Tuple("flansmod:44_torpedo", 5000, 1));
        AMMO.add(new Tuple("flansmod:44_tt33ammo", 70, 1));
        AMMO.add(new Tuple("flansmod:44_type100ammo", 120, 1));
        AMMO.add(new Tuple("flansmod:44_type14nambuammo", 70, 1));
        AMMO.add(new Tuple("flansmod:44_type2smgammo", 200, 1));
        AMMO.add(new Tuple("flansmod:44_type3899ammo", 150, 1));
        AMMO.add(new Tuple("flansmod:44_type92ammo", 80, 1));
        AMMO.add(new Tuple("flansmod:44_type98aaammo", 500, 1));
        AMMO.add(new Tuple("flansmod:44_type99ammo", 140, 1));
        // The second largest first integer in AMMO, after the bomb entry's 22000.
        AMMO.add(new Tuple("flansmod:44_unguidedrocket", 15000, 1));
        AMMO.add(new Tuple("flansmod:44_webleyammo", 90, 1));
        AMMO.add(new Tuple("flansmod:44_winchestermodel70ammo", 140, 1));



        ////// P L A N E S !!!

        PLANES.add(new Tuple("flansmod:44_a6m5zero", 38900, 22));
        // PLANES is written in name order, not in order of either integer; for example, this entry
        // has 47800 and 35, while the next has 41200 and 19.
        PLANES.add(new Tuple("flansmod:44_b17g", 47800, 35));
        PLANES.add(new Tuple("flansmod:44_bf109g10", 41200, 19));
        PLANES.add(new Tuple("flansmod:44_bf110g2", 43200, 32));
        PLANES.add(new Tuple("flansmod:44_bf110g4", 41000, 28));
        PLANES.add(new Tuple("flansmod:44_d3a", 34500, 26));
        PLANES.add(new Tuple("flansmod:44_ju87d3", 37200, 30));
        PLANES.add(new Tuple("flansmod:44_ju87g1", 35600, 23));
        PLANES.add(new Tuple("flansmod:44_p47d", 37000, 27));
        PLANES.add(new Tuple("flansmod:44_p51dmustang", 32300, 17));

        PLANES.add(new Tuple("flansmod:44_spitfire", 33900, 20));
        // The last PLANES entry has the smallest pair in the list, 30300 and 15.
        PLANES.add(new Tuple("flansmod:44_yak9", 30300, 15));

        ///// V E H I C U L E S !!!

        VEHICLES.add(new Tuple("flansmod:44_50caltripod", 1200, 3));
        // VEHICLES starts at 1200 to 2600 with 3 as the second integer, the lowest in the list.
        VEHICLES.add(new Tuple("flansmod:44_mg34tripod", 1300, 3));
        VEHICLES.add(new Tuple("flansmod:44_type92tripod", 1300, 3));
        VEHICLES.add(new Tuple("flansmod:44_kurogane", 2600, 3));


        VEHICLES.add(new Tuple("flansmod:44_willys30cal", 1400, 4));
        VEHICLES.add(new Tuple("flansmod:44_kubelwagenmg34", 1600, 4));


        VEHICLES.add(new Tuple("flansmod:44_willys50cal", 2100, 5));
        VEHICLES.add(new Tuple("flansmod:44_kubelwagenmg42", 2000, 5));

        VEHICLES.add(new Tuple("flansmod:44_gmctruck", 3800, 6));
        VEHICLES.add(new Tuple("flansmod:44_studebakerus6", 3200, 6));

        VEHICLES.add(new Tuple("flansmod:44_opelblitz", 3200, 6));
        VEHICLES.add(new Tuple("flansmod:44_m3halftrack", 3200, 6));

        VEHICLES.add(new Tuple("flansmod:44_chiha", 6000, 7));
        VEHICLES.add(new Tuple("flansmod:44_higginslcvp", 6200, 7));

        VEHICLES.add(new Tuple("flansmod:44_hago", 5800, 7));
        VEHICLES.add(new Tuple("flansmod:44_t3476mod1940", 7000, 8));

        VEHICLES.add(new Tuple("flansmod:44_type98aa", 7300, 8));
        VEHICLES.add(new Tuple("flansmod:44_chihe", 7000, 8));

        VEHICLES.add(new Tuple("flansmod:44_panzer38t", 8000, 8));
        VEHICLES.add(new Tuple("flansmod:44_chihakai", 8000, 9));

        VEHICLES.add(new Tuple("flansmod:44_m20armoredcar", 8000, 9));
        VEHICLES.add(new Tuple("flansmod:44_sdkfz1401", 8000, 9));

        // The second integer stays at 9 here, but the first drops to 3000 between neighbours at
        // 8000, so the first integer cannot be derived from the second.
        VEHICLES.add(new Tuple("flansmod:44_t20", 3000, 9));
        VEHICLES.add(new Tuple("flansmod:44_type1honi1", 8000, 9));
        VEHICLES.add(new Tuple("flansmod:44_panzer2c", 9000, 9));
        VEHICLES.add(new Tuple("flansmod:44_t70", 8500, 9));

        VEHICLES.add(new Tuple("flansmod:44_puma", 8500, 9));
        VEHICLES.add(new Tuple("flansmod:44_su76m", 9000, 10));

        VEHICLES.add(new Tuple("flansmod:44_zis3", 9000, 10));
        // The second integer here is 12, but the next entry has 10, so the list is not sorted by
        // the second integer either.
        VEHICLES.add(new Tuple("flansmod:44_igo", 9000, 12));
        VEHICLES.add(new Tuple("flansmod:44_qf2pdr", 9500, 10));

        VEHICLES.add(new Tuple("flansmod:44_m8a1gmc", 9000, 10));
        VEHICLES.add(new Tuple("flansmod:44_m38wolfhound", 9000, 10));
        VEHICLES.add(new Tuple("flansmod:44_bofors40mm", 9000, 10));

        VEHICLES.add(new Tuple("flansmod:44_zis2", 10000, 11));

        VEHICLES.add(new Tuple("flansmod:44_hoi", 10000, 11));
        VEHICLES.add(new Tuple("flansmod:44_m5a1stuart", 10000, 11));
        VEHICLES.add(new Tuple("flansmod:44_panzeriiim", 11000, 11));
        VEHICLES.add(new Tuple("flansmod:44_panzeriiif", 12000, 12));
        VEHICLES.add(new Tuple("flansmod:44_valentineii", 12000, 12));
        VEHICLES.add(new Tuple("flansmod:44_pak40", 11000, 12));

        VEHICLES.add(new Tuple("flansmod:44_m3lee", 13000, 13));
        VEHICLES.add(new Tuple("flansmod:44_m8hmcscott", 12000, 13));

        VEHICLES.add(new Tuple("flansmod:44_m24chaffee", 14000, 14));
        VEHICLES.add(new Tuple("flansmod:44_flak37", 14000, 14));

        VEHICLES.add(new Tuple("flansmod:44_wespe", 15000, 15));
        VEHICLES.add(new Tuple("flansmod:44_t3476", 18000, 15));
        VEHICLES.add(new Tuple("flansmod:44_marder2", 15000, 15));
        VEHICLES.add(new Tuple("flansmod:44_bishop", 14000, 16));
        VEHICLES.add(new Tuple("flansmod:44_stugiv", 17000, 16));

        VEHICLES.add(new Tuple("flansmod:44_cromwell", 15000, 15));
        VEHICLES.add(new Tuple("flansmod:44_type3honi3", 16000, 15));

        VEHICLES.add(new Tuple("flansmod:44_crusadermkiii", 16000, 16));
        VEHICLES.add(new Tuple("flansmod:44_m4sherman", 17500, 17));
        VEHICLES.add(new Tuple("flansmod:44_chinu", 15900, 17));
        VEHICLES.add(new Tuple("flansmod:44_chinu2", 16800, 17));

        VEHICLES.add(new Tuple("flansmod:44_m4a1shermandd", 18000, 17));
        VEHICLES.add(new Tuple("flansmod:44_chiri", 17000, 17));
        VEHICLES.add(new Tuple("flansmod:44_stug3g", 18000, 17));
        VEHICLES.add(new Tuple("flansmod:44_panzerivf1", 20000, 18));
        VEHICLES.add(new Tuple("flansmod:44_m4a3e2sherman", 20000, 18));

        VEHICLES.add(new Tuple("flansmod:44_firefly", 20000, 19));
        VEHICLES.add(new Tuple("flansmod:44_su85", 20000, 19));
        VEHICLES.add(new Tuple("flansmod:44_m10wolverine", 20000, 19));

        VEHICLES.add(new Tuple("flansmod:44_m18hellcat", 21000, 19));

        VEHICLES.add(new Tuple("flansmod:44_panzerivf2", 21000, 19));
        VEHICLES.add(new Tuple("flansmod:44_m4a3e8sherman", 21000, 19));

        VEHICLES.add(new Tuple("flansmod:44_panzerivh", 22000, 20));
        VEHICLES.add(new Tuple("flansmod:44_challenger", 22000, 20));

        VEHICLES.add(new Tuple("flansmod:44_m157mm", 22000, 20));
        // 45000 with a second integer of 21 sits between entries at 22000 and 23000, another sign
        // that the two integers vary independently.
        VEHICLES.add(new Tuple("flansmod:44_s100", 45000, 21));

        VEHICLES.add(new Tuple("flansmod:44_churchill3guncarrier", 23000, 21));
        VEHICLES.add(new Tuple("flansmod:44_type4horo", 24000, 22));
        VEHICLES.add(new Tuple("flansmod:44_churchill3", 24000, 22));

        VEHICLES.add(new Tuple("flansmod:44_m26", 26000, 24));
        VEHICLES.add(new Tuple("flansmod:44_flak88", 26000, 25));
        VEHICLES.add(new Tuple("flansmod:44_su100", 26000, 24));

        VEHICLES.add(new Tuple("flansmod:44_t26e1", 27000, 26));

        VEHICLES.add(new Tuple("flansmod:44_kv1e", 30000, 27));
        VEHICLES.add(new Tuple("flansmod:44_pantherg", 33000, 28));
        VEHICLES.add(new Tuple("flansmod:44_t34100", 29000, 28));
        // From here the first integers reach 34000 to 52000 and the second integers 29 to 32.
        VEHICLES.add(new Tuple("flansmod:44_panthercommand", 34000, 29));
        VEHICLES.add(new Tuple("flansmod:44_kv2", 38000, 30));
        VEHICLES.add(new Tuple("flansmod:44_tiger1h", 36000, 31));
        VEHICLES.add(new Tuple("flansmod:44_tigerp", 40000, 32));
        VEHICLES.add(new Tuple("flansmod:44_is2", 42000, 32));
        VEHICLES.add(new Tuple("flansmod:44_oi", 52000, 32));
        // This entry pairs 12000 with 34, far below its neighbours' first integers, so no rule in
        // this class ties the first integer to the second.
        VEHICLES.add(new Tuple("flansmod:44_m4shermant34calliope", 12000, 34));

        VEHICLES.add(new Tuple("flansmod:44_tiger2", 52000, 36));
        VEHICLES.add(new Tuple("flansmod:44_gmctruckt27xylophone", 46000, 37));
        // This is the final entry, with 38 as its second integer, the highest in VEHICLES. After
        // this line every list keeps its contents unless a caller changes it through getCategory
        // or a field.
        VEHICLES.add(new Tuple("flansmod:44_studebakerbm13n", 12000, 38));
    }
}
