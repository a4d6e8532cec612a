/*
 * Draws a temporary animated outline around one 16 by 16 block chunk column in the client world.
 * triggerChunkBorder snaps a block position to its chunk corner, records the start time and enters
 * the APPEARING state. From then on, both the client tick handler and the world render handler
 * call updateAnimation, which derives the state and animationProgress from the wall-clock time
 * elapsed since that start. Each render frame with positive progress passes the negated
 * interpolated player position to func_179137_b and sets blending and depth state. It then runs
 * four drawing passes that emit vertical bars, rising rectangles, corner pillars and rising
 * particles, all scaled by the eased alpha from calculateAlpha. A single lazily created instance
 * holds the fields that these handlers share.
 */
package fr.welmelor.openwar.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import org.lwjgl.opengl.GL11;

/**
 * Overlay HUD premium pour l'affichage des limites d'un chunk
 */
@SideOnly(Side.CLIENT)
public class ChunkBorderHUD {
    
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ChunkBorderHUD instance;
    
    /**
     * True exactly while animState is not HIDDEN; triggerChunkBorder and the end of the fade-out
     * set the two together, and both handlers return early when it is false.
     */
    private boolean isVisible = false;
    /**
     * Wall-clock milliseconds at the last trigger; every phase boundary in updateAnimation is
     * measured from this value.
     */
    private long startTime = 0;
    /**
     * Ranges 0 to 1: it rises linearly during APPEARING, holds 1 while VISIBLE and falls back to 0
     * during DISAPPEARING; calculateAlpha then eases it.
     */
    private float animationProgress = 0.0f;
    /**
     * Null until the first trigger, which the render handler checks; only its X and Z are read, as
     * the chunk's minimum corner.
     */
    private BlockPos chunkOrigin;
    
    // Configuration premium
    private static final long DISPLAY_DURATION = 4000; // 4 secondes
    /**
     * With a 4000 ms total, a 500 ms fade-in and an 800 ms fade-out, the outline holds full alpha
     * for 4000 - 500 - 800 = 2700 ms, so fading out starts 3200 ms after the trigger and ends at
     * 4000 ms.
     */
    private static final long FADE_IN_DURATION = 500; // 0.5 secondes  
    private static final long FADE_OUT_DURATION = 800; // 0.8 secondes
    private static final float LINE_WIDTH = 3.5f;
    private static final int VERTICAL_LINES = 80;
    private static final int HORIZONTAL_LINES = 90;
    
    // États d'animation
    private enum AnimationState {
        /**
         * States advance only in the listed order, at most one step per updateAnimation call; a
         * new trigger returns to APPEARING from any state.
         */
        HIDDEN, APPEARING, VISIBLE, DISAPPEARING
    }
    private AnimationState animState = AnimationState.HIDDEN;
    
    /**
     * Private so that instances come only from getInstance.
     */
    private ChunkBorderHUD() {}
    
    /**
     * Lazily creates the single instance on the first call; the trigger and both handlers act on
     * that one object's fields.
     */
    public static ChunkBorderHUD getInstance() {
        if (instance == null) {
            instance = new ChunkBorderHUD();
        }
        return instance;
    }
    
