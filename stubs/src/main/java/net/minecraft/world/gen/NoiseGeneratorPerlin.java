// Part of the Minecraft/Forge stand-in: seeded 2D gradient noise summed over octaves.
package net.minecraft.world.gen;

import java.util.Random;

public class NoiseGeneratorPerlin {
    private final int[][] permutations;

    public NoiseGeneratorPerlin(Random random, int octaves) {
        this.permutations = new int[octaves][512];
        for (int[] p : permutations) {
            for (int i = 0; i < 256; i++) {
                p[i] = i;
            }
            for (int i = 255; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = p[i];
                p[i] = p[j];
                p[j] = t;
            }
            System.arraycopy(p, 0, p, 256, 256);
        }
    }

    /** Octave i samples at 1/2^i of the frequency with 2^i of the amplitude, as the host's noise does. */
    public double func_151601_a(double x, double z) {
        double sum = 0.0D;
        double scale = 1.0D;
        for (int[] p : permutations) {
            sum += noise(p, x * scale, z * scale) / scale;
            scale /= 2.0D;
        }
        return sum;
    }

    /**
     * Each octave here is classic gradient noise with four diagonal gradients, but vanilla's
     * octaves are simplex noise, so the same Random gives other values than the game does.
     */
    private static double noise(int[] p, double x, double z) {
        int xi = (int) Math.floor(x);
        int zi = (int) Math.floor(z);
        double xf = x - xi;
        double zf = z - zi;
        int a = xi & 255;
        int b = zi & 255;
        double u = fade(xf);
        double v = fade(zf);
        double n00 = grad(p[p[a] + b], xf, zf);
        double n10 = grad(p[p[a + 1] + b], xf - 1, zf);
        double n01 = grad(p[p[a] + b + 1], xf, zf - 1);
        double n11 = grad(p[p[a + 1] + b + 1], xf - 1, zf - 1);
        double x0 = n00 + u * (n10 - n00);
        double x1 = n01 + u * (n11 - n01);
        return x0 + v * (x1 - x0);
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double grad(int hash, double x, double z) {
        switch (hash & 3) {
            case 0:
                return x + z;
            case 1:
                return -x + z;
            case 2:
                return x - z;
            default:
                return -x - z;
        }
    }
}
