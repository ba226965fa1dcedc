/*
 * Holds a fixed table of public static final members: scalar int constants and int arrays, with no
 * methods besides a private constructor, and nothing in the class reads its own values. The scalar
 * values are small, running from 0 up to 0x7a, and many names share a value, so a value does not
 * identify a field. Each non-empty array lists positive values in strictly ascending order with no
 * repeats inside one array, though the same value often appears in several arrays. Callers can
 * only read the members statically, and every value is fixed in the source.
 */
package androidx.constraintlayout.widget;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated, so
 * its static fields are the only way in.
 */
public final class R$styleable {

   /**
    * Each scalar here is a static final int with a literal initializer, which makes it a
    * compile-time constant: javac copies the number into every class that reads it. Changing a
    * value in this file therefore has no effect on already-compiled callers until they are
    * recompiled too.
    */
   public static final int A = 0x00000006;

   /**
    * A0 and A2 both hold 0x52. Every pair from A0/A2 through T0/T2 shares a value, and so does
    * every lowercase pair from a0/a2 through z0/z2. From U0/U2 on the two drift apart: U0 is 0x67
    * but U2 is 0x66, because the 0-series skips 0x66.
    */
   public static final int A0 = 0x00000052;

   public static final int A1 = 0x00000016;

   public static final int A2 = 0x00000052;

   public static final int A3 = 0x00000013;

   public static final int A4 = 0x00000060;

   public static final int A5 = 0x00000002;

   public static final int A6 = 0x00000040;

   public static final int B = 0x00000007;

   public static final int B0 = 0x00000053;

   public static final int B1 = 0x00000019;

   public static final int B2 = 0x00000053;

   public static final int B3 = 0x00000014;

   public static final int B4 = 0x00000061;

   public static final int B5 = 0x00000003;

   public static final int B6 = 0x00000041;

   public static final int C = 0x00000008;

   public static final int C0 = 0x00000054;

   public static final int C1 = 0x0000001a;

   public static final int C2 = 0x00000054;

   public static final int C3 = 0x00000015;

   public static final int C4 = 0x00000063;

   public static final int C5 = 0x00000004;

   public static final int C6 = 0x00000042;

   public static final int D = 0x0000000d;

   public static final int D0 = 0x00000055;

   public static final int D1 = 0x0000001b;

   public static final int D2 = 0x00000055;

   public static final int D3 = 0x00000016;

   public static final int D4 = 0x00000064;

   public static final int D5 = 0x00000005;

   public static final int D6 = 0x00000043;

   /**
    * D7 is 0, and E7 through O7 count up by one from it (E7 is 1, O7 is 0x0b). The 7-series then
    * starts again at 0 with R7 and with a7.
    */
   public static final int D7 = 0x00000000;

   public static final int E = 0x0000000e;

   public static final int E0 = 0x00000056;

   public static final int E1 = 0x00000022;

   public static final int E2 = 0x00000056;

   public static final int E3 = 0x00000017;

   public static final int E4 = 0x00000065;

   public static final int E5 = 0x00000006;

   public static final int E6 = 0x00000044;

   public static final int E7 = 0x00000001;

   public static final int F = 0x0000000f;

   public static final int F0 = 0x00000057;

   public static final int F1 = 0x00000023;

   public static final int F2 = 0x00000057;

   public static final int F3 = 0x00000018;

   public static final int F4 = 0x00000066;

   public static final int F5 = 0x00000007;

   public static final int F6 = 0x00000046;

   public static final int F7 = 0x00000002;

   public static final int G = 0x00000010;

   public static final int G0 = 0x00000058;

   public static final int G1 = 0x00000024;

   public static final int G2 = 0x00000058;

   public static final int G3 = 0x00000019;

   public static final int G4 = 0x00000067;

   public static final int G5 = 0x00000008;

   public static final int G7 = 0x00000003;

   public static final int H = 0x00000011;

   public static final int H0 = 0x00000059;

   public static final int H1 = 0x00000025;

   public static final int H2 = 0x00000059;

   public static final int H3 = 0x0000001a;

