/*
 * Builds four constant tables in a static initializer that runs once, the first time the class is
 * used: a list of block entries each carrying two numbers, a block-to-number map, a map from
 * entity id strings to numbers, and a map from item id strings to a level. Nothing here reads
 * them. Callers look values up through the public fields, so every user of this class shares the
 * same table contents.
 */
package fr.welmelor.openwar.data.staticdata;

import fr.welmelor.openwar.utils.Tuple;
import fr.welmelor.openwar.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

public class StaticLevelData {
    /**
     * A list rather than a map, so finding a block means scanning the entries in order, and adding
     * the same block twice keeps both entries.
     */
    public static final List<Tuple> EXPERIENCE_BLOCK = new ArrayList<>();
    /**
     * Keyed by Block instance. A block with no entry gives null from get, so callers must handle a
     * missing value before unboxing the Double.
     */
    public static final Map<Block, Double> EXPERIENCE_PLANT = new HashMap<>();
    /**
     * Keys are full namespaced id strings such as minecraft:cow, so a lookup must use exactly this
     * form; a bare name without the namespace finds nothing.
     */
    public static final Map<String, Double> EXPERIENCE_MOB = new HashMap<>();
    /**
     * Because a HashMap keeps no order, the order of the puts below has no effect; only a repeated
     * key matters, since the later put replaces the earlier value.
     */
    public static final Map<String, Integer> LOCK = new HashMap<>(); // Map des éléments locked à certain niveau

