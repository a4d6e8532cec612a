package fr.welmelor.openwar.gui.components;

import fr.welmelor.openwar.gui.IButtonAction;
import fr.welmelor.openwar.hud.font.CustomFont;
import fr.welmelor.openwar.hud.font.FontManager;
import fr.welmelor.openwar.hud.font.TextRenderer;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;
import fr.welmelor.openwar.hud.image.ImageRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundEvent;

/**
 * Composant bouton personnalisable avec support pour les images de fond
 */
public class GuiButton extends GuiComponent {

    protected String text;
    protected CustomFont font;
    protected Color textColor = Color.WHITE;
    protected Color textColorHover = Color.YELLOW;
    protected Color textColorDisabled = Color.GRAY;
    protected CustomImage normalTexture;
    protected CustomImage hoverTexture;
    protected CustomImage pressedTexture;
    protected CustomImage disabledTexture;
    protected boolean isHovered = false;
    protected boolean isPressed = false;
    protected SoundEvent clickSound = SoundEvents.field_187909_gi;
    protected SoundEvent hoverSound = null;
    protected IButtonAction action;

    // Animation
    protected float hoverAnimation = 0.0f;
    /**
     * Hover fade steps once per draw call, not per tick, so a full fade from 0 to 1 takes 10
     * frames and runs faster at higher frame rates.
     */
    protected final float hoverAnimationSpeed = 0.1f;

    /**
     * Constructeur de bouton
     */
    public GuiButton(int x, int y, int width, int height, String text) {
        super(x, y, width, height);
        this.text = text;

        // Charger la police par défaut
        FontManager fontManager = FontManager.getInstance();
        // Falls back to a generated 14pt font when no "openwar" font is registered, so `font` is
        // non-null after construction unless the fallback itself returns null.
        this.font = fontManager.getFont("openwar");

        // Créer une police de secours si nécessaire
        if (this.font == null) {
            this.font = fontManager.createFallbackFont("button_font", 14.0f);
        }
    }

    /**
     * Constructeur de bouton avec action
     */
    public GuiButton(int x, int y, int width, int height, String text, IButtonAction action) {
        this(x, y, width, height, text);
        this.action = action;
    }

    @Override
    public void draw(int mouseX, int mouseY, float partialTicks) {
        if (!visible)
            return;

        // Vérifier si la souris survole le bouton
        isHovered = isMouseOver(mouseX, mouseY) && enabled;

        // Animation de survol
        if (isHovered) {
            hoverAnimation = Math.min(1.0f, hoverAnimation + hoverAnimationSpeed);
        } else {
            hoverAnimation = Math.max(0.0f, hoverAnimation - hoverAnimationSpeed);
        }

        // Dessiner la texture du bouton
        drawButtonTexture();

        // Dessiner le texte du bouton
        if (text != null && !text.isEmpty()) {
            drawButtonText();
        }
    }

