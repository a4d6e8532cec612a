/*
 * Shows a scrollable, ranked list of player balances in a 400×400 panel and fills in names, skins
 * and faction labels in the background. showMoneyLeaderboards copies and sorts the entries, opens
 * the screen and starts a loader thread. For each entry, loadPlayerData starts one worker thread
 * per missing item, and the workers write into the concurrent caches. The render method reads
 * those caches every frame. The loading sets stop a second worker from starting for the same UUID
 * while one is running. Scroll state is recomputed during rendering, and the mouse handlers read
 * it back.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.OPMAIN;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * A single shared screen whose caches outlive each opening, so data fetched once is reused the
 * next time the leaderboard is shown.
 */
public class MoneyLeaderboardsHUD extends GuiScreen {
    /**
     * Created lazily by getInstance and never reset, so every opening uses the same object and its
     * caches.
     */
    private static MoneyLeaderboardsHUD instance;
    /**
     * Sorted by money, highest first, and read by the render thread while loader threads may
     * rewrite an entry's username.
     */
    private List<LeaderboardEntry> sortedEntries;
    /**
     * Index of the first visible entry, kept between 0 and maxScroll by the wheel and drag
     * handlers.
     */
    private int scrollOffset = 0;
    /**
     * Recomputed on every render from the entry count and the number of rows that fit. The input
     * handlers use the value from the last frame.
     */
    private int maxScroll = 0;
    private int guiLeft;
    private int guiTop;
    private int xSize = 400;
    private int ySize = 400;

    /**
     * The thumb geometry is saved by drawModernScrollBar so that func_73864_a can hit-test the
     * thumb where it was last drawn.
     */
    private int scrollBarX;
    private int scrollBarY;
    private int scrollBarHeight;
    private boolean isDraggingScrollBar = false;

    private int animationTick = 0;
    /**
     * Hover fade level from 0 to 1, moved by 0.15 per frame in drawModernCloseButton.
     */
    private float closeButtonHover = 0f;

    private static final int COLOR_BG_DARK = 0xFF0A0A0A;
    private static final int COLOR_BG_MEDIUM = 0xFF1A1A1A;
    private static final int COLOR_BG_CARD = 0xFF252525;

    private static final int COLOR_ACCENT_PRIMARY = 0xFFFFD700;
    private static final int COLOR_ACCENT_SECONDARY = 0xFFFFA726;
    private static final int COLOR_ACCENT_TERTIARY = 0xFFFF8A50;

    private static final int COLOR_BORDER_LIGHT = 0xFF3A3A3A;
    private static final int COLOR_BORDER_DARK = 0xFF151515;

    private static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECONDARY = 0xFFB0B0B0;
    private static final int COLOR_TEXT_MUTED = 0xFF707070;

    private static final int COLOR_SHADOW = 0x80000000;

    /**
     * The header band runs from guiTop to guiTop+55, and the list starts 10 px lower at
     * contentStartY.
     */
    private int headerHeight = 55;
    private int contentStartY = 65;

    /**
     * Keyed by player UUID and filled from worker threads, hence the concurrent maps. A failed
     * skin or faction lookup stores a default value, so that UUID is not fetched again while this
     * instance lives.
     */
    private Map<UUID, net.minecraft.util.ResourceLocation> cachedSkins = new java.util.concurrent.ConcurrentHashMap<>();
    private Map<UUID, PlayerFactionInfo> cachedFactionInfo = new java.util.concurrent.ConcurrentHashMap<>();
    private Map<UUID, String> cachedPlayerNames = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Each set holds a UUID while its fetch is running. The card uses loadingSkins to choose
     * between a placeholder and the fallback initials.
     */
    private Set<UUID> loadingSkins = java.util.Collections.synchronizedSet(new HashSet<>());
    private Set<UUID> loadingFactions = java.util.Collections.synchronizedSet(new HashSet<>());
    private Set<UUID> loadingNames = java.util.Collections.synchronizedSet(new HashSet<>());

    /**
     * Set by showMoneyLeaderboards and written back to the settings on close. Before the first
     * call it holds 0.
     */
    private int originalGuiScale;

    private MoneyLeaderboardsHUD() {
        this.sortedEntries = new ArrayList<>();
    }

