/*
 * Builds a fixed set of named int arrays, one per public static final field, in a single static
 * initializer that the JVM runs once, when the class is first initialized. Each array mixes values
 * read from the attr fields of the imported R class with plain int literals. Position within an
 * array is the only thing that ties an index to a value. Several arrays hold the same values or
 * share long runs of them, yet each is a separate array object, so one value can sit at different
 * indices in different arrays. The class is final and its only constructor is private, so it is
 * used only through its static fields.
 */
package com.app.chatview;

import com.lorvavan.live.R;

public final class R$styleable {
    /**
     * Declared without an initializer, like every field here. Java's definite-assignment rule for
     * static final fields requires exactly one assignment, and that happens in the static block
     * below. A field added to this list must also be assigned there, or the class will not
     * compile.
     */
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMenuView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AlertDialog;
    public static final int[] AnimatedStateListDrawableCompat;
    public static final int[] AnimatedStateListDrawableItem;
    public static final int[] AnimatedStateListDrawableTransition;
    public static final int[] AppBarLayout;
    public static final int[] AppBarLayoutStates;
    public static final int[] AppBarLayout_Layout;
    public static final int[] AppCompatEmojiHelper;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    public static final int[] AppCompatTheme;
    public static final int[] Badge;
    public static final int[] BaseProgressIndicator;
    public static final int[] BottomAppBar;
    public static final int[] BottomNavigationView;
    public static final int[] BottomSheetBehavior_Layout;
    public static final int[] ButtonBarLayout;
    public static final int[] Capability;
    public static final int[] CardView;
    public static final int[] Carousel;
    public static final int[] ChatRoundProgressBar;
    public static final int[] ChatXRoundRectImageView;
    public static final int[] CheckedTextView;
    public static final int[] Chip;
    public static final int[] ChipGroup;
    public static final int[] CircularProgressIndicator;
    public static final int[] ClockFaceView;
    public static final int[] ClockHandView;
    public static final int[] CollapsingToolbarLayout;
    public static final int[] CollapsingToolbarLayout_Layout;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] Constraint;
    public static final int[] ConstraintLayout_Layout;
    public static final int[] ConstraintLayout_ReactiveGuide;
    public static final int[] ConstraintLayout_placeholder;
    public static final int[] ConstraintOverride;
    public static final int[] ConstraintSet;
    public static final int[] CoordinatorLayout;
    public static final int[] CoordinatorLayout_Layout;
    public static final int[] CropImageView;
    public static final int[] CustomAttribute;
    public static final int[] DrawerArrowToggle;
    public static final int[] EmojiTextView;
    public static final int[] ExtendedFloatingActionButton;
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout;
    public static final int[] FlashTextView2;
    public static final int[] FloatingActionButton;
    public static final int[] FloatingActionButton_Behavior_Layout;
    public static final int[] FlowLayout;
    public static final int[] FontFamily;
    public static final int[] FontFamilyFont;
    public static final int[] ForegroundLinearLayout;
    public static final int[] Fragment;
    public static final int[] FragmentContainerView;
    public static final int[] FrameRotateAnimationView;
    public static final int[] GenericDraweeHierarchy;
    public static final int[] GradientColor;
    public static final int[] GradientColorItem;
    public static final int[] HeadPortraitView;
    public static final int[] HexagonNetView;
    public static final int[] ImageFilterView;
    public static final int[] Insets;
    public static final int[] KeyAttribute;
    public static final int[] KeyCycle;
    public static final int[] KeyFrame;
    public static final int[] KeyFramesAcceleration;
    public static final int[] KeyFramesVelocity;
    public static final int[] KeyPosition;
    public static final int[] KeyTimeCycle;
    public static final int[] KeyTrigger;
    public static final int[] LMAppCompatEditText;
    public static final int[] LMAppCompatView;
    public static final int[] LMCommonImageView;
    public static final int[] LMEditText;
    public static final int[] LMTextView;
    public static final int[] Layout;
    public static final int[] LetterAudioVolumeView;
    public static final int[] LetterChatAudioPlayView;
    public static final int[] LinearLayoutCompat;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] LinearProgressIndicator;
    public static final int[] ListPopupWindow;
    public static final int[] MaterialAlertDialog;
    public static final int[] MaterialAlertDialogTheme;
    public static final int[] MaterialAutoCompleteTextView;
    public static final int[] MaterialButton;
    public static final int[] MaterialButtonToggleGroup;
    public static final int[] MaterialCalendar;
    public static final int[] MaterialCalendarItem;
    public static final int[] MaterialCardView;
    public static final int[] MaterialCheckBox;
    public static final int[] MaterialRadioButton;
    public static final int[] MaterialShape;
    public static final int[] MaterialTextAppearance;
    public static final int[] MaterialTextView;
    public static final int[] MaterialTimePicker;
    public static final int[] MaterialToolbar;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] MockView;
    public static final int[] Motion;
    public static final int[] MotionEffect;
    public static final int[] MotionHelper;
    public static final int[] MotionLabel;
    public static final int[] MotionLayout;
    public static final int[] MotionScene;
    public static final int[] MotionTelltales;
    public static final int[] NavigationBarView;
    public static final int[] NavigationRailView;
    public static final int[] NavigationView;
    public static final int[] OnClick;
    public static final int[] OnSwipe;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] PropertySet;
    public static final int[] RadialViewGroup;
    public static final int[] RangeSlider;
    public static final int[] RecycleListView;
    public static final int[] RecyclerView;
    public static final int[] RippleView;
    public static final int[] SVGAImageView;
    public static final int[] SafeImageView;
    public static final int[] ScrimInsetsFrameLayout;
    public static final int[] ScrollMulrowsEditText;
    public static final int[] ScrollingViewBehavior_Layout;
    public static final int[] SearchView;
    public static final int[] ServerFrescoImage;
    public static final int[] ServerImageView;
    public static final int[] ShapeAppearance;
    public static final int[] ShapeableImageView;
    public static final int[] SimpleDraweeView;
    public static final int[] SkinView;
    public static final int[] Slider;
    public static final int[] Snackbar;
    public static final int[] SnackbarLayout;
    public static final int[] Spinner;
    public static final int[] State;
    public static final int[] StateListDrawable;
    public static final int[] StateListDrawableItem;
    public static final int[] StateSet;
    public static final int[] StatusLayout;
    public static final int[] SwitchCompat;
    public static final int[] SwitchMaterial;
    public static final int[] TabItem;
    public static final int[] TabLayout;
    public static final int[] TextAppearance;
    public static final int[] TextEffects;
    public static final int[] TextInputEditText;
    public static final int[] TextInputLayout;
    public static final int[] ThemeEnforcement;
    public static final int[] Toolbar;
    public static final int[] Tooltip;
    public static final int[] Transform;
    public static final int[] Transition;
    public static final int[] UserAvartView;
    public static final int[] VPCircleIndicator;
    public static final int[] Variant;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewPager2;
    public static final int[] ViewStubCompat;
    public static final int[] ViewTransition;
    public static final int[] include;
    public static final int[] letterliveTagStatus;
    public static final int[] roundRectImageView;
    public static final int[] roundedimageview;

    static {
        // Twenty-nine entries, so valid indices run from 0 to 28. Positions are the contract:
        // R.attr.yv is at index 13 here. Inserting or removing an earlier entry would move it and
        // every later value, which breaks any lookup that uses a fixed index into this array.
        ActionBar = new int[]{R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim};
        // One literal entry, so index 0 is the only valid position. The same literal reappears at
        // index 0 of CoordinatorLayout_Layout and of LinearLayoutCompat_Layout.
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        // Zero-length array: it has no valid index, and any indexed read throws
        // ArrayIndexOutOfBoundsException. The same holds for AppCompatEmojiHelper, KeyFrame,
        // KeyFramesAcceleration and KeyFramesVelocity, which are also built as new int[0].
        ActionMenuView = new int[0];
        // Shares dn, dv, yv, bdf and bim with ActionBar, but at different positions. For example,
        // yv is index 3 here (dn 0, dv 1, mo 2, yv 3) but index 13 in ActionBar, so an index that
        // is valid for one table cannot be reused for the other.
        ActionMode = new int[]{R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim};
        ActivityChooserView = new int[]{R.attr.va, R.attr.abq};
        // The literal at index 0 pushes every R.attr entry one place to the right, so R.attr.hh is
        // index 1 and R.attr.axr, the last entry, is index 7.
        AlertDialog = new int[]{16842994, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr};
        // Holds the same six literal values in the same order as StateListDrawable, but as its own
        // array object, so writing into one table's elements leaves the other unchanged.
        AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
        // Value 16843161 is at index 0 here and in StateListDrawableItem, but at index 1 in
        // AnimatedStateListDrawableItem above, where 16842960 precedes it.
        AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
        // Three literals come first, so R.attr.ty, the first named entry, is at index 3, and
        // R.attr.baz closes the array at index 7.
        AppBarLayout = new int[]{16842964, 16843919, 16844096, R.attr.ty, R.attr.vc, R.attr.aif, R.attr.aig, R.attr.baz};
        AppBarLayoutStates = new int[]{R.attr.bat, R.attr.bau, R.attr.baw, R.attr.bax};
        AppBarLayout_Layout = new int[]{R.attr.ahf, R.attr.ahg};
        AppCompatEmojiHelper = new int[0];
        AppCompatImageView = new int[]{16843033, R.attr.azz, R.attr.bhv, R.attr.bhw};
        AppCompatSeekBar = new int[]{16843074, R.attr.bhp, R.attr.bhq, R.attr.bhr};
        // Holds only literals, seven of them. Its index 0 value, 16842804, is also index 0 of
        // AppCompatTextView on the next line, and of Chip, ThemeEnforcement, MaterialTextView and
        // Tooltip.
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        AppCompatTextView = new int[]{16842804, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh};
        // Two literals lead this long table, so the first R.attr entry, ah, is at index 2. Every
        // named entry after it sits two places beyond its rank among the named entries.
        AppCompatTheme = new int[]{16842839, 16842926, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg};
        // The leading entry is a plain int literal rather than an R.attr reference, so its value
        // is fixed in this source. The R.attr entries that follow start at index 1 and end with
        // bkw at index 6.
        Badge = new int[]{2130968693, R.attr.ed, R.attr.ei, R.attr.zl, R.attr.alc, R.attr.apc, R.attr.bkw};
        BaseProgressIndicator = new int[]{16843065, R.attr.zb, R.attr.abk, R.attr.alt, R.attr.axb, R.attr.axd, R.attr.biz, R.attr.bjc, R.attr.bje};
        BottomAppBar = new int[]{R.attr.dx, R.attr.ty, R.attr.vo, R.attr.vp, R.attr.vq, R.attr.vr, R.attr.vs, R.attr.ze, R.attr.apq, R.attr.aps, R.attr.apt};
        BottomNavigationView = new int[]{R.attr.acl};
        BottomSheetBehavior_Layout = new int[]{16843039, 16843840, R.attr.dx, R.attr.ff, R.attr.fg, R.attr.fh, R.attr.fi, R.attr.fj, R.attr.fl, R.attr.fm, R.attr.fn, R.attr.yd, R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw, R.attr.awu, R.attr.awx};
        ButtonBarLayout = new int[]{R.attr.cd};
        Capability = new int[]{R.attr.arz, R.attr.awz};
        // Two literals open the table, and another literal sits at index 7, between R.attr.ie
        // (index 6) and R.attr.pa (index 8). A literal in the middle still occupies a position, so
        // removing it would shift pa through pg down by one.
        CardView = new int[]{16843071, 16843072, R.attr.hz, R.attr.ia, R.attr.ib, R.attr.id, R.attr.ie, 2130968813, R.attr.pa, R.attr.pb, R.attr.pd, R.attr.pe, R.attr.pg};
        Carousel = new int[]{R.attr.im, R.attr.in, R.attr.io, R.attr.ip, R.attr.iq, R.attr.ir, R.attr.is, R.attr.it, R.attr.iu, R.attr.iv};
        ChatRoundProgressBar = new int[]{R.attr.iy, R.attr.iz, R.attr.ja, R.attr.jb, R.attr.jc, R.attr.jd, R.attr.je, R.attr.jf, R.attr.jg, R.attr.jh, R.attr.ji, R.attr.jj, R.attr.jk, R.attr.jl};
        ChatXRoundRectImageView = new int[]{R.attr.jm, R.attr.jn, R.attr.jo, R.attr.jp, R.attr.jq, R.attr.jr, R.attr.js};
        CheckedTextView = new int[]{16843016, R.attr.jt, R.attr.ju, R.attr.jv};
        // Seven literals fill indices 0 to 6, so R.attr.jz is at index 7. R.attr.awu and awx also
        // appear in MaterialButton, MaterialCardView and other tables, each time at an index
        // specific to that table.
        Chip = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, R.attr.jz, R.attr.ka, R.attr.kd, R.attr.ke, R.attr.kg, R.attr.kh, R.attr.ki, R.attr.kk, R.attr.kl, R.attr.km, R.attr.kn, R.attr.ko, R.attr.kp, R.attr.kq, R.attr.kv, R.attr.kw, R.attr.kx, R.attr.kz, R.attr.mh, R.attr.mi, R.attr.mj, R.attr.mk, R.attr.ml, R.attr.mm, R.attr.mn, R.attr.un, R.attr.zc, R.attr.aac, R.attr.aag, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bgc, R.attr.bgs};
        ChipGroup = new int[]{R.attr.jy, R.attr.kr, R.attr.ks, R.attr.kt, R.attr.avv, R.attr.axs, R.attr.axt};
        CircularProgressIndicator = new int[]{R.attr.abl, R.attr.abo, R.attr.abp};
        ClockFaceView = new int[]{R.attr.md, R.attr.mg};
        ClockHandView = new int[]{R.attr.me, R.attr.akt, R.attr.avw};
        CollapsingToolbarLayout = new int[]{R.attr.mw, R.attr.mx, R.attr.ph, R.attr.ve, R.attr.vf, R.attr.vg, R.attr.vh, R.attr.vi, R.attr.vj, R.attr.vk, R.attr.vn, R.attr.xu, R.attr.alh, R.attr.avg, R.attr.avi, R.attr.bba, R.attr.bia, R.attr.bic, R.attr.bid, R.attr.bin};
        CollapsingToolbarLayout_Layout = new int[]{R.attr.aef, R.attr.aeg};
        ColorStateListItem = new int[]{16843173, 16843551, 16844359, R.attr.cf, R.attr.adm};
        CompoundButton = new int[]{16843015, R.attr.hf, R.attr.hm, R.attr.hn};
        // Constraint, ConstraintOverride and ConstraintSet start with similar runs of literals,
        // but not identical ones. Here 27 literals fill indices 0 to 26, then cl is 27, cm 28, ez
        // 29, op 33, oq 34 and tg 35.
        Constraint = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble};
        // Unlike Constraint, this table has 25 leading literals and no cl or cm, so R.attr.ez sits
        // at index 25 instead of 29. Names shared with Constraint therefore cannot be looked up
        // with Constraint's positions.
        ConstraintLayout_Layout = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ls, R.attr.lt, R.attr.lu, R.attr.lv, R.attr.lw, R.attr.om, R.attr.op, R.attr.oq, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.adx, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahd, R.attr.ahj};
        ConstraintLayout_ReactiveGuide = new int[]{R.attr.aso, R.attr.asp, R.attr.asq, R.attr.asr};
        ConstraintLayout_placeholder = new int[]{R.attr.os, R.attr.aqu};
        // Uses the same 27 leading literals as Constraint, so cl through op keep indices 27 to 33.
        // This table has no R.attr.oq, though, so tg is index 34 here against 35 in Constraint,
        // and later shared entries are one lower until the next point where the lists differ.
        ConstraintOverride = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aen, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afk, R.attr.afp, R.attr.afq, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.anf, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble};
        // Two extra literals, 16843189 and 16843190, follow 16843072 at indices 13 and 14. Each
        // later literal therefore moves up by two, and R.attr.cl lands at index 29 rather than 27
        // as in Constraint.
        ConstraintSet = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ol, R.attr.op, R.attr.oq, R.attr.sp, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.arw, R.attr.bjj, R.attr.bjl};
        CoordinatorLayout = new int[]{R.attr.adk, R.attr.bay};
        // Index 0 holds the same literal as ActionBarLayout's only entry and
        // LinearLayoutCompat_Layout's index 0. The six R.attr entries follow at indices 1 to 6.
        CoordinatorLayout_Layout = new int[]{16842931, R.attr.aeb, R.attr.aec, R.attr.aee, R.attr.agb, R.attr.agp, R.attr.agq};
        // Thirty-two R.attr entries and no literals, running from qe at index 0 to rj at index 31.
        CropImageView = new int[]{R.attr.qe, R.attr.qf, R.attr.qg, R.attr.qh, R.attr.qi, R.attr.qj, R.attr.qk, R.attr.ql, R.attr.qm, R.attr.qn, R.attr.qo, R.attr.qp, R.attr.qq, R.attr.qr, R.attr.qs, R.attr.qt, R.attr.qu, R.attr.qv, R.attr.qw, R.attr.qx, R.attr.qy, R.attr.qz, R.attr.ra, R.attr.rb, R.attr.rc, R.attr.rd, R.attr.re, R.attr.rf, R.attr.rg, R.attr.rh, R.attr.ri, R.attr.rj};
        CustomAttribute = new int[]{R.attr.da, R.attr.rp, R.attr.rq, R.attr.rr, R.attr.rs, R.attr.rt, R.attr.ru, R.attr.rw, R.attr.rx, R.attr.ry, R.attr.alp};
        DrawerArrowToggle = new int[]{R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd};
        EmojiTextView = new int[]{R.attr.abf, R.attr.abg};
        ExtendedFloatingActionButton = new int[]{R.attr.mv, R.attr.ty, R.attr.vl, R.attr.zc, R.attr.axi, R.attr.axm};
        ExtendedFloatingActionButton_Behavior_Layout = new int[]{R.attr.fd, R.attr.fe};
        FlashTextView2 = new int[]{R.attr.wf, R.attr.wg, R.attr.wh, R.attr.wi, R.attr.wj, R.attr.wk, R.attr.wl};
        // One literal at index 0, then sixteen R.attr entries at indices 1 to 16. R.attr.fd is not
        // among them.
        FloatingActionButton = new int[]{16842766, R.attr.dx, R.attr.dy, R.attr.gc, R.attr.ty, R.attr.un, R.attr.vt, R.attr.vu, R.attr.zc, R.attr.zn, R.attr.alf, R.attr.arj, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bkr};
        // Single entry, R.attr.fd, at index 0. ExtendedFloatingActionButton_Behavior_Layout also
        // holds fd at index 0, followed by fe at index 1, so index 0 agrees between the two
        // tables.
        FloatingActionButton_Behavior_Layout = new int[]{R.attr.fd};
        FlowLayout = new int[]{R.attr.acz, R.attr.aij};
        FontFamily = new int[]{R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq};
        // Five literals fill indices 0 to 4, so the first named entry, R.attr.xi, is at index 5.
        // R.attr.xs is at index 7 here and at other positions in AppCompatTextView and
        // TextAppearance.
        FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq};
        ForegroundLinearLayout = new int[]{16843017, 16843264, R.attr.xw};
        // FragmentContainerView on the next line holds two of Fragment's three literals. Value
        // 16842961 is index 2 here but index 1 there, because 16842960 is missing from the second
        // table.
        Fragment = new int[]{16842755, 16842960, 16842961};
        FragmentContainerView = new int[]{16842755, 16842961};
        FrameRotateAnimationView = new int[]{R.attr.dk, R.attr.att};
        // Twenty-nine R.attr entries, starting with bt (index 0) and dp (index 1).
        // SimpleDraweeView further down holds all of them plus bs and bu, so its indices differ
        // from these.
        GenericDraweeHierarchy = new int[]{R.attr.bt, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky};
        // All twelve entries are literals; neither this table nor GradientColorItem contains an
        // R.attr reference.
        GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        GradientColorItem = new int[]{16843173, 16844052};
        HeadPortraitView = new int[]{R.attr.zo, R.attr.zp, R.attr.zq, R.attr.zr, R.attr.zs, R.attr.zt, R.attr.zu, R.attr.zv, R.attr.zw, R.attr.zx, R.attr.zy, R.attr.zz, R.attr.aaa};
        HexagonNetView = new int[]{R.attr.dz, R.attr.yw, R.attr.blw};
        ImageFilterView = new int[]{R.attr.ch, R.attr.fq, R.attr.gy, R.attr.pj, R.attr.rk, R.attr.aaz, R.attr.aba, R.attr.abb, R.attr.abe, R.attr.apn, R.attr.atv, R.attr.aue, R.attr.avc, R.attr.blp};
        Insets = new int[]{R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw};
        // Twelve literals at indices 0 to 11, then R.attr.ro at 12. KeyCycle and KeyTimeCycle
        // below leave out two of these leading literals, so ro is index 10 in each of them.
        KeyAttribute = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjh, R.attr.bjj, R.attr.bjl};
        // Matches KeyTimeCycle through R.attr.bjl at index 15. After that, this table continues
        // with blr (16) to blv (20), while KeyTimeCycle inserts blq at 16 and pushes its blr to
        // 17.
        KeyCycle = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu, R.attr.blv};
        // KeyFrame, KeyFramesAcceleration and KeyFramesVelocity are all zero-length, so none of
        // them has a valid index.
        KeyFrame = new int[0];
        KeyFramesAcceleration = new int[0];
        KeyFramesVelocity = new int[0];
        KeyPosition = new int[]{R.attr.ro, R.attr.tg, R.attr.ya, R.attr.adi, R.attr.anf, R.attr.aqf, R.attr.aqi, R.attr.aqj, R.attr.aqk, R.attr.aql, R.attr.axu, R.attr.bjj};
        KeyTimeCycle = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blq, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu};
        KeyTrigger = new int[]{R.attr.ya, R.attr.anf, R.attr.ang, R.attr.anh, R.attr.apf, R.attr.aph, R.attr.api, R.attr.bjn, R.attr.bjo, R.attr.bjp, R.attr.blb, R.attr.blc, R.attr.bld};
        // LMAppCompatEditText, LMAppCompatView, LMEditText and LMTextView hold identical contents:
        // cs at index 0 and ct at index 1. Each line still builds its own array, so the four
        // fields never refer to the same object.
        LMAppCompatEditText = new int[]{R.attr.cs, R.attr.ct};
        LMAppCompatView = new int[]{R.attr.cs, R.attr.ct};
        // Twenty-four R.attr entries and no literals, so valid indices are 0 to 23. R.attr.l sits
        // at index 6 because it directly follows j at index 5.
        LMCommonImageView = new int[]{R.attr.e, R.attr.f, R.attr.g, R.attr.h, R.attr.i, R.attr.j, R.attr.l, R.attr.m, R.attr.n, R.attr.o, R.attr.p, R.attr.q, R.attr.r, R.attr.s, R.attr.t, R.attr.u, R.attr.v, R.attr.w, R.attr.x, R.attr.y, R.attr.z, R.attr.aa, R.attr.ab, R.attr.ac};
        LMEditText = new int[]{R.attr.cs, R.attr.ct};
        LMTextView = new int[]{R.attr.cs, R.attr.ct};
        // Nine leading literals (indices 0 to 8), then R.attr.ez at 9. This table has fewer
        // literals than ConstraintLayout_Layout, so the same names sit at lower indices: ez is 9
        // here against 25 there.
        Layout = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.ale, R.attr.alk, R.attr.als, R.attr.alx};
        LetterAudioVolumeView = new int[]{R.attr.cz};
        LetterChatAudioPlayView = new int[]{R.attr.awo};
        // Value 16842948 is index 1 here, behind 16842927, whereas it is index 0 in ViewPager2,
        // RecyclerView, Constraint and Layout.
        LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh};
        // Four literals only; index 0 matches ActionBarLayout's single value.
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        LinearProgressIndicator = new int[]{R.attr.abi, R.attr.abm};
        ListPopupWindow = new int[]{16843436, 16843437};
        MaterialAlertDialog = new int[]{R.attr.dq, R.attr.dr, R.attr.ds, R.attr.dt};
        MaterialAlertDialogTheme = new int[]{R.attr.ajw, R.attr.ajx, R.attr.ajy, R.attr.ajz, R.attr.aka};
        // Single literal at index 0. The same value is at index 2 in SearchView, after two other
        // literals.
        MaterialAutoCompleteTextView = new int[]{16843296};
        MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, R.attr.dx, R.attr.dy, R.attr.pr, R.attr.ty, R.attr.aab, R.attr.aad, R.attr.aae, R.attr.aaf, R.attr.aah, R.attr.aai, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
        MaterialButtonToggleGroup = new int[]{R.attr.jx, R.attr.avv, R.attr.axt};
        MaterialCalendar = new int[]{16843277, R.attr.sc, R.attr.sd, R.attr.se, R.attr.sf, R.attr.ant, R.attr.asd, R.attr.bmp, R.attr.bmq, R.attr.bmr};
        MaterialCalendarItem = new int[]{16843191, 16843192, 16843193, 16843194, R.attr.acj, R.attr.acs, R.attr.act, R.attr.ada, R.attr.adb, R.attr.adf};
        MaterialCardView = new int[]{16843237, R.attr.ic, R.attr.jz, R.attr.kb, R.attr.kc, R.attr.kd, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bav, R.attr.bct, R.attr.bcu};
        // MaterialCheckBox and MaterialRadioButton on the next line hold the same two entries, hm
        // then bks, in separate arrays. SwitchMaterial holds bks alone, so there it is index 0
        // rather than 1.
        MaterialCheckBox = new int[]{R.attr.hm, R.attr.bks};
        MaterialRadioButton = new int[]{R.attr.hm, R.attr.bks};
        MaterialShape = new int[]{R.attr.awu, R.attr.awx};
        // MaterialTextAppearance and MaterialTextView differ only at index 0. Index 1 (16844159)
        // and index 2 (R.attr.aii) agree between them.
        MaterialTextAppearance = new int[]{16843958, 16844159, R.attr.aii};
        MaterialTextView = new int[]{16842804, 16844159, R.attr.aii};
        MaterialTimePicker = new int[]{R.attr.mf, R.attr.adj};
        MaterialToolbar = new int[]{R.attr.ann, R.attr.bdc, R.attr.bib};
        // Six literals. Value 16842766 is index 0 here but index 1 in MenuItem, where 16842754
        // comes first.
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Thirteen literals at indices 0 to 12, so R.attr.au is at index 13. The last entry, biu,
        // is at index 22, for 23 entries in all.
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, R.attr.arh, R.attr.bcz};
        MockView = new int[]{R.attr.alz, R.attr.ama, R.attr.amb, R.attr.amc, R.attr.amd, R.attr.ame};
        Motion = new int[]{R.attr.cl, R.attr.cm, R.attr.tg, R.attr.anc, R.attr.ane, R.attr.aqf, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjj};
        MotionEffect = new int[]{R.attr.ams, R.attr.amt, R.attr.amu, R.attr.amv, R.attr.amw, R.attr.amx, R.attr.amy, R.attr.amz};
        MotionHelper = new int[]{R.attr.apg, R.attr.apj};
        // Nine literals at indices 0 to 8, then R.attr.fz at 9 and the remaining named entries
        // after it.
        MotionLabel = new int[]{16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, R.attr.fz, R.attr.ga, R.attr.ave, R.attr.bfs, R.attr.bft, R.attr.bfu, R.attr.bfv, R.attr.bfw, R.attr.bgi, R.attr.bgj, R.attr.bgk, R.attr.bgl, R.attr.bgx, R.attr.bgy, R.attr.bgz, R.attr.bha};
        MotionLayout = new int[]{R.attr.cu, R.attr.rn, R.attr.adx, R.attr.amg, R.attr.and, R.attr.axj};
        MotionScene = new int[]{R.attr.sg, R.attr.ady};
        MotionTelltales = new int[]{R.attr.bes, R.attr.bet, R.attr.beu};
        NavigationBarView = new int[]{R.attr.dx, R.attr.ty, R.attr.aci, R.attr.acn, R.attr.aco, R.attr.acr, R.attr.add, R.attr.ade, R.attr.adf, R.attr.adp, R.attr.aln};
        NavigationRailView = new int[]{R.attr.ys, R.attr.alo};
        NavigationView = new int[]{16842964, 16842973, 16843039, R.attr.ty, R.attr.ys, R.attr.aci, R.attr.ack, R.attr.acm, R.attr.acn, R.attr.aco, R.attr.acp, R.attr.acs, R.attr.act, R.attr.acu, R.attr.acv, R.attr.acw, R.attr.acx, R.attr.acy, R.attr.adc, R.attr.adf, R.attr.aln, R.attr.awu, R.attr.awx};
        OnClick = new int[]{R.attr.ma, R.attr.beq};
        OnSwipe = new int[]{R.attr.db, R.attr.td, R.attr.te, R.attr.tf, R.attr.aih, R.attr.akz, R.attr.alj, R.attr.ani, R.attr.anr, R.attr.apl, R.attr.atu, R.attr.azh, R.attr.azi, R.attr.azj, R.attr.azk, R.attr.azl, R.attr.biv, R.attr.biw, R.attr.bix};
        PopupWindow = new int[]{16843126, 16843465, R.attr.apm};
        PopupWindowBackgroundState = new int[]{R.attr.bas};
        PropertySet = new int[]{16842972, 16843551, R.attr.afp, R.attr.and, R.attr.ble};
        RadialViewGroup = new int[]{R.attr.akt};
        RangeSlider = new int[]{R.attr.alv, R.attr.bku};
        RecycleListView = new int[]{R.attr.app, R.attr.apv};
        // Three literals, then nine R.attr entries: twelve in all, with indices 0 to 11.
        RecyclerView = new int[]{16842948, 16842987, 16842993, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa};
        RippleView = new int[]{R.attr.ash, R.attr.asi, R.attr.asj, R.attr.ask, R.attr.asl, R.attr.asm, R.attr.asn};
        SVGAImageView = new int[]{R.attr.cp, R.attr.dd, R.attr.lx, R.attr.ly, R.attr.wd, R.attr.aje, R.attr.ayz};
        SafeImageView = new int[]{R.attr.lj, R.attr.abc, R.attr.aqo, R.attr.auk, R.attr.azy};
        ScrimInsetsFrameLayout = new int[]{R.attr.aca};
        ScrollMulrowsEditText = new int[]{R.attr.avd};
        ScrollingViewBehavior_Layout = new int[]{R.attr.fk};
        SearchView = new int[]{16842970, 16843039, 16843296, 16843364, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf};
        // Has four entries, against three in ServerImageView on the next line. R.attr.acb at index
        // 2 here pushes ape to index 3, while ServerImageView keeps ape at index 2. A single index
        // constant for ape would therefore fit only one of the two tables.
        ServerFrescoImage = new int[]{R.attr.fc, R.attr.abd, R.attr.acb, R.attr.ape};
        ServerImageView = new int[]{R.attr.fc, R.attr.abd, R.attr.ape};
        // ShapeAppearance and ShapeableImageView share no entries. ShapeableImageView instead
        // overlaps CardView on pa, pb, pd, pe and pg, which sit at indices 0, 1, 3, 4 and 6 there
        // against 8 to 12 in CardView.
        ShapeAppearance = new int[]{R.attr.pm, R.attr.pn, R.attr.po, R.attr.pp, R.attr.pq, R.attr.ps, R.attr.pt, R.attr.pu, R.attr.pv, R.attr.pw};
        ShapeableImageView = new int[]{R.attr.pa, R.attr.pb, R.attr.pc, R.attr.pd, R.attr.pe, R.attr.pf, R.attr.pg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
        // Builds on GenericDraweeHierarchy's list, with bs added before bt and bu after it. So bt
        // moves from index 0 to 1, every entry from dp onward moves up by two (dp goes from 1 to
        // 3), and the last entry, bky, is index 30.
        SimpleDraweeView = new int[]{R.attr.bs, R.attr.bt, R.attr.bu, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky};
        SkinView = new int[]{R.attr.axv, R.attr.axw, R.attr.axx, R.attr.axy, R.attr.axz, R.attr.aya, R.attr.ayb, R.attr.ayc, R.attr.ayd, R.attr.aye, R.attr.ayf, R.attr.ayg, R.attr.ayh, R.attr.ayi};
        // Five literals, then seventeen R.attr entries starting with yq at index 5: twenty-two
        // entries, with the last at index 21.
        Slider = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, R.attr.yq, R.attr.yr, R.attr.adn, R.attr.ado, R.attr.bhe, R.attr.bhf, R.attr.bhg, R.attr.bhh, R.attr.bhi, R.attr.bhm, R.attr.bhn, R.attr.bho, R.attr.bhs, R.attr.biz, R.attr.bja, R.attr.bjb, R.attr.bjd};
        Snackbar = new int[]{R.attr.ayw, R.attr.ayx, R.attr.ayy};
        SnackbarLayout = new int[]{16843039, R.attr.bp, R.attr.co, R.attr.du, R.attr.dx, R.attr.dy, R.attr.ty, R.attr.ala};
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, R.attr.arc};
        State = new int[]{16842960, R.attr.or};
        // Same values and order as AnimatedStateListDrawableCompat. StateListDrawableItem below
        // holds just 16843161, at index 0.
        StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        StateListDrawableItem = new int[]{16843161};
        StateSet = new int[]{R.attr.sj};
        StatusLayout = new int[]{R.attr.vb, R.attr.anu, R.attr.anv};
        SwitchCompat = new int[]{16843044, 16843045, 16843074, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg};
        SwitchMaterial = new int[]{R.attr.bks};
        TabItem = new int[]{16842754, 16842994, 16843087};
        // Twenty-six R.attr entries and no literals, with indices 0 to 25 running from bdo to bep.
        TabLayout = new int[]{R.attr.bdo, R.attr.bdp, R.attr.bdq, R.attr.bdr, R.attr.bds, R.attr.bdt, R.attr.bdu, R.attr.bdv, R.attr.bdw, R.attr.bdx, R.attr.bdy, R.attr.bdz, R.attr.bea, R.attr.beb, R.attr.bec, R.attr.bed, R.attr.bee, R.attr.bef, R.attr.beg, R.attr.bei, R.attr.bej, R.attr.bek, R.attr.bel, R.attr.ben, R.attr.beo, R.attr.bep};
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh};
        TextEffects = new int[]{16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, R.attr.fz, R.attr.ga, R.attr.bgd, R.attr.bgi, R.attr.bgj};
        TextInputEditText = new int[]{R.attr.bge};
        // Five literals at indices 0 to 4, then sixty R.attr entries starting with gn at index 5,
        // so the last entry, bdi, is index 64.
        TextInputLayout = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, R.attr.gn, R.attr.go, R.attr.gp, R.attr.gq, R.attr.gr, R.attr.gs, R.attr.gt, R.attr.gu, R.attr.gv, R.attr.gw, R.attr.gx, R.attr.py, R.attr.pz, R.attr.qa, R.attr.qb, R.attr.qc, R.attr.qd, R.attr.uf, R.attr.ug, R.attr.uh, R.attr.ui, R.attr.uj, R.attr.uk, R.attr.ur, R.attr.us, R.attr.ut, R.attr.uu, R.attr.uv, R.attr.uw, R.attr.ux, R.attr.vd, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.za, R.attr.zf, R.attr.zg, R.attr.zh, R.attr.zi, R.attr.aqa, R.attr.aqb, R.attr.aqc, R.attr.aqd, R.attr.aqe, R.attr.aqr, R.attr.aqs, R.attr.aqt, R.attr.are, R.attr.arf, R.attr.arg, R.attr.awu, R.attr.awx, R.attr.ban, R.attr.bao, R.attr.bap, R.attr.baq, R.attr.bar, R.attr.bdg, R.attr.bdh, R.attr.bdi};
        ThemeEnforcement = new int[]{16842804, R.attr.ul, R.attr.um};
        // Shares ou through oz with ActionBar, where they sit at indices 3 to 8. Here two literals
        // and three R.attr entries come first, which puts ou at index 5 and oz at 10.
        Toolbar = new int[]{16842927, 16843072, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil};
        Tooltip = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, R.attr.dx};
        // Eleven literals at indices 0 to 10, and a single R.attr entry, bjh, at index 11.
        Transform = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.bjh};
        Transition = new int[]{16842960, R.attr.dj, R.attr.on, R.attr.oo, R.attr.tu, R.attr.ady, R.attr.ana, R.attr.aqf, R.attr.bab, R.attr.bji, R.attr.bjk};
        UserAvartView = new int[]{R.attr.ahs, R.attr.aht, R.attr.ahu, R.attr.ahv, R.attr.ahw, R.attr.ahx, R.attr.ahy, R.attr.ahz, R.attr.aia, R.attr.aib, R.attr.aic, R.attr.aid, R.attr.aie};
        VPCircleIndicator = new int[]{R.attr.blg, R.attr.blh, R.attr.bli, R.attr.blj, R.attr.blk, R.attr.bll, R.attr.blm, R.attr.bln, R.attr.blo};
        Variant = new int[]{R.attr.or, R.attr.ast, R.attr.asu, R.attr.asv, R.attr.asw};
        // Two literals, then R.attr.apr at index 2, apu at 3 and bhb at 4.
        View = new int[]{16842752, 16842970, R.attr.apr, R.attr.apu, R.attr.bhb};
        ViewBackgroundHelper = new int[]{16842964, R.attr.dx, R.attr.dy};
        // Single literal at index 0, the same value found at index 0 of Constraint, Layout and
        // RecyclerView.
        ViewPager2 = new int[]{16842948};
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
        // Like Transition, this table opens with 16842960 at index 0. R.attr.tu is index 4 in both
        // tables, but ana is 6 in Transition and 7 here, and aqf is 7 there and 10 here.
        ViewTransition = new int[]{16842960, R.attr.ae, R.attr.af, R.attr.lz, R.attr.tu, R.attr.aau, R.attr.aav, R.attr.ana, R.attr.anf, R.attr.apk, R.attr.aqf, R.attr.awp, R.attr.bji, R.attr.bkp, R.attr.bla};
        // The last four tables keep lower-case names. This one holds only R.attr.om, which is also
        // index 34 of ConstraintLayout_Layout.
        include = new int[]{R.attr.om};
        letterliveTagStatus = new int[]{R.attr.aho};
        roundRectImageView = new int[]{R.attr.auf};
        // Four R.attr entries at indices 0 to 3. This is the last assignment, so it completes the
        // one-time initialization of every field.
        roundedimageview = new int[]{R.attr.ge, R.attr.gf, R.attr.gg, R.attr.pi};
    }

    /**
     * Private and empty, so no instance can be created outside the class; all access goes through
     * the static fields.
     */
    private R$styleable() {
    }
}
