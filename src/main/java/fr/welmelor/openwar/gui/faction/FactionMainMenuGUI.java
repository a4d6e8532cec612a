/*
 * Renders a client-side faction overview panel and routes clicks on it to other faction screens.
 * The constructor resolves the faction once by name through ClientFactionDataCache and keeps its
 * UUID. Each render call then lays out a header with an XP bar, a leader card, a row of stat cards
 * and a row of three action buttons, all offset from guiLeft and guiTop set at init. The leader's
 * name and skin come from the loaded world when possible, otherwise from background threads that
 * query the Mojang session server and fill the shared maps that later frames poll. The mouse
 * handler repeats the render code's button rectangles, so both must change together.
 */
package fr.welmelor.openwar.gui.faction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.welmelor.openwar.dataclient.ClientFactionDataCache;
import fr.welmelor.openwar.faction.Faction;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public class FactionMainMenuGUI extends GuiScreen {

    /**
     * Top-left corner of the panel, recomputed on every init so the 420 by 260 panel is centered;
     * every draw call and hit test offsets from these two values.
     */
    private int guiLeft, guiTop;
    private int xSize = 420;
    private int ySize = 260;

    private Faction playerFaction;
    private UUID playerFactionUUID;

    /**
     * Incremented once per render call rather than per game tick, so all pulses run at frame rate;
     * sin(animationTick * 0.08) repeats about every 79 frames.
     */
    private int animationTick = 0;
    /**
     * Eased hover value for the close button, kept between 0 and 1 and stepped by 0.15 per frame.
     */
    private float closeButtonHover = 0f;
    /**
     * Either -1 or an action button id from 10 to 12; reset at the start of each action-row draw.
     */
    private int hoveredButton = -1;
    /**
     * Per stat card easing values, indexed by the card's position 0 to 2 in the stats row.
     */
    private float[] buttonHoverProgress = new float[4];

    /**
     * Written back into the game settings when the screen closes.
     */
    private final int originalGuiScale;
    private String playerName;
    /**
     * Shown as the leader's level exactly as passed to the constructor; nothing here updates it.
     */
    private int leaderLvl;

    /**
     * Filled by the name and skin threads; once a UUID has an entry, no further fetch is started
     * for it.
     */
    private Map<UUID, String> cachedPlayerNames = new HashMap<>();
    private Map<UUID, ResourceLocation> cachedSkins = new HashMap<>();
    /**
     * UUIDs with a request in flight, so later frames do not start a second thread for the same
     * player; each loader removes its UUID when it finishes.
     */
    private Set<UUID> loadingNames = new HashSet<>();
    private Set<UUID> loadingSkins = new HashSet<>();

    private static final int COLOR_BG_DARK = 0xFF0A0A0A;
    private static final int COLOR_BG_MEDIUM = 0xFF1A1A1A;
    private static final int COLOR_BG_CARD = 0xFF252525;
    private static final int COLOR_ACCENT_PRIMARY = 0xFFFF6B35;
    private static final int COLOR_ACCENT_SECONDARY = 0xFFFFA726;
    private static final int COLOR_ACCENT_TERTIARY = 0xFFFF8A50;
    private static final int COLOR_BORDER_LIGHT = 0xFF3A3A3A;
    private static final int COLOR_BORDER_DARK = 0xFF151515;
    private static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECONDARY = 0xFFB0B0B0;
    private static final int COLOR_TEXT_MUTED = 0xFF707070;
    private static final int COLOR_SHADOW = 0x80000000;

    public FactionMainMenuGUI(String playerFactionName, int originalGuiScale, String playerName, int leaderLvl) {
        this.playerName = playerName;
        this.leaderLvl = leaderLvl;
        // The faction may be null, and every faction-dependent draw and click checks for that; its
        // UUID is kept so later lookups can go by UUID instead of name.
        this.playerFaction = ClientFactionDataCache.getFactionDataByName(playerFactionName, true);
        this.playerFactionUUID = playerFaction != null ? playerFaction.getFactionUUID() : null;
        this.originalGuiScale = originalGuiScale;
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();

        // restore the GUI scale the player had before opening this screen
        GameSettings settings = this.field_146297_k.field_71474_y;
        settings.field_74335_Z = originalGuiScale;
        field_146297_k.func_71370_a(field_146297_k.field_71443_c, field_146297_k.field_71440_d);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // For a screen 480 wide, guiLeft is (480 - 420) / 2 = 30; a screen narrower than 420 gives
        // a negative offset and the panel spills past the left edge.
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        this.guiTop = (this.field_146295_m - this.ySize) / 2;
    }

    private void refreshData() {
        // Looks the faction up again by its stored UUID, passing false where the constructor
        // passed true; with no UUID the current value is kept.
        if (playerFactionUUID != null) {
            playerFaction = ClientFactionDataCache.getFactionData(playerFactionUUID, false);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        animationTick++;

        this.func_146276_q_();

        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);

        // Layer order matters: the shadow sits 4 pixels right of and below the body, the body
        // gradient then covers all of it but that offset strip, and 1-pixel edge lines follow
        // before the header gradient and accent strip are laid over the top.
        func_73734_a(guiLeft + 4, guiTop + 4, guiLeft + xSize + 4, guiTop + ySize + 4, COLOR_SHADOW);

        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, COLOR_BG_MEDIUM, COLOR_BG_DARK);

        func_73734_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 1, COLOR_BORDER_DARK);
        func_73734_a(guiLeft, guiTop, guiLeft + 1, guiTop + ySize, COLOR_BORDER_DARK);
        func_73734_a(guiLeft + xSize - 1, guiTop, guiLeft + xSize, guiTop + ySize, COLOR_BORDER_DARK);
        func_73734_a(guiLeft, guiTop + ySize - 1, guiLeft + xSize, guiTop + ySize, COLOR_BORDER_DARK);

        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 50, COLOR_BG_CARD, COLOR_BG_MEDIUM);

        func_73733_a(guiLeft, guiTop, guiLeft + xSize, guiTop + 3, COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY);

        // The sine term keeps shimmer between 0.4 and 1.0, so the strip's alpha runs from 10 to 25
        // and its width from 168 to 420 pixels.
        float shimmer = (float)(Math.sin(animationTick * 0.08) * 0.3 + 0.7);
        int shimmerAlpha = (int)(shimmer * 25);
        func_73733_a(guiLeft, guiTop + 3, guiLeft + (int)(xSize * shimmer), guiTop + 4,
                (shimmerAlpha << 24) | 0xFF8A50, 0xFFFFFF);

        // Without a faction only this fixed label is shown; the description, XP bar, cards and
        // buttons are all skipped.
        String factionName = (playerFaction != null) ? playerFaction.getColor() + "\u00a7l" + playerFaction.getName() : "\u00a77\u00a7lNo Faction";
        func_73731_b(this.field_146289_q, factionName, guiLeft + 20, guiTop + 15, COLOR_TEXT_PRIMARY);
        if (playerFaction != null) func_73731_b(this.field_146289_q, playerFaction.getDescription(), guiLeft + 20, guiTop + 30, COLOR_TEXT_SECONDARY);

        if (playerFaction != null) {
            int xpBarX = guiLeft + 20;
            int xpBarY = guiTop + 48;
            int xpBarWidth = 280;
            int xpBarHeight = 14;

            func_73734_a(xpBarX - 1, xpBarY - 1, xpBarX + xpBarWidth + 1, xpBarY + xpBarHeight + 1, COLOR_BORDER_LIGHT);
            func_73734_a(xpBarX, xpBarY, xpBarX + xpBarWidth, xpBarY + xpBarHeight, COLOR_BG_DARK);

            double currentXp = playerFaction.getExp();
            double xpNeeded = playerFaction.getExperienceNeededForNextLevel();
            // Example: 150 of 600 XP gives 0.25, a 70-pixel fill of the 280-pixel bar and "25%".
            // The clamp keeps surplus XP inside the bar; a zero requirement gives infinity,
            // clamped to 1, or NaN when XP is also zero, which the int cast turns into an empty
            // fill.
            float xpProgress = (float)(currentXp / xpNeeded);
            if (xpProgress > 1.0f) xpProgress = 1.0f;

            int fillWidth = (int)(xpBarWidth * xpProgress);
            func_73733_a(
                    xpBarX, xpBarY,
                    xpBarX + fillWidth, xpBarY + xpBarHeight,
                    COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY
            );

            // The pulse stays between 0.6 and 1.0, giving a 24 to 40 alpha highlight over the top
            // 2 pixels of the filled part.
            float pulse = (float)(Math.sin(animationTick * 0.1) * 0.2 + 0.8);
            int glowAlpha = (int)(pulse * 40);
            func_73734_a(xpBarX, xpBarY, xpBarX + fillWidth, xpBarY + 2,
                    (glowAlpha << 24) | 0xFFFFFF);

            // Both numbers are truncated by the int casts, so 149.9 XP shows as 149; the target
            // level is always the current level plus one.
            String xpText = "\u00a7f\u00a7l" + (int)(xpProgress * 100) + "% \u00a77(" + (int)currentXp + " / " +
                    (int)xpNeeded + ") to Level " + (playerFaction.getLevel() + 1);
            func_73731_b(this.field_146289_q, xpText, xpBarX + 5, xpBarY + 3, 0xFFFFFFFF);
        }

        drawModernCloseButton(mouseX, mouseY);

        // Vertical layout inside the 260-pixel panel: leader card 82 to 162, stats 172 to 212,
        // buttons 230 to 258; the mouse handler hard-codes the same 230.
        if (playerFaction != null) {
            int leaderY = guiTop + 82;
            drawModernLeaderCard(guiLeft + 15, leaderY, 390, 80, mouseX, mouseY);

            int statsY = guiTop + 172;
            drawModernStatsGrid(statsY, mouseX, mouseY);

            int btnY = guiTop + 230;
            drawModernActionButtons(btnY, mouseX, mouseY);
        } else {
            this.func_73732_a(this.field_146289_q, "\u00a78No faction data available",
                    guiLeft + xSize / 2, guiTop + ySize / 2, COLOR_TEXT_MUTED);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawModernCloseButton(int mouseX, int mouseY) {
        // A 28-pixel square placed 40 pixels from the right edge and 10 from the top; the mouse
        // handler repeats these numbers for its hit test.
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;
        int buttonSize = 28;

        // Bounds are inclusive, so the hover area is 29 pixels wide.
        boolean isHovered = mouseX >= buttonX && mouseX <= buttonX + buttonSize &&
                mouseY >= buttonY && mouseY <= buttonY + buttonSize;

        if (isHovered) {
            // Reaches full after 7 hovered frames; the glow below only shows while hovered, so
            // leaving the button drops the glow at once while the value decays.
            closeButtonHover = Math.min(1.0f, closeButtonHover + 0.15f);
        } else {
            closeButtonHover = Math.max(0f, closeButtonHover - 0.15f);
        }

        int bgColor = isHovered ? COLOR_BG_CARD : COLOR_BG_MEDIUM;
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        int borderColor = isHovered ? COLOR_ACCENT_PRIMARY : COLOR_BORDER_LIGHT;
        // A rectangle one pixel larger in the border colour, then the background again over the
        // inside, leaves a 1-pixel ring; the first background fill ends up fully covered.
        func_73734_a(buttonX - 1, buttonY - 1, buttonX + buttonSize + 1, buttonY + buttonSize + 1, borderColor);
        func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        if (isHovered) {
            int glowAlpha = (int)(closeButtonHover * 30);
            func_73734_a(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize,
                    (glowAlpha << 24) | 0xFF6B35);
        }

        int centerX = buttonX + buttonSize / 2;
        int centerY = buttonY + buttonSize / 2;
        int crossSize = 7;

        int crossThickness = 2;
        int crossColor = isHovered ? COLOR_ACCENT_PRIMARY : COLOR_TEXT_SECONDARY;

        // draw both diagonals of the "X" pixel by pixel
        for (int i = -crossSize; i <= crossSize; i++) {
            for (int t = 0; t < crossThickness; t++) {
                func_73734_a(centerX + i, centerY + i + t, centerX + i + 1, centerY + i + t + 1, crossColor);
                func_73734_a(centerX + i, centerY - i + t, centerX + i + 1, centerY - i + t + 1, crossColor);
            }
        }
    }

    private void drawModernLeaderCard(int x, int y, int width, int height, int mouseX, int mouseY) {
        boolean hover = isMouseOver(mouseX, mouseY, x, y, width, height);

        func_73734_a(x + 3, y + 3, x + width + 3, y + height + 3, COLOR_SHADOW);

        func_73734_a(x, y, x + width, y + height, COLOR_BG_CARD);

        int borderColor = hover ? COLOR_ACCENT_PRIMARY : COLOR_BORDER_LIGHT;
        // Same ring technique as the close button: oversized border rectangle, then the card
        // colour over the inside.
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73734_a(x, y, x + width, y + height, COLOR_BG_CARD);

        func_73733_a(x, y, x + 4, y + height, COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY);

        if (hover) {
            // A faint white overlay over the whole card marks hover.
            func_73734_a(x, y, x + width, y + height, 0x10FFFFFF);
        }

        UUID leaderUUID = playerFaction.getLeaderUUID();

        int avatarX = x + 15;
        int avatarY = y + 10;
        int avatarSize = 60;

        func_73734_a(avatarX - 2, avatarY - 2, avatarX + avatarSize + 2, avatarY + avatarSize + 2, COLOR_ACCENT_PRIMARY);
        func_73734_a(avatarX - 1, avatarY - 1, avatarX + avatarSize + 1, avatarY + avatarSize + 1, COLOR_BORDER_DARK);
        func_73734_a(avatarX, avatarY, avatarX + avatarSize, avatarY + avatarSize, COLOR_BG_DARK);

        // Resolution order: a cached name wins. Otherwise the first frame starts a fetch and, for
        // that frame only, uses the name of the player loaded in the world; later frames show the
        // placeholder until the cache fills. If a fetch ends without storing a name, the cleared
        // flag lets the next frame start another.
        String leaderName = "Loading...";
        if (cachedPlayerNames.containsKey(leaderUUID)) {
            leaderName = cachedPlayerNames.get(leaderUUID);
        } else if (!loadingNames.contains(leaderUUID)) {
            loadingNames.add(leaderUUID);
            loadPlayerName(leaderUUID);
            AbstractClientPlayer localPlayer = (AbstractClientPlayer) Minecraft.func_71410_x().field_71441_e.func_152378_a(leaderUUID);
            if (localPlayer != null) {
                leaderName = localPlayer.func_70005_c_();
            }
        }

        // Skin choice goes in order: the player loaded in the world, then a cached texture, then a
        // one-time fetch while initials are drawn; any exception here falls back to the initials.
        try {
            AbstractClientPlayer player = (AbstractClientPlayer) Minecraft.func_71410_x().field_71441_e.func_152378_a(leaderUUID);
            if (player != null) {
                GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
                field_146297_k.func_110434_K().func_110577_a(player.func_110306_p());

                // face layer, then hat layer of the skin
                func_152125_a(avatarX, avatarY, 8f, 8f, 8, 8, avatarSize, avatarSize, 64f, 64f);
                func_152125_a(avatarX, avatarY, 40f, 8f, 8, 8, avatarSize, avatarSize, 64f, 64f);
            } else if (cachedSkins.containsKey(leaderUUID)) {
                GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
                field_146297_k.func_110434_K().func_110577_a(cachedSkins.get(leaderUUID));

                func_152125_a(avatarX, avatarY, 8f, 8f, 8, 8, avatarSize, avatarSize, 64f, 64f);
                func_152125_a(avatarX, avatarY, 40f, 8f, 8, 8, avatarSize, avatarSize, 64f, 64f);
            } else {
                if (!loadingSkins.contains(leaderUUID)) {
                    loadingSkins.add(leaderUUID);
                    // The name is used only to label the loader thread and may still be the
                    // placeholder.
                    loadPlayerSkin(leaderUUID, leaderName);
                }

                drawDefaultAvatar(avatarX, avatarY, avatarSize, leaderName);
            }
        } catch (Exception e) {
            drawDefaultAvatar(avatarX, avatarY, avatarSize, leaderName);
        }

        // The text column starts 15 pixels past the avatar, so x + 15 + 60 + 15 = x + 90.
        int infoX = avatarX + avatarSize + 15;
        func_73731_b(this.field_146289_q, "\u00a78\u00a7lLEADER", infoX, y + 12, COLOR_TEXT_MUTED);
        func_73731_b(this.field_146289_q, "\u00a7f\u00a7l" + leaderName, infoX, y + 27, COLOR_TEXT_PRIMARY);
        func_73731_b(this.field_146289_q, "\u00a77Level " + leaderLvl, infoX, y + 42, COLOR_TEXT_SECONDARY);

        // With the 390-wide card, badges start 285 pixels in and are 90 wide, leaving a 15-pixel
        // right margin.
        int badgeX = x + width - 105;
        drawModernBadge(badgeX, y + 10, 90, 28, "FACTION LVL", playerFaction.getLevel() + "", COLOR_ACCENT_PRIMARY);

        int online = playerFaction.getOnlineMembersClient().size();
        int total = playerFaction.getMembers().size();
        // Online members come from the client-side list and the total from all members, shown as
        // "online/total".
        drawModernBadge(badgeX, y + 42, 90, 28, "MEMBERS", online + "/" + total, COLOR_ACCENT_SECONDARY);
    }

    private void drawModernBadge(int x, int y, int width, int height, String label, String value, int accentColor) {
        func_73734_a(x, y, x + width, y + height, COLOR_BG_MEDIUM);

        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, COLOR_BORDER_LIGHT);
        func_73734_a(x, y, x + width, y + height, COLOR_BG_MEDIUM);

        // The accent strip fades from the full colour to 70 percent of its alpha.
        func_73733_a(x, y, x + width, y + 2, accentColor, adjustAlpha(accentColor, 0.7f));

        this.func_73732_a(this.field_146289_q, "\u00a78" + label, x + width / 2, y + 5, COLOR_TEXT_MUTED);
        this.func_73732_a(this.field_146289_q, "\u00a7f\u00a7l" + value, x + width / 2, y + 16, COLOR_TEXT_PRIMARY);
    }

    private void drawDefaultAvatar(int x, int y, int size, String name) {
        func_73733_a(x, y, x + size, y + size, COLOR_BG_CARD, COLOR_BG_DARK);

        // Takes the first two characters uppercased: "Loading..." gives "LO", a one-character name
        // is uppercased whole, and an empty name gives an empty string.
        String initials = name.length() >= 2 ? name.substring(0, 2).toUpperCase() : name.toUpperCase();
        this.func_73732_a(this.field_146289_q, "\u00a7f\u00a7l" + initials, x + size / 2, y + 24, COLOR_TEXT_PRIMARY);
    }

    // resolves the player's name from the Mojang session server in the background
    private void loadPlayerName(UUID uuid) {
        new Thread(() -> {
            try {
                // The session server's profile path takes the UUID without dashes.
                String uuidString = uuid.toString().replace("-", "");

                URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // Only a 200 response is parsed; any other status stores nothing, so the finally
                // block clears the flag and a later frame retries. An exception, including a
                // 5-second timeout, stores "Unknown", which stops retries.
                if (connection.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream())
                    );
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    connection.disconnect();

                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(response.toString()).getAsJsonObject();

                    if (json.has("name")) {
                        String playerName = json.get("name").getAsString();
                        cachedPlayerNames.put(uuid, playerName);
                    }
                }

            } catch (Exception ignored) {
                cachedPlayerNames.put(uuid, "Unknown");
            } finally {
                // Runs on every path, so a UUID never stays marked as loading after its thread
                // ends.
                loadingNames.remove(uuid);
            }
        }, "NameLoader-" + uuid).start();
    }

    // fetches the skin texture from the profile's base64 "textures" property and registers it as a dynamic texture
    private void loadPlayerSkin(UUID uuid, String username) {
        new Thread(() -> {
            try {
                Minecraft mc = Minecraft.func_71410_x();
                // When the player is loaded in the world, its own skin location is cached and no
                // network request is made.
                if (mc.field_71441_e != null) {
                    AbstractClientPlayer player = (AbstractClientPlayer) mc.field_71441_e.func_152378_a(uuid);
                    if (player != null) {
                        cachedSkins.put(uuid, player.func_110306_p());
                        loadingSkins.remove(uuid);
                        return;
                    }
                }

                String uuidWithoutDashes = uuid.toString().replace("-", "");
                URL profileUrl = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidWithoutDashes);
                HttpURLConnection conn = (HttpURLConnection) profileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                StringBuilder response = new StringBuilder();
                // There is no status check here; a status of 400 or above makes getInputStream
                // throw, and the outer catch stores the default skin.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                }

                JsonObject json = new JsonParser().parse(response.toString()).getAsJsonObject();
                if (json.has("properties")) {
                    // Only the first properties entry is read; its value is Base64 JSON whose
                    // textures.SKIN.url names the image. A missing key yields null, the chained
                    // call throws, and the outer catch stores the default skin.
                    JsonObject properties = json.getAsJsonArray("properties").get(0).getAsJsonObject();
                    String value = properties.get("value").getAsString();

                    byte[] decodedBytes = Base64.getDecoder().decode(value);
                    String decodedString = new String(decodedBytes);

                    JsonObject texturesJson = new JsonParser().parse(decodedString).getAsJsonObject();
                    String skinUrl = texturesJson.getAsJsonObject("textures")
                            .getAsJsonObject("SKIN")
                            .get("url")
                            .getAsString();

                    URL skinImageUrl = new URL(skinUrl);
                    // ImageIO.read returns null when no reader can decode the data; that case is
                    // handled on the client thread with the default skin.
                    BufferedImage skinImage = ImageIO.read(skinImageUrl);

                    // Texture registration must run on the client thread, so it is scheduled
                    // there; the image is downloaded on this background thread beforehand.
                    Minecraft.func_71410_x().func_152344_a(() -> {
                        try {
                            if (skinImage != null) {
                                // One texture key per UUID, so each player gets a separate
                                // registration.
                                ResourceLocation skinLocation = new ResourceLocation("opmod", "skins/" + uuid.toString());
                                DynamicTexture dynamicTexture = new DynamicTexture(skinImage);
                                mc.func_110434_K().func_110579_a(skinLocation, dynamicTexture);
                                cachedSkins.put(uuid, skinLocation);
                            } else {
                                cachedSkins.put(uuid, DefaultPlayerSkin.func_177335_a());
                            }
                        } catch (Exception e) {
                            cachedSkins.put(uuid, DefaultPlayerSkin.func_177335_a());
                        } finally {
                            // The flag is cleared only after the texture is stored, so no render
                            // frame starts a second load between download and registration.
                            loadingSkins.remove(uuid);
                        }
                    });
                } else {
                    // A profile without properties caches the default skin, which also prevents
                    // further attempts.
                    cachedSkins.put(uuid, DefaultPlayerSkin.func_177335_a());
                    loadingSkins.remove(uuid);
                }
            } catch (Exception e) {
                cachedSkins.put(uuid, DefaultPlayerSkin.func_177335_a());
                loadingSkins.remove(uuid);
            }
        }, "SkinLoader-" + username).start();
    }

    private void drawModernStatsGrid(int y, int mouseX, int mouseY) {
        // Cards sit at guiLeft + 60, 160 and 260, each 90 wide with 10-pixel gaps, so the row ends
        // at guiLeft + 350.
        int startX = guiLeft + 60;
        int cardWidth = 90;
        int cardHeight = 40;
        int spacing = 10;

        String[][] stats = {
                {"TERRITORY", ClientFactionDataCache.getClaimedLandChunks(playerFaction)+ "/" + playerFaction.getClaimLimit()},
                {"ALLIES", playerFaction.getAllys().size() + ""},
                {"TEAM KILL", playerFaction.isTk() ? "ON" : "OFF"}
        };

        int[] accentColors = {COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY, COLOR_ACCENT_TERTIARY};

        // The loop index doubles as the card's slot in buttonHoverProgress.
        for (int i = 0; i < 3; i++) {
            int cardX = startX + i * (cardWidth + spacing);
            drawModernStatCard(cardX, y, cardWidth, cardHeight, mouseX, mouseY, stats[i][0], stats[i][1], accentColors[i], i);
        }
    }

    private void drawModernStatCard(int x, int y, int width, int height, int mouseX, int mouseY,
                                    String label, String value, int accentColor, int index) {
        boolean hover = isMouseOver(mouseX, mouseY, x, y, width, height);

        if (hover) {
            // At 0.08 per frame a card reaches full hover after 13 frames.
            buttonHoverProgress[index] = Math.min(1f, buttonHoverProgress[index] + 0.08f);
        } else {
            buttonHoverProgress[index] = Math.max(0f, buttonHoverProgress[index] - 0.08f);
        }

        // card lifts up slightly while hovered
        float hoverOffset = buttonHoverProgress[index] * 4f;
        // Changing y moves the shadow and everything drawn after it, while the hover test above
        // used the card's resting position.
        y -= (int)hoverOffset;

        func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, COLOR_SHADOW);

        func_73733_a(x, y, x + width, y + height, COLOR_BG_CARD, COLOR_BG_MEDIUM);

        int borderColor = hover ? accentColor : COLOR_BORDER_LIGHT;
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73734_a(x, y, x + width, y + height, COLOR_BG_CARD);

        func_73733_a(x, y, x + width, y + 3, accentColor, adjustAlpha(accentColor, 0.5f));

        if (hover) {
            // Slower pulse than the buttons; glow alpha ranges from 8 to 20 and keeps the accent's
            // RGB.
            float pulse = (float)(Math.sin(animationTick * 0.05) * 0.3 + 0.7);
            int glowAlpha = (int)(pulse * 20);
            func_73734_a(x, y, x + width, y + height, (glowAlpha << 24) | (accentColor & 0xFFFFFF));
        }

        int dotSize = 3;
        int dotX = x + 5;
        int dotY = y + 5;
        func_73734_a(dotX, dotY, dotX + dotSize, dotY + dotSize, accentColor);

        func_73731_b(this.field_146289_q, "\u00a78\u00a7l" + label, x + 5, y + 12, COLOR_TEXT_MUTED);
        this.func_73732_a(this.field_146289_q, "\u00a7f\u00a7l" + value, x + width / 2, y + 26, COLOR_TEXT_PRIMARY);
    }

    private void drawModernActionButtons(int y, int mouseX, int mouseY) {
        int startX = guiLeft + 15;
        int btnWidth = 127;
        int btnHeight = 28;
        int spacing = 8;

        // Reset each frame, then tested per button. The inclusive bounds still never overlap
        // because of the 8-pixel gaps: relative to guiLeft the buttons cover 15 to 142, 150 to 277
        // and 285 to 412.
        hoveredButton = -1;
        if (isMouseOver(mouseX, mouseY, startX, y, btnWidth, btnHeight)) hoveredButton = 10;
        if (isMouseOver(mouseX, mouseY, startX + btnWidth + spacing, y, btnWidth, btnHeight)) hoveredButton = 11;
        if (isMouseOver(mouseX, mouseY, startX + (btnWidth + spacing) * 2, y, btnWidth, btnHeight)) hoveredButton = 12;

        String[] buttons = {"PERMISSIONS", "UPGRADE", "LEADERBOARD"};
        int[] accentColors = {COLOR_ACCENT_PRIMARY, COLOR_ACCENT_SECONDARY, COLOR_ACCENT_TERTIARY};

        for (int i = 0; i < 3; i++) {
            int btnX = startX + i * (btnWidth + spacing);
            // Ids 10 + i match the values set in hoveredButton above.
            drawModernActionButton(btnX, y, btnWidth, btnHeight, buttons[i], 10 + i, accentColors[i]);
        }
    }

    private void drawModernActionButton(int x, int y, int width, int height, String title, int id, int accentColor) {
        // Hover comes from hoveredButton, so this must run after the caller has refreshed it for
        // the current frame.
        boolean hover = hoveredButton == id;

        func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, COLOR_SHADOW);

        if (hover) {
            func_73733_a(x, y, x + width, y + height, COLOR_BG_CARD, COLOR_BG_MEDIUM);
        } else {
            func_73734_a(x, y, x + width, y + height, COLOR_BG_MEDIUM);
        }

        int borderColor = hover ? accentColor : COLOR_BORDER_LIGHT;
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, borderColor);
        func_73734_a(x, y, x + width, y + height, hover ? COLOR_BG_CARD : COLOR_BG_MEDIUM);

        if (hover) {
            float pulse = (float)(Math.sin(animationTick * 0.06) * 0.3 + 0.7);
            int glowAlpha = (int)(pulse * 25);
            func_73734_a(x, y, x + width, y + height, (glowAlpha << 24) | (accentColor & 0xFFFFFF));
        }

        func_73733_a(x, y, x + width, y + 3, accentColor, adjustAlpha(accentColor, 0.6f));

        int iconX = x + 8;
        // Centers the 6-pixel icon vertically: 28 / 2 - 3 = 11, with a 1-pixel inset inner square.
        int iconY = y + height / 2 - 3;
        int iconSize = 6;
        func_73734_a(iconX, iconY, iconX + iconSize, iconY + iconSize, hover ? accentColor : COLOR_BORDER_LIGHT);
        func_73734_a(iconX + 1, iconY + 1, iconX + iconSize - 1, iconY + iconSize - 1, hover ? COLOR_TEXT_PRIMARY : COLOR_BG_DARK);

        int textColor = hover ? COLOR_TEXT_PRIMARY : COLOR_TEXT_SECONDARY;
        this.func_73732_a(this.field_146289_q, "\u00a7l" + title, x + width / 2, y + height / 2 - 4, textColor);
    }

    private int adjustAlpha(int color, float alphaMult) {
        // Example: adjustAlpha(0xFFFF6B35, 0.7f) takes 255 * 0.7 = 178.5, truncated to 178 (0xB2),
        // giving 0xB2FF6B35; the 0xFF mask undoes sign extension from the shift when alpha is 0x80
        // or more.
        int a = (int)(((color >> 24) & 0xFF) * alphaMult);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    private int lighten(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        // Moves each channel toward 255 by (1 - factor): factor 1 leaves the colour unchanged,
        // factor 0 gives white, and 0x35 (53) at 0.5 becomes 53 + 202 * 0.5 = 154. Alpha is kept.
        int r = Math.min(255, (int)(((color >> 16) & 0xFF) + (255 - ((color >> 16) & 0xFF)) * (1 - factor)));
        int g = Math.min(255, (int)(((color >> 8) & 0xFF) + (255 - ((color >> 8) & 0xFF)) * (1 - factor)));
        int b = Math.min(255, (int)((color & 0xFF) + (255 - (color & 0xFF)) * (1 - factor)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private int darken(int color, float factor) {
        int a = (color >> 24) & 0xFF;
        // Scales each channel by factor, so 0xFF at 0.5 becomes 127; alpha is kept.
        int r = (int)(((color >> 16) & 0xFF) * factor);
        int g = (int)(((color >> 8) & 0xFF) * factor);
        int b = (int)((color & 0xFF) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private String getPlayerName(UUID playerUUID) {
        // Only players loaded in the current world resolve; a null UUID, no world or an unloaded
        // player all give "Unknown".
        if (playerUUID == null) return "Unknown";

        return Minecraft.func_71410_x().field_71441_e != null ?
                (Minecraft.func_71410_x().field_71441_e.func_152378_a(playerUUID) != null ?
                        Minecraft.func_71410_x().field_71441_e.func_152378_a(playerUUID).func_70005_c_() : "Unknown") : "Unknown";
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        // Same square as drawModernCloseButton; it is checked first and returns, so the close
        // button takes priority.
        int buttonX = guiLeft + xSize - 40;
        int buttonY = guiTop + 10;
        if (mouseX >= buttonX && mouseX <= buttonX + 28 && mouseY >= buttonY && mouseY <= buttonY + 28) {
            this.field_146297_k.func_147108_a(null);
            return;
        }

        // With no faction only the close button responds.
        if (playerFaction == null) return;

        int btnY = guiTop + 230;
        int startX = guiLeft + 15;
        int btnWidth = 127;
        int btnHeight = 28;
        int spacing = 8;

        if (isMouseOver(mouseX, mouseY, startX, btnY, btnWidth, btnHeight)) {
            // Each click does a fresh lookup with flag true; a missing faction closes the screen,
            // and a non-leader click does nothing.
            if (ClientFactionDataCache.getFactionData(playerFactionUUID, true) == null) {
                this.field_146297_k.func_147108_a(null);
                return;
            }
            // only the faction leader may open the permissions screen
            if (ClientFactionDataCache.getFactionData(playerFactionUUID, true).getLeaderUUID().equals(Minecraft.func_71410_x().field_71439_g.func_110124_au())) {
                field_146297_k.func_147108_a(new FactionPermsGUI(playerFaction));
            }
        } else if (isMouseOver(mouseX, mouseY, startX + btnWidth + spacing, btnY, btnWidth, btnHeight)) {
            // The upgrade screen receives only the UUID, not the faction object held here.
            field_146297_k.func_147108_a(new FactionUpgradeGUI(playerFactionUUID));
        } else if (isMouseOver(mouseX, mouseY, startX + (btnWidth + spacing) * 2, btnY, btnWidth, btnHeight)) {
            FactionLeaderboardGUI leaderboard = new FactionLeaderboardGUI();
            // The leaderboard is given every cached faction before it is shown.
            leaderboard.setFactions(ClientFactionDataCache.getAllFactions());
            field_146297_k.func_147108_a(leaderboard);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Both edges are inclusive, so a 127-wide button reacts across 128 pixels.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
