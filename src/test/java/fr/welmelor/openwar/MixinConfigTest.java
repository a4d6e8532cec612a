/*
 * Checks that the mixin config lists each class of the mixins package exactly once. The names in
 * its "mixins" and "client" arrays are resolved to classes under the configured package and
 * compared with the .class files found in the package directory beside OPMAIN.
 */
package fr.welmelor.openwar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MixinConfigTest {

    @Test
    void configListsEachClassOfTheMixinPackageOnce() throws Exception {
        JsonObject config = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/mixins.openwar.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> listed = new ArrayList<String>();
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement name : config.getAsJsonArray(side)) {
                // Class.forName throws for a listed name that has no class. The simple name plus
                // ".class" makes each entry comparable with a file name.
                listed.add(Class.forName(config.get("package").getAsString() + "." + name.getAsString()).getSimpleName() + ".class");
            }
        }
        File dir = new File(OPMAIN.class.getResource("mixins").toURI());
        // Files whose names contain $ are nested classes and are skipped. Comparing sets would
        // hide a name listed twice, which the count of 9 below catches.
        assertEquals(new TreeSet<String>(Arrays.asList(dir.list((d, n) -> !n.contains("$")))), new TreeSet<String>(listed));
        assertEquals(9, listed.size());
    }
}
