// Stand-in for Minecraft's ModelRenderer: one model part with its rotation and offset; rendering does nothing.
package net.minecraft.client.model;

public class ModelRenderer {
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public float field_82906_o;
    public float field_82908_p;
    public float field_82907_q;

    public void func_78785_a(float scale) {
    }
}