   public static final int H4 = 0x00000068;

   public static final int H5 = 0x00000009;

   public static final int H7 = 0x00000004;

   public static final int I = 0x00000012;

   public static final int I0 = 0x0000005a;

   public static final int I1 = 0x00000026;

   public static final int I2 = 0x0000005a;

   public static final int I3 = 0x0000001c;

   public static final int I4 = 0x00000069;

   public static final int I5 = 0x0000000a;

   public static final int I7 = 0x00000005;

   public static final int J = 0x00000013;

   public static final int J0 = 0x0000005b;

   public static final int J1 = 0x00000027;

   public static final int J2 = 0x0000005b;

   public static final int J3 = 0x0000001d;

   public static final int J4 = 0x0000006a;

   public static final int J5 = 0x0000000b;

   public static final int J7 = 0x00000006;

   public static final int K = 0x00000014;

   public static final int K0 = 0x0000005c;

   public static final int K1 = 0x00000028;

   public static final int K2 = 0x0000005c;

   public static final int K3 = 0x0000001e;

   public static final int K5 = 0x0000000c;

   public static final int K7 = 0x00000007;

   public static final int L = 0x00000015;

   public static final int L0 = 0x0000005d;

   /**
    * The 1-series climbs by one from K1 (0x28) through X1 (0x35). Y1 and Z1 then take the same
    * values as Y and Z, 0x36 and 0x37.
    */
   public static final int L1 = 0x00000029;

   public static final int L2 = 0x0000005d;

   public static final int L3 = 0x0000001f;

   /**
    * L4 is 0x0f, far below J4 (0x6a), so the 4-series does not rise steadily across the alphabet.
    * No scalar K4 exists because a class cannot hold two fields with one name, and K4 is an array
    * further down. The same clash explains the other gaps, such as m1, g3, h3, k3, X4, j5 and the
    * 6- and 7-series array names.
    */
   public static final int L4 = 0x0000000f;

   public static final int L5 = 0x0000000d;

   public static final int L7 = 0x00000008;

   public static final int M = 0x00000016;

   public static final int M0 = 0x0000005e;

   public static final int M1 = 0x0000002a;

   public static final int M2 = 0x0000005e;

   public static final int M3 = 0x00000020;

   public static final int M4 = 0x00000010;

   public static final int M5 = 0x0000000f;

   public static final int M7 = 0x00000009;

   public static final int N = 0x00000017;

   public static final int N0 = 0x0000005f;

   public static final int N1 = 0x0000002b;

   public static final int N2 = 0x0000005f;

   public static final int N3 = 0x00000021;

   public static final int N4 = 0x00000011;

   public static final int N5 = 0x00000010;

   public static final int N7 = 0x0000000a;

   public static final int O = 0x00000018;

   public static final int O0 = 0x00000060;

   public static final int O1 = 0x0000002c;

   public static final int O2 = 0x00000060;

   public static final int O3 = 0x00000022;

   public static final int O4 = 0x00000012;

   public static final int O5 = 0x00000011;

   /**
    * O6 is 0, and P6 through X6 count up by one from it to 9. The uppercase 6-series before O6 (A6
    * to E6, 0x40 to 0x44) and F6 (0x46) belong to a separate run.
    */
   public static final int O6 = 0x00000000;

   public static final int O7 = 0x0000000b;

   public static final int P = 0x00000019;

   public static final int P0 = 0x00000061;

   public static final int P1 = 0x0000002d;

   public static final int P2 = 0x00000061;

   public static final int P3 = 0x00000035;

   public static final int P4 = 0x00000013;

   public static final int P5 = 0x00000012;

   public static final int P6 = 0x00000001;

   public static final int Q = 0x0000001a;

   public static final int Q0 = 0x00000062;

   public static final int Q1 = 0x0000002e;

   public static final int Q2 = 0x00000062;

   public static final int Q3 = 0x00000036;

   public static final int Q4 = 0x00000014;

   public static final int Q5 = 0x00000015;

   public static final int Q6 = 0x00000002;