    /**
     * Not synchronized, so it is meant to be called from one thread.
     */
    public static MoneyLeaderboardsHUD getInstance() {
        if (instance == null) {
            instance = new MoneyLeaderboardsHUD();
        }
        return instance;
    }

    /**
     * Writes the saved scale into field_74335_Z, then calls func_71370_a with the current
     * field_71443_c and field_71440_d values so the new scale is applied.
     */
    @Override
    public void func_146281_b() {
        super.func_146281_b();
        // Restaurer le GUI scale original à la fermeture
        net.minecraft.client.settings.GameSettings settings = this.field_146297_k.field_71474_y;
        settings.field_74335_Z = this.originalGuiScale;
        this.field_146297_k.func_71370_a(this.field_146297_k.field_71443_c, this.field_146297_k.field_71440_d);
    }

    /**
     * Resets scrolling and replaces the list with fresh LeaderboardEntry copies. Later name
     * updates therefore change only these copies, never the caller's list.
     */
    public void showMoneyLeaderboards(List<LeaderboardEntry> leaderboards, int originalGuiScale) {
        this.scrollOffset = 0;
        this.originalGuiScale = originalGuiScale;
        this.sortedEntries = new ArrayList<>();

        for (LeaderboardEntry newEntry : leaderboards) {
            // A name fetched on an earlier opening replaces the name supplied now.
            String username = cachedPlayerNames.getOrDefault(newEntry.uuid, newEntry.username);
            sortedEntries.add(new LeaderboardEntry(username, newEntry.uuid, newEntry.money));
        }

        // Sorts in descending order by money. List.sort is stable, so equal balances keep their
        // input order.
        sortedEntries.sort((first, second) -> Integer.compare(second.money, first.money));

        // The screen is opened before any data is fetched, so cards first draw with placeholders
        // and change as the caches fill.
        Minecraft.func_71410_x().func_147108_a(this);

        // Charger les données des joueurs en arrière-plan
        new Thread(() -> {
            // Runs off the caller's thread. Each loadPlayerData call only starts further threads,
            // so this loop finishes quickly.
            for (LeaderboardEntry entry : sortedEntries) {
                loadPlayerData(entry.uuid, entry.username);
            }
        }, "LeaderboardDataLoader").start();
    }

    /**
     * For each of name, skin and faction, marks the UUID as loading and starts one fetch thread,
     * but only when that item is neither cached nor already loading.
     */
    private void loadPlayerData(UUID uuid, String username) {

        // Only names with this placeholder prefix are looked up. Any other name is shown as given.
        if (username.startsWith("Player-")) {

            // The add happens before the thread starts, so a second pass over the same UUID skips
            // it while the fetch runs.
            if (!cachedPlayerNames.containsKey(uuid) && !loadingNames.contains(uuid)) {
                loadingNames.add(uuid);
                loadPlayerName(uuid);
            }
        }

        // Charger le skin
        if (!cachedSkins.containsKey(uuid) && !loadingSkins.contains(uuid)) {
            // Passes the current username, which loadPlayerSkin uses only to name its thread.
            loadingSkins.add(uuid);
            loadPlayerSkin(uuid, username);
        }

        // Charger les infos de faction
        if (!cachedFactionInfo.containsKey(uuid) && !loadingFactions.contains(uuid)) {
            loadingFactions.add(uuid);
            loadFactionInfo(uuid);
        }
    }

