/*
 * Holds fixed numbers, lookup tables and display strings as fields of one interface; it has no
 * methods and no logic. Every field is implicitly public, static and final. The primitive and
 * String fields are compile-time constants that javac copies into each class that reads them,
 * while the array fields are built once when the interface is initialized. Many tables share a row
 * count, such as six rows like characterNames, three like difficultyNames and thirty like
 * battleObjectives, so growing one table usually means growing its partners. Array references
 * cannot be reassigned, but their elements can, and any element store is seen by every reader.
 */
package src;

/**
 * A class that implements this interface can use every field without qualification. Since no
 * methods are declared, implementing it adds no obligations, and other code can reach the same
 * values through the interface name.
 */
public interface GameConstants {
    // 常量定义
    short LIMIT_100 = 100;
    /**
     * Because these scalar fields are constant expressions, their values are compiled into each
     * class that reads them. After changing one, recompile every user, or the old number stays in
     * that user's class file. The short fields widen to int in arithmetic, and every value in this
     * group stays far below the short maximum of 32767.
     */
    short HEIGHT_240 = 240;
    short WIDTH_320 = 320;
    short WIDTH_352 = 352;
    short MAX_300 = 300;
    short OFFSET_275 = 275;
    short SPEED_15 = 15;
    short DELAY_20 = 20;
    short COUNT_12 = 12;
    short COUNT_6 = 6;
    short GAUGE_80 = 80;
    /**
     * TIME_100 holds the same value as LIMIT_100, and SCORE_LIMIT holds the same value as an int.
     * These are separate names, so editing one leaves the others unchanged, and code cannot tell
     * them apart by value.
     */
    short TIME_100 = 100;
    short MAX_99 = 99;
    short FRAMES_24 = 24;
    short LIMIT_200 = 200;
    short LIMIT_500 = 500;
    /**
     * Three ascending entries: 5, 8 and 12. Being an array, it is not inlined like the scalars;
     * readers share one array object, and a store into an element changes it for all of them.
     */
    byte[] LEVEL_STEPS = {5, 8, 12};
    /**
     * Both values are below 16777216 (2 to the 24th power), so as ints their top eight bits are
     * zero.
     */
    int COLOR_A = 16776089;
    int COLOR_B = 10196789;
    /**
     * MODE_0 to MODE_6 run from 0 to 6 with no gaps, so each holds the number in its name.
     */
    byte MODE_0 = 0;
    byte MODE_1 = 1;
    byte MODE_2 = 2;
    byte MODE_3 = 3;
    byte MODE_4 = 4;
    byte MODE_5 = 5;
    byte MODE_6 = 6;
    /**
     * ACTION_37 comes ahead of the others, which run from 7 to 26, from 29 to 36 and from 40 to
     * 43. No ACTION constant has the value 27, 28, 38 or 39.
     */
    byte ACTION_37 = 37;
    byte ACTION_7 = 7;
    byte ACTION_8 = 8;
    byte ACTION_9 = 9;
    byte ACTION_10 = 10;
    byte ACTION_11 = 11;
    byte ACTION_12 = 12;
    byte ACTION_13 = 13;
    byte ACTION_14 = 14;
    byte ACTION_15 = 15;
    byte ACTION_16 = 16;
    byte ACTION_17 = 17;
    byte ACTION_18 = 18;
    byte ACTION_19 = 19;
    byte ACTION_20 = 20;
    byte ACTION_21 = 21;
    byte ACTION_22 = 22;
    byte ACTION_23 = 23;
    byte ACTION_24 = 24;
    byte ACTION_25 = 25;
    byte ACTION_26 = 26;
    byte ACTION_29 = 29;
    byte ACTION_30 = 30;
    byte ACTION_31 = 31;
    byte ACTION_32 = 32;
    byte ACTION_33 = 33;
    byte ACTION_34 = 34;
    byte ACTION_35 = 35;
    byte ACTION_36 = 36;
    byte ACTION_40 = 40;
    byte ACTION_41 = 41;
    byte ACTION_42 = 42;
    byte ACTION_43 = 43;
    /**
     * DIR_0 to DIR_7 cover 0 to 7. SIDE_0 to SIDE_6 repeat 0 to 6, the same values as MODE_0 to
     * MODE_6, so a value alone does not show which group it came from.
     */
    byte DIR_0 = 0;
    byte DIR_1 = 1;
    byte DIR_2 = 2;
    byte DIR_3 = 3;
    byte DIR_4 = 4;
    byte DIR_5 = 5;
    byte DIR_6 = 6;
    byte DIR_7 = 7;
    byte SIDE_0 = 0;
    byte SIDE_1 = 1;
    byte SIDE_2 = 2;
    byte SIDE_3 = 3;
    byte SIDE_4 = 4;
    byte SIDE_5 = 5;
    byte SIDE_6 = 6;
    /**
     * FLAG_C equals FLAG_A, since 0x10000 is 65536, and FLAG_D equals FLAG_B, since 0x20000 is
     * 131072, so == cannot tell each pair apart. FLAG_A and FLAG_B are single distinct bits, so
     * OR-ing them together keeps both.
     */
    int FLAG_A = 0x10000;
    int FLAG_B = 0x20000;
    int FLAG_C = 65536;
    int FLAG_D = 131072;
    /**
     * Each mask has exactly two bits set: 16400 is 0x4000|0x10, 32832 is 0x8000|0x40, 4100 is
     * 0x1000|0x4, 8448 is 0x2000|0x100 and 262176 is 0x40000|0x20. No two masks share a bit, and
     * none overlaps FLAG_A or FLAG_B.
     */
    int MASK_A = 16400;
    int MASK_B = 32832;
    int MASK_C = 4100;
    int MASK_D = 8448;
    int MASK_E = 262176;
    /**
     * BASE_20 and BASE_20B are both int 20, and PARAM_20 holds the same number as a byte. Mixing
     * them in arithmetic gives int results.
     */
    int BASE_20 = 20;
    int BASE_20B = 20;
    boolean FLAG_OFF = false;
    boolean FLAG_ON = true;
    /**
     * Several PARAM fields repeat a value. The value 20 appears three times, 8 three times, 4 four
     * times and 14 twice. Each name is its own constant, so editing one leaves its twins as they
     * are.
     */
    byte PARAM_20 = 20;
    byte PARAM_8 = 8;
    byte PARAM_20B = 20;
    byte PARAM_3 = 3;
    byte PARAM_4 = 4;
    byte PARAM_14 = 14;
    byte PARAM_4B = 4;
    byte PARAM_4C = 4;
    byte PARAM_14B = 14;
    byte PARAM_8B = 8;
    byte PARAM_20C = 20;
    byte PARAM_4D = 4;
    byte PARAM_8C = 8;
    byte PARAM_25 = 25;
    byte PARAM_50 = 50;
    /**
     * OPT_0 to OPT_5 and SEL_0 to SEL_3 each run from 0 with no gaps. SEL_NEG1, declared further
     * down, extends the SEL values one step below zero.
     */
    byte OPT_0 = 0;
    byte OPT_1 = 1;
    byte OPT_2 = 2;
    byte OPT_3 = 3;
    byte OPT_4 = 4;
    byte OPT_5 = 5;
    byte SEL_0 = 0;
    byte SEL_1 = 1;
    byte SEL_2 = 2;
    byte SEL_3 = 3;
    /**
     * UP is -4 and DOWN is -5. Widening a byte to int keeps the sign, so comparisons against int
     * values see these same negative numbers.
     */
    byte UP = -4;
    byte DOWN = -5;
    /**
     * The STEP constants cover the magnitudes 6 to 44 in order, with one constant per magnitude.
     * The ones named NEG hold the negated number, for example STEP_NEG7 is -7 and STEP_NEG39 is
     * -39. There is no STEP constant for magnitudes 1 to 5.
     */
    byte STEP_6 = 6;
    byte STEP_NEG7 = -7;
    byte STEP_8 = 8;
    byte STEP_9 = 9;
    byte STEP_10 = 10;
    byte STEP_11 = 11;
    byte STEP_12 = 12;
    byte STEP_13 = 13;
    byte STEP_14 = 14;
    byte STEP_15 = 15;
    byte STEP_16 = 16;
    byte STEP_NEG17 = -17;
    byte STEP_NEG18 = -18;
    byte STEP_19 = 19;
    byte STEP_20 = 20;
    byte STEP_21 = 21;
    byte STEP_22 = 22;
    byte STEP_NEG23 = -23;
    byte STEP_NEG24 = -24;
    byte STEP_25 = 25;
    byte STEP_26 = 26;
    byte STEP_27 = 27;
    byte STEP_28 = 28;
    byte STEP_29 = 29;
    byte STEP_30 = 30;
    byte STEP_31 = 31;
    byte STEP_32 = 32;
    byte STEP_33 = 33;
    byte STEP_NEG34 = -34;
    byte STEP_35 = 35;
    byte STEP_36 = 36;
    byte STEP_NEG37 = -37;
    byte STEP_38 = 38;
    byte STEP_NEG39 = -39;
    byte STEP_40 = 40;
    byte STEP_41 = 41;
    byte STEP_42 = 42;
    byte STEP_43 = 43;
    byte STEP_44 = 44;

