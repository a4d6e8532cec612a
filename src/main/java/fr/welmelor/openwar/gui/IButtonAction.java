/*
 * Callback interface that receives the GuiButton that was clicked.
 */
package fr.welmelor.openwar.gui;

import fr.welmelor.openwar.gui.components.GuiButton;

public interface IButtonAction {
    void onButtonClicked(GuiButton button);
}
