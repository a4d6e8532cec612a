package fr.welmelor.openwar.handlers.client;

import fr.welmelor.openwar.gui.MainMenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

public class MainMenuHandler {
    /**
     * Static, so the state is shared across handler instances.
     */
    private static boolean hasReplacedMenu = false;

    // Remplacer le menu principal
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        if (event.getGui() instanceof GuiMainMenu) {
            // Every vanilla main menu opened through a GuiOpenEvent is swapped for the custom
            // screen.
            event.setGui(new MainMenuScreen());
            hasReplacedMenu = true;
        }
    }

    // Gérer le menu personnalisé à chaque tick
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.func_71410_x();

            // Ouvrir le multijoueur depuis le menu personnalisé
            if (mc.field_71462_r instanceof MainMenuScreen) {
                // Touche F2
                if (Keyboard.isKeyDown(Keyboard.KEY_F2)) {

                    // The custom screen is passed as the parent, so backing out of the server list
                    // returns to it.
                    mc.func_147108_a(new GuiMultiplayer(
                                mc.field_71462_r
                        ));
                    }
               }

            // Ouvrir le menu personnalisé au démarrage
            if (mc.field_71462_r instanceof GuiMainMenu && !hasReplacedMenu) {
                mc.func_147108_a(new MainMenuScreen());
                hasReplacedMenu = true;
            }

            // Gérer le retour depuis d'autres écrans
            if (mc.field_71462_r == null ||
                    (!(mc.field_71462_r instanceof GuiMainMenu) &&
                            !(mc.field_71462_r instanceof MainMenuScreen))) {
                // Réinitialiser le flag si on n'est pas dans le menu
                hasReplacedMenu = false;
            }
        }
    }

}
