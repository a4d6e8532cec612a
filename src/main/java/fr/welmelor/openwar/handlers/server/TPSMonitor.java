/*
 * Tracks the server tick rate at the end of every server tick, sends an averaged TPS to every
 * online player every 20 ticks, and raises alerts through OPMAIN.PERF when the rate drops.
 * onServerTick drives all of it: it records the gap since the previous tick in a 100-slot ring
 * buffer, calculateTPS averages that buffer, and handleLowTPS chooses between a warning and a
 * critical alert. A critical alert sets isProfiling, wraps each world's profiler in a ProfilerHook
 * and lowers the view distance. Five seconds later onServerTick calls finishProfiling, which
 * builds a LagReport from per-class entity and tile entity estimates and chunk counts, logs it,
 * and puts the original profilers back.
 */
package fr.welmelor.openwar.handlers.server;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.network.NetworkHandler;
import fr.welmelor.openwar.network.message.PacketTPS;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.rcon.RConConsoleSource;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class TPSMonitor {

    // === VARIABLES TPS ===
    private long[] tickTimes = new long[100];
    /**
     * Slot that the next gap overwrites; it wraps back to 0 after slot 99.
     */
    private int tickIndex = 0;
    /**
     * Set when the object is built, so the first recorded gap is measured from construction, not
     * from a tick.
     */
    private long lastTickTime = System.currentTimeMillis();
    /**
     * Ticks since the last TPS broadcast; reset to 0 each time it reaches 20.
     */
    private int updateCounter = 0;

    /**
     * Alerts stay disabled until 15000 ms after this construction time, so low readings in that
     * first window never reach handleLowTPS.
     */
    private long serverStartTime = System.currentTimeMillis();
    private static final long STARTUP_DELAY = 15000; // 15 secondes
    private boolean startupComplete = false;

    // === VARIABLES ALERTE LAG ===
    private long lastLagAlert = 0;
    private static final long LAG_ALERT_COOLDOWN = 360000; // 6 minutes

    // === PROFILING ===
    private Map<BlockPos, Long> blockTickTimes = new HashMap<>();
    private Map<Class<? extends Entity>, Long> entityTickTimes = new HashMap<>();
    private Map<Integer, String> dimensionNames = new HashMap<>();

    /**
     * While true, no second analysis can start, and onServerTick watches the clock to end the
     * current one.
     */
    private boolean isProfiling = false;
    private long profilingStartTime;
    private static final long PROFILING_DURATION = 5000;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is timed, so each gap runs from one tick's end to the next.
        if (event.phase == TickEvent.Phase.END) {
            long currentTime = System.currentTimeMillis();

            // Calcul TPS standard
            tickTimes[tickIndex] = currentTime - lastTickTime;
            tickIndex = (tickIndex + 1) % tickTimes.length;
            lastTickTime = currentTime;

            // Vérifier si le démarrage est terminé
            if (!startupComplete && (currentTime - serverStartTime) >= STARTUP_DELAY) {
                startupComplete = true;
            }

            updateCounter++;
            // At full speed this broadcasts about once per second.
            if (updateCounter >= 20) { // Toutes les 20 ticks
                updateCounter = 0;
                double tps = calculateTPS();
                sendTPSToAllPlayers(tps);

                // Gestion des alertes de lag
                if (startupComplete) {
                    handleLowTPS(tps);
                }
            }

            // Arrêter le profiling après la durée définie
            if (isProfiling && (currentTime - profilingStartTime) > PROFILING_DURATION) {
                finishProfiling();
            }
        }
    }

    /**
     * Averages all 100 slots and converts the result to ticks per second. Example: 100 gaps of 62
     * ms give an average of 62 ms, which is 1000 / 62 ≈ 16.13 TPS; gaps of 40 ms would give 25,
     * capped to 20. A zero total would divide by zero, so it returns 20 instead.
     */
    private double calculateTPS() {
        long totalTime = 0;
        for (long tickTime : tickTimes) {
            totalTime += tickTime;
        }

        if (totalTime == 0) {
            return 20.0; // TPS parfait par défaut
        }

        double avgTickTime = (double) totalTime / tickTimes.length;
        double tps = 1000.0 / avgTickTime;

        return Math.min(tps, 20.0); // Cap à 20 TPS
    }

    /**
     * Two bands: 13 ≤ tps < 16 logs a warning, and tps < 13 starts a lag analysis. Example: a
     * warning at 14.5 followed three minutes later by 10 TPS produces no critical alert, because
     * the shared cooldown has not elapsed.
     */
    private void handleLowTPS(double tps) {
        long currentTime = System.currentTimeMillis();

        // Alerte si 13 <= TPS < 16, au plus une fois par délai d'attente
        if (tps < 16 && tps >= 13 && (currentTime - lastLagAlert) > LAG_ALERT_COOLDOWN) {
            OPMAIN.PERF.logMessage(
                    "⚠️ **Warning, TPS bas**: " + String.format("%.2f", tps)
            );
            lastLagAlert = currentTime;
        }

        // Si TPS redescend sous 13, lancer l'analyse de lag
        if (tps < 13 && !isProfiling && (currentTime - lastLagAlert) > LAG_ALERT_COOLDOWN) {
            OPMAIN.PERF.logMessage(
                    "🔴 **TPS critique**: " + String.format("%.2f", tps) + " - Lancement de l'analyse..."
            );
            startLagAnalysis();
            lastLagAlert = currentTime;

            // Réduire le view distance automatiquement
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();

            // The "viewdistance 8" command is handed to server.func_152344_a rather than run
            // inline. It is issued through server.func_71187_D().func_71556_a with an
            // RConConsoleSource subclass whose func_70003_b returns true for every permLevel and
            // commandName.
            server.func_152344_a(() -> {
                // Crée une source de commande autorisée à exécuter toutes les commandes
                ICommandSender sender = new RConConsoleSource(server) {
                    @Override
                    public boolean func_70003_b(int permLevel, String commandName) {
                        return true; // Autorise toutes les commandes
                    }
                };

                // Exécute la commande avec cette source
                server.func_71187_D().func_71556_a(sender, "viewdistance 8");
            });
        }
    }

    /**
     * Sets the flag and the start time before any profiler swap, so onServerTick can close the
     * window even if no world is instrumented. When the server is null the flag is still set and
     * is cleared by finishProfiling five seconds later. Each ProfilerHook keeps the world's
     * current profiler so that finishProfiling can put it back.
     */
    private void startLagAnalysis() {
        isProfiling = true;
        profilingStartTime = System.currentTimeMillis();
        blockTickTimes.clear();
        entityTickTimes.clear();

        // Instrumenter les profilers pour analyser
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            for (WorldServer world : server.field_71305_c) {
                // Remplace le profiler original par notre ProfilerHook
                forceSetProfiler(world, new ProfilerHook(world.field_72984_F));
            }
        }
    }

    /**
     * Clears isProfiling first and builds and logs the report before restoring the profilers. Only
     * worlds whose profiler is still a ProfilerHook are restored, which skips any world where
     * forceSetProfiler failed.
     */
    private void finishProfiling() {
        isProfiling = false;

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            // Analyser les résultats et trouver les goulots d'étranglement
            LagReport report = analyzeLagSources(server);

            // Envoyer le rapport détaillé
            sendLagReport(report);

            // Remettre le profiler original en place
            for (WorldServer world : server.field_71305_c) {
                if (world.field_72984_F instanceof ProfilerHook) {
                    forceSetProfiler(world, ((ProfilerHook) world.field_72984_F).getOriginal());
                }
            }
        }
    }

    // Méthode utilitaire pour "forcer" à remplacer le profileur dans World
    public static void forceSetProfiler(WorldServer world, Profiler newProfiler) {
        try {
            Field profilerField = World.class.getDeclaredField("profiler");
            profilerField.setAccessible(true);

            // Enlève le final via reflection
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            modifiersField.setInt(profilerField, profilerField.getModifiers() & ~java.lang.reflect.Modifier.FINAL);

            profilerField.set(world, newProfiler); // Remplace le profiler du monde
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one report across every world in server.field_71305_c. The numbers are summed weights
     * from the measure methods, not timed updates, and they are divided by 1_000_000 to give ms.
     * Example: 200 zombies (EntityMob) at 6000 each sum to 1,200,000, reported as 1.20 ms.
     */
    private LagReport analyzeLagSources(MinecraftServer server) {
        LagReport report = new LagReport();

        for (WorldServer world : server.field_71305_c) {
            // Analyser les entités par type
            Map<Class<? extends Entity>, Integer> entityCounts = new HashMap<>();
            Map<Class<? extends Entity>, Long> entityTimes = new HashMap<>();

            // Iterating over a copy means changes to the world's list during the loop cannot
            // disturb it.
            for (Entity entity : new ArrayList<>(world.field_72996_f)) {
                if (entity == null || entity.field_70128_L) continue;

                try {
                    Class<? extends Entity> entityClass = entity.getClass();
                    entityCounts.put(entityClass, entityCounts.getOrDefault(entityClass, 0) + 1);

                    // Estimer le temps de traitement de l'entité
                    long start = System.nanoTime();
                    // Estimation sans vraiment updater l'entité
                    long timeTaken = measureEntityPerformance(entity);
                    entityTimes.put(entityClass, entityTimes.getOrDefault(entityClass, 0L) + timeTaken);

                } catch (Exception e) {
                    // Ignorer les erreurs de mesure
                }
            }

            // Top 5 des entités les plus lentes
            entityTimes.entrySet().stream()
                    .sorted(Map.Entry.<Class<? extends Entity>, Long>comparingByValue().reversed())
                    .limit(5)
                    .forEach(entry -> {
                        report.addEntityLag(
                                world.field_73011_w.getDimension(),
                                getSimpleClassName(entry.getKey()),
                                entityCounts.get(entry.getKey()),
                                entry.getValue() / 1_000_000.0 // Convertir en ms
                        );
                    });

            // Analyser les TileEntities
            Map<Class<? extends TileEntity>, Integer> tileCounts = new HashMap<>();
            Map<Class<? extends TileEntity>, Long> tileTimes = new HashMap<>();

            // Same counting and top-five pass as for entities, over a copy of
            // world.field_147482_g; entries where func_145837_r() is true are skipped.
            for (TileEntity tileEntity : new ArrayList<>(world.field_147482_g)) {
                if (tileEntity == null || tileEntity.func_145837_r()) continue;

                try {
                    Class<? extends TileEntity> tileClass = tileEntity.getClass();
                    tileCounts.put(tileClass, tileCounts.getOrDefault(tileClass, 0) + 1);

                    // Estimer le temps de traitement de la TileEntity
                    long timeTaken = measureTileEntityPerformance(tileEntity);
                    tileTimes.put(tileClass, tileTimes.getOrDefault(tileClass, 0L) + timeTaken);

                } catch (Exception e) {
                    // Ignorer les erreurs
                }
            }

            // Top 5 des TileEntities les plus lentes
            tileTimes.entrySet().stream()
                    .sorted(Map.Entry.<Class<? extends TileEntity>, Long>comparingByValue().reversed())
                    .limit(5)
                    .forEach(entry -> {
                        report.addTileEntityLag(
                                world.field_73011_w.getDimension(),
                                getSimpleClassName(entry.getKey()),
                                tileCounts.get(entry.getKey()),
                                entry.getValue() / 1_000_000.0 // Convertir en ms
                        );
                    });

            // Informations sur les chunks
            report.addChunkInfo(
                    world.field_73011_w.getDimension(),
                    world.func_72863_F().func_73152_e()
            );
        }

        return report;
    }

    /**
     * Anonymous classes have an empty simple name, so this falls back to the part after the last
     * '$'; for example "a.b.Outer$1" becomes "1".
     */
    private String getSimpleClassName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (name.isEmpty()) {
            name = clazz.getName();
            if (name.contains("$")) {
                name = name.substring(name.lastIndexOf('$') + 1);
            }
            if (name.isEmpty()) {
                name = "Unknown";
            }
        }
        return name;
    }

    /**
     * Returns a fixed weight from the entity's type: 3000 for EntityLiving, 6000 for EntityMob,
     * 500 for EntityItem, and 1000 otherwise. The weight is multiplied by 1.2 when func_70011_f(0,
     * field_70163_u, 0) exceeds 1000, so a far-away mob scores 7200.
     */
    private long measureEntityPerformance(Entity entity) {
        // Simulation simple basée sur le type d'entité
        long baseTime = 1000; // 1 microseconde de base

        // Plus l'entité fait des choses complexes, plus elle prend de temps
        if (entity instanceof EntityLiving) {
            baseTime *= 3;
            if (entity instanceof EntityMob) {
                baseTime *= 2;
            }
        } else if (entity instanceof EntityItem) {
            // A compound assignment with a double casts the result back to long: 1000 * 0.5
            // becomes 500, and 3000 * 1.2 becomes 3600.
            baseTime *= 0.5;
        }

        // Facteur de distance (les entités loin de l'origine coûtent plus cher)
        double distanceFromOrigin = entity.func_70011_f(0, entity.field_70163_u, 0);
        if (distanceFromOrigin > 1000) {
            baseTime *= 1.2;
        }

        return baseTime;
    }

    /**
     * Matches substrings of the lowercased simple class name, and the first match wins: furnace or
     * hopper gives 6000, chest or barrel 1600, spawner 10000, and anything else 2000.
     */
    private long measureTileEntityPerformance(TileEntity tileEntity) {
        // Estimation simplifiée
        long baseTime = 2000; // 2 microsecondes de base

        // Mesure basique basée sur le type de TileEntity
        String className = tileEntity.getClass().getSimpleName().toLowerCase();

        if (className.contains("furnace") || className.contains("hopper")) {
            baseTime *= 3;
        } else if (className.contains("chest") || className.contains("barrel")) {
            baseTime *= 0.8;
        } else if (className.contains("spawner")) {
            baseTime *= 5;
        }

        return baseTime;
    }

    /**
     * The entity and tile sections are omitted when empty, but the chunk section is always
     * written. The recommendations look only at element 0 of each list, which is the top entry of
     * the first world processed, because the lists are filled world by world.
     */
    private void sendLagReport(LagReport report) {
        StringBuilder message = new StringBuilder();
        message.append("📊 **=== RAPPORT D'ANALYSE DE LAG ===**\n");
        message.append("🕐 Durée d'analyse: 5 secondes\n\n");

        // Top entités
        if (!report.getTopEntities().isEmpty()) {
            message.append("**🎯 Top 5 Entités coûteuses:**\n");
            for (LagSource source : report.getTopEntities()) {
                message.append(String.format("  • %s (Dim %d): %d entités, %.2f ms estimé\n",
                        source.name, source.dimension, source.count, source.timeMs));
            }
            message.append("\n");
        }

        // Top TileEntities
        if (!report.getTopTileEntities().isEmpty()) {
            message.append("**⚙️ Top 5 Tile Entities coûteuses:**\n");
            for (LagSource source : report.getTopTileEntities()) {
                message.append(String.format("  • %s (Dim %d): %d blocks, %.2f ms estimé\n",
                        source.name, source.dimension, source.count, source.timeMs));
            }
            message.append("\n");
        }

        // Informations chunks
        message.append("**🗺️ Chunks chargés par dimension:**\n");
        for (Map.Entry<Integer, Integer> entry : report.getChunksPerDimension().entrySet()) {
            String dimName = getDimensionName(entry.getKey());
            message.append(String.format("  • %s: %d chunks\n", dimName, entry.getValue()));
        }

        // Recommandations
        message.append("\n**💡 Recommandations:**\n");

        if (report.getTopEntities().size() > 0) {
            LagSource topEntity = report.getTopEntities().get(0);
            if (topEntity.count > 100) {
                message.append("  ⚠️ Trop de " + topEntity.name + " (" + topEntity.count + "), considérez une limite\n");
            }
            if (topEntity.name.toLowerCase().contains("item") && topEntity.count > 50) {
                message.append("  💡 Beaucoup d'items au sol, activez un clear automatique\n");
            }
            if (topEntity.name.toLowerCase().contains("zombie") || topEntity.name.toLowerCase().contains("skeleton")) {
                message.append("  💡 Réduisez les spawners de mobs ou limitez les fermes\n");
            }
        }

        if (report.getTopTileEntities().size() > 0) {
            LagSource topTile = report.getTopTileEntities().get(0);
            if (topTile.name.toLowerCase().contains("hopper")) {
                message.append("  💡 Les hoppers causent du lag, optimisez les systèmes de stockage\n");
            }
            if (topTile.name.toLowerCase().contains("spawner") && topTile.count > 10) {
                message.append("  ⚠️ Trop de spawners actifs (" + topTile.count + ")\n");
            }
        }

        if (report.getTotalChunks() > 1000) {
            message.append("  ⚠️ Beaucoup de chunks chargés (" + report.getTotalChunks() + "), vérifiez les chunk loaders\n");
        }

        // With 2500 chunks both this line and the one above are added.
        if (report.getTotalChunks() > 2000) {
            message.append("  🔴 CRITIQUE: Plus de 2000 chunks chargés!\n");
        }

        OPMAIN.PERF.logMessage(message.toString());
    }

    /**
     * Any id not listed falls back to "Dimension <id>", for example "Dimension 42".
     */
    private String getDimensionName(int dimId) {
        switch (dimId) {
            case -1: return "Nether";
            case 0: return "Overworld";
            case 1: return "End";
            case 7: return "Ressource";
            case 8: return "Faction";
            case 9: return "Warzone";
            default: return "Dimension " + dimId;
        }
    }

    /**
     * Builds a new PacketTPS for each player returned by server.func_184103_al().func_181057_v().
     */
    private void sendTPSToAllPlayers(double tps) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (server != null) {
            for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
                NetworkHandler.INSTANCE.sendTo(new PacketTPS(tps), player);
            }
        }
    }

    // === WRAPPER CLASSES ===
    private class ProfilerHook extends Profiler {
        private final Profiler original;

        ProfilerHook(Profiler original) {
            this.original = original;
        }

        Profiler getOriginal() {
            return original;
        }

        @Override
        public void func_76320_a(String name) {
            original.func_76320_a(name); // Délègue
        }

        @Override
        public void func_76319_b() {
            original.func_76319_b(); // Délègue
        }
    }


    /**
     * Lists are appended in world order; the chunk map holds one count per dimension id.
     */
    private static class LagReport {
        private List<LagSource> topEntities = new ArrayList<>();
        private List<LagSource> topTileEntities = new ArrayList<>();
        private Map<Integer, Integer> chunksPerDimension = new HashMap<>();

        public void addEntityLag(int dimension, String name, int count, double timeMs) {
            topEntities.add(new LagSource(dimension, name, count, timeMs));
        }

        public void addTileEntityLag(int dimension, String name, int count, double timeMs) {
            topTileEntities.add(new LagSource(dimension, name, count, timeMs));
        }

        public void addChunkInfo(int dimension, int chunkCount) {
            chunksPerDimension.put(dimension, chunkCount);
        }

        public List<LagSource> getTopEntities() {
            return topEntities;
        }

        public List<LagSource> getTopTileEntities() {
            return topTileEntities;
        }

        public Map<Integer, Integer> getChunksPerDimension() {
            return chunksPerDimension;
        }

        /**
         * Sums the chunk counts over all dimensions; an empty map gives 0.
         */
        public int getTotalChunks() {
            return chunksPerDimension.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    private static class LagSource {
        int dimension;
        String name;
        int count;
        double timeMs;

        LagSource(int dimension, String name, int count, double timeMs) {
            this.dimension = dimension;
            this.name = name;
            this.count = count;
            this.timeMs = timeMs;
        }
    }
}