    /**
     * Eleven rows. Rows 0 to 5 hold five one-value entries each; row 4 lists 0x2E to 0x32 in
     * order, row 0 holds the same five values starting at 0x31, and row 3 is row 2 shifted up by
     * one. Rows 6 to 10 hold three-value entries that each start with {-1, 0, 0}, followed by 11,
     * 12, 8, 11 and 18 more entries. Reading index 1 or 2 of an entry in rows 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    byte[][][] effectAnims = {
        { { 0x31 }, { 0x2E }, { 0x2F }, { 0x30 }, { 0x32 } },
        { { 0x45 }, { 0x46 }, { 0x47 }, { 0x48 }, { 0x49 } },
        { { 0x3F }, { 0x40 }, { 0x41 }, { 0x42 }, { 0x43 } },
        { { 0x40 }, { 0x41 }, { 0x42 }, { 0x43 }, { 0x44 } },
        { { 0x2E }, { 0x2F }, { 0x30 }, { 0x31 }, { 0x32 } },
        { { 0x4F }, { 0x50 }, { 0x51 }, { 0x52 }, { 0x53 } },
        {
            { -1, 0, 0 }, { 0x40, 0x10, 0 }, { 0x41, 0x10, 0 }, { 0x40, 0x10, 0 }, { 0x41, 0x10, 0 }, { 0x40, 0x10, 0 },
            { 0x41, 0x10, 0 }, { 0x40, 0x10, 0 }, { 0x41, 0x10, 0 }, { 0x40, 0x10, 0 }, { 0x41, 0x10, 0 },
            { 0x40, 0x10, 0 }
        },
        {
            { -1, 0, 0 }, { 0x42, 0xA, 5 }, { 0x43, 0xA, 5 }, { 0x42, 0xA, 5 }, { 0x43, 0xA, 5 }, { 0x42, 0xA, 5 },
            { 0x43, 0xA, 5 }, { 0x42, 0xA, 5 }, { 0x43, 0xA, 5 }, { 0x42, 0xA, 5 }, { 0x43, 0xA, 5 }, { 0x42, 0xA, 5 },
            { 0x43, 0xA, 5 }
        },
        {
            { -1, 0, 0 }, { 0x26, 0, 0 }, { 0x27, 0, 0 }, { 0x28, 0, 0 }, { 0x29, 0, 0 }, { 0x2A, 0, 0 },
            { 0x2B, 0, 0 }, { 0x2C, 0, 0 }, { 0x2D, 0, 0 }
        },
        {
            { -1, 0, 0 }, { 0x1F, 0x10, 6 }, { 0x1F, 0x10, 0 }, { 0x1F, 0x10, -6 }, { 0x1F, 0x10, -6 },
            { 0x1F, 0x10, 0 }, { 0x1F, 0x10, 6 }, { 0x1F, 0x10, 6 }, { 0x1F, 0x10, 0 }, { 0x1F, 0x10, -6 },
            { 0x1F, 0x10, -6 }, { 0x1F, 0x10, 0 }
        },
        {
            { -1, 0, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 },
            { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 },
            { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 },
            { 0x1B, 0xC, 0 }, { 0x1A, 0xC, 0 }, { 0x1B, 0xC, 0 }
        }
    };

    /**
     * Twenty-eight entries, one for each index from 0 to 27 that rowsData uses. Entries 0 to 23
     * hold one four-byte record and entries 24 to 27 hold 3, 4, 4 and 2 records. Apart from
     * entries 1 and 2, which swap 1 and 2, entries 0 to 20 start with their own index. Entries 21
     * to 23 reuse the first values 18, 19 and 20 with 5 as the second value and the last pair
     * turned from (x, y) to (-y, x); for example, entry 18's (-0x4B, -0x4) becomes (0x4, -0x4B) in
     * entry 21.
     */
    byte[][][] effectData = {
        { { 0, 0, -0x1A, -0xB } }, { { 2, 0, -0x20, -0x10 } }, { { 1, 0, -0x1D, -0x13 } },
        { { 3, 0, -0x21, -0x13 } }, { { 4, 0, -0x9, -0x9 } }, { { 5, 0, -0xD, -0xD } }, { { 6, 0, -0x10, -0x13 } },
        { { 7, 0, -0xE, -0xE } }, { { 8, 0, -0xE, -0xE } }, { { 9, 0, -0xE, -0xE } }, { { 10, 0, -0x36, -0x1B } },
        { { 11, 0, -0x33, -0x22 } }, { { 12, 0, -0x2E, -0x2E } }, { { 13, 0, -0x34, -0x30 } },
        { { 14, 0, -0x26, -0x22 } }, { { 15, 0, -0x33, -0x21 } }, { { 16, 0, -0x2D, -0x23 } },
        { { 17, 0, -0x32, -0x2B } }, { { 18, 0, -0x4B, -0x4 } }, { { 19, 0, -0x32, -0x2 } },
        { { 20, 0, -0x21, 0 } }, { { 18, 5, 0x4, -0x4B } }, { { 19, 5, 0x2, -0x32 } },
        { { 20, 5, 0, -0x21 } }, { { 7, 0, -0xE, -0xE }, { 21, 0, -0x12, -0x12 }, { 21, 0, -0xA, -0x18 } },
        { { 8, 0, -0xE, -0xE }, { 22, 0, -0xD, -0x20 }, { 22, 0, -0x1A, -0x17 }, { 21, 0, -0xE, -0x12 } },
        { { 7, 0, -0xE, -0xE }, { 22, 0, -0x16, -0x1B }, { 23, 0, -0x10, -0x2E }, { 23, 0, -0x26, -0x21 } },
        { { 9, 0, -0xE, -0xE }, { 23, 0, -0x21, -0x2D } }
    };

    /**
     * Inner rows have three or four entries, and every value stays within 0..27, which fits the 28
     * entries of effectData. Rows 5 and 7 are identical.
     */
    byte[][] rowsData = {
        { 4, 5, 6 }, { 0x12, 0x13, 0x14 }, { 0x15, 0x16, 0x17 }, { 0xE, 0xF, 0x10, 0x11 }, { 7, 8, 7, 9 },
        { 0xA, 0xB, 0xC, 0xD }, { 0, 1, 2, 3 }, { 0xA, 0xB, 0xC, 0xD }, { 0x18, 0x19, 0x1A, 0x1B }
    };

    /**
     * Six pairs, as many as characterNames has entries. In every pair the first value is larger
     * than the second; for example, row 1 holds 1226 and 197. All values stay well inside the
     * short range.
     */
    short[][] headSizes = {
        { 0x3C0, 0x6B }, { 0x4CA, 0xC5 }, { 0x3D1, 0x74 }, { 0x2E8, 0x38 }, { 0x4A5, 0xB9 }, { 0x3F0, 0x7A }
    };

    /**
     * Six rows, parallel to headSizes. Rows 0 and 2 hold the same pair.
     */
    short[][] head1Sizes = {
        { 0x211, 0x65 }, { 0x286, 0xA7 }, { 0x211, 0x65 }, { 0x19A, 0x38 }, { 0x252, 0x8C }, { 0x234, 0x68 }
    };

    /**
     * Six ints. Entries 2 and 4 hold the same value, as do entries 3 and 5. Entry 1 is written in
     * hex, which does not change how it is stored.
     */
    int[] skyColors = { 12442083, 0x333333, 9485536, 10787776, 9485536, 10787776 };

    /**
     * Six rows of variable-length entries, in which the first value fixes the length. Entries led
     * by 0 have two values, entries led by 1 have four, and entries led by 2 are always {2, 0, 0}.
     * Every entry led by 1 has 1 as its third value. Code that reads index 2 or 3 must first check
     * that the leading value is 1, or it runs past the end of a shorter entry.
     */
    byte[][][] stageLayout = {
        { { 0, 3 }, { 0, 1 }, { 1, 0, 1, 8 }, { 0, 1 }, { 0, 2 } },
        { { 1, 1, 1, 12 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 1, 0, 1, 6 } },
        { { 1, 0xB, 1, 9 }, { 1, 0xE, 1, 9 }, { 0, 0xF }, { 1, 8, 1, 0xA }, { 0, 3 }, { 0, 2 }, { 2, 0, 0 }, { 2, 0, 0 }, { 1, 1, 1, 3 }, { 0, 0 }, { 1, 1, 1, 7 }, { 0, 4 }, { 0, 0xA }, { 0, 9 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 }, { 2, 0, 0 } },
        { { 1, 0x10, 1, 0xB }, { 1, 0xF, 1, 5 }, { 1, 0xF, 1, 5 }, { 1, 0, 1, 5 }, { 0, 1 }, { 0, 0x11 }, { 1, 2, 1, 0xB }, { 0, 0xE }, { 0, 0xB }, { 0, 0xA }, { 0, 3 }, { 2, 0, 0 }, { 0, 6 }, { 0, 4 }, { 0, 5 }, { 0, 8 }, { 0, 7 }, { 0, 9 } },
        { { 1, 0x10, 1, 8 }, { 0, 0x11 }, { 0, 0x10 }, { 1, 2, 1, 8 }, { 0, 9 }, { 0, 0xA }, { 2, 0, 0 }, { 2, 0, 0 }, { 1, 0, 1, 5 }, { 1, 1, 1, 9 }, { 0, 5 }, { 0, 4 }, { 0, 3 }, { 0, 0x12 }, { 0, 0xD }, { 0, 0xC }, { 0, 0xB }, { 0, 0xE }, { 0, 0xF } },
        { { 1, 3, 1, 0xF }, { 0, 0xC }, { 0, 0xB }, { 0, 5 }, { 0, 4 }, { 0, 2 }, { 2, 0, 0 }, { 0, 6 } }
    };

