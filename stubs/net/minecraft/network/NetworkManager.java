// Stand-in for Minecraft's NetworkManager: a player's connection; only whether it is still open (closed on disconnect).
package net.minecraft.network;

import net.minecraft.util.text.ITextComponent;

public class NetworkManager {
    private boolean open = true;
    private ITextComponent terminationReason;

    public boolean func_150724_d() {
        return open;
    }

    public void func_150718_a(ITextComponent reason) {
        open = false;
        terminationReason = reason;
    }

    public ITextComponent func_150730_f() {
        return terminationReason;
    }
}
