// Part of the Minecraft/Forge stand-in: the GL state cache; every call does nothing.
package net.minecraft.client.renderer;

/**
 * Each method has an empty body and changes no OpenGL state, unlike Minecraft's GlStateManager,
 * which records each setting and passes changes on to OpenGL; the enums hold only a few of the
 * real constants.
 */
public class GlStateManager {
    public static void func_179084_k() {
    }

    public static void func_179089_o() {
    }

    public static void func_179090_x() {
    }

    public static void func_179091_B() {
    }

    public static void func_179094_E() {
    }

    public static void func_179096_D() {
    }

    public static void func_179097_i() {
    }

    public static void func_179098_w() {
    }

    public static void func_179101_C() {
    }

    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179112_b(int srcFactor, int dstFactor) {
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179118_c() {
    }

    public static void func_179121_F() {
    }

    public static void func_179126_j() {
    }

    public static void func_179128_n(int mode) {
    }

    public static void func_179129_p() {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179132_a(boolean flagIn) {
    }

    public static void func_179137_b(double x, double y, double z) {
    }

    public static void func_179140_f() {
    }

    public static void func_179141_d() {
    }

    public static void func_179145_e() {
    }

    public static void func_179147_l() {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_187401_a(SourceFactor srcFactor, DestFactor dstFactor) {
    }

    public static void func_187428_a(SourceFactor srcFactor, DestFactor dstFactor, SourceFactor srcFactorAlpha, DestFactor dstFactorAlpha) {
    }

    public static void func_187430_a(FogMode fogMode) {
    }

    public static void func_187435_e(float x, float y, float z) {
    }

    public static void func_187437_J() {
    }

    public static void func_187447_r(int mode) {
    }

    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ONE_MINUS_SRC_ALPHA,
        ZERO
    }

    public enum FogMode {
        EXP
    }
}