    /**
     * Rows 0 to 4 have the same lengths as the matching rows of stageLayout: 5, 12, 19, 18 and 19
     * values. Every value is between 3 and 12, and 12 is by far the most common.
     */
    byte[][] layoutSpeeds = {
        { 12, 12, 12, 12, 12 }, { 3, 8, 6, 6, 8, 8, 10, 6, 0xA, 0xA, 0xA, 0xC },
        { 4, 8, 8, 0xC, 8, 8, 8, 8, 0xC, 0xC, 0xC, 0xC, 0xC, 0xC, 8, 0xC, 8, 8, 0xC },
        { 12, 12, 12, 12, 12, 12, 12, 12, 0xC, 0xC, 12, 12, 0xC, 0xC, 0xC, 0xC, 0xC, 0xC },
        { 3, 3, 3, 0xC, 6, 6, 6, 6, 0xC, 0xC, 0xC, 12, 0xC, 0xC, 0xC, 12, 12, 12, 12 },
        { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12 }
    };

    /**
     * A zero-length array, not null. Its length is 0 and any index throws
     * ArrayIndexOutOfBoundsException, so loops over it run zero times.
     */
    int[][][][] emptyFrames = new int[0][][][];

    /**
     * Six rows of eight entries each. Each entry has seven, eight or nine bytes. Wherever the
     * seventh value (index 6) is 0, the entry ends there at seven values. Where it is nonzero, one
     * or two more follow: for example, {5, 2, 1, 0, 5, -1, 2, 1} has eight and {2, 3, 1, 0, 5, -1,
     * 1, 1, 8} has nine. Reading index 7 or 8 needs a length check first. The sixth value is -1 in
     * most entries but 0 to 4 in a few.
     */
    byte[][][] moveData = {
        { { 4, 0, 2, 0, 5, -1, 0 }, { 4, 0, 0, 0, 5, -1, 0 }, { 5, 2, 1, 0, 5, -1, 2, 1 }, { 5, 0, 1, 0, 5, -1, 0 }, { 2, 3, 1, 0, 5, -1, 1, 1, 8 }, { 1, 3, 1, 0, 5, -1, 0 }, { 2, 3, 0, 0, 5, -1, 0 }, { 2, 3, 0, 0, 5, -1, 0 } },
        { { 4, 0, 0, 0, 5, -1, 0 }, { 5, 0, 0, 0, 5, -1, 0 }, { 6, 2, 0, 0, 5, -1, 2, 1 }, { 6, 0, 0, 0, 5, -1, 0 }, { 2, 4, 0, 0, 0, 1, 0xA, 1 }, { 2, 3, 0, 0, 5, -1, 4, 3 }, { 0x10, 9, 0, 0, 5, -1, 5, 8 }, { 2, 4, 0, 0, 0, 2, 0 } },
        { { 3, 0, 0, 0, 5, -1, 0 }, { 4, 0, 0, 0, 5, -1, 0 }, { 5, 2, 2, 0, 5, -1, 2, 1 }, { 5, 0, 2, 0, 5, -1, 0 }, { 2, 4, 0, 2, 0, 4, 0xA, 1 }, { 0x10, 8, 1, 2, 2, -1, 1, 1, 5 }, { 2, 4, 0, 0, 0xA, 3, 3, 1 }, { 2, 4, 0, 0, 0xA, 3, 0 } },
        { { 3, 0, 0, 0, 5, -1, 0 }, { 3, 0, 2, 0, 5, -1, 0 }, { 4, 2, 1, 0, 5, -1, 2, 1 }, { 4, 0, 1, 0, 5, -1, 0 }, { 2, 3, 0, 0, 2, -1, 1, 1, 8 }, { 2, 0xA, 2, 0, 5, -1, 2, 1 }, { 2, 3, 0, 0, 5, -1, 3, 1 }, { 2, 3, 0, 0, 0xA, -1, 0 } },
        { { 4, 0, 0, 0, 5, -1, 0 }, { 6, 0, 0, 0, 5, -1, 0 }, { 6, 2, 2, 0, 5, -1, 2, 2 }, { 6, 0, 2, 0, 5, -1, 0 }, { 1, 4, 1, 0, 5, 0, 0xA, 1 }, { 2, 3, 1, 2, 5, -1, 1, 1, 8 }, { 2, 0xB, 1, 0, 0xF, -1, 6, 4, 0xB }, { 2, 3, 1, 2, 5, -1, 0 } },
        { { 3, 0, 0, 0, 5, -1, 0 }, { 4, 0, 1, 0, 5, -1, 0 }, { 4, 2, 2, 0, 5, -1, 2, 1 }, { 4, 0, 1, 0, 5, -1, 0 }, { 0xE, 0xC, 1, 0, 5, -1, 5, 4 }, { 1, 3, 2, 2, 5, -1, 2, 1 }, { 2, 3, 2, 0, 0xF, -1, 2, 1 }, { 2, 3, 2, 2, 5, -1, 0 } }
    };

    /**
     * Five triples. Only row 3 has a negative value, -100, which still fits a byte. Values above
     * 127 would need a cast or a wider type.
     */
    byte[][] projectileTable = {
        { 0xA, 5, 0 }, { 6, 5, 0 }, { 7, 5, 0 }, { 8, 0, -100 }, { 9, 0x14, 5 }
    };

    /**
     * These four are int, unlike the short limits above. MAX_PLAYERS is 4 and MAX_ROUNDS is 6, the
     * same count as the rows of the six-row tables.
     */
    int LEVEL_LIMIT = 50;
    int SCORE_LIMIT = 100;
    int MAX_PLAYERS = 4;
    int MAX_ROUNDS = 6;

    /**
     * Six rows of four triples. Every second value is positive (0xB to 0x4D), every third value is
     * 0 to 5, and first values range from -0x16 up to 0x15. Row 0 repeats its first triple as its
     * last. Rows 1 and 4 repeat entry 0 or 1 at index 2 or 3, and rows 2 and 5 end with two equal
     * triples.
     */
    byte[][][] comboTable = {
        { { -5, 0x26, 2 }, { 0x15, 0x2A, 2 }, { 6, 0x33, 1 }, { -5, 0x26, 2 } },
        { { -0x16, 0x16, 2 }, { -0x16, 0x3D, 1 }, { -0x16, 0x16, 2 }, { -0xF, 0x4D, 0 } },
        { { -0xE, 0x21, 3 }, { -4, 0x22, 2 }, { -3, 0x19, 1 }, { -3, 0x19, 1 } },
        { { -0xA, 0x29, 5 }, { -3, 0x1C, 1 }, { -3, 0x1C, 2 }, { 0, 0x32, 2 } },
        { { -0xB, 0x1D, 2 }, { -4, 0x1C, 5 }, { -9, 0x3A, 1 }, { -4, 0x1C, 5 } },
        { { -3, 0x1D, 2 }, { -2, 0x16, 3 }, { -0xB, 0xB, 1 }, { -0xB, 0xB, 1 } }
    };

    /**
     * Twenty-six rows of four ints. The first 22 rows start with 3 and the last four start with 4.
     * The last four use -1 and 0x11F as third values, so the third column holds negative numbers
     * here and in no earlier row.
     */
    int[][] menuButtons = {
        { 3, 0x25, 0x139, 6 }, { 3, 0x4F, 0x139, 6 }, { 3, 0xA3, 0x139, 6 }, { 3, 0x79, 0x139, 6 }, { 3, 0x4F, 0, 4 },
        { 3, 0x25, 0, 4 }, { 3, 0x79, 0, 4 }, { 3, 0xA3, 0, 4 }, { 3, 0, 0x1F, 0 }, { 3, 0, 0x49, 0 }, { 3, 0, 0x73, 0 },
        { 3, 0, 0x9D, 0 }, { 3, 0, 0xC7, 0 }, { 3, 0, 0xFE, 0 }, { 3, 0, 0xF1, 0 }, { 3, 0xE9, 0xFC, 2 }, { 3, 0xE9, 0x1D, 2 },
        { 3, 0xE9, 0x47, 2 }, { 3, 0xE9, 0x71, 2 }, { 3, 0xE9, 0x9B, 2 }, { 3, 0xE9, 0xC5, 2 }, { 3, 0xE9, 0xEF, 2 }, { 4, 0xB6, -1, 0 },
        { 4, 0, 0x11F, 3 }, { 4, 0, -1, 2 }, { 4, 0xB6, 0x11F, 1 }
    };