   public static final int R = 0x0000001c;

   public static final int R0 = 0x00000063;

   public static final int R1 = 0x0000002f;

   public static final int R2 = 0x00000063;

   public static final int R3 = 0x00000037;

   public static final int R4 = 0x00000015;

   public static final int R5 = 0x00000016;

   public static final int R6 = 0x00000003;

   public static final int R7 = 0x00000000;

   public static final int S = 0x0000001d;

   public static final int S0 = 0x00000064;

   public static final int S1 = 0x00000030;

   public static final int S2 = 0x00000064;

   public static final int S3 = 0x00000038;

   public static final int S4 = 0x00000016;

   public static final int S5 = 0x00000017;

   public static final int S6 = 0x00000004;

   public static final int S7 = 0x00000001;

   public static final int T = 0x0000001e;

   public static final int T0 = 0x00000065;

   public static final int T1 = 0x00000031;

   public static final int T2 = 0x00000065;

   public static final int T3 = 0x00000039;

   public static final int T4 = 0x00000017;

   public static final int T5 = 0x00000018;

   public static final int T6 = 0x00000005;

   public static final int T7 = 0x00000002;

   public static final int U = 0x0000001f;

   public static final int U0 = 0x00000067;

   public static final int U1 = 0x00000032;

   public static final int U2 = 0x00000066;

   public static final int U3 = 0x0000003a;

   public static final int U4 = 0x00000018;

   public static final int U5 = 0x00000019;

   public static final int U6 = 0x00000006;

   public static final int U7 = 0x00000003;

   public static final int V = 0x00000020;

   public static final int V0 = 0x00000068;

   public static final int V1 = 0x00000033;

   public static final int V2 = 0x00000067;

   public static final int V3 = 0x0000003b;

   public static final int V4 = 0x0000001b;

   public static final int V5 = 0x0000001a;

   public static final int V6 = 0x00000007;

   public static final int V7 = 0x00000004;

   public static final int W = 0x00000021;

   public static final int W0 = 0x00000069;

   public static final int W1 = 0x00000034;

   public static final int W2 = 0x00000068;

   public static final int W3 = 0x0000003f;

   public static final int W4 = 0x0000001c;

   public static final int W5 = 0x0000001b;

   public static final int W6 = 0x00000008;

   public static final int X = 0x00000023;

   public static final int X0 = 0x0000006a;

   public static final int X1 = 0x00000035;

   public static final int X2 = 0x00000069;

   public static final int X3 = 0x00000040;

   public static final int X5 = 0x0000001c;

   public static final int X6 = 0x00000009;

   /**
    * Y holds 0x36, not the next step after X (0x23), so the single-letter series is not
    * contiguous. Y and Y1 share 0x36, and Z and Z1 share 0x37.
    */
   public static final int Y = 0x00000036;

   public static final int Y0 = 0x0000006b;

   public static final int Y1 = 0x00000036;

   public static final int Y2 = 0x0000006a;

   public static final int Y3 = 0x00000041;

   public static final int Y4 = 0x00000000;

   public static final int Y5 = 0x0000001d;

   public static final int Z = 0x00000037;

   public static final int Z0 = 0x0000006c;

   public static final int Z1 = 0x00000037;

   public static final int Z2 = 0x0000006b;

   public static final int Z3 = 0x00000042;

   public static final int Z4 = 0x00000001;

   public static final int Z5 = 0x0000001e;

   public static final int a0 = 0x00000038;

   public static final int a1 = 0x0000006e;

   public static final int a2 = 0x00000038;

   public static final int a3 = 0x0000006c;

   public static final int a4 = 0x00000043;

   public static final int a5 = 0x00000002;

   public static final int a6 = 0x0000001f;

   public static final int a7 = 0x00000000;

   public static final int b0 = 0x00000039;

   public static final int b1 = 0x0000006f;

   public static final int b2 = 0x00000039;

   public static final int b3 = 0x0000006d;

   public static final int b4 = 0x00000044;

   public static final int b5 = 0x00000003;

   public static final int b6 = 0x00000020;

