// Stand-in for Minecraft's ModelPlayer: the player model's parts (head, hat, body, arms, legs) as plain posable parts.
package net.minecraft.client.model;

public class ModelPlayer extends ModelBase {
    public ModelRenderer field_78116_c = new ModelRenderer();
    public ModelRenderer field_178720_f = new ModelRenderer();
    public ModelRenderer field_78115_e = new ModelRenderer();
    public ModelRenderer field_178723_h = new ModelRenderer();
    public ModelRenderer field_178724_i = new ModelRenderer();
    public ModelRenderer field_178721_j = new ModelRenderer();
    public ModelRenderer field_178722_k = new ModelRenderer();
    /**
     * Arguments ignored; the game sizes the parts from them.
     */
    public ModelPlayer(float modelSize, boolean smallArms) {
    }
}
