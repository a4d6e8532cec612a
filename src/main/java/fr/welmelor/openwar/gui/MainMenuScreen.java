/*
 * Runs a custom menu screen. While it is open it forces the GUI scale option to 3, and
 * func_146281_b puts the saved value back. It draws a parallax background, top and bottom bars,
 * the local player's model with stats, up to eight faction-mate models in a row, and four menu
 * buttons. Player, faction and server data start as placeholders and are filled by background
 * threads that call OpenWarAPI and pass results back through func_152344_a. factionMembers is
 * shared between those threads and rendering under its own lock, and factionRenderers is kept
 * parallel to it by index. A language popup, shown when the config reports a first launch, takes
 * every click until a choice is made.
 */
package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.gui.api.OpenWarAPI;
import fr.welmelor.openwar.gui.render.PlayerModelRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.Language;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.FMLClientHandler;

public class MainMenuScreen extends GuiScreen {
	
	/**
	 * Replaced whole by main-thread callbacks and read by the background fetch threads, hence
	 * volatile. fetchPlayerData assigns a placeholder before starting any thread, so after setup
	 * this holds an object.
	 */
	private volatile PlayerData playerData;
	
	/**
	 * Guarded by its own monitor. Background threads read it, main-thread callbacks replace or
	 * patch entries, and drawPlayers copies it before rendering.
	 */
	private final List<FactionMember> factionMembers = new ArrayList<>();
    
    // Cache des UUID pour éviter les requêtes répétées
    private final Map<String, UUID> uuidCache = new HashMap<>();
	
	private PlayerModelRenderer mainPlayerRenderer;
	/**
	 * Index-parallel to factionMembers: renderer i draws member i. Only
	 * ensureFactionRenderersInitialized changes it, and it only appends.
	 */
	private final List<PlayerModelRenderer> factionRenderers = new ArrayList<>();
	
	private float mouseX, mouseY;
	/**
	 * Current parallax shift of the background in pixels, eased toward a mouse-derived target each
	 * frame.
	 */
	private float backgroundOffsetX = 0;
	private float backgroundOffsetY = 0;
	/**
	 * Clock for the background lines. It advances by partialTicks * 0.05 per drawn frame, so it
	 * follows frames rather than wall time.
	 */
	private float smoothTime = 0;
	
	private CustomButton playButton;
	private CustomButton soloButton;
	private CustomButton settingsButton;
	private CustomButton quitButton;
	
	private static final int COLOR_RED = 0xFFE31E24;
	private static final int COLOR_DARK_RED = 0xFF8B0000;
	private static final int COLOR_BLACK = 0xFF0A0A0A;
	private static final int COLOR_DARK_GRAY = 0xFF1A1A1A;
	private static final int COLOR_GRAY = 0xFF2A2A2A;
	
	private static final int TOP_BAR_HEIGHT = 50;
	private static final int BOTTOM_BAR_HEIGHT = 50;
	
	/**
	 * Wall-clock ms of the last refreshDataOnly start. The initial 0 makes the first tick refresh
	 * at once.
	 */
	private long lastDataRefresh = 0;
    private static final long DATA_REFRESH_INTERVAL = 500; // 500 ms
    
    // Variables pour le GUI Scale forcé
    private int originalGuiScale;
    /**
     * Non-null only while this screen holds the forced scale. Setup uses null to tell that the
     * option still holds the user's own scale, which must be saved.
     */
    private ScaledResolution forcedScaledResolution;
	
	// === SYSTÈME DE LANGUE ===
	private boolean isFrench = false;
	/**
	 * Set from the config's first-launch flag in setup and cleared by either popup button.
	 */
	private boolean showLanguagePopup = true;
	private CustomButton yesButton;
	private CustomButton noButton;
	/**
	 * Popup fade and zoom progress from 0 to 1. It moves 0.05 per frame, so the popup keeps
	 * drawing for up to 20 frames after it is dismissed.
	 */
	private float popupAnimation = 0f;
	
	/**
	 * Screen setup. Order matters: the width and height fields are overwritten from
	 * forcedScaledResolution before any button position is computed from them. fetchPlayerData
	 * runs before isFrench is recomputed, so its placeholder text uses the value left from an
	 * earlier setup (false the first time).
	 */
	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		fetchPlayerData();
		
		// Sauvegarde le GUI scale original et force le scale à 3
        if (this.forcedScaledResolution == null) {
            // Saved only when no forced resolution is active. On a repeated setup the option
            // already holds 3, and saving it would lose the user's real scale.
            this.originalGuiScale = this.field_146297_k.field_71474_y.field_74335_Z;
        }
        this.field_146297_k.field_71474_y.field_74335_Z = 3;
        
        // Crée une nouvelle ScaledResolution avec le scale forcé
        this.forcedScaledResolution = new ScaledResolution(this.field_146297_k);
        
        // Utilise les dimensions du scale forcé
        this.field_146294_l = this.forcedScaledResolution.func_78326_a();
        this.field_146295_m = this.forcedScaledResolution.func_78328_b();
		
        // Renderer for the local player, built from the session profile's id and username.
        UUID playerUUID = this.field_146297_k.func_110432_I().func_148256_e().getId();
        this.mainPlayerRenderer = new PlayerModelRenderer(playerUUID, this.field_146297_k.func_110432_I().func_111285_a());
        
        // The French choice is kept as the game's language, which setLanguage saves in the options.
		this.isFrench = "fr_fr".equalsIgnoreCase(this.field_146297_k.field_71474_y.field_74363_ab);
        // Vérifie le premier lancement
		this.showLanguagePopup = OPMAIN.configFileManager.isFirstLaunch();
		
		// Buttons sit 13 px below the bottom bar's top edge. With a height of 24 in a 50 px bar,
		// this leaves 13 px beneath them too.
		int centerX = this.field_146294_l / 2;
		int bottomBarY = this.field_146295_m - BOTTOM_BAR_HEIGHT;
		
		int buttonWidth = 65;
		int buttonHeight = 24;
		int spacing = 15;
		