    static {
        // Générateur minerais (plus ou moins ma façon de penser l'expérience)
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150348_b, 0.55, 0.75)); // Stone
        // Across all eight entries a smaller second number always comes with a larger first one:
        // 0.6 pairs with 10.45 here, 0.12 with 551.2 and 0.06 with 1032.4.
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150365_q, 10.45, 0.6)); // Coal Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150366_p, 28.4, 0.45)); // Iron Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150450_ax, 23.625, 0.5)); // Redstone Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150369_x, 46.0, 0.35)); // Lapis Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150352_o, 84.0, 0.23)); // Gold Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150482_ag, 551.2, 0.12)); // Diamond Ore
        EXPERIENCE_BLOCK.add(new Tuple(Blocks.field_150412_bA, 1032.4, 0.06)); // Emerald Ore

        // Récoltables
        EXPERIENCE_PLANT.put(Utils.getBlockIGname("openwardrugz:coke_plant"), 434.3); // Coke
        // These two keys come from Utils.getBlockIGname resolving an id string, so these entries
        // depend on what that lookup returns when this class is initialised.
        EXPERIENCE_PLANT.put(Utils.getBlockIGname("openwardrugz:weed_plant"), 423.3); // Weed

        // Several plants share a value, as nether wart and wheat both map to 134.6; each key is
        // still a separate entry.
        EXPERIENCE_PLANT.put(Blocks.field_150469_bN, 140.2); // Potatoes
        EXPERIENCE_PLANT.put(Blocks.field_150459_bM, 142.3); // Carrots
        EXPERIENCE_PLANT.put(Blocks.field_150388_bm, 134.6); // Nether Wart
        EXPERIENCE_PLANT.put(Blocks.field_150464_aj, 134.6); // Wheat
        EXPERIENCE_PLANT.put(Blocks.field_185773_cZ, 120.6); // Beetroots

        // Tuer mob
        EXPERIENCE_MOB.put("minecraft:chicken", 34.5);  // Poulet
        // Cow and pig both give 123.2, so a value alone does not identify which id it came from.
        EXPERIENCE_MOB.put("minecraft:cow", 123.2); // Vache
        EXPERIENCE_MOB.put("minecraft:donkey", 163.9); // Âne
        EXPERIENCE_MOB.put("minecraft:mule", 166.9); // Mule
        EXPERIENCE_MOB.put("minecraft:horse", 157.1); // Cheval
        EXPERIENCE_MOB.put("minecraft:sheep", 125.3); // Mouton
        EXPERIENCE_MOB.put("minecraft:pig", 123.2); // Cochon
        EXPERIENCE_MOB.put("minecraft:rabbit", 10.3);  // Lapin
        EXPERIENCE_MOB.put("minecraft:wolf", 1.2);  // Loup

        // Hostiles
        EXPERIENCE_MOB.put("minecraft:squid", 19.6);  // Calamar
        EXPERIENCE_MOB.put("minecraft:zombie", 10.5); // Zombie
        EXPERIENCE_MOB.put("minecraft:skeleton", 13.2); // Squelette
        EXPERIENCE_MOB.put("minecraft:creeper", 12.3); // Creeper
        EXPERIENCE_MOB.put("minecraft:spider", 14.9); // Araignée
        EXPERIENCE_MOB.put("minecraft:enderman", 67.1); // Enderman
        EXPERIENCE_MOB.put("minecraft:witch", 55.3); // Sorcière
        EXPERIENCE_MOB.put("minecraft:ghast", 43.2);  // Ghast
        EXPERIENCE_MOB.put("minecraft:silverfish", 10.3); // Poisson d'argent
        EXPERIENCE_MOB.put("minecraft:blaze", 18.2);  // Blaze
        EXPERIENCE_MOB.put("minecraft:endermite", 19.6); // Endermite
        EXPERIENCE_MOB.put("minecraft:husk", 23.9);  // Husk
        EXPERIENCE_MOB.put("minecraft:vindicator", 27.1); // Vindicateur
        EXPERIENCE_MOB.put("minecraft:evoker", 45.3);  // Evoker
        EXPERIENCE_MOB.put("minecraft:wither_skeleton", 43.2); // Wither Skeleton
        EXPERIENCE_MOB.put("minecraft:stray", 20.3);  // Stray

        // Lock items
        //Grenades
        LOCK.put("hbm:grenade_generic", 12);
        LOCK.put("hbm:grenade_if_generic", 15);
        LOCK.put("hbm:grenade_strong", 15);
        LOCK.put("hbm:grenade_flare", 15);
        LOCK.put("hbm:grenade_gascan", 15);
        LOCK.put("hbm:grenade_electric", 15);
        LOCK.put("hbm:grenade_if_bouncy", 16);
        LOCK.put("hbm:grenade_if_sticky", 16);
        LOCK.put("hbm:grenade_if_impact", 16);
        LOCK.put("hbm:grenade_frag", 16);
        LOCK.put("hbm:grenade_smart", 16);
        LOCK.put("hbm:grenade_lemon", 16);
        LOCK.put("hbm:grenade_if_incendiary", 17);
        LOCK.put("hbm:grenade_shrapnel", 17);
        LOCK.put("hbm:grenade_cluster", 17);
        LOCK.put("hbm:grenade_if_he", 18);
        LOCK.put("hbm:grenade_fire", 18);
        LOCK.put("hbm:grenade_mk2", 18);
        LOCK.put("hbm:grenade_burst", 19);
        LOCK.put("hbm:grenade_if_concussion", 19);
        LOCK.put("hbm:grenade_gas", 19);
        LOCK.put("hbm:grenade_plasma", 19);
        LOCK.put("hbm:grenade_if_toxic", 20);
        LOCK.put("hbm:grenade_mirv", 21);
        LOCK.put("hbm:grenade_breach", 21);
        LOCK.put("hbm:grenade_poison", 21);
        LOCK.put("hbm:missile_anti_ballistic", 22);
        LOCK.put("hbm:grenade_tau", 23);
        LOCK.put("hbm:grenade_if_brimstone", 24);
        LOCK.put("hbm:grenade_cloud", 24);
        // Divers
        LOCK.put("hbm:det_charge", 30);
        // Puts need not follow level order, here 46 comes before 45, because the map stores no
        // order and each key is looked up on its own.
        LOCK.put("hbm:sat_radar", 46);
        LOCK.put("hbm:emp_bomb", 45);
        LOCK.put("hbm:railgun_plasma", 53);
        LOCK.put("hbm:missile_emp", 47);
        LOCK.put("hbm:field_disturber", 50);
        LOCK.put("hbm:missile_emp_strong", 50);
        LOCK.put("hbm:sat_laser", 56);
        LOCK.put("hbm:machine_microwave", 60);
        // Multi block
        LOCK.put("hbm:struct_launcher_core_large", 30);
        LOCK.put("hbm:struct_soyuz_core", 50);
        LOCK.put("hbm:mp_warhead_10_he", 32);
        LOCK.put("hbm:mp_warhead_10_incendiary", 34);
        LOCK.put("hbm:mp_warhead_10_buster", 36);
        LOCK.put("hbm:mp_warhead_15_he", 40);
        LOCK.put("hbm:mp_warhead_15_incendiary", 42);

        // Armes laser
        LOCK.put("hbm:turret_maxwell", 42); // Maxwell
        LOCK.put("hbm:turret_tauon", 40); // Tauon
        LOCK.put("hbm:turret_jeremy", 38); // Jeremy
        LOCK.put("hbm:turret_friendly", 34); // Friendly
        LOCK.put("hbm:turret_richard", 43); // Richard
        LOCK.put("hbm:turret_chekhov", 46); // Chekhov

        // Armes beam/balles
        LOCK.put("hbm:turret_fritz", 36); // Fritz

        // Divers

        LOCK.put("hbm:missile_soyuz0", 40);
        // Across every put in this map the levels run from 12, the lowest, to 60, the highest.
        LOCK.put("hbm:mp_warhead_15_n2", 50);

    }
}