    /**
     * Déclenche l'affichage de la carte de chunk
     */
    public void triggerChunkBorder(BlockPos targetChunk) {
        Minecraft mc = Minecraft.func_71410_x();
        // Ignored when mc.field_71439_g is null; the render handler reads the same field as its
        // player and makes the same check.
        if (mc.field_71439_g == null) return;
        
        // Aligner sur la limite de chunk (multiples de 16)
        int chunkX = (targetChunk.func_177958_n() >> 4) << 4;
        // Both coordinates are floored to a multiple of 16 by the arithmetic shifts, which also
        // round negatives downward: x 37 gives 32, and x -5 gives -16.
        int chunkZ = (targetChunk.func_177952_p() >> 4) << 4;
        
        // Calling again while the outline is visible replaces the chunk and restarts the whole
        // timeline from APPEARING at progress 0.
        this.chunkOrigin = new BlockPos(chunkX, 0, chunkZ);
        this.startTime = System.currentTimeMillis();
        this.isVisible = true;
        this.animState = AnimationState.APPEARING;
        this.animationProgress = 0.0f;
    }
    
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each tick advances the animation once rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        if (isVisible) {
            updateAnimation();
        }
    }
    
    /**
     * Recomputes animationProgress from elapsed time. Example: 250 ms after a trigger, APPEARING
     * gives 250 / 500 = 0.5; at 3600 ms, DISAPPEARING gives 1 - 400 / 800 = 0.5. Because only one
     * case runs per call, crossing two boundaries between calls takes two calls to catch up.
     */
    private void updateAnimation() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTime;
        
        switch (animState) {
            case APPEARING:
                animationProgress = Math.min(1.0f, (float) elapsed / FADE_IN_DURATION);
                // At the switch to VISIBLE, the progress computed just above is already 1, since
                // elapsed is at least 500.
                if (elapsed >= FADE_IN_DURATION) {
                    animState = AnimationState.VISIBLE;
                }
                break;
                
            case VISIBLE:
                long visibleDuration = DISPLAY_DURATION - FADE_IN_DURATION - FADE_OUT_DURATION;
                // The hold ends at 500 + 2700 = 3200 ms; progress is pinned at 1 so the fade-out
                // starts from full.
                if (elapsed >= FADE_IN_DURATION + visibleDuration) {
                    animState = AnimationState.DISAPPEARING;
                    animationProgress = 1.0f;
                }
                break;
                
            case DISAPPEARING:
                // Time spent inside the fade-out window, which is elapsed minus 3200.
                long fadeOutElapsed = elapsed - (FADE_IN_DURATION + (DISPLAY_DURATION - FADE_IN_DURATION - FADE_OUT_DURATION));
                animationProgress = 1.0f - Math.min(1.0f, (float) fadeOutElapsed / FADE_OUT_DURATION);
                
                // Once 800 ms of fade-out have passed, the state returns to hidden and both
                // handlers stop working until the next trigger.
                if (fadeOutElapsed >= FADE_OUT_DURATION) {
                    isVisible = false;
                    animState = AnimationState.HIDDEN;
                    animationProgress = 0.0f;
                }
                break;
        }
    }
    
    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        if (!isVisible || chunkOrigin == null) return;
        
        // Advancing here as well as on tick keeps the fade in step with frames drawn between
        // ticks; since the result depends only on wall-clock time, the double call does not speed
        // it up.
        updateAnimation();
        // The very first frame after a trigger has elapsed near 0 and therefore progress 0, so it
        // is skipped.
        if (animationProgress <= 0.0f) return;
        
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP player = mc.field_71439_g;
        if (player == null) return;
        
        // Position du joueur avec interpolation partielle
        double playerX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * event.getPartialTicks();
        // Each axis blends the previous and current positions by the partial tick. Example:
        // field_70137_T 64, field_70163_u 65 and partial ticks 0.25 give Y 64.25.
        double playerY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * event.getPartialTicks();
        double playerZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * event.getPartialTicks();
        
        GlStateManager.func_179094_E();
        // The negated interpolated position goes to func_179137_b, while the drawing methods emit
        // absolute block coordinates built from chunkOrigin.
        GlStateManager.func_179137_b(-playerX, -playerY, -playerZ);
        
        // Configuration OpenGL (mélange additif, sans écriture de profondeur)
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        // SRC_ALPHA with ONE adds each color, scaled by its alpha, onto what is already drawn, so
        // overlapping bars and halos brighten rather than cover each other, and vertices with
        // alpha 0 contribute nothing.
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE, 
                               GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GlStateManager.func_187441_d(LINE_WIDTH);
        GlStateManager.func_179140_f();
        GlStateManager.func_179126_j();
        // The false passed here is set back to true right after drawing, before the other cleanup
        // calls.
        GlStateManager.func_179132_a(false);
        
        // Alpha is sampled after updateAnimation above, so it reflects the state for this frame.
        float alpha = calculateAlpha();
        // One timestamp drives every pulse and cycle in the four passes, so they stay in phase
        // within a frame.
        long time = System.currentTimeMillis();
        
        // Rendu avec style premium unique
        drawStylizedChunkBorder(alpha, time, player.field_70163_u);
        
        // Nettoyage
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }
    
    /**
     * Style premium : Lignes variées et narratives
     */
    private void drawStylizedChunkBorder(float alpha, long time, double playerY) {
        Minecraft.func_71410_x();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        
        double minX = chunkOrigin.func_177958_n();
        double minZ = chunkOrigin.func_177952_p();
        double maxX = minX + 16;
        double maxZ = minZ + 16;
        // Uses the player's current Y (field_70163_u), not the interpolated one, so the column
        // spans from 20 blocks below the player to 60 above.
        double startY = playerY - 20; // 20 blocs sous le joueur
        double maxY = startY + 80;
        
        // Couleur vive type "zone sécurisée"
        float r = 0.2f, g = 1.0f, b = 0.4f;
        // A sine scaled by 0.3 around 0.7 keeps the pulse between 0.4 and 1.0, with a period of
        // about 5 seconds (2π × 800 ms).
        float mainPulse = (float)(Math.sin(time / 800.0) * 0.3 + 0.7);
        
        // 1. Lignes verticales variées (style changeant)
        drawVariedVerticalLines(buffer, minX, startY, minZ, maxX, maxZ, maxY, r, g, b, alpha, time, mainPulse);
        
        // 2. Lignes horizontales qui montent en boucle
        drawClimbingHorizontalLines(buffer, minX, startY, minZ, maxX, maxZ, maxY, r, g, b, alpha, time);
        
        // 3. Coins principaux ultra-visibles
        drawMainCorners(buffer, minX, startY, minZ, maxX, maxZ, maxY, r, g, b, alpha, mainPulse);
        
        // 4. Particules ascensionnelles
        drawRisingParticles(buffer, minX, startY, minZ, maxX, maxZ, maxY, r, g, b, alpha, time);
    }
    
    /**
     * 1. Lignes verticales avec styles variés qui apparaissent/disparaissent
     */
    private void drawVariedVerticalLines(BufferBuilder buffer, double minX, double startY, double minZ, 
                                       double maxX, double maxZ, double maxY, 
                                       float r, float g, float b, float alpha, long time, float pulse) {
        
        // Sides are listed so that each side's end is the next side's start, walking the perimeter
        // once.
        double[][][] sides = {
            {{minX, minZ}, {maxX, minZ}}, // Nord
            {{maxX, minZ}, {maxX, maxZ}}, // Est  
            {{maxX, maxZ}, {minX, maxZ}}, // Sud
            {{minX, maxZ}, {minX, minZ}}  // Ouest
        };
        
        for (int sideIdx = 0; sideIdx < sides.length; sideIdx++) {
            double x1 = sides[sideIdx][0][0], z1 = sides[sideIdx][0][1];
            double x2 = sides[sideIdx][1][0], z2 = sides[sideIdx][1][1];
            
            // t runs from 0 to 0.95 in steps of 0.05, so each side's far corner is left to the
            // next side's first bar; 4 sides × 20 gives 80 bars.
            for (int i = 0; i < 20; i++) { // 20 positions par côté
                float t = i / 20.0f;
                double x = x1 + (x2 - x1) * t;
                double z = z1 + (z2 - z1) * t;
                
                // Variation dynamique de l'épaisseur
                float widthFactor = (float)(Math.sin(i * 0.5 + time / 500.0) * 0.5f + 1.0f);
                float baseWidth = 0.04f + (i % 3) * 0.03f; // Varie entre 0.04, 0.07, et 0.10
                // widthFactor lies between 0.5 and 1.5, so half-widths range from 0.02 (base 0.04
                // at the low point) to 0.15 (base 0.10 at the peak).
                float lineWidth = baseWidth * widthFactor;
                
                // Animation de hauteur variée
                float heightPhase = (time + i * 100 + sideIdx * 300) / 1500.0f;
                float heightAnim = (float)(Math.sin(heightPhase) * 0.5f + 0.5f);
                // heightAnim, between 0 and 1, maps the top to 40% to 100% of the 80-block span,
                // which is 32 to 80 blocks above startY.
                double lineMaxY = startY + (maxY - startY) * (0.4 + heightAnim * 0.6);
                
                // Alpha dynamique pour effet apparition/disparition
                float intensity = (float)(Math.sin(i * 0.3 + time / 600.0) * 0.3 + 0.7);
                // Shorter bars are dimmer, down to half alpha at heightAnim 0. Example: intensity
                // 0.7, heightAnim 0.5 and alpha 1 give 0.7 × 0.75 = 0.525.
                float lineAlpha = alpha * intensity * (0.5f + heightAnim * 0.5f);
                
                // Ligne verticale principale
                buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
                // The bottom vertices carry lineAlpha and the top ones 0, so each bar fades out
                // upward; the second quad in this batch stands at right angles to the first, so
                // the bar shows from either axis.
                buffer.func_181662_b(x - lineWidth, startY, z).func_181666_a(r, g, b, lineAlpha).func_181675_d();
                buffer.func_181662_b(x + lineWidth, startY, z).func_181666_a(r, g, b, lineAlpha).func_181675_d();
                buffer.func_181662_b(x + lineWidth, lineMaxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(x - lineWidth, lineMaxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                
                // Face perpendiculaire
                buffer.func_181662_b(x, startY, z - lineWidth).func_181666_a(r, g, b, lineAlpha).func_181675_d();
                buffer.func_181662_b(x, startY, z + lineWidth).func_181666_a(r, g, b, lineAlpha).func_181675_d();
                buffer.func_181662_b(x, lineMaxY, z + lineWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(x, lineMaxY, z - lineWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                // Each batch opened by func_181668_a is closed by this call before the next
                // func_181668_a, here and in every other drawing pass.
                Tessellator.func_178181_a().func_78381_a();
                
                // Halo sur certaines lignes
                if (widthFactor > 1.2f) {
                    // Only when widthFactor exceeds 1.2, meaning the sine term is above 0.4, is a
                    // bar 2.5 times as wide at 30% of the alpha added over the main one.
                    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
                    float glowWidth = lineWidth * 2.5f;
                    float glowAlpha = lineAlpha * 0.3f;
                    
                    buffer.func_181662_b(x - glowWidth, startY, z).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                    buffer.func_181662_b(x + glowWidth, startY, z).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                    buffer.func_181662_b(x + glowWidth, lineMaxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                    buffer.func_181662_b(x - glowWidth, lineMaxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                    
                    buffer.func_181662_b(x, startY, z - glowWidth).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                    buffer.func_181662_b(x, startY, z + glowWidth).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                    buffer.func_181662_b(x, lineMaxY, z + glowWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                    buffer.func_181662_b(x, lineMaxY, z - glowWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                    Tessellator.func_178181_a().func_78381_a();
                }
            }
        }
    }
    
    /**
     * 2. Lignes horizontales qui montent en boucle le long du chunk
     */
    private void drawClimbingHorizontalLines(BufferBuilder buffer, double minX, double startY, double minZ, 
                                           double maxX, double maxZ, double maxY,
                                           float r, float g, float b, float alpha, long time) {
        
        for (int i = 0; i < HORIZONTAL_LINES; i++) {
            // Ranges from 0 to just under 1 across the 90 lines and raises each line's base alpha
            // factor from 0.3 toward 0.7.
            float lineProgress = i / (float)HORIZONTAL_LINES;
            
            // Animation ascendante cyclique
            float climbCycle = (float)((time + i * 80) % 4000) / 4000.0f; // Cycle de 4 secondes
            // Each line is offset by 80 ms in a 4000 ms cycle, so the 90 lines span 7200 ms and
            // wrap around, spreading over the height. Example: i 0 with time mod 4000 = 1000 gives
            // cycle 0.25 and lineY 20 blocks above startY.
            double lineY = startY + (maxY - startY) * climbCycle;
            
            // Alpha basé sur la position dans le cycle (apparition progressive)
            float cycleFade = (float)Math.sin(climbCycle * Math.PI); // Monte puis descend
            // The sine is 0 at the bottom and top of the climb and 1 halfway up; continuing the
            // example, 0.707 × 0.3 ≈ 0.21 at full alpha.
            float lineAlpha = alpha * cycleFade * (0.3f + lineProgress * 0.4f);
            
            if (lineAlpha < 0.05f) continue; // Skip si trop transparent
            
            // Effet de ripple
            float pulse = (float)(Math.sin(time / 400.0 + i * 0.2) * 0.3 + 0.7);
            // The ripple, between 0.4 and 1.0, is applied after the skip test, so a drawn line can
            // end below 0.05.
            lineAlpha *= pulse;
            
            // Rectangle horizontal
            buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
            // Five vertices in a line strip, the last repeating the first, close the rectangle
            // around all four sides at lineY.
            buffer.func_181662_b(minX, lineY, minZ).func_181666_a(r, g, b, lineAlpha).func_181675_d();
            buffer.func_181662_b(maxX, lineY, minZ).func_181666_a(r, g, b, lineAlpha).func_181675_d();
            buffer.func_181662_b(maxX, lineY, maxZ).func_181666_a(r, g, b, lineAlpha).func_181675_d();
            buffer.func_181662_b(minX, lineY, maxZ).func_181666_a(r, g, b, lineAlpha).func_181675_d();
            buffer.func_181662_b(minX, lineY, minZ).func_181666_a(r, g, b, lineAlpha).func_181675_d();
            Tessellator.func_178181_a().func_78381_a();
            
            // Glow sur certaines lignes
            if (i % 3 == 0) {
                // Every third line, 30 of the 90, gets four 0.6-block tall bands, one per side,
                // transparent at their lower edge and at glowAlpha at their upper edge.
                float glowAlpha = lineAlpha * 0.4f;
                buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
                float glowThickness = 0.3f;
                
                // Sections glow sur chaque côté
                buffer.func_181662_b(minX, lineY - glowThickness, minZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(maxX, lineY - glowThickness, minZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(maxX, lineY + glowThickness, minZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(minX, lineY + glowThickness, minZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                
                buffer.func_181662_b(maxX, lineY - glowThickness, minZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(maxX, lineY - glowThickness, maxZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(maxX, lineY + glowThickness, maxZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(maxX, lineY + glowThickness, minZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                
                buffer.func_181662_b(maxX, lineY - glowThickness, maxZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(minX, lineY - glowThickness, maxZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(minX, lineY + glowThickness, maxZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(maxX, lineY + glowThickness, maxZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                
                buffer.func_181662_b(minX, lineY - glowThickness, maxZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(minX, lineY - glowThickness, minZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(minX, lineY + glowThickness, minZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(minX, lineY + glowThickness, maxZ).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                Tessellator.func_178181_a().func_78381_a();
            }
        }
    }
    
    /**
     * 3. Coins principaux ultra-brillants style "zone sécurisée"
     */
    private void drawMainCorners(BufferBuilder buffer, double minX, double startY, double minZ, 
                               double maxX, double maxZ, double maxY,
                               float r, float g, float b, float alpha, float pulse) {
        
        double[][] corners = {
            {minX, minZ}, {maxX, minZ}, {maxX, maxZ}, {minX, maxZ}
        };
        
        // Multiplying by 1.2 brightens each channel above base, capped at 1.0 because the vertex
        // format stores each channel as a byte.
        float coreR = Math.min(1.0f, r * 1.2f);
        // For the fixed base color, red becomes 0.24 and green's 1.2 is capped to 1.0; blue below
        // becomes 0.48.
        float coreG = Math.min(1.0f, g * 1.2f);
        float coreB = Math.min(1.0f, b * 1.2f);

        for (double[] corner : corners) {
            double x = corner[0];
            double z = corner[1];
            // Corner cores are full height, from startY to maxY, unlike the side bars, whose tops
            // vary.
            float coreWidth = 0.2f;
            
            // Cœur ultra-brillant
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            // The bottom vertices take alpha times mainPulse in the brightened color; the top ones
            // switch to the base color at alpha 0, so both color and opacity blend upward.
            buffer.func_181662_b(x - coreWidth, startY, z).func_181666_a(coreR, coreG, coreB, alpha * pulse).func_181675_d();
            buffer.func_181662_b(x + coreWidth, startY, z).func_181666_a(coreR, coreG, coreB, alpha * pulse).func_181675_d();
            buffer.func_181662_b(x + coreWidth, maxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
            buffer.func_181662_b(x - coreWidth, maxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
            
            buffer.func_181662_b(x, startY, z - coreWidth).func_181666_a(coreR, coreG, coreB, alpha * pulse).func_181675_d();
            buffer.func_181662_b(x, startY, z + coreWidth).func_181666_a(coreR, coreG, coreB, alpha * pulse).func_181675_d();
            buffer.func_181662_b(x, maxY, z + coreWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
            buffer.func_181662_b(x, maxY, z - coreWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
            Tessellator.func_178181_a().func_78381_a();
            
            // Halos multi-couches
            for (int layer = 1; layer <= 3; layer++) {
                buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
                // Three halos widen and dim by layer: half-widths 0.46, 0.62 and 0.78, with alpha
                // factors 0.3, 0.15 and 0.1 times alpha × pulse.
                float glowWidth = coreWidth * (1.5f + layer * 0.8f);
                float glowAlpha = alpha * 0.3f * pulse / layer;
                
                buffer.func_181662_b(x - glowWidth, startY, z).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(x + glowWidth, startY, z).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(x + glowWidth, maxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(x - glowWidth, maxY, z).func_181666_a(r, g, b, 0.0f).func_181675_d();
                
                buffer.func_181662_b(x, startY, z - glowWidth).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(x, startY, z + glowWidth).func_181666_a(r, g, b, glowAlpha).func_181675_d();
                buffer.func_181662_b(x, maxY, z + glowWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                buffer.func_181662_b(x, maxY, z - glowWidth).func_181666_a(r, g, b, 0.0f).func_181675_d();
                Tessellator.func_178181_a().func_78381_a();
            }
        }
    }
    
    /**
     * 4. Particules qui montent depuis les lignes
     */
    private void drawRisingParticles(BufferBuilder buffer, double minX, double startY, double minZ,
                                   double maxX, double maxZ, double maxY,
                                   float r, float g, float b, float alpha, long time) {
        
        // Particules ascensionnelles sur le périmètre
        for (int i = 0; i < 30; i++) {
            // i × 347 mod 1000 scatters the starting points; for i 1 it is 0.347 and for i 3 it is
            // 0.041. Nothing here depends on time, so each particle keeps its spot on the
            // perimeter.
            float cycleOffset = (i * 347 % 1000) / 1000.0f; // Variation unique
            // Each particle climbs over 3000 ms, offset 150 ms from the previous one, so the 30
            // offsets span 4500 ms and wrap.
            float particleCycle = (float)((time + i * 150) % 3000) / 3000.0f; // Cycle 3s
            
            double particleY = startY + (maxY - startY) * particleCycle;
            
            // Position sur le périmètre
            float perimeterPos = (i / 30.0f + cycleOffset) % 1.0f;
            // perimeterPos walks the outline in four quarters, in the same order as the sides
            // array. Example: i 1 gives 0.033 + 0.347 = 0.380, on the east side at about minZ + 16
            // × 0.13 / 0.25 ≈ minZ + 8.3.
            double particleX, particleZ;
            
            if (perimeterPos < 0.25f) { // Nord
                particleX = minX + (maxX - minX) * (perimeterPos / 0.25f);
                particleZ = minZ;
            } else if (perimeterPos < 0.5f) { // Est
                particleX = maxX;
                particleZ = minZ + (maxZ - minZ) * ((perimeterPos - 0.25f) / 0.25f);
            } else if (perimeterPos < 0.75f) { // Sud
                particleX = maxX - (maxX - minX) * ((perimeterPos - 0.5f) / 0.25f);
                particleZ = maxZ;
            } else { // Ouest
                particleX = minX;
                particleZ = maxZ - (maxZ - minZ) * ((perimeterPos - 0.75f) / 0.25f);
            }
            
            // Peaks at 0.6 of alpha halfway up and falls to 0 at both ends of the climb, which
            // lets the skip below drop nearly invisible particles.
            float particleAlpha = alpha * (float)Math.sin(particleCycle * Math.PI) * 0.6f;
            if (particleAlpha < 0.05f) continue;
            
            // Particule en forme de deux quads croisés
            float particleSize = 0.1f;
            // Two crossed quads, 0.2 wide and 0.5 tall, fade upward like the bars.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            
            // Quad le long de l'axe X
            buffer.func_181662_b(particleX - particleSize, particleY, particleZ).func_181666_a(r, g, b, particleAlpha).func_181675_d();
            buffer.func_181662_b(particleX + particleSize, particleY, particleZ).func_181666_a(r, g, b, particleAlpha).func_181675_d();
            buffer.func_181662_b(particleX + particleSize, particleY + 0.5, particleZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
            buffer.func_181662_b(particleX - particleSize, particleY + 0.5, particleZ).func_181666_a(r, g, b, 0.0f).func_181675_d();
            
            // Quad le long de l'axe Z
            buffer.func_181662_b(particleX, particleY, particleZ - particleSize).func_181666_a(r, g, b, particleAlpha).func_181675_d();
            buffer.func_181662_b(particleX, particleY, particleZ + particleSize).func_181666_a(r, g, b, particleAlpha).func_181675_d();
            buffer.func_181662_b(particleX, particleY + 0.5, particleZ + particleSize).func_181666_a(r, g, b, 0.0f).func_181675_d();
            buffer.func_181662_b(particleX, particleY + 0.5, particleZ - particleSize).func_181666_a(r, g, b, 0.0f).func_181675_d();
            Tessellator.func_178181_a().func_78381_a();
        }
    }
    
    /**
     * Calcule l'alpha avec un easing premium
     */
    private float calculateAlpha() {
        // APPEARING eases out and DISAPPEARING eases in on the same progress value, which falls
        // from 1 to 0 during the fade-out; HIDDEN gives 0.
        switch (animState) {
            case APPEARING:
                return easeOutQuad(animationProgress);
            case VISIBLE:
                return 1.0f;
            case DISAPPEARING:
                return easeInQuad(animationProgress);
            default:
                return 0.0f;
        }
    }
    
    /**
     * Fast start and slow finish: t 0.5 gives 1 - 0.25 = 0.75.
     */
    private float easeOutQuad(float t) {
        return 1.0f - (1.0f - t) * (1.0f - t);
    }
    
    /**
     * Used while progress falls, so alpha drops quickly at first: t 0.9 gives 0.81, and t 0.5
     * gives 0.25.
     */
    private float easeInQuad(float t) {
        return t * t;
    }
}
