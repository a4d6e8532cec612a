package fr.welmelor.openwar.hud.message;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Its handler is an instance method, so an instance has to be registered on the event bus. Its
 * static state is separate from TeleportMessageHandler's.
 */
public class TeleportMessage {
    private static String currentMessage = "";
    private static long messageEndTime = 0;
    private static int fadeAlpha = 255;

    /**
     * Affiche un message temporaire sur l'écran du joueur
     * @param message Le message à afficher
     * @param durationMs Durée d'affichage en millisecondes
     */
    public static void showMessage(String message, long durationMs) {
        // A new call replaces any message still on screen and restarts the timer.
        currentMessage = message;
        messageEndTime = System.currentTimeMillis() + durationMs;
        fadeAlpha = 255; // Réinitialiser l'opacité
    }

    @SubscribeEvent
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Afficher le message juste après la hotbar
        if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR) return;

        // Vérifier si notre message doit être affiché
        if (currentMessage.isEmpty() || System.currentTimeMillis() > messageEndTime) {
            // Clearing an expired message lets later frames stop at the isEmpty check.
            currentMessage = "";
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        ScaledResolution sr = new ScaledResolution(mc);
        int screenWidth = sr.func_78326_a();
        int screenHeight = sr.func_78328_b();

        // Calculer l'opacité (fondu en fin d'affichage)
        long timeLeft = messageEndTime - System.currentTimeMillis();
        // The last 1000 ms fade linearly: 500 ms left gives alpha 127, and above 1000 ms alpha
        // stays 255.
        if (timeLeft < 1000) {
            // Dernière seconde, commencer à s'estomper
            fadeAlpha = (int)(255 * (timeLeft / 1000.0));
        } else {
            fadeAlpha = 255;
        }

        // Centrer le message horizontalement
        int messageWidth = mc.field_71466_p.func_78256_a(currentMessage);

        // Centred on the scaled width; a message wider than the screen gets a negative x.
        int x = (screenWidth - messageWidth) / 2;
        int y = screenHeight - 90; // 90 pixels au-dessus du bas de l'écran

        // Dessiner le texte (avec alpha si nécessaire)
        int color = (fadeAlpha << 24) | 0xFFFFFF;
        // Alpha goes in the top byte of the ARGB colour over white RGB.
        mc.field_71466_p.func_175063_a(currentMessage, x, y, color);
    }
}
