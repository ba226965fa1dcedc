/*
 * Holds a fixed table of named int arrays, one public static final field per name, and no behavior
 * beyond that. The class is final and its only constructor is private, so code reads it purely
 * through static field access such as R$styleable.Badge. Every array is allocated once, in source
 * order, when the class initializes, and the fields do not refer to one another. The fields are
 * final but the arrays are not, so writing an element through a field changes it for every reader
 * in the process.
 */
package com.calrolin.libs.stickerpackuser;

/**
 * Reading any one field initializes the whole class, which allocates every array declared here at
 * once, including the long ones further down.
 */
public final class R$styleable {
    /**
     * Six values at indices 0 to 5. For example, AVLoadingIndicatorView[2] is 2130969446, the same
     * value MaxHeightLayout holds at index 0, so the same value can sit in several arrays at
     * different positions.
     */
    public static final int[] AVLoadingIndicatorView = {2130969235, 2130969239, 2130969446, 2130969451, 2130969466, 2130969470};
    /**
     * Length zero: a loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException. Code reading these arrays has to check length before
     * indexing.
     */
    public static final int[] ActionBar = {};
    public static final int[] ActionBarLayout = {16842931};
    public static final int[] ActionMenuItemView = {16843071};
    /**
     * new int[0] gives the same empty contents as the {} form used elsewhere. Each field still
     * holds its own array object, so compare these arrays by length or Arrays.equals, not by
     * reference.
     */
    public static final int[] ActionMenuView = new int[0];
    /**
     * Mixes values from several separate ranges, so position in the array cannot be worked out
     * from the value. Indexing depends only on where a value sits in this literal.
     */
    public static final int[] ActionMode = {2130968697, 2130968705, 2130968902, 2130969196, 2130969779, 2130969908};
    public static final int[] ActivityChooserView = {2130969102, 2130969242};
    public static final int[] ActivityNavigator = {16842755, 2130968581, 2130969025, 2130969026, 2130969827};
    public static final int[] AlertDialog = {};
    /**
     * Same six values in the same order as StateListDrawable further down. They are two separate
     * objects, so Arrays.equals returns true but == is false, and editing one does not change the
     * other.
     */
    public static final int[] AnimatedStateListDrawableCompat = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] AnimatedStateListDrawableItem = {16842960, 16843161};
    /**
     * Index 0 holds 16843161, which is also AnimatedStateListDrawableItem[1] and
     * StateListDrawableItem[0]. A lookup that starts from a value must not assume it belongs to a
     * single array.
     */
    public static final int[] AnimatedStateListDrawableTransition = {16843161, 16843849, 16843850, 16843851};
    public static final int[] AppBarLayout = {};
    public static final int[] AppBarLayoutStates = {2130969761, 2130969762, 2130969764, 2130969765};
    public static final int[] AppBarLayout_Layout = {2130969358, 2130969359};
    public static final int[] AppCompatEmojiHelper = new int[0];
    public static final int[] AppCompatImageView = {16843033, 2130969729, 2130969894, 2130969895};
    public static final int[] AppCompatSeekBar = {16843074, 2130969890, 2130969891, 2130969892};
    /**
     * Index 0 holds 16842804, which also opens MaterialTextView, ThemeEnforcement and Tooltip.
     */
    public static final int[] AppCompatTextHelper = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] AppCompatTextView = {};
    public static final int[] AppCompatTheme = {};
    public static final int[] Badge = {2130968698, 2130968710, 2130968712, 2130969211, 2130969445, 2130969531, 2130969971};
    public static final int[] BaseProgressIndicator = {};
    public static final int[] BlurView = {};
    /**
     * 16843087 is at index 0 here and in BorderButton, but at index 3 in BorderEditText, index 5
     * in Tooltip and index 2 in TabItem. Any index paired with one of these arrays is valid only
     * for that array.
     */
    public static final int[] BorderTextView = {16843087, 2130968746, 2130968747, 2130968748};
    public static final int[] BorderEditText = {16842766, 16842901, 16842927, 16843087, 16843088, 2130968749, 2130968750};
    public static final int[] BorderButton = {16843087, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790};
    public static final int[] BottomAppBar = {};
    public static final int[] BottomNavigationView = {2130969249};
    public static final int[] BottomSheetBehavior_Layout = {};
    public static final int[] ButtonBarLayout = {2130968673};
    public static final int[] Capability = {2130969609, 2130969692};
    /**
     * CaptionTextView, CaptionButton, CaptionCheckBox, CaptionEditText, CaptionRadioButton and
     * CardTextView each hold the same ten values: 2130969011 through 2130969019, then 2130969232.
     * Each is its own literal, so keeping them matched means editing all six.
     */
    public static final int[] CaptionTextView = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] CaptionButton = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] CaptionCheckBox = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] CaptionEditText = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] CaptionRadioButton = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    public static final int[] CardView = {};
    public static final int[] CardTextView = {2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969019, 2130969232};
    /**
     * Ten consecutive values, 2130968826 through 2130968835. Here index i holds 2130968826 + i, so
     * index 4 is 2130968830. That holds only because this run has no gaps.
     */
    public static final int[] Carousel = {2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968834, 2130968835};
    public static final int[] CheckedTextView = {16843016, 2130968838, 2130968839, 2130968840};
    public static final int[] Chip = {};
    public static final int[] ChipGroup = {2130968843, 2130968862, 2130968863, 2130968864, 2130969681, 2130969708, 2130969709};
    /**
     * Eight consecutive values, so index i holds 2130968990 + i, and index 7 is 2130968997.
     */
    public static final int[] CircleIndicator = {2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
            2130968997};
    public static final int[] CircularProgressIndicator = {2130969236, 2130969238, 2130969240};
    public static final int[] ClockFaceView = {2130968891, 2130968894};
    public static final int[] ClockHandView = {2130968892, 2130969437, 2130969682};
    public static final int[] CollapsingToolbarLayout = {};
    public static final int[] CollapsingToolbarLayout_Layout = {2130969288, 2130969289};
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968674, 2130969274};
    public static final int[] CompoundButton = {16843015, 2130968809, 2130968816, 2130968817};
    public static final int[] Constraint = {};
    /**
     * The longest array in the class, with more than a hundred values in ascending order. The runs
     * have gaps: after 2130969165 comes 2130969167. So value minus first value does not give the
     * position, and inserting or removing an entry shifts every later index. It also contains
     * 2130968947, the only value of include at the end.
     */
    public static final int[] ConstraintLayout_Layout = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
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
    public static final int[] ConstraintLayout_ReactiveGuide = {2130969617, 2130969618, 2130969619, 2130969620};
    public static final int[] ConstraintLayout_placeholder = {2130968953, 2130969581};
    public static final int[] ConstraintOverride = {};
    public static final int[] ConstraintSet = {};
    public static final int[] CoordinatorLayout = {2130969273, 2130969766};
    /**
     * Opens with 16842931, the same value held alone by ActionBarLayout and first in
     * LinearLayoutCompat_Layout.
     */
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130969285, 2130969286, 2130969287, 2130969336, 2130969349, 2130969350};
    public static final int[] CustomAttribute = {};
    public static final int[] DashedLineView = {};
    public static final int[] DecorLayout = {};
    public static final int[] DelayedProgressBar = {};
    public static final int[] DetailHeaderView = {};
    public static final int[] DiagonalLayout = {};
    /**
     * Declared among names in a different alphabetical range. Source order only affects the order
     * in which arrays are allocated during class initialization. No field reads another, so moving
     * this line changes nothing that readers can see.
     */
    public static final int[] MaxHeightLayout = {2130969446};
    /**
     * Same single value as FragmentNavigator, and also the first value of Fragment,
     * FragmentContainerView, ActivityNavigator and NavArgument.
     */
    public static final int[] DialogFragmentNavigator = {16842755};
    public static final int[] DrawerArrowToggle = {};
    public static final int[] DrawerLayout = {2130969076};
    public static final int[] ExtendedFloatingActionButton = {2130968905, 2130969076, 2130969112, 2130969202, 2130969700, 2130969706};
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = {2130968751, 2130968752};
    public static final int[] FloatingActionButton = {};
    public static final int[] FloatingActionButton_Behavior_Layout = {2130968751};
    public static final int[] FlowLayout = {};
    public static final int[] FlowTagLayout = {2130969115};
    public static final int[] FontFamily = {2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180};
    public static final int[] FontFamilyFont = {};
    public static final int[] ForegroundLinearLayout = {16843017, 16843264, 2130969186};
    public static final int[] Fragment = {16842755, 16842960, 16842961};
    /**
     * Holds the first and third values of Fragment and leaves out the middle one. So 16842961 is
     * at index 1 here but at index 2 in Fragment.
     */
    public static final int[] FragmentContainerView = {16842755, 16842961};
    public static final int[] FragmentNavigator = {16842755};
    public static final int[] GalleryLayout = {};
    public static final int[] GradientColor = {};
    public static final int[] GradientColorItem = {16843173, 16844052};
    public static final int[] GridItemView = {2130969831};
    public static final int[] ImageLoaderView = {};
    public static final int[] ImageCardView = {2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
            2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803};
    /**
     * Twenty-two consecutive values, 2130969730 through 2130969751. IndicatorTabStrip below holds
     * exactly the first sixteen, so indices 0 to 15 match between the two arrays and indices 16 to
     * 21 exist only here.
     */
    public static final int[] IndicatorTabLayout = {2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745,
            2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751};
    /**
     * Sixteen values, 2130969730 through 2130969745. Indexing it at 16 or above throws, even
     * though IndicatorTabLayout has values at those positions.
     */
    public static final int[] IndicatorTabStrip = {2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745};
    public static final int[] Insets = {2130969546, 2130969548, 2130969549, 2130969552};
    public static final int[] KeyAttribute = {};
    public static final int[] KeyCycle = {};
    public static final int[] KeyFrame = new int[0];
    public static final int[] KeyFramesAcceleration = new int[0];
    public static final int[] KeyFramesVelocity = new int[0];
    public static final int[] KeyPosition = {};
    public static final int[] KeyTimeCycle = {};
    public static final int[] KeyTrigger = {};
    public static final int[] Layout = {};
    public static final int[] LimitLineView = {2130969370, 2130969373};
    public static final int[] LinearLayoutCompat = {};
    public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
    public static final int[] LinearProgressIndicator = {2130969233, 2130969237};
    public static final int[] ListPopupWindow = {16843436, 16843437};
    public static final int[] LoadingImageView = {2130968880, 2130969225, 2130969226};
    public static final int[] LoadingView = {2130969412, 2130969413};
    /**
     * Nineteen consecutive values, 2130969393 through 2130969411. Index i holds 2130969393 + i, so
     * the last index, 18, gives 2130969411.
     */
    public static final int[] LottieAnimationView = {2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
            2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
            2130969409, 2130969410, 2130969411};
    public static final int[] MaterialAlertDialog = {2130968700, 2130968701, 2130968702, 2130968703};
    public static final int[] MaterialAlertDialogTheme = {2130969414, 2130969415, 2130969416, 2130969417, 2130969418};
    public static final int[] MaterialAutoCompleteTextView = {16843296};
    public static final int[] MaterialButton = {};
    public static final int[] MaterialButtonToggleGroup = {2130968842, 2130969681, 2130969709};
    public static final int[] MaterialCalendar = {};
    public static final int[] MaterialCalendarItem = {};
    public static final int[] MaterialCardView = {};
    /**
     * Same two values as MaterialRadioButton on the next line. SwitchMaterial holds only the
     * second of them, 2130969969, at its index 0 rather than index 1.
     */
    public static final int[] MaterialCheckBox = {2130968816, 2130969969};
    public static final int[] MaterialRadioButton = {2130968816, 2130969969};
    public static final int[] MaterialShape = {2130969687, 2130969690};
    public static final int[] MaterialTextAppearance = {16843958, 16844159, 2130969371};
    public static final int[] MaterialTextView = {16842804, 16844159, 2130969371};
    public static final int[] MaterialTimePicker = {2130968893, 2130969272};
    public static final int[] MaterialToolbar = {2130969522, 2130969776, 2130969897};
    public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] MenuItem = {};
    public static final int[] MenuView = {};
    public static final int[] MockView = {2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477};
    public static final int[] Motion = {};
    public static final int[] MotionEffect = {2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969498};
    public static final int[] MotionHelper = {2130969535, 2130969538};
    public static final int[] MotionLabel = {};
    public static final int[] MotionLayout = {2130968682, 2130968999, 2130969281, 2130969479, 2130969502, 2130969701};
    public static final int[] MotionScene = {2130969031, 2130969282};
    public static final int[] MotionTelltales = {2130969828, 2130969829, 2130969830};
    public static final int[] NavAction = {};
    public static final int[] NavArgument = {16842755, 16843245, 2130968684, 2130969530};
    public static final int[] NavDeepLink = {16844014, 2130968581, 2130969464, 2130969967};
    public static final int[] NavGraphNavigator = {2130969754};
    public static final int[] NavHost = {2130969519};
    public static final int[] NavHostFragment = {2130969032};
    public static final int[] NavInclude = {2130969191};
    public static final int[] NavigationBarView = {};
    public static final int[] NavigationRailView = {2130969195, 2130969460};
    public static final int[] NavigationView = {};
    public static final int[] Navigator = {16842753, 16842960, 2130969656};
    public static final int[] OnClick = {2130968890, 2130969826};
    public static final int[] OnSwipe = {};
    /**
     * Twenty-two values in several separate runs, from 2130969553 up to 2130969979, so positions
     * have to be read from the literal.
     */
    public static final int[] PageIndicatorView = {2130969553, 2130969554, 2130969555, 2130969556, 2130969673, 2130969674, 2130969675,
            2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969686, 2130969958, 2130969959, 2130969960,
            2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969979};
    public static final int[] PopupWindow = {16843126, 16843465, 2130969542};
    public static final int[] PopupWindowBackgroundState = {2130969760};
    public static final int[] ProgressView = {};
    /**
     * Two small values come first, then three large ones. 2130969324 here also appears inside
     * ConstraintLayout_Layout, at a much higher position.
     */
    public static final int[] PropertySet = {16842972, 16843551, 2130969324, 2130969502, 2130969980};
    public static final int[] RadialViewGroup = {2130969437};
    public static final int[] RangeSlider = {2130969468, 2130969970};
    public static final int[] RecycleListView = {2130969545, 2130969551};
    public static final int[] RecyclerView = {};
    public static final int[] ScrimInsetsFrameLayout = {2130969243};
    public static final int[] ScrollingViewBehavior_Layout = {2130968758};
    public static final int[] SearchView = {};
    public static final int[] ShapeAppearance = {2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968983};
    public static final int[] ShapeableImageView = {};
    public static final int[] SignInButton = {2130968813, 2130968927, 2130969660};
    public static final int[] Slider = {};
    public static final int[] SlideLayout = {};
    public static final int[] SmoothProgressBar = {2130968696, 2130969241, 2130969557, 2130969558};
    public static final int[] Snackbar = {2130969712, 2130969713, 2130969714};
    public static final int[] SnackbarLayout = {};
    public static final int[] Spinner = {16842930, 16843126, 16843131, 16843362, 2130969590};
    public static final int[] State = {16842960, 2130968952};
    /**
     * Same contents as AnimatedStateListDrawableCompat, but stored in its own array object.
     */
    public static final int[] StateListDrawable = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] StateListDrawableItem = {16843161};
    public static final int[] StateSet = {2130969034};
    public static final int[] SwipeRefreshLayout = {2130969784};
    public static final int[] SwitchButton = {2130969052, 2130969151, 2130969465, 2130969478};
    public static final int[] SwitchCompat = {};
    public static final int[] SwitchMaterial = {2130969969};
    public static final int[] TabItem = {16842754, 16842994, 16843087};
    /**
     * Twenty-six values from 2130969789 to 2130969815 with one gap: 2130969812 is absent. So
     * indices 0 to 22 hold 2130969789 + i, and index 23 holds 2130969813 instead of 2130969812.
     */
    public static final int[] TabLayout = {2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795,
            2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804,
            2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969813, 2130969814,
            2130969815};
    /**
     * Eleven values. The first one stands apart from the consecutive run 2130969816 through
     * 2130969825 that follows it.
     */
    public static final int[] TagContainerLayout = {2130968672, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821,
            2130969822, 2130969823, 2130969824, 2130969825};
    public static final int[] TextAppearance = {};
    public static final int[] TextEffects = {};
    public static final int[] TextInputEditText = {2130969864};
    public static final int[] TextInputLayout = {};
    public static final int[] ThemeEnforcement = {16842804, 2130969090, 2130969091};
    public static final int[] TitleBar = {2130968577, 2130968580};
    public static final int[] Toolbar = {};
    public static final int[] Tooltip = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968707};
    public static final int[] Transform = {};
    public static final int[] Transition = {};
    /**
     * Index 0 holds 2130968952, which is also State[1].
     */
    public static final int[] Variant = {2130968952, 2130969624, 2130969625, 2130969626, 2130969627};
    public static final int[] View = {16842752, 16842970, 2130969547, 2130969550, 2130969876};
    public static final int[] ViewBackgroundHelper = {16842964, 2130968707, 2130968708};
    public static final int[] ViewPager2 = {16842948};
    public static final int[] ViewStubCompat = {16842960, 16842994, 16842995};
    public static final int[] ViewTransition = {};
    /**
     * Field names are case-sensitive and kept exactly as written, lowercase with underscores, so
     * callers must spell them the same way.
     */
    public static final int[] com_facebook_like_view = {2130968932, 2130968934, 2130968935, 2130968941, 2130968942, 2130968944};
    public static final int[] com_facebook_login_view = {2130968933, 2130968937, 2130968938, 2130968939, 2130968940, 2130968945};
    public static final int[] com_facebook_profile_picture_view = {2130968936, 2130968943};
    /**
     * include is an ordinary Java identifier, not a reserved word, so it can be used as a field
     * name. Its one value also appears inside ConstraintLayout_Layout.
     */
    public static final int[] include = {2130968947};

    /**
     * The private constructor is reachable only from inside this class, and nothing here calls it.
     * So no instance is ever created, and all access goes through the static fields.
     */
    private R$styleable() {}
}