   public static final int b7 = 0x00000001;

   public static final int c0 = 0x0000003a;

   public static final int c1 = 0x00000070;

   public static final int c2 = 0x0000003a;

   public static final int c3 = 0x0000006e;

   public static final int c4 = 0x00000045;

   public static final int c5 = 0x00000004;

   public static final int c6 = 0x00000021;

   public static final int d0 = 0x0000003b;

   public static final int d1 = 0x00000071;

   public static final int d2 = 0x0000003b;

   public static final int d3 = 0x0000006f;

   public static final int d4 = 0x00000046;

   public static final int d5 = 0x00000005;

   public static final int d6 = 0x00000025;

   public static final int e0 = 0x0000003c;

   public static final int e1 = 0x00000073;

   public static final int e2 = 0x0000003c;

   public static final int e3 = 0x00000070;

   public static final int e4 = 0x00000047;

   public static final int e5 = 0x00000006;

   public static final int e6 = 0x00000026;

   public static final int f0 = 0x0000003d;

   public static final int f1 = 0x00000074;

   public static final int f2 = 0x0000003d;

   public static final int f3 = 0x00000071;

   public static final int f4 = 0x00000048;

   public static final int f5 = 0x00000007;

   public static final int f6 = 0x00000027;

   public static final int g0 = 0x0000003e;

   public static final int g1 = 0x00000075;

   public static final int g2 = 0x0000003e;

   public static final int g4 = 0x00000049;

   public static final int g5 = 0x00000008;

   public static final int g6 = 0x00000028;

   public static final int h0 = 0x0000003f;

   public static final int h1 = 0x00000076;

   public static final int h2 = 0x0000003f;

   public static final int h4 = 0x0000004a;

   public static final int h5 = 0x00000009;

   public static final int h6 = 0x00000029;

   public static final int i0 = 0x00000040;

   public static final int i1 = 0x00000077;

   public static final int i2 = 0x00000040;

   /**
    * i3 and l3 are both 0, j3 and m3 are both 1, and the lowercase 3-series then climbs from n3
    * (2) to y3 (0x11). Equal values under different names are normal in this table.
    */
   public static final int i3 = 0x00000000;

   public static final int i4 = 0x0000004b;

   public static final int i5 = 0x0000000a;

   public static final int i6 = 0x0000002a;

   public static final int j0 = 0x00000041;

   public static final int j1 = 0x00000078;

   public static final int j2 = 0x00000041;

   public static final int j3 = 0x00000001;

   public static final int j4 = 0x0000004c;

   public static final int j6 = 0x0000002b;

   public static final int k0 = 0x00000042;

   public static final int k1 = 0x00000079;

   public static final int k2 = 0x00000042;

   public static final int k4 = 0x0000004d;

   public static final int k6 = 0x0000002c;

   public static final int l0 = 0x00000043;

   public static final int l1 = 0x0000007a;

   public static final int l2 = 0x00000043;

   public static final int l3 = 0x00000000;

   public static final int l4 = 0x0000004e;

   public static final int l6 = 0x0000002d;

   public static final int l7 = 0x00000000;

   public static final int m0 = 0x00000044;

   public static final int m2 = 0x00000044;

   public static final int m3 = 0x00000001;

   public static final int m4 = 0x0000004f;

   public static final int m6 = 0x0000002e;

   public static final int m7 = 0x00000001;

   public static final int n0 = 0x00000045;

   /**
    * n1 drops to 0 after l1 (0x7a), and n1 through t1 count 0 to 6 before u1 jumps to 0x0e.
    */
   public static final int n1 = 0x00000000;

   public static final int n2 = 0x00000045;

   public static final int n3 = 0x00000002;

   public static final int n4 = 0x00000050;

   public static final int n6 = 0x0000002f;

   public static final int n7 = 0x00000003;

   public static final int o0 = 0x00000046;

   public static final int o1 = 0x00000001;

   public static final int o2 = 0x00000046;

   public static final int o3 = 0x00000003;

   public static final int o4 = 0x00000051;

   public static final int o6 = 0x00000030;

