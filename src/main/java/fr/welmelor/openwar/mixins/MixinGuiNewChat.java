/*
 * Draws a rank icon beside chat messages once the vanilla chat has been drawn. Static blocks build
 * a fixed rank-to-texture table and resolve GuiNewChat's private line list and scroll offset by
 * reflection once, at class load. On each drawChat return, renderRankIcons re-wraps every
 * still-visible line to count its rows and looks for a marker made of a section sign followed by a
 * non-breaking space. It passes the text after the marker to getRankFromText and, for a known
 * rank, calls renderRankIcon at that message's row with the fade from calculateLineOpacity.
 */
package fr.welmelor.openwar.mixins;

import fr.welmelor.openwar.logger.OpenWarLogger;
import fr.welmelor.openwar.manager.RankManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiUtilRenderComponents;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiNewChat.class)
public class MixinGuiNewChat {

    /**
     * Keys are exactly the names getRankFromText can return; the empty string it returns for no
     * match has no entry, so no icon is drawn.
     */
    private static final Map<String, ResourceLocation> RANK_TEXTURES = new HashMap<>();

    static {
        RANK_TEXTURES.put("admin", new ResourceLocation("openwar", "textures/ranks/admin.png"));
        RANK_TEXTURES.put("mod", new ResourceLocation("openwar", "textures/ranks/mod.png"));
        RANK_TEXTURES.put("staff", new ResourceLocation("openwar", "textures/ranks/staff.png"));
        RANK_TEXTURES.put("major", new ResourceLocation("openwar", "textures/ranks/major.png"));
        RANK_TEXTURES.put("officer", new ResourceLocation("openwar", "textures/ranks/officer.png"));
        RANK_TEXTURES.put("corporal", new ResourceLocation("openwar", "textures/ranks/corporal.png"));
        RANK_TEXTURES.put("member", new ResourceLocation("openwar", "textures/ranks/member.png"));
        RANK_TEXTURES.put("merc", new ResourceLocation("openwar", "textures/ranks/merc.png"));
        RANK_TEXTURES.put("ghost", new ResourceLocation("openwar", "textures/ranks/ghost.png"));
        RANK_TEXTURES.put("helper", new ResourceLocation("openwar", "textures/ranks/helper.png"));
    }

    /**
     * Stay null if neither name is found; renderRankIcons then draws nothing without the line
     * list, and assumes a scroll offset of 0 without the scroll field.
     */
    private static Field drawnChatLinesField;
    private static Field scrollPosField;

    static {
        try {
            drawnChatLinesField = GuiNewChat.class.getDeclaredField("field_146252_h");
            drawnChatLinesField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            try {
                drawnChatLinesField = GuiNewChat.class.getDeclaredField("drawnChatLines");
                drawnChatLinesField.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                OpenWarLogger.info("cant find drawchatlines " + e2.getMessage());
            }
        }

        try {
            scrollPosField = GuiNewChat.class.getDeclaredField("field_146250_j");
            scrollPosField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            try {
                scrollPosField = GuiNewChat.class.getDeclaredField("scrollPos");
                scrollPosField.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                OpenWarLogger.info("cant find scrollPos " + e2.getMessage());
            }
        }
    }

    @Inject(method = "drawChat", at = @At("RETURN"))
    private void onDrawChat(int updateCounter, CallbackInfo ci) {
        renderRankIcons(updateCounter);
    }

