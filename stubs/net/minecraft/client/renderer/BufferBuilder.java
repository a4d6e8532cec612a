// Stand-in for Minecraft's BufferBuilder: counts the vertices of the current shape; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    public int drawMode = -1;
    public VertexFormat format;
    public int vertexCount;

    public void func_181668_a(int mode, VertexFormat format) {
        // No check for a shape already begun, whereas Minecraft's throws IllegalStateException in
        // that case.
        this.drawMode = mode;
        this.format = format;
        this.vertexCount = 0;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) {
        return this;
    }

    public BufferBuilder func_181666_a(float red, float green, float blue, float alpha) {
        return this;
    }

    public BufferBuilder func_181663_c(float x, float y, float z) {
        return this;
    }

    public void func_181675_d() {
        vertexCount++;
    }

    void finish() {
        drawMode = -1;
        format = null;
        vertexCount = 0;
    }
}
