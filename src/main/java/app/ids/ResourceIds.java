/*
 * Holds two kinds of fixed data that other code reads by field name: scalar int constants whose
 * values lie between 0x00 and 0x3e, and int arrays of larger hexadecimal values. Nothing here
 * computes anything. The scalar fields are compile-time constants, so the compiler copies their
 * values into each class that reads them, while the array fields are built once when this class is
 * initialized. Many scalar names share a value, and several arrays share values or hold identical
 * contents, yet each array field refers to its own array object. Every non-empty array lists its
 * values in strictly ascending order, so no value repeats within one array.
 */
package app.ids;

/**
 * Declared final, so it cannot be extended. No constructor is written, so the compiler supplies a
 * public no-argument one, though there is no instance state for it to set up.
 */
public final class ResourceIds {

    /**
     * The scalar constants fall into runs of names that share a trailing digit or have none, and
     * within a run the value usually rises by one per letter. Runs restart at 0x00, so 0x00 alone
     * is held by more than thirty names, and a value cannot be mapped back to a single name.
     * Because callers get these values inlined at compile time, editing one here does not change
     * already compiled callers until they are recompiled too.
     */
    public static final int RES_A0 = 0x18;
    /**
     * Names ending in 1 mostly form short runs that restart at 0x00: A1 and B1, O1 and P1, U1 and
     * V1, b1 and c1, e1 through g1. The one long run is i1 through y1.
     */
    public static final int RES_A1 = 0x00;
    /**
     * A2 and B2, then C2 onward through P2, climb one per letter from 0x01 to 0x10. Q2 then jumps
     * to 0x13 and R2 to 0x14, so no name in this run takes 0x11 or 0x12.
     */
    public static final int RES_A2 = 0x01;
    /**
     * A4 through F4 hold 0x02 to 0x07, while the run P4 through Z4 starts again at 0x00. RES_A4
     * and RES_R4 therefore both hold 0x02.
     */
    public static final int RES_A4 = 0x02;
    /**
     * A5, B5 and C5 step by two (0x0a, 0x0c, 0x0e) rather than by one, which makes them equal in
     * value to Q5, S5 and U5 of the run that starts at G5.
     */
    public static final int RES_A5 = 0x0a;
    /**
     * Names ending in 6 climb from a6 at 0x14 through z6 at 0x2d, then continue from A6 at 0x2e to
     * G6 at 0x34. H6 resumes at 0x37 and reaches 0x3e at O6, the largest scalar value in the
     * class, so 0x35 and 0x36 have no name in this run. Q6, R6 and S6 form a separate run from
     * 0x00.
     */
    public static final int RES_A6 = 0x2e;
    public static final int RES_B0 = 0x19;
    public static final int RES_B1 = 0x01;
    public static final int RES_B2 = 0x02;
    /**
     * B3, C3 and D3 count 0x00 to 0x02, and F3, G3 and H3 repeat the same three values. Equal
     * values here therefore do not mean the same name.
     */
    public static final int RES_B3 = 0x00;
    public static final int RES_B4 = 0x03;
    public static final int RES_B5 = 0x0c;
    public static final int RES_B6 = 0x2f;
    public static final int RES_C0 = 0x1a;
    public static final int RES_C2 = 0x03;
    public static final int RES_C3 = 0x01;
    public static final int RES_C4 = 0x04;
    public static final int RES_C5 = 0x0e;
    public static final int RES_C6 = 0x30;
    /**
     * Single-letter names form their own runs: D through J count 0x00 to 0x06, O through Z count
     * 0x00 to 0x0b, l through s count 0x00 to 0x07, and v and w hold 0x00 and 0x01. RES_D
     * therefore equals RES_O, RES_l and RES_v.
     */
    public static final int RES_D = 0x00;
    public static final int RES_D0 = 0x1b;
    public static final int RES_D2 = 0x04;
    public static final int RES_D3 = 0x02;
    public static final int RES_D4 = 0x05;
    public static final int RES_D6 = 0x31;
    public static final int RES_E = 0x01;
    public static final int RES_E0 = 0x1c;
    public static final int RES_E2 = 0x05;
    public static final int RES_E4 = 0x06;
    public static final int RES_E5 = 0x00;
    public static final int RES_E6 = 0x32;
    public static final int RES_F = 0x02;
    public static final int RES_F0 = 0x1d;
    public static final int RES_F2 = 0x06;
    public static final int RES_F3 = 0x00;
    public static final int RES_F4 = 0x07;
    public static final int RES_F6 = 0x33;
    public static final int RES_G = 0x03;
    public static final int RES_G0 = 0x1e;
    public static final int RES_G2 = 0x07;
    public static final int RES_G3 = 0x01;
    /**
     * G5 through Z5 climb from 0x00 to 0x13 with no gap. a5 through o5 form another run from 0x0b
     * to 0x19, and q5 through z5 a third from 0x00 to 0x09, so for example RES_H5 and RES_r5 both
     * hold 0x01.
     */
    public static final int RES_G5 = 0x00;
    public static final int RES_G6 = 0x34;
    public static final int RES_H = 0x04;
    public static final int RES_H0 = 0x1f;
    public static final int RES_H2 = 0x08;
    public static final int RES_H3 = 0x02;
    public static final int RES_H5 = 0x01;
    public static final int RES_H6 = 0x37;
    public static final int RES_I = 0x05;
    public static final int RES_I0 = 0x20;
    public static final int RES_I2 = 0x09;
    public static final int RES_I5 = 0x02;
    public static final int RES_I6 = 0x38;
    public static final int RES_J = 0x06;
    public static final int RES_J0 = 0x21;
    public static final int RES_J2 = 0x0a;
    public static final int RES_J5 = 0x03;
    public static final int RES_J6 = 0x39;
    public static final int RES_K0 = 0x22;
    public static final int RES_K2 = 0x0b;
    public static final int RES_K3 = 0x00;
    public static final int RES_K5 = 0x04;
    public static final int RES_K6 = 0x3a;
    public static final int RES_L0 = 0x23;
    public static final int RES_L2 = 0x0c;
    public static final int RES_L5 = 0x05;
    public static final int RES_L6 = 0x3b;
    public static final int RES_M0 = 0x24;
    public static final int RES_M2 = 0x0d;
    public static final int RES_M5 = 0x06;
    public static final int RES_M6 = 0x3c;
    public static final int RES_N0 = 0x25;
    public static final int RES_N2 = 0x0e;
    public static final int RES_N5 = 0x07;
    public static final int RES_N6 = 0x3d;
    public static final int RES_O = 0x00;
    public static final int RES_O0 = 0x27;
    public static final int RES_O1 = 0x00;
    public static final int RES_O2 = 0x0f;
    public static final int RES_O5 = 0x08;
    public static final int RES_O6 = 0x3e;
    public static final int RES_P = 0x01;
    public static final int RES_P0 = 0x28;
    public static final int RES_P1 = 0x01;
    public static final int RES_P2 = 0x10;
    /**
     * P4 through Z4 count one per letter from 0x00 to 0x0a.
     */
    public static final int RES_P4 = 0x00;
    public static final int RES_P5 = 0x09;
    public static final int RES_Q = 0x02;
    public static final int RES_Q0 = 0x29;
    public static final int RES_Q2 = 0x13;
    public static final int RES_Q4 = 0x01;
    public static final int RES_Q5 = 0x0a;
    public static final int RES_Q6 = 0x00;
    public static final int RES_R = 0x03;
    public static final int RES_R2 = 0x14;
    public static final int RES_R4 = 0x02;
    public static final int RES_R5 = 0x0b;
    public static final int RES_R6 = 0x01;
    public static final int RES_S = 0x04;
    public static final int RES_S0 = 0x00;
    public static final int RES_S1 = 0x00;
    public static final int RES_S4 = 0x03;
    public static final int RES_S5 = 0x0c;
    public static final int RES_S6 = 0x02;
    public static final int RES_T = 0x05;
    public static final int RES_T0 = 0x01;
    /**
     * T2, U2 and V2 restart at 0x00, and X2 through b2 restart again at 0x01, rather than
     * continuing the A2 to R2 run. Small values such as 0x01 and 0x02 are therefore shared by
     * several names ending in 2.
     */
    public static final int RES_T2 = 0x00;
    public static final int RES_T4 = 0x04;
    public static final int RES_T5 = 0x0d;
    public static final int RES_U = 0x06;
    public static final int RES_U0 = 0x02;
    public static final int RES_U1 = 0x00;
    public static final int RES_U2 = 0x01;
    public static final int RES_U4 = 0x05;
    public static final int RES_U5 = 0x0e;
    public static final int RES_V = 0x07;
    public static final int RES_V0 = 0x03;
    public static final int RES_V1 = 0x01;
    public static final int RES_V2 = 0x02;
    public static final int RES_V4 = 0x06;
    public static final int RES_V5 = 0x0f;
    public static final int RES_W = 0x08;
    public static final int RES_W0 = 0x04;
    public static final int RES_W4 = 0x07;
    public static final int RES_W5 = 0x10;
    public static final int RES_X = 0x09;
    public static final int RES_X0 = 0x05;
    public static final int RES_X2 = 0x01;
    public static final int RES_X4 = 0x08;
    public static final int RES_X5 = 0x11;
    public static final int RES_Y = 0x0a;
    public static final int RES_Y0 = 0x06;
    public static final int RES_Y2 = 0x02;
    public static final int RES_Y4 = 0x09;
    public static final int RES_Y5 = 0x12;
    public static final int RES_Z = 0x0b;
    public static final int RES_Z1 = 0x00;
    public static final int RES_Z2 = 0x03;
    public static final int RES_Z4 = 0x0a;
    public static final int RES_Z5 = 0x13;
    public static final int RES_a2 = 0x01;
    /**
     * a3 holds 0x04 and b3 jumps to 0x06, after which c3, d3 and e3 step by one to 0x09. No name
     * in this run takes 0x05.
     */
    public static final int RES_a3 = 0x04;
    public static final int RES_a5 = 0x0b;
    public static final int RES_a6 = 0x14;
    public static final int RES_b1 = 0x00;
    public static final int RES_b2 = 0x02;
    public static final int RES_b3 = 0x06;
    public static final int RES_b4 = 0x00;
    public static final int RES_b5 = 0x0c;
    public static final int RES_b6 = 0x15;
    public static final int RES_c1 = 0x01;
    public static final int RES_c3 = 0x07;
    public static final int RES_c5 = 0x0d;
    public static final int RES_c6 = 0x16;
    /**
     * Starts the longest run in the class: names ending in 0 climb one per letter from d0 at 0x00
     * through z0 at 0x17, then continue from A0 at 0x18 to Q0 at 0x29. The only skipped values are
     * 0x02 (f0 is 0x03) and 0x26 (O0 is 0x27). S0 through Y0 form a separate run from 0x00 to
     * 0x06.
     */
    public static final int RES_d0 = 0x00;
    public static final int RES_d3 = 0x08;
    public static final int RES_d5 = 0x0e;
    public static final int RES_d6 = 0x17;
    public static final int RES_e0 = 0x01;
    public static final int RES_e1 = 0x00;
    public static final int RES_e3 = 0x09;
    public static final int RES_e5 = 0x0f;
    public static final int RES_e6 = 0x18;
    public static final int RES_f0 = 0x03;
    public static final int RES_f1 = 0x01;
    public static final int RES_f5 = 0x10;
    public static final int RES_f6 = 0x19;
    public static final int RES_g0 = 0x04;
    public static final int RES_g1 = 0x02;
    /**
     * g3 through p3 count 0x00 to 0x09, one per letter.
     */
    public static final int RES_g3 = 0x00;
    public static final int RES_g5 = 0x11;
    public static final int RES_g6 = 0x1a;
    public static final int RES_h0 = 0x05;
    public static final int RES_h3 = 0x01;
    public static final int RES_h4 = 0x00;
    public static final int RES_h5 = 0x12;
    public static final int RES_h6 = 0x1b;
    public static final int RES_i0 = 0x06;
    /**
     * i1 through y1 climb from 0x00 to 0x10 with no gap, the longest run among names ending in 1.
     */
    public static final int RES_i1 = 0x00;
    public static final int RES_i3 = 0x02;
    public static final int RES_i5 = 0x13;
    public static final int RES_i6 = 0x1c;
    public static final int RES_j0 = 0x07;
    public static final int RES_j1 = 0x01;
    public static final int RES_j3 = 0x03;
    public static final int RES_j5 = 0x14;
    public static final int RES_j6 = 0x1d;
    public static final int RES_k0 = 0x08;
    public static final int RES_k1 = 0x02;
    public static final int RES_k3 = 0x04;
    /**
     * k4 through t4 count 0x00 to 0x09, while b4, h4 and y4 each hold 0x00 on their own.
     */
    public static final int RES_k4 = 0x00;
    public static final int RES_k5 = 0x15;
    public static final int RES_k6 = 0x1e;
    public static final int RES_l = 0x00;
    public static final int RES_l0 = 0x09;
    public static final int RES_l1 = 0x03;
    public static final int RES_l3 = 0x05;
    public static final int RES_l4 = 0x01;
    public static final int RES_l5 = 0x16;
    public static final int RES_l6 = 0x1f;
    public static final int RES_m = 0x01;
    public static final int RES_m0 = 0x0a;
    public static final int RES_m1 = 0x04;
    public static final int RES_m3 = 0x06;
    public static final int RES_m4 = 0x02;
    public static final int RES_m5 = 0x17;
    public static final int RES_m6 = 0x20;
    public static final int RES_n = 0x02;
    public static final int RES_n0 = 0x0b;
    public static final int RES_n1 = 0x05;
    public static final int RES_n3 = 0x07;
    public static final int RES_n4 = 0x03;
    public static final int RES_n5 = 0x18;
    public static final int RES_n6 = 0x21;
    public static final int RES_o = 0x03;
    public static final int RES_o0 = 0x0c;
    public static final int RES_o1 = 0x06;
    public static final int RES_o3 = 0x08;
    public static final int RES_o4 = 0x04;
    public static final int RES_o5 = 0x19;
    public static final int RES_o6 = 0x22;
    public static final int RES_p = 0x04;
    public static final int RES_p0 = 0x0d;
    public static final int RES_p1 = 0x07;
    public static final int RES_p3 = 0x09;
    public static final int RES_p4 = 0x05;
    public static final int RES_p6 = 0x23;
    public static final int RES_q = 0x05;
    public static final int RES_q0 = 0x0e;
    public static final int RES_q1 = 0x08;
    public static final int RES_q4 = 0x06;
    public static final int RES_q5 = 0x00;
    public static final int RES_q6 = 0x24;
    public static final int RES_r = 0x06;
    public static final int RES_r0 = 0x0f;
    public static final int RES_r1 = 0x09;
    public static final int RES_r2 = 0x00;
    public static final int RES_r4 = 0x07;
    public static final int RES_r5 = 0x01;
    public static final int RES_r6 = 0x25;
    public static final int RES_s = 0x07;
    public static final int RES_s0 = 0x10;
    public static final int RES_s1 = 0x0a;
    public static final int RES_s2 = 0x01;
    public static final int RES_s3 = 0x00;
    public static final int RES_s4 = 0x08;
    public static final int RES_s5 = 0x02;
    public static final int RES_s6 = 0x26;
    public static final int RES_t0 = 0x11;
    public static final int RES_t1 = 0x0b;
    public static final int RES_t2 = 0x02;
    public static final int RES_t3 = 0x01;
    public static final int RES_t4 = 0x09;
    public static final int RES_t5 = 0x03;
    public static final int RES_t6 = 0x27;
    public static final int RES_u0 = 0x12;
    public static final int RES_u1 = 0x0c;
    public static final int RES_u2 = 0x03;
    public static final int RES_u5 = 0x04;
    public static final int RES_u6 = 0x28;
    public static final int RES_v = 0x00;
    public static final int RES_v0 = 0x13;
    public static final int RES_v1 = 0x0d;
    public static final int RES_v3 = 0x00;
    public static final int RES_v5 = 0x05;
    public static final int RES_v6 = 0x29;
    public static final int RES_w = 0x01;
    public static final int RES_w0 = 0x14;
    public static final int RES_w1 = 0x0e;
    public static final int RES_w3 = 0x01;
    public static final int RES_w5 = 0x06;
    public static final int RES_w6 = 0x2a;
    public static final int RES_x0 = 0x15;
    public static final int RES_x1 = 0x0f;
    public static final int RES_x2 = 0x00;
    public static final int RES_x5 = 0x07;
    public static final int RES_x6 = 0x2b;
    public static final int RES_y0 = 0x16;
    public static final int RES_y1 = 0x10;
    public static final int RES_y3 = 0x00;
    public static final int RES_y4 = 0x00;
    public static final int RES_y5 = 0x08;
    public static final int RES_y6 = 0x2c;
    public static final int RES_z0 = 0x17;
    public static final int RES_z2 = 0x00;
    public static final int RES_z3 = 0x01;
    public static final int RES_z4 = 0x01;
    public static final int RES_z5 = 0x09;
    public static final int RES_z6 = 0x2d;
    /**
     * Holds 29 values, so valid indices run 0 to 28. Its six consecutive values 0x7f03010c through
     * 0x7f030111 also appear, in the same order, at indices 5 to 10 of ATTRS_T6. Its 0x7f030137 is
     * the one value skipped in the run held by ATTRS_K1. Five of the six values in ATTRS_e also
     * appear here.
     */
    public static final int[] ATTRS_a = new int[]{
            0x7f03004d,
            0x7f030054,
            0x7f030055,
            0x7f03010c,
            0x7f03010d,
            0x7f03010e,
            0x7f03010f,
            0x7f030110,
            0x7f030111,
            0x7f030137,
            0x7f030153,
            0x7f030154,
            0x7f030170,
            0x7f0301db,
            0x7f0301e2,
            0x7f0301e8,
            0x7f0301e9,
            0x7f0301ec,
            0x7f030200,
            0x7f030214,
            0x7f030292,
            0x7f030305,
            0x7f03033b,
            0x7f03034c,
            0x7f03034d,
            0x7f030426,
            0x7f030429,
            0x7f03049a,
            0x7f0304a4
    };
    /**
     * One value, reachable only at index 0. The same value opens ATTRS_n2 and ATTRS_J1, but those
     * are separate arrays, so writing into one leaves the others unchanged.
     */
    public static final int[] ATTRS_b = new int[]{
            0x10100b3
    };
    /**
     * One value, which also opens ATTRS_b0 and appears inside ATTRS_E1, ATTRS_F1, ATTRS_H1 and
     * ATTRS_U6.
     */
    public static final int[] ATTRS_c = new int[]{
            0x101013f
    };
    /**
     * Empty: its length is 0, so any index, even 0, throws ArrayIndexOutOfBoundsException, and a
     * loop over it runs no iterations.
     */
    public static final int[] ATTRS_d = new int[]{};
    /**
     * Six values. Five of them are shared with ATTRS_a; only 0x7f0300d4 is found here and not
     * there.
     */
    public static final int[] ATTRS_e = new int[]{
            0x7f03004d,
            0x7f030054,
            0x7f0300d4,
            0x7f0301db,
            0x7f030429,
            0x7f0304a4
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_f = new int[]{
            0x7f030187,
            0x7f030206
    };
    /**
     * Eight values. The first, the only one below 0x7f000000, is also the second entry of ATTRS_N4
     * and of ATTRS_b7.
     */
    public static final int[] ATTRS_g = new int[]{
            0x10100f2,
            0x7f030086,
            0x7f030087,
            0x7f030287,
            0x7f030288,
            0x7f030301,
            0x7f0303c3,
            0x7f0303c6
    };
    /**
     * Six values identical, entry for entry, to ATTRS_I4. The two fields still refer to distinct
     * arrays, so comparing them with == gives false while Arrays.equals gives true.
     */
    public static final int[] ATTRS_h = new int[]{
            0x101011c,
            0x1010194,
            0x1010195,
            0x1010196,
            0x101030c,
            0x101030d
    };
    /**
     * Two values. The second is the only entry of ATTRS_J4 and the first entry of ATTRS_j, and the
     * first also opens ATTRS_H4 and ATTRS_b7.
     */
    public static final int[] ATTRS_i = new int[]{
            0x10100d0,
            0x1010199
    };
    /**
     * Four values. The last three, 0x1010449 to 0x101044b, are consecutive.
     */
    public static final int[] ATTRS_j = new int[]{
            0x1010199,
            0x1010449,
            0x101044a,
            0x101044b
    };
    /**
     * Eight values, with three below 0x7f000000 first. Its opening value also opens ATTRS_y2,
     * ATTRS_U3 and ATTRS_Z6.
     */
    public static final int[] ATTRS_k = new int[]{
            0x10100d4,
            0x101048f,
            0x1010540,
            0x7f030170,
            0x7f030188,
            0x7f03027d,
            0x7f03027e,
            0x7f030420
    };
    /**
     * Four values from 0x7f03041a to 0x7f03041e with 0x7f03041c skipped. That skipped value
     * appears in ATTRS_q3, and the value just below the first one makes up ATTRS_Y3.
     */
    public static final int[] ATTRS_t = new int[]{
            0x7f03041a,
            0x7f03041b,
            0x7f03041d,
            0x7f03041e
    };
    /**
     * Two consecutive values, at indices 0 and 1.
     */
    public static final int[] ATTRS_u = new int[]{
            0x7f030278,
            0x7f030279
    };
    /**
     * Four values: one below 0x7f000000 followed by three, the last two of them consecutive.
     */
    public static final int[] ATTRS_x = new int[]{
            0x1010119,
            0x7f0303da,
            0x7f030498,
            0x7f030499
    };
    /**
     * Four values. The first also appears in ATTRS_L4, and the three after it are consecutive.
     */
    public static final int[] ATTRS_y = new int[]{
            0x1010142,
            0x7f030493,
            0x7f030494,
            0x7f030495
    };
    /**
     * Seven values. The first also opens ATTRS_A, ATTRS_E3, ATTRS_P6 and ATTRS_U6, and entries 1
     * through 4 are four consecutive values.
     */
    public static final int[] ATTRS_z = new int[]{
            0x1010034,
            0x101016d,
            0x101016e,
            0x101016f,
            0x1010170,
            0x1010392,
            0x1010393
    };
    /**
     * Holds 21 values, indices 0 to 20. All four final entries of ATTRS_p5 appear here too, but
     * here 0x7f03022b and 0x7f030280 sit between the second and third of them, so shared values do
     * not sit at matching indices.
     */
    public static final int[] ATTRS_A = new int[]{
            0x1010034,
            0x7f030047,
            0x7f030048,
            0x7f030049,
            0x7f03004a,
            0x7f03004b,
            0x7f03015c,
            0x7f03015d,
            0x7f03015e,
            0x7f03015f,
            0x7f030161,
            0x7f030162,
            0x7f030163,
            0x7f030164,
            0x7f0301b0,
            0x7f0301c6,
            0x7f0301cf,
            0x7f03022b,
            0x7f030280,
            0x7f030458,
            0x7f03047a
    };
    /**
     * The largest array in the class: 127 values, indices 0 to 126. Its second value also opens
     * ATTRS_N3. It opens its 0x7f03 part with thirty-two values from 0x7f030006 to 0x7f030026 in
     * which only 0x7f030013 is absent. That value, along with 0x7f030027 and 0x7f030029 just past
     * the stretch, is found in ATTRS_M3 instead.
     */
    public static final int[] ATTRS_B = new int[]{
            0x1010057,
            0x10100ae,
            0x7f030006,
            0x7f030007,
            0x7f030008,
            0x7f030009,
            0x7f03000a,
            0x7f03000b,
            0x7f03000c,
            0x7f03000d,
            0x7f03000e,
            0x7f03000f,
            0x7f030010,
            0x7f030011,
            0x7f030012,
            0x7f030014,
            0x7f030015,
            0x7f030016,
            0x7f030017,
            0x7f030018,
            0x7f030019,
            0x7f03001a,
            0x7f03001b,
            0x7f03001c,
            0x7f03001d,
            0x7f03001e,
            0x7f03001f,
            0x7f030020,
            0x7f030021,
            0x7f030022,
            0x7f030023,
            0x7f030024,
            0x7f030025,
            0x7f030026,
            0x7f03002a,
            0x7f03002f,
            0x7f030030,
            0x7f030031,
            0x7f030032,
            0x7f030046,
            0x7f03006e,
            0x7f03007f,
            0x7f030080,
            0x7f030081,
            0x7f030082,
            0x7f030083,
            0x7f030089,
            0x7f03008a,
            0x7f0300a1,
            0x7f0300aa,
            0x7f0300dc,
            0x7f0300dd,
            0x7f0300de,
            0x7f0300df,
            0x7f0300e0,
            0x7f0300e1,
            0x7f0300e2,
            0x7f0300e9,
            0x7f0300ea,
            0x7f0300f1,
            0x7f03011b,
            0x7f03014a,
            0x7f03014f,
            0x7f030150,
            0x7f030155,
            0x7f030157,
            0x7f030166,
            0x7f030167,
            0x7f03016c,
            0x7f03016d,
            0x7f03016f,
            0x7f0301e8,
            0x7f0301fa,
            0x7f030283,
            0x7f030284,
            0x7f030285,
            0x7f030286,
            0x7f030289,
            0x7f03028a,
            0x7f03028b,
            0x7f03028c,
            0x7f03028d,
            0x7f03028e,
            0x7f03028f,
            0x7f030290,
            0x7f030291,
            0x7f030321,
            0x7f030322,
            0x7f030323,
            0x7f03033a,
            0x7f03033c,
            0x7f030355,
            0x7f030357,
            0x7f030358,
            0x7f030359,
            0x7f03038e,
            0x7f030391,
            0x7f030393,
            0x7f030394,
            0x7f0303d1,
            0x7f0303d2,
            0x7f030435,
            0x7f030463,
            0x7f030465,
            0x7f030466,
            0x7f030467,
            0x7f030469,
            0x7f03046a,
            0x7f03046b,
            0x7f03046c,
            0x7f030474,
            0x7f030475,
            0x7f0304a6,
            0x7f0304a7,
            0x7f0304a8,
            0x7f0304a9,
            0x7f0304d1,
            0x7f0304e0,
            0x7f0304e1,
            0x7f0304e2,
            0x7f0304e3,
            0x7f0304e4,
            0x7f0304e5,
            0x7f0304e6,
            0x7f0304e7,
            0x7f0304e8,
            0x7f0304e9
    };
    /**
     * Seven values spread from 0x7f03004e to 0x7f0304d0, with no two of them consecutive.
     */
    public static final int[] ATTRS_C = new int[]{
            0x7f03004e,
            0x7f030058,
            0x7f03005a,
            0x7f0301ea,
            0x7f0302b3,
            0x7f03030b,
            0x7f0304d0
    };
    /**
     * Nine values, with one below 0x7f000000 first. Its 0x7f0304b3 is the value skipped in the
     * 0x7f0304b0 to 0x7f0304b4 stretch of ATTRS_v4.
     */
    public static final int[] ATTRS_K = new int[]{
            0x1010139,
            0x7f0301e0,
            0x7f030201,
            0x7f0302df,
            0x7f0303bb,
            0x7f0303bd,
            0x7f0304b0,
            0x7f0304b3,
            0x7f0304b5
    };
    /**
     * Eleven values. Its last three equal ATTRS_f2 in value and order, its first two equal the
     * first two of ATTRS_M, and entries 2 through 6 are five consecutive values.
     */
    public static final int[] ATTRS_L = new int[]{
            0x7f030056,
            0x7f030170,
            0x7f030193,
            0x7f030194,
            0x7f030195,
            0x7f030196,
            0x7f030197,
            0x7f0301e3,
            0x7f03031a,
            0x7f03031c,
            0x7f03031d
    };
    /**
     * Twelve values, sharing their first two with ATTRS_L. Six of its values, from 0x7f030170
     * onward, recur in ATTRS_U3.
     */
    public static final int[] ATTRS_M = new int[]{
            0x7f030056,
            0x7f030170,
            0x7f03020c,
            0x7f03020f,
            0x7f030211,
            0x7f030212,
            0x7f030215,
            0x7f030221,
            0x7f030222,
            0x7f030223,
            0x7f03022a,
            0x7f0302d7
    };
    /**
     * Thirteen values. The last two equal the whole of ATTRS_x3, and entries 2 to 6 are five
     * consecutive values followed, after one gap, by three more.
     */
    public static final int[] ATTRS_N = new int[]{
            0x1010440,
            0x7f030056,
            0x7f030061,
            0x7f030062,
            0x7f030063,
            0x7f030064,
            0x7f030065,
            0x7f030067,
            0x7f030068,
            0x7f030069,
            0x7f0301d5,
            0x7f03039c,
            0x7f03039f
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_a0 = new int[]{
            0x7f030037
    };
    /**
     * Thirteen values. Its first two also appear in ATTRS_E1, ATTRS_F1, ATTRS_H1 and ATTRS_U6. Its
     * last five fall inside the unbroken run 0x7f030112 to 0x7f030118 held by ATTRS_u4, skipping
     * 0x7f030114 and 0x7f030117.
     */
    public static final int[] ATTRS_b0 = new int[]{
            0x101013f,
            0x1010140,
            0x7f03008d,
            0x7f03008e,
            0x7f03008f,
            0x7f030091,
            0x7f030092,
            0x7f030093,
            0x7f030112,
            0x7f030113,
            0x7f030115,
            0x7f030116,
            0x7f030118
    };
    /**
     * Holds 42 values, indices 0 to 41, with seven below 0x7f000000 first. In its stretch from
     * 0x7f0300a4 to 0x7f0300a9 the values 0x7f0300a6 and 0x7f0300a7 are missing, and those two are
     * held by ATTRS_q3.
     */
    public static final int[] ATTRS_c0 = new int[]{
            0x1010034,
            0x1010095,
            0x1010098,
            0x10100ab,
            0x101011f,
            0x101014f,
            0x10101e5,
            0x7f0300a4,
            0x7f0300a5,
            0x7f0300a8,
            0x7f0300a9,
            0x7f0300ab,
            0x7f0300ac,
            0x7f0300ad,
            0x7f0300af,
            0x7f0300b0,
            0x7f0300b1,
            0x7f0300b2,
            0x7f0300b3,
            0x7f0300b4,
            0x7f0300b5,
            0x7f0300ba,
            0x7f0300bb,
            0x7f0300bc,
            0x7f0300be,
            0x7f0300cd,
            0x7f0300ce,
            0x7f0300cf,
            0x7f0300d0,
            0x7f0300d1,
            0x7f0300d2,
            0x7f0300d3,
            0x7f03017d,
            0x7f0301e1,
            0x7f0301ed,
            0x7f0301f2,
            0x7f030366,
            0x7f03039c,
            0x7f03039f,
            0x7f0303bf,
            0x7f030476,
            0x7f03047f
    };
    /**
     * Seven values. Its 0x7f030395 and 0x7f0303c9 are also the last two entries of ATTRS_S2, whose
     * first entry sits just below this array's first.
     */
    public static final int[] ATTRS_R0 = new int[]{
            0x7f0300a3,
            0x7f0300b6,
            0x7f0300b7,
            0x7f0300b8,
            0x7f030395,
            0x7f0303c7,
            0x7f0303c9
    };
    /**
     * Three values. Together with the two in ATTRS_o2 they cover 0x7f0301ff through 0x7f030205
     * except 0x7f030200 and 0x7f030201, which appear in ATTRS_a and ATTRS_K.
     */
    public static final int[] ATTRS_Z0 = new int[]{
            0x7f030202,
            0x7f030204,
            0x7f030205
    };
    /**
     * Two values. Between them lie 0x7f0300ca, the first entry of ATTRS_d1, and 0x7f0300cb, the
     * first entry of ATTRS_I3.
     */
    public static final int[] ATTRS_a1 = new int[]{
            0x7f0300c9,
            0x7f0300cc
    };
    /**
     * Three values. The middle one is the only entry of ATTRS_a4.
     */
    public static final int[] ATTRS_d1 = new int[]{
            0x7f0300ca,
            0x7f0302ab,
            0x7f030396
    };
    /**
     * Seventeen values. Entries 3 through 9 form an unbroken run of seven, and 0x7f03049a and
     * 0x7f03049b here also appear in ATTRS_a and ATTRS_T6, the second filling the gap in ATTRS_T6.
     */
    public static final int[] ATTRS_h1 = new int[]{
            0x7f0300d8,
            0x7f0300d9,
            0x7f030119,
            0x7f03018a,
            0x7f03018b,
            0x7f03018c,
            0x7f03018d,
            0x7f03018e,
            0x7f03018f,
            0x7f030190,
            0x7f0302b6,
            0x7f030389,
            0x7f03038b,
            0x7f030421,
            0x7f03049a,
            0x7f03049b,
            0x7f0304a5
    };
    /**
     * Two consecutive values.
     */
    public static final int[] ATTRS_z1 = new int[]{
            0x7f030233,
            0x7f030234
    };
    /**
     * Three values. The first also opens ATTRS_d2, and the second appears in ATTRS_E1, ATTRS_H1,
     * ATTRS_g2, ATTRS_h2, ATTRS_j2 and ATTRS_Z3.
     */
    public static final int[] ATTRS_C1 = new int[]{
            0x10101a5,
            0x101031f,
            0x7f030038
    };
    /**
     * Four values. Its third value also opens ATTRS_r3 and ATTRS_u3.
     */
    public static final int[] ATTRS_D1 = new int[]{
            0x1010107,
            0x7f030084,
            0x7f03008b,
            0x7f03008c
    };
    /**
     * Holds 124 values, indices 0 to 123: 27 below 0x7f000000 followed by 97 others. Much of it is
     * two long runs, 0x7f0301b2 to 0x7f0301c4 without 0x7f0301bf, and 0x7f030238 to 0x7f03026f
     * without 0x7f030266. ATTRS_F1, ATTRS_H1 and ATTRS_l2 repeat these runs with different gaps,
     * so one value can sit at a different index in each of them.
     */
    public static final int[] ATTRS_E1 = new int[]{
            0x10100c4,
            0x10100d0,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103b5,
            0x10103b6,
            0x10103fa,
            0x1010440,
            0x7f03003b,
            0x7f03003c,
            0x7f03005c,
            0x7f03005d,
            0x7f03005e,
            0x7f03009f,
            0x7f030107,
            0x7f030108,
            0x7f03015b,
            0x7f0301b2,
            0x7f0301b3,
            0x7f0301b4,
            0x7f0301b5,
            0x7f0301b6,
            0x7f0301b7,
            0x7f0301b8,
            0x7f0301b9,
            0x7f0301ba,
            0x7f0301bb,
            0x7f0301bc,
            0x7f0301bd,
            0x7f0301be,
            0x7f0301c0,
            0x7f0301c1,
            0x7f0301c2,
            0x7f0301c3,
            0x7f0301c4,
            0x7f0301d7,
            0x7f030238,
            0x7f030239,
            0x7f03023a,
            0x7f03023b,
            0x7f03023c,
            0x7f03023d,
            0x7f03023e,
            0x7f03023f,
            0x7f030240,
            0x7f030241,
            0x7f030242,
            0x7f030243,
            0x7f030244,
            0x7f030245,
            0x7f030246,
            0x7f030247,
            0x7f030248,
            0x7f030249,
            0x7f03024a,
            0x7f03024b,
            0x7f03024c,
            0x7f03024d,
            0x7f03024e,
            0x7f03024f,
            0x7f030250,
            0x7f030251,
            0x7f030252,
            0x7f030253,
            0x7f030254,
            0x7f030255,
            0x7f030256,
            0x7f030257,
            0x7f030258,
            0x7f030259,
            0x7f03025a,
            0x7f03025b,
            0x7f03025c,
            0x7f03025d,
            0x7f03025e,
            0x7f03025f,
            0x7f030260,
            0x7f030261,
            0x7f030262,
            0x7f030263,
            0x7f030264,
            0x7f030265,
            0x7f030267,
            0x7f030268,
            0x7f030269,
            0x7f03026a,
            0x7f03026b,
            0x7f03026c,
            0x7f03026d,
            0x7f03026e,
            0x7f03026f,
            0x7f030273,
            0x7f03027c,
            0x7f0302f4,
            0x7f0302f5,
            0x7f030329,
            0x7f030333,
            0x7f030338,
            0x7f03034e,
            0x7f03034f,
            0x7f030350,
            0x7f0304b8,
            0x7f0304ba,
            0x7f0304bc,
            0x7f0304d6
    };
    /**
     * Holds 115 values, indices 0 to 114: 25 below 0x7f000000 and 90 above. It keeps the run
     * 0x7f030238 to 0x7f030265 complete. Unlike ATTRS_E1, it also holds 0x7f0300c2 to 0x7f0300c6,
     * 0x7f030104, 0x7f03022d and 0x7f030274.
     */
    public static final int[] ATTRS_F1 = new int[]{
            0x10100c4,
            0x10100d5,
            0x10100d6,
            0x10100d7,
            0x10100d8,
            0x10100d9,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f6,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x10103b3,
            0x10103b4,
            0x10103b5,
            0x10103b6,
            0x1010440,
            0x101053b,
            0x101053c,
            0x7f03005c,
            0x7f03005d,
            0x7f03005e,
            0x7f03009f,
            0x7f0300c2,
            0x7f0300c3,
            0x7f0300c4,
            0x7f0300c5,
            0x7f0300c6,
            0x7f030104,
            0x7f030107,
            0x7f030108,
            0x7f0301b2,
            0x7f0301b3,
            0x7f0301b4,
            0x7f0301b5,
            0x7f0301b6,
            0x7f0301b7,
            0x7f0301b8,
            0x7f0301b9,
            0x7f0301ba,
            0x7f0301bb,
            0x7f0301bc,
            0x7f0301bd,
            0x7f0301be,
            0x7f0301c0,
            0x7f0301c1,
            0x7f0301c2,
            0x7f0301c3,
            0x7f0301c4,
            0x7f0301d7,
            0x7f03022d,
            0x7f030238,
            0x7f030239,
            0x7f03023a,
            0x7f03023b,
            0x7f03023c,
            0x7f03023d,
            0x7f03023e,
            0x7f03023f,
            0x7f030240,
            0x7f030241,
            0x7f030242,
            0x7f030243,
            0x7f030244,
            0x7f030245,
            0x7f030246,
            0x7f030247,
            0x7f030248,
            0x7f030249,
            0x7f03024a,
            0x7f03024b,
            0x7f03024c,
            0x7f03024d,
            0x7f03024e,
            0x7f03024f,
            0x7f030250,
            0x7f030251,
            0x7f030252,
            0x7f030253,
            0x7f030254,
            0x7f030255,
            0x7f030256,
            0x7f030257,
            0x7f030258,
            0x7f030259,
            0x7f03025a,
            0x7f03025b,
            0x7f03025c,
            0x7f03025d,
            0x7f03025e,
            0x7f03025f,
            0x7f030260,
            0x7f030261,
            0x7f030262,
            0x7f030263,
            0x7f030264,
            0x7f030265,
            0x7f030267,
            0x7f030268,
            0x7f030269,
            0x7f03026a,
            0x7f03026b,
            0x7f03026c,
            0x7f03026d,
            0x7f03026e,
            0x7f03026f,
            0x7f030273,
            0x7f030274,
            0x7f03027c
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_G1 = new int[]{
            0x7f03010a,
            0x7f030337
    };
    /**
     * Holds 122 values, indices 0 to 121. Compared with ATTRS_E1 it adds 0x10101b5, 0x10101b6,
     * 0x7f030103 and 0x7f030146 and drops 0x7f03024a, 0x7f030261, 0x7f03034e, 0x7f03034f,
     * 0x7f0304b8 and 0x7f0304d6, giving 124 + 4 - 6 = 122 entries. Shared values keep their
     * relative order but need not sit at the same index in both arrays.
     */
    public static final int[] ATTRS_H1 = new int[]{
            0x10100c4,
            0x10100d0,
            0x10100dc,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x101011f,
            0x1010120,
            0x101013f,
            0x1010140,
            0x10101b5,
            0x10101b6,
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103b5,
            0x10103b6,
            0x10103fa,
            0x1010440,
            0x7f03003b,
            0x7f03003c,
            0x7f03005c,
            0x7f03005d,
            0x7f03005e,
            0x7f03009f,
            0x7f030103,
            0x7f030107,
            0x7f030108,
            0x7f030146,
            0x7f03015b,
            0x7f0301b2,
            0x7f0301b3,
            0x7f0301b4,
            0x7f0301b5,
            0x7f0301b6,
            0x7f0301b7,
            0x7f0301b8,
            0x7f0301b9,
            0x7f0301ba,
            0x7f0301bb,
            0x7f0301bc,
            0x7f0301bd,
            0x7f0301be,
            0x7f0301c0,
            0x7f0301c1,
            0x7f0301c2,
            0x7f0301c3,
            0x7f0301c4,
            0x7f0301d7,
            0x7f030238,
            0x7f030239,
            0x7f03023a,
            0x7f03023b,
            0x7f03023c,
            0x7f03023d,
            0x7f03023e,
            0x7f03023f,
            0x7f030240,
            0x7f030241,
            0x7f030242,
            0x7f030243,
            0x7f030244,
            0x7f030245,
            0x7f030246,
            0x7f030247,
            0x7f030248,
            0x7f030249,
            0x7f03024b,
            0x7f03024c,
            0x7f03024d,
            0x7f03024e,
            0x7f03024f,
            0x7f030250,
            0x7f030251,
            0x7f030252,
            0x7f030253,
            0x7f030254,
            0x7f030255,
            0x7f030256,
            0x7f030257,
            0x7f030258,
            0x7f030259,
            0x7f03025a,
            0x7f03025b,
            0x7f03025c,
            0x7f03025d,
            0x7f03025e,
            0x7f03025f,
            0x7f030260,
            0x7f030262,
            0x7f030263,
            0x7f030264,
            0x7f030265,
            0x7f030267,
            0x7f030268,
            0x7f030269,
            0x7f03026a,
            0x7f03026b,
            0x7f03026c,
            0x7f03026d,
            0x7f03026e,
            0x7f03026f,
            0x7f030273,
            0x7f03027c,
            0x7f0302f4,
            0x7f0302f5,
            0x7f030329,
            0x7f030333,
            0x7f030338,
            0x7f030350,
            0x7f0304ba,
            0x7f0304bc
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_I1 = new int[]{
            0x7f030227,
            0x7f03041f
    };
    /**
     * Seven values. Its 0x7f030266, 0x7f030271 and 0x7f030272 are absent from the long runs of
     * ATTRS_E1, ATTRS_F1, ATTRS_H1 and ATTRS_l2.
     */
    public static final int[] ATTRS_J1 = new int[]{
            0x10100b3,
            0x7f030230,
            0x7f030231,
            0x7f030232,
            0x7f030266,
            0x7f030271,
            0x7f030272
    };
    /**
     * Eleven values. Entries 1 through 9 run from 0x7f030131 to 0x7f03013a with 0x7f030137
     * skipped, so index 6 holds 0x7f030136 and index 7 holds 0x7f030138. The skipped value is
     * found in ATTRS_a.
     */
    public static final int[] ATTRS_K1 = new int[]{
            0x7f030044,
            0x7f030131,
            0x7f030132,
            0x7f030133,
            0x7f030134,
            0x7f030135,
            0x7f030136,
            0x7f030138,
            0x7f030139,
            0x7f03013a,
            0x7f0302d8
    };
    /**
     * Eight values. The first two are consecutive.
     */
    public static final int[] ATTRS_L1 = new int[]{
            0x7f030041,
            0x7f030042,
            0x7f03005b,
            0x7f0300db,
            0x7f030160,
            0x7f0301d4,
            0x7f0303d0,
            0x7f030487
    };
    /**
     * Six values. Its 0x7f0301e1 and 0x7f0303bf also appear together in ATTRS_c0 and ATTRS_Q1.
     */
    public static final int[] ATTRS_M1 = new int[]{
            0x7f0300d7,
            0x7f030170,
            0x7f030191,
            0x7f0301e1,
            0x7f0303bf,
            0x7f0303c5
    };
    /**
     * Two consecutive values. The first is the only entry of ATTRS_R1.
     */
    public static final int[] ATTRS_N1 = new int[]{
            0x7f03005f,
            0x7f030060
    };
    /**
     * Seventeen values, with one below 0x7f000000 first. That value also opens ATTRS_L3, ATTRS_v4
     * and ATTRS_F5 and is the second entry of ATTRS_M3.
     */
    public static final int[] ATTRS_Q1 = new int[]{
            0x101000e,
            0x7f030056,
            0x7f030057,
            0x7f03006d,
            0x7f030170,
            0x7f03017d,
            0x7f030198,
            0x7f030199,
            0x7f0301e1,
            0x7f0301eb,
            0x7f0302b5,
            0x7f03034b,
            0x7f030366,
            0x7f03039c,
            0x7f03039f,
            0x7f0303bf,
            0x7f0304c8
    };
    /**
     * A single value, equal to index 0 of ATTRS_N1.
     */
    public static final int[] ATTRS_R1 = new int[]{
            0x7f03005f
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_T1 = new int[]{
            0x7f03021d,
            0x7f030281
    };
    /**
     * Seven consecutive values starting at 0x7f0301c7, so index i holds 0x7f0301c7 + i; index 6,
     * for instance, holds 0x7f0301cd. ATTRS_X1 holds the values just above this run.
     */
    public static final int[] ATTRS_W1 = new int[]{
            0x7f0301c7,
            0x7f0301c8,
            0x7f0301c9,
            0x7f0301ca,
            0x7f0301cb,
            0x7f0301cc,
            0x7f0301cd
    };
    /**
     * Ten values, five of them below 0x7f000000. Its 0x7f0301ce to 0x7f0301d0 continue directly
     * above the run in ATTRS_W1.
     */
    public static final int[] ATTRS_X1 = new int[]{
            0x1010532,
            0x1010533,
            0x101053f,
            0x101056f,
            0x1010570,
            0x7f0301c5,
            0x7f0301ce,
            0x7f0301cf,
            0x7f0301d0,
            0x7f0304c1
    };
    /**
     * Three values. The last lies one above the highest value of ATTRS_X1.
     */
    public static final int[] ATTRS_Y1 = new int[]{
            0x1010109,
            0x1010200,
            0x7f0301d1
    };
    /**
     * Twelve values, all below 0x7f000000. The last four are consecutive.
     */
    public static final int[] ATTRS_c2 = new int[]{
            0x101019d,
            0x101019e,
            0x10101a1,
            0x10101a2,
            0x10101a3,
            0x10101a4,
            0x1010201,
            0x101020b,
            0x1010510,
            0x1010511,
            0x1010512,
            0x1010513
    };
    /**
     * Two values. The first also opens ATTRS_C1.
     */
    public static final int[] ATTRS_d2 = new int[]{
            0x10101a5,
            0x1010514
    };
    /**
     * Fourteen values, none below 0x7f000000. Entries 5 through 8 are four consecutive values.
     */
    public static final int[] ATTRS_e2 = new int[]{
            0x7f03003a,
            0x7f03006a,
            0x7f03007e,
            0x7f03011a,
            0x7f03012e,
            0x7f0301fb,
            0x7f0301fc,
            0x7f0301fd,
            0x7f0301fe,
            0x7f030318,
            0x7f030374,
            0x7f030375,
            0x7f030386,
            0x7f0304d8
    };
    /**
     * Three values matching the last three of ATTRS_L. Together with ATTRS_d4 and ATTRS_Y6 it
     * covers each value from 0x7f030319 to 0x7f03031f exactly once: ATTRS_d4 holds the two ends,
     * and ATTRS_Y6 holds 0x7f03031b and 0x7f03031e.
     */
    public static final int[] ATTRS_f2 = new int[]{
            0x7f03031a,
            0x7f03031c,
            0x7f03031d
    };
    /**
     * Nineteen values. Its first ten run from 0x101031f through 0x1010328 without a gap. All
     * twelve entries of ATTRS_V6 appear among them.
     */
    public static final int[] ATTRS_g2 = new int[]{
            0x101031f,
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f030130,
            0x7f0301d3,
            0x7f0302f4,
            0x7f0302f6,
            0x7f0304b8,
            0x7f0304ba,
            0x7f0304bc
    };
    /**
     * Holds 21 values. Its first sixteen match those of ATTRS_j2 in the same order, and only the
     * tail differs: here the last five run from 0x7f0304da to 0x7f0304de, there from 0x7f0304d9 to
     * 0x7f0304dd. Compared with ATTRS_g2 it lacks 0x1010320, 0x1010321 and 0x7f0304b8.
     */
    public static final int[] ATTRS_h2 = new int[]{
            0x101031f,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f030130,
            0x7f0301d3,
            0x7f0302f4,
            0x7f0302f6,
            0x7f0304ba,
            0x7f0304bc,
            0x7f0304da,
            0x7f0304db,
            0x7f0304dc,
            0x7f0304dd,
            0x7f0304de
    };
    /**
     * Twelve values, none below 0x7f000000. Entries 6 through 9 are consecutive.
     */
    public static final int[] ATTRS_i2 = new int[]{
            0x7f030130,
            0x7f03015b,
            0x7f0301d3,
            0x7f030225,
            0x7f0302f6,
            0x7f030329,
            0x7f03032b,
            0x7f03032c,
            0x7f03032d,
            0x7f03032e,
            0x7f0303ca,
            0x7f0304ba
    };
    /**
     * Holds 21 values, the first sixteen matching ATTRS_h2. Index 16 here holds 0x7f0304d9 while
     * index 16 there holds 0x7f0304da, so an index taken from one array reads a different value in
     * the other.
     */
    public static final int[] ATTRS_j2 = new int[]{
            0x101031f,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f030130,
            0x7f0301d3,
            0x7f0302f4,
            0x7f0302f6,
            0x7f0304ba,
            0x7f0304bc,
            0x7f0304d9,
            0x7f0304da,
            0x7f0304db,
            0x7f0304dc,
            0x7f0304dd
    };
    /**
     * Thirteen values, none below 0x7f000000. It holds three stretches of three consecutive
     * values: from 0x7f0302f6, from 0x7f0304be and from 0x7f0304d3.
     */
    public static final int[] ATTRS_k2 = new int[]{
            0x7f0301d3,
            0x7f0302f6,
            0x7f0302f7,
            0x7f0302f8,
            0x7f03030d,
            0x7f03030f,
            0x7f030310,
            0x7f0304be,
            0x7f0304bf,
            0x7f0304c0,
            0x7f0304d3,
            0x7f0304d4,
            0x7f0304d5
    };
    /**
     * Holds 76 values, indices 0 to 75, nine below 0x7f000000. It repeats the long run from
     * 0x7f030238 but leaves out 0x7f03025a, which is found in ATTRS_Z3.
     */
    public static final int[] ATTRS_l2 = new int[]{
            0x10100c4,
            0x10100f4,
            0x10100f5,
            0x10100f7,
            0x10100f8,
            0x10100f9,
            0x10100fa,
            0x10103b5,
            0x10103b6,
            0x7f03005c,
            0x7f03005d,
            0x7f03005e,
            0x7f03009f,
            0x7f030107,
            0x7f030108,
            0x7f0301d7,
            0x7f030238,
            0x7f030239,
            0x7f03023a,
            0x7f03023b,
            0x7f03023c,
            0x7f03023d,
            0x7f03023e,
            0x7f03023f,
            0x7f030240,
            0x7f030241,
            0x7f030242,
            0x7f030243,
            0x7f030244,
            0x7f030245,
            0x7f030246,
            0x7f030247,
            0x7f030248,
            0x7f030249,
            0x7f03024a,
            0x7f03024b,
            0x7f03024c,
            0x7f03024d,
            0x7f03024e,
            0x7f03024f,
            0x7f030250,
            0x7f030251,
            0x7f030252,
            0x7f030253,
            0x7f030254,
            0x7f030255,
            0x7f030256,
            0x7f030257,
            0x7f030258,
            0x7f030259,
            0x7f03025b,
            0x7f03025c,
            0x7f03025d,
            0x7f03025e,
            0x7f03025f,
            0x7f030260,
            0x7f030261,
            0x7f030262,
            0x7f030263,
            0x7f030264,
            0x7f030265,
            0x7f030267,
            0x7f030268,
            0x7f030269,
            0x7f03026a,
            0x7f03026b,
            0x7f03026c,
            0x7f03026d,
            0x7f03026e,
            0x7f03026f,
            0x7f030273,
            0x7f03027c,
            0x7f0302b4,
            0x7f0302b8,
            0x7f0302de,
            0x7f0302e2
    };
    /**
     * Nine values. Entries 2 through 4 are consecutive.
     */
    public static final int[] ATTRS_m2 = new int[]{
            0x10100af,
            0x10100c4,
            0x1010126,
            0x1010127,
            0x1010128,
            0x7f030154,
            0x7f030156,
            0x7f0302d6,
            0x7f0303be
    };
    /**
     * Four values. The first also makes up all of ATTRS_b and opens ATTRS_J1.
     */
    public static final int[] ATTRS_n2 = new int[]{
            0x10100b3,
            0x10100f4,
            0x10100f5,
            0x1010181
    };
    /**
     * Two values. ATTRS_Z0 holds the values between and just after them.
     */
    public static final int[] ATTRS_o2 = new int[]{
            0x7f0301ff,
            0x7f030203
    };
    /**
     * Two consecutive values, both below 0x7f000000.
     */
    public static final int[] ATTRS_p2 = new int[]{
            0x10102ac,
            0x10102ad
    };
    /**
     * Four consecutive values, so index i holds 0x7f03004f + i.
     */
    public static final int[] ATTRS_q2 = new int[]{
            0x7f03004f,
            0x7f030050,
            0x7f030051,
            0x7f030052
    };
    /**
     * Five consecutive values; index 4 holds 0x7f030294 + 4 = 0x7f030298.
     */
    public static final int[] ATTRS_v2 = new int[]{
            0x7f030294,
            0x7f030295,
            0x7f030296,
            0x7f030297,
            0x7f030298
    };
    /**
     * A single value, also the third entry of ATTRS_i4.
     */
    public static final int[] ATTRS_w2 = new int[]{
            0x1010220
    };
    /**
     * Holds 21 values, six below 0x7f000000. Entries 1 to 4 are consecutive and also open
     * ATTRS_f3. All three entries of ATTRS_Z6 appear here, and it ends with the same two values as
     * ATTRS_q3 and ATTRS_u4.
     */
    public static final int[] ATTRS_y2 = new int[]{
            0x10100d4,
            0x10101b7,
            0x10101b8,
            0x10101b9,
            0x10101ba,
            0x10101e5,
            0x7f030056,
            0x7f030057,
            0x7f030122,
            0x7f030170,
            0x7f0301ec,
            0x7f0301ee,
            0x7f0301ef,
            0x7f0301f0,
            0x7f0301f3,
            0x7f0301f4,
            0x7f030366,
            0x7f03039c,
            0x7f03039f,
            0x7f030422,
            0x7f030423
    };
    /**
     * Three values. The last two also appear in ATTRS_R0.
     */
    public static final int[] ATTRS_S2 = new int[]{
            0x7f0300a2,
            0x7f030395,
            0x7f0303c9
    };
    /**
     * Ten values. Entries 1 to 4 and the last three form two consecutive stretches.
     */
    public static final int[] ATTRS_W2 = new int[]{
            0x101020d,
            0x7f03013b,
            0x7f03013c,
            0x7f03013d,
            0x7f03013e,
            0x7f03030a,
            0x7f030356,
            0x7f0304ee,
            0x7f0304ef,
            0x7f0304f0
    };
    /**
     * Ten values. Its first four equal entries 1 to 4 of ATTRS_y2.
     */
    public static final int[] ATTRS_f3 = new int[]{
            0x10101b7,
            0x10101b8,
            0x10101b9,
            0x10101ba,
            0x7f03020d,
            0x7f030216,
            0x7f030217,
            0x7f03021e,
            0x7f03021f,
            0x7f030223
    };
    /**
     * Twelve values. Its 0x7f03041c is the value skipped in ATTRS_t, and its 0x7f0300a6 and
     * 0x7f0300a7 are the values missing from ATTRS_c0.
     */
    public static final int[] ATTRS_q3 = new int[]{
            0x10101e5,
            0x7f030090,
            0x7f0300a4,
            0x7f0300a6,
            0x7f0300a7,
            0x7f0300a8,
            0x7f030366,
            0x7f03039c,
            0x7f03039f,
            0x7f03041c,
            0x7f030422,
            0x7f030423
    };
    /**
     * Two values, identical in content and order to ATTRS_u3. The second alone makes up ATTRS_M4.
     */
    public static final int[] ATTRS_r3 = new int[]{
            0x7f03008b,
            0x7f0304ca
    };
    /**
     * Same contents as ATTRS_r3 but held in a separate array, so ATTRS_r3 == ATTRS_u3 is false
     * while Arrays.equals on them is true.
     */
    public static final int[] ATTRS_u3 = new int[]{
            0x7f03008b,
            0x7f0304ca
    };
    /**
     * A pair that recurs in eight other arrays: ATTRS_N, ATTRS_c0, ATTRS_Q1, ATTRS_y2, ATTRS_q3,
     * ATTRS_U3, ATTRS_u4 and ATTRS_F5. This field holds its own array, so a change to it does not
     * reach those.
     */
    public static final int[] ATTRS_x3 = new int[]{
            0x7f03039c,
            0x7f03039f
    };
    /**
     * Three values, differing from ATTRS_E3 only at index 0; indices 1 and 2 match.
     */
    public static final int[] ATTRS_A3 = new int[]{
            0x10104b6,
            0x101057f,
            0x7f030280
    };
    /**
     * Index 0 here holds the value that also opens ATTRS_z, ATTRS_A, ATTRS_P6 and ATTRS_U6.
     */
    public static final int[] ATTRS_E3 = new int[]{
            0x1010034,
            0x101057f,
            0x7f030280
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_I3 = new int[]{
            0x7f0300cb,
            0x7f030226
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_J3 = new int[]{
            0x7f030304
    };
    /**
     * Six values, all below 0x7f000000. Five of them recur in ATTRS_M3, but the last does not,
     * because ATTRS_M3 moves on to 0x10101e1.
     */
    public static final int[] ATTRS_L3 = new int[]{
            0x101000e,
            0x10100d0,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e0
    };
    /**
     * Holds 23 values, thirteen below 0x7f000000. Entries 7 through 11 are five consecutive
     * values. Its 0x7f030013, 0x7f030027 and 0x7f030029 are values that ATTRS_B lacks around its
     * opening run.
     */
    public static final int[] ATTRS_M3 = new int[]{
            0x1010002,
            0x101000e,
            0x10100d0,
            0x1010106,
            0x1010194,
            0x10101de,
            0x10101df,
            0x10101e1,
            0x10101e2,
            0x10101e3,
            0x10101e4,
            0x10101e5,
            0x101026f,
            0x7f030013,
            0x7f030027,
            0x7f030029,
            0x7f030039,
            0x7f03010b,
            0x7f0301f3,
            0x7f0301f4,
            0x7f03030c,
            0x7f0303bc,
            0x7f0304ab
    };
    /**
     * Nine values. Entries 1 to 6 are six consecutive values.
     */
    public static final int[] ATTRS_N3 = new int[]{
            0x10100ae,
            0x101012c,
            0x101012d,
            0x101012e,
            0x101012f,
            0x1010130,
            0x1010131,
            0x7f03034a,
            0x7f030424
    };
    /**
     * Six consecutive values, index i holding 0x7f0302e3 + i.
     */
    public static final int[] ATTRS_O3 = new int[]{
            0x7f0302e3,
            0x7f0302e4,
            0x7f0302e5,
            0x7f0302e6,
            0x7f0302e7,
            0x7f0302e8
    };
    /**
     * Ten values, none below 0x7f000000. Nine of them appear in ATTRS_E1; only 0x7f0302f3 does
     * not.
     */
    public static final int[] ATTRS_P3 = new int[]{
            0x7f03003b,
            0x7f03003c,
            0x7f03015b,
            0x7f0302f3,
            0x7f0302f5,
            0x7f030329,
            0x7f03034e,
            0x7f03034f,
            0x7f030350,
            0x7f0304ba
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_Q3 = new int[]{
            0x7f03030e,
            0x7f030311
    };
    /**
     * Six values. Its 0x7f03022d also appears in ATTRS_F1, and its 0x7f0302f4 in ATTRS_E1.
     */
    public static final int[] ATTRS_R3 = new int[]{
            0x7f03003f,
            0x7f03012f,
            0x7f03022d,
            0x7f0302e9,
            0x7f0302f4,
            0x7f0303c0
    };
    /**
     * Two values. The second also appears in ATTRS_W6.
     */
    public static final int[] ATTRS_S3 = new int[]{
            0x7f03013f,
            0x7f03022e
    };
    /**
     * Three consecutive values.
     */
    public static final int[] ATTRS_T3 = new int[]{
            0x7f030455,
            0x7f030456,
            0x7f030457
    };
    /**
     * Holds 23 values, three below 0x7f000000. Entries 7 to 10 and 11 to 17 are consecutive
     * stretches, six values are shared with ATTRS_M, and it closes with the ATTRS_x3 pair at
     * indices 21 and 22.
     */
    public static final int[] ATTRS_U3 = new int[]{
            0x10100d4,
            0x10100dd,
            0x101011f,
            0x7f030170,
            0x7f0301da,
            0x7f03020c,
            0x7f03020e,
            0x7f030210,
            0x7f030211,
            0x7f030212,
            0x7f030213,
            0x7f030216,
            0x7f030217,
            0x7f030218,
            0x7f030219,
            0x7f03021a,
            0x7f03021b,
            0x7f03021c,
            0x7f030220,
            0x7f030223,
            0x7f0302d7,
            0x7f03039c,
            0x7f03039f
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_V3 = new int[]{
            0x7f0300c8,
            0x7f030454
    };
    /**
     * Nineteen values, none below 0x7f000000. Entries 1 to 3, 11 to 15 and 16 to 18 are
     * consecutive stretches.
     */
    public static final int[] ATTRS_W3 = new int[]{
            0x7f030045,
            0x7f030158,
            0x7f030159,
            0x7f03015a,
            0x7f03027f,
            0x7f0302b0,
            0x7f0302b7,
            0x7f0302f9,
            0x7f030308,
            0x7f030313,
            0x7f030373,
            0x7f0303d4,
            0x7f0303d5,
            0x7f0303d6,
            0x7f0303d7,
            0x7f0303d8,
            0x7f0304ac,
            0x7f0304ad,
            0x7f0304ae
    };
    /**
     * Three values. The first also appears in ATTRS_G4.
     */
    public static final int[] ATTRS_X3 = new int[]{
            0x1010176,
            0x10102c9,
            0x7f030317
    };
    /**
     * A single value, one below the first entry of ATTRS_t.
     */
    public static final int[] ATTRS_Y3 = new int[]{
            0x7f030419
    };
    /**
     * Five values. Its 0x7f03025a is the one value of the long run that ATTRS_l2 leaves out.
     */
    public static final int[] ATTRS_Z3 = new int[]{
            0x10100dc,
            0x101031f,
            0x7f03025a,
            0x7f0302f4,
            0x7f0304d6
    };
    /**
     * A single value, equal to the middle entry of ATTRS_d1.
     */
    public static final int[] ATTRS_a4 = new int[]{
            0x7f0302ab
    };
    /**
     * Two values, at indices 0 and 1.
     */
    public static final int[] ATTRS_c4 = new int[]{
            0x7f0302e0,
            0x7f0304cf
    };
    /**
     * Two values: the two ends of the 0x7f030319 to 0x7f03031f stretch shared with ATTRS_f2 and
     * ATTRS_Y6.
     */
    public static final int[] ATTRS_d4 = new int[]{
            0x7f030319,
            0x7f03031f
    };
    /**
     * Twelve values, three below 0x7f000000. Entries 3 to 7 are consecutive.
     */
    public static final int[] ATTRS_e4 = new int[]{
            0x10100c4,
            0x10100eb,
            0x10100f1,
            0x7f03019a,
            0x7f03019b,
            0x7f03019c,
            0x7f03019d,
            0x7f03019e,
            0x7f03022f,
            0x7f030364,
            0x7f0303cf,
            0x7f030412
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_f4 = new int[]{
            0x7f030208
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_g4 = new int[]{
            0x7f030066
    };
    /**
     * Seventeen values, four below 0x7f000000. The third of them is the only entry of ATTRS_w2.
     */
    public static final int[] ATTRS_i4 = new int[]{
            0x10100da,
            0x101011f,
            0x1010220,
            0x1010264,
            0x7f0300cd,
            0x7f030102,
            0x7f030140,
            0x7f0301d6,
            0x7f0301f5,
            0x7f03022c,
            0x7f030351,
            0x7f030352,
            0x7f03038c,
            0x7f03038d,
            0x7f030425,
            0x7f03042d,
            0x7f0304d7
    };
    /**
     * Ten values from 0x7f03011d to 0x7f030127 with 0x7f030122 skipped, so index 5 holds
     * 0x7f030123. The skipped value is found in ATTRS_y2.
     */
    public static final int[] ATTRS_j4 = new int[]{
            0x7f03011d,
            0x7f03011e,
            0x7f03011f,
            0x7f030120,
            0x7f030121,
            0x7f030123,
            0x7f030124,
            0x7f030125,
            0x7f030126,
            0x7f030127
    };
    /**
     * Eleven values: the unbroken run from 0x7f030112 to 0x7f030118 at indices 0 to 6, then the
     * ATTRS_x3 pair, then the two values that also end ATTRS_y2 and ATTRS_q3.
     */
    public static final int[] ATTRS_u4 = new int[]{
            0x7f030112,
            0x7f030113,
            0x7f030114,
            0x7f030115,
            0x7f030116,
            0x7f030117,
            0x7f030118,
            0x7f03039c,
            0x7f03039f,
            0x7f030422,
            0x7f030423
    };
    /**
     * Holds 22 values, five below 0x7f000000. Entries 9 to 13, 14 to 16 and 18 to 20 are
     * consecutive stretches. The three values missing between indices 13 and 14, 0x7f03048d to
     * 0x7f03048f, are held by ATTRS_L4, and the skipped 0x7f0304b3 is in ATTRS_K.
     */
    public static final int[] ATTRS_v4 = new int[]{
            0x101000e,
            0x1010024,
            0x1010146,
            0x10102de,
            0x10102df,
            0x7f0301d8,
            0x7f0301d9,
            0x7f030228,
            0x7f030229,
            0x7f030488,
            0x7f030489,
            0x7f03048a,
            0x7f03048b,
            0x7f03048c,
            0x7f030490,
            0x7f030491,
            0x7f030492,
            0x7f030496,
            0x7f0304b0,
            0x7f0304b1,
            0x7f0304b2,
            0x7f0304b4
    };
    /**
     * Three consecutive values.
     */
    public static final int[] ATTRS_w4 = new int[]{
            0x7f0303cc,
            0x7f0303cd,
            0x7f0303ce
    };
    /**
     * Eight values, with one below 0x7f000000 first.
     */
    public static final int[] ATTRS_x4 = new int[]{
            0x101011f,
            0x7f030028,
            0x7f03003d,
            0x7f030053,
            0x7f030056,
            0x7f030057,
            0x7f030170,
            0x7f0302b1
    };
    /**
     * Five values. The last also appears in ATTRS_a and ATTRS_T6.
     */
    public static final int[] ATTRS_G4 = new int[]{
            0x10100b2,
            0x1010176,
            0x101017b,
            0x1010262,
            0x7f03033b
    };
    /**
     * Two values. The second also opens ATTRS_X6.
     */
    public static final int[] ATTRS_H4 = new int[]{
            0x10100d0,
            0x7f030109
    };
    /**
     * The same six values in the same order as ATTRS_h, held in a separate array.
     */
    public static final int[] ATTRS_I4 = new int[]{
            0x101011c,
            0x1010194,
            0x1010195,
            0x1010196,
            0x101030c,
            0x101030d
    };
    /**
     * A single value, which is also the second entry of ATTRS_i and the first of ATTRS_j.
     */
    public static final int[] ATTRS_J4 = new int[]{
            0x1010199
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_K4 = new int[]{
            0x7f030141
    };
    /**
     * Fourteen values. Indices 8 to 10 hold the three consecutive values that fill the gap in
     * ATTRS_v4.
     */
    public static final int[] ATTRS_L4 = new int[]{
            0x1010124,
            0x1010125,
            0x1010142,
            0x7f0303c2,
            0x7f0303d3,
            0x7f030431,
            0x7f030432,
            0x7f030436,
            0x7f03048d,
            0x7f03048e,
            0x7f03048f,
            0x7f0304af,
            0x7f0304b6,
            0x7f0304b7
    };
    /**
     * A single value, equal to index 1 of ATTRS_r3 and ATTRS_u3.
     */
    public static final int[] ATTRS_M4 = new int[]{
            0x7f0304ca
    };
    /**
     * Three values, all below 0x7f000000. The first opens ATTRS_M3 and the second opens ATTRS_g.
     */
    public static final int[] ATTRS_N4 = new int[]{
            0x1010002,
            0x10100f2,
            0x101014f
    };
    /**
     * Holds 26 values covering 0x7f030439 to 0x7f030453, with only 0x7f030450 absent. Index i
     * holds 0x7f030439 + i up to index 22 and 0x7f03043a + i from index 23 on; index 25, for
     * example, holds 0x7f03043a + 25 = 0x7f030453.
     */
    public static final int[] ATTRS_O4 = new int[]{
            0x7f030439,
            0x7f03043a,
            0x7f03043b,
            0x7f03043c,
            0x7f03043d,
            0x7f03043e,
            0x7f03043f,
            0x7f030440,
            0x7f030441,
            0x7f030442,
            0x7f030443,
            0x7f030444,
            0x7f030445,
            0x7f030446,
            0x7f030447,
            0x7f030448,
            0x7f030449,
            0x7f03044a,
            0x7f03044b,
            0x7f03044c,
            0x7f03044d,
            0x7f03044e,
            0x7f03044f,
            0x7f030451,
            0x7f030452,
            0x7f030453
    };
    /**
     * Sixteen values, twelve below 0x7f000000. Its last four all recur in ATTRS_A.
     */
    public static final int[] ATTRS_p5 = new int[]{
            0x1010095,
            0x1010096,
            0x1010097,
            0x1010098,
            0x101009a,
            0x101009b,
            0x1010161,
            0x1010162,
            0x1010163,
            0x1010164,
            0x10103ac,
            0x1010585,
            0x7f0301c6,
            0x7f0301cf,
            0x7f030458,
            0x7f03047a
    };
    /**
     * A single value, at index 0.
     */
    public static final int[] ATTRS_D5 = new int[]{
            0x7f030478
    };
    /**
     * Holds 63 values, indices 0 to 62, three below 0x7f000000. Most of the rest come in
     * consecutive stretches; the longest is the eleven values from 0x7f030073 to 0x7f03007d at
     * indices 3 to 13. The ATTRS_x3 pair sits at indices 53 and 54.
     */
    public static final int[] ATTRS_F5 = new int[]{
            0x101000e,
            0x101009a,
            0x1010150,
            0x7f030073,
            0x7f030074,
            0x7f030075,
            0x7f030076,
            0x7f030077,
            0x7f030078,
            0x7f030079,
            0x7f03007a,
            0x7f03007b,
            0x7f03007c,
            0x7f03007d,
            0x7f030128,
            0x7f030129,
            0x7f03012a,
            0x7f03012b,
            0x7f03012c,
            0x7f03012d,
            0x7f030175,
            0x7f030176,
            0x7f030177,
            0x7f030178,
            0x7f030179,
            0x7f03017a,
            0x7f030180,
            0x7f030181,
            0x7f030182,
            0x7f030183,
            0x7f030184,
            0x7f030185,
            0x7f030186,
            0x7f030189,
            0x7f0301dc,
            0x7f0301dd,
            0x7f0301de,
            0x7f0301df,
            0x7f0301e4,
            0x7f0301e5,
            0x7f0301e6,
            0x7f0301e7,
            0x7f030324,
            0x7f030325,
            0x7f030326,
            0x7f030327,
            0x7f030328,
            0x7f030334,
            0x7f030335,
            0x7f030336,
            0x7f030347,
            0x7f030348,
            0x7f030349,
            0x7f03039c,
            0x7f03039f,
            0x7f030414,
            0x7f030415,
            0x7f030416,
            0x7f030417,
            0x7f030418,
            0x7f03042a,
            0x7f03042b,
            0x7f03042c
    };
    /**
     * Three values. The last two are consecutive.
     */
    public static final int[] ATTRS_P6 = new int[]{
            0x1010034,
            0x7f03017b,
            0x7f03017c
    };
    /**
     * Holds 30 values, two below 0x7f000000. Entries 5 to 10 match the consecutive run in ATTRS_a.
     * Entries 22 to 29 are eight consecutive values starting at 0x7f03049c; 0x7f03049b, skipped
     * after index 21, is found in ATTRS_h1.
     */
    public static final int[] ATTRS_T6 = new int[]{
            0x10100af,
            0x1010140,
            0x7f030085,
            0x7f0300d5,
            0x7f0300d6,
            0x7f03010c,
            0x7f03010d,
            0x7f03010e,
            0x7f03010f,
            0x7f030110,
            0x7f030111,
            0x7f030292,
            0x7f030293,
            0x7f0302b2,
            0x7f0302d7,
            0x7f030302,
            0x7f030303,
            0x7f03033b,
            0x7f030426,
            0x7f030427,
            0x7f030428,
            0x7f03049a,
            0x7f03049c,
            0x7f03049d,
            0x7f03049e,
            0x7f03049f,
            0x7f0304a0,
            0x7f0304a1,
            0x7f0304a2,
            0x7f0304a3
    };
    /**
     * Seven values, six below 0x7f000000. It opens with the same value as ATTRS_z.
     */
    public static final int[] ATTRS_U6 = new int[]{
            0x1010034,
            0x10100d5,
            0x10100f6,
            0x101013f,
            0x1010140,
            0x101014f,
            0x7f030056
    };
    /**
     * Twelve values, all contained in ATTRS_g2. The first nine are consecutive.
     */
    public static final int[] ATTRS_V6 = new int[]{
            0x1010320,
            0x1010321,
            0x1010322,
            0x1010323,
            0x1010324,
            0x1010325,
            0x1010326,
            0x1010327,
            0x1010328,
            0x10103fa,
            0x1010440,
            0x7f0304b8
    };
    /**
     * Eleven values. Its 0x7f03022e also appears in ATTRS_S3.
     */
    public static final int[] ATTRS_W6 = new int[]{
            0x10100d0,
            0x7f03004c,
            0x7f030105,
            0x7f030106,
            0x7f030169,
            0x7f03022e,
            0x7f0302f2,
            0x7f030329,
            0x7f030413,
            0x7f0304b9,
            0x7f0304bb
    };
    /**
     * Five values. The first equals the second entry of ATTRS_H4, and the last four are
     * consecutive.
     */
    public static final int[] ATTRS_X6 = new int[]{
            0x7f030109,
            0x7f03035f,
            0x7f030360,
            0x7f030361,
            0x7f030362
    };
    /**
     * Five values. The middle two belong to the 0x7f030319 to 0x7f03031f stretch shared with
     * ATTRS_f2 and ATTRS_d4.
     */
    public static final int[] ATTRS_Y6 = new int[]{
            0x1010000,
            0x10100da,
            0x7f03031b,
            0x7f03031e,
            0x7f030485
    };
    /**
     * Three values, all of which also appear in ATTRS_y2.
     */
    public static final int[] ATTRS_Z6 = new int[]{
            0x10100d4,
            0x7f030056,
            0x7f030057
    };
    /**
     * A single value, which also opens ATTRS_E1, ATTRS_F1, ATTRS_H1, ATTRS_l2 and ATTRS_e4.
     */
    public static final int[] ATTRS_a7 = new int[]{
            0x10100c4
    };
    /**
     * Three values, all below 0x7f000000. Its first value also opens ATTRS_H4, and its second
     * opens ATTRS_g.
     */
    public static final int[] ATTRS_b7 = new int[]{
            0x10100d0,
            0x10100f2,
            0x10100f3
    };
}