    /**
     * Eight pairs. First values run from 5 to 0xB and second values from 4 to 7. Rows 0 and 6
     * share the second value 7.
     */
    byte[][] bonusFrames = {
        { 6, 7 }, { 8, 6 }, { 9, 6 }, { 0xA, 6 }, { 0xA, 4 }, { 9, 4 }, { 5, 7 }, { 0xB, 6 }
    };

    /**
     * A zero-length array like emptyFrames. Its length is 0 and any index throws.
     */
    short[][] emptyShorts = new short[0][];

    /**
     * Sixteen rows of four shorts. The first three rows share 8, 0 and 0xA2 and step their third
     * value by 70: 0, 0x46 (70) and 0x8C (140). From row 3 on, the first value never decreases,
     * going 0 to 6. Row 11 is the only row with a nonzero second value (5).
     */
    short[][] hitBoxes = {
        { 8, 0, 0, 0xA2 }, { 8, 0, 0x46, 0xA2 }, { 8, 0, 0x8C, 0xA2 }, { 0, 0, 0x83, 0x6D }, { 1, 0, 0x47, 0x4F },
        { 2, 0, 0x2F, 0x65 }, { 3, 0, 0x66, 0x25 }, { 4, 0, 0x14, 0x9D }, { 5, 0, 0x39, 0x98 }, { 5, 0, 0x4E, 0x83 },
        { 5, 0, 0x66, 0x6C }, { 6, 5, 0x67, 0x6C }, { 6, 0, 0x47, 0x73 }, { 6, 0, 0x47, 0x91 }, { 6, 0, 0x46, 0xB0 },
        { 6, 0, 0x46, 0xCE }
    };

    /**
     * Six shorts written in mixed hex and decimal: 9646, 5725, 8154, 10567, 11504 and 5951. All
     * are below 32767; a larger entry would not compile without changing the type to int.
     */
    short[] thumbSizes = { 0x25AE, 5725, 0x1FDA, 10567, 0x2CF0, 5951 };

    /**
     * Six rows of four shorts, mixing hex and decimal literals. Row 0 runs 1170, 1484, 1556, 1722.
     * The largest value, 0x6BA (1722), is far inside the short range.
     */
    short[][] spriteNames = {
        { 0x492, 0x5CC, 1556, 0x6BA }, { 975, 0x57D, 1413, 1592 }, { 0x1D8, 0x250, 0x2B9, 0x26B },
        { 0x14B, 0x156, 0x191, 0x25B }, { 0x1C9, 0x27C, 0x29A, 0x2B8 }, { 0x1C0, 0x279, 0x2C2, 0x2BF }
    };

    /**
     * Six shorts, one per row like thumbSizes. The largest is 0x155 (341).
     */
    short[] thumbSizes2 = { 0xCB, 0x92, 0xC2, 0x155, 0x83, 0xA4 };

    /**
     * Six entries. Java turns the backslash-u escapes into characters before parsing, so each
     * string holds the characters and not the escape text, and its length counts characters.
     */
    String[] characterNames = { "\u6797\u51b2", "\u79e6\u660e", "\u5218\u5510", "\u962e\u5c0f\u4e03", "\u674e\u9035", "\u6248\u4e09\u5a18" };
    /**
     * Three entries, the same count as the rows of aiDefenseRates and aiReactionRates.
     */
    String[] difficultyNames = { "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be" };
    /**
     * Eleven entries, the same count as mainMenuHints. Entries 9 and 10 each have two ASCII spaces
     * between their two characters, and String.length counts those spaces.
     */
    String[] mainMenuItems = {
        "\u901f\u6218\u901f\u51b3", "\u6881\u5c71\u4e89\u96c4", "\u60ac\u8d4f\u593a\u5b9d", "\u751f\u5b58\u6781\u9650", "\u65f6\u95f4\u6311\u6218",
        "\u6f5c\u5fc3\u4fee\u70bc", "\u6218\u7ee9\u4e00\u89c8", "\u5e2e\u52a9\u8bf4\u660e", "\u6e38\u620f\u8bbe\u7f6e", "\u5173  \u4e8e", "\u9000  \u51fa"
    };

    /**
     * Eleven entries, matching mainMenuItems one for one by count. The entries differ widely in
     * length, so code that draws them must allow for the longest.
     */
    String[] mainMenuHints = {
        "\u7b2c\u4e00\u65f6\u95f4\u8fc5\u901f\u5f00\u59cb\u4e00\u573a\u6218\u6597",
        "\u4f9d\u6b21\u548c\u5176\u4ed6\u597d\u6c49\u5bf9\u51b3\uff0c\u4e89\u593a\u6881\u5c71\u6b66\u529f\u7b2c\u4e00\u4e4b\u540d",
        "\u89d2\u8272\u901a\u8fc7\u5b8c\u6210\u6d3e\u53d1\u7684\u5404\u7c7b\u4efb\u52a1\uff0c\u5c31\u53ef\u83b7\u5f97\u65b0\u6b66\u5668\u6216\u65b0\u4eba\u7269\u5f62\u8c61\u7b49\u5956\u52b1",
        "\u4ee5\u4e00\u5df1\u4e4b\u529b\uff0c\u8fce\u63a5\u5176\u4ed6\u597d\u6c49\u7684\u8f6e\u756a\u8fdb\u653b\uff0c\u6311\u6218\u751f\u5b58\u7684\u6781\u9650",
        "\u5728\u5c3d\u53ef\u80fd\u77ed\u7684\u65f6\u95f4\u5185\u6253\u8d25\u5176\u4ed6\u597d\u6c49\uff0c\u9ad8\u624b\u7ade\u6280\u7684\u821e\u53f0",
        "\u591a\u591a\u7ec3\u4e60\uff0c\u719f\u6089\u5404\u4e2a\u4eba\u7269\u7684\u62db\u5f0f\u548c\u64cd\u4f5c\uff0c\u65b0\u624b\u7684\u6f14\u6b66\u573a",
        "\u89c2\u770b\u4eba\u7269\u4e4b\u524d\u7684\u6218\u7ee9\u4ee5\u53ca\u6b66\u5668\u548c\u5f62\u8c61\u7684\u641c\u96c6\u60c5\u51b5",
        "\u6e38\u620f\u64cd\u4f5c\u7684\u6559\u5b66\u548c\u5185\u5bb9\u7684\u8bf4\u660e\u63d0\u793a",
        "\u8bbe\u7f6e\u6e38\u620f\u97f3\u91cf",
        "\u6e38\u620f\u53d1\u884c\u5546\u548c\u5f00\u53d1\u5546\u7684\u4fe1\u606f", "\u9000\u51fa\u6e38\u620f"
    };

    /**
     * Fifteen entries, each prefixed with its one-based number from "1)" to "15)".
     * controlsHelpTexts also has fifteen entries.
     */
    String[] tutorialTopics = {
        "1)\u57fa\u672c\u64cd\u4f5c", "2)\u9632\u5fa1\u69fd",
        "3)\u7834\u9632\uff0c\u7a81\u7834\u9632\u5fa1\u6b7b\u89d2", "4)\u7a7a\u4e2d\u9632\u5fa1",
        "5)\u6b66\u5668\u88ab\u5f39\u5f00\u4e86\u5417\uff1f", "6)\u8bd5\u8bd5\u6ed1\u884c\u5427!",
        "7)\u201c\u53d7\u8eab\u201d\u662f\u4ec0\u4e48\uff1f",
        "8)\u6c14\u529b\u69fd\u548c\u6012\u6c14\u7684\u83b7\u5f97",
        "9)\u5fc5\u6740\u6280\uff0c\u7a7a\u4e2d\u5fc5\u6740", "10)\u5982\u4f55\u83b7\u5f97\u79f0\u53f7",
        "11)\u5982\u4f55\u83b7\u5f97\u65b0\u7684\u4eba\u7269",
        "12)\u5982\u4f55\u83b7\u5f97\u65b0\u7684\u6b66\u5668", "13)\u6362\u8eab\u65b0\u8863\u670d\uff01",
        "14)\u6a21\u5f0f\u8bf4\u660e", "15)\u60ac\u8d4f\u593a\u5b9d\u85cf"
    };

