/*
 * Shows a client-side tutorial overlay that locks the player in place and steps through a fixed
 * list of messages, each paired with an image loaded as a one-frame video. startTutorial sets the
 * state to fade in, and onClientTick then drives the state machine HIDDEN → FADING_IN →
 * DISPLAYING_TEXT → WAITING_INPUT → FADING_OUT one tick at a time. The text reveals one character
 * per interval, and the right-arrow key moves to the next message. While isVisible is true, the
 * HIGHEST-priority handlers cancel interactions, attacks and GUI openings and freeze the player's
 * motion and rotation. onRenderGameOverlay reads the same fields each frame to draw the
 * background, the video, the text and a blinking continue arrow.
 */
package fr.welmelor.openwar.hud;

import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;
import fr.welmelor.openwar.hud.image.ImageRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class TutoHUD {

    /**
     * Singleton created lazily by getInstance; the same object must also be the one registered on
     * the event bus, or its handlers would see a different state.
     */
    private static TutoHUD instance;

    private CustomFont tutoFont;
    private CustomImage arrowNormal;
    private CustomImage arrowPressed;

    // État du tuto
    private boolean isVisible = false;
    /**
     * Index into tutorialTexts; it reaches tutorialTexts.size() after the last message, which
     * makes drawText and updateTextAnimation return early during the final fade-out.
     */
    private int currentTextIndex = 0;
    private List<String> tutorialTexts;

    // Animation du texte
    private long textStartTime = 0;
    /**
     * Number of characters of the current text shown; it is recomputed from elapsed time rather
     * than incremented, so a slow tick skips ahead instead of lagging.
     */
    private int currentCharIndex = 0;
    /**
     * Set once the whole string is revealed; updateAnimation reads it on the next tick to switch
     * to WAITING_INPUT.
     */
    private boolean textFullyDisplayed = false;
    private static final long CHAR_DISPLAY_DELAY = 50; // ms entre chaque caractère

    // Animation de l'icône
    private long lastIconToggle = 0;
    /**
     * Chooses between the two arrow images; it flips only while waiting for input.
     */
    private boolean iconPressed = false;
    private static final long ICON_TOGGLE_DELAY = 1000; // 1 seconde

    // Configuration
    private static final float BACKGROUND_OPACITY = 0.7f;
    private static final int TEXT_MARGIN = 20;
    private static final int ARROW_SIZE = 32;
    private static final int VIDEO_WIDTH = 400;
    private static final int VIDEO_HEIGHT = 225;
    /**
     * Current phase; together with fadeProgress it decides what updates and what is drawn.
     */
    private TutoState state = TutoState.HIDDEN;
    /**
     * Ranges from 0 to 1 and scales every alpha used when drawing; at FADE_SPEED 0.05 a full fade
     * takes about 20 client ticks.
     */
    private float fadeProgress = 0.0f;
    private static final float FADE_SPEED = 0.05f;

    // Lecteur vidéo simple
    private VideoPlayer videoPlayer;

    private enum TutoState {
        HIDDEN, FADING_IN, DISPLAYING_TEXT, WAITING_INPUT, FADING_OUT
    }

    /**
     * Loading happens once, when the singleton is first built, so fonts and images must be
     * available at that point.
     */
    private TutoHUD() {
        initialize();
    }

    public static TutoHUD getInstance() {
        if (instance == null) {
            instance = new TutoHUD();
        }
        return instance;
    }

    private void initialize() {
        ImageManager imageManager = ImageManager.getInstance();
        FontManager fontManager = FontManager.getInstance();

        // Charger la police
        tutoFont = fontManager.loadFont("tuto_font", "fonts/mc.ttf", 16f);

        // Charger les icônes
        arrowNormal = imageManager.loadImage("arrow_normal", "textures/tutorial/arrow_normal.png", ARROW_SIZE,
                ARROW_SIZE);
        // Either image may come back null; drawContinueIcon then skips drawing instead of failing.
        arrowPressed = imageManager.loadImage("arrow_pressed", "textures/tutorial/arrow_pressed.png", ARROW_SIZE,
                ARROW_SIZE);

        // Initialiser le lecteur vidéo
        videoPlayer = new VideoPlayer();

        // Textes du tutoriel
        tutorialTexts = new ArrayList<>();
        // Message order sets the step numbers used for the image paths, step_0 to step_3.
        tutorialTexts.add("Bienvenue dans OpenWar ! Ce tutoriel va vous apprendre les bases du jeu.");
        tutorialTexts.add("Voici comment vous déplacer et interagir avec l'environnement.");
        tutorialTexts.add("Apprenez à utiliser vos armes et équipements efficacement.");
        tutorialTexts.add("Félicitations ! Vous avez terminé le tutoriel de base.");
    }

    /**
     * Démarre le tutoriel
     */
    public void startTutorial() {
        // Restarts from the first message even if a tutorial is already running.
        isVisible = true;
        state = TutoState.FADING_IN;
        currentTextIndex = 0;
        fadeProgress = 0.0f;
        resetTextAnimation();

        // Charger la première vidéo
        loadVideoForStep(currentTextIndex);

        // Désactiver les contrôles
        Minecraft mc = Minecraft.func_71410_x();
        // Player flags are changed only when a player exists; stopTutorial resets the same three
        // flags to false.
        if (mc.field_71439_g != null) {
            mc.field_71439_g.field_70145_X = true; // noClip
            mc.field_71439_g.field_71075_bZ.field_75100_b = true; // isFlying
            mc.field_71439_g.field_71075_bZ.field_75102_a = true; // disableDamage
        }
    }

    /**
     * Arrête le tutoriel
     */
    public void stopTutorial() {
        // isVisible stays true here, so the input blocking goes on until updateAnimation finishes
        // the fade-out and hides the overlay.
        state = TutoState.FADING_OUT;
        fadeProgress = 1.0f;

        // Réactiver les contrôles
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null) {
            mc.field_71439_g.field_70145_X = false;
            mc.field_71439_g.field_71075_bZ.field_75100_b = false;
            mc.field_71439_g.field_71075_bZ.field_75102_a = false;
        }
    }

    /**
     * Réinitialise l'animation du texte
     */
    private void resetTextAnimation() {
        // The start time drives the reveal; for the first message it is set before the fade-in, so
        // the fade time already counts toward the characters shown once DISPLAYING_TEXT begins.
        textStartTime = System.currentTimeMillis();
        currentCharIndex = 0;
        textFullyDisplayed = false;
    }

    /**
     * Charge la vidéo pour l'étape actuelle
     */
    private void loadVideoForStep(int stepIndex) {
        // Chemin vers la vidéo dans les ressources Minecraft
        String videoPath = "videos/tutorial/step_" + stepIndex + ".mp4";
        // The path keeps the .mp4 name; VideoPlayer.loadVideo swaps the extension to .png before
        // looking up the resource.
        videoPlayer.loadVideo(videoPath);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only, so the fade speed is tied to the tick rate
        // and not to the frame rate.
        if (event.phase != TickEvent.Phase.END)
            return;

        // updateAnimation runs before updateTextAnimation, so a text finished in this tick moves
        // to WAITING_INPUT only on the next tick.
        if (isVisible) {
            updateAnimation();
            updateTextAnimation();
            updateIconAnimation();
            videoPlayer.update();

            // Désactiver le mouvement de la souris
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g != null) {
                // Annuler le déplacement de la souris
                mc.field_71417_B.field_74377_a = 0;
                mc.field_71417_B.field_74375_b = 0;
            }
        }
    }

    /**
     * Met à jour l'animation d'apparition/disparition
     */
    private void updateAnimation() {
        switch (state) {
            case FADING_IN:
                fadeProgress += FADE_SPEED;
                // Clamping to 1 keeps later alpha products such as 255 * fadeProgress within 0 to
                // 255.
                if (fadeProgress >= 1.0f) {
                    fadeProgress = 1.0f;
                    state = TutoState.DISPLAYING_TEXT;
                }
                break;

            case DISPLAYING_TEXT:
                if (textFullyDisplayed) {
                    state = TutoState.WAITING_INPUT;
                }
                break;

            case FADING_OUT:
                fadeProgress -= FADE_SPEED;
                // Reaching zero is the only place isVisible becomes false and the video texture is
                // released.
                if (fadeProgress <= 0.0f) {
                    fadeProgress = 0.0f;
                    state = TutoState.HIDDEN;
                    isVisible = false;
                    videoPlayer.stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Met à jour l'animation du texte
     */
    private void updateTextAnimation() {
        // The index guard covers the last step, where currentTextIndex equals the list size.
        if (state != TutoState.DISPLAYING_TEXT || currentTextIndex >= tutorialTexts.size())
            return;

        long currentTime = System.currentTimeMillis();
        long timeSinceStart = currentTime - textStartTime;
        String currentText = tutorialTexts.get(currentTextIndex);

        // Integer division gives whole characters: 1,230 ms elapsed / 50 ms gives 24 characters
        // shown.
        int targetCharIndex = (int) (timeSinceStart / CHAR_DISPLAY_DELAY);

        // Once the target passes the end, the index is clamped to the text length so that
        // substring in drawText stays in range.
        if (targetCharIndex >= currentText.length()) {
            currentCharIndex = currentText.length();
            textFullyDisplayed = true;
        } else {
            currentCharIndex = targetCharIndex;
        }

    }

    /**
     * Met à jour l'animation de l'icône
     */
    private void updateIconAnimation() {
        if (state != TutoState.WAITING_INPUT)
            return;

        long currentTime = System.currentTimeMillis();
        // lastIconToggle starts at 0, so the first check after entering WAITING_INPUT flips the
        // icon at once and later flips happen about once a second.
        if (currentTime - lastIconToggle > ICON_TOGGLE_DELAY) {
            iconPressed = !iconPressed;
            lastIconToggle = currentTime;
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        if (!isVisible)
            return;

        if (state == TutoState.WAITING_INPUT) {
            // Fires on any key event but reads the live key state, so only the right arrow, while
            // held, moves to the next message; other keys are ignored.
            if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
                nextText();
                return;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!isVisible)
            return;
        // Cancelling at HIGHEST priority stops the interaction before lower-priority handlers act
        // on it.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        if (!isVisible)
            return;
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onGuiOpen(GuiOpenEvent event) {
        if (!isVisible)
            return;
        // While visible, every screen opening is cancelled, so no menu can be opened during the
        // tutorial.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!isVisible)
            return;

        Minecraft mc = Minecraft.func_71410_x();
        // Only the local player's update is changed; other living entities pass through.
        if (mc.field_71439_g != null && event.getEntityLiving() == mc.field_71439_g) {
            // Empêcher les mouvements
            mc.field_71439_g.field_70159_w = 0;
            // Math.min keeps negative vertical speed, so the player can still fall, but drops any
            // upward speed such as a jump.
            mc.field_71439_g.field_70181_x = Math.min(0, mc.field_71439_g.field_70181_x); // Permettre la chute
            mc.field_71439_g.field_70179_y = 0;

            // Bloquer la rotation
            mc.field_71439_g.field_70177_z = mc.field_71439_g.field_70126_B;
            mc.field_71439_g.field_70125_A = mc.field_71439_g.field_70127_C;
            mc.field_71439_g.field_70759_as = mc.field_71439_g.field_70758_at;
        }
    }

    /**
     * Passe au texte suivant
     */
    private void nextText() {
        // Advancing past the last message starts the fade-out instead of loading a new step.
        currentTextIndex++;
        if (currentTextIndex >= tutorialTexts.size()) {
            stopTutorial();
        } else {
            // Going back to DISPLAYING_TEXT stops the arrow from showing until the new text is
            // fully revealed.
            state = TutoState.DISPLAYING_TEXT;
            resetTextAnimation();
            loadVideoForStep(currentTextIndex);
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Draws only for the ALL element, so the overlay is painted once per frame after the
        // vanilla HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL)
            return;
        if (!isVisible || fadeProgress <= 0.0f)
            return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null)
            return;

        int screenWidth = event.getResolution().func_78326_a();
        int screenHeight = event.getResolution().func_78328_b();

        // Dessiner le fond noir avec transparence
        drawBackground(screenWidth, screenHeight);

        // Dessiner la vidéo
        drawVideo(screenWidth, screenHeight);

        // Dessiner le texte
        drawText(screenWidth, screenHeight);

        // Dessiner l'icône de suite
        if (state == TutoState.WAITING_INPUT) {
            drawContinueIcon(screenWidth, screenHeight);
        }
    }

    /**
     * Dessine le fond noir semi-transparent
     */
    private void drawBackground(int screenWidth, int screenHeight) {
        // The background covers the bottom 40% of the screen; for a height of 240 it is 96 tall
        // and starts at y 144.
        int backgroundHeight = (int) (screenHeight * 0.4f);
        int backgroundY = screenHeight - backgroundHeight;

        // Activer la transparence OpenGL
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        // Separate blend factors mix the colour by source alpha and write the source alpha
        // directly.
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        // Dessiner le rectangle noir avec transparence
        float alpha = BACKGROUND_OPACITY * fadeProgress;
        GlStateManager.func_179131_c(0.0f, 0.0f, 0.0f, alpha);
        // The fill colour is ARGB with black RGB and only the alpha byte set; at full fade
        // (int)(255 * 0.7) gives 178 in the top byte.
        Gui.func_73734_a(0, backgroundY, screenWidth, screenHeight, (int) (255 * alpha) << 24);

        // Réinitialiser les états OpenGL
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Dessine la vidéo
     */
    private void drawVideo(int screenWidth, int screenHeight) {
        int videoX = (screenWidth - VIDEO_WIDTH) / 2;
        // The video is centred and raised by 50; on a 640 by 360 screen it lands at x 120 and y
        // 17.
        int videoY = (screenHeight - VIDEO_HEIGHT) / 2 - 50;

        // Dessiner le fond de la vidéo
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179131_c(0.0f, 0.0f, 0.0f, fadeProgress);
        // A 2-pixel black border around the video, faded with the overlay.
        Gui.func_73734_a(videoX - 2, videoY - 2, videoX + VIDEO_WIDTH + 2, videoY + VIDEO_HEIGHT + 2,
                (int) (255 * fadeProgress) << 24);
        GlStateManager.func_179098_w();

        videoPlayer.render(videoX, videoY, VIDEO_WIDTH, VIDEO_HEIGHT, fadeProgress);

        // Réinitialiser
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Dessine le texte animé
     */
    private void drawText(int screenWidth, int screenHeight) {
        if (currentTextIndex >= tutorialTexts.size())
            return;

        String fullText = tutorialTexts.get(currentTextIndex);
        // Math.min guards against currentCharIndex exceeding the string length when the text
        // changes.
        String displayText = fullText.substring(0, Math.min(currentCharIndex, fullText.length()));

        int textAreaHeight = (int) (screenHeight * 0.4f);
        // The text starts 20 pixels inside the same 40% band that drawBackground fills, with
        // 20-pixel side margins.
        int textY = screenHeight - textAreaHeight + TEXT_MARGIN;
        int textX = TEXT_MARGIN;
        int textWidth = screenWidth - (TEXT_MARGIN * 2);

        // Dessiner le texte avec ombre
        if (tutoFont != null) {
            Color textColor = new Color(255, 255, 255, (int) (255 * fadeProgress));
            Color shadowColor = new Color(0, 0, 0, (int) (128 * fadeProgress));

            TextRenderer.drawWrappedTextWithShadow(tutoFont, displayText, textX, textY, textWidth, textColor,
                    shadowColor, 1.0f);
        }
    }

    /**
     * Dessine l'icône de suite
     */
    private void drawContinueIcon(int screenWidth, int screenHeight) {
        CustomImage iconImage = iconPressed ? arrowPressed : arrowNormal;
        if (iconImage == null)
            return;

        // The arrow sits in the bottom-right corner, inset by the text margin.
        int iconX = screenWidth - ARROW_SIZE - TEXT_MARGIN;
        int iconY = screenHeight - ARROW_SIZE - TEXT_MARGIN;

        ImageRenderer.drawImage(iconImage, iconX, iconY, fadeProgress);
    }

    /**
     * Lecteur vidéo simple
     */
    private static class VideoPlayer {
        /**
         * Holds the loaded frames and one dynamic texture; updateTexture replaces the texture each
         * time the current frame changes.
         */
        private BufferedImage currentFrame;
        private DynamicTexture dynamicTexture;
        private ResourceLocation textureLocation;
        private boolean isPlaying = false;
        private long frameStartTime = 0;
        private int currentFrameIndex = 0;
        private List<BufferedImage> frames = new ArrayList<>();
        /**
         * Frames advance once more than 33 ms has passed, at most about 30 per second.
         */
        private static final long FRAME_DURATION = 33; // ~30 FPS

        public VideoPlayer() {
        }

        public void loadVideo(String path) {
            try {
                // Charger les frames depuis les ressources
                InputStream inputStream = getClass().getResourceAsStream("/" + path.replace(".mp4", ".png"));
                if (inputStream != null) {
                    // Pour cet exemple, on charge une image statique
                    // Remplacer par le chargement réel des frames vidéo
                    BufferedImage frame = ImageIO.read(inputStream);
                    // The frame list is replaced, not appended, so each step shows only its own
                    // image.
                    frames.clear();
                    frames.add(frame);
                    currentFrame = frame;
                    updateTexture();
                    isPlaying = true;
                    frameStartTime = System.currentTimeMillis();
                    currentFrameIndex = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void update() {
            if (!isPlaying || frames.isEmpty())
                return;

            long currentTime = System.currentTimeMillis();
            if (currentTime - frameStartTime > FRAME_DURATION) {
                // The modulo wraps the index; with the single loaded frame it stays at 0 but the
                // texture is still rebuilt each interval.
                currentFrameIndex = (currentFrameIndex + 1) % frames.size();
                currentFrame = frames.get(currentFrameIndex);
                updateTexture();
                frameStartTime = currentTime;
            }
        }

        private void updateTexture() {
            if (currentFrame == null)
                return;

            // The old texture is deleted and its entry removed from the texture manager before a
            // new one is registered, so textures do not pile up.
            if (dynamicTexture != null) {
                dynamicTexture.func_147631_c();
            }
            if (textureLocation != null) {
                Minecraft.func_71410_x().func_110434_K().func_147645_c(textureLocation);
            }

            dynamicTexture = new DynamicTexture(currentFrame);
            // The texture manager builds a fresh location from the "tuto_video" prefix for each
            // registration.
            textureLocation = Minecraft.func_71410_x().func_110434_K().func_110578_a("tuto_video", dynamicTexture);
        }

        public void render(int x, int y, int width, int height, float alpha) {
            if (textureLocation == null)
                return;

            Minecraft.func_71410_x().func_110434_K().func_110577_a(textureLocation);
            GlStateManager.func_179147_l();
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, alpha);
            // The texture size passed is the frame's pixel size, so the frame is drawn into the
            // width by height area starting at its top-left texel.
            Gui.func_146110_a(x, y, 0, 0, width, height, currentFrame.getWidth(), currentFrame.getHeight());
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        }

        /**
         * Clearing textureLocation makes render return early until the next loadVideo, while the
         * frame list is kept.
         */
        public void stop() {
            isPlaying = false;
            if (dynamicTexture != null) {
                dynamicTexture.func_147631_c();
                dynamicTexture = null;
            }
            textureLocation = null;
        }
    }
}
