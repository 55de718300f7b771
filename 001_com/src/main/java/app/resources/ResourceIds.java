/*
 * Holds fixed tables of int attribute ids as public static arrays, plus int fields that give
 * positions inside some of those arrays. A field named STYLEABLE_N_ATTR_k holds k and is meant to
 * index STYLEABLE_N, so a reader gets an id with STYLEABLE_N[STYLEABLE_N_ATTR_k]. That pairing
 * rests only on the names and on each k staying below the length of its array; nothing in the code
 * checks it. There are no methods: every value is set by a field initializer when the class is
 * first initialized, and every field is mutable and shared by all callers. Many ids occur in
 * several arrays, so a position means something only with its own array.
 */
package app.resources;

/**
 * Styled attribute id arrays and, for some of them, the index of each attribute within its array.
 */
public abstract class ResourceIds {

    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_13; for example
     * STYLEABLE_13[STYLEABLE_13_ATTR_1] yields 2130969426, the second listed value. None of these
     * fields is final, so none is a compile-time constant. The compiler does not inline them into
     * callers, and each access reads whatever the field holds at that moment.
     */
    public static int STYLEABLE_13_ATTR_0 = 0;
    public static int STYLEABLE_13_ATTR_1 = 1;
    public static int STYLEABLE_13_ATTR_2 = 2;
    /**
     * These 27 indices, 0 through 26, match the 27 entries of STYLEABLE_20 one for one, with no
     * gaps. If an id is inserted into or removed from that array, every later position shifts, and
     * each index field after the change has to be renumbered by hand to keep pointing at the same
     * id.
     */
    public static int STYLEABLE_20_ATTR_0 = 0;
    public static int STYLEABLE_20_ATTR_1 = 1;
    public static int STYLEABLE_20_ATTR_2 = 2;
    public static int STYLEABLE_20_ATTR_3 = 3;
    public static int STYLEABLE_20_ATTR_4 = 4;
    public static int STYLEABLE_20_ATTR_5 = 5;
    public static int STYLEABLE_20_ATTR_6 = 6;
    public static int STYLEABLE_20_ATTR_7 = 7;
    public static int STYLEABLE_20_ATTR_8 = 8;
    public static int STYLEABLE_20_ATTR_9 = 9;
    public static int STYLEABLE_20_ATTR_10 = 10;
    public static int STYLEABLE_20_ATTR_11 = 11;
    public static int STYLEABLE_20_ATTR_12 = 12;
    public static int STYLEABLE_20_ATTR_13 = 13;
    public static int STYLEABLE_20_ATTR_14 = 14;
    public static int STYLEABLE_20_ATTR_15 = 15;
    public static int STYLEABLE_20_ATTR_16 = 16;
    public static int STYLEABLE_20_ATTR_17 = 17;
    public static int STYLEABLE_20_ATTR_18 = 18;
    public static int STYLEABLE_20_ATTR_19 = 19;
    /**
     * STYLEABLE_20_ATTR_26 is the highest index for its array and reaches the final entry,
     * 2130969952. Any value of 27 or more here would make the array access throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int STYLEABLE_20_ATTR_20 = 20;
    public static int STYLEABLE_20_ATTR_21 = 21;
    public static int STYLEABLE_20_ATTR_22 = 22;
    public static int STYLEABLE_20_ATTR_23 = 23;
    public static int STYLEABLE_20_ATTR_24 = 24;
    public static int STYLEABLE_20_ATTR_25 = 25;
    public static int STYLEABLE_20_ATTR_26 = 26;
    /**
     * Positions into STYLEABLE_24, which holds 24 entries at indices 0 to 23. Indices 0 to 4 reach
     * the same five ids that open STYLEABLE_117, so STYLEABLE_24_ATTR_2 and STYLEABLE_117_ATTR_2
     * both hold 2 and both select 16843840, each in its own array.
     */
    public static int STYLEABLE_24_ATTR_0 = 0;
    public static int STYLEABLE_24_ATTR_1 = 1;
    public static int STYLEABLE_24_ATTR_2 = 2;
    public static int STYLEABLE_24_ATTR_3 = 3;
    public static int STYLEABLE_24_ATTR_4 = 4;
    public static int STYLEABLE_24_ATTR_5 = 5;
    public static int STYLEABLE_24_ATTR_6 = 6;
    public static int STYLEABLE_24_ATTR_7 = 7;
    public static int STYLEABLE_24_ATTR_8 = 8;
    public static int STYLEABLE_24_ATTR_9 = 9;
    public static int STYLEABLE_24_ATTR_10 = 10;
    public static int STYLEABLE_24_ATTR_11 = 11;
    public static int STYLEABLE_24_ATTR_12 = 12;
    public static int STYLEABLE_24_ATTR_13 = 13;
    public static int STYLEABLE_24_ATTR_14 = 14;
    public static int STYLEABLE_24_ATTR_15 = 15;
    public static int STYLEABLE_24_ATTR_16 = 16;
    public static int STYLEABLE_24_ATTR_17 = 17;
    public static int STYLEABLE_24_ATTR_18 = 18;
    public static int STYLEABLE_24_ATTR_19 = 19;
    public static int STYLEABLE_24_ATTR_20 = 20;
    public static int STYLEABLE_24_ATTR_21 = 21;
    /**
     * Index 22 of STYLEABLE_24 has no field here, so this entry jumps from 21 to 23, the last
     * slot, holding 2130969694. The slot at 22 holds 2130969690, and a caller that wants it must
     * use the literal position.
     */
    public static int STYLEABLE_24_ATTR_23 = 23;
    /**
     * Positions into STYLEABLE_29, which holds 42 entries at indices 0 to 41. The fields run 0, 1
     * and then continue from 3, so the entry at index 2, 16842904, has no named position.
     */
    public static int STYLEABLE_29_ATTR_0 = 0;
    public static int STYLEABLE_29_ATTR_1 = 1;
    /**
     * The numbering resumes at 3 after the skipped index 2. Each field still holds the same number
     * as its suffix, so the name alone tells which slot of STYLEABLE_29 it reads.
     */
    public static int STYLEABLE_29_ATTR_3 = 3;
    public static int STYLEABLE_29_ATTR_4 = 4;
    public static int STYLEABLE_29_ATTR_5 = 5;
    public static int STYLEABLE_29_ATTR_6 = 6;
    public static int STYLEABLE_29_ATTR_7 = 7;
    public static int STYLEABLE_29_ATTR_8 = 8;
    public static int STYLEABLE_29_ATTR_9 = 9;
    public static int STYLEABLE_29_ATTR_10 = 10;
    public static int STYLEABLE_29_ATTR_11 = 11;
    public static int STYLEABLE_29_ATTR_12 = 12;
    public static int STYLEABLE_29_ATTR_13 = 13;
    public static int STYLEABLE_29_ATTR_14 = 14;
    public static int STYLEABLE_29_ATTR_15 = 15;
    public static int STYLEABLE_29_ATTR_16 = 16;
    public static int STYLEABLE_29_ATTR_17 = 17;
    public static int STYLEABLE_29_ATTR_18 = 18;
    public static int STYLEABLE_29_ATTR_19 = 19;
    public static int STYLEABLE_29_ATTR_20 = 20;
    public static int STYLEABLE_29_ATTR_21 = 21;
    public static int STYLEABLE_29_ATTR_22 = 22;
    public static int STYLEABLE_29_ATTR_23 = 23;
    public static int STYLEABLE_29_ATTR_24 = 24;
    public static int STYLEABLE_29_ATTR_25 = 25;
    public static int STYLEABLE_29_ATTR_26 = 26;
    public static int STYLEABLE_29_ATTR_27 = 27;
    public static int STYLEABLE_29_ATTR_28 = 28;
    public static int STYLEABLE_29_ATTR_29 = 29;
    public static int STYLEABLE_29_ATTR_30 = 30;
    public static int STYLEABLE_29_ATTR_31 = 31;
    public static int STYLEABLE_29_ATTR_32 = 32;
    public static int STYLEABLE_29_ATTR_33 = 33;
    public static int STYLEABLE_29_ATTR_34 = 34;
    public static int STYLEABLE_29_ATTR_35 = 35;
    public static int STYLEABLE_29_ATTR_36 = 36;
    public static int STYLEABLE_29_ATTR_37 = 37;
    /**
     * The run skips index 38 of STYLEABLE_29, which holds 2130969690, and resumes at 39.
     * STYLEABLE_29_ATTR_41 then reaches the final entry, 2130969865.
     */
    public static int STYLEABLE_29_ATTR_39 = 39;
    public static int STYLEABLE_29_ATTR_40 = 40;
    public static int STYLEABLE_29_ATTR_41 = 41;
    /**
     * Both entries of STYLEABLE_32 are covered: index 0 gives 2130968794 and index 1 gives
     * 2130968797.
     */
    public static int STYLEABLE_32_ATTR_0 = 0;
    public static int STYLEABLE_32_ATTR_1 = 1;
    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_33. Index 1 selects 2130969487, which is
     * also the only entry of STYLEABLE_107, so the same id sits at position 1 here and at position
     * 0 there.
     */
    public static int STYLEABLE_33_ATTR_0 = 0;
    public static int STYLEABLE_33_ATTR_1 = 1;
    public static int STYLEABLE_33_ATTR_2 = 2;
    /**
     * Both entries of STYLEABLE_35, 2130969363 and 2130969364, are covered by these two indices.
     */
    public static int STYLEABLE_35_ATTR_0 = 0;
    public static int STYLEABLE_35_ATTR_1 = 1;
    /**
     * STYLEABLE_48 has two entries. Its index 0 selects 2130968679, which is also the only entry
     * of STYLEABLE_50, so both STYLEABLE_48_ATTR_0 and STYLEABLE_50_ATTR_0 hold 0 and reach that
     * id, each in its own array.
     */
    public static int STYLEABLE_48_ATTR_0 = 0;
    public static int STYLEABLE_48_ATTR_1 = 1;
    /**
     * STYLEABLE_50 holds exactly one entry, so 0 is its only valid index. Any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int STYLEABLE_50_ATTR_0 = 0;
    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_54, ending with 2130969096 at index 2.
     */
    public static int STYLEABLE_54_ATTR_0 = 0;
    public static int STYLEABLE_54_ATTR_1 = 1;
    public static int STYLEABLE_54_ATTR_2 = 2;
    /**
     * Indices 0 to 6 match the seven entries of STYLEABLE_73 one for one, so STYLEABLE_73_ATTR_6
     * reaches its last value, 2130969710.
     */
    public static int STYLEABLE_73_ATTR_0 = 0;
    public static int STYLEABLE_73_ATTR_1 = 1;
    public static int STYLEABLE_73_ATTR_2 = 2;
    public static int STYLEABLE_73_ATTR_3 = 3;
    public static int STYLEABLE_73_ATTR_4 = 4;
    public static int STYLEABLE_73_ATTR_5 = 5;
    public static int STYLEABLE_73_ATTR_6 = 6;
    /**
     * Positions into STYLEABLE_74, which holds 22 entries at indices 0 to 21. Fields exist for 0
     * to 16 and 19 to 21 only. The two slots without fields, 17 and 18, hold 2130969682 and
     * 2130969690, the same pair that makes up STYLEABLE_83.
     */
    public static int STYLEABLE_74_ATTR_0 = 0;
    public static int STYLEABLE_74_ATTR_1 = 1;
    public static int STYLEABLE_74_ATTR_2 = 2;
    public static int STYLEABLE_74_ATTR_3 = 3;
    public static int STYLEABLE_74_ATTR_4 = 4;
    public static int STYLEABLE_74_ATTR_5 = 5;
    public static int STYLEABLE_74_ATTR_6 = 6;
    public static int STYLEABLE_74_ATTR_7 = 7;
    public static int STYLEABLE_74_ATTR_8 = 8;
    public static int STYLEABLE_74_ATTR_9 = 9;
    public static int STYLEABLE_74_ATTR_10 = 10;
    public static int STYLEABLE_74_ATTR_11 = 11;
    public static int STYLEABLE_74_ATTR_12 = 12;
    public static int STYLEABLE_74_ATTR_13 = 13;
    public static int STYLEABLE_74_ATTR_14 = 14;
    public static int STYLEABLE_74_ATTR_15 = 15;
    public static int STYLEABLE_74_ATTR_16 = 16;
    /**
     * The jump from 16 to 19 steps over the two slots of STYLEABLE_74 that have no field here.
     * STYLEABLE_74_ATTR_21 is the last index and selects 2130969911.
     */
    public static int STYLEABLE_74_ATTR_19 = 19;
    public static int STYLEABLE_74_ATTR_20 = 20;
    public static int STYLEABLE_74_ATTR_21 = 21;
    /**
     * Indices 0 to 3 cover all four entries of STYLEABLE_75, from 16842766 at index 0 to
     * 2130969713 at index 3.
     */
    public static int STYLEABLE_75_ATTR_0 = 0;
    public static int STYLEABLE_75_ATTR_1 = 1;
    public static int STYLEABLE_75_ATTR_2 = 2;
    public static int STYLEABLE_75_ATTR_3 = 3;
    /**
     * STYLEABLE_76 holds eleven entries at indices 0 to 10, but its fields start at 1. Index 0,
     * holding 16843277, and index 6, holding 2130969587, have no field here, so index 1 gives
     * 2130968656.
     */
    public static int STYLEABLE_76_ATTR_1 = 1;
    public static int STYLEABLE_76_ATTR_2 = 2;
    public static int STYLEABLE_76_ATTR_3 = 3;
    public static int STYLEABLE_76_ATTR_4 = 4;
    public static int STYLEABLE_76_ATTR_5 = 5;
    /**
     * Numbering resumes at 7 after the skipped index 6. STYLEABLE_76_ATTR_10 reaches the last
     * entry, 2130969979.
     */
    public static int STYLEABLE_76_ATTR_7 = 7;
    public static int STYLEABLE_76_ATTR_8 = 8;
    public static int STYLEABLE_76_ATTR_9 = 9;
    public static int STYLEABLE_76_ATTR_10 = 10;
    /**
     * Indices 0 to 9 match the ten entries of STYLEABLE_77 with no gaps. Its first four ids,
     * 16843191 to 16843194, also appear at positions 1 to 4 of STYLEABLE_74.
     */
    public static int STYLEABLE_77_ATTR_0 = 0;
    public static int STYLEABLE_77_ATTR_1 = 1;
    public static int STYLEABLE_77_ATTR_2 = 2;
    public static int STYLEABLE_77_ATTR_3 = 3;
    public static int STYLEABLE_77_ATTR_4 = 4;
    public static int STYLEABLE_77_ATTR_5 = 5;
    public static int STYLEABLE_77_ATTR_6 = 6;
    public static int STYLEABLE_77_ATTR_7 = 7;
    public static int STYLEABLE_77_ATTR_8 = 8;
    public static int STYLEABLE_77_ATTR_9 = 9;
    /**
     * STYLEABLE_79 holds eleven entries at indices 0 to 10, and index 5 has no field. That slot
     * holds 2130968728, and index 10 holds 2130969949. Those two ids also form STYLEABLE_82, at
     * positions 0 and 1 there.
     */
    public static int STYLEABLE_79_ATTR_0 = 0;
    public static int STYLEABLE_79_ATTR_1 = 1;
    public static int STYLEABLE_79_ATTR_2 = 2;
    public static int STYLEABLE_79_ATTR_3 = 3;
    public static int STYLEABLE_79_ATTR_4 = 4;
    public static int STYLEABLE_79_ATTR_6 = 6;
    public static int STYLEABLE_79_ATTR_7 = 7;
    public static int STYLEABLE_79_ATTR_8 = 8;
    public static int STYLEABLE_79_ATTR_9 = 9;
    public static int STYLEABLE_79_ATTR_10 = 10;
    /**
     * Both entries of STYLEABLE_82 are covered. The same ids sit at positions 5 and 10 of
     * STYLEABLE_79, which shows that an id's position depends on the array being read, not on the
     * id.
     */
    public static int STYLEABLE_82_ATTR_0 = 0;
    public static int STYLEABLE_82_ATTR_1 = 1;
    /**
     * Both entries of STYLEABLE_83 are covered: index 0 gives 2130969682 and index 1 gives
     * 2130969690. The same pair also appears inside many other arrays here, each time at a
     * different position.
     */
    public static int STYLEABLE_83_ATTR_0 = 0;
    public static int STYLEABLE_83_ATTR_1 = 1;
    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_85. Its entries at 1 and 2 equal those
     * of STYLEABLE_86; only index 0 differs between the two arrays.
     */
    public static int STYLEABLE_85_ATTR_0 = 0;
    public static int STYLEABLE_85_ATTR_1 = 1;
    public static int STYLEABLE_85_ATTR_2 = 2;
    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_86. Index 0 gives 16842804 here, where
     * the same index in STYLEABLE_85 gives 16843958.
     */
    public static int STYLEABLE_86_ATTR_0 = 0;
    public static int STYLEABLE_86_ATTR_1 = 1;
    public static int STYLEABLE_86_ATTR_2 = 2;
    /**
     * Indices 0 to 4 cover all five entries of STYLEABLE_88, ending with 2130969897.
     */
    public static int STYLEABLE_88_ATTR_0 = 0;
    public static int STYLEABLE_88_ATTR_1 = 1;
    public static int STYLEABLE_88_ATTR_2 = 2;
    public static int STYLEABLE_88_ATTR_3 = 3;
    public static int STYLEABLE_88_ATTR_4 = 4;
    /**
     * STYLEABLE_107 and STYLEABLE_112 each hold a single entry, so 0 is the only valid index for
     * either array.
     */
    public static int STYLEABLE_107_ATTR_0 = 0;
    public static int STYLEABLE_112_ATTR_0 = 0;
    /**
     * Indices 0 to 9 match the ten entries of STYLEABLE_115, which run from 2130968907 to
     * 2130968917 in ascending order.
     */
    public static int STYLEABLE_115_ATTR_0 = 0;
    public static int STYLEABLE_115_ATTR_1 = 1;
    public static int STYLEABLE_115_ATTR_2 = 2;
    public static int STYLEABLE_115_ATTR_3 = 3;
    public static int STYLEABLE_115_ATTR_4 = 4;
    public static int STYLEABLE_115_ATTR_5 = 5;
    public static int STYLEABLE_115_ATTR_6 = 6;
    public static int STYLEABLE_115_ATTR_7 = 7;
    public static int STYLEABLE_115_ATTR_8 = 8;
    public static int STYLEABLE_115_ATTR_9 = 9;
    /**
     * STYLEABLE_117 holds eight entries at indices 0 to 7, but fields exist only for 2 to 6. Index
     * 2 selects 16843840, and index 6 selects 2130969682. Slots 0, 1 and 7 can be reached only
     * through literal positions.
     */
    public static int STYLEABLE_117_ATTR_2 = 2;
    public static int STYLEABLE_117_ATTR_3 = 3;
    public static int STYLEABLE_117_ATTR_4 = 4;
    public static int STYLEABLE_117_ATTR_5 = 5;
    public static int STYLEABLE_117_ATTR_6 = 6;
    /**
     * Indices 0 to 9 match the ten entries of STYLEABLE_120 with no gaps. Index 8 gives 2130969682
     * and index 9 gives 2130969690.
     */
    public static int STYLEABLE_120_ATTR_0 = 0;
    public static int STYLEABLE_120_ATTR_1 = 1;
    public static int STYLEABLE_120_ATTR_2 = 2;
    public static int STYLEABLE_120_ATTR_3 = 3;
    public static int STYLEABLE_120_ATTR_4 = 4;
    public static int STYLEABLE_120_ATTR_5 = 5;
    public static int STYLEABLE_120_ATTR_6 = 6;
    public static int STYLEABLE_120_ATTR_7 = 7;
    public static int STYLEABLE_120_ATTR_8 = 8;
    public static int STYLEABLE_120_ATTR_9 = 9;
    /**
     * STYLEABLE_130 holds sixteen entries at indices 0 to 15. Fields cover 0 to 10, then 12 and
     * 14. The slots at 11, 13 and 15 hold 16844165, 2130969092 and 2130969860 and have no field
     * here.
     */
    public static int STYLEABLE_130_ATTR_0 = 0;
    public static int STYLEABLE_130_ATTR_1 = 1;
    public static int STYLEABLE_130_ATTR_2 = 2;
    public static int STYLEABLE_130_ATTR_3 = 3;
    public static int STYLEABLE_130_ATTR_4 = 4;
    public static int STYLEABLE_130_ATTR_5 = 5;
    public static int STYLEABLE_130_ATTR_6 = 6;
    public static int STYLEABLE_130_ATTR_7 = 7;
    public static int STYLEABLE_130_ATTR_8 = 8;
    public static int STYLEABLE_130_ATTR_9 = 9;
    public static int STYLEABLE_130_ATTR_10 = 10;
    /**
     * Index 12 selects 2130969083, and index 14 selects 2130969805. Both of these ids also occur
     * near the end of STYLEABLE_18.
     */
    public static int STYLEABLE_130_ATTR_12 = 12;
    public static int STYLEABLE_130_ATTR_14 = 14;
    /**
     * STYLEABLE_131 has one entry, so its only index is 0.
     */
    public static int STYLEABLE_131_ATTR_0 = 0;
    /**
     * Positions into STYLEABLE_132, which holds 74 entries at indices 0 to 73. All slots have a
     * field except 62 and 63, which hold 2130969682 and 2130969690, the pair that also makes up
     * STYLEABLE_83.
     */
    public static int STYLEABLE_132_ATTR_0 = 0;
    public static int STYLEABLE_132_ATTR_1 = 1;
    public static int STYLEABLE_132_ATTR_2 = 2;
    public static int STYLEABLE_132_ATTR_3 = 3;
    public static int STYLEABLE_132_ATTR_4 = 4;
    public static int STYLEABLE_132_ATTR_5 = 5;
    public static int STYLEABLE_132_ATTR_6 = 6;
    public static int STYLEABLE_132_ATTR_7 = 7;
    public static int STYLEABLE_132_ATTR_8 = 8;
    public static int STYLEABLE_132_ATTR_9 = 9;
    public static int STYLEABLE_132_ATTR_10 = 10;
    public static int STYLEABLE_132_ATTR_11 = 11;
    public static int STYLEABLE_132_ATTR_12 = 12;
    public static int STYLEABLE_132_ATTR_13 = 13;
    public static int STYLEABLE_132_ATTR_14 = 14;
    public static int STYLEABLE_132_ATTR_15 = 15;
    public static int STYLEABLE_132_ATTR_16 = 16;
    public static int STYLEABLE_132_ATTR_17 = 17;
    public static int STYLEABLE_132_ATTR_18 = 18;
    public static int STYLEABLE_132_ATTR_19 = 19;
    public static int STYLEABLE_132_ATTR_20 = 20;
    public static int STYLEABLE_132_ATTR_21 = 21;
    public static int STYLEABLE_132_ATTR_22 = 22;
    public static int STYLEABLE_132_ATTR_23 = 23;
    public static int STYLEABLE_132_ATTR_24 = 24;
    public static int STYLEABLE_132_ATTR_25 = 25;
    public static int STYLEABLE_132_ATTR_26 = 26;
    public static int STYLEABLE_132_ATTR_27 = 27;
    public static int STYLEABLE_132_ATTR_28 = 28;
    public static int STYLEABLE_132_ATTR_29 = 29;
    public static int STYLEABLE_132_ATTR_30 = 30;
    public static int STYLEABLE_132_ATTR_31 = 31;
    public static int STYLEABLE_132_ATTR_32 = 32;
    public static int STYLEABLE_132_ATTR_33 = 33;
    public static int STYLEABLE_132_ATTR_34 = 34;
    public static int STYLEABLE_132_ATTR_35 = 35;
    public static int STYLEABLE_132_ATTR_36 = 36;
    public static int STYLEABLE_132_ATTR_37 = 37;
    public static int STYLEABLE_132_ATTR_38 = 38;
    public static int STYLEABLE_132_ATTR_39 = 39;
    public static int STYLEABLE_132_ATTR_40 = 40;
    public static int STYLEABLE_132_ATTR_41 = 41;
    public static int STYLEABLE_132_ATTR_42 = 42;
    public static int STYLEABLE_132_ATTR_43 = 43;
    public static int STYLEABLE_132_ATTR_44 = 44;
    public static int STYLEABLE_132_ATTR_45 = 45;
    public static int STYLEABLE_132_ATTR_46 = 46;
    public static int STYLEABLE_132_ATTR_47 = 47;
    public static int STYLEABLE_132_ATTR_48 = 48;
    public static int STYLEABLE_132_ATTR_49 = 49;
    public static int STYLEABLE_132_ATTR_50 = 50;
    public static int STYLEABLE_132_ATTR_51 = 51;
    public static int STYLEABLE_132_ATTR_52 = 52;
    public static int STYLEABLE_132_ATTR_53 = 53;
    public static int STYLEABLE_132_ATTR_54 = 54;
    public static int STYLEABLE_132_ATTR_55 = 55;
    public static int STYLEABLE_132_ATTR_56 = 56;
    public static int STYLEABLE_132_ATTR_57 = 57;
    public static int STYLEABLE_132_ATTR_58 = 58;
    public static int STYLEABLE_132_ATTR_59 = 59;
    public static int STYLEABLE_132_ATTR_60 = 60;
    public static int STYLEABLE_132_ATTR_61 = 61;
    /**
     * Numbering resumes at 64 after the two skipped slots. From here each field again equals its
     * slot number, up to the end of STYLEABLE_132.
     */
    public static int STYLEABLE_132_ATTR_64 = 64;
    public static int STYLEABLE_132_ATTR_65 = 65;
    public static int STYLEABLE_132_ATTR_66 = 66;
    public static int STYLEABLE_132_ATTR_67 = 67;
    public static int STYLEABLE_132_ATTR_68 = 68;
    public static int STYLEABLE_132_ATTR_69 = 69;
    public static int STYLEABLE_132_ATTR_70 = 70;
    public static int STYLEABLE_132_ATTR_71 = 71;
    public static int STYLEABLE_132_ATTR_72 = 72;
    /**
     * STYLEABLE_132_ATTR_73 is the last index of its 74-entry array and selects 2130969766.
     */
    public static int STYLEABLE_132_ATTR_73 = 73;
    /**
     * Indices 0 to 2 cover all three entries of STYLEABLE_133, starting with 16842804 at index 0.
     */
    public static int STYLEABLE_133_ATTR_0 = 0;
    public static int STYLEABLE_133_ATTR_1 = 1;
    public static int STYLEABLE_133_ATTR_2 = 2;
    /**
     * Indices 0 to 7 match the eight entries of STYLEABLE_135 one for one.
     */
    public static int STYLEABLE_135_ATTR_0 = 0;
    public static int STYLEABLE_135_ATTR_1 = 1;
    public static int STYLEABLE_135_ATTR_2 = 2;
    public static int STYLEABLE_135_ATTR_3 = 3;
    public static int STYLEABLE_135_ATTR_4 = 4;
    public static int STYLEABLE_135_ATTR_5 = 5;
    public static int STYLEABLE_135_ATTR_6 = 6;
    /**
     * STYLEABLE_135_ATTR_7 reaches the last entry of STYLEABLE_135, 2130968656.
     */
    public static int STYLEABLE_135_ATTR_7 = 7;
    /**
     * STYLEABLE_1 holds 29 ids in ascending order, and no index field here refers to it. The
     * initializer builds one array object during class initialization. Every caller shares that
     * object, so a write to any element, or a reassignment of the field, is seen by every later
     * reader.
     */
    public static int[] STYLEABLE_1 = new int[] {
            2130968647, 2130968654, 2130968655, 2130968889, 2130968890, 2130968891, 2130968892,
            2130968893, 2130968894, 2130968935, 2130968954, 2130968955, 2130968987, 2130969105, 2130969113, 2130969119,
            2130969120, 2130969124, 2130969141, 2130969163, 2130969451, 2130969582, 2130969632, 2130969639, 2130969640,
            2130969759, 2130969763, 2130969896, 2130969910,
    };
    /**
     * A single-entry array. Its one value, 16842931, is also the first entry of STYLEABLE_43,
     * STYLEABLE_68 and STYLEABLE_101.
     */
    public static int[] STYLEABLE_2 = new int[] {
            16842931,
    };
    /**
     * A single-entry array whose value, 16843071, also appears inside STYLEABLE_27, STYLEABLE_38,
     * STYLEABLE_39, STYLEABLE_41, STYLEABLE_132 and STYLEABLE_135, at a different position in
     * each.
     */
    public static int[] STYLEABLE_3 = new int[] {
            16843071,
    };
    /**
     * An array of length zero. A loop over it runs no times, and any index access throws
     * ArrayIndexOutOfBoundsException. It is still a distinct non-null object, not null.
     */
    public static int[] STYLEABLE_4 = new int[] {
    };
    /**
     * Six ids. The first two equal the first two entries of STYLEABLE_1, so index 0 and index 1
     * select the same values in both arrays.
     */
    public static int[] STYLEABLE_5 = new int[] {
            2130968647, 2130968654, 2130968805, 2130969105, 2130969763, 2130969910,
    };
    public static int[] STYLEABLE_6 = new int[] {
            2130969014, 2130969147,
    };
    /**
     * Eight ids in ascending order, starting with a single value below 2130000000 and followed by
     * seven larger ones.
     */
    public static int[] STYLEABLE_7 = new int[] {
            16842994, 2130968722, 2130968725, 2130969440, 2130969441, 2130969578, 2130969702,
            2130969711,
    };
    /**
     * Holds the same six values, in the same order, as STYLEABLE_123. They are still two separate
     * array objects, so changing an element of one leaves the other as it was.
     */
    public static int[] STYLEABLE_8 = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    public static int[] STYLEABLE_9 = new int[] {
            16842960, 16843161,
    };
    /**
     * Four ids. Index 0 holds 16843161, the only entry of STYLEABLE_124 and the second entry of
     * STYLEABLE_9.
     */
    public static int[] STYLEABLE_10 = new int[] {
            16843161, 16843849, 16843850, 16843851,
    };
    public static int[] STYLEABLE_11 = new int[] {
            16842964, 16843919, 16844096, 2130968987, 2130969015, 2130969429, 2130969430, 2130969431,
            2130969749,
    };
    public static int[] STYLEABLE_12 = new int[] {
            2130969740, 2130969741, 2130969745, 2130969746,
    };
    /**
     * The three-entry array that STYLEABLE_13_ATTR_0 to STYLEABLE_13_ATTR_2 index. It has no spare
     * slots, so an index of 3 or more fails.
     */
    public static int[] STYLEABLE_13 = new int[] {
            2130969425, 2130969426, 2130969427,
    };
    /**
     * Another zero-length array. Like STYLEABLE_4, it yields no element for any index.
     */
    public static int[] STYLEABLE_14 = new int[] {
    };
    public static int[] STYLEABLE_15 = new int[] {
            16843033, 2130969729, 2130969893, 2130969894,
    };
    public static int[] STYLEABLE_16 = new int[] {
            16843074, 2130969887, 2130969888, 2130969889,
    };
    public static int[] STYLEABLE_17 = new int[] {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
    };
    /**
     * Twenty-two ids in ascending order. Its last two, 2130969805 and 2130969860, are also the
     * last two entries of STYLEABLE_130.
     */
    public static int[] STYLEABLE_18 = new int[] {
            16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968967,
            2130968968, 2130968969, 2130968970, 2130968972, 2130968973, 2130968974, 2130968975, 2130968991, 2130969047,
            2130969083, 2130969092, 2130969354, 2130969433, 2130969805, 2130969860,
    };
    public static int[] STYLEABLE_19 = new int[] {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615,
            2130968617, 2130968618, 2130968619, 2130968620, 2130968638, 2130968695, 2130968714, 2130968715, 2130968716,
            2130968717, 2130968718, 2130968726, 2130968727, 2130968753, 2130968764, 2130968818, 2130968819, 2130968820,
            2130968822, 2130968823, 2130968824, 2130968825, 2130968850, 2130968852, 2130968873, 2130968904, 2130968951,
            2130968952, 2130968953, 2130968957, 2130968962, 2130968980, 2130968981, 2130968984, 2130968985, 2130968986,
            2130969119, 2130969135, 2130969436, 2130969437, 2130969438, 2130969439, 2130969442, 2130969443, 2130969444,
            2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969609, 2130969610, 2130969611,
            2130969631, 2130969633, 2130969647, 2130969649, 2130969650, 2130969651, 2130969675, 2130969676, 2130969677,
            2130969678, 2130969721, 2130969722, 2130969770, 2130969828, 2130969830, 2130969831, 2130969832, 2130969834,
            2130969835, 2130969836, 2130969837, 2130969848, 2130969849, 2130969913, 2130969914, 2130969916, 2130969917,
            2130969953, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974,
            2130969975, 2130969976,
    };
    /**
     * The 27-entry array that STYLEABLE_20_ATTR_0 through STYLEABLE_20_ATTR_26 index with no gaps.
     * Reordering it changes which id each of those fields selects.
     */
    public static int[] STYLEABLE_20 = new int[] {
            2130968636, 2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
            2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968674, 2130969121, 2130969122, 2130969353, 2130969509, 2130969513, 2130969588, 2130969590,
            2130969951, 2130969952,
    };
    public static int[] STYLEABLE_21 = new int[] {
            16843065, 2130969110, 2130969142, 2130969522, 2130969695, 2130969697, 2130969925,
            2130969928, 2130969933,
    };
    public static int[] STYLEABLE_22 = new int[] {
            2130968616, 2130968656, 2130968987, 2130969033, 2130969034, 2130969035, 2130969036,
            2130969037, 2130969038, 2130969039, 2130969114, 2130969518, 2130969581, 2130969601, 2130969603, 2130969604,
            2130969661,
    };
    public static int[] STYLEABLE_23 = new int[] {
            16843072, 2130968879, 2130969157, 2130969682, 2130969690,
    };
    /**
     * The 24-entry array indexed by the STYLEABLE_24_ATTR fields. Slot 22 holds 2130969690 and has
     * no field of its own.
     */
    public static int[] STYLEABLE_24 = new int[] {
            16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968685, 2130968687, 2130968688, 2130968689, 2130968690, 2130969099, 2130969456, 2130969457, 2130969458,
            2130969601, 2130969603, 2130969604, 2130969608, 2130969682, 2130969690, 2130969694,
    };
    public static int[] STYLEABLE_25 = new int[] {
            2130968621,
    };
    public static int[] STYLEABLE_26 = new int[] {
            2130969646, 2130969693,
    };
    public static int[] STYLEABLE_27 = new int[] {
            16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735,
            2130968736, 2130968895, 2130968896, 2130968898, 2130968899, 2130968901,
    };
    public static int[] STYLEABLE_28 = new int[] {
            16843016, 2130968750, 2130968751, 2130968752,
    };
    /**
     * The 42-entry array indexed by the STYLEABLE_29_ATTR fields. It is in ascending order, from
     * 16842804 at index 0 to 2130969865 at index 41.
     */
    public static int[] STYLEABLE_29 = new int[] {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968756,
            2130968757, 2130968761, 2130968762, 2130968765, 2130968766, 2130968767, 2130968769, 2130968770, 2130968771,
            2130968772, 2130968773, 2130968774, 2130968775, 2130968780, 2130968781, 2130968782, 2130968784, 2130968798,
            2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130969003, 2130969111, 2130969125,
            2130969129, 2130969663, 2130969682, 2130969690, 2130969699, 2130969850, 2130969865,
    };
    public static int[] STYLEABLE_30 = new int[] {
            2130968755, 2130968776, 2130968777, 2130968778, 2130969679, 2130969712, 2130969713,
    };
    public static int[] STYLEABLE_31 = new int[] {
            2130969143, 2130969145, 2130969146,
    };
    /**
     * The two-entry array that STYLEABLE_32_ATTR_0 and STYLEABLE_32_ATTR_1 index.
     */
    public static int[] STYLEABLE_32 = new int[] {
            2130968794, 2130968797,
    };
    /**
     * The three-entry array indexed by the STYLEABLE_33_ATTR fields. Its middle id is the only
     * entry of STYLEABLE_107.
     */
    public static int[] STYLEABLE_33 = new int[] {
            2130968795, 2130969487, 2130969680,
    };
    public static int[] STYLEABLE_34 = new int[] {
            2130968809, 2130968810, 2130968811, 2130968902, 2130969017, 2130969018, 2130969019,
            2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969032, 2130969094, 2130969512, 2130969669,
            2130969671, 2130969750, 2130969896, 2130969898, 2130969899, 2130969906, 2130969909, 2130969912,
    };
    /**
     * The two-entry array that STYLEABLE_35_ATTR_0 and STYLEABLE_35_ATTR_1 index.
     */
    public static int[] STYLEABLE_35 = new int[] {
            2130969363, 2130969364,
    };
    public static int[] STYLEABLE_36 = new int[] {
            16843173, 16843551, 16844359, 2130968622, 2130969349,
    };
    public static int[] STYLEABLE_37 = new int[] {
            16843015, 2130968719, 2130968728, 2130968729,
    };
    public static int[] STYLEABLE_38 = new int[] {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968628,
            2130968676, 2130968677, 2130968678, 2130968749, 2130968884, 2130968885, 2130968966, 2130969063, 2130969064,
            2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
            2130969074, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969101, 2130969365,
            2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
            2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392,
            2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
            2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410,
            2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420,
            2130969423, 2130969428, 2130969572, 2130969573, 2130969617, 2130969624, 2130969629, 2130969641, 2130969642,
            2130969643, 2130969936, 2130969938, 2130969940, 2130969958,
    };
    public static int[] STYLEABLE_39 = new int[] {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968676, 2130968677, 2130968678, 2130968749,
            2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968881, 2130968884, 2130968885, 2130969063,
            2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969073, 2130969074, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969101,
            2130969357, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
            2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390,
            2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
            2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418,
            2130969419, 2130969420, 2130969423, 2130969424, 2130969428,
    };
    public static int[] STYLEABLE_40 = new int[] {
            2130968887, 2130969628,
    };
    public static int[] STYLEABLE_41 = new int[] {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968625, 2130968628, 2130968676, 2130968677, 2130968678, 2130968749, 2130968880, 2130968884, 2130968885,
            2130968950, 2130968966, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
            2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969101, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969380, 2130969381, 2130969382, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
            2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398,
            2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418,
            2130969419, 2130969420, 2130969423, 2130969428, 2130969572, 2130969573, 2130969617, 2130969624, 2130969629,
            2130969643, 2130969938, 2130969940,
    };
    public static int[] STYLEABLE_42 = new int[] {
            2130969185, 2130969748,
    };
    public static int[] STYLEABLE_43 = new int[] {
            16842931, 2130969360, 2130969361, 2130969362, 2130969411, 2130969421, 2130969422,
    };
    public static int[] STYLEABLE_44 = new int[] {
            2130968635, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
            2130968936, 2130968937, 2130968938, 2130969520,
    };
    public static int[] STYLEABLE_45 = new int[] {
            2130968633, 2130968634, 2130968675, 2130968817, 2130968971, 2130969098, 2130969720,
            2130969871,
    };
    public static int[] STYLEABLE_46 = new int[] {
            2130968987,
    };
    public static int[] STYLEABLE_47 = new int[] {
            2130968808, 2130968987, 2130969025, 2130969026, 2130969111, 2130969699, 2130969703,
    };
    /**
     * The two-entry array that the STYLEABLE_48_ATTR fields index. Its first entry equals the
     * single entry of STYLEABLE_50.
     */
    public static int[] STYLEABLE_48 = new int[] {
            2130968679, 2130968680,
    };
    public static int[] STYLEABLE_49 = new int[] {
            16842766, 2130968656, 2130968657, 2130968694, 2130968987, 2130969003, 2130969040,
            2130969041, 2130969111, 2130969123, 2130969511, 2130969638, 2130969663, 2130969682, 2130969690, 2130969699,
            2130969947,
    };
    /**
     * The one-entry array that STYLEABLE_50_ATTR_0 indexes.
     */
    public static int[] STYLEABLE_50 = new int[] {
            2130968679,
    };
    public static int[] STYLEABLE_51 = new int[] {
            2130969174, 2130969434,
    };
    public static int[] STYLEABLE_52 = new int[] {
            2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
    };
    public static int[] STYLEABLE_53 = new int[] {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969082, 2130969091, 2130969092,
            2130969093, 2130969945,
    };
    /**
     * The three-entry array indexed by STYLEABLE_54_ATTR_0 to STYLEABLE_54_ATTR_2.
     */
    public static int[] STYLEABLE_54 = new int[] {
            16843017, 16843264, 2130969096,
    };
    public static int[] STYLEABLE_55 = new int[] {
            16842755, 16842960, 16842961,
    };
    public static int[] STYLEABLE_56 = new int[] {
            16842755, 16842961,
    };
    public static int[] STYLEABLE_57 = new int[] {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051,
    };
    public static int[] STYLEABLE_58 = new int[] {
            16843173, 16844052,
    };
    public static int[] STYLEABLE_59 = new int[] {
            2130968624, 2130968691, 2130968713, 2130968903, 2130968924, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969599, 2130969665, 2130969666, 2130969667, 2130969960,
    };
    public static int[] STYLEABLE_60 = new int[] {
            2130969456, 2130969457, 2130969458, 2130969601, 2130969603, 2130969604, 2130969606,
            2130969608,
    };
    public static int[] STYLEABLE_61 = new int[] {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968928, 2130969097, 2130969572, 2130969574, 2130969936, 2130969938,
            2130969940,
    };
    /**
     * Twenty-one ids. Its tail, 2130969962 to 2130969966, overlaps the tail of STYLEABLE_64, which
     * runs from 2130969961 to 2130969965. Because of this shift, the same id sits one position
     * apart in the two arrays.
     */
    public static int[] STYLEABLE_62 = new int[] {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968928, 2130969097, 2130969572, 2130969574, 2130969938, 2130969940, 2130969962, 2130969963,
            2130969964, 2130969965, 2130969966,
    };
    public static int[] STYLEABLE_63 = new int[] {
            2130968928, 2130968966, 2130969097, 2130969183, 2130969574, 2130969617, 2130969619,
            2130969620, 2130969621, 2130969622, 2130969714, 2130969938,
    };
    public static int[] STYLEABLE_64 = new int[] {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968928, 2130969097, 2130969572, 2130969574, 2130969938, 2130969940, 2130969961, 2130969962,
            2130969963, 2130969964, 2130969965,
    };
    public static int[] STYLEABLE_65 = new int[] {
            2130969097, 2130969574, 2130969575, 2130969576, 2130969591, 2130969593, 2130969594,
            2130969942, 2130969943, 2130969944, 2130969955, 2130969956, 2130969957,
    };
    public static int[] STYLEABLE_66 = new int[] {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968676, 2130968677, 2130968678, 2130968749, 2130968884, 2130968885, 2130969101, 2130969365, 2130969366,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375,
            2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384,
            2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
            2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969400, 2130969401, 2130969402, 2130969403,
            2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969412, 2130969413,
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969423, 2130969428,
            2130969510, 2130969515, 2130969521, 2130969525,
    };
    public static int[] STYLEABLE_67 = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968955, 2130968960, 2130969516,
            2130969698,
    };
    public static int[] STYLEABLE_68 = new int[] {
            16842931, 16842996, 16842997, 16843137,
    };
    public static int[] STYLEABLE_69 = new int[] {
            2130969140, 2130969144,
    };
    public static int[] STYLEABLE_70 = new int[] {
            16843436, 16843437,
    };
    public static int[] STYLEABLE_71 = new int[] {
            2130968649, 2130968650, 2130968651, 2130968652, 2130968656,
    };
    public static int[] STYLEABLE_72 = new int[] {
            2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464,
    };
    /**
     * The seven-entry array that STYLEABLE_73_ATTR_0 to STYLEABLE_73_ATTR_6 index in full.
     */
    public static int[] STYLEABLE_73 = new int[] {
            16843296, 16843916, 2130968979, 2130969707, 2130969708, 2130969709, 2130969710,
    };
    /**
     * The 22-entry array indexed by the STYLEABLE_74_ATTR fields. Its slots 17 and 18 hold the
     * 2130969682 and 2130969690 pair and have no field here.
     */
    public static int[] STYLEABLE_74 = new int[] {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657,
            2130968912, 2130968987, 2130969124, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969663,
            2130969682, 2130969690, 2130969751, 2130969752, 2130969911,
    };
    /**
     * The four-entry array indexed by STYLEABLE_75_ATTR_0 to STYLEABLE_75_ATTR_3.
     */
    public static int[] STYLEABLE_75 = new int[] {
            16842766, 2130968754, 2130969679, 2130969713,
    };
    /**
     * The eleven-entry array indexed by the STYLEABLE_76_ATTR fields, which skip slots 0 and 6.
     */
    public static int[] STYLEABLE_76 = new int[] {
            16843277, 2130968656, 2130968939, 2130968940, 2130968941, 2130968942, 2130969587,
            2130969648, 2130969977, 2130969978, 2130969979,
    };
    /**
     * The ten-entry array fully indexed by STYLEABLE_77_ATTR_0 to STYLEABLE_77_ATTR_9.
     */
    public static int[] STYLEABLE_77 = new int[] {
            16843191, 16843192, 16843193, 16843194, 2130969155, 2130969167, 2130969168, 2130969175,
            2130969176, 2130969181,
    };
    public static int[] STYLEABLE_78 = new int[] {
            16843237, 2130968733, 2130968756, 2130968758, 2130968759, 2130968760, 2130968761,
            2130969663, 2130969682, 2130969690, 2130969742, 2130969751, 2130969752,
    };
    /**
     * The eleven-entry array indexed by the STYLEABLE_79_ATTR fields. Slot 5, holding 2130968728,
     * has no field.
     */
    public static int[] STYLEABLE_79 = new int[] {
            16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968728, 2130968748,
            2130968763, 2130969004, 2130969011, 2130969949,
    };
    public static int[] STYLEABLE_80 = new int[] {
            2130969743, 2130969744,
    };
    public static int[] STYLEABLE_81 = new int[] {
            2130968956, 2130968958, 2130968959, 2130968961, 2130969355,
    };
    /**
     * The two-entry array indexed by the STYLEABLE_82_ATTR fields. Both of its ids also occur in
     * STYLEABLE_79.
     */
    public static int[] STYLEABLE_82 = new int[] {
            2130968728, 2130969949,
    };
    /**
     * The two-entry array indexed by the STYLEABLE_83_ATTR fields. The same adjacent pair of ids
     * recurs inside STYLEABLE_24, STYLEABLE_29, STYLEABLE_74, STYLEABLE_117, STYLEABLE_120 and
     * STYLEABLE_132.
     */
    public static int[] STYLEABLE_83 = new int[] {
            2130969682, 2130969690,
    };
    public static int[] STYLEABLE_84 = new int[] {
            2130969874, 2130969875, 2130969876, 2130969877, 2130969929, 2130969930, 2130969931,
    };
    /**
     * The three-entry array indexed by the STYLEABLE_85_ATTR fields.
     */
    public static int[] STYLEABLE_85 = new int[] {
            16843958, 16844159, 2130969433,
    };
    /**
     * The three-entry array indexed by the STYLEABLE_86_ATTR fields. It differs from STYLEABLE_85
     * only at index 0.
     */
    public static int[] STYLEABLE_86 = new int[] {
            16842804, 16844159, 2130969433,
    };
    public static int[] STYLEABLE_87 = new int[] {
            2130968656, 2130968796, 2130969184,
    };
    /**
     * The five-entry array indexed by STYLEABLE_88_ATTR_0 to STYLEABLE_88_ATTR_4.
     */
    public static int[] STYLEABLE_88 = new int[] {
            2130969452, 2130969454, 2130969581, 2130969760, 2130969897,
    };
    public static int[] STYLEABLE_89 = new int[] {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };
    public static int[] STYLEABLE_90 = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968888,
            2130969130, 2130969131, 2130969589, 2130969696, 2130969919,
    };
    public static int[] STYLEABLE_91 = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969637,
            2130969753,
    };
    public static int[] STYLEABLE_92 = new int[] {
            2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531,
    };
    public static int[] STYLEABLE_93 = new int[] {
            2130968625, 2130968628, 2130968966, 2130969571, 2130969573, 2130969617, 2130969641,
            2130969642, 2130969643, 2130969938,
    };
    public static int[] STYLEABLE_94 = new int[] {
            2130969592, 2130969595,
    };
    public static int[] STYLEABLE_95 = new int[] {
            2130968631, 2130968925, 2130969357, 2130969532, 2130969572, 2130969700,
    };
    public static int[] STYLEABLE_96 = new int[] {
            2130968943, 2130969358,
    };
    public static int[] STYLEABLE_97 = new int[] {
            2130969802, 2130969803, 2130969804,
    };
    public static int[] STYLEABLE_98 = new int[] {
            16843093, 16843097, 16843173, 2130969455, 2130969682,
    };
    public static int[] STYLEABLE_99 = new int[] {
            2130968614, 2130968656, 2130968987, 2130969153, 2130969154, 2130969159, 2130969160,
            2130969164, 2130969165, 2130969166, 2130969178, 2130969179, 2130969180, 2130969181, 2130969352, 2130969517,
    };
    public static int[] STYLEABLE_100 = new int[] {
            2130969104, 2130969162, 2130969519, 2130969601, 2130969606, 2130969608, 2130969682,
            2130969690,
    };
    public static int[] STYLEABLE_101 = new int[] {
            16842931, 16842964, 16842973, 16843039, 2130968697, 2130968958, 2130968959, 2130968977,
            2130968987, 2130969104, 2130969154, 2130969156, 2130969158, 2130969159, 2130969160, 2130969161, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969177, 2130969179,
            2130969181, 2130969182, 2130969517, 2130969682, 2130969690, 2130969754, 2130969755, 2130969756, 2130969757,
            2130969920,
    };
    public static int[] STYLEABLE_102 = new int[] {
            2130968793, 2130969801,
    };
    public static int[] STYLEABLE_103 = new int[] {
            2130968637, 2130968963, 2130968964, 2130968965, 2130969432, 2130969506, 2130969514,
            2130969577, 2130969585, 2130969597, 2130969664, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728,
            2130969921, 2130969922, 2130969923,
    };
    public static int[] STYLEABLE_104 = new int[] {
            16843126, 16843465, 2130969598,
    };
    public static int[] STYLEABLE_105 = new int[] {
            2130969739,
    };
    public static int[] STYLEABLE_106 = new int[] {
            16842972, 16843551, 2130969399, 2130969572, 2130969958,
    };
    /**
     * The one-entry array indexed by STYLEABLE_107_ATTR_0.
     */
    public static int[] STYLEABLE_107 = new int[] {
            2130969487,
    };
    public static int[] STYLEABLE_108 = new int[] {
            2130969523, 2130969950,
    };
    public static int[] STYLEABLE_109 = new int[] {
            2130969600, 2130969607,
    };
    public static int[] STYLEABLE_110 = new int[] {
            16842948, 16842987, 16842993, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
            2130969359, 2130969662, 2130969719, 2130969730,
    };
    public static int[] STYLEABLE_111 = new int[] {
            2130969148,
    };
    /**
     * The one-entry array indexed by STYLEABLE_112_ATTR_0.
     */
    public static int[] STYLEABLE_112 = new int[] {
            2130968686,
    };
    public static int[] STYLEABLE_113 = new int[] {
            16842804, 16843087, 16843088, 2130968656, 2130968944, 2130968946, 2130968987, 2130969095,
            2130969112, 2130969581, 2130969751, 2130969752, 2130969895,
    };
    public static int[] STYLEABLE_114 = new int[] {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626,
            2130968627, 2130968639, 2130968646, 2130968656, 2130968798, 2130968878, 2130968945, 2130969100, 2130969104,
            2130969112, 2130969132, 2130969356, 2130969644, 2130969645, 2130969672, 2130969673, 2130969674, 2130969758,
            2130969767, 2130969948, 2130969959,
    };
    /**
     * The ten-entry array fully indexed by the STYLEABLE_115_ATTR fields.
     */
    public static int[] STYLEABLE_115 = new int[] {
            2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968913, 2130968914,
            2130968915, 2130968916, 2130968917,
    };
    public static int[] STYLEABLE_116 = new int[] {
            2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901,
            2130969682, 2130969690, 2130969751, 2130969752,
    };
    /**
     * The eight-entry array indexed by STYLEABLE_117_ATTR_2 to STYLEABLE_117_ATTR_6. Its first
     * five ids equal the first five of STYLEABLE_24.
     */
    public static int[] STYLEABLE_117 = new int[] {
            16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968906, 2130969682, 2130969690,
    };
    public static int[] STYLEABLE_118 = new int[] {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969102, 2130969103, 2130969350,
            2130969351, 2130969524, 2130969872, 2130969873, 2130969878, 2130969879, 2130969880, 2130969884, 2130969885,
            2130969886, 2130969890, 2130969891, 2130969892, 2130969925, 2130969926, 2130969927, 2130969932,
    };
    public static int[] STYLEABLE_119 = new int[] {
            2130969716, 2130969717, 2130969718,
    };
    /**
     * The ten-entry array fully indexed by STYLEABLE_120_ATTR_0 to STYLEABLE_120_ATTR_9.
     */
    public static int[] STYLEABLE_120 = new int[] {
            16843039, 2130968612, 2130968629, 2130968653, 2130968656, 2130968657, 2130968987,
            2130969507, 2130969682, 2130969690,
    };
    public static int[] STYLEABLE_121 = new int[] {
            16842930, 16843126, 16843131, 16843362, 2130969632,
    };
    public static int[] STYLEABLE_122 = new int[] {
            16842960, 2130968886,
    };
    /**
     * Same six values as STYLEABLE_8, held in a separate array object.
     */
    public static int[] STYLEABLE_123 = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    public static int[] STYLEABLE_124 = new int[] {
            16843161,
    };
    public static int[] STYLEABLE_125 = new int[] {
            2130968947,
    };
    public static int[] STYLEABLE_126 = new int[] {
            16843044, 16843045, 16843074, 2130969701, 2130969723, 2130969768, 2130969769, 2130969771,
            2130969881, 2130969882, 2130969883, 2130969924, 2130969934, 2130969935,
    };
    public static int[] STYLEABLE_127 = new int[] {
            2130969949,
    };
    public static int[] STYLEABLE_128 = new int[] {
            16842754, 16842994, 16843087,
    };
    public static int[] STYLEABLE_129 = new int[] {
            2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778,
            2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787,
            2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969795, 2130969796, 2130969798,
            2130969799, 2130969800,
    };
    /**
     * The sixteen-entry array indexed by the STYLEABLE_130_ATTR fields. Slots 11, 13 and 15 have
     * no field here.
     */
    public static int[] STYLEABLE_130 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969083, 2130969092, 2130969805, 2130969860,
    };
    /**
     * The one-entry array indexed by STYLEABLE_131_ATTR_0.
     */
    public static int[] STYLEABLE_131 = new int[] {
            2130969855,
    };
    /**
     * The 74-entry array indexed by the STYLEABLE_132_ATTR fields, which cover every slot except
     * 62 and 63. It is the largest of the indexed arrays here.
     */
    public static int[] STYLEABLE_132 = new int[] {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968926, 2130968927,
            2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969005,
            2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969012, 2130969013, 2130969016, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969115, 2130969116, 2130969117, 2130969118, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969625, 2130969626, 2130969627, 2130969634, 2130969635, 2130969636,
            2130969682, 2130969690, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738,
            2130969764, 2130969765, 2130969766,
    };
    /**
     * The three-entry array indexed by the STYLEABLE_133_ATTR fields.
     */
    public static int[] STYLEABLE_133 = new int[] {
            16842804, 2130969001, 2130969002,
    };
    public static int[] STYLEABLE_134 = new int[] {
            16842927, 16843072, 2130968720, 2130968806, 2130968807, 2130968889, 2130968890,
            2130968891, 2130968892, 2130968893, 2130968894, 2130969451, 2130969453, 2130969508, 2130969517, 2130969579,
            2130969580, 2130969632, 2130969759, 2130969761, 2130969762, 2130969896, 2130969900, 2130969901, 2130969902,
            2130969903, 2130969904, 2130969905, 2130969907, 2130969908,
    };
    /**
     * The eight-entry array fully indexed by STYLEABLE_135_ATTR_0 to STYLEABLE_135_ATTR_7.
     */
    public static int[] STYLEABLE_135 = new int[] {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656,
    };
    public static int[] STYLEABLE_136 = new int[] {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969936,
    };
    public static int[] STYLEABLE_137 = new int[] {
            16842960, 2130968645, 2130968882, 2130968883, 2130968982, 2130969358, 2130969569,
            2130969617, 2130969731, 2130969937, 2130969939,
    };
    public static int[] STYLEABLE_138 = new int[] {
            2130968886, 2130969657, 2130969658, 2130969659, 2130969660,
    };
    public static int[] STYLEABLE_139 = new int[] {
            16842752, 16842970, 2130969602, 2130969605, 2130969870,
    };
    public static int[] STYLEABLE_140 = new int[] {
            16842964, 2130968656, 2130968657,
    };
    public static int[] STYLEABLE_141 = new int[] {
            16842948,
    };
    /**
     * The last array, holding three ids in ascending order. No index field here refers to it.
     */
    public static int[] STYLEABLE_142 = new int[] {
            16842960, 16842994, 16842995,
    };
}
