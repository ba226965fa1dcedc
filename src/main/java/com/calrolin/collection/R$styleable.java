/*
 * Holds a fixed table of public static int arrays, each an ordered list of int values that other
 * code reads by index. No method in the class builds, changes or searches them. Every non-empty
 * array keeps its values in ascending order with no repeats inside it. The values fall in a lower
 * band (16842752 to 16844359) and an upper band (2130968577 to 2130969980), and in arrays that mix
 * the two, the lower-band values always come first. Many arrays are empty, and a few hold exactly
 * the same values as another, so contents alone do not tell every array apart.
 */
package com.calrolin.collection;

/** Attribute declarations for views. */
public final class R$styleable {
  /**
   * The private constructor keeps the class from being instantiated, so each array is reached as a
   * static field through the class name.
   */
  private R$styleable() {}
  /**
   * final fixes only the field's reference, not the elements: a write through any caller would be
   * seen by every other reader of this array, so code should only read entries. Valid indexes here
   * run 0 to 5, and index 0 holds 2130969235.
   */
  public static final int[] attributeSet001 = new int[] {
      2130969235, 2130969239, 2130969446, 2130969451, 2130969466, 2130969470
    };
  /**
   * A zero-length array: any indexed read throws ArrayIndexOutOfBoundsException, while a for-each
   * loop over it runs no iterations and length checks see 0.
   */
  public static final int[] attributeSet002 = new int[] {
    };
  /**
   * A single entry, so 0 is the only valid index; the same value 16842931 also sits at index 0 of
   * attributeSet052 and attributeSet082.
   */
  public static final int[] attributeSet003 = new int[] {
      16842931
    };
  /**
   * The single value 16843071 also appears inside attributeSet046 and attributeSet153.
   */
  public static final int[] attributeSet004 = new int[] {
      16843071
    };
  /**
   * new int[0] and the empty-brace form used elsewhere both create a zero-length array, so the two
   * spellings behave the same; each field still refers to its own distinct array object.
   */
  public static final int[] attributeSet005 = new int[0];
  /**
   * Six upper-band values at indexes 0 to 5.
   */
  public static final int[] attributeSet006 = new int[] {
      2130968697, 2130968705, 2130968902, 2130969196, 2130969779, 2130969908
    };
  public static final int[] attributeSet007 = new int[] {
      2130969102, 2130969242
    };
  public static final int[] attributeSet008 = new int[] {
    };
  /**
   * Same six values in the same order as attributeSet136. The two fields are separate arrays, so
   * == between them is false while Arrays.equals returns true.
   */
  public static final int[] attributeSet009 = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
  /**
   * The value at index 1 is shared with attributeSet011, where it is index 0, and with
   * attributeSet137, where it is the only entry.
   */
  public static final int[] attributeSet010 = new int[] {
      16842960, 16843161
    };
  public static final int[] attributeSet011 = new int[] {
      16843161, 16843849, 16843850, 16843851
    };
  public static final int[] attributeSet012 = new int[] {
    };
  /**
   * Four values that are consecutive except for a gap where 2130969763 would fall, so index 2
   * holds 2130969764, not 2130969763.
   */
  public static final int[] attributeSet013 = new int[] {
      2130969761, 2130969762, 2130969764, 2130969765
    };
  public static final int[] attributeSet014 = new int[] {
      2130969358, 2130969359
    };
  public static final int[] attributeSet015 = new int[0];
  /**
   * Mixed bands: index 0 is lower band and indexes 1 to 3 are upper band, which keeps the
   * ascending order.
   */
  public static final int[] attributeSet016 = new int[] {
      16843033, 2130969729, 2130969894, 2130969895
    };
  public static final int[] attributeSet017 = new int[] {
      16843074, 2130969890, 2130969891, 2130969892
    };
  /**
   * Seven entries, all lower band; 16842804 at index 0 also opens attributeSet097, attributeSet150
   * and attributeSet153.
   */
  public static final int[] attributeSet018 = new int[] {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
  public static final int[] attributeSet019 = new int[] {
    };
  public static final int[] attributeSet020 = new int[] {
    };
  public static final int[] attributeSet021 = new int[] {
      2130968698, 2130968710, 2130968712, 2130969211, 2130969445, 2130969531, 2130969971
    };
  public static final int[] attributeSet022 = new int[] {
    };
  public static final int[] attributeSet023 = new int[] {
    };
  /**
   * The value 16843087 at index 0 also begins attributeSet026 and appears in attributeSet025,
   * attributeSet143 and attributeSet153.
   */
  public static final int[] attributeSet024 = new int[] {
      16843087, 2130968746, 2130968747, 2130968748
    };
  /**
   * Five lower-band values followed by two upper-band ones, so the band changes between index 4
   * and index 5.
   */
  public static final int[] attributeSet025 = new int[] {
      16842766, 16842901, 16842927, 16843087, 16843088, 2130968749, 2130968750
    };
  public static final int[] attributeSet026 = new int[] {
      16843087, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790
    };
  public static final int[] attributeSet027 = new int[] {
    };
  public static final int[] attributeSet028 = new int[] {
      2130969249
    };
  public static final int[] attributeSet029 = new int[] {
    };
  public static final int[] attributeSet030 = new int[] {
      2130968673
    };
  public static final int[] attributeSet031 = new int[] {
      2130969609, 2130969692
    };
  public static final int[] attributeSet032 = new int[] {
    };
  /**
   * Ten consecutive values, so the entry at index i equals 2130968826 + i; index 4, for example,
   * holds 2130968830.
   */
  public static final int[] attributeSet033 = new int[] {
      2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
      2130968833, 2130968834, 2130968835
    };
  public static final int[] attributeSet034 = new int[] {
      16843016, 2130968838, 2130968839, 2130968840
    };
  public static final int[] attributeSet035 = new int[] {
    };
  /**
   * Shares 2130969681 and 2130969709 with attributeSet089, at different index positions in each
   * array.
   */
  public static final int[] attributeSet036 = new int[] {
      2130968843, 2130968862, 2130968863, 2130968864, 2130969681, 2130969708, 2130969709
    };
  /**
   * Eight consecutive values, so index i holds 2130968990 + i, from 2130968990 at index 0 to
   * 2130968997 at index 7.
   */
  public static final int[] attributeSet037 = new int[] {
      2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
      2130968997
    };
  public static final int[] attributeSet038 = new int[] {
      2130969236, 2130969238, 2130969240
    };
  public static final int[] attributeSet039 = new int[] {
      2130968891, 2130968894
    };
  public static final int[] attributeSet040 = new int[] {
      2130968892, 2130969437, 2130969682
    };
  public static final int[] attributeSet041 = new int[] {
    };
  public static final int[] attributeSet042 = new int[] {
      2130969288, 2130969289
    };
  public static final int[] attributeSet043 = new int[] {
      16843173, 16843551, 16844359, 2130968674, 2130969274
    };
  public static final int[] attributeSet044 = new int[] {
      16843015, 2130968809, 2130968816, 2130968817
    };
  public static final int[] attributeSet045 = new int[] {
    };
  /**
   * The largest array here, with 114 entries at indexes 0 to 113. The first 25 are lower band and
   * the other 89 upper band, so index 25 holds 2130968736. Long gap-free runs make parts of it
   * predictable, such as 2130969290 through 2130969335.
   */
  public static final int[] attributeSet046 = new int[] {
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
      16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701,
      16843702, 16843840, 16844091, 16844092, 2130968736, 2130968737, 2130968738,
      2130968837, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968947,
      2130968950, 2130968951, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
      2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
      2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969281,
      2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
      2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
      2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
      2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
      2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
      2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
      2130969332, 2130969333, 2130969334, 2130969335, 2130969337, 2130969338, 2130969342,
      2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351,
      2130969356, 2130969361
    };
  public static final int[] attributeSet047 = new int[] {
      2130969617, 2130969618, 2130969619, 2130969620
    };
  public static final int[] attributeSet048 = new int[] {
      2130968953, 2130969581
    };
  public static final int[] attributeSet049 = new int[] {
    };
  public static final int[] attributeSet050 = new int[] {
    };
  public static final int[] attributeSet051 = new int[] {
      2130969273, 2130969766
    };
  public static final int[] attributeSet052 = new int[] {
      16842931, 2130969285, 2130969286, 2130969287, 2130969336, 2130969349, 2130969350
    };
  public static final int[] attributeSet053 = new int[] {
    };
  public static final int[] attributeSet054 = new int[] {
    };
  public static final int[] attributeSet055 = new int[] {
      2130968905, 2130969076, 2130969112, 2130969202, 2130969700, 2130969706
    };
  public static final int[] attributeSet056 = new int[] {
      2130968751, 2130968752
    };
  public static final int[] attributeSet057 = new int[] {
    };
  /**
   * Its only value, 2130968751, is also index 0 of attributeSet056.
   */
  public static final int[] attributeSet058 = new int[] {
      2130968751
    };
  public static final int[] attributeSet059 = new int[] {
    };
  public static final int[] attributeSet060 = new int[] {
      2130969115
    };
  /**
   * Seven consecutive values, so index i holds 2130969174 + i.
   */
  public static final int[] attributeSet061 = new int[] {
      2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180
    };
  public static final int[] attributeSet062 = new int[] {
    };
  public static final int[] attributeSet063 = new int[] {
      16843017, 16843264, 2130969186
    };
  public static final int[] attributeSet064 = new int[] {
      16842755, 16842960, 16842961
    };
  /**
   * The same as attributeSet064 without its middle value 16842960, so index 1 here matches index 2
   * there.
   */
  public static final int[] attributeSet065 = new int[] {
      16842755, 16842961
    };
  public static final int[] attributeSet066 = new int[] {
    };
  public static final int[] attributeSet067 = new int[] {
      16843173, 16844052
    };
  public static final int[] attributeSet068 = new int[] {
      2130969831
    };
  public static final int[] attributeSet069 = new int[] {
    };
  public static final int[] attributeSet070 = new int[] {
      2130969546, 2130969548, 2130969549, 2130969552
    };
  public static final int[] attributeSet071 = new int[] {
    };
  public static final int[] attributeSet072 = new int[] {
    };
  public static final int[] attributeSet073 = new int[0];
  public static final int[] attributeSet074 = new int[0];
  public static final int[] attributeSet075 = new int[0];
  public static final int[] attributeSet076 = new int[] {
    };
  public static final int[] attributeSet077 = new int[] {
    };
  public static final int[] attributeSet078 = new int[] {
    };
  public static final int[] attributeSet079 = new int[] {
    };
  public static final int[] attributeSet080 = new int[] {
      2130969370, 2130969373
    };
  public static final int[] attributeSet081 = new int[] {
    };
  public static final int[] attributeSet082 = new int[] {
      16842931, 16842996, 16842997, 16843137
    };
  public static final int[] attributeSet083 = new int[] {
      2130969233, 2130969237
    };
  public static final int[] attributeSet084 = new int[] {
      16843436, 16843437
    };
  public static final int[] attributeSet085 = new int[] {
      2130968700, 2130968701, 2130968702, 2130968703
    };
  public static final int[] attributeSet086 = new int[] {
      2130969414, 2130969415, 2130969416, 2130969417, 2130969418
    };
  public static final int[] attributeSet087 = new int[] {
      16843296
    };
  public static final int[] attributeSet088 = new int[] {
    };
  public static final int[] attributeSet089 = new int[] {
      2130968842, 2130969681, 2130969709
    };
  public static final int[] attributeSet090 = new int[] {
    };
  public static final int[] attributeSet091 = new int[] {
    };
  public static final int[] attributeSet092 = new int[] {
    };
  /**
   * attributeSet093 and attributeSet094 hold the same two values, and attributeSet142 holds only
   * the second of them.
   */
  public static final int[] attributeSet093 = new int[] {
      2130968816, 2130969969
    };
  public static final int[] attributeSet094 = new int[] {
      2130968816, 2130969969
    };
  public static final int[] attributeSet095 = new int[] {
      2130969687, 2130969690
    };
  public static final int[] attributeSet096 = new int[] {
      16843958, 16844159, 2130969371
    };
  /**
   * Differs from attributeSet096 only at index 0; indexes 1 and 2 match.
   */
  public static final int[] attributeSet097 = new int[] {
      16842804, 16844159, 2130969371
    };
  public static final int[] attributeSet098 = new int[] {
      2130968893, 2130969272
    };
  public static final int[] attributeSet099 = new int[] {
      2130969522, 2130969776, 2130969897
    };
  public static final int[] attributeSet100 = new int[] {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
  public static final int[] attributeSet101 = new int[] {
    };
  public static final int[] attributeSet102 = new int[] {
    };
  public static final int[] attributeSet103 = new int[] {
      2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477
    };
  public static final int[] attributeSet104 = new int[] {
    };
  public static final int[] attributeSet105 = new int[] {
      2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
      2130969498
    };
  public static final int[] attributeSet106 = new int[] {
      2130969535, 2130969538
    };
  public static final int[] attributeSet107 = new int[] {
    };
  /**
   * Shares 2130969502 with attributeSet120 and 2130969281 with attributeSet046.
   */
  public static final int[] attributeSet108 = new int[] {
      2130968682, 2130968999, 2130969281, 2130969479, 2130969502, 2130969701
    };
  public static final int[] attributeSet109 = new int[] {
      2130969031, 2130969282
    };
  public static final int[] attributeSet110 = new int[] {
      2130969828, 2130969829, 2130969830
    };
  public static final int[] attributeSet111 = new int[] {
    };
  public static final int[] attributeSet112 = new int[] {
      2130969195, 2130969460
    };
  public static final int[] attributeSet113 = new int[] {
    };
  public static final int[] attributeSet114 = new int[] {
      2130968890, 2130969826
    };
  public static final int[] attributeSet115 = new int[] {
    };
  /**
   * Twenty-two entries at indexes 0 to 21, with gaps between runs, so positions can't be computed
   * from a single base value.
   */
  public static final int[] attributeSet116 = new int[] {
      2130969553, 2130969554, 2130969555, 2130969556, 2130969673, 2130969674, 2130969675,
      2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969686, 2130969958,
      2130969959, 2130969960, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965,
      2130969979
    };
  /**
   * Shares 16843126 with attributeSet134, at index 0 here and index 1 there.
   */
  public static final int[] attributeSet117 = new int[] {
      16843126, 16843465, 2130969542
    };
  public static final int[] attributeSet118 = new int[] {
      2130969760
    };
  public static final int[] attributeSet119 = new int[] {
    };
  /**
   * Mixes two lower-band values with three upper-band ones; 2130969324 also appears in
   * attributeSet046.
   */
  public static final int[] attributeSet120 = new int[] {
      16842972, 16843551, 2130969324, 2130969502, 2130969980
    };
  public static final int[] attributeSet121 = new int[] {
      2130969437
    };
  public static final int[] attributeSet122 = new int[] {
      2130969468, 2130969970
    };
  public static final int[] attributeSet123 = new int[] {
      2130969545, 2130969551
    };
  public static final int[] attributeSet124 = new int[] {
    };
  public static final int[] attributeSet125 = new int[] {
      2130969243
    };
  public static final int[] attributeSet126 = new int[] {
      2130968758
    };
  public static final int[] attributeSet127 = new int[] {
    };
  /**
   * Ten values from 2130968973 to 2130968983 with 2130968978 absent, so index i holds 2130968973 +
   * i only up to index 4, and index 5 holds 2130968979.
   */
  public static final int[] attributeSet128 = new int[] {
      2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980,
      2130968981, 2130968982, 2130968983
    };
  public static final int[] attributeSet129 = new int[] {
    };
  public static final int[] attributeSet130 = new int[] {
    };
  public static final int[] attributeSet131 = new int[] {
      2130968696, 2130969241, 2130969557, 2130969558
    };
  public static final int[] attributeSet132 = new int[] {
      2130969712, 2130969713, 2130969714
    };
  public static final int[] attributeSet133 = new int[] {
    };
  public static final int[] attributeSet134 = new int[] {
      16842930, 16843126, 16843131, 16843362, 2130969590
    };
  public static final int[] attributeSet135 = new int[] {
      16842960, 2130968952
    };
  /**
   * Identical in content to attributeSet009 but a separate array object.
   */
  public static final int[] attributeSet136 = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
  public static final int[] attributeSet137 = new int[] {
      16843161
    };
  public static final int[] attributeSet138 = new int[] {
      2130969034
    };
  public static final int[] attributeSet139 = new int[] {
      2130969784
    };
  public static final int[] attributeSet140 = new int[] {
      2130969052, 2130969151, 2130969465, 2130969478
    };
  public static final int[] attributeSet141 = new int[] {
    };
  public static final int[] attributeSet142 = new int[] {
      2130969969
    };
  public static final int[] attributeSet143 = new int[] {
      16842754, 16842994, 16843087
    };
  /**
   * Twenty-six entries. Index i holds 2130969789 + i for i from 0 to 22; 2130969812 is absent, so
   * index 23 holds 2130969813.
   */
  public static final int[] attributeSet144 = new int[] {
      2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795,
      2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802,
      2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809,
      2130969810, 2130969811, 2130969813, 2130969814, 2130969815
    };
  /**
   * Eleven entries: 2130968672 at index 0, then ten consecutive values 2130969816 to 2130969825 at
   * indexes 1 to 10.
   */
  public static final int[] attributeSet145 = new int[] {
      2130968672, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821,
      2130969822, 2130969823, 2130969824, 2130969825
    };
  public static final int[] attributeSet146 = new int[] {
    };
  public static final int[] attributeSet147 = new int[] {
    };
  public static final int[] attributeSet148 = new int[] {
      2130969864
    };
  public static final int[] attributeSet149 = new int[] {
    };
  public static final int[] attributeSet150 = new int[] {
      16842804, 2130969090, 2130969091
    };
  public static final int[] attributeSet151 = new int[] {
      2130968577, 2130968580
    };
  public static final int[] attributeSet152 = new int[] {
    };
  /**
   * Six lower-band values then 2130968707, which is also index 1 of attributeSet158.
   */
  public static final int[] attributeSet153 = new int[] {
      16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968707
    };
  public static final int[] attributeSet154 = new int[] {
    };
  public static final int[] attributeSet155 = new int[] {
    };
  /**
   * 2130968952 at index 0 is also the last entry of attributeSet135.
   */
  public static final int[] attributeSet156 = new int[] {
      2130968952, 2130969624, 2130969625, 2130969626, 2130969627
    };
  public static final int[] attributeSet157 = new int[] {
      16842752, 16842970, 2130969547, 2130969550, 2130969876
    };
  public static final int[] attributeSet158 = new int[] {
      16842964, 2130968707, 2130968708
    };
  public static final int[] attributeSet159 = new int[] {
      16842948
    };
  public static final int[] attributeSet160 = new int[] {
      16842960, 16842994, 16842995
    };
  public static final int[] attributeSet161 = new int[] {
    };
  /**
   * Its single value, 2130968947, also appears inside attributeSet046.
   */
  public static final int[] attributeSet162 = new int[] {
      2130968947
    };
}
