/*
 * Abstract base for in-game panels that hold a list of GuiComponents and handle their drawing,
 * clicks and dragging. Subclasses fill the list in initComponents, which the constructor calls.
 * draw applies an optional scale-in started by onOpen, then draws the background, each component
 * in insertion order, and drawOverlay. mouseClicked tries a header drag first, then hands the
 * click to the last-added component under the pointer. mouseReleased forwards the release to every
 * component and applies any pending drag.
 */
package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.gui.components.GuiComponent;
import fr.welmelor.openwar.hud.image.CustomImage;
import fr.welmelor.openwar.hud.image.ImageManager;
import fr.welmelor.openwar.hud.image.ImageRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

public abstract class InGameGui {
    
    /**
     * Components are drawn in list order, and clicks are tested in reverse order, so later
     * components count as on top.
     */
    protected List<GuiComponent> components = new ArrayList<>();
    protected boolean visible = true;
    protected boolean draggable = false;
    
    protected int x, y, width, height;
    
    protected CustomImage backgroundImage;
    protected String title;
    
    /**
     * Runs from 0 to 1 while isAnimating is set, driving the scale from 0.8 to 1.0.
     */
    protected float animationTimer = 0f;
    protected boolean isAnimating = false;
    /**
     * The alpha passed to the colour call in draw. Nothing in this class changes it from 1.
     */
    protected float alpha = 1.0f;

    protected boolean isDragging = false;
    /**
     * Pointer offset from the panel's corner when the drag began, so the corner keeps its place
     * relative to the pointer.
     */
    protected int dragOffsetX, dragOffsetY;
    
    public InGameGui(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // Runs inside the superclass constructor. Subclass field initialisers have not run yet,
        // and in the five-argument form backgroundImage is still null.
        initComponents();
    }

    public InGameGui(int x, int y, int width, int height, String backgroundTexture) {
        this(x, y, width, height);

        if (backgroundTexture != null) {
            ImageManager manager = ImageManager.getInstance();
            // The image key is gui_bg_ plus the subclass's simple name, so every instance of one
            // subclass uses the same key.
            backgroundImage = manager.loadImage("gui_bg_"+getClass().getSimpleName(), backgroundTexture);
        }
    }

    protected abstract void initComponents();
    
    public void draw(int mouseX, int mouseY, float partialTicks, ScaledResolution resolution) {
        if (!visible) return;

        updateAnimation(partialTicks);

        GlStateManager.func_179094_E();
        
        if (isAnimating) {
            // Scales about the panel centre by translating there, scaling and translating back. A
            // timer of 0.5 gives a scale of 0.9.
            float scale = 0.8f + (animationTimer * 0.2f);
            GlStateManager.func_179109_b(x + width / 2f, y + height / 2f, 0);
            GlStateManager.func_179152_a(scale, scale, 1f);
            GlStateManager.func_179109_b(-(x + width / 2f), -(y + height / 2f), 0);
        }
        
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        
        drawBackground(mouseX, mouseY, partialTicks);

        for (GuiComponent component : components) {
            component.draw(mouseX, mouseY, partialTicks);
        }
        
        drawOverlay(mouseX, mouseY, partialTicks);
        
        GlStateManager.func_179121_F();
    }
    
    protected void drawBackground(int mouseX, int mouseY, float partialTicks) {
        if (backgroundImage != null) {
            ImageRenderer.drawImage(backgroundImage, x, y, width, height);
        } else {
            // Without an image, draws a translucent dark fill plus a 2-unit white border inside
            // the bounds.
            drawRect(x, y, x + width, y + height, 0x88000000);
            drawRect(x, y, x + width, y + 2, 0xFFFFFFFF);
            drawRect(x, y, x + 2, y + height, 0xFFFFFFFF);
            drawRect(x + width - 2, y, x + width, y + height, 0xFFFFFFFF);
            drawRect(x, y + height - 2, x + width, y + height, 0xFFFFFFFF);
        }
    }

    protected void drawOverlay(int mouseX, int mouseY, float partialTicks) {
    }

    private void updateAnimation(float partialTicks) {
        if (isAnimating) {
            // Advances by a tenth of partialTicks per draw: at 0.5 per frame the scale-in takes 20
            // frames, then snaps to 1 and stops.
            animationTimer += partialTicks * 0.1f;
            
            if (animationTimer >= 1.0f) {
                animationTimer = 1.0f;
                isAnimating = false;
            }
        }
    }
    
    public boolean mouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!visible) return false;

        // Returns false only when the panel is hidden or the click is outside it. Every click
        // inside is consumed.
        if (!isMouseInBounds(mouseX, mouseY)) {
            return false;
        }

        // A left click in the top 30 units starts a drag before components are checked, so
        // components there get no left clicks while the panel is draggable.
        if (draggable && mouseButton == 0 && isMouseInHeader(mouseX, mouseY)) {
            isDragging = true;
            dragOffsetX = mouseX - x;
            dragOffsetY = mouseY - y;
            return true;
        }

        // Only the first component found under the pointer, searching from the last added,
        // receives the click.
        for (int i = components.size() - 1; i >= 0; i--) {
            GuiComponent component = components.get(i);
            if (component.isMouseOver(mouseX, mouseY)) {
                component.mouseClicked(mouseX, mouseY, mouseButton);
                return true;
            }
        }
        
        // A click inside the panel that hits no component is still reported as handled.
        return true;
    }
    
    public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
        // Every component hears every release, wherever the pointer is.
        for (GuiComponent component : components) {
            component.mouseReleased(mouseX, mouseY, mouseButton);
        }

        // The panel moves only on release, to the pointer minus the stored offset, clamped to 0
        // through 1000 minus its size. A width of 200 keeps x within 0 to 800.
        if (isDragging && draggable) {
            x = mouseX - dragOffsetX;
            y = mouseY - dragOffsetY;
            
            x = Math.max(0, Math.min(x, 1000 - width));
            y = Math.max(0, Math.min(y, 1000 - height));
        }

        isDragging = false;
    }
    
    public boolean isMouseOverGui(int mouseX, int mouseY) {
        return visible && isMouseInBounds(mouseX, mouseY);
    }
    
    protected boolean isMouseInBounds(int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + width && 
               mouseY >= y && mouseY < y + height;
    }

    protected boolean isMouseInHeader(int mouseX, int mouseY) {
        // The header band is the top 30 units, whatever the panel height.
        return mouseX >= x && mouseX < x + width && 
               mouseY >= y && mouseY < y + 30;
    }
    
    public void onOpen() {
        // Makes the next draw start the scale-in again from 0.8.
        isAnimating = true;
        animationTimer = 0f;
    }

    public void onClose() {
    }
    
    protected void addComponent(GuiComponent component) {
        components.add(component);
    }
    
    protected void removeComponent(GuiComponent component) {
        components.remove(component);
    }
    
    protected void drawRect(int left, int top, int right, int bottom, int color) {
        Gui.func_73734_a(left, top, right, bottom, color);
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
    
    /**
     * Sets the position without the clamping a drag applies.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
