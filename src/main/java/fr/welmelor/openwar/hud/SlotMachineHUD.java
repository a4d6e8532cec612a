/*
 * Runs a three-reel slot machine screen against an in-memory balance that starts at 10000 for each
 * new instance. A click either changes the bet or starts a spin. spin takes the stake at once, and
 * the per-tick override scrolls each reel's ten-symbol strip for 80 ticks, slowing over the last
 * 30. finalizeSpin then copies the shown symbols into finalSymbols and pays out on the middle row.
 * isSpinning is the shared switch: it blocks clicks, greys the buttons and makes drawing read the
 * moving strip instead of the settled grid.
 */
package fr.welmelor.openwar.hud;

import java.io.IOException;
import java.util.Random;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public class SlotMachineHUD extends GuiScreen {

    private int bet = 100;
    private int balance = 10000;
    private boolean isSpinning = false;
    private int spinTimer = 0;

    /**
     * One scroll offset in pixels per reel; only index 0 of each inner array is used.
     */
    private float[][] reelOffsets = new float[3][1];
    /**
     * Settled grid indexed [column][row]; row 1 is the scored middle line and is what shows while
     * idle.
     */
    private int[][] finalSymbols = new int[3][3];
    /**
     * Scrolling strip for each reel; entries 3 to 5 are on screen while spinning. Each wrap shifts
     * the strip up by one and puts a new random symbol at index 9.
     */
    private int[][] currentSymbols = new int[3][10];
    private Random random = new Random();

    private String resultMessage = "";
    /**
     * Ticks left to show resultMessage; finalizeSpin sets it to 100.
     */
    private int resultTimer = 0;
    private int winAmount = 0;

    private int guiWidth = 400;
    private int guiHeight = 450;

    /**
     * Symbol ids double as indexes into MULTIPLIERS, SYMBOL_NAMES and symbolItems, so all three
     * arrays must keep this order.
     */
    private static final int NETHER_STAR = 0;    // JACKPOT x50
    private static final int IRON_SWORD = 1;     // Compte pour chaque occurrence
    private static final int EMERALD = 2;        // x25
    private static final int DIAMOND = 3;        // x30
    private static final int GOLD = 4;           // x15
    private static final int IRON = 5;           // x10
    private static final int COAL = 6;           // x5
    private static final int EMPTY = 7;          // 0

    /**
     * Payout factor per symbol id for three of a kind. The IRON_SWORD entry (2) is also paid once
     * per sword on the middle line, and EMPTY pays 0.
     */
    private static final int[] MULTIPLIERS = {
            50,
            2,
            25,
            30,
            15,
            10,
            5,
            0
    };

    private static final String[] SYMBOL_NAMES = {
            "Nether Star", "Iron Sword", "Emeraude", "Diamant",
            "Or", "Fer", "Charbon", "Vide"
    };

    /**
     * Filled by the setup override; the EMPTY slot is never drawn.
     */
    private ItemStack[] symbolItems = new ItemStack[8];

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Turned back off in func_146281_b.
        Keyboard.enableRepeatEvents(true);

        symbolItems[NETHER_STAR] = new ItemStack(Items.field_151156_bN);
        symbolItems[IRON_SWORD] = new ItemStack(Items.field_151040_l);
        symbolItems[EMERALD] = new ItemStack(Items.field_151166_bC);
        symbolItems[DIAMOND] = new ItemStack(Items.field_151045_i);
        symbolItems[GOLD] = new ItemStack(Items.field_151043_k);
        symbolItems[IRON] = new ItemStack(Items.field_151042_j);
        symbolItems[COAL] = new ItemStack(Items.field_151044_h);
        symbolItems[EMPTY] = ItemStack.field_190927_a;

        // Random starting symbols mean the reels are not blank before the first spin.
        for (int col = 0; col < 3; col++) {
            reelOffsets[col][0] = 0;
            for (int i = 0; i < 10; i++) {
                currentSymbols[col][i] = random.nextInt(8);
            }
            for (int row = 0; row < 3; row++) {
                finalSymbols[col][row] = random.nextInt(8);
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Super still runs, but no bet change or new spin is accepted mid-spin.
        if (isSpinning) return;

        int left = (this.field_146294_l - guiWidth) / 2;
        int top = (this.field_146295_m - guiHeight) / 2;
        // Same row origin as the draw method. Bet buttons sit at betY, and the second row and the
        // play button sit 25 px lower; these rectangles must stay identical to the
        // drawStyledButton calls.
        int betY = top + guiHeight - 110;

        // The first match in the else-if chain wins. Even with inclusive edges, the 5 px gaps
        // (e.g. -1000 ends at left + 80 and -500 starts at left + 85) keep two neighbours from
        // both matching.
        if (isMouseOverButton(mouseX, mouseY, left + 20, betY, 60, 20)) {
            adjustBet(-1000);
        } else if (isMouseOverButton(mouseX, mouseY, left + 85, betY, 55, 20)) {
            adjustBet(-500);
        } else if (isMouseOverButton(mouseX, mouseY, left + 145, betY, 55, 20)) {
            adjustBet(-100);
        } else if (isMouseOverButton(mouseX, mouseY, left + 205, betY, 50, 20)) {
            adjustBet(-50);
        } else if (isMouseOverButton(mouseX, mouseY, left + 260, betY, 50, 20)) {
            adjustBet(-10);
        } else if (isMouseOverButton(mouseX, mouseY, left + 315, betY, 50, 20)) {
            adjustBet(10);
        } else if (isMouseOverButton(mouseX, mouseY, left + 20, betY + 25, 50, 20)) {
            adjustBet(50);
        } else if (isMouseOverButton(mouseX, mouseY, left + 75, betY + 25, 55, 20)) {
            adjustBet(100);
        } else if (isMouseOverButton(mouseX, mouseY, left + 135, betY + 25, 55, 20)) {
            adjustBet(500);
        } else if (isMouseOverButton(mouseX, mouseY, left + 195, betY + 25, 60, 20)) {
            adjustBet(1000);
        }
        else if (isMouseOverButton(mouseX, mouseY, left + 260, betY + 25, 105, 35)) {
            spin();
        }
    }

    /**
     * Inclusive on all four edges, so the hit box is width + 1 by height + 1 pixels.
     */
    private boolean isMouseOverButton(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private void adjustBet(int amount) {
        // Clamps to 1..balance. Bet 100 with -1000 becomes 1, and +1000 with a balance of 600
        // becomes 600. At balance 0 the bet is still 1, which spin then refuses.
        bet = Math.max(1, Math.min(balance, bet + amount));
    }

    private void spin() {
        // The stake is taken before the result is known, and finalizeSpin adds the gross win back.
        // So one sword at bet 100 returns 200, a net gain of 100.
        if (bet > balance || isSpinning) return;

        isSpinning = true;
        // Spin length in ticks, counted down by the per-tick override.
        spinTimer = 80;
        balance -= bet;
        resultMessage = "";
        winAmount = 0;

        for (int col = 0; col < 3; col++) {
            reelOffsets[col][0] = 0;
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();

        if (isSpinning) {
            spinTimer--;

            for (int col = 0; col < 3; col++) {
                // Reels move 15, 13 and 11 px per tick so they look independent. In the last 30
                // ticks speed scales by spinTimer / 30; for example, reel 0 at spinTimer 15 moves
                // 7.5 px.
                float speed = 15.0f - col * 2.0f;
                if (spinTimer < 30) speed *= (spinTimer / 30.0f);

                reelOffsets[col][0] += speed;

                // Every 64 px of travel rolls the strip by one symbol and restarts the offset at
                // 0.
                if (reelOffsets[col][0] >= 64) {
                    reelOffsets[col][0] = 0;
                    for (int i = 0; i < 9; i++) {
                        currentSymbols[col][i] = currentSymbols[col][i + 1];
                    }
                    currentSymbols[col][9] = random.nextInt(8);
                }
            }

            // Runs on the tick where spinTimer reaches 0; it clears isSpinning, which stops any
            // further countdown.
            if (spinTimer <= 0) finalizeSpin();
        }

        // Counts down whether spinning or idle, hiding the message after 100 ticks.
        if (resultTimer > 0) resultTimer--;
    }

    private void finalizeSpin() {
        isSpinning = false;

        // Takes strip entries 3 to 5, the same ones drawn while spinning, so the result matches
        // what was last on screen. Offsets are zeroed so the rows settle at their rest positions.
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                finalSymbols[col][row] = currentSymbols[col][row + 3];
            }
            reelOffsets[col][0] = 0;
        }

        int[] middleRow = {finalSymbols[0][1], finalSymbols[1][1], finalSymbols[2][1]};
        int won = 0;
        String message = "";

        // Sword pay is bet × 2 for each sword on the middle line; for example, bet 100 with two
        // swords wins 400.
        int swordCount = 0;
        for (int symbol : middleRow) {
            if (symbol == IRON_SWORD) swordCount++;
        }

        if (swordCount > 0) {
            won = bet * MULTIPLIERS[IRON_SWORD] * swordCount;
            message = swordCount + " Epee(s) ! +" + won + "$";
        }

        // Three of a kind on the middle line pays bet × that symbol's multiplier, replacing the
        // sword pay only when larger. Three swords give 600 under the sword rule against 200 from
        // the jackpot, so the sword message stays. Three diamonds at bet 100 give 3000.
        if (middleRow[0] == middleRow[1] && middleRow[1] == middleRow[2] && middleRow[0] != EMPTY) {
            int jackpot = bet * MULTIPLIERS[middleRow[0]];
            if (jackpot > won) {
                won = jackpot;
                message = "JACKPOT ! 3x " + SYMBOL_NAMES[middleRow[0]] + " ! +" + won + "$";
            }
        }

        if (won == 0) message = "Perdu...";

        winAmount = won;
        // won is 0 on a loss, which leaves the balance reduced by the stake.
        balance += won;
        resultMessage = message;
        resultTimer = 100;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        // Centres the 400 × 450 panel; the click handler uses the same formulas, which keeps hit
        // boxes aligned with what is drawn.
        int left = (this.field_146294_l - guiWidth) / 2;
        int top = (this.field_146295_m - guiHeight) / 2;


        this.func_73734_a(left - 4, top - 4, left + guiWidth + 4, top + guiHeight + 4, 0xFFFF8800);
        this.func_73733_a(left, top, left + guiWidth, top + guiHeight, 0xFF1a1a1a, 0xFF0d0d0d);

        String title = "SLOT MACHINE";
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(2.0f, 2.0f, 1.0f);
        // The title is drawn under a 2x scale, so screen positions are halved to land in place.
        // The black copy offset by 1 becomes a 2 px shadow.
        int titleX = (left + guiWidth / 2) / 2;
        this.func_73732_a(this.field_146289_q, title, titleX + 1, (top + 15) / 2 + 1, 0xFF000000);
        this.func_73732_a(this.field_146289_q, title, titleX, (top + 15) / 2, 0xFFFF6600);
        GlStateManager.func_179121_F();

        String balanceText = "Solde: " + balance + "$";
        this.func_73732_a(this.field_146289_q, balanceText, left + guiWidth / 2, top + 45, 0xFFFFD700);

        int slotAreaTop = top + 70;
        int slotAreaHeight = 210;

        this.func_73734_a(left + 15, slotAreaTop - 5, left + guiWidth - 15, slotAreaTop + slotAreaHeight + 5, 0xFF000000);
        this.func_73734_a(left + 17, slotAreaTop - 3, left + guiWidth - 17, slotAreaTop + slotAreaHeight + 3, 0xFF2a2a2a);

        int slotWidth = 100;
        int slotSpacing = 15;
        // Three 100 px columns with two 15 px gaps take 330 px, so the first column starts 35 px
        // in from the panel's left edge.
        int slotStartX = left + (guiWidth - (3 * slotWidth + 2 * slotSpacing)) / 2;

        for (int col = 0; col < 3; col++) {
            int x = slotStartX + col * (slotWidth + slotSpacing);

            this.func_73734_a(x, slotAreaTop, x + slotWidth, slotAreaTop + slotAreaHeight, 0xFF1a1a1a);
            this.func_73734_a(x + 2, slotAreaTop + 2, x + slotWidth - 2, slotAreaTop + slotAreaHeight - 2, 0xFF0d0d0d);
            // The highlight band from 70 to 140 px covers row 1, the only row finalizeSpin scores.
            this.func_73734_a(x, slotAreaTop + 70, x + slotWidth, slotAreaTop + 140, 0x33FFD700);

            GlStateManager.func_179094_E();
            GlStateManager.func_179147_l();

            for (int row = 0; row < 3; row++) {
                // Rows are 70 px apart and shifted down by the reel's current offset.
                float yOffset = slotAreaTop + row * 70 + reelOffsets[col][0];
                int symbolIndex;

                // While spinning, rows come from the moving strip; at rest, from the settled grid.
                if (isSpinning) {
                    symbolIndex = currentSymbols[col][3 + row];
                } else {
                    symbolIndex = finalSymbols[col][row];
                }

                // drawSymbolItem doubles the item to 32 px, so starting 16 px left of the column
                // centre centres it.
                drawSymbolItem(x + slotWidth / 2 - 16, (int)yOffset + 16, symbolIndex, partialTicks);
            }

            GlStateManager.func_179084_k();
            GlStateManager.func_179121_F();

            this.func_73728_b(x - 1, slotAreaTop, slotAreaTop + slotAreaHeight, 0xFFFF8800);
            this.func_73728_b(x + slotWidth, slotAreaTop, slotAreaTop + slotAreaHeight, 0xFFFF8800);
        }

        String lineText = "< LIGNE GAGNANTE >";
        this.func_73732_a(this.field_146289_q, lineText, left + guiWidth / 2, slotAreaTop + 105, 0xFFFFFF00);

        int betY = top + guiHeight - 110;

        this.func_73734_a(left + 15, betY - 10, left + guiWidth - 15, betY + 70, 0xFF1a1a1a);

        String betText = "MISE: " + bet + "$";
        GlStateManager.func_179094_E();
        // Drawn under a 1.5x scale, so positions are multiplied by 2 / 3.
        GlStateManager.func_179152_a(1.5f, 1.5f, 1.0f);
        this.func_73732_a(this.field_146289_q, betText, (left + guiWidth / 2) * 2 / 3, (betY - 5) * 2 / 3, 0xFFFFFFFF);
        GlStateManager.func_179121_F();

        // Positions and sizes here must match the click handler one for one.
        drawStyledButton(left + 20, betY, 60, 20, "-1000", mouseX, mouseY, 0xFFCC0000);

        drawStyledButton(left + 85, betY, 55, 20, "-500", mouseX, mouseY, 0xFFCC0000);

        drawStyledButton(left + 145, betY, 55, 20, "-100", mouseX, mouseY, 0xFFCC0000);

        drawStyledButton(left + 205, betY, 50, 20, "-50", mouseX, mouseY, 0xFFCC0000);

        drawStyledButton(left + 260, betY, 50, 20, "-10", mouseX, mouseY, 0xFFCC0000);

        drawStyledButton(left + 315, betY, 50, 20, "+10", mouseX, mouseY, 0xFF00aa00);



        drawStyledButton(left + 20, betY + 25, 50, 20, "+50", mouseX, mouseY, 0xFF00aa00);

        drawStyledButton(left + 75, betY + 25, 55, 20, "+100", mouseX, mouseY, 0xFF00aa00);

        drawStyledButton(left + 135, betY + 25, 55, 20, "+500", mouseX, mouseY, 0xFF00aa00);

        drawStyledButton(left + 195, betY + 25, 60, 20, "+1000", mouseX, mouseY, 0xFF00aa00);

        // Greyed when the stake exceeds the balance, which is the same case spin refuses.
        int playBtnColor = bet > balance ? 0xFF666666 : 0xFFFFAA00;
        drawStyledButton(left + 260, betY + 25, 105, 35, "JOUER", mouseX, mouseY, playBtnColor);

        if (resultTimer > 0 && !resultMessage.isEmpty()) {
            // Green for any win, red for a loss.
            int bgColor = winAmount > 0 ? 0xDD006600 : 0xDD660000;
            int textColor = winAmount > 0 ? 0xFF00FF00 : 0xFFFF6666;

            int msgWidth = this.field_146289_q.func_78256_a(resultMessage) + 20;
            int msgX = left + guiWidth / 2 - msgWidth / 2;
            int msgY = slotAreaTop + slotAreaHeight + 15;

            this.func_73734_a(msgX, msgY, msgX + msgWidth, msgY + 20, bgColor);
            this.func_73732_a(this.field_146289_q, resultMessage, left + guiWidth / 2, msgY + 6, textColor);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Hover brightening is suppressed while spinning, matching the click handler ignoring input
     * then.
     */
    private void drawStyledButton(int x, int y, int width, int height, String text, int mouseX, int mouseY, int baseColor) {
        boolean hovered = isMouseOverButton(mouseX, mouseY, x, y, width, height);
        int color = baseColor;

        if (hovered && !isSpinning) {
            color = brightenColor(baseColor);
        }

        // A translucent black rectangle offset 2 px down and right serves as a drop shadow behind
        // the gradient.
        this.func_73734_a(x + 2, y + 2, x + width + 2, y + height + 2, 0x88000000);

        this.func_73733_a(x, y, x + width, y + height, color, darkenColor(color));

        this.func_73730_a(x, x + width - 1, y, 0xFF000000);
        this.func_73730_a(x, x + width - 1, y + height - 1, 0xFF000000);
        this.func_73728_b(x, y, y + height - 1, 0xFF000000);
        this.func_73728_b(x + width - 1, y, y + height - 1, 0xFF000000);

        int textColor = isSpinning ? 0xFF888888 : 0xFFFFFFFF;
        this.func_73732_a(this.field_146289_q, text, x + width / 2, y + (height - 8) / 2, textColor);
    }

    /**
     * Adds 40 to each channel, capped at 255, and forces full alpha; for example, 0xFFCC0000
     * becomes 0xFFF42828.
     */
    private int brightenColor(int color) {
        int r = Math.min(255, ((color >> 16) & 0xFF) + 40);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 40);
        int b = Math.min(255, (color & 0xFF) + 40);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Same shape as brightenColor but subtracts 40, floored at 0; for example, 0xFFCC0000 becomes
     * 0xFFA40000.
     */
    private int darkenColor(int color) {
        int r = Math.max(0, ((color >> 16) & 0xFF) - 40);
        int g = Math.max(0, ((color >> 8) & 0xFF) - 40);
        int b = Math.max(0, (color & 0xFF) - 40);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void drawSymbolItem(int x, int y, int symbolIndex, float partialTicks) {
        // EMPTY cells are left blank, and a null slot is skipped.
        if (symbolIndex == EMPTY || symbolItems[symbolIndex] == null) return;

        RenderHelper.func_74520_c();
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0, 0, 100.0f);
        GlStateManager.func_179152_a(2.0f, 2.0f, 1.0f);

        // Coordinates are halved to cancel the 2x factor applied just above, so the item lands at
        // (x, y) on screen.
        this.field_146296_j.func_180450_b(symbolItems[symbolIndex], x / 2, y / 2);

        GlStateManager.func_179121_F();
        RenderHelper.func_74518_a();
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
