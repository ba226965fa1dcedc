/*
 * Holds fixed integer tables, each a public static final int array on a class that is never
 * instantiated. Each table with more than one entry lists its IDs in ascending order. A caller
 * that reads an entry by index depends on where that entry sits in that particular table. The same
 * ID can appear in several tables at different positions, and some tables repeat another's
 * contents exactly, as a prefix or as a subset. A table is therefore identified by its field, not
 * by its contents. Nothing here reads another field or changes any value after the class
 * initialises.
 */
package com.dratetia.textsticker;

/**
 * Has only static fields, so tables are reached as R$styleable.Name and never through an instance;
 * each array is built once, when the class initialises.
 */
public final class R$styleable {
    /**
     * Six ascending IDs. 2130969446 is the third entry, so it is index 2 here, while it is index 0
     * of the single-entry Attrs2130969446. An ID's index depends on the table that holds it.
     */
    public static final int[] ActionBar = new int[]{2130969235, 2130969239, 2130969446, 2130969451, 2130969466, 2130969470};
    /**
     * Zero-length table: any read by index throws ArrayIndexOutOfBoundsException, so it can only
     * be iterated or passed along as an empty set. The same holds for every NoAttrs field below.
     * Each of them is a distinct array, so comparing two with == is false even though their
     * contents match.
     */
    public static final int[] NoAttrs = new int[0];
    /**
     * The numeric part of each Attrs field name equals that array's first entry. A suffix such as
     * _2 marks another table with the same first entry, not one with the same contents.
     */
    public static final int[] Attrs16842931 = new int[]{16842931};
    public static final int[] Attrs16843071 = new int[]{16843071};
    public static final int[] NoAttrs_2 = new int[0];
    public static final int[] ActionMode = new int[]{2130968697, 2130968705, 2130968902, 2130969196, 2130969779, 2130969908};
    public static final int[] ActivityChooserView = new int[]{2130969102, 2130969242};
    public static final int[] AdsAttrs = new int[]{2130968618, 2130968620};
    /**
     * Five more tables begin with 16842755 (_2 to _6), and they differ in length and content after
     * index 0. For example, 16842961 is index 2 in Attrs16842755_3 but index 1 in Attrs16842755_4.
     */
    public static final int[] Attrs16842755 = new int[]{16842755, 2130968581, 2130969025, 2130969026, 2130969827};
    public static final int[] Attrs2130968677 = new int[]{2130968677};
    public static final int[] Attrs2130968624 = new int[]{2130968624, 2130968625, 2130968626};
    public static final int[] NoAttrs_3 = new int[0];
    /**
     * Same six entries in the same order as Attrs16843036_2, but the two are separate arrays, so a
     * change to one would not show up in the other.
     */
    public static final int[] Attrs16843036 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] Attrs16842960 = new int[]{16842960, 16843161};
    public static final int[] AnimatedStateListDrawableItem = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] NoAttrs_4 = new int[0];
    public static final int[] AppCompatTextHelper = new int[]{2130969761, 2130969762, 2130969764, 2130969765};
    public static final int[] Attrs2130969358 = new int[]{2130969358, 2130969359};
    public static final int[] NoAttrs_5 = new int[0];
    public static final int[] AppCompatImageHelper = new int[]{16843033, 2130969729, 2130969894, 2130969895};
    public static final int[] Attrs16843074 = new int[]{16843074, 2130969890, 2130969891, 2130969892};
    public static final int[] FloatingActionBar = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] NoAttrs_6 = new int[0];
    public static final int[] NoAttrs_7 = new int[0];
    /**
     * Its only entry, 2130968644, is index 14 in Attrs2130968627 and index 16 in
     * Attrs2130968627_2, because that second table has two extra entries ahead of it.
     */
    public static final int[] FragmentContainerView = new int[]{2130968644};
    public static final int[] NoAttrs_8 = new int[0];
    public static final int[] NoAttrs_9 = new int[0];
    /**
     * Thirty entries with gaps in the run. The _2 table below has 34 entries and adds 2130968629,
     * 2130968632, 2130968656 and 2130968658. Every entry after an added one shifts: 2130968630 is
     * index 2 here and index 3 there.
     */
    public static final int[] Attrs2130968627 = new int[]{2130968627, 2130968628, 2130968630, 2130968633, 2130968634, 2130968635, 2130968636,
            2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645,
            2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968655, 2130968657, 2130968659, 2130968660,
            2130968661, 2130968662, 2130968663, 2130968664, 2130968665};
    public static final int[] NoAttrs_10 = new int[0];
    /**
     * Thirty-four entries, so its last entry, 2130968665, is index 33 here but index 29 in the
     * thirty-entry table above; an index valid for one of these tables cannot be reused for the
     * other.
     */
    public static final int[] Attrs2130968627_2 = new int[]{2130968627, 2130968628, 2130968629, 2130968630, 2130968632, 2130968633, 2130968634,
            2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643,
            2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968655, 2130968656,
            2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665};
    public static final int[] NoAttrs_11 = new int[0];
    public static final int[] Attrs2130968698 = new int[]{2130968698, 2130968710, 2130968712, 2130969211, 2130969445, 2130969531, 2130969971};
    /**
     * Contiguous run of 22 IDs from 2130968713 to 2130968734, so an entry's index is its value
     * minus 2130968713. For example, 2130968720 is index 7. This shortcut only works for gap-free
     * tables like this one.
     */
    public static final int[] Attrs2130968713 = new int[]{2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
            2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734};
    public static final int[] Attrs2130968871 = new int[]{2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877,
            2130968878, 2130968879};
    public static final int[] NoAttrs_12 = new int[0];
    public static final int[] NoAttrs_13 = new int[0];
    public static final int[] Attrs16843087 = new int[]{16843087, 2130968746, 2130968747, 2130968748};
    /**
     * 16843087 is index 3 here, index 0 in Attrs16843087 and Attrs16843087_2, index 5 in
     * Attrs16842804_3 and index 2 in Attrs16842754. A position read from one table says nothing
     * about another.
     */
    public static final int[] Attrs16842766 = new int[]{16842766, 16842901, 16842927, 16843087, 16843088, 2130968749, 2130968750};
    public static final int[] Attrs16843087_2 = new int[]{16843087, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790};
    public static final int[] NoAttrs_14 = new int[0];
    public static final int[] Attrs2130969249 = new int[]{2130969249};
    public static final int[] NoAttrs_15 = new int[0];
    public static final int[] Attrs2130968709 = new int[]{2130968709, 2130969042, 2130969533, 2130969612, 2130969684, 2130969685};
    public static final int[] Attrs2130969461 = new int[]{2130969461, 2130969462};
    public static final int[] Attrs2130968673 = new int[]{2130968673};
    public static final int[] Attrs2130969609 = new int[]{2130969609, 2130969692};
    /**
     * This table and its _2 to _6 variants are six separate arrays holding the same ten entries in
     * the same order. Their last entry, 2130969232, follows a gap after 2130969019 and is index 9
     * in each.
     */
    public static final int[] Attrs2130969011 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] Attrs2130969011_2 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] Attrs2130969011_3 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] Attrs2130969011_4 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] Attrs2130969011_5 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] NoAttrs_16 = new int[0];
    public static final int[] Attrs2130969011_6 = new int[]{2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] Attrs2130968826 = new int[]{2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968834, 2130968835};
    public static final int[] Attrs16843016 = new int[]{16843016, 2130968838, 2130968839, 2130968840};
    public static final int[] NoAttrs_17 = new int[0];
    /**
     * Shares 2130969681 and 2130969709 with Attrs2130968842. Here they are indices 4 and 6, while
     * in that table they are indices 1 and 2.
     */
    public static final int[] Attrs2130968843 = new int[]{2130968843, 2130968862, 2130968863, 2130968864, 2130969681, 2130969708, 2130969709};
    public static final int[] Attrs2130968990 = new int[]{2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
            2130968997};
    public static final int[] Attrs2130969236 = new int[]{2130969236, 2130969238, 2130969240};
    public static final int[] Attrs2130968891 = new int[]{2130968891, 2130968894};
    public static final int[] Attrs2130968892 = new int[]{2130968892, 2130969437, 2130969682};
    public static final int[] NoAttrs_18 = new int[0];
    public static final int[] NoAttrs_19 = new int[0];
    public static final int[] Attrs2130969288 = new int[]{2130969288, 2130969289};
    public static final int[] Attrs16843173 = new int[]{16843173, 16843551, 16844359, 2130968674, 2130969274};
    public static final int[] Attrs16843015 = new int[]{16843015, 2130968809, 2130968816, 2130968817};
    public static final int[] NoAttrs_20 = new int[0];
    /**
     * Largest table here, with over a hundred ascending entries. It has gaps, for example between
     * 2130969165 and 2130969167 and between 2130969348 and 2130969351. Outside its gap-free
     * stretches, an entry's index cannot be worked out from its value.
     */
    public static final int[] Attrs16842948 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968736, 2130968737, 2130968738,
            2130968837, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968947, 2130968950, 2130968951,
            2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969281, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
            2130969334, 2130969335, 2130969337, 2130969338, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969351, 2130969356, 2130969361};
    public static final int[] Attrs2130969617 = new int[]{2130969617, 2130969618, 2130969619, 2130969620};
    public static final int[] Attrs2130968953 = new int[]{2130968953, 2130969581};
    public static final int[] NoAttrs_21 = new int[0];
    public static final int[] NoAttrs_22 = new int[0];
    public static final int[] Attrs2130969273 = new int[]{2130969273, 2130969766};
    public static final int[] Attrs16842931_2 = new int[]{16842931, 2130969285, 2130969286, 2130969287, 2130969336, 2130969349, 2130969350};
    public static final int[] NoAttrs_23 = new int[0];
    public static final int[] NoAttrs_24 = new int[0];
    public static final int[] NoAttrs_25 = new int[0];
    public static final int[] NoAttrs_26 = new int[0];
    public static final int[] NoAttrs_27 = new int[0];
    public static final int[] Attrs2130969541 = new int[]{2130969541, 2130969769, 2130969770, 2130969771, 2130969772};
    public static final int[] NoAttrs_28 = new int[0];
    public static final int[] Attrs2130969446 = new int[]{2130969446};
    public static final int[] Attrs16842755_2 = new int[]{16842755};
    public static final int[] Attrs2130969529 = new int[]{2130969529, 2130969674};
    public static final int[] NoAttrs_29 = new int[0];
    /**
     * 2130969076 is index 0 here and index 1 in Attrs2130968905 on the next line.
     */
    public static final int[] Attrs2130969076 = new int[]{2130969076};
    public static final int[] Attrs2130968905 = new int[]{2130968905, 2130969076, 2130969112, 2130969202, 2130969700, 2130969706};
    public static final int[] Attrs2130968751 = new int[]{2130968751, 2130968752};
    public static final int[] NoAttrs_30 = new int[0];
    public static final int[] NoAttrs_31 = new int[0];
    public static final int[] NoAttrs_32 = new int[0];
    /**
     * Holds only the first entry of Attrs2130968751, so it agrees with that table at index 0 and
     * has no index 1.
     */
    public static final int[] Attrs2130968751_2 = new int[]{2130968751};
    public static final int[] NoAttrs_33 = new int[0];
    public static final int[] Attrs2130969115 = new int[]{2130969115};
    public static final int[] Attrs2130969174 = new int[]{2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180};
    public static final int[] NoAttrs_34 = new int[0];
    public static final int[] Attrs16843017 = new int[]{16843017, 16843264, 2130969186};
    public static final int[] Attrs16842755_3 = new int[]{16842755, 16842960, 16842961};
    public static final int[] Attrs16842755_4 = new int[]{16842755, 16842961};
    public static final int[] Attrs16842755_5 = new int[]{16842755};
    public static final int[] NoAttrs_35 = new int[0];
    public static final int[] NoAttrs_36 = new int[0];
    public static final int[] Attrs16843173_2 = new int[]{16843173, 16844052};
    public static final int[] Attrs2130969831 = new int[]{2130969831};
    public static final int[] NoAttrs_37 = new int[0];
    public static final int[] Attrs2130968791 = new int[]{2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
            2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803};
    /**
     * Twenty-two contiguous entries, 2130969730 to 2130969751. Attrs2130969730_2 below holds the
     * first sixteen of them, so indices 0 to 15 agree between the two. Entries 2130969746 to
     * 2130969751, at indices 16 to 21, exist only here.
     */
    public static final int[] Attrs2130969730 = new int[]{2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745,
            2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751};
    /**
     * Sixteen-entry prefix of the table above. Reading index 16 or beyond throws here, although
     * those indices are valid in the longer table.
     */
    public static final int[] Attrs2130969730_2 = new int[]{2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745};
    public static final int[] Attrs2130969546 = new int[]{2130969546, 2130969548, 2130969549, 2130969552};
    public static final int[] NoAttrs_38 = new int[0];
    public static final int[] NoAttrs_39 = new int[0];
    public static final int[] NoAttrs_40 = new int[0];
    public static final int[] NoAttrs_41 = new int[0];
    public static final int[] NoAttrs_42 = new int[0];
    public static final int[] NoAttrs_43 = new int[0];
    public static final int[] NoAttrs_44 = new int[0];
    public static final int[] NoAttrs_45 = new int[0];
    public static final int[] NoAttrs_46 = new int[0];
    /**
     * Drops 2130968625 from Attrs2130968624, so 2130968626 is index 1 here but index 2 in that
     * three-entry table.
     */
    public static final int[] Attrs2130968624_2 = new int[]{2130968624, 2130968626};
    public static final int[] Attrs2130969370 = new int[]{2130969370, 2130969373};
    public static final int[] NoAttrs_47 = new int[0];
    public static final int[] Attrs16842931_3 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] Attrs2130969233 = new int[]{2130969233, 2130969237};
    public static final int[] Attrs16843436 = new int[]{16843436, 16843437};
    public static final int[] Attrs2130968880 = new int[]{2130968880, 2130969225, 2130969226};
    public static final int[] Attrs2130969412 = new int[]{2130969412, 2130969413};
    /**
     * Contiguous run of 19 IDs, 2130969393 to 2130969411, so index equals value minus 2130969393.
     * The next values, 2130969412 to 2130969418, sit in the separate tables Attrs2130969412 and
     * Attrs2130969414 rather than continuing this one.
     */
    public static final int[] Attrs2130969393 = new int[]{2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
            2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969411};
    public static final int[] Attrs2130968700 = new int[]{2130968700, 2130968701, 2130968702, 2130968703};
    public static final int[] Attrs2130969414 = new int[]{2130969414, 2130969415, 2130969416, 2130969417, 2130969418};
    public static final int[] Attrs16843296 = new int[]{16843296};
    public static final int[] NoAttrs_48 = new int[0];
    public static final int[] Attrs2130968842 = new int[]{2130968842, 2130969681, 2130969709};
    public static final int[] NoAttrs_49 = new int[0];
    public static final int[] NoAttrs_50 = new int[0];
    public static final int[] NoAttrs_51 = new int[0];
    /**
     * Identical in content to Attrs2130968816_2 on the next line; the two are still distinct array
     * objects.
     */
    public static final int[] Attrs2130968816 = new int[]{2130968816, 2130969969};
    public static final int[] Attrs2130968816_2 = new int[]{2130968816, 2130969969};
    public static final int[] Attrs2130969508 = new int[]{2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514,
            2130969515, 2130969516};
    public static final int[] Attrs2130969687 = new int[]{2130969687, 2130969690};
    /**
     * Shares 16844159 and 2130969371 at indices 1 and 2 with Attrs16842804 on the next line; only
     * index 0 differs between them.
     */
    public static final int[] Attrs16843958 = new int[]{16843958, 16844159, 2130969371};
    public static final int[] Attrs16842804 = new int[]{16842804, 16844159, 2130969371};
    public static final int[] Attrs2130968893 = new int[]{2130968893, 2130969272};
    public static final int[] Attrs2130969522 = new int[]{2130969522, 2130969776, 2130969897};
    public static final int[] Attrs16842766_2 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] NoAttrs_52 = new int[0];
    public static final int[] NoAttrs_53 = new int[0];
    public static final int[] Attrs2130969214 = new int[]{2130969214, 2130969518, 2130969637, 2130969704, 2130969705};
    public static final int[] Attrs2130969472 = new int[]{2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477};
    public static final int[] NoAttrs_54 = new int[0];
    public static final int[] Attrs2130969491 = new int[]{2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969498};
    public static final int[] Attrs2130969535 = new int[]{2130969535, 2130969538};
    public static final int[] NoAttrs_55 = new int[0];
    public static final int[] Attrs2130968682 = new int[]{2130968682, 2130968999, 2130969281, 2130969479, 2130969502, 2130969701};
    public static final int[] Attrs2130969031 = new int[]{2130969031, 2130969282};
    public static final int[] Attrs2130969828 = new int[]{2130969828, 2130969829, 2130969830};
    public static final int[] NoAttrs_56 = new int[0];
    public static final int[] Attrs16842755_6 = new int[]{16842755, 16843245, 2130968684, 2130969530};
    public static final int[] Attrs16844014 = new int[]{16844014, 2130968581, 2130969464, 2130969967};
    public static final int[] Attrs2130969754 = new int[]{2130969754};
    public static final int[] Attrs2130969519 = new int[]{2130969519};
    public static final int[] Attrs2130969032 = new int[]{2130969032};
    public static final int[] Attrs2130969191 = new int[]{2130969191};
    public static final int[] NoAttrs_57 = new int[0];
    public static final int[] Attrs2130969195 = new int[]{2130969195, 2130969460};
    public static final int[] NoAttrs_58 = new int[0];
    public static final int[] Attrs16842753 = new int[]{16842753, 16842960, 2130969656};
    public static final int[] Attrs2130968890 = new int[]{2130968890, 2130969826};
    public static final int[] NoAttrs_59 = new int[0];
    /**
     * Twenty-two entries in three separate runs. 2130969674 is index 5 here and index 1 in
     * Attrs2130969529, and 2130969979 stands alone at the end as index 21.
     */
    public static final int[] Attrs2130969553 = new int[]{2130969553, 2130969554, 2130969555, 2130969556, 2130969673, 2130969674, 2130969675,
            2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969686, 2130969958, 2130969959, 2130969960,
            2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969979};
    public static final int[] Attrs16843126 = new int[]{16843126, 16843465, 2130969542};
    public static final int[] Attrs2130969760 = new int[]{2130969760};
    public static final int[] NoAttrs_60 = new int[0];
    public static final int[] Attrs16842901 = new int[]{16842901, 16842904};
    public static final int[] Attrs16842972 = new int[]{16842972, 16843551, 2130969324, 2130969502, 2130969980};
    public static final int[] Attrs2130969437 = new int[]{2130969437};
    public static final int[] Attrs2130969468 = new int[]{2130969468, 2130969970};
    public static final int[] Attrs2130969621 = new int[]{2130969621, 2130969622};
    public static final int[] Attrs2130969610 = new int[]{2130969610};
    public static final int[] Attrs2130969545 = new int[]{2130969545, 2130969551};
    public static final int[] NoAttrs_61 = new int[0];
    public static final int[] Attrs2130968972 = new int[]{2130968972};
    public static final int[] Attrs2130969243 = new int[]{2130969243};
    public static final int[] Attrs2130968758 = new int[]{2130968758};
    public static final int[] NoAttrs_62 = new int[0];
    public static final int[] Attrs2130968973 = new int[]{2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968983};
    public static final int[] NoAttrs_63 = new int[0];
    public static final int[] Attrs2130968813 = new int[]{2130968813, 2130968927, 2130969660};
    public static final int[] NoAttrs_64 = new int[0];
    public static final int[] NoAttrs_65 = new int[0];
    public static final int[] Attrs2130968696 = new int[]{2130968696, 2130969241, 2130969557, 2130969558};
    public static final int[] Attrs2130969712 = new int[]{2130969712, 2130969713, 2130969714};
    public static final int[] NoAttrs_66 = new int[0];
    public static final int[] Attrs16842930 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969590};
    public static final int[] Attrs2130969598 = new int[]{2130969598, 2130969668, 2130969669};
    /**
     * Ends with 2130969719 to 2130969722 at indices 3 to 6. The next table holds the same four
     * values at indices 1 to 4.
     */
    public static final int[] Attrs2130968888 = new int[]{2130968888, 2130969138, 2130969139, 2130969719, 2130969720, 2130969721, 2130969722};
    public static final int[] Attrs2130969575 = new int[]{2130969575, 2130969719, 2130969720, 2130969721, 2130969722};
    public static final int[] Attrs16842960_2 = new int[]{16842960, 2130968952};
    public static final int[] Attrs16843036_2 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] Attrs16843161 = new int[]{16843161};
    public static final int[] Attrs2130969034 = new int[]{2130969034};
    public static final int[] Attrs2130969784 = new int[]{2130969784};
    public static final int[] Attrs2130969052 = new int[]{2130969052, 2130969151, 2130969465, 2130969478};
    public static final int[] NoAttrs_67 = new int[0];
    public static final int[] Attrs2130969969 = new int[]{2130969969};
    public static final int[] Attrs16842754 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six entries. 2130969812 is missing, so from 2130969813 on, each index is one less
     * than its offset from the first value: 2130969813 is index 23 rather than 24.
     */
    public static final int[] Attrs2130969789 = new int[]{2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795,
            2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804,
            2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969813, 2130969814,
            2130969815};
    public static final int[] Attrs2130968672 = new int[]{2130968672, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821,
            2130969822, 2130969823, 2130969824, 2130969825};
    public static final int[] NoAttrs_68 = new int[0];
    public static final int[] NoAttrs_69 = new int[0];
    public static final int[] Attrs2130969864 = new int[]{2130969864};
    public static final int[] NoAttrs_70 = new int[0];
    public static final int[] Attrs16842804_2 = new int[]{16842804, 2130969090, 2130969091};
    public static final int[] Attrs2130968577 = new int[]{2130968577, 2130968580};
    public static final int[] NoAttrs_71 = new int[0];
    /**
     * 16843087 appears here as index 5, after five lower entries.
     */
    public static final int[] Attrs16842804_3 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968707};
    public static final int[] NoAttrs_72 = new int[0];
    public static final int[] NoAttrs_73 = new int[0];
    public static final int[] Attrs2130968952 = new int[]{2130968952, 2130969624, 2130969625, 2130969626, 2130969627};
    public static final int[] Attrs2130969081 = new int[]{2130969081, 2130969978};
    public static final int[] Attrs16842752 = new int[]{16842752, 16842970, 2130969547, 2130969550, 2130969876};
    public static final int[] Attrs16842964 = new int[]{16842964, 2130968707, 2130968708};
    /**
     * Its single entry is the first entry of the large Attrs16842948 table, where it is also index
     * 0; no later position carries over.
     */
    public static final int[] Attrs16842948_2 = new int[]{16842948};
    public static final int[] Attrs16842960_3 = new int[]{16842960, 16842994, 16842995};
    public static final int[] NoAttrs_74 = new int[0];
    /**
     * Together with the next two tables, this one splits the values 2130968932 to 2130968945 so
     * that each value is in exactly one table. This one has six values, the next has six and
     * Attrs2130968936 has two, fourteen in all.
     */
    public static final int[] Attrs2130968932 = new int[]{2130968932, 2130968934, 2130968935, 2130968941, 2130968942, 2130968944};
    public static final int[] Attrs2130968933 = new int[]{2130968933, 2130968937, 2130968938, 2130968939, 2130968940, 2130968945};
    public static final int[] Attrs2130968936 = new int[]{2130968936, 2130968943};
    public static final int[] Attrs2130968947 = new int[]{2130968947};
    public static final int[] Attrs2130969938 = new int[]{2130969938, 2130969939, 2130969940};
    public static final int[] Attrs2130969951 = new int[]{2130969951, 2130969952, 2130969953, 2130969954};
    /**
     * Thirteen entries: 2130969941 to 2130969950, then 2130969955 to 2130969957. The skipped
     * values 2130969951 to 2130969954 make up Attrs2130969951 on the line before, so 2130969955 is
     * index 10 here, not 14.
     */
    public static final int[] Attrs2130969941 = new int[]{2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947,
            2130969948, 2130969949, 2130969950, 2130969955, 2130969956, 2130969957};

    /**
     * With no accessible constructor, code outside the class cannot create an instance, and
     * because the class is final it cannot be subclassed either, so the tables are only reached
     * through the class name.
     */
    private R$styleable() {
    }
}