    /**
     * Fifteen entries. Entries 9 and 13 contain "| |" sequences between their segments, so any
     * code that splits on "|" gets empty pieces between them. Entry 9 also ends with a long run of
     * spaces that counts toward its length.
     */
    String[] controlsHelpTexts = {
        "\u4ee5\u89d2\u8272\u9762\u5411\u53f3\u8fb9\u4e3a\u6807\u51c6\uff0c4\u30016\u6216\u5bfc\u822a\u952e\u5de6\u3001\u53f3\u63a7\u5236\u4eba\u7269\u540e\u9000\u3001\u524d\u8fdb\uff0c\u53cc\u51fb\u53ef\u4ee5\u5411\u540e\u6025\u9000\uff0c\u5411\u524d\u51b2\u523a\uff1b\u88ab\u51fb\u5012\u843d\u5730\u7684\u4e00\u77ac\u95f4\u63094\u30016\u952e\u6216\u5bfc\u822a\u952e\u5de6\u53f3\u53ef\u4ee5\u4f7f\u4eba\u7269\u53d7\u8eab\uff1b5\u952e\u4e3a\u666e\u901a\u653b\u51fb\uff0c\u6700\u591a\u53ef\u4ee5\u8fde\u7eed\u8f93\u51653\u6b21\u5f62\u62103\u8fde\u51fb\uff1b\u88ab\u5bf9\u624b\u653b\u51fb\u65f6\uff0c\u6309\u76f8\u5e94\u7684\u540e\u9000\u952e\u53ef\u4ee5\u9632\u5fa1\uff1b1\u30012\u30013\u952e\u5bf9\u5e94\u4e3a\u540e\u8df3\uff0c\u76f4\u8df3\uff0c\u524d\u8df3\u3002\u8df3\u8dc3\u4e2d\u63095\u952e\u4e3a\u8df3\u8dc3\u653b\u51fb\uff0c\u8df3\u8dc3\u4e2d\u53cc\u51fb4\u30016\u6216\u5bfc\u822a\u952e\u53ef\u4ee5\u4f7f\u7528\u7a7a\u4e2d\u6ed1\u884c\uff1b\u63097\uff0c8\uff0c9\u952e\u4e3a\u4eba\u7269\u7684\u4e09\u79cd\u5fc5\u6740\u6280\u3002",
        "\u4f53\u529b\u69fd\u4e0b\u65b9\u6709\u4e00\u6761\u7ea2\u84dd\u53cc\u8272\u5e26\u76fe\u724c\u6807\u8bb0\u7684\u9632\u5fa1\u69fd\uff0c\u84dd\u8272\u4ee3\u8868\u73a9\u5bb6\uff0c\u7ea2\u8272\u4ee3\u8868\u7535\u8111\uff0c\u521d\u59cb\u503c\u53cc\u65b9\u5404\u6709\u4e00\u534a\uff0c\u5f53\u4e00\u65b9\u4e0d\u65ad\u9632\u5fa1\u5bf9\u624b\u653b\u51fb\u65f6\uff0c\u9632\u5fa1\u65b9\u7684\u989c\u8272\u69fd\u4fbf\u4f1a\u7f29\u77ed\uff0c\u800c\u653b\u51fb\u65b9\u7684\u989c\u8272\u69fd\u4fbf\u4f1a\u589e\u957f\u3002",
        "\u901a\u8fc7\u8fde\u7eed\u653b\u51fb\u8feb\u4f7f\u5bf9\u624b\u4e0d\u65ad\u9632\u5fa1\uff0c\u5f53\u5bf9\u624b\u9632\u5fa1\u69fd\u989c\u8272\u51cf\u5c11\u5230\u96f6\u65f6\uff0c\u4f1a\u7834\u9664\u5bf9\u624b\u7684\u9632\u5fa1\u72b6\u6001\uff0c\u5bfc\u81f4\u5bf9\u624b\u6709\u4e00\u6bb5\u65f6\u95f4\u7684\u50f5\u786c\u65f6\u95f4\uff0c\u7834\u9632\u7ed3\u675f\u540e\u53cc\u65b9\u9632\u5fa1\u69fd\u56de\u5230\u521d\u59cb\u72b6\u6001\uff0c\u5229\u7528\u8fd9\u70b9\u9632\u5fa1\u7684\u7a7a\u9699\u5bf9\u654c\u4eba\u9020\u6210\u81f4\u547d\u7684\u653b\u51fb\u5427\u3002",
        "\u8df3\u8dc3\u5230\u7a7a\u4e2d\u65f6\uff0c\u5bf9\u624b\u53d1\u52a8\u653b\u51fb\u600e\u4e48\u529e\uff0c\u6309\u76f8\u5e94\u65b9\u5411\u7684\u9632\u5fa1\u952e\uff0c\u8f7b\u677e\u5b9e\u73b0\u7a7a\u4e2d\u9632\u5fa1\u3002",
        "\u5f53\u666e\u901a\u653b\u51fb\u7684\u7b2c\u4e09\u51fb\u653b\u51fb\u65f6\uff0c\u9047\u5230\u5bf9\u624b\u6b63\u5728\u9632\u5fa1\uff0c\u5219\u7b2c\u4e09\u51fb\u4e4b\u540e\u6b66\u5668\u4f1a\u88ab\u5f39\u5f00\uff0c\u5e76\u9020\u6210\u4f60\u7684\u4eba\u7269\u51fa\u73b0\u50f5\u786c\u65f6\u95f4\u3002",
        "\u53cc\u51fb4\u30016\u952e\u6216\u8005\u5bfc\u822a\u952e\u5de6\u3001\u53f3\uff0c\u53ef\u4ee5\u5b9e\u73b0\u4eba\u7269\u7684\u5411\u540e\u6025\u9000\u548c\u5411\u524d\u51b2\u523a\uff1b\u8df3\u8dc3\u4e2d\u53cc\u51fb4\u30016\u952e\u6216\u5bfc\u822a\u952e\u5de6\u3001\u53f3\u53ef\u4ee5\u4f7f\u7528\u7a7a\u4e2d\u6ed1\u884c\uff0c\u4f46\u9700\u8981\u6d88\u80171/5\u7684\u6012\u6c14\u69fd\uff0c\u6012\u6c14\u4e0d\u591f\u65f6\u65e0\u6cd5\u4f7f\u7528\uff0c\u7a7a\u4e2d\u6ed1\u884c\u540e\u53ef\u4ee5\u4f7f\u7528\u7a7a\u4e2d\u653b\u51fb\u3002",
        "\u5728\u88ab\u5bf9\u624b\u51fb\u5012\u843d\u5730\u7684\u4e00\u77ac\u95f4\u53cc\u51fb4\u30016\u952e\u6216\u8005\u5de6\u3001\u53f3\u65b9\u5411\u952e\u53ef\u4ee5\u4f7f\u4eba\u7269\u9a6c\u4e0a\u4f7f\u7528\u6025\u8fdb\u6216\u6025\u9000\uff0c\u4ee5\u907f\u5f00\u5bf9\u624b\u4e0b\u4e00\u6b21\u7684\u8fde\u7eed\u653b\u51fb\u3002",
        "\u5c4f\u5e55\u4e0b\u65b9\u6709\u4e00\u6761\u5e26\u6709\u6570\u5b57\u663e\u793a\u7684\u6012\u6c14\u6761\uff0c\u6012\u6c14\u53ef\u4ee5\u968f\u65f6\u95f4\u6162\u6162\u589e\u957f\uff0c\u4eba\u7269\u5728\u653b\u51fb\u548c\u88ab\u653b\u51fb\u65f6\u53ef\u4ee5\u83b7\u5f97\u66f4\u591a\u7684\u6012\u6c14\uff0c\u5f53\u6012\u6c14\u6ee1\u4e00\u7ea7\u540e\uff0c\u6012\u6c14\u6761\u4f1a\u91cd\u65b0\u79ef\u6512\uff0c\u5e76\u7528\u6570\u5b57\u4ee3\u8868\u5f53\u524d\u7684\u6c14\u529b\u7b49\u7ea7\u3002",
        "\u5728\u6012\u6c14\u7b49\u7ea71\u7ea7\u4ee5\u4e0a\u65f6\uff0c\u4eba\u7269\u53ef\u4ee5\u4f7f\u7528\u5fc5\u6740\u62807\u30018\u30019\uff0c\u5206\u522b\u5bf9\u5e943\u79cd\u4e0d\u540c\u7684\u5fc5\u6740\uff0c\u6bcf\u6b21\u4f7f\u7528\u5fc5\u6740\u6d88\u80171\u7ea7\u6012\u6c14\uff1b\u6bcf\u4e2a\u4eba\u7269\u62e5\u6709\u4e00\u79cd\u7a7a\u4e2d\u5fc5\u6740\uff0c\u4e0d\u540c\u4eba\u7269\u7684\u7a7a\u4e2d\u5fc5\u6740\u5bf9\u5e947\u30018\u30019\u4e2d\u5176\u4e2d\u4e00\u4e2a\u6309\u952e\uff0c\u638c\u63e1\u5404\u79cd\u5fc5\u6740\u6280\u8fd8\u662f\u8981\u591a\u52a0\u7ec3\u4e60\u3002",
        "\u65a9\u6740\u5bf9\u624b\u540e\uff0c\u7cfb\u7edf\u4f1a\u6839\u636e\u4f60\u7684\u8868\u73b0\u8fdb\u884c\u8bc4\u4ef7\uff0c\u5f97\u5230\u4e0d\u540c\u7684\u79f0\u53f7\u3002\u600e\u4e48\u83b7\u5f97\u8fd9\u4e9b\u79f0\u53f7\u5462\uff1f| |\u72c2\u65a9\uff1a\u8fde\u51fb\u65708\u51fb\u4ee5\u4e0a\u80dc\u5229| |\u795e\u65a9\uff1a\u8fde\u51fb\u657025\u51fb\u4ee5\u4e0a\u80dc\u5229| |\u9b3c\u65a9\uff1a\u8fde\u51fb\u657050\u51fb\u4ee5\u4e0a\u80dc\u5229| |\u795e\u4f51\uff1a\u4f53\u529b\u5c11\u4e8e20\uff05\u83b7\u5f97\u80dc\u5229| |\u9b3c\u4f51\uff1a\u6ee1\u4f53\u529b\u83b7\u5f97\u80dc\u5229                                                        ",
        "\u6e38\u620f\u91cc\u4e00\u5171\u67096\u4f4d\u6881\u5c71\u82f1\u96c4\uff0c\u5f00\u59cb\u53ea\u80fd\u4f7f\u7528\u6797\u51b2\u3002\u5728\u60ac\u8d4f\u593a\u5b9d\u6a21\u5f0f\u4e0b\u5b8c\u6210\u661f\u7ea7\u4efb\u52a1\u53ef\u4ee5\u5f00\u542f\u65b0\u4eba\u7269\u3002",
        "\u6881\u5c71\u4e89\u96c4\uff0c\u6bd4\u6b66\u8bba\u9ad8\u4f4e\uff0c\u6ca1\u6709\u597d\u7684\u6b66\u5668\u600e\u4e48\u884c\u3002\u6bcf\u4e2a\u4eba\u72693\u79cd\u65b0\u7684\u6b66\u5668\u7b49\u4f60\u6765\u83b7\u5f97\u3002\u9009\u62e9\u4eba\u7269\u65f6\u901a\u8fc7\u5de6\u53f3\u65b9\u5411\u6765\u9009\u62e9\u6b66\u5668\u3002",
        "\u4e00\u5957\u8863\u670d\u7a7f\u4e45\u4e86\uff0c\u4e5f\u8be5\u6362\u8eab\u65b0\u8863\u670d\u3002\u6bcf\u4e2a\u4eba\u72692\u79cd\u65b0\u7684\u9020\u578b\u3002",
        "\u5feb\u901f\u5f00\u59cb\uff1a\u7535\u8111\u968f\u673a\u9009\u53d6\u4eba\u7269\u548c\u5bf9\u624b\uff0c\u8fc5\u901f\u5f00\u59cb\u4e00\u573a\u6218\u6597\u3002| |\u6881\u5c71\u4e89\u96c4\uff1a\u4f9d\u6b21\u548c\u5176\u4ed6\u6881\u5c71\u597d\u6c49\u51b3\u6597\uff0c\u4e89\u593a\u6881\u5c71\u6b66\u529f\u7b2c\u4e00\u4e4b\u540d\u3002| |\u4e07\u592b\u4e0d\u6321\uff1a\u4ee5\u4e00\u5df1\u4e4b\u529b\u8fce\u63a5\u6881\u5c71\u597d\u6c49\u7684\u8f6e\u756a\u8fdb\u653b\uff0c\u6311\u6218\u751f\u5b58\u7684\u6781\u9650\u3002| |\u5175\u8d35\u795e\u901f\uff1a\u5728\u5c3d\u53ef\u80fd\u77ed\u7684\u65f6\u95f4\u5185\u6253\u8d25\u5176\u4ed6\u6881\u5c71\u597d\u6c49\uff0c\u548c\u65f6\u95f4\u8d5b\u8dd1\u3002| |\u95ed\u5173\u6f5c\u4fee\uff1a\u65b0\u624b\u7684\u6f14\u6b66\u573a\uff0c\u8fdb\u884c\u4e00\u5bf9\u4e00\u7684\u5207\u78cb\u7ec3\u4e60\uff0c\u719f\u6089\u5404\u597d\u6c49\u7684\u6280\u80fd\u3002| |\u60ac\u8d4f\u593a\u5b9d\uff1a\u901a\u8fc7\u6311\u6218\u5404\u79cd\u4e0d\u540c\u96be\u5ea6\u7684\u4efb\u52a1\uff0c\u6765\u83b7\u5f97\u6c34\u6d52\u5be8\u4e2d\u4e30\u539a\u7684\u5b9d\u85cf\u3002| |\u4e30\u529f\u4f1f\u7ee9\uff1a\u67e5\u770b\u5f53\u524d\u4eba\u7269\u6218\u7ee9\u6392\u540d\uff0c\u5e76\u53ef\u4ee5\u67e5\u770b\u5b9d\u7269\u56fe\u9274\uff0c\u4e86\u89e3\u5b9d\u7269\u641c\u96c6\u5b8c\u6210\u5ea6\u3002",
        "\u901a\u8fc7\u60ac\u8d4f\u593a\u5b9d\u5b8c\u6210\u4efb\u52a1\u83b7\u5f972\u79cd\u65b0\u5f3a\u529b\u6b66\u5668\u548c1\u79cd\u9690\u85cf\u6b66\u5668\uff0c\u66f4\u6709\u6f02\u4eae\u65b0\u4eba\u7269\u9020\u578b\u7b49\u4f60\u6765\u5f00\u542f\u3002"
    };