		// PLAY ends 7 px left of center (15/2 truncates to 7) and SOLO starts 7 px right of it.
		// For example, centerX 320 puts PLAY at 248..313 and SOLO at 327..392.
		this.playButton = new CustomButton(0, centerX - buttonWidth - spacing/2, bottomBarY + 13, 
										   buttonWidth, buttonHeight, getTranslation("PLAY"));
		
		this.soloButton = new CustomButton(1, centerX + spacing/2, bottomBarY + 13, 
										   buttonWidth, buttonHeight, getTranslation("SOLO"));
		
		this.settingsButton = new CustomButton(2, 20, bottomBarY + 13, 
											   buttonWidth, buttonHeight, getTranslation("SETTINGS"));
		
		// QUIT mirrors SETTINGS, with a 20 px margin from the right edge.
		this.quitButton = new CustomButton(3, this.field_146294_l - buttonWidth - 20, bottomBarY + 13, 
										   buttonWidth, buttonHeight, getTranslation("QUIT"));
		
		// Boutons du popup de langue
		int popupButtonWidth = 60;
		int popupButtonHeight = 20;
		int popupButtonSpacing = 20;
		
		// Popup buttons sit 20 px below screen center, inside the 100 px popup that spans
		// center-50 to center+50. Their labels are fixed and never pass through getTranslation.
		this.yesButton = new CustomButton(4, centerX - popupButtonWidth - popupButtonSpacing/2, 
										  this.field_146295_m / 2 + 20, popupButtonWidth, popupButtonHeight, "OUI");
		
