/*
 * Draws CustomFont text textures as screen quads through GlStateManager and Tessellator; the
 * shadowed, centered and wrapped helpers all end in the seven-argument drawText. Every draw and
 * every measure goes through getTextTextureWithSize, so measuring creates and caches a white
 * texture, and drawing in another color creates another texture. Positions are rounded to whole
 * pixels before the quad is drawn.
 */
package fr.welmelor.openwar.hud.font;

import fr.welmelor.openwar.utils.TextTexture;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public class TextRenderer {
	public static void drawText(CustomFont font, String text, double x, double y, Color color) {
		drawText(font, text, x, y, color, 1.0F, 1.0F);
	}

	public static void drawText(CustomFont font, String text, double x, double y, Color color, float alpha) {
		drawText(font, text, x, y, color, alpha, 1.0F);
	}

	/**
	 * Color is baked into the texture, but alpha is passed to GlStateManager with three 1.0
	 * values, so different alphas reuse one texture; a null font or a failed texture draws
	 * nothing.
	 */
	public static void drawText(CustomFont font, String text, double x, double y, Color color, float alpha, float size) {
		if (font == null)
			return;

		// Obtenir la texture spécifique à la taille demandée
		TextTexture textTexture = font.getTextTextureWithSize(text, color, size);
		if (textTexture == null)
			return;

		Minecraft mc = Minecraft.func_71410_x();
		mc.func_110434_K().func_110577_a(textTexture.getTexture());

		GlStateManager.func_179094_E();

		// Math.round snaps to whole pixels: 10.5 becomes 11 and 10.4 becomes 10, so glyph edges do
		// not fall between pixels.
		double roundedX = Math.round(x);
		double roundedY = Math.round(y);
		GlStateManager.func_179137_b(roundedX, roundedY, 0);

		GlStateManager.func_179147_l();
		GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
				GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

		GlStateManager.func_179098_w();

		GlStateManager.func_187421_b(3553, 10241, 9728); // Filtre NEAREST (pas d'interpolation)
		GlStateManager.func_187421_b(3553, 10240, 9728); // Filtre NEAREST (pas d'interpolation)

		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();

		// The quad's size equals the texture's pixel size with texture coordinates running 0 to 1,
		// so a larger size comes from rasterizing a bigger font, not from stretching the texture.
		double width = textTexture.getWidth();
		double height = textTexture.getHeight();

		buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
		// Texture v is 1 at y = height and 0 at y = 0, which keeps the image's top row at the top
		// of the quad.
		buffer.func_181662_b(0, height, 0).func_187315_a(0, 1).func_181675_d();
		buffer.func_181662_b(width, height, 0).func_187315_a(1, 1).func_181675_d();
		buffer.func_181662_b(width, 0, 0).func_187315_a(1, 0).func_181675_d();
		buffer.func_181662_b(0, 0, 0).func_187315_a(0, 0).func_181675_d();
		tessellator.func_78381_a();

		GlStateManager.func_187421_b(3553, 10241, 9729); // Remet LINEAR pour les autres textures
		GlStateManager.func_187421_b(3553, 10240, 9729); // Remet LINEAR pour les autres textures

		GlStateManager.func_179084_k();
		GlStateManager.func_179121_F();
	}

	public static void drawTextWithShadow(CustomFont font, String text, double x, double y, Color color,
			Color shadowColor, float size) {
		// Adapter l'offset du shadow selon la taille
		double shadowOffset = Math.max(1.0, Math.round(size));
		// The shadow is drawn first at alpha 0.8 so the main text drawn after it covers it; the
		// shadow color gets its own cached texture.
		drawText(font, text, x + shadowOffset, y + shadowOffset, shadowColor, 0.8f, size);
		drawText(font, text, x, y, color, 1.0f, size);
	}

	public static void drawTextWithShadow(CustomFont font, String text, double x, double y, Color color,
			Color shadowColor) {
		drawTextWithShadow(font, text, x, y, color, shadowColor, 1.0F);
	}

	// Autres méthodes avec taille optionnelle...
	public static void drawCenteredText(CustomFont font, String text, double centerX, double y, Color color,
			float size) {
		TextTexture textTexture = font.getTextTextureWithSize(text, color, size);
		if (textTexture != null) {
			// The width comes from the same texture drawText then uses; centerX 100 and a 37-pixel
			// width give x = round(81.5) = 82.
			double x = Math.round(centerX - textTexture.getWidth() / 2.0);
			drawText(font, text, x, y, color, 1.0F, size);
		}
	}

	public static void drawCenteredText(CustomFont font, String text, double centerX, double y, Color color) {
		drawCenteredText(font, text, centerX, y, color, 1.0F);
	}

	public static int getTextWidth(CustomFont font, String text, float size) {
		if (font == null)
			return 0;
		// Measuring caches a white texture even for text that is never drawn in white; a failed
		// texture reports 0 and an empty string reports 1 because of the clamp in CustomFont.
		TextTexture texture = font.getTextTextureWithSize(text, Color.WHITE, size);
		return texture != null ? texture.getWidth() : 0;
	}

	public static int getTextWidth(CustomFont font, String text) {
		return getTextWidth(font, text, 1.0F);
	}

	public static int getTextHeight(CustomFont font, String text, float size) {
		if (font == null)
			return 0;
		TextTexture texture = font.getTextTextureWithSize(text, Color.WHITE, size);
		return texture != null ? texture.getHeight() : 0;
	}

	public static int getTextHeight(CustomFont font, String text) {
		return getTextHeight(font, text, 1.0F);
	}
	
	public static void drawWrappedTextWithShadow(CustomFont font, String text, int x, int y, int maxWidth, Color textColor, Color shadowColor, float scale) {
		if (font == null || text == null || text.isEmpty()) return;
		
		List<String> lines = wrapText(font, text, maxWidth, scale);
		// Line pitch is the height of "A" plus 2; texture height is the font's line height, so any
		// text would give the same value, and a height of 11 puts lines at y, y+13, y+26.
		int lineHeight = getTextHeight(font, "A", scale) + 2; // +2 pour l'espacement
		
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int lineY = y + (i * lineHeight);
			
			// Dessiner l'ombre puis le texte principal
			drawTextWithShadow(font, line, x, lineY, textColor, shadowColor, scale);
		}
	}
	
	public static void drawWrappedText(CustomFont font, String text, int x, int y, int maxWidth, Color textColor, float scale) {
		if (font == null || text == null || text.isEmpty()) return;
		
		List<String> lines = wrapText(font, text, maxWidth, scale);
		int lineHeight = getTextHeight(font, "A", scale) + 2; // +2 pour l'espacement
		
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int lineY = y + (i * lineHeight);
			
			drawText(font, line, x, lineY, textColor, 1.0F, scale);
		}
	}
	
	/**
	 * Greedy fill: words are joined while the measured width stays within maxWidth, and a word
	 * that does not fit starts a new line. Splitting on single spaces keeps empty tokens, so runs
	 * of spaces survive inside a line.
	 */
	private static List<String> wrapText(CustomFont font, String text, int maxWidth, float scale) {
	    List<String> lines = new ArrayList<>();
	    String[] words = text.split(" ");
	    StringBuilder currentLine = new StringBuilder();
	    
	    for (String word : words) {
	        String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
	        int lineWidth = TextRenderer.getTextWidth(font, testLine, scale);
	        
	        if (lineWidth <= maxWidth) {
	            currentLine = new StringBuilder(testLine);
	        } else {
	            if (currentLine.length() > 0) {
	                lines.add(currentLine.toString());
	                // The overflowing word seeds the next line even if it alone is wider than
	                // maxWidth; when the next word is tested, the pair overflows and the long word
	                // is flushed as its own line.
	                currentLine = new StringBuilder(word);
	            } else {
	                // Le mot est trop long, on l'ajoute quand même
	                lines.add(word);
	            }
	        }
	    }
	    
	    // Flushes the last partial line, which would otherwise be lost; input made only of spaces
	    // splits into no words and yields an empty list.
	    if (currentLine.length() > 0) {
	        lines.add(currentLine.toString());
	    }
	    
	    return lines;
	}
}