   public static final int o7 = 0x00000004;

   public static final int p0 = 0x00000047;

   public static final int p1 = 0x00000002;

   public static final int p2 = 0x00000047;

   public static final int p3 = 0x00000004;

   public static final int p4 = 0x00000052;

   public static final int p6 = 0x00000031;

   public static final int q0 = 0x00000048;

   public static final int q1 = 0x00000003;

   public static final int q2 = 0x00000048;

   public static final int q3 = 0x00000005;

   public static final int q4 = 0x00000054;

   public static final int q6 = 0x00000032;

   public static final int r0 = 0x00000049;

   public static final int r1 = 0x00000004;

   public static final int r2 = 0x00000049;

   public static final int r3 = 0x00000006;

   public static final int r4 = 0x00000056;

   public static final int r6 = 0x00000033;

   public static final int s0 = 0x0000004a;

   public static final int s1 = 0x00000005;

   public static final int s2 = 0x0000004a;

   public static final int s3 = 0x00000007;

   public static final int s4 = 0x00000057;

   public static final int s6 = 0x00000034;

   public static final int t0 = 0x0000004b;

   public static final int t1 = 0x00000006;

   public static final int t2 = 0x0000004b;

   public static final int t3 = 0x00000008;

   public static final int t4 = 0x00000058;

   public static final int t6 = 0x00000035;

   public static final int t7 = 0x00000000;

   /**
    * u, v, w, x, y and z hold 0 through 5 in order, and A then continues with 6. B is 7 and C is
    * 8, but D jumps to 0x0d.
    */
   public static final int u = 0x00000000;

   public static final int u0 = 0x0000004c;

   public static final int u1 = 0x0000000e;

   public static final int u2 = 0x0000004c;

   public static final int u3 = 0x0000000d;

   public static final int u4 = 0x00000059;

   public static final int u6 = 0x00000036;

   public static final int u7 = 0x00000001;

   public static final int v = 0x00000001;

   public static final int v0 = 0x0000004d;

   public static final int v1 = 0x0000000f;

   public static final int v2 = 0x0000004d;

   public static final int v3 = 0x0000000e;

   public static final int v4 = 0x0000005a;

   public static final int v6 = 0x00000037;

   public static final int w = 0x00000002;

   public static final int w0 = 0x0000004e;

   public static final int w1 = 0x00000010;

   public static final int w2 = 0x0000004e;

   public static final int w3 = 0x0000000f;

   public static final int w4 = 0x0000005b;

   public static final int w6 = 0x0000003b;

   public static final int x = 0x00000003;

   public static final int x0 = 0x0000004f;

   public static final int x1 = 0x00000011;

   public static final int x2 = 0x0000004f;

   public static final int x3 = 0x00000010;

   public static final int x4 = 0x0000005d;

   public static final int x6 = 0x0000003c;

   public static final int y = 0x00000004;

   public static final int y0 = 0x00000050;

   public static final int y1 = 0x00000012;

   public static final int y2 = 0x00000050;

   public static final int y3 = 0x00000011;

   public static final int y4 = 0x0000005e;

   public static final int y5 = 0x00000000;

   public static final int y6 = 0x0000003d;

   public static final int z = 0x00000005;

   public static final int z0 = 0x00000051;

   public static final int z1 = 0x00000013;

   public static final int z2 = 0x00000051;

   public static final int z3 = 0x00000012;

   public static final int z4 = 0x0000005f;

   public static final int z5 = 0x00000001;

   public static final int z6 = 0x0000003f;

   /**
    * This array holds 29 ascending values. Its first two elements also open array e.
    */
   public static final int[] a = { 2130968697, 2130968705, 2130968706, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969007, 2130969043, 2130969044, 2130969076, 2130969196, 2130969203, 2130969209, 2130969210, 2130969214, 2130969234, 2130969254, 2130969390, 2130969523, 2130969590, 2130969602, 2130969603, 2130969775, 2130969779, 2130969896, 2130969908 };

