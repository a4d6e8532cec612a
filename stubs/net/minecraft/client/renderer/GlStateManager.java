// Stand-in for Minecraft's GlStateManager: every GL state call is a no-op (no OpenGL here).
package net.minecraft.client.renderer;

public class GlStateManager {
    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179090_x() {
    }

    public static void func_179098_w() {
    }

    public static void func_179097_i() {
    }

    public static void func_179126_j() {
    }

    public static void func_179118_c() {
    }

    public static void func_179141_d() {
    }

    public static void func_179140_f() {
    }

    public static void func_179145_e() {
    }

    public static void func_179142_g() {
    }

    public static void func_179101_C() {
    }

    public static void func_179106_n() {
    }

    public static void func_179127_m() {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179137_b(double x, double y, double z) {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179112_b(int src, int dst) {
    }

    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
    }

    public static void func_187401_a(SourceFactor src, DestFactor dst) {
    }

    public static void func_187428_a(SourceFactor srcRgb, DestFactor dstRgb, SourceFactor srcAlpha, DestFactor dstAlpha) {
    }

    public static void func_187421_b(int target, int name, int value) {
    }

    public static void func_187441_d(float width) {
    }

    public static void func_179103_j(int mode) {
    }

    public static void func_179132_a(boolean flag) {
    }

    public static void func_179138_g(int texture) {
    }

    /**
     * Only these blend factors exist here, whereas Minecraft's enums list the full set of GL blend
     * factors.
     */
    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ONE_MINUS_SRC_ALPHA, ZERO
    }
}