    /**
     * Dessine la texture du bouton selon son état
     */
    protected void drawButtonTexture() {
        CustomImage texture = getCurrentTexture();

        if (texture != null) {
            // Utiliser une texture si disponible
            float scale = 1.0f + (hoverAnimation * 0.05f); // Légère mise à l'échelle au survol
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);
            int offsetX = (scaledWidth - width) / 2;
            int offsetY = (scaledHeight - height) / 2;

            ImageRenderer.drawImage(texture,
                    x - offsetX, y - offsetY,
                    scaledWidth, scaledHeight);
        } else {
            // Sinon dessiner un bouton simple
            drawDefaultButton();
        }
    }

    /**
     * Dessine un bouton par défaut si aucune texture n'est disponible
     */
    protected void drawDefaultButton() {
        int color;

        if (!enabled) {
            color = 0xFF666666; // Gris foncé si désactivé
        } else if (isPressed) {
            color = 0xFF555555; // Gris moyen si pressé
        } else if (isHovered) {
            color = 0xFF777777; // Gris clair si survolé
        } else {
            color = 0xFF5C5C5C; // Gris normal sinon
        }

        // Fond du bouton
        drawRect(x, y, x + width, y + height, color);

        // Bordure
        int borderColor = isHovered ? 0xFFFFFFFF : 0xFFAAAAAA;
        drawRect(x, y, x + width, y + 1, borderColor); // Haut
        drawRect(x, y, x + 1, y + height, borderColor); // Gauche
        drawRect(x + width - 1, y, x + width, y + height, borderColor); // Droite
        drawRect(x, y + height - 1, x + width, y + height, borderColor); // Bas
    }

    /**
     * Dessine le texte du bouton
     */
    protected void drawButtonText() {
        // Guards against `setFont(null)`, which would otherwise reach the width and height
        // measurements.
        if (font == null)
            return;

        Color currentTextColor;

        if (!enabled) {
            currentTextColor = textColorDisabled;
        } else if (isHovered) {
            currentTextColor = textColorHover;
        } else {
            currentTextColor = textColor;
        }

        // Calculer la position centrée du texte
        int textWidth = TextRenderer.getTextWidth(font, text);
        int textHeight = TextRenderer.getTextHeight(font, text);

        // Centring uses integer halves. Text wider than the button gives a negative offset and
        // spills past the left edge.
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - textHeight) / 2;

        // Dessiner le texte avec une légère ombre
        TextRenderer.drawTextWithShadow(font, text, textX, textY, currentTextColor, java.awt.Color.BLACK);
    }

    /**
     * Obtient la texture actuelle selon l'état du bouton
     */
    protected CustomImage getCurrentTexture() {
        // Priority is disabled, then pressed, then hovered, then normal. A state without its own
        // texture falls through to the next one. A null result makes the caller draw the plain
        // rectangle button.
        if (!enabled && disabledTexture != null) {
            return disabledTexture;
        }

        if (isPressed && pressedTexture != null) {
            return pressedTexture;
        }

        if (isHovered && hoverTexture != null) {
            return hoverTexture;
        }

        return normalTexture;
    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (enabled && visible) {
            // Only button 0 reacts. Other buttons neither press nor play a sound.
            if (mouseButton == 0) {
                // The action fires on press, not on release. `isPressed` stays set until
                // `mouseReleased`.
                isPressed = true;
                playClickSound();

                if (action != null) {
                    action.onButtonClicked(this);
                }
            }
            return;
        }

    }

    @Override
    public void mouseReleased(int mouseX, int mouseY, int state) {
        // Clears the pressed state wherever the release happens, even outside the button, so a
        // drag-off cannot leave it stuck.
        isPressed = false;
    }

    @Override
    public void update() {
    }

    /**
     * Joue le son de clic
     */
    protected void playClickSound() {
        if (clickSound != null) {
            Minecraft.func_71410_x().func_147118_V()
                    .func_147682_a(PositionedSoundRecord.func_184371_a(clickSound, 1.0F));
        }
    }

    /**
     * Joue le son de survol
     */
    protected void playHoverSound() {
        if (hoverSound != null) {
            Minecraft.func_71410_x().func_147118_V()
                    .func_147682_a(PositionedSoundRecord.func_184371_a(hoverSound, 0.5F));
        }
    }

    // --- Configuration du bouton ---

    /**
     * Définit les textures du bouton
     */
    public GuiButton setTextures(String normal, String hover, String pressed, String disabled) {
        ImageManager imageManager = ImageManager.getInstance();

        if (normal != null) {
            // Each key is suffixed with this instance's hash so that different buttons load their
            // textures under separate image names. A null argument leaves that state's previous
            // texture in place.
            normalTexture = imageManager.loadImage("btn_normal_" + hashCode(), normal);
        }

        if (hover != null) {
            hoverTexture = imageManager.loadImage("btn_hover_" + hashCode(), hover);
        }

        if (pressed != null) {
            pressedTexture = imageManager.loadImage("btn_pressed_" + hashCode(), pressed);
        }

        if (disabled != null) {
            disabledTexture = imageManager.loadImage("btn_disabled_" + hashCode(), disabled);
        }

        return this;
    }

    /**
     * Définit les couleurs du texte du bouton
     */
    public GuiButton setTextColors(Color normal, Color hover, Color disabled) {
        this.textColor = normal;
        this.textColorHover = hover;
        this.textColorDisabled = disabled;
        return this;
    }

    /**
     * Définit la police du bouton
     */
    public GuiButton setFont(CustomFont font) {
        this.font = font;
        return this;
    }

    /**
     * Définit les sons du bouton
     */
    public GuiButton setSounds(SoundEvent click, SoundEvent hover) {
        // Either sound may be null. The play methods then skip it, so null silences that sound.
        this.clickSound = click;
        this.hoverSound = hover;
        return this;
    }

    /**
     * Définit l'action du bouton
     */
    public GuiButton setAction(IButtonAction action) {
        this.action = action;
        return this;
    }

    /**
     * Obtient le texte du bouton
     */
    public String getText() {
        return text;
    }

    /**
     * Définit le texte du bouton
     */
    public void setText(String text) {
        this.text = text;
    }
}
