/*
 * Replaces the screen GuiDisconnected keeps in its shadowed field with a new main menu as each
 * instance finishes construction, so whatever screen the caller passed in is discarded.
 */
package fr.welmelor.openwar.mixins;

import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.text.ITextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiDisconnected.class)
public class DisconnectToMainMenuMixin
{
    @Shadow private GuiScreen field_146307_h;

    /**
     * Injecting at RETURN runs after the constructor's own field assignment, so this value
     * overwrites it instead of being overwritten.
     */
    @Inject(method = "<init>", at=@At("RETURN"))
    private void changeParentScreen(GuiScreen screen, String reasonLocalizationKey, ITextComponent chatComp, CallbackInfo ci) {
        field_146307_h = new GuiMainMenu();
    }
}