    /**
     * Asks the public session server for the profile of the dashless UUID and, on a 200 reply,
     * caches its name field and renames the first matching entry in the current list.
     */
    private void loadPlayerName(UUID uuid) {
        final UUID finalUuid = uuid;
        new Thread(() -> {
            try {
                String uuidString = uuid.toString().replace("-", "");
                URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // Any other status leaves nothing cached. A later opening therefore tries again,
                // unlike the skin and faction loaders.
                if (connection.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    connection.disconnect();

                    com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
                    com.google.gson.JsonObject json = parser.parse(response.toString()).getAsJsonObject();

                    // A reply without a name field is ignored, leaving the placeholder in place.
                    if (json.has("name")) {
                        String playerName = json.get("name").getAsString();
                        cachedPlayerNames.put(finalUuid, playerName);

                        // Mettre à jour l'entrée dans la liste
                        for (LeaderboardEntry entry : sortedEntries) {
                            // Only the first matching entry is renamed. Entries copied later pick
                            // the name up from cachedPlayerNames instead.
                            if (entry.uuid.equals(finalUuid)) {
                                entry.username = playerName;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Le nom reste celui par défaut
            } finally {
                // Runs on success and failure alike, so a failed lookup does not block a retry on
                // the next opening.
                loadingNames.remove(finalUuid);
            }
        }, "NameLoader-" + uuid).start();
    }

    /**
     * Gets a skin for one UUID in three ways. It first uses a player the client already knows,
     * then the profile's texture URL, and otherwise falls back to the default skin. Every path
     * ends with a cache entry and the UUID removed from loadingSkins.
     */
    private void loadPlayerSkin(UUID uuid, String username) {
        new Thread(() -> {
            try {
                Minecraft mc = Minecraft.func_71410_x();

                // If func_152378_a finds the player through field_71441_e, that player's skin
                // location from func_110306_p is cached. The method then returns without any
                // network call, which is why the loading flag is cleared by hand here.
                if (mc.field_71441_e != null) {
                    AbstractClientPlayer player = (AbstractClientPlayer)
                            (Object) mc.field_71441_e.func_152378_a(uuid);

                    if (player != null) {
                        cachedSkins.put(uuid, player.func_110306_p());
                        this.loadingSkins.remove(uuid);
                        return;
                    }
                }

                // Same profile endpoint as loadPlayerName. No status check is made here, because
                // HttpURLConnection.getInputStream throws on an error status, which sends the flow
                // to the default-skin catch.
                String uuidWithoutDashes = uuid.toString().replace("-", "");
                URL profileUrl = new URL(
                        "https://sessionserver.mojang.com/session/minecraft/profile/" +
                                uuidWithoutDashes
                );

                HttpURLConnection conn = (HttpURLConnection) profileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }

                com.google.gson.JsonObject json = new com.google.gson.JsonParser()
                        .parse(response.toString()).getAsJsonObject();

                // Only the first element of the properties array is read. Its value field is
                // Base64-encoded JSON holding textures.SKIN.url.
                if (json.has("properties")) {
                    com.google.gson.JsonObject properties = json.getAsJsonArray("properties")
                            .get(0).getAsJsonObject();
                    String value = properties.get("value").getAsString();

                    byte[] decodedBytes = java.util.Base64.getDecoder().decode(value);
                    String decodedString = new String(decodedBytes);
                    com.google.gson.JsonObject texturesJson = new com.google.gson.JsonParser()
                            .parse(decodedString).getAsJsonObject();

                    String skinUrl = texturesJson.getAsJsonObject("textures")
                            .getAsJsonObject("SKIN").get("url").getAsString();

                    final URL skinImageUrl = new URL(skinUrl);
                    // ImageIO.read returns null when no reader accepts the data. The client-thread
                    // task handles that case by caching the default skin.
                    final BufferedImage skinImage = ImageIO.read(skinImageUrl);

                    // Texture registration has to happen on the client thread, so only that step
                    // is scheduled there. loadingSkins stays set until that task finishes.
                    Minecraft.func_71410_x().func_152344_a(() -> {
                        try {
                            if (skinImage != null) {
                                net.minecraft.util.ResourceLocation skinLocation =
                                        new net.minecraft.util.ResourceLocation("opmod", "skins/" + uuid.toString());

                                net.minecraft.client.renderer.texture.DynamicTexture dynamicTexture =
                                        new net.minecraft.client.renderer.texture.DynamicTexture(skinImage);
                                mc.func_110434_K().func_110579_a(skinLocation, dynamicTexture);
                                // Each UUID gets its own texture path, so several downloaded skins
                                // can be registered at once without replacing each other.
                                cachedSkins.put(uuid, skinLocation);
                            } else {
                                cachedSkins.put(uuid, net.minecraft.client.resources.DefaultPlayerSkin.func_177335_a());
                            }
                        } catch (Exception imageException) {
                            cachedSkins.put(uuid, net.minecraft.client.resources.DefaultPlayerSkin.func_177335_a());
                        } finally {
                            this.loadingSkins.remove(uuid);
                        }
                    });
                } else {
                    // A profile without properties gets the default skin at once, and no
                    // client-thread task is scheduled.
                    cachedSkins.put(uuid, net.minecraft.client.resources.DefaultPlayerSkin.func_177335_a());
                    this.loadingSkins.remove(uuid);
                }
            } catch (Exception e) {
                // Any network, parse or missing-field failure also caches the default skin, so
                // this UUID is not fetched again.
                cachedSkins.put(uuid, net.minecraft.client.resources.DefaultPlayerSkin.func_177335_a());
                this.loadingSkins.remove(uuid);
            }
        }, "SkinLoader-" + username).start();
    }

    /**
     * Asks the configured API for the player's faction and caches its name and rank. Any other
     * outcome caches an empty PlayerFactionInfo, so a card shows no faction line and no retry
     * happens.
     */
    private void loadFactionInfo(UUID uuid) {
        new Thread(() -> {
            try {
                // The UUID is appended in its dashed form, unlike the session-server calls.
                URL apiUrl = new URL(OPMAIN.configFileManager.getApiUrl() + "/player?uuid=" + uuid.toString());
                HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }

                com.google.gson.JsonObject json = new com.google.gson.JsonParser()
                        .parse(response.toString()).getAsJsonObject();

                if (json.has("faction")) {
                    com.google.gson.JsonObject faction = json.getAsJsonObject("faction");
                    // Each field may be absent and is then stored as null. A null name hides the
                    // faction line on the card.
                    String factionName = faction.has("name") ? faction.get("name").getAsString() : null;
                    String rank = faction.has("rank") ? faction.get("rank").getAsString() : null;

                    cachedFactionInfo.put(uuid, new PlayerFactionInfo(factionName, rank));
                } else {
                    cachedFactionInfo.put(uuid, new PlayerFactionInfo(null, null));
                }
            } catch (Exception e) {
                cachedFactionInfo.put(uuid, new PlayerFactionInfo(null, null));
            } finally {
                loadingFactions.remove(uuid);
            }
        }, "FactionLoader-" + uuid).start();
    }

    /**
     * Centers the fixed 400×400 panel. On a screen 480 wide, guiLeft becomes (480−400)/2 = 40. The
     * result goes negative when the screen is smaller than the panel.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.guiLeft = (this.field_146294_l - xSize) / 2;
        this.guiTop = (this.field_146295_m - ySize) / 2;
    }

    /**
     * Draws the panel back to front: shadow, body, borders, header and close button. It then
     * recomputes the scroll limit, draws the visible cards clipped to the content area, and draws
     * the scroll bar last.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        animationTick++;

        this.func_146276_q_();

        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        // Ombre portée
        func_73734_a(guiLeft + 4, guiTop + 4, guiLeft + xSize + 4,
                guiTop + ySize + 4, COLOR_SHADOW);

        // Fond principal
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize,
                COLOR_BG_MEDIUM, COLOR_BG_DARK);

        // Bordure externe
        func_73734_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 1, COLOR_BORDER_DARK);
        func_73734_a(guiLeft, guiTop, guiLeft + 1, guiTop + ySize, COLOR_BORDER_DARK);
        func_73734_a(guiLeft + xSize - 1, guiTop, guiLeft + xSize, guiTop + ySize, COLOR_BORDER_DARK);
        func_73734_a(guiLeft, guiTop + ySize - 1, guiLeft + xSize, guiTop + ySize, COLOR_BORDER_DARK);

        // Header
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + headerHeight,
                COLOR_BG_CARD, COLOR_BG_MEDIUM);

        // Ligne dorée en haut
        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 3,
                COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY);

        // Titre
        String title = "§6§lTOP RICHEST PLAYERS";
        int titleWidth = field_146289_q.func_78256_a(title);
        func_73731_b(field_146289_q, title, guiLeft + (xSize - titleWidth) / 2,
                guiTop + 12, COLOR_TEXT_PRIMARY);

        // Sous-titre
        String subtitle = "§7Ranking of the wealthiest players";
        int subtitleWidth = field_146289_q.func_78256_a(subtitle);
        func_73731_b(field_146289_q, subtitle, guiLeft + (xSize - subtitleWidth) / 2,
                guiTop + 25, COLOR_TEXT_SECONDARY);

        // Ligne de séparation
        func_73734_a(guiLeft + 40, guiTop + 43, guiLeft + xSize - 40, guiTop + 45,
                COLOR_ACCENT_PRIMARY);

        // Bouton fermer
        drawModernCloseButton(mouseX, mouseY);

        // Contenu scrollable
        int entryHeight = 35;
        // 400 − 65 leaves 335 px for rows, and 335 / 35 fits 9 whole rows, so a partly visible row
        // is never drawn.
        int contentHeight = ySize - contentStartY;
        int maxVisibleEntries = contentHeight / entryHeight;
        // With 20 entries and 9 visible rows, maxScroll is 11, so the last 9 rows can be reached.
        // With 9 or fewer entries it is 0, which hides the scroll bar.
        this.maxScroll = Math.max(0, sortedEntries.size() - maxVisibleEntries);

        GL11.glEnable(GL11.GL_SCISSOR_TEST);

        int scale = new ScaledResolution(this.field_146297_k).func_78325_e();
        // The scissor box is in framebuffer pixels measured from the bottom edge, so the GUI's
        // top-down Y is flipped against the screen height. The box's bottom edge is the panel's
        // bottom, so this equals screen height minus guiTop minus ySize, and every value is then
        // multiplied by the GUI scale.
        int scissorY = this.field_146295_m - guiTop - ySize;
        GL11.glScissor(
                (guiLeft + 10) * scale,
                scissorY * scale,
                (xSize - 30) * scale,
                contentHeight * scale
        );

        // The rank shown is the absolute position in the sorted list, so at scrollOffset 4 the
        // first card reads #5.
        int currentY = guiTop + contentStartY;
        int rank = scrollOffset + 1;

        // Stops at the end of the list or after one screenful, whichever comes first. Each card is
        // 32 px high, leaving a 3 px gap in its 35 px row.
        for (int i = scrollOffset; i < sortedEntries.size() && i < scrollOffset + maxVisibleEntries; i++) {
            LeaderboardEntry entry = sortedEntries.get(i);
            int entryY = currentY + (i - scrollOffset) * entryHeight;

            drawModernPlayerCard(
                    guiLeft + 15,
                    entryY,
                    xSize - 50,
                    entryHeight - 3,
                    entry.username,
                    entry.uuid,
                    entry.money,
                    rank,
                    mouseX,
                    mouseY
            );
            rank++;
        }

        // Turned off before the scroll bar and the superclass drawing so that they are not clipped
        // to the list area.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // Barre de scroll moderne
        drawModernScrollBar();

        GlStateManager.func_179084_k();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Draws the track and thumb to the right of the cards and stores the thumb position and height
     * for hit-testing.
     */
    private void drawModernScrollBar() {
        // Returning here also guards the thumb-height division. maxScroll is above 0 only when
        // there are more than 9 entries, so the divisor is never zero.
        if (maxScroll <= 0) return;

        int scrollBarWidth = 8;
        this.scrollBarX = guiLeft + xSize - 25;
        int scrollBarTrackY = guiTop + contentStartY;
        int scrollBarTrackHeight = ySize - contentStartY - 10;

        // Track
        func_73734_a(scrollBarX, scrollBarTrackY, scrollBarX + scrollBarWidth,
                scrollBarTrackY + scrollBarTrackHeight, 0x40FFFFFF);

        // The thumb length is the track length times the track-to-content ratio, where the content
        // is taken as one 35 px row per entry. With a track of 325 and 20 entries,
        // 325*325/700 = 150. The floor of 20 keeps the thumb grabbable when the list is long.
        this.scrollBarHeight = Math.max(20, (scrollBarTrackHeight * scrollBarTrackHeight) / (sortedEntries.size() * 35));
        float scrollPercentage = maxScroll > 0 ? (float)scrollOffset / maxScroll : 0;
        // The thumb's travel is the track minus its own height. With 325 and 150, travel is 175,
        // so at scrollOffset 11 of 11 the thumb top sits 175 px down the track.
        this.scrollBarY = scrollBarTrackY + (int)((scrollBarTrackHeight - scrollBarHeight) * scrollPercentage);

        int scrollBarColor = isDraggingScrollBar ? COLOR_ACCENT_PRIMARY : 0xFFAAAAAA;

        // Thumb
        func_73734_a(scrollBarX, scrollBarY, scrollBarX + scrollBarWidth,
                scrollBarY + scrollBarHeight, scrollBarColor);

        // Highlight
        func_73734_a(scrollBarX + 1, scrollBarY + 1, scrollBarX + scrollBarWidth - 1,
                scrollBarY + 2, 0x40FFFFFF);
    }

    /**
     * While a drag started on the thumb, maps the cursor's Y to a scroll position.
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);

        if (isDraggingScrollBar && maxScroll > 0) {
            int scrollBarTrackY = guiTop + contentStartY;
            int scrollBarTrackHeight = ySize - contentStartY - 10;
            // Subtracting half the thumb height keeps the thumb centered on the cursor rather than
            // on its top edge.
            int relativeY = mouseY - scrollBarTrackY - (scrollBarHeight / 2);
            float percentage = (float)relativeY / (scrollBarTrackHeight - scrollBarHeight);
            percentage = Math.max(0, Math.min(1, percentage));
            // Truncates to an index. A ratio of 87/175 ≈ 0.497 with maxScroll 11 gives 5.47, which
            // becomes row offset 5.
            this.scrollOffset = (int)(percentage * maxScroll);
        }
    }

    /**
     * Draws one entry's card: the border and top-3 stripe, the avatar chosen by skin-cache state,
     * rank and name text, the faction line if known, and the money right-aligned.
     */
    private void drawModernPlayerCard(int x, int y, int width, int height, String username,
                                      UUID uuid, double money, int rank, int mouseX, int mouseY) {
        boolean hover = isMouseOver(mouseX, mouseY, x, y, width, height);
        boolean isTop3 = rank <= 3;

        // Ombre de la carte
        func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, COLOR_SHADOW);

        // Fond de la carte
        func_73734_a(x, y, x + width, y + height, COLOR_BG_CARD);

        // Bordure avec couleur selon rang
        int accentColor = getRankAccentColor(rank);
        // Ranks above 3 have COLOR_BORDER_LIGHT as their accent, so for them hovering does not
        // change the border.
        int borderColor = hover ? accentColor : COLOR_BORDER_LIGHT;

        // The border is a rectangle 1 px larger on each side. The card fill is then drawn again on
        // top so that only a 1 px frame remains visible.
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73734_a(x, y, x + width, y + height, COLOR_BG_CARD);

        // Barre latérale colorée pour le top 3
        if (isTop3) {
            func_73733_a(x, y, x + 3, y + height, accentColor, adjustAlpha(accentColor, 0.6f));
        }

        // Effet hover
        if (hover) {
            func_73734_a(x, y, x + width, y + height, 0x10FFFFFF);
        }

        // Avatar avec bordure
        int avatarX = x + 8;
        int avatarY = y + 4;
        int avatarSize = 24;

        func_73734_a(avatarX - 1, avatarY - 1, avatarX + avatarSize + 1, avatarY + avatarSize + 1, accentColor);

        func_73734_a(avatarX, avatarY, avatarX + avatarSize, avatarY + avatarSize, COLOR_BG_DARK);

        // There are three states: a cached skin draws the face, a skin still loading shows a plain
        // gradient, and a finished lookup with no skin shows the name's first letters.
        net.minecraft.util.ResourceLocation skin = cachedSkins.get(uuid);
        if (skin != null) {
            try {
                GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
                this.field_146297_k.func_110434_K().func_110577_a(skin);

                // Samples the 8×8 face at (8,8) of a 64×64 skin texture and stretches it to 24×24.
                func_152125_a(avatarX, avatarY, 8.0F, 8.0F, 8, 8, avatarSize, avatarSize, 64.0F, 64.0F);

                GlStateManager.func_179147_l();
                // Draws the second 8×8 layer at (40,8) over the face after
                // GlStateManager.func_179147_l, so that layer's transparent pixels leave the face
                // visible.
                func_152125_a(avatarX, avatarY, 40.0F, 8.0F, 8, 8, avatarSize, avatarSize, 64.0F, 64.0F);
            } catch (Exception e) {
                drawFallbackAvatar(avatarX, avatarY, avatarSize, username);
            }
        } else if (loadingSkins.contains(uuid)) {
            func_73733_a(avatarX, avatarY, avatarX + avatarSize, avatarY + avatarSize,
                    COLOR_BG_CARD, COLOR_BG_DARK);
        } else {
            drawFallbackAvatar(avatarX, avatarY, avatarSize, username);
        }

        // Informations
        int infoX = avatarX + avatarSize + 10;

        // Rang
        String rankText = getRankDisplay(rank);
        int rankColor = getRankColor(rank);
        func_73731_b(field_146289_q, rankText, infoX, y + 5, rankColor);

        // Username
        String usernameText = "§f" + username;
        // The length count includes the 2-character color prefix, so at most 16 name characters
        // are kept before the ellipsis.
        if (usernameText.length() > 18) {
            usernameText = usernameText.substring(0, 18) + "...";
        }
        func_73731_b(field_146289_q, usernameText, infoX + 30, y + 5, COLOR_TEXT_PRIMARY);

        // Faction
        PlayerFactionInfo factionInfo = cachedFactionInfo.get(uuid);
        if (factionInfo != null && factionInfo.factionName != null) {
            String factionText = "§7" + factionInfo.factionName;
            // Likewise, the faction prefix takes 2 of the 15 characters, leaving 13 for the name.
            if (factionText.length() > 15) {
                factionText = factionText.substring(0, 15) + "...";
            }
            func_73731_b(field_146289_q, factionText, infoX, y + 18, COLOR_TEXT_MUTED);
        }

        // Argent (compact)
        String moneyText = formatMoneyShort(money);
        // Right-aligns the amount 8 px inside the card, measured on the formatted text, color
        // codes included.
        int moneyX = x + width - field_146289_q.func_78256_a(moneyText) - 8;
        func_73731_b(field_146289_q, moneyText, moneyX, y + 12, 0x00FF00);
    }

    /**
     * Checks the close button first and returns on a hit. Otherwise a left click on the thumb
     * starts a drag. A click elsewhere on the track does not scroll.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Same 28×28 square that drawModernCloseButton draws, with inclusive edges.
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;

        if (mouseX >= buttonX && mouseX <= buttonX + 28 &&
                mouseY >= buttonY && mouseY <= buttonY + 28) {
            // Passing null to the same call that opened this screen closes it, which in turn runs
            // func_146281_b.
            this.field_146297_k.func_147108_a(null);
            return;
        }

        if (maxScroll > 0 && mouseButton == 0) {
            if (mouseX >= scrollBarX && mouseX <= scrollBarX + 8 &&
                    mouseY >= scrollBarY && mouseY <= scrollBarY + scrollBarHeight) {
                isDraggingScrollBar = true;
            }
        }
    }

    /**
     * Shows up to the first two characters of the name, bold and centered. A name shorter than two
     * characters uses all of it.
     */
    private void drawFallbackAvatar(int x, int y, int size, String username) {
        func_73733_a(x, y, x + size, y + size, COLOR_BG_CARD, COLOR_BG_DARK);
        func_73732_a(field_146289_q, "§f§l" + username.substring(0, Math.min(2, username.length())),
                x + size / 2, y + 8, COLOR_TEXT_PRIMARY);
    }

    /**
     * Picks the largest unit the amount reaches and keeps one decimal, so 2,500,000 gives 2.5M and
     * 1,500 gives 1.5K. Because %.1f rounds, 999,950 shows as 1000.0K.
     */
    private String formatMoneyShort(double money) {
        if (money >= 1000000000) {
            return String.format("§6§l%.1fB", money / 1000000000);
        } else if (money >= 1000000) {
            return String.format("§6§l%.1fM", money / 1000000);
        } else if (money >= 1000) {
            return String.format("§6§l%.1fK", money / 1000);
        }
        // Amounts below 1000, negatives included, are printed whole with no unit.
        return String.format("§6§l%.0f", money);
    }

    /**
     * Draws the close button at the top-right of the header, with a border, a hover glow and an X
     * built from 1 px squares.
     */
    private void drawModernCloseButton(int mouseX, int mouseY) {
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;
        int buttonSize = 28;

        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize &&
                mouseY >= buttonY && mouseY <= buttonY + buttonSize;

        if (isHovered) {
            // At 0.15 per frame, the fade goes from 0 to full in 7 frames.
            closeButtonHover = Math.min(1f, closeButtonHover + 0.15f);
        } else {
            closeButtonHover = Math.max(0f, closeButtonHover - 0.15f);
        }

        int bgColor = isHovered ? COLOR_BG_CARD : COLOR_BG_MEDIUM;

        // Effet de profondeur
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        // Bordure
        int borderColor = isHovered ? COLOR_ACCENT_PRIMARY : COLOR_BORDER_LIGHT;
        func_73734_a(buttonX - 1, buttonY - 1, buttonX + buttonSize + 1,
                buttonY + buttonSize + 1, borderColor);
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        // Effet de glow
        if (isHovered) {
            // The hover level scales the glow's alpha up to 30 out of 255, and it is combined with
            // the RGB part of the same accent color.
            int glowAlpha = (int)(closeButtonHover * 30);
            func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize,
                    (glowAlpha << 24) | 0xFFD700);
        }

        // Icône X
        int centerX = buttonX + buttonSize / 2;
        int centerY = buttonY + buttonSize / 2;
        int crossSize = 7;
        int crossThickness = 2;

        int crossColor = isHovered ? COLOR_ACCENT_PRIMARY : COLOR_TEXT_SECONDARY;

        // For each offset from −7 to 7, two stacked pixels are drawn on each diagonal, giving a 15
        // px wide X that is 2 px thick.
        for (int i = -crossSize; i <= crossSize; i++) {
            for (int t = 0; t < crossThickness; t++) {
                func_73734_a(
                        centerX + i, centerY + i + t,
                        centerX + i + 1, centerY + i + t + 1,
                        crossColor
                );
                func_73734_a(
                        centerX + i, centerY - i + t,
                        centerX + i + 1, centerY - i + t + 1,
                        crossColor
                );
            }
        }
    }