    /**
     * Thirty objectives, one per row of challengeConditions, which also has thirty entries.
     */
    String[] battleObjectives = {
        "\u4e00\u5c40\u5185\u4f7f\u7528\u5fc5\u6740\u62807\u4e00\u6b21\uff0c\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u5fc5\u6740\u62808\u4e00\u6b21\uff0c\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u5fc5\u6740\u62809\u4e00\u6b21\uff0c\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u75283\u6b21\u7a7a\u4e2d\u6ed1\u884c\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4ee5\u6ee1\u6012\u6c14\u72b6\u6001\uff0c\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4e0d\u4f7f\u7528\u4efb\u4f55\u5fc5\u6740\u6280\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u6210\u529f\u53d7\u8eab3\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u88ab\u5bf9\u624b\u7834\u574f\u9632\u5fa11\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u7834\u574f\u5bf9\u624b\u9632\u5fa11\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u8fde\u51fb\u657020\u6b21\u4ee5\u4e0a\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u7a7a\u4e2d\u5fc5\u67401\u6b21\uff0c\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u5728\u4f53\u529b\u5c11\u4e8e20\uff05\u4ee5\u4e0b\uff0c\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u6ee1\u4f53\u529b\u65e0\u4f24\uff0c\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c4025\u79d2\u4ee5\u5185\uff0c\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u5fc5\u6740\u62807\uff0c8\uff0c9\u5404\u4e00\u6b21\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u88ab\u5bf9\u624b\u7834\u96321\u6b21\uff0c\u5e76\u6210\u529f\u53d7\u8eab1\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u7834\u9632\u5bf9\u624b1\u6b21\uff0c\u5e76\u6210\u529f\u53d7\u8eab1\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u7a7a\u4e2d\u6ed1\u884c3\u6b21\uff0c\u4f7f\u7528\u7a7a\u4e2d\u5fc5\u67401\u6b21\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u7a7a\u4e2d\u6ed1\u884c3\u6b21\uff0c\u5e76\u6210\u529f\u53d7\u8eab3\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u6210\u529f\u53d7\u8eab3\u6b21\uff0c\u5e76\u4f7f\u7528\u7a7a\u4e2d\u5fc5\u67401\u6b21\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u7a7a\u4e2d\u5fc5\u67401\u6b21\uff0c\u4ee5\u6ee1\u6012\u6c14\u72b6\u6001\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u8fde\u51fb\u657020\u6b21\u4ee5\u4e0a\uff0c\u4ee5\u6ee1\u6012\u6c14\u72b6\u6001\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u9650\u5b9a25\u79d2\u5185\uff0c\u4ee5\u6ee1\u8840\u72b6\u6001\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f7f\u7528\u5fc5\u6740\u62807\uff0c8\uff0c9\u5404\u4e00\u6b21\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u4fdd\u6301\u6ee1\u6012\u6c14\u65a9\u6740\u5bf9\u624b\u83b7\u80dc\u3002",
        "\u4e00\u5c40\u5185\u88ab\u5bf9\u624b\u7834\u96321\u6b21\uff0c\u5e76\u7834\u9632\u5bf9\u624b1\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u6210\u529f\u53d7\u8eab3\u6b21\uff0c\u5e76\u4e14\u4f53\u529b\u5c11\u4e8e20\uff05\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u5f97\u80dc\u5229",
        "\u4e00\u5c40\u5185\u4f53\u529b\u5c11\u4e8e20\uff05\u4ee5\u4e0b\uff0c\u4f7f\u7528\u5fc5\u6740\u62807\uff0c8\uff0c9\u5404\u4e00\u6b21\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4e0d\u4f7f\u7528\u4efb\u4f55\u5fc5\u6740\u6280\uff0c\u5e76\u4e14\u4ee5\u6ee1\u6012\u6c14\u72b6\u6001\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u4f53\u529b\u5c11\u4e8e20\uff05\u4ee5\u4e0b\uff0c\u5e76\u4f7f\u7528\u7a7a\u4e2d\u6ed1\u884c3\u6b21\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc",
        "\u4e00\u5c40\u5185\u8fde\u51fb\u657020\u6b21\u4ee5\u4e0a\uff0c\u4f7f\u7528\u7a7a\u4e2d\u5fc5\u67401\u6b21\u5e76\u51fb\u4e2d\u5bf9\u624b\uff0c\u6700\u540e\u65a9\u6740\u5bf9\u624b\u83b7\u80dc\u3002"
    };

