/*
 * Keeps an ordered list of in-game overlay GUIs that are drawn over the HUD, and routes mouse
 * input to them. All of this runs from the post-overlay render event. On each frame,
 * onRenderGameOverlay first polls the mouse, converting its position into scaled GUI space and
 * detecting button presses and releases, and then draws every visible GUI in opening order. A
 * click goes to the newest GUI first and moves down until one consumes it, while a release reaches
 * every visible GUI. openGui, closeGui and their helpers change the shared activeGuis list, and
 * closing the last GUI also ends mouse capture because the render handler stops polling once the
 * list is empty.
 */
package fr.welmelor.openwar.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Mouse;

@SideOnly(Side.CLIENT)
public class InGameGuiManager {
    
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static InGameGuiManager instance;
    /**
     * Ordered from oldest to newest, and that order matters: later GUIs are drawn on top and get
     * clicks first.
     */
    private List<InGameGui> activeGuis = new ArrayList<>();
    private Stack<InGameGui> guiHistory = new Stack<>();
    /**
     * True if the cursor was over a visible GUI at the last poll; it is compared with the new
     * result so the capture calls run only when that changes.
     */
    private boolean isMouseCaptured = false;
    /**
     * Cached from the latest poll so that draw receives the same coordinates that hit testing
     * used.
     */
    private int lastMouseX = 0;
    private int lastMouseY = 0;
    /**
     * Holds each button's pressed state from the previous poll, indexed like Mouse.isButtonDown,
     * so press and release edges can be detected.
     */
    private boolean[] mouseButtonStates = new boolean[3]; // Gauche, droit, milieu
    
    public static InGameGuiManager getInstance() {
        if (instance == null) {
            instance = new InGameGuiManager();
        }
        return instance;
    }
    
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL post event gets through, so the GUIs draw, and the mouse is polled, once
        // per frame after the whole overlay.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // With no active GUI this returns before polling, so nothing below runs, including capture
        // updates; closeGui covers that case itself.
        if (activeGuis.isEmpty()) return;
        
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        
        ScaledResolution scaledResolution = event.getResolution();
        
        // The mouse is polled before drawing so that drawing and hit testing use the same
        // coordinates in a frame.
        handleMouseInput(scaledResolution);
        
        // Sauvegarder l'état OpenGL
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        // Standard alpha blending, so partly transparent GUI pixels mix with the game view behind
        // them.
        GlStateManager.func_187401_a(
            GlStateManager.SourceFactor.SRC_ALPHA, 
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
        );
        
        // Rendre les GUIs actives (du plus ancien au plus récent)
        for (InGameGui gui : activeGuis) {
            // A hidden GUI stays in the list and keeps its place, but it is neither drawn nor
            // given input.
            if (gui.isVisible()) {
                gui.draw(lastMouseX, lastMouseY, event.getPartialTicks(), scaledResolution);
            }
        }
        
        // Restaurer l'état OpenGL
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
    
    private void handleMouseInput(ScaledResolution scaledResolution) {
        Minecraft mc = Minecraft.func_71410_x();
        
        // The raw LWJGL position is scaled by func_78326_a() over field_71443_c, using integer
        // division.
        int mouseX = Mouse.getX() * scaledResolution.func_78326_a() / mc.field_71443_c;
        // LWJGL counts Y upward from the bottom, so it is flipped. With func_78328_b() 240 and
        // field_71440_d 480, raw Y 0 gives 239 and raw Y 479 gives 240 - 239 - 1 = 0.
        int mouseY = scaledResolution.func_78328_b() - Mouse.getY() * scaledResolution.func_78328_b() / mc.field_71440_d - 1;
        
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        
        boolean mouseOverGui = false;
        for (InGameGui gui : activeGuis) {
            if (gui.isVisible() && gui.isMouseOverGui(mouseX, mouseY)) {
                mouseOverGui = true;
                break;
            }
        }
        
        // The capture calls on field_71417_B run only on a change, never on every frame.
        if (mouseOverGui != isMouseCaptured) {
            isMouseCaptured = mouseOverGui;
            if (isMouseCaptured) {
                mc.field_71417_B.func_74373_b();
            } else {
                mc.field_71417_B.func_74372_a();
            }
        }
        
        // Gérer les clics de souris et les relâchements
        for (int button = 0; button < mouseButtonStates.length; button++) {
            boolean currentState = Mouse.isButtonDown(button);
            boolean previousState = mouseButtonStates[button];
            
            // A click fires only on the poll where the button goes down over a GUI. A press that
            // starts elsewhere and is then dragged onto a GUI never becomes a click, because the
            // stored state is already true.
            if (currentState && !previousState && mouseOverGui) {
                handleMouseClick(mouseX, mouseY, button);
            } 
            else if (!currentState && previousState) {
                handleMouseRelease(mouseX, mouseY, button);
            }
            
            mouseButtonStates[button] = currentState;
        }
    }
    
    private void handleMouseClick(int mouseX, int mouseY, int button) {
        // Parcourir les GUIs dans l'ordre inverse (du plus récent au plus ancien)
        for (int i = activeGuis.size() - 1; i >= 0; i--) {
            InGameGui gui = activeGuis.get(i);
            // If mouseClicked returns true the click is consumed; if it returns false, the next
            // older GUI gets it.
            if (gui.isVisible() && gui.mouseClicked(mouseX, mouseY, button)) {
                // Si la GUI a géré le clic, ne pas le transmettre aux GUIs inférieures
                break;
            }
        }
    }
    
    private void handleMouseRelease(int mouseX, int mouseY, int button) {
        // Tous les GUIs reçoivent les événements de relâchement
        for (InGameGui gui : activeGuis) {
            if (gui.isVisible()) {
                gui.mouseReleased(mouseX, mouseY, button);
            }
        }
    }
    
    public void openGui(InGameGui gui) {
        // The equality check keeps a GUI from being added twice, so onOpen runs only once per
        // opening.
        if (!activeGuis.contains(gui)) {
            activeGuis.add(gui);
            guiHistory.push(gui);
            gui.onOpen();
        }
    }
    
    public void closeGui(InGameGui gui) {
        // remove returns false for a GUI that is not open, so onClose runs only for a GUI that is
        // open.
        if (activeGuis.remove(gui)) {
            gui.onClose();
            guiHistory.remove(gui);
            
            // This is needed here because, once the list is empty, the render handler returns
            // early and never calls handleMouseInput to end capture.
            if (activeGuis.isEmpty() && isMouseCaptured) {
                Minecraft.func_71410_x().field_71417_B.func_74372_a();
                isMouseCaptured = false;
            }
        }
    }
    
    public void closeTopGui() {
        if (!activeGuis.isEmpty()) {
            // The last element is the most recently opened GUI, since openGui appends.
            InGameGui topGui = activeGuis.get(activeGuis.size() - 1);
            closeGui(topGui);
        }
    }
    
    public void closeAllGuis() {
        // Iterates over a copy because closeGui removes from activeGuis, and removing from the
        // list being iterated would fail.
        for (InGameGui gui : new ArrayList<>(activeGuis)) {
            closeGui(gui);
        }
    }
    
    public void toggleGui(InGameGui gui) {
        if (activeGuis.contains(gui)) {
            closeGui(gui);
        } else {
            openGui(gui);
        }
    }
    
    public boolean hasActiveGui() {
        return !activeGuis.isEmpty();
    }
    
    public boolean isGuiOpen(Class<? extends InGameGui> guiClass) {
        // The match is on the exact class, so an instance of a subclass of guiClass does not
        // count.
        return activeGuis.stream().anyMatch(gui -> gui.getClass().equals(guiClass));
    }
}
