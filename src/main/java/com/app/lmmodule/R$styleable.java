/*
 * Holds one public int array per styleable name. Each array lists attribute ids as bare integer
 * literals, as attr ids read from the imported R class, or as a mix of both. No code here computes
 * or reads these arrays. They are all built together the first time the class is initialized: int
 * array fields are not compile-time constants, so touching any one field runs the static
 * initializer, which builds every array. The private constructor leaves the static fields as the
 * only way in.
 */
package com.app.lmmodule;

import com.lorvavan.live.R;

/**
 * Final and never instantiated, the class serves only as a namespace. The final modifier on each
 * field fixes only the reference: the array elements stay writable, and every reader of a field
 * shares the same array object, so a write into one is seen by all of them.
 */
public final class R$styleable {
    /**
     * An entry's position is the index a reader uses: when an array like this is passed to a
     * theme's obtainStyledAttributes, slot i of the returned TypedArray holds the value for the
     * attribute at position i. Here R.attr.dn is index 0 and R.attr.bim, the 29th entry, is index
     * 28, so inserting or removing an entry shifts every later index.
     */
    public static final int[] ActionBar = {R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim};
    /**
     * A one-element array, so its only readable index is 0. The same literal also sits at index 0
     * of CoordinatorLayout_Layout and LinearLayoutCompat_Layout.
     */
    public static final int[] ActionBarLayout = {16842931};
    public static final int[] ActionMenuItemView = {16843071};
    /**
     * A zero-length array: it names no attributes and offers no index positions at all.
     * AppCompatEmojiHelper below is built the same way.
     */
    public static final int[] ActionMenuView = new int[0];
    /**
     * One attribute can sit at different indexes in different arrays. R.attr.yv is index 3 here
     * but index 13 in ActionBar, so an index taken from one array does not carry over to another.
     */
    public static final int[] ActionMode = {R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim};
    public static final int[] ActivityChooserView = {R.attr.va, R.attr.abq};
    /**
     * Index 0 is a bare literal, not an R.attr reference, and the named entries start at index 1,
     * so R.attr.hh is read at index 1 and R.attr.axr at index 7.
     */
    public static final int[] AlertDialog = {16842994, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr};
    /**
     * Holds the same six values in the same order as StateListDrawable, but as a separate array
     * object. The two compare unequal with == and equal with Arrays.equals, and a write into one
     * leaves the other unchanged.
     */
    public static final int[] AnimatedStateListDrawableCompat = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] AnimatedStateListDrawableItem = {16842960, 16843161};
    /**
     * The literal 16843161 is at index 0 here, at index 1 in AnimatedStateListDrawableItem and at
     * index 0 in StateListDrawableItem, so its slot depends on which array is used.
     */
    public static final int[] AnimatedStateListDrawableTransition = {16843161, 16843849, 16843850, 16843851};
    public static final int[] AppBarLayout = {16842964, 16843919, 16844096, R.attr.ty, R.attr.vc, R.attr.aif, R.attr.aig, R.attr.baz};
    public static final int[] AppBarLayoutStates = {R.attr.bat, R.attr.bau, R.attr.baw, R.attr.bax};
    public static final int[] AppBarLayout_Layout = {R.attr.ahf, R.attr.ahg};
    public static final int[] AppCompatEmojiHelper = new int[0];
    public static final int[] AppCompatImageView = {16843033, R.attr.azz, R.attr.bhv, R.attr.bhw};
    public static final int[] AppCompatSeekBar = {16843074, R.attr.bhp, R.attr.bhq, R.attr.bhr};
    /**
     * Every entry is a literal, so none of these contents depend on the imported R class. The
     * first literal, 16842804, also opens AppCompatTextView, Chip, MaterialTextView,
     * ThemeEnforcement and Tooltip at index 0.
     */
    public static final int[] AppCompatTextHelper = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] AppCompatTextView = {16842804, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh};
    /**
     * Two literals fill indexes 0 and 1, so the first named entry, R.attr.ah, is at index 2. Every
     * later entry is an R.attr reference.
     */
    public static final int[] AppCompatTheme = {16842839, 16842926, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg};
    /**
     * Index 0 is a bare literal rather than a named R.attr reference, so it keeps exactly this
     * value whatever the imported class holds. The named entries start at index 1.
     */
    public static final int[] Badge = {2130968693, R.attr.ed, R.attr.ei, R.attr.zl, R.attr.alc, R.attr.apc, R.attr.bkw};
    public static final int[] BaseProgressIndicator = {16843065, R.attr.zb, R.attr.abk, R.attr.alt, R.attr.axb, R.attr.axd, R.attr.biz, R.attr.bjc, R.attr.bje};
    public static final int[] BottomAppBar = {R.attr.dx, R.attr.ty, R.attr.vo, R.attr.vp, R.attr.vq, R.attr.vr, R.attr.vs, R.attr.ze, R.attr.apq, R.attr.aps, R.attr.apt};
    public static final int[] BottomNavigationView = {R.attr.acl};
    public static final int[] BottomSheetBehavior_Layout = {16843039, 16843840, R.attr.dx, R.attr.ff, R.attr.fg, R.attr.fh, R.attr.fi, R.attr.fj, R.attr.fl, R.attr.fm, R.attr.fn, R.attr.yd, R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw, R.attr.awu, R.attr.awx};
    public static final int[] ButtonBarLayout = {R.attr.cd};
    public static final int[] Capability = {R.attr.arz, R.attr.awz};
    /**
     * The bare literal 2130968813 sits at index 7, between R.attr.ie at index 6 and R.attr.pa at
     * index 8, so literals are not limited to the front of an array.
     */
    public static final int[] CardView = {16843071, 16843072, R.attr.hz, R.attr.ia, R.attr.ib, R.attr.id, R.attr.ie, 2130968813, R.attr.pa, R.attr.pb, R.attr.pd, R.attr.pe, R.attr.pg};
    public static final int[] CheckedTextView = {16843016, R.attr.jt, R.attr.ju, R.attr.jv};
    /**
     * Seven literals fill indexes 0 to 6, so R.attr.jz is at index 7 and every named entry's index
     * is its place among the names plus seven.
     */
    public static final int[] Chip = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, R.attr.jz, R.attr.ka, R.attr.kd, R.attr.ke, R.attr.kg, R.attr.kh, R.attr.ki, R.attr.kk, R.attr.kl, R.attr.km, R.attr.kn, R.attr.ko, R.attr.kp, R.attr.kq, R.attr.kv, R.attr.kw, R.attr.kx, R.attr.kz, R.attr.mh, R.attr.mi, R.attr.mj, R.attr.mk, R.attr.ml, R.attr.mm, R.attr.mn, R.attr.un, R.attr.zc, R.attr.aac, R.attr.aag, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bgc, R.attr.bgs};
    public static final int[] ChipGroup = {R.attr.jy, R.attr.kr, R.attr.ks, R.attr.kt, R.attr.avv, R.attr.axs, R.attr.axt};
    public static final int[] CircularProgressIndicator = {R.attr.abl, R.attr.abo, R.attr.abp};
    public static final int[] ClockFaceView = {R.attr.md, R.attr.mg};
    public static final int[] ClockHandView = {R.attr.me, R.attr.akt, R.attr.avw};
    public static final int[] CollapsingToolbarLayout = {R.attr.mw, R.attr.mx, R.attr.ph, R.attr.ve, R.attr.vf, R.attr.vg, R.attr.vh, R.attr.vi, R.attr.vj, R.attr.vk, R.attr.vn, R.attr.xu, R.attr.alh, R.attr.avg, R.attr.avi, R.attr.bba, R.attr.bia, R.attr.bic, R.attr.bid, R.attr.bin};
    public static final int[] CollapsingToolbarLayout_Layout = {R.attr.aef, R.attr.aeg};
    /**
     * Three literals come first, which puts R.attr.cf at index 3 and R.attr.adm at index 4.
     */
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.cf, R.attr.adm};
    public static final int[] CompoundButton = {16843015, R.attr.hf, R.attr.hm, R.attr.hn};
    /**
     * Twenty-seven literals fill indexes 0 to 26, then R.attr.cl is 27, R.attr.cm is 28 and
     * R.attr.ez is 29. The literal 16843551 is index 13 here. ConstraintSet puts two extra
     * literals before it, so there it becomes index 15.
     */
    public static final int[] Constraint = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble};
    /**
     * Twenty-five literals come first, so R.attr.ez is at index 25 here, against 29 in Constraint
     * and 31 in ConstraintSet.
     */
    public static final int[] ConstraintLayout_Layout = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ls, R.attr.lt, R.attr.lu, R.attr.lv, R.attr.lw, R.attr.om, R.attr.op, R.attr.oq, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.adx, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahd, R.attr.ahj};
    public static final int[] ConstraintLayout_placeholder = {R.attr.os, R.attr.aqu};
    /**
     * Besides its two extra leading literals, this array adds R.attr.ol and R.attr.sp and leaves
     * out R.attr.aez and R.attr.afw, which Constraint contains. The gap between the two arrays'
     * indexes for a shared attribute therefore changes along the array instead of staying at a
     * fixed offset.
     */
    public static final int[] ConstraintSet = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ol, R.attr.op, R.attr.oq, R.attr.sp, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.arw, R.attr.bjj, R.attr.bjl};
    public static final int[] CoordinatorLayout = {R.attr.adk, R.attr.bay};
    public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.aeb, R.attr.aec, R.attr.aee, R.attr.agb, R.attr.agp, R.attr.agq};
    public static final int[] CustomAttribute = {R.attr.da, R.attr.rp, R.attr.rq, R.attr.rr, R.attr.rs, R.attr.rt, R.attr.ru, R.attr.rw, R.attr.rx, R.attr.ry, R.attr.alp};
    public static final int[] DrawerArrowToggle = {R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd};
    public static final int[] ExtendedFloatingActionButton = {R.attr.mv, R.attr.ty, R.attr.vl, R.attr.zc, R.attr.axi, R.attr.axm};
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = {R.attr.fd, R.attr.fe};
    /**
     * R.attr.awu and R.attr.awx sit at indexes 13 and 14 here, while MaterialShape holds the same
     * pair at indexes 0 and 1.
     */
    public static final int[] FloatingActionButton = {16842766, R.attr.dx, R.attr.dy, R.attr.gc, R.attr.ty, R.attr.un, R.attr.vt, R.attr.vu, R.attr.zc, R.attr.zn, R.attr.alf, R.attr.arj, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bkr};
    /**
     * R.attr.fd is index 0 here and also in ExtendedFloatingActionButton_Behavior_Layout, where
     * R.attr.fe follows at index 1. This array stops after one entry, so it has no index 1.
     */
    public static final int[] FloatingActionButton_Behavior_Layout = {R.attr.fd};
    public static final int[] FlowLayout = {R.attr.acz, R.attr.aij};
    public static final int[] FontFamily = {R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq};
    public static final int[] ForegroundLinearLayout = {16843017, 16843264, R.attr.xw};
    /**
     * The literal 16842961 is index 2 here but index 1 in FragmentContainerView, which leaves out
     * the middle literal.
     */
    public static final int[] Fragment = {16842755, 16842960, 16842961};
    public static final int[] FragmentContainerView = {16842755, 16842961};
    /**
     * Twelve entries, all of them literals, so nothing in this array depends on the imported R
     * class.
     */
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};
    public static final int[] ImageFilterView = {R.attr.ch, R.attr.fq, R.attr.gy, R.attr.pj, R.attr.rk, R.attr.aaz, R.attr.aba, R.attr.abb, R.attr.abe, R.attr.apn, R.attr.atv, R.attr.aue, R.attr.avc, R.attr.blp};
    public static final int[] Insets = {R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw};
    public static final int[] KeyAttribute = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjh, R.attr.bjj, R.attr.bjl};
    /**
     * R.attr.blr is index 16 here. KeyTimeCycle puts R.attr.blq before it, so there it becomes
     * index 17, even though the first sixteen entries of both arrays match.
     */
    public static final int[] KeyCycle = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu, R.attr.blv};
    public static final int[] KeyPosition = {R.attr.ro, R.attr.tg, R.attr.ya, R.attr.adi, R.attr.anf, R.attr.aqf, R.attr.aqi, R.attr.aqj, R.attr.aqk, R.attr.aql, R.attr.axu, R.attr.bjj};
    public static final int[] KeyTimeCycle = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blq, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu};
    public static final int[] KeyTrigger = {R.attr.ya, R.attr.anf, R.attr.ang, R.attr.anh, R.attr.apf, R.attr.aph, R.attr.api, R.attr.bjn, R.attr.bjo, R.attr.bjp, R.attr.blb, R.attr.blc, R.attr.bld};
    /**
     * LMAppCompatEditText, LMAppCompatView, LMEditText and LMTextView each hold R.attr.cs at index
     * 0 and R.attr.ct at index 1. Each field still owns its own array object, so a write into one
     * array's elements shows up only through that field.
     */
    public static final int[] LMAppCompatEditText = {R.attr.cs, R.attr.ct};
    public static final int[] LMAppCompatView = {R.attr.cs, R.attr.ct};
    public static final int[] LMEditText = {R.attr.cs, R.attr.ct};
    public static final int[] LMTextView = {R.attr.cs, R.attr.ct};
    public static final int[] Layout = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.ale, R.attr.alk, R.attr.als, R.attr.alx};
    public static final int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh};
    public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
    public static final int[] LinearProgressIndicator = {R.attr.abi, R.attr.abm};
    public static final int[] ListPopupWindow = {16843436, 16843437};
    public static final int[] MaterialAlertDialog = {R.attr.dq, R.attr.dr, R.attr.ds, R.attr.dt};
    public static final int[] MaterialAlertDialogTheme = {R.attr.ajw, R.attr.ajx, R.attr.ajy, R.attr.ajz, R.attr.aka};
    public static final int[] MaterialAutoCompleteTextView = {16843296};
    public static final int[] MaterialButton = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, R.attr.dx, R.attr.dy, R.attr.pr, R.attr.ty, R.attr.aab, R.attr.aad, R.attr.aae, R.attr.aaf, R.attr.aah, R.attr.aai, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
    public static final int[] MaterialButtonToggleGroup = {R.attr.jx, R.attr.avv, R.attr.axt};
    public static final int[] MaterialCalendar = {16843277, R.attr.sc, R.attr.sd, R.attr.se, R.attr.sf, R.attr.ant, R.attr.asd, R.attr.bmp, R.attr.bmq, R.attr.bmr};
    public static final int[] MaterialCalendarItem = {16843191, 16843192, 16843193, 16843194, R.attr.acj, R.attr.acs, R.attr.act, R.attr.ada, R.attr.adb, R.attr.adf};
    public static final int[] MaterialCardView = {16843237, R.attr.ic, R.attr.jz, R.attr.kb, R.attr.kc, R.attr.kd, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bav, R.attr.bct, R.attr.bcu};
    /**
     * MaterialCheckBox and MaterialRadioButton have the same contents, with R.attr.bks at index 1.
     * SwitchMaterial holds R.attr.bks alone, at index 0.
     */
    public static final int[] MaterialCheckBox = {R.attr.hm, R.attr.bks};
    public static final int[] MaterialRadioButton = {R.attr.hm, R.attr.bks};
    public static final int[] MaterialShape = {R.attr.awu, R.attr.awx};
    /**
     * This array and MaterialTextView differ only at index 0. Indexes 1 and 2 hold the same
     * literal and R.attr.aii in both.
     */
    public static final int[] MaterialTextAppearance = {16843958, 16844159, R.attr.aii};
    public static final int[] MaterialTextView = {16842804, 16844159, R.attr.aii};
    public static final int[] MaterialTimePicker = {R.attr.mf, R.attr.adj};
    public static final int[] MaterialToolbar = {R.attr.ann, R.attr.bdc, R.attr.bib};
    public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * The literal 16842766 is index 1 here but index 0 in MenuGroup, because this array adds one
     * smaller literal in front.
     */
    public static final int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu};
    public static final int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, R.attr.arh, R.attr.bcz};
    public static final int[] MockView = {R.attr.alz, R.attr.ama, R.attr.amb, R.attr.amc, R.attr.amd, R.attr.ame};
    public static final int[] Motion = {R.attr.cl, R.attr.cm, R.attr.tg, R.attr.anc, R.attr.ane, R.attr.aqf, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjj};
    public static final int[] MotionHelper = {R.attr.apg, R.attr.apj};
    public static final int[] MotionLayout = {R.attr.cu, R.attr.rn, R.attr.adx, R.attr.amg, R.attr.and, R.attr.axj};
    public static final int[] MotionScene = {R.attr.sg, R.attr.ady};
    public static final int[] MotionTelltales = {R.attr.bes, R.attr.bet, R.attr.beu};
    public static final int[] NavigationBarView = {R.attr.dx, R.attr.ty, R.attr.aci, R.attr.acn, R.attr.aco, R.attr.acr, R.attr.add, R.attr.ade, R.attr.adf, R.attr.adp, R.attr.aln};
    public static final int[] NavigationRailView = {R.attr.ys, R.attr.alo};
    public static final int[] NavigationView = {16842964, 16842973, 16843039, R.attr.ty, R.attr.ys, R.attr.aci, R.attr.ack, R.attr.acm, R.attr.acn, R.attr.aco, R.attr.acp, R.attr.acs, R.attr.act, R.attr.acu, R.attr.acv, R.attr.acw, R.attr.acx, R.attr.acy, R.attr.adc, R.attr.adf, R.attr.aln, R.attr.awu, R.attr.awx};
    public static final int[] OnClick = {R.attr.ma, R.attr.beq};
    public static final int[] OnSwipe = {R.attr.db, R.attr.td, R.attr.te, R.attr.tf, R.attr.aih, R.attr.akz, R.attr.alj, R.attr.ani, R.attr.anr, R.attr.apl, R.attr.atu, R.attr.azh, R.attr.azi, R.attr.azj, R.attr.azk, R.attr.azl, R.attr.biv, R.attr.biw, R.attr.bix};
    public static final int[] PopupWindow = {16843126, 16843465, R.attr.apm};
    public static final int[] PopupWindowBackgroundState = {R.attr.bas};
    public static final int[] PropertySet = {16842972, 16843551, R.attr.afp, R.attr.and, R.attr.ble};
    public static final int[] RadialViewGroup = {R.attr.akt};
    public static final int[] RangeSlider = {R.attr.alv, R.attr.bku};
    public static final int[] RecycleListView = {R.attr.app, R.attr.apv};
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa};
    public static final int[] ScrimInsetsFrameLayout = {R.attr.aca};
    public static final int[] ScrollingViewBehavior_Layout = {R.attr.fk};
    public static final int[] SearchView = {16842970, 16843039, 16843296, 16843364, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf};
    public static final int[] ShapeAppearance = {R.attr.pm, R.attr.pn, R.attr.po, R.attr.pp, R.attr.pq, R.attr.ps, R.attr.pt, R.attr.pu, R.attr.pv, R.attr.pw};
    public static final int[] ShapeableImageView = {R.attr.pa, R.attr.pb, R.attr.pc, R.attr.pd, R.attr.pe, R.attr.pf, R.attr.pg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
    public static final int[] Slider = {16842766, 16842788, 16843078, 16843486, 16843487, R.attr.yq, R.attr.yr, R.attr.adn, R.attr.ado, R.attr.bhe, R.attr.bhf, R.attr.bhg, R.attr.bhh, R.attr.bhi, R.attr.bhm, R.attr.bhn, R.attr.bho, R.attr.bhs, R.attr.biz, R.attr.bja, R.attr.bjb, R.attr.bjd};
    public static final int[] Snackbar = {R.attr.ayw, R.attr.ayx, R.attr.ayy};
    public static final int[] SnackbarLayout = {16843039, R.attr.bp, R.attr.co, R.attr.du, R.attr.dx, R.attr.dy, R.attr.ty, R.attr.ala};
    public static final int[] Spinner = {16842930, 16843126, 16843131, 16843362, R.attr.arc};
    /**
     * R.attr.or is index 1 here, after one literal, but index 0 in Variant.
     */
    public static final int[] State = {16842960, R.attr.or};
    public static final int[] StateListDrawable = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] StateListDrawableItem = {16843161};
    public static final int[] StateSet = {R.attr.sj};
    public static final int[] SwitchCompat = {16843044, 16843045, 16843074, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg};
    public static final int[] SwitchMaterial = {R.attr.bks};
    public static final int[] TabItem = {16842754, 16842994, 16843087};
    /**
     * All 26 entries are R.attr references, from index 0 through 25, so the whole array follows
     * the imported class's values.
     */
    public static final int[] TabLayout = {R.attr.bdo, R.attr.bdp, R.attr.bdq, R.attr.bdr, R.attr.bds, R.attr.bdt, R.attr.bdu, R.attr.bdv, R.attr.bdw, R.attr.bdx, R.attr.bdy, R.attr.bdz, R.attr.bea, R.attr.beb, R.attr.bec, R.attr.bed, R.attr.bee, R.attr.bef, R.attr.beg, R.attr.bei, R.attr.bej, R.attr.bek, R.attr.bel, R.attr.ben, R.attr.beo, R.attr.bep};
    public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh};
    public static final int[] TextInputEditText = {R.attr.bge};
    public static final int[] TextInputLayout = {16842766, 16842906, 16843039, 16843071, 16843088, R.attr.gn, R.attr.go, R.attr.gp, R.attr.gq, R.attr.gr, R.attr.gs, R.attr.gt, R.attr.gu, R.attr.gv, R.attr.gw, R.attr.gx, R.attr.py, R.attr.pz, R.attr.qa, R.attr.qb, R.attr.qc, R.attr.qd, R.attr.uf, R.attr.ug, R.attr.uh, R.attr.ui, R.attr.uj, R.attr.uk, R.attr.ur, R.attr.us, R.attr.ut, R.attr.uu, R.attr.uv, R.attr.uw, R.attr.ux, R.attr.vd, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.za, R.attr.zf, R.attr.zg, R.attr.zh, R.attr.zi, R.attr.aqa, R.attr.aqb, R.attr.aqc, R.attr.aqd, R.attr.aqe, R.attr.aqr, R.attr.aqs, R.attr.aqt, R.attr.are, R.attr.arf, R.attr.arg, R.attr.awu, R.attr.awx, R.attr.ban, R.attr.bao, R.attr.bap, R.attr.baq, R.attr.bar, R.attr.bdg, R.attr.bdh, R.attr.bdi};
    public static final int[] ThemeEnforcement = {16842804, R.attr.ul, R.attr.um};
    /**
     * R.attr.ou through R.attr.oz run from index 5 to 10 here, after two literals and two named
     * entries, while ActionBar holds the same six at indexes 3 to 8.
     */
    public static final int[] Toolbar = {16842927, 16843072, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil};
    public static final int[] Tooltip = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, R.attr.dx};
    public static final int[] Transform = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.bjh};
    public static final int[] Transition = {16842960, R.attr.dj, R.attr.on, R.attr.oo, R.attr.tu, R.attr.ady, R.attr.ana, R.attr.aqf, R.attr.bab, R.attr.bji, R.attr.bjk};
    public static final int[] Variant = {R.attr.or, R.attr.ast, R.attr.asu, R.attr.asv, R.attr.asw};
    public static final int[] View = {16842752, 16842970, R.attr.apr, R.attr.apu, R.attr.bhb};
    public static final int[] ViewBackgroundHelper = {16842964, R.attr.dx, R.attr.dy};
    /**
     * A single literal at index 0. The same literal also opens Constraint,
     * ConstraintLayout_Layout, ConstraintSet, Layout and RecyclerView, and sits at index 1 in
     * LinearLayoutCompat.
     */
    public static final int[] ViewPager2 = {16842948};
    public static final int[] ViewStubCompat = {16842960, 16842994, 16842995};

    /**
     * Private and empty, so no code outside the class can create an instance, and all access goes
     * through the static arrays.
     */
    private R$styleable() {
    }
}