    /**
     * Six entries, the same count as characterNames and the rows of characterTitles.
     */
    String[] characterBiographies = {
        "\u539f\u662f\u4e1c\u4eac\u516b\u5341\u4e07\u7981\u519b\u6559\u5934\uff0c\u4e3a\u5978\u81e3\u9ad8\u4fc5\u7236\u5b50\u8c0b\u5bb3\uff0c\u523a\u914d\u6ca7\u5dde\uff0c\u706b\u70e7\u8349\u6599\u573a\u540e\uff0c\u7531\u67f4\u8fdb\u8350\u4e0a\u6881\u5c71\uff1b\u540e\u706b\u5e76\u738b\u4f26\uff0c\u667a\u52c7\u517c\u5907\uff0c\u4e3a\u4e94\u864e\u5c06\u4e4b\u4e00\u3002",
        "\u9752\u5dde\u6307\u6325\u53f8\u7edf\u9886\uff0c\u4f7f\u72fc\u7259\u68d2\uff0c\u6b66\u827a\u9ad8\u5f3a\u4f46\u6027\u60c5\u6025\u8e81\uff1b\u9547\u538b\u82b1\u8363\u8c0b\u53cd\u53cd\u88ab\u6349\uff0c\u5f52\u987a\u6881\u5c71\u6210\u4e3a\u4e94\u864e\u5c06\u4e4b\u4e00\uff0c\u52c7\u51a0\u4e09\u519b\u3002",
        "\u667a\u52ab\u751f\u8fb0\u7eb2\u4e00\u6218\u6210\u540d\uff0c\u4e00\u53e3\u6734\u5200\u7eb5\u6a2a\u6c5f\u6e56\uff1b\u4e3a\u4eba\u803f\u76f4\u5fe0\u52c7\uff0c\u884c\u4fa0\u4ed7\u4e49\u3002",
        "\u962e\u6c0f\u4e09\u96c4\u4e2d\u5e74\u7eaa\u6700\u5c0f\uff0c\u6c34\u6027\u4e86\u5f97\uff0c\u52a9\u52ab\u751f\u8fb0\u7eb2\uff0c\u6d54\u9633\u6551\u5b8b\u6c5f\uff0c\u6881\u5c71\u6cca\u91cc\u9a7e\u821f\u8e0f\u6d6a\uff0c\u5148\u8d25\u4f55\u6d9b\uff0c\u518d\u8d25\u9ad8\u4fc5\uff0c\u7acb\u4e0b\u663e\u8d6b\u529f\u52cb\u3002",
        "\u9762\u5982\u94c1\uff0c\u6027\u5982\u706b\uff0c\u884c\u4e8b\u5364\u83bd\uff0c\u4f46\u4e3a\u4eba\u5fe0\u5b5d\uff1b\u81ea\u6c5f\u5dde\u7ed3\u8bc6\u5b8b\u6c5f\uff0c\u52ab\u6cd5\u573a\uff0c\u65a9\u56db\u864e\uff0c\u5927\u95f9\u4e1c\u4eac\u57ce\uff0c\u5168\u51ed\u53cc\u65a7\u7acb\u5a01\uff0c\u65e0\u6127\u201c\u5929\u6740\u661f\u201d\u4e4b\u540d\u3002",
        "\u6881\u5c71\u7b2c\u4e00\u5973\u5c06\uff0c\u53cc\u5200\u4f7f\u7684\u795e\u51fa\u9b3c\u6ca1\uff0c\u66f4\u6709\u7ef3\u5957\u6349\u4eba\u7edd\u6280\uff1b\u795d\u5bb6\u5e84\u4e00\u5f79\u4e2d\u88ab\u6797\u51b2\u6240\u6349\uff0c\u843d\u8349\u540e\u638c\u4e09\u519b\u5185\u91c7\u4e8b\uff0c\u5dfe\u5e3c\u4e4b\u82f1\uff0c\u4e0d\u8ba9\u987b\u7709\u3002"
    };

    /**
     * Six rows of four strings each. Rows 0, 2 and 3 have five characters per string; the other
     * rows have seven.
     */
    String[][] characterTitles = {
        { "\u8eab\u4e16\u60b2\u6d6e\u6897", "\u529f\u540d\u7c7b\u8f6c\u84ec", "\u5f97\u9042\u9752\u4e91\u5fd7", "\u5a01\u9547\u6cf0\u5c71\u4e1c" },
        { "\u76d4\u4e0a\u7ea2\u6a31\u98d8\u70c8\u7130", "\u575a\u7532\u9526\u888d\u67d3\u7329\u7329", "\u9f99\u6012\u864e\u5578\u9739\u96f3\u706b", "\u6b66\u64bc\u5929\u5730\u662f\u79e6\u660e" },
        { "\u53ea\u8a00\u9b3c\u5200\u731b", "\u4e00\u4e3e\u5929\u5730\u60ca", "\u7acb\u9a6c\u654c\u9635\u524d", "\u9a81\u52c7\u5929\u5f02\u661f" },
        { "\u4f11\u8a00\u5e74\u7eaa\u5c0f", "\u65e0\u754f\u98ce\u6d6a\u5927", "\u6c5f\u6e56\u521a\u76f4\u6c49", "\u6e14\u6b4c\u84fc\u513f\u6d3c" },
        { "\u5929\u6027\u7531\u6765\u592a\u6076\u7c97", "\u6c5f\u5dde\u4eba\u79f0\u674e\u51f6\u5f92", "\u4ed6\u65f6\u5927\u5c55\u5c60\u9f99\u624b", "\u59cb\u8bc6\u4eba\u4e2d\u5927\u4e08\u592b" },
        { "\u96fe\u9b13\u4e91\u9b1f\u5a07\u5973\u5c06", "\u9ec4\u91d1\u575a\u7532\u886c\u7ea2\u7eb1", "\u971c\u5200\u780d\u5165\u654c\u5175\u53bb", "\u7389\u624b\u751f\u5c06\u731b\u5c06\u62ff" }
    };

    /**
     * A four-character ASCII String constant. Like the scalar constants, its value is inlined into
     * the classes that read it.
     */
    String versionTag = "SH10";

    /**
     * Six ascending values: -20, 0, 20, 40, 60, 100. They step by 20 up to 60, then jump by 40.
     * The first value is negative.
     */
    byte[] bonusHealth = { -20, 0, 20, 40, 60, 100 };

    /**
     * MAX_LEVEL is 15 and MAX_COMBO is 20. Both are short like the earlier limits.
     */
    short MAX_LEVEL = 15;
    short MAX_COMBO = 20;

    /**
     * Sits one below SEL_0.
     */
    byte SEL_NEG1 = -1;

    /**
     * IDX_0 to IDX_17 run from 0 to 17 with no gaps, so each holds the number in its name. KIND_0
     * and KIND_1 repeat 0 and 1.
     */
    byte IDX_0 = 0;
    byte IDX_1 = 1;
    byte IDX_2 = 2;
    byte IDX_3 = 3;
    byte IDX_4 = 4;
    byte IDX_5 = 5;
    byte IDX_6 = 6;
    byte IDX_7 = 7;
    byte IDX_8 = 8;
    byte IDX_9 = 9;
    byte IDX_10 = 10;
    byte IDX_11 = 11;
    byte IDX_12 = 12;
    byte IDX_13 = 13;
    byte IDX_14 = 14;
    byte IDX_15 = 15;
    byte IDX_16 = 16;
    byte IDX_17 = 17;
    byte KIND_0 = 0;
    byte KIND_1 = 1;

    /**
     * Six entries, all from 7 to 9. The value 7 appears three times, 9 twice and 8 once.
     */
    byte[] counterKeys = { 7, 7, 9, 7, 8, 9 };

    /**
     * Six rows of 7, 5, 5, 5, 8 and 5 four-byte records. Each record's first value is 0, 1 or 2,
     * and its second value is always 0. The last two values are mostly negative; rows 4 and 5 each
     * have one record with a non-negative third value (3 and 2).
     */
    byte[][][] effect3 = {
        {
            { 1, 0, -0xC, -0x2E }, { 0, 0, -0xB, -0x25 }, { 2, 0, -0xF, -0x1C }, { 2, 0, -5, -0x1C }, { 1, 0, -0x10, -0x18 },
            { 1, 0, -0x16, -0x12 }, { 2, 0, -2, -0x11 }
        },
        {
            { 0, 0, -7, -0x31 }, { 1, 0, -0x11, -0x1B }, { 2, 0, -0x12, -0x2A }, { 1, 0, -0xF, -0x28 }, { 0, 0, -0xD, -0x21 }
        },
        {
            { 0, 0, -3, -0x2F }, { 1, 0, -4, -0x2A }, { 0, 0, -9, -0x1E }, { 1, 0, -0x11, -0x17 }, { 2, 0, -4, -0x22 }
        },
        {
            { 2, 0, -8, -0x2E }, { 1, 0, -0xE, -0x19 }, { 2, 0, -0x13, -0x13 }, { 1, 0, -9, -0x22 }, { 2, 0, -9, -0x28 }
        },
        {
            { 1, 0, -7, -0x2E }, { 1, 0, -7, -0x27 }, { 0, 0, -10, -0x21 }, { 0, 0, -2, -0x20 }, { 1, 0, -0x19, -0x19 },
            { 1, 0, -5, -0x19 }, { 1, 0, -0x10, -0x14 }, { 2, 0, 3, -0x22 }
        },
        { { 1, 0, -4, -0x2A }, { 2, 0, -4, -0x25 }, { 0, 0, 2, -0x2D }, { 2, 0, -0xB, -0x10 }, { 1, 0, -4, -0x1B } }
    };