		this.noButton = new CustomButton(5, centerX + popupButtonSpacing/2, 
										 this.field_146295_m / 2 + 20, popupButtonWidth, popupButtonHeight, "NO");
	}
	
	/**
	 * Puts back the scale saved in setup and clears forcedScaledResolution, so the next setup
	 * saves the option again.
	 */
	@Override
	public void func_146281_b() {
		// Restaure le GUI Scale original lors de la fermeture
        this.field_146297_k.field_71474_y.field_74335_Z = this.originalGuiScale;
        this.forcedScaledResolution = null;
		
		super.func_146281_b();
	}
	
	/**
	 * Per-frame draw. It updates the easing state, then paints back to front: background, bars,
	 * models, menu buttons, then the popup, so the popup and its dark overlay cover everything
	 * else.
	 */
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		
		// Animation continue
		this.smoothTime += partialTicks * 0.05F;
		
		float maxOffset = 30.0f;
		// The target shift is proportional to the cursor's distance from center and reaches ±15 px
		// at the edges. For example, width 400 and mouseX 400 give (400-200)/400*30 = 15.
		float targetOffsetX = ((float) mouseX - this.field_146294_l / 2.0F) / this.field_146294_l * maxOffset;
		float targetOffsetY = ((float) mouseY - this.field_146295_m / 2.0F) / this.field_146295_m * maxOffset;
		
		// Lissage de l'animation de fond
		float smoothFactor = 0.8f;
		// Covers 80% of the remaining gap each frame: from 0 toward 15 it goes 12, then 14.4, then
		// 14.88.
		this.backgroundOffsetX += (targetOffsetX - this.backgroundOffsetX) * smoothFactor;
		this.backgroundOffsetY += (targetOffsetY - this.backgroundOffsetY) * smoothFactor;
		
		drawAnimatedBackground(partialTicks);
		drawTopBar();
		drawBottomBar();
		drawPlayers(mouseX, mouseY);
		drawButtons(mouseX, mouseY, partialTicks);
		
		// === AFFICHAGE DU POPUP DE LANGUE ===
		if (showLanguagePopup) {
			// Clamped at 1, so the popup stops growing after 20 frames.
			popupAnimation = Math.min(1.0f, popupAnimation + 0.05f);
			drawLanguagePopup(mouseX, mouseY, partialTicks);
		} else {
			// Animation de disparition
			popupAnimation = Math.max(0.0f, popupAnimation - 0.05f);
			// Once the fade-out reaches 0 nothing more is drawn, and only setup sets
			// showLanguagePopup true again.
			if (popupAnimation > 0) {
				drawLanguagePopup(mouseX, mouseY, partialTicks);
			}
		}
		
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
	
	// === MÉTHODE POUR DESSINER LE POPUP DE LANGUE ===
	private void drawLanguagePopup(int mouseX, int mouseY, float partialTicks) {
		// Fond assombri
		GlStateManager.func_179097_i();
		// Draws a black overlay whose alpha follows popupAnimation, then the popup box scaled
		// about screen center. The first GlStateManager call above is matched on both exits,
		// including the early return, so the state is left as it was found.
		GlStateManager.func_179147_l();
		
		// At full animation, 180 << 24 gives 0xB4000000, a black fill about 70% opaque.
		int overlayAlpha = (int)(popupAnimation * 180);
		func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, (overlayAlpha << 24) | 0x000000);
		
		// Below 0.01 only the overlay is drawn, which skips the transform and box work in the last
		// frame of the fade.
		if (popupAnimation < 0.01f) {
			GlStateManager.func_179126_j();
			return;
		}
		
		// Animation d'échelle
		GlStateManager.func_179094_E();
		// Scale runs from 0.5 to 1 with the animation. Translating to center, scaling, then
		// translating back makes the zoom pivot on screen center instead of the top-left corner.
		float scale = 0.5f + (popupAnimation * 0.5f);
		GlStateManager.func_179109_b(this.field_146294_l / 2, this.field_146295_m / 2, 0);
		GlStateManager.func_179152_a(scale, scale, 1.0f);
		GlStateManager.func_179109_b(-this.field_146294_l / 2, -this.field_146295_m / 2, 0);
		
		int popupWidth = 280;
		int popupHeight = 100;
		// Centered 280x100 box. For example, a 427x240 screen gives popupX 73 and popupY 70.
		int popupX = (this.field_146294_l - popupWidth) / 2;
		int popupY = (this.field_146295_m - popupHeight) / 2;
		
		// Ombre du popup
		func_73734_a(popupX + 3, popupY + 3, popupX + popupWidth + 3, popupY + popupHeight + 3, 0xAA000000);
		
		// Fond du popup
		func_73734_a(popupX, popupY, popupX + popupWidth, popupY + popupHeight, COLOR_DARK_GRAY);
		
		// Bordures rouges
		func_73734_a(popupX, popupY, popupX + popupWidth, popupY + 2, COLOR_RED);
		// The four 2 px red strips lie inside the box's edges, so the border does not enlarge it.
		func_73734_a(popupX, popupY + popupHeight - 2, popupX + popupWidth, popupY + popupHeight, COLOR_RED);
		func_73734_a(popupX, popupY, popupX + 2, popupY + popupHeight, COLOR_RED);
		func_73734_a(popupX + popupWidth - 2, popupY, popupX + popupWidth, popupY + popupHeight, COLOR_RED);
		
		// Titre
		String title = "§c§lLANGUE / LANGUAGE";
		String question = "Activer la langue Française?";
		
		int titleWidth = this.field_146297_k.field_71466_p.func_78256_a(title);
		// Text is centered on the screen width rather than on popupX. Both give the same center
		// because the box itself is centered.
		this.field_146297_k.field_71466_p.func_175063_a(title, 
			(this.field_146294_l / 2) - (titleWidth / 2), 
			popupY + 15, 0xFFFFFF);
		
		int questionWidth = this.field_146297_k.field_71466_p.func_78256_a(question);
		this.field_146297_k.field_71466_p.func_78276_b(question, 
			(this.field_146294_l / 2) - (questionWidth / 2), 
			popupY + 35, 0xFFCCCCCC);
		
		// Dessiner les boutons
		yesButton.draw(this, mouseX, mouseY, partialTicks);
		noButton.draw(this, mouseX, mouseY, partialTicks);
		
		GlStateManager.func_179121_F();
		GlStateManager.func_179126_j();
	}
	
	private ResourceLocation backgroundImage = new ResourceLocation("openwar", "textures/gui/background.png");
	
	/**
	 * Binds background.png and draws it at its full 5120x1413 size, centered on the screen plus
	 * the parallax offset, so only a middle slice shows. A 50% black fill then darkens it before
	 * the lines are drawn in the image's coordinate frame.
	 */
	private void drawAnimatedBackground(float partialTicks) {
		// Chargement et rendu de l'image de fond
		this.field_146297_k.func_110434_K().func_110577_a(this.backgroundImage);
		int imageWidth = 5120;
		int imageHeight = 1413;
		int screenCenterX = this.field_146294_l / 2;
		int screenCenterY = this.field_146295_m / 2;
		
		// For example, width 427 with no offset gives drawX = 213 - 2560 = -2347, which puts the
		// image's center column on screen center.
		float drawX = screenCenterX - imageWidth / 2.0F + this.backgroundOffsetX;
		float drawY = screenCenterY - imageHeight / 2.0F + this.backgroundOffsetY;
		
		// Passing a texture size equal to the drawn size maps texels one to one onto scaled
		// pixels.
		func_146110_a((int)drawX, (int)drawY, 0.0F, 0.0F, imageWidth, imageHeight, imageWidth, imageHeight);
		
		// Dessin des éléments superposés
		func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0x80000000);
		
		GlStateManager.func_179094_E();
        // Moves the origin to the image's top-left corner for the lines drawn next; it is popped
        // right after.
        GlStateManager.func_179109_b(drawX, drawY, 0.0F);
		
		drawAnimatedLines(partialTicks);
		
		GlStateManager.func_179121_F();
	}
	
	/**
	 * Draws five faint horizontal lines that drift and pulse with smoothTime, each with its phase
	 * offset by its index.
	 */
	private void drawAnimatedLines(float partialTicks) {
		GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
		// 770 and 771 are the OpenGL SRC_ALPHA and ONE_MINUS_SRC_ALPHA factors, which give
		// ordinary alpha blending for the translucent lines.
		GlStateManager.func_179112_b(770, 771);
		
		float time = this.smoothTime;
		
		// Dessiner des lignes animées
		for (int i = 0; i < 5; i++) {
			// Opacity swings between 0 and 0.1, so alpha never exceeds 25 of 255. The i * 0.5 term
			// staggers the pulses.
			float opacity = (float) (0.05 + 0.05 * Math.sin(time + i * 0.5));
			int color = ((int)(opacity * 255) << 24) | 0x505050;
			
			// Lines start at even fifths of the height and bob ±10 px. For example, height 240 and
			// i=2 give a base y of 96.
			float y = (this.field_146295_m / 5.0F * i) + (float)(Math.sin(time + i) * 10.0);
			func_73730_a(0, this.field_146294_l, (int)y, color);
		}
		
		// Reverses the two state calls made at the top, so later draws start from the same state.
		GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
	}
	
	/**
	 * Draws the 50 px top bar with its red underline and the logo. When playerData exists it also
	 * shows server status 200 px from the right edge; the player count and version lines appear
	 * only when the server is reported online.
	 */
	private void drawTopBar() {
		// Fond de la barre du haut
		func_73734_a(0, 0, this.field_146294_l, TOP_BAR_HEIGHT, 0xCC000000);
		
		// Ligne rouge en bas
		func_73734_a(0, TOP_BAR_HEIGHT - 2, this.field_146294_l, TOP_BAR_HEIGHT, COLOR_RED);
		
		// Statut du serveur et nombre de joueurs
		if (playerData != null) {
			int x = this.field_146294_l - 200;
			int y = 8;
			
			String statusLabel = isFrench ? "STATUT SERVEUR" : "SERVER STATUS";
			String onlineText = isFrench ? "En ligne" : "Online";
			String offlineText = isFrench ? "Hors ligne" : "Offline";
			
			// The §-prefixed codes are Minecraft's inline color and style codes, which override
			// the passed color from the point where they appear.
			this.field_146297_k.field_71466_p.func_175063_a("§c" + statusLabel + " §8| " +
				(playerData.isServerOnline ? "§a" + onlineText : "§c" + offlineText),
				x, y, COLOR_RED);
			
			if (playerData.isServerOnline) {
				String playersLabel = isFrench ? "Joueurs" : "Players";
				String playersText = "§7" + playersLabel + ": §a" + playerData.onlinePlayers;
				String versionText = "§7Version: §f" + playerData.version;
				
				this.field_146297_k.field_71466_p.func_78276_b(
					playersText,
					x, y + 12, 0xFFFFFF);
				
				this.field_146297_k.field_71466_p.func_78276_b(
					versionText,
					x, y + 22, 0xFFFFFF);
			}
		}
		
		// Logo OpenWar
		this.field_146297_k.field_71466_p.func_175063_a("§c§lOPENWAR §7§l- §f§lWW2", 10, 20, 0xFFFFFF);
	}
	
	/**
	 * Mirror of the top bar: a translucent 50 px strip along the bottom, with its red line on top.
	 */
	private void drawBottomBar() {
		int bottomBarY = this.field_146295_m - BOTTOM_BAR_HEIGHT;
		
		// Fond de la barre du bas
		func_73734_a(0, bottomBarY, this.field_146294_l, this.field_146295_m, 0xCC000000);
		
		// Ligne rouge en haut
		func_73734_a(0, bottomBarY, this.field_146294_l, bottomBarY + 2, COLOR_RED);
	}
	
	/**
	 * Draws the local model at a fixed y near the top, then faction mates on one horizontal line,
	 * split left and right. Sizes scale with the free height between the bars and are clamped.
	 * Renderers for new members are created before the lists are copied.
	 */
	private void drawPlayers(int mouseX, int mouseY) {
		if (mainPlayerRenderer == null || playerData == null) return;
		
		int centerX = this.field_146294_l / 2;
	    
	    // Calcule l'espace disponible entre les barres
	    int availableHeight = this.field_146295_m - TOP_BAR_HEIGHT - BOTTOM_BAR_HEIGHT;
	    int topMargin = 70; // Marge minimale du haut
	    
	    // Joueur principal
	    int mainPlayerSize = (int)(availableHeight * 0.50f * 0.60f);
	    // Takes 30% of the free height and clamps it. Height 240 leaves 140, and 140*0.3 = 42 is
	    // raised to 60; height 400 gives 300*0.3 = 90, which is kept.
	    mainPlayerSize = Math.max(60, Math.min(mainPlayerSize, 108)); // Min: 60px, Max: 108px
	    
	    int mainPlayerY = topMargin + 20; // Décale vers le bas à cause de la barre du haut
	    mainPlayerRenderer.update();
	    mainPlayerRenderer.render(centerX, mainPlayerY, mainPlayerSize, mouseX, mouseY);
	    
	    // Infos du joueur principal
	    int mainPlayerStatsY = mainPlayerY + mainPlayerSize - 13;
	    // The stats column starts 13 px above mainPlayerY + mainPlayerSize.
	    drawPlayerInfo(centerX, mainPlayerStatsY, playerData, true);
	    
	    // Initialise les renderers des membres de faction si nécessaire
	    ensureFactionRenderersInitialized();
	    
	    // Prend un snapshot synchronisé pour éviter tout changement en cours de rendu
	    List<FactionMember> membersCopy;
	    // Each list is copied under its own lock, one at a time, so the slow rendering runs with
	    // no lock held. An empty list ends the draw here.
	    synchronized (factionMembers) {
	        if (factionMembers.isEmpty()) return;
	        membersCopy = new ArrayList<>(factionMembers);
	    }
	    
	    List<PlayerModelRenderer> renderersCopy;
	    synchronized (factionRenderers) {
	        if (factionRenderers.isEmpty()) return;
	        renderersCopy = new ArrayList<>(factionRenderers);
	    }
	    
	    // Sécurité: si tailles incohérentes, ne rendre que la partie commune
	    int totalMembers = Math.min(membersCopy.size(), renderersCopy.size());
	    // Caps the row at eight. Renderers and members pair by index, so only the shorter list's
	    // length can be used.
	    int displayLimit = Math.min(totalMembers, 8); // Max 8: 4 de chaque côté
	    
	    // Membres de faction (alignement horizontal sur la même ligne)
	    int factionMemberSize = (int)(availableHeight * 0.30f * 0.60f);
	    // Takes 18% of the free height, clamped to 36..60; 300 px of free height gives 54.
	    factionMemberSize = Math.max(36, Math.min(factionMemberSize, 60)); // Min: 36px, Max: 60px
	    
	    int spacing = 90; // Espacement entre les modèles
	    int baseDistance = 50; // Distance de base depuis le joueur principal
	    
	    // Ligne horizontale au niveau du centre du joueur principal
	    int membersY = mainPlayerY + mainPlayerSize / 2 - factionMemberSize / 2;
	    
	    // Répartition: on divise le nombre de membres en deux groupes
	    int membersPerSide = displayLimit / 2;
	    // Odd counts put the extra member on the right. For example, 5 gives 2 on the left
	    // (indices 0-1) and 3 on the right (indices 2-4).
	    int leftCount = membersPerSide;
	    int rightCount = displayLimit - membersPerSide;
	    
	    // Côté gauche
	    for (int i = 0; i < leftCount && i < renderersCopy.size() && i < membersCopy.size(); i++) {
	        // Left models step outward from the main model by 90 px. With centerX 320 and a main
	        // size of 90, x runs 225, 135, then 45; 45 is under 80, so that side stops.
	        int xPos = centerX - mainPlayerSize / 2 - baseDistance - (spacing * i);
	        
	        if (xPos < 80) break; // Arrêter si trop à gauche
	        
	        PlayerModelRenderer renderer = renderersCopy.get(i);
	        renderer.update();
	        renderer.render(xPos, membersY, factionMemberSize, mouseX, mouseY);
	        
	        // Infos du membre
	        int memberStatsY = membersY + factionMemberSize - 5;
	        drawFactionMemberInfo(xPos, memberStatsY, membersCopy.get(i));
	    }
	    
	    // Côté droit
	    for (int i = 0; i < rightCount && (i + leftCount) < renderersCopy.size() && (i + leftCount) < membersCopy.size(); i++) {
	        // The right side mirrors the left, indexing past the left-hand entries with i +
	        // leftCount, and stops once x passes width - 80.
	        int xPos = centerX + mainPlayerSize / 2 + baseDistance + (spacing * i);
	        
	        if (xPos > this.field_146294_l - 80) break; // Arrêter si trop à droite
	        
	        PlayerModelRenderer renderer = renderersCopy.get(i + leftCount);
	        renderer.update();
	        renderer.render(xPos, membersY, factionMemberSize, mouseX, mouseY);
	        
	        // Infos du membre
	        int memberStatsY = membersY + factionMemberSize - 5;
	        drawFactionMemberInfo(xPos, memberStatsY, membersCopy.get(i + leftCount));
	    }
	}
	
	/**
	 * Centers a column on x: red name, then level, K/D to one decimal, and the faction name when
	 * set. The gap is 12 px after the name and 10 px between the other lines.
	 */
	private void drawPlayerInfo(int x, int y, PlayerData data, boolean isMainPlayer) {
		if (data == null) return;
		int textY = y;
		
		String name = data.playerName;
		int nameWidth = this.field_146297_k.field_71466_p.func_78256_a(name);
		this.field_146297_k.field_71466_p.func_175063_a("§c" + name, x - nameWidth / 2, textY, COLOR_RED);
		textY += 12;
		
        String levelLabel = isFrench ? "Niv" : "Lvl";
        String levelText = "§7" + levelLabel + ": §c" + data.level;
		int levelWidth = this.field_146297_k.field_71466_p.func_78256_a(levelText);
		this.field_146297_k.field_71466_p.func_78276_b(levelText, x - levelWidth / 2, textY, 0xFFFFFF);
		textY += 10;
		
        // String.format uses the default locale, so the decimal separator can be a comma.
        String kdText = "§7K/D: §f" + String.format("%.1f", data.kd);
		int kdWidth = this.field_146297_k.field_71466_p.func_78256_a(kdText);
		this.field_146297_k.field_71466_p.func_78276_b(kdText, x - kdWidth / 2, textY, 0xFFFFFF);
		
		if (data.factionName != null) {
			textY += 10;
			String factionText = "§c" + data.factionName;
			int factionWidth = this.field_146297_k.field_71466_p.func_78256_a(factionText);
			this.field_146297_k.field_71466_p.func_78276_b(factionText, x - factionWidth / 2, textY, COLOR_RED);
		}
	}
	
	/**
	 * Narrower column for a faction mate: white name, then level and K/D with tighter 10 and 9 px
	 * steps. member must be non-null.
	 */
	private void drawFactionMemberInfo(int x, int y, FactionMember member) {
		int textY = y;
		
		String name = member.name;
		int nameWidth = this.field_146297_k.field_71466_p.func_78256_a(name);
		this.field_146297_k.field_71466_p.func_175063_a(name, x - nameWidth / 2, textY, 0xFFFFFF);
		textY += 10;
		
        String levelLabel = isFrench ? "Niv" : "Lvl";
        String levelText = "§7" + levelLabel + ": §c" + member.level;
		int levelWidth = this.field_146297_k.field_71466_p.func_78256_a(levelText);
		this.field_146297_k.field_71466_p.func_78276_b(levelText, x - levelWidth / 2, textY, 0xFFFFFF);
		textY += 9;
		
        String kdText = "§7K/D: §f" + String.format("%.1f", member.kd);
		int kdWidth = this.field_146297_k.field_71466_p.func_78256_a(kdText);
		this.field_146297_k.field_71466_p.func_78276_b(kdText, x - kdWidth / 2, textY, 0xFFFFFF);
	}
	
	/**
	 * Each button updates its hover animation inside draw, so the easing advances only on frames
	 * where it is drawn.
	 */
	private void drawButtons(int mouseX, int mouseY, float partialTicks) {
		playButton.draw(this, mouseX, mouseY, partialTicks);
		soloButton.draw(this, mouseX, mouseY, partialTicks);
		settingsButton.draw(this, mouseX, mouseY, partialTicks);
		quitButton.draw(this, mouseX, mouseY, partialTicks);
	}
	
	/**
	 * While the popup is up it is modal. A click on OUI or NO picks the language and clears the
	 * first-launch flag. Any click, on a button or not, returns before the menu buttons and super
	 * see it.
	 */
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
		// Gestion du popup de langue
		if (showLanguagePopup) {
			if (yesButton.isHovered(mouseX, mouseY)) {
				setLanguage(true);
				showLanguagePopup = false;
				OPMAIN.configFileManager.setFirstLaunch(false);
			} else if (noButton.isHovered(mouseX, mouseY)) {
				setLanguage(false);
				showLanguagePopup = false;
				OPMAIN.configFileManager.setFirstLaunch(false);
			}
			return;
		}
		
		// Gestion des boutons du menu
		if (playButton.isHovered(mouseX, mouseY)) {
			playButtonClicked();
		} else if (soloButton.isHovered(mouseX, mouseY)) {
			soloButtonClicked();
		} else if (settingsButton.isHovered(mouseX, mouseY)) {
			// Opens the options screen with this screen as its parent, passing the client's
			// settings object.
			this.field_146297_k.func_147108_a(new GuiOptions(this, this.field_146297_k.field_71474_y));
		} else if (quitButton.isHovered(mouseX, mouseY)) {
			this.field_146297_k.func_71400_g();
		}
		
		// super still receives clicks that hit a menu button; by then the screen for SETTINGS or
		// SOLO has already been set.
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}
	
	// === MÉTHODE POUR CHANGER LA LANGUE ===
	private void setLanguage(boolean french) {
		// The four menu labels change in both directions. Only the French choice touches the game
		// language; choosing NO keeps whatever language the game already uses.
		this.isFrench = french;
		
		// Mettre à jour les textes des boutons
		playButton.text = getTranslation("PLAY");
		soloButton.text = getTranslation("SOLO");
		settingsButton.text = getTranslation("SETTINGS");
		quitButton.text = getTranslation("QUIT");
		
		// Looks up "fr_fr" first and "fr_FR" as a fallback; if neither exists, only the labels and
		// isFrench change. If found, its code goes into the options field that setup reads back,
		// it is passed to func_135045_a, func_110436_a runs, and func_74303_b writes the options.
		if (french) {
	    Minecraft mc = Minecraft.func_71410_x();
	    Language frencheee = mc.func_135016_M().func_191960_a("fr_fr");

	    if (frencheee == null) {
	        frencheee = mc.func_135016_M().func_191960_a("fr_FR");
	    }

	    if (frencheee != null) {
	        mc.field_71474_y.field_74363_ab = frencheee.func_135034_a();
	        mc.func_135016_M().func_135045_a(frencheee);
	        mc.func_110436_a();
	        mc.field_71474_y.func_74303_b();
	    }
	}
	}
	
	// === MÉTHODE POUR LA TRADUCTION ===
	private String getTranslation(String key) {
		// Returns the key itself when English is active or the key is unknown, which is why the
		// English labels double as keys. SOLO maps to the same word in both languages.
		if (!isFrench) return key;
		
		switch (key) {
			case "PLAY": return "JOUER";
			case "SOLO": return "SOLO";
			case "SETTINGS": return "OPTIONS";
			case "QUIT": return "QUITTER";
			default: return key;
		}
	}
	
	/**
	 * Two-stage load. It assigns a placeholder at once so the screen has something to draw and
	 * empties the member list. A new thread then queries the player, the faction, server stats and
	 * server info, and hands the results back through func_152344_a.
	 */
	private void fetchPlayerData() {
		// Initialisation rapide pour affichage immédiat
		this.playerData = new PlayerData();
		this.playerData.playerName = this.field_146297_k.func_110432_I().func_111285_a();
		this.playerData.level = 0;
		this.playerData.kd = 0.0f;
		this.playerData.onlinePlayers = 0;
		this.playerData.version = "26.01.22";
		// Uses isFrench as it stands when this runs.
		this.playerData.factionName = isFrench ? "Chargement..." : "Loading...";
		this.playerData.isServerOnline = false;
		
		// Vide la liste des membres
		synchronized (this.factionMembers) {
			this.factionMembers.clear();
		}
		// Les renderers seront initialisés automatiquement dans drawPlayers()
		
		// Charge les données en arrière-plan
		new Thread(() -> {
			try {
				UUID playerUUID = this.field_146297_k.func_110432_I().func_148256_e().getId();
				
				// Récupération des données du joueur via UUID
				OpenWarAPI.PlayerData apiPlayerData = OpenWarAPI.getPlayerByUUID(playerUUID);
				
				// A null player leaves the placeholder in place, and the periodic refresh also
				// ignores a null result.
				if (apiPlayerData != null) {
					PlayerData tempData = new PlayerData();
					// Carries over values from the placeholder, so nothing falls back to defaults
					// before the server calls below fill them.
					tempData.playerName = this.playerData.playerName; // Conserve le nom déjà affiché
					tempData.level = apiPlayerData.progression.level;
					tempData.kd = (float) apiPlayerData.combat.kd_ratio;
					tempData.onlinePlayers = this.playerData.onlinePlayers; // Conserver les valeurs précédentes
					tempData.version = this.playerData.version;
					tempData.isServerOnline = this.playerData.isServerOnline;
					
			if (apiPlayerData.faction != null) {
				tempData.factionName = apiPlayerData.faction.name;
				
						// Utilise le nom de la faction pour la récupérer
						OpenWarAPI.FactionData factionData = OpenWarAPI.getFaction(apiPlayerData.faction.name);
				
				if (factionData != null) {
							// Prépare la liste des membres à ajouter
							final List<FactionMember> tempMembers = new ArrayList<>();
							
							
							for (OpenWarAPI.FactionData.FactionMember member : factionData.members) {
								// The local player is skipped, so only other members get models.
								// Each remaining member costs one extra username lookup.
								if (member.uuid.equals(playerUUID)) continue;
								
								// Récupère le nom d'utilisateur depuis l'UUID
								String username = OpenWarAPI.getPlayerUsername(member.uuid);
								if (username == null) {
									// Fallback name built from the UUID string's first 8
									// characters, its first group before a dash.
									username = "Player_" + member.uuid.toString().substring(0, 8);
								}
								
								FactionMember fMember = new FactionMember(username, member.level, (float) member.getKD(), member.isOnline);
								fMember.uuid = member.uuid;
								tempMembers.add(fMember);
							}
							
							// Met à jour la liste dans le thread principal
							this.field_146297_k.func_152344_a(() -> {
								// Replaces the list wholesale under its lock, so drawPlayers
								// copies either the empty list or the complete one.
								synchronized (this.factionMembers) {
									this.factionMembers.clear();
									this.factionMembers.addAll(tempMembers);
								}
							});
							
							Thread.sleep(500);
						}
					} else {
						// With no faction only the label changes; the member list stays empty from
						// the clear above.
						tempData.factionName = isFrench ? "Aucune Faction" : "No Faction";
					}
					
				// Récupération des statistiques du serveur
				OpenWarAPI.ServerStats serverStats = OpenWarAPI.getServerStats();
				if (serverStats != null) {
					tempData.onlinePlayers = serverStats.online_players;
					tempData.version = "26.01.22"; // Version du projet
				}
					
					// Récupération du statut du serveur
					OpenWarAPI.ServerInfo serverInfo = OpenWarAPI.getServerInfo();
					if (serverInfo != null) {
						// If getServerInfo returns null, the placeholder's false is kept.
						tempData.isServerOnline = serverInfo.online;
					}
					
					// Mise à jour complète dans le thread principal
					this.field_146297_k.func_152344_a(() -> {
						// The whole object is swapped at once, so a frame reads either all new
						// values or all old ones.
						this.playerData = tempData;
					});
				}
				
			} catch (Exception e) {
				System.err.println("Erreur lors de la récupération des données API:");
				e.printStackTrace();
				
				// On any exception the placeholder is patched in place on the main thread: "No
				// Data" (or its French text), level 1, K/D 0.
				this.field_146297_k.func_152344_a(() -> {
					this.playerData.factionName = isFrench ? "Aucune Donnée" : "No Data";
					this.playerData.level = 1;
					this.playerData.kd = 0.0f;
				});
			}
		}).start();
	}
	
	/**
	 * Lighter refresh, run on a new thread per call. It re-reads the player, faction, stats and
	 * info, but only updates members already in the list, matched by UUID and keeping their names.
	 * New faction members are not added and departed ones are not removed here. Exceptions are
	 * dropped, and the next tick past the interval tries again.
	 */
	private void refreshDataOnly() {
		new Thread(() -> {
			try {
				UUID playerUUID = this.field_146297_k.func_110432_I().func_148256_e().getId();
				
				// Récupération des données du joueur via UUID
				OpenWarAPI.PlayerData apiPlayerData = OpenWarAPI.getPlayerByUUID(playerUUID);
				
				if (apiPlayerData != null) {
					PlayerData tempData = new PlayerData();
					// Name and version come from the current object, so they carry over unchanged
					// between refreshes.
					tempData.playerName = this.playerData.playerName;
					tempData.level = apiPlayerData.progression.level;
					tempData.kd = (float) apiPlayerData.combat.kd_ratio;
					tempData.version = this.playerData.version;
					
					if (apiPlayerData.faction != null) {
						tempData.factionName = apiPlayerData.faction.name;
						
						// Utilise le nom de la faction pour la récupérer
						OpenWarAPI.FactionData factionData = OpenWarAPI.getFaction(apiPlayerData.faction.name);
						
						if (factionData != null) {
							// Prépare la liste des membres mis à jour
							final List<FactionMember> updates = new ArrayList<>();
							
							// Matching runs under the lock on the worker thread, so the scan never
							// sees a half-replaced list. Results collect in a separate list.
							synchronized (this.factionMembers) {
								for (int i = 0; i < this.factionMembers.size(); i++) {
									FactionMember existing = this.factionMembers.get(i);
									for (OpenWarAPI.FactionData.FactionMember member : factionData.members) {
										if (member.uuid.equals(playerUUID)) continue;
										
										if (existing.uuid != null && existing.uuid.equals(member.uuid)) {
											// A fresh object replaces the old one instead of
											// changing it, so a copy already taken by drawPlayers
											// keeps consistent values.
											FactionMember updated = new FactionMember(
												existing.name,
												member.level,
												(float) member.getKD(),
												member.isOnline
											);
											updated.uuid = existing.uuid;
											updates.add(updated);
											break;
										}
									}
								}
							}
							
							// Applique les mises à jour dans le thread principal
							this.field_146297_k.func_152344_a(() -> {
								// Re-finds each entry by UUID on the main thread, because the list
								// may have been cleared or refilled since the scan. Updates whose
								// UUID is gone are dropped.
								synchronized (this.factionMembers) {
									for (FactionMember updated : updates) {
										for (int i = 0; i < this.factionMembers.size(); i++) {
											if (updated.uuid.equals(this.factionMembers.get(i).uuid)) {
												this.factionMembers.set(i, updated);
												break;
											}
										}
									}
								}
							});
						}
					} else {
						tempData.factionName = isFrench ? "Aucune Faction" : "No Faction";
					}
					
					// Récupération des statistiques du serveur
					OpenWarAPI.ServerStats serverStats = OpenWarAPI.getServerStats();
					// If stats are null, onlinePlayers keeps the new object's default of 0.
					if (serverStats != null) {
						tempData.onlinePlayers = serverStats.online_players;
					}
					
					// Récupération du statut du serveur
					OpenWarAPI.ServerInfo serverInfo = OpenWarAPI.getServerInfo();
					if (serverInfo != null) {
						tempData.isServerOnline = serverInfo.online;
					} else {
						// Unlike the first fetch, a missing answer here reports the server
						// offline.
						tempData.isServerOnline = false;
					}
					
					// Mise à jour de l'interface
					this.field_146297_k.func_152344_a(() -> {
						this.playerData = tempData;
					});
				}
			} catch (Exception ignored) {
			}
		}).start();
	}
	
	/**
	 * Takes the renderer lock, then the member lock; any other code that takes both must use this
	 * order. It appends one renderer per member beyond the current count, so renderer i is built
	 * from member i's UUID and name.
	 */
	private void ensureFactionRenderersInitialized() {
		synchronized (this.factionRenderers) {
			synchronized (this.factionMembers) {
				while (this.factionRenderers.size() < this.factionMembers.size()) {
					int index = this.factionRenderers.size();
					FactionMember member = this.factionMembers.get(index);
					
					// Utilise l'UUID si disponible, sinon génère un UUID aléatoire
					UUID uuid = member.uuid != null ? member.uuid : UUID.randomUUID();
					// A member without a UUID gets a random one, so its model is tied to no real
					// profile.
					this.factionRenderers.add(new PlayerModelRenderer(uuid, member.name));
				}
			}
		}
	}
	
	private UUID getUUIDFromUsername(String username) {
		if (uuidCache.containsKey(username)) {
			return uuidCache.get(username);
		}
		
		try {
			URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + username);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			
			int code = connection.getResponseCode();
			
			// Joueur inexistant (cracked) → normal
			if (code == 204 || code == 404) {
				return null;
			}
			
			if (code != 200) {
				System.err.println("Erreur HTTP : " + code);
				return null;
			}
			
			BufferedReader reader = new BufferedReader(
				new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)
			);
			
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			
			// Extraction de l'id
			String json = response.toString();
			if (!json.contains("\"id\"")) {
				return null;
			}
			
			String id = json.split("\"id\"\\s*:\\s*\"")[1].split("\"")[0];
			UUID uuid = UUID.fromString(id.replaceFirst(
				"(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w+)", "$1-$2-$3-$4-$5"
			));
			
			uuidCache.put(username, uuid);
			return uuid;
			
		} catch (Exception e) {
			System.err.println("Erreur lors de la récupération de l'UUID pour " + username);
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Builds a ServerData entry named "OpenWar" with the address from the config and sets its
	 * resource mode to PROMPT. It then connects through FMLClientHandler from the currently open
	 * screen. Failures are only printed.
	 */
	private void playButtonClicked() {
		try {
			Minecraft mc = Minecraft.func_71410_x();
			ServerData serverData = new ServerData("OpenWar", OPMAIN.configFileManager.getServerAddress(), false);
			serverData.func_152584_a(ServerData.ServerResourceMode.PROMPT);
			FMLClientHandler.instance().setupServerList();
			FMLClientHandler.instance().connectToServer(mc.field_71462_r, serverData);
		} catch (Exception e) {
			System.err.println("ERREUR:");
			e.printStackTrace();
		}
	}
	
	private void soloButtonClicked() {
		// Opens world selection with this screen as its parent.
		this.field_146297_k.func_147108_a(new GuiWorldSelection(this));
	}
	
	/**
	 * Tick hook that starts refreshDataOnly at most once per DATA_REFRESH_INTERVAL of wall time.
	 * For example, after a refresh at 1000 ms, calls at 1050 to 1450 do nothing and one at 1500
	 * starts the next.
	 */
	@Override
	public void func_73876_c() {
		super.func_73876_c();
		long currentTime = System.currentTimeMillis();

		if (currentTime - this.lastDataRefresh >= DATA_REFRESH_INTERVAL) {
			refreshDataOnly();
			this.lastDataRefresh = currentTime;
		}
	}
	
	@Override
	public boolean func_73868_f() {
		return false;
	}
	
	/**
	 * Value holder for the top bar and the local player's stats. Instances are filled and then
	 * published whole, except the placeholder, which the error path edits in place.
	 */
	private static class PlayerData {
		String playerName;
		int level;
		float kd;
		int onlinePlayers;
		String version;
		String factionName;
		boolean isServerOnline;
	}
	
	/**
	 * One faction mate as shown under a model. uuid is set after construction and is the key
	 * refreshDataOnly matches on.
	 */
	private static class FactionMember {
		String name;
		int level;
		float kd;
		boolean isOnline;
		UUID uuid;
		
		FactionMember(String name, int level, float kd, boolean isOnline) {
			this.name = name;
			this.level = level;
			this.kd = kd;
			this.isOnline = isOnline;
			this.uuid = null;
		}
	}
	
	/**
	 * Menu button with its own hover animation. Hit testing and drawing share x, y, width and
	 * height, and text can be changed afterwards, as setLanguage does.
	 */
	private class CustomButton {
		private int id;
		private int x, y;
		private int width, height;
		private String text;
		
		/**
		 * 0 when not hovered, 1 when fully hovered; eased in draw.
		 */
		private float hoverAnimation = 0.0f;
		
		CustomButton(int id, int x, int y, int width, int height, String text) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.text = text;
		}
		
		/**
		 * Inclusive on both edges, so a 65 px wide button reacts over 66 columns.
		 */
		boolean isHovered(int mouseX, int mouseY) {
			return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
		}
		
		void draw(GuiScreen screen, int mouseX, int mouseY, float partialTicks) {
			boolean hovered = isHovered(mouseX, mouseY);
			float targetAnim = hovered ? 1.0f : 0.0f;
			
			float animSpeed = 0.35f;
			// Covers 35% of the gap per draw: 0, 0.35, 0.5775, then about 0.725 while hovered. The
			// clamp keeps float drift inside [0, 1].
			hoverAnimation += (targetAnim - hoverAnimation) * animSpeed;
			hoverAnimation = Math.max(0, Math.min(1, hoverAnimation));
			
			GlStateManager.func_179094_E();
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(770, 771);
			GlStateManager.func_179090_x();

			int shadowColor = 0xAA000000;
			// Shadow strip 2 px tall under the button, inset 1 px on each side.
			Gui.func_73734_a(x + 1, y + height, x + width - 1, y + height + 2, shadowColor);
			
			int bgColor = 0xFF282828;
			Gui.func_73734_a(x, y, x + width, y + height, bgColor);

			// The top and bottom 1 px edges fade from near-black to COLOR_RED as hover grows.
			int accentColor = interpolateColor(0xFF1A1A1A, COLOR_RED, hoverAnimation);
			Gui.func_73734_a(x, y, x + width, y + 1, accentColor);
			Gui.func_73734_a(x, y + height - 1, x + width, y + height, accentColor);
			
			// Red wash between the edges whose alpha goes from 0 to 100 of 255 with hover.
			int innerFlashColor = ((int)(hoverAnimation * 100) << 24) | 0xE31E24;
			Gui.func_73734_a(x, y + 1, x + width, y + height - 1, innerFlashColor);
			
			GlStateManager.func_179098_w();
			GlStateManager.func_179084_k();
			GlStateManager.func_179121_F();
			
			int textColor = interpolateColor(0xFFCCCCCC, 0xFFFFFFFF, hoverAnimation);
			
			int textWidth = screen.field_146297_k.field_71466_p.func_78256_a(text);
			// y + (height - 8) / 2 centers an 8 px line; a height of 24 puts the text 8 px down.
			screen.field_146297_k.field_71466_p.func_175063_a(text, 
				x + (width - textWidth) / 2, 
				y + (height - 8) / 2, 
				textColor);
		}
		
		/**
		 * Linear per-channel blend in ARGB order; ratio 0 returns color1. For example, 0xFF1A1A1A
		 * to COLOR_RED at 0.5 gives 0xFF7E1C1F, with each channel truncated toward zero.
		 */
		private int interpolateColor(int color1, int color2, float ratio) {
			int a1 = (color1 >> 24) & 0xFF;
			int r1 = (color1 >> 16) & 0xFF;
			int g1 = (color1 >> 8) & 0xFF;
			int b1 = color1 & 0xFF;
			
			int a2 = (color2 >> 24) & 0xFF;
			int r2 = (color2 >> 16) & 0xFF;
			int g2 = (color2 >> 8) & 0xFF;
			int b2 = color2 & 0xFF;
			
			int a = (int)(a1 + (a2 - a1) * ratio);
			int r = (int)(r1 + (r2 - r1) * ratio);
			int g = (int)(g1 + (g2 - g1) * ratio);
			int b = (int)(b1 + (b2 - b1) * ratio);
			
			// Alpha 255 shifted to the top makes the int negative, which is the normal ARGB
			// packing.
			return (a << 24) | (r << 16) | (g << 8) | b;
		}
	}
}