   /**
    * b and c each hold a single value. A reference to one of them is still a mutable array,
    * because final fixes only the field, not the elements.
    */
   public static final int[] b = { 16842931 };

   public static final int[] c = { 16843071 };

   /**
    * d is empty, so d.length is 0 and reading d[0] throws ArrayIndexOutOfBoundsException. Each
    * empty initializer creates its own array object, so d, r5, s5 and t5 are never == to one
    * another.
    */
   public static final int[] d = {  };

   /**
    * The six elements share their first two values and their last two values with array a, but the
    * middle two values differ.
    */
   public static final int[] e = { 2130968697, 2130968705, 2130968902, 2130969196, 2130969779, 2130969908 };

   public static final int[] f = { 2130969102, 2130969242 };

   public static final int[] g = { 16842994, 2130968811, 2130968812, 2130969379, 2130969380, 2130969517, 2130969703, 2130969707 };

   /**
    * h has exactly the same contents as v7, yet they are separate objects. Arrays.equals(h, v7) is
    * true while h == v7 is false, and writing an element of one leaves the other unchanged.
    */
   public static final int[] h = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

   public static final int[] i = { 16842960, 16843161 };

   /**
    * 16843161 opens this array, is the second element of i, and is the only element of w7.
    */
   public static final int[] j = { 16843161, 16843849, 16843850, 16843851 };

   public static final int[] k = { 16843033, 2130969729, 2130969894, 2130969895 };

   public static final int[] l = { 16843074, 2130969890, 2130969891, 2130969892 };

   /**
    * m and n both start with 16842804, and the rest of their contents differ.
    */
   public static final int[] m = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

   public static final int[] n = { 16842804, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063, 2130969064, 2130969065, 2130969079, 2130969140, 2130969173, 2130969182, 2130969278, 2130969371, 2130969832, 2130969866 };

   /**
    * o is one of the longest arrays. Like the others, it is sorted ascending, so its smaller
    * values all come before its larger ones.
    */
   public static final int[] o = { 16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968619, 2130968666, 2130968667, 2130968668, 2130968669, 2130968689, 2130968766, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968814, 2130968815, 2130968841, 2130968850, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968923, 2130968924, 2130968931, 2130968970, 2130969039, 2130969040, 2130969041, 2130969048, 2130969050, 2130969068, 2130969069, 2130969073, 2130969074, 2130969075, 2130969209, 2130969227, 2130969375, 2130969376, 2130969377, 2130969378, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969559, 2130969560, 2130969561, 2130969589, 2130969591, 2130969611, 2130969614, 2130969615, 2130969616, 2130969666, 2130969670, 2130969671, 2130969672, 2130969717, 2130969718, 2130969787, 2130969843, 2130969845, 2130969846, 2130969847, 2130969849, 2130969850, 2130969851, 2130969852, 2130969860, 2130969861, 2130969910, 2130969911, 2130969912, 2130969913, 2130969973, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998 };

   public static final int[] p = { 2130968673 };

   public static final int[] q = { 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835 };

   public static final int[] r = { 16843173, 16843551, 16844359, 2130968674, 2130969274 };

   public static final int[] s = { 16843015, 2130968809, 2130968816, 2130968817 };