    /**
     * Five ints, so its length differs from the six-row tables. The values are not sorted: 0xB7,
     * 0x9A, 0x10E, 0x68, 9.
     */
    int[] spriteOffsetX = { 0xB7, 0x9A, 0x10E, 0x68, 9 };

    /**
     * Six pairs. The first value is 1 in every pair except the last, which is 0. The second values
     * 7, 5, 2, 6, 4 and 3 are all different.
     */
    byte[][] hitLayerIds = { { 1, 7 }, { 1, 5 }, { 1, 2 }, { 1, 6 }, { 1, 4 }, { 0, 3 } };

    /**
     * Seven rows of four records. In each row the second values go 0, 5, 3, 6, and the last pair
     * of values is turned a quarter step each time. Row 0 shows it exactly: (-0x14, -0x17), then
     * (0x17, -0x14), (0x14, 0x17), (-0x17, 0x14). Row 1 differs from that pattern by one unit in
     * two places, and rows 4 and 5 are identical.
     */
    byte[][][] hitEffectFrames = {
        {
            { 8, 0, -0x14, -0x17 }, { 8, 5, 0x17, -0x14 }, { 8, 3, 0x14, 0x17 }, { 8, 6, -0x17, 0x14 }
        },
        {
            { 9, 0, 0, -0x1E }, { 9, 5, 0x1D, -1 }, { 9, 3, 0, 0x1D }, { 9, 6, -0x1D, 0 }
        },
        {
            { 0xA, 0, -0x2A, -0x2E }, { 0xA, 5, 0x2E, -0x2A }, { 0xA, 3, 0x2A, 0x2E }, { 0xA, 6, -0x2E, 0x2A }
        },
        {
            { 0xB, 0, 0, -0x38 }, { 0xB, 5, 0x38, 0 }, { 0xB, 3, 0, 0x38 }, { 0xB, 6, -0x38, 0 }
        },
        {
            { 0xC, 0, -0x34, -0x38 }, { 0xC, 5, 0x38, -0x34 }, { 0xC, 3, 0x34, 0x38 }, { 0xC, 6, -0x38, 0x34 }
        },
        {
            { 0xC, 0, -0x34, -0x38 }, { 0xC, 5, 0x38, -0x34 }, { 0xC, 3, 0x34, 0x38 }, { 0xC, 6, -0x38, 0x34 }
        },
        {
            { 0xD, 0, -0x4A, -0x4E }, { 0xD, 5, 0x4E, -0x4A }, { 0xD, 3, 0x4A, 0x4E }, { 0xD, 6, -0x4E, 0x4A }
        }
    };

    /**
     * Thirty rows, each holding exactly one byte array of even length 2, 4, 6 or 8, read as pairs.
     * Later rows join pairs from earlier ones: row 14 is rows 0, 1 and 2 concatenated, row 23 adds
     * row 4's pair to that, and row 27 joins rows 5 and 4.
     */
    byte[][][] challengeConditions = {
        { { 6, 7 } }, { { 6, 8 } }, { { 6, 9 } }, { { 4, 3 } }, { { 0xA, 0 } }, { { 7, 0 } }, { { 3, 3 } }, { { 2, 1 } },
        { { 1, 1 } }, { { 0xC, 0x14 } }, { { 5, 1 } }, { { 8, 0x14 } }, { { 9, 0 } }, { { 0xB, 0x19 } },
        { { 6, 7, 6, 8, 6, 9 } }, { { 2, 1, 3, 1 } }, { { 1, 1, 3, 1 } }, { { 4, 3, 5, 1 } }, { { 4, 3, 3, 3 } },
        { { 3, 3, 5, 1 } }, { { 5, 1, 0xA, 0 } }, { { 0xC, 0x14, 0xA, 0 } }, { { 0xB, 0x19, 9, 0 } },
        { { 6, 7, 6, 8, 6, 9, 0xA, 0 } }, { { 2, 1, 1, 1 } }, { { 3, 3, 8, 0x14 } },
        { { 8, 0x14, 6, 7, 6, 8, 6, 9 } }, { { 7, 0, 0xA, 0 } }, { { 8, 0x14, 4, 3 } },
        { { 0xC, 0x14, 5, 1 } }
    };

    /**
     * Three rows of three four-byte records. The second value of every record is 5. The first
     * value grows down the table: 15, 10, 10 in row 0; 15, 20, 20 in row 1; 20, 35, 50 in row 2.
     */
    byte[][][] aiDefenseRates = {
        { { 15, 5, 0, 0 }, { 10, 5, 5, 5 }, { 10, 5, 0xA, 5 } },
        { { 15, 5, 5, 5 }, { 0x14, 5, 5, 5 }, { 0x14, 5, 0xA, 0xA } },
        { { 0x14, 5, 5, 5 }, { 0x23, 5, 5, 0xA }, { 50, 5, 0xA, 0xA } }
    };

    /**
     * Three pairs, one per difficultyNames entry. Both values rise row by row: the first from 20
     * to 40 to 75 and the second from 5 to 10 to 35.
     */
    byte[][] aiReactionRates = {
        { 0x14, 5 }, { 0x28, 0xA }, { 0x4B, 0x23 }
    };

    /**
     * Six ints that use each of 0 to 5 exactly once, so no two rows share a value.
     */
    int[] characterMusic = { 2, 3, 1, 5, 0, 4 };

    /**
     * Holds the same values as headSizes but as int. The two tables are separate, so editing one
     * does not change the other.
     */
    int[][] lifeBarSizes = {
        { 0x3C0, 0x6B }, { 0x4CA, 0xC5 }, { 0x3D1, 0x74 }, { 0x2E8, 0x38 }, { 0x4A5, 0xB9 }, { 0x3F0, 0x7A }
    };

    /**
     * Seven values that never decrease, from 50 to 1500. The first two are both 50 and the next
     * two are both 100.
     */
    int[] scoreTable = { 50, 50, 100, 100, 200, 1000, 1500 };

    /**
     * Thirty entries, each containing the ASCII separator "->". Code that splits an entry on "->"
     * gets exactly two parts from each one.
     */
    String[] costumeMappings = {
        "\u6797\u51b2\u65b0\u9020\u578b->\u7d2b", "\u79e6\u660e\u65b0\u9020\u578b->\u7d2b",
        "\u5218\u5510\u65b0\u9020\u578b->\u767d", "\u962e\u5c0f\u4e03\u65b0\u9020\u578b->\u7ea2",
        "\u674e\u9035\u65b0\u9020\u578b->\u7eff", "\u6248\u4e09\u5a18\u65b0\u9020\u578b->\u7ea2",
        "\u6797\u51b2\u65b0\u9020\u578b->\u7eff", "\u79e6\u660e\u65b0\u9020\u578b->\u7ea2",
        "\u5218\u5510\u65b0\u9020\u578b->\u84dd", "\u962e\u5c0f\u4e03\u65b0\u9020\u578b->\u84dd",
        "\u674e\u9035\u65b0\u9020\u578b->\u9ed1", "\u6248\u4e09\u5a18\u65b0\u9020\u578b->\u84dd",
        "\u6797\u51b2->\u96ea\u82b1\u94f6\u67aa", "\u79e6\u660e->\u8d64\u7ea2\u72fc\u7259\u68d2",
        "\u5218\u5510->\u9554\u94c1\u72fc\u7259\u5200", "\u962e\u5c0f\u4e03->\u730e\u71d5\u4e09\u80a1\u53c9",
        "\u674e\u9035->\u5ba3\u82b1\u677f\u65a7", "\u6248\u4e09\u5a18->\u9e33\u9e2f\u8774\u8776\u5200",
        "\u6797\u51b2->\u4e08\u516b\u86c7\u77db", "\u79e6\u660e->\u516b\u68f1\u91d1\u74dc\u9524",
        "\u5218\u5510->\u767e\u9b3c\u8f9f\u90aa\u5200", "\u962e\u5c0f\u4e03->\u51a5\u5929\u65e0\u5f71\u53c9",
        "\u674e\u9035->\u5e7d\u51a5\u9b3c\u65a7", "\u6248\u4e09\u5a18->\u9e3e\u51e4\u9f99\u96c0\u5200",
        "\u6797\u51b2->\u8282\u65e5\u5f69\u68d2", "\u79e6\u660e->\u82a6\u82c7\u626b\u5e1a",
        "\u5218\u5510->\u5145\u6c14\u68d2\u7403\u68cd", "\u962e\u5c0f\u4e03->\u70e7\u70e4\u9c7c\u4e32",
        "\u674e\u9035->\u5e73\u5e95\u714e\u9505", "\u6248\u4e09\u5a18->\u6cd5\u56fd\u957f\u9762\u5305"
    };
}