    /**
     * Ranks 1 to 3 get a star and their own color code. Every other rank shows a plain number.
     */
    private String getRankDisplay(int rank) {
        switch (rank) {
            case 1: return "§6§l★ #1";
            case 2: return "§7§l★ #2";
            case 3: return "§c§l★ #3";
            default: return "§7#" + rank;
        }
    }

    /**
     * Text color for the rank label, used without an alpha byte.
     */
    private int getRankColor(int rank) {
        switch (rank) {
            case 1: return 0xFFD700;
            case 2: return 0xC0C0C0;
            case 3: return 0xCD7F32;
            default: return 0xAAAAAA;
        }
    }

    /**
     * Opaque versions of the same three colors for borders and the stripe. Other ranks get the
     * plain border color.
     */
    private int getRankAccentColor(int rank) {
        switch (rank) {
            case 1: return 0xFFFFD700;
            case 2: return 0xFFC0C0C0;
            case 3: return 0xFFCD7F32;
            default: return COLOR_BORDER_LIGHT;
        }
    }

    /**
     * Scales only the top alpha byte and keeps the RGB bytes as they are. For 0xFF with 0.6, the
     * new alpha is 153.
     */
    private int adjustAlpha(int color, float alphaMult) {
        int alpha = (int)(((color >> 24) & 0xFF) * alphaMult);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Inclusive on all edges, so the box is width+1 by height+1 pixels.
     */
    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Moves one entry per wheel event in either direction, whatever the size of the wheel delta,
     * and clamps the result to 0..maxScroll.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int dWheel = Mouse.getEventDWheel();
        if (dWheel != 0) {
            if (dWheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    /**
     * Any mouse release ends a thumb drag, wherever the cursor is.
     */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        isDraggingScrollBar = false;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * One leaderboard row. It is handed in by the caller and copied by showMoneyLeaderboards.
     */
    public static class LeaderboardEntry {
        /**
         * Left non-final because loadPlayerName replaces it once the real name arrives.
         */
        public String username;
        public UUID uuid;
        public int money;

        public LeaderboardEntry(String username, UUID uuid, int money) {
            this.username = username;
            this.uuid = uuid;
            this.money = money;
        }
    }

    /**
     * Faction data cached per UUID. Both fields are null when the player has no faction or the
     * lookup failed.
     */
    private static class PlayerFactionInfo {
        String factionName;
        String rank;

        PlayerFactionInfo(String factionName, String rank) {
            this.factionName = factionName;
            this.rank = rank;
        }
    }
}