   /**
    * t, k3 and K4 share most of their elements in the same order, but each has members the others
    * lack. For example, t contains 2130968951 right after 2130968950, while k3 goes straight from
    * 2130968950 to 2130969056. The same value can therefore sit at a different position in each
    * array.
    */
   public static final int[] t = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968679, 2130968736, 2130968737, 2130968738, 2130968837, 2130968950, 2130968951, 2130969056, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969361, 2130969502, 2130969503, 2130969567, 2130969574, 2130969582, 2130969604, 2130969605, 2130969606, 2130969928, 2130969930, 2130969932, 2130969980 };

   /**
    * m1 shares long runs of values with t, but it also has entries that t lacks, such as 16842965
    * through 16842969 and 16844091 and 16844092.
    */
   public static final int[] m1 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968736, 2130968737, 2130968738, 2130968837, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968947, 2130968950, 2130968951, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969281, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969356, 2130969361 };

   public static final int[] g3 = { 2130969617, 2130969618, 2130969619, 2130969620 };

   public static final int[] h3 = { 2130968953, 2130969581 };

   public static final int[] k3 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968679, 2130968736, 2130968737, 2130968738, 2130968837, 2130968950, 2130969056, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969290, 2130969291, 2130969292, 2130969296, 2130969300, 2130969301, 2130969302, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969319, 2130969324, 2130969325, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969361, 2130969502, 2130969503, 2130969504, 2130969567, 2130969574, 2130969582, 2130969604, 2130969605, 2130969606, 2130969928, 2130969930, 2130969932, 2130969980 };

   /**
    * K4 adds 16843189, 16843190 and 2130968576 among the values it shares with t. Those extra
    * entries push later shared values to higher positions than they hold in t.
    */
   public static final int[] K4 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968576, 2130968678, 2130968679, 2130968736, 2130968737, 2130968738, 2130968837, 2130968950, 2130968951, 2130969037, 2130969056, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969361, 2130969502, 2130969503, 2130969567, 2130969574, 2130969582, 2130969606, 2130969930, 2130969932 };

   public static final int[] X4 = { 2130968687, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969463 };

   public static final int[] j5 = { 2130968685, 2130968686, 2130968735, 2130968909, 2130969061, 2130969188, 2130969716, 2130969878 };

   public static final int[] k5 = { 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180 };

   public static final int[] l5 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969172, 2130969181, 2130969182, 2130969183, 2130969937 };

   public static final int[] m5 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

   public static final int[] n5 = { 16843173, 16844052 };

   public static final int[] o5 = { 2130968676, 2130968762, 2130968785, 2130968969, 2130968998, 2130969228, 2130969229, 2130969230, 2130969231, 2130969543, 2130969640, 2130969646, 2130969657, 2130969982 };

   /**
    * p5, q5 and v5 open with overlapping runs of values. q5 and v5 have identical first sixteen
    * elements and then diverge in their tails: q5 ends with 2130969984 through 2130969988, and v5
    * ends with 2130969983 through 2130969987.
    */
   public static final int[] p5 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969000, 2130969187, 2130969502, 2130969504, 2130969928, 2130969930, 2130969932 };

   public static final int[] q5 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969000, 2130969187, 2130969502, 2130969504, 2130969930, 2130969932, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988 };

   /**
    * r5, s5 and t5 are empty like d, so any indexed read on them throws.
    */
   public static final int[] r5 = {  };

   public static final int[] s5 = {  };

   public static final int[] t5 = {  };

   public static final int[] u5 = { 2130969000, 2130969056, 2130969187, 2130969271, 2130969504, 2130969567, 2130969569, 2130969570, 2130969571, 2130969572, 2130969710, 2130969930 };

   public static final int[] v5 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969000, 2130969187, 2130969502, 2130969504, 2130969930, 2130969932, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987 };

   public static final int[] w5 = { 2130969187, 2130969504, 2130969505, 2130969506, 2130969534, 2130969536, 2130969537, 2130969934, 2130969935, 2130969936, 2130969975, 2130969976, 2130969977 };

   /**
    * x5 shares its long middle run of values with t and m1, but it ends with four values that
    * appear in none of the other arrays.
    */
   public static final int[] x5 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968736, 2130968737, 2130968738, 2130968837, 2130968950, 2130968951, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969361, 2130969446, 2130969451, 2130969466, 2130969470 };

   public static final int[] G6 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969044, 2130969049, 2130969458, 2130969699 };

   public static final int[] H6 = { 16842931, 16842996, 16842997, 16843137 };

   public static final int[] I6 = { 16843436, 16843437 };

   public static final int[] J6 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

   public static final int[] K6 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617, 2130968675, 2130968954, 2130969220, 2130969221, 2130969532, 2130969694, 2130969915 };

   public static final int[] L6 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969595, 2130969773 };

   public static final int[] M6 = { 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477 };

   public static final int[] N6 = { 2130968678, 2130968679, 2130969056, 2130969501, 2130969503, 2130969567, 2130969604, 2130969605, 2130969606, 2130969930 };

   public static final int[] Y6 = { 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498 };

   public static final int[] Z6 = { 2130969535, 2130969538 };

   public static final int[] c7 = { 16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, 2130968763, 2130968764, 2130969658, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969867, 2130969868, 2130969869, 2130969870, 2130969872, 2130969873, 2130969874, 2130969875 };

   public static final int[] d7 = { 2130968682, 2130968999, 2130969281, 2130969479, 2130969502, 2130969701 };

   public static final int[] e7 = { 2130969031, 2130969282 };

   public static final int[] f7 = { 2130969828, 2130969829, 2130969830 };

   public static final int[] g7 = { 2130968890, 2130969826 };

   public static final int[] h7 = { 2130968688, 2130969051, 2130969053, 2130969054, 2130969369, 2130969442, 2130969450, 2130969507, 2130969526, 2130969540, 2130969639, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969916, 2130969917, 2130969918 };

   public static final int[] i7 = { 16843126, 16843465, 2130969542 };

   public static final int[] j7 = { 2130969760 };

   public static final int[] k7 = { 16842972, 16843551, 2130969324, 2130969502, 2130969980 };

   public static final int[] p7 = { 2130969545, 2130969551 };

   public static final int[] q7 = { 16842970, 16843039, 16843296, 16843364, 2130968895, 2130968946, 2130969033, 2130969190, 2130969222, 2130969280, 2130969607, 2130969608, 2130969664, 2130969665, 2130969774, 2130969783, 2130969981 };

   public static final int[] r7 = { 16842930, 16843126, 16843131, 16843362, 2130969590 };

   public static final int[] s7 = { 16842960, 2130968952 };

   /**
    * v7 matches h element for element, and the two are stored as independent arrays.
    */
   public static final int[] v7 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

   /**
    * w7 holds only 16843161, the value that also opens j and appears second in i.
    */
   public static final int[] w7 = { 16843161 };

   public static final int[] x7 = { 2130969034 };

   public static final int[] y7 = { 16843044, 16843045, 16843074, 2130969702, 2130969723, 2130969785, 2130969786, 2130969788, 2130969884, 2130969885, 2130969886, 2130969919, 2130969926, 2130969927 };

   public static final int[] z7 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969173, 2130969182, 2130969832, 2130969866 };

   public static final int[] A7 = { 16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968763, 2130968764, 2130969863, 2130969867, 2130969868 };

   public static final int[] B7 = { 16842927, 16843072, 2130968810, 2130968903, 2130968904, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969390, 2130969391, 2130969444, 2130969459, 2130969520, 2130969521, 2130969590, 2130969775, 2130969777, 2130969778, 2130969896, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907 };

   /**
    * C7 equals the run 16843552 through 16843840 that also appears inside t, followed by
    * 2130969928.
    */
   public static final int[] C7 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969928 };

   public static final int[] P7 = { 16842960, 2130968695, 2130968948, 2130968949, 2130969070, 2130969282, 2130969499, 2130969567, 2130969753, 2130969929, 2130969931 };

   public static final int[] Q7 = { 2130968952, 2130969624, 2130969625, 2130969626, 2130969627 };

   public static final int[] W7 = { 16842752, 16842970, 2130969547, 2130969550, 2130969876 };

   public static final int[] X7 = { 16842964, 2130968707, 2130968708 };

   public static final int[] Y7 = { 16842960, 16842994, 16842995 };

   public static final int[] Z7 = { 16842960, 2130968578, 2130968579, 2130968889, 2130969070, 2130969223, 2130969224, 2130969499, 2130969504, 2130969539, 2130969567, 2130969683, 2130969929, 2130969966, 2130969974 };

   /**
    * a8 holds a single value, 2130968947, which also appears in m1.
    */
   public static final int[] a8 = { 2130968947 };

   /**
    * The private constructor blocks instantiation from outside. Since it is the only constructor,
    * the class also gets no public default constructor.
    */
   private R$styleable() {
   }
}