    private void renderRankIcons(int updateCounter) {
        if (drawnChatLinesField == null) return;

        try {
            // Casting through Object is how a mixin reaches its target instance, since at runtime
            // this class is merged into GuiNewChat.
            GuiNewChat self = (GuiNewChat)(Object)this;
            List<ChatLine> drawnChatLines = (List<ChatLine>)drawnChatLinesField.get(self);

            if (drawnChatLines == null || drawnChatLines.isEmpty()) {
                return;
            }

            boolean chatOpen = self.func_146241_e();
            Minecraft mc = Minecraft.func_71410_x();
            // If reading the scroll field fails, the offset stays 0 and icons are placed as if the
            // chat were not scrolled.
            int scrollPos = 0;
            if (scrollPosField != null) {
                try {
                    scrollPos = (Integer) scrollPosField.get(self);
                } catch (Exception ignored) {}
            }
            // Holds the func_74540_b values already handled, so when several entries share one,
            // only the first marked entry gets an icon; a value is added even when no icon was
            // drawn for it.
            Set<Integer> alreadyRendered = new HashSet<>();
            int chatWidth = (int) (self.func_146228_f() / self.func_146244_h());
            // Running count of wrapped rows used by the visible messages before the current one,
            // used to place each icon.
            int visualLineIndex = 0;

            for (int i = 0; i < drawnChatLines.size(); ++i)
            {
                ChatLine chatLine = drawnChatLines.get(i);

                if (chatLine != null)
                {
                    int lineAge = updateCounter - chatLine.func_74540_b();

                    if (lineAge < 200 || chatOpen)
                    {
                        ITextComponent component = chatLine.func_151461_a();
                        // Re-wraps at the chat width so the row count matches the drawn rows; a
                        // null or empty result counts as one row.
                        List<ITextComponent> wrappedLines = GuiUtilRenderComponents.func_178908_a(component, chatWidth, mc.field_71466_p, false, false);
                        int visualLineCount = (wrappedLines != null && !wrappedLines.isEmpty()) ? wrappedLines.size() : 1;
                        double opacity = chatOpen ? 1.0 : calculateLineOpacity(lineAge);

                        // Lines faded to 0.03 or less get no icon but still count their rows
                        // below.
                        if (opacity > 0.03)
                        {
                            String lineText = component.func_150254_d();
                            int msgId = chatLine.func_74540_b();

                            int markerIndex = lineText.indexOf("§\u00A0");
                            if (markerIndex != -1 && !alreadyRendered.contains(msgId))
                            {
                                String rankName = getRankFromText(lineText, markerIndex);
                                if (rankName != null)
                                {
                                    ResourceLocation texture = RANK_TEXTURES.get(rankName);
                                    if (texture != null)
                                    {
                                        int iconX = 2;

                                        // Y position accounts for the current scroll offset
                                        int iconY = -(visualLineIndex + visualLineCount - 1) * 9 + (scrollPos * 9);

                                        // Only render if within chat bounds
                                        if (iconY <= 0 && iconY >= -self.func_146246_g() + 8) {
                                            // Icon height is fixed at 8 pixels, and its width is
                                            // RankManager.getWidth for the rank minus 6.
                                            renderRankIcon(texture, iconX, iconY, RankManager.getWidth(rankName) - 6, 8, opacity);
                                        }
                                    }
                                }
                                alreadyRendered.add(msgId);
                            }
                        }

                        // Track the starting visual line for the next message
                        visualLineIndex += visualLineCount;
                    }
                }
            }
        }
        catch (IllegalAccessException e)
        {
            OpenWarLogger.info("drawChatLines ERROR " + e.getMessage());
        }
    }

    /**
     * Takes the text between the marker and the next non-breaking space and maps the colour codes
     * in it to a rank name; returns null if no closing non-breaking space follows and an empty
     * string if none of the listed codes appear.
     */
    private String getRankFromText(String lineText, int markerIndex) {
        String rankPart = lineText.substring(markerIndex + "§\u00A0".length());
        int spaceIndex = rankPart.indexOf('\u00A0');
        if (spaceIndex == -1) return null;

        String invisiblePart = rankPart.substring(0, spaceIndex);
        String rankName = "";

        // Each check overwrites the one before, so the last match in this order wins: a part
        // holding both §c and §3 yields member.
        if (invisiblePart.contains("§r")) rankName = "admin";
        if (invisiblePart.contains("§c")) rankName = "staff";
        if (invisiblePart.contains("§a")) rankName = "mod";
        if (invisiblePart.contains("§f")) rankName = "helper";
        if (invisiblePart.contains("§2")) rankName = "merc";
        if (invisiblePart.contains("§1")) rankName = "ghost";
        if (invisiblePart.contains("§4")) rankName = "officer";
        if (invisiblePart.contains("§5")) rankName = "major";
        if (invisiblePart.contains("§6")) rankName = "corporal";
        if (invisiblePart.contains("§3")) rankName = "member";

        return rankName;
    }

    /**
     * Pushes the matrix, moves 400 forward on z and turns depth testing off so the icon draws over
     * the chat, and blends by source alpha so opacity fades it; depth, blending and the matrix are
     * then restored, and the push and pop must stay paired.
     */
    private void renderRankIcon(ResourceLocation texture, int x, int y, int width, int height, double opacity) {
        Minecraft mc = Minecraft.func_71410_x();
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0.0F, 0.0F, 400.0F);
        GlStateManager.func_179097_i(); // DISABLE_DEPTH
        GlStateManager.func_179147_l(); // ENABLE_BLEND
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, (float)opacity);
        mc.func_110434_K().func_110577_a(texture);
        // Passing the width and height again as the texture size draws the whole image scaled into
        // the rectangle.
        Gui.func_146110_a(x, y, 0.0F, 0.0F, width, height, width, height);
        GlStateManager.func_179126_j(); // ENABLE_DEPTH
        GlStateManager.func_179084_k(); // DISABLE_BLEND
        GlStateManager.func_179121_F();
    }

    /**
     * Full opacity below 180 ticks, then a linear fade to 0 between 180 and 198: age 189 gives 1 -
     * 9/18 = 0.5, and ages of 198 or more clamp to 0.
     */
    private double calculateLineOpacity(int lineAge) {
        if (lineAge < 180) {
            return 1.0;
        }
        double fadeStart = 180.0;
        double fadeEnd = 198.0;
        return Math.max(0.0, 1.0 - (lineAge - fadeStart) / (fadeEnd - fadeStart));
    }
}
