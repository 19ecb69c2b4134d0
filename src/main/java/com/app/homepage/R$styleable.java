/*
 * Holds one public int array per styleable group, each listing identifiers: literal integers mixed
 * with constants read from the imported R.attr. When such an array is passed to
 * Context.obtainStyledAttributes, value i of the returned TypedArray belongs to element i of the
 * array, so an entry's position is what gives it its index. The same identifier often sits in
 * several arrays at different positions, so an index is only meaningful against the array it was
 * taken from. There is no mutable field and no method; the private constructor keeps the class
 * from being instantiated.
 */
package com.app.homepage;

import com.lorvavan.live.R;

/**
 * All members are static and final, so every reader shares one instance of each array; writing to
 * an element would change it for every later reader, because final fixes only the reference.
 */
public final class R$styleable {
    /**
     * A one-element array, so the only valid TypedArray index is 0.
     */
    public static final int[] AbsSpinner = new int[]{R.attr.up};
    /**
     * Twenty-nine entries, all from R.attr; counting from zero, R.attr.zd lands at index 14, and
     * R.attr.ty at index 12.
     */
    public static final int[] ActionBar = new int[]{R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim};
    /**
     * A single literal at index 0; the same literal also opens CoordinatorLayout_Layout and
     * LinearLayoutCompat_Layout, each time at index 0.
     */
    public static final int[] ActionBarLayout = new int[]{16842931};
    /**
     * Its one literal also appears at index 0 of CardView and at index 3 of Tooltip, so the same
     * identifier is read at different indices depending on the array used.
     */
    public static final int[] ActionMenuItemView = new int[]{16843071};
    /**
     * An empty array: a TypedArray obtained with it reports a length of 0 and has no index to
     * read.
     */
    public static final int[] ActionMenuView = new int[0];
    /**
     * Shares R.attr.dn, R.attr.dv, R.attr.yv, R.attr.bdf and R.attr.bim with ActionBar, but at
     * other positions: R.attr.yv is index 3 here and 13 in ActionBar, and R.attr.bdf is 4 here and
     * 26 there.
     */
    public static final int[] ActionMode = new int[]{R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim};
    public static final int[] ActivityChooserView = new int[]{R.attr.va, R.attr.abq};
    /**
     * The literal at index 0 is the same value that forms all of DialogFragmentNavigator and
     * FragmentNavigator and opens Fragment, FragmentContainerView and NavArgument.
     */
    public static final int[] ActivityNavigator = new int[]{16842755, R.attr.ag, R.attr.sa, R.attr.sb, R.attr.ber};
    /**
     * One literal followed by seven R.attr constants, eight entries in all, indices 0 to 7.
     */
    public static final int[] AlertDialog = new int[]{16842994, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr};
    /**
     * A one-element array holding R.attr.a at index 0.
     */
    public static final int[] AlignTextView = new int[]{R.attr.a};
    public static final int[] AnimLayout = new int[]{R.attr.cj, R.attr.ck};
    /**
     * Six literals and nothing from R.attr; the contents match StateListDrawable element for
     * element, yet the two fields are separate array instances.
     */
    public static final int[] AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The literal at index 1 here is index 0 in AnimatedStateListDrawableTransition and the whole
     * of StateListDrawableItem.
     */
    public static final int[] AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
    public static final int[] AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Three literals come first, so R.attr.ty is index 3 here while it is index 0 of DrawerLayout.
     */
    public static final int[] AppBarLayout = new int[]{16842964, 16843919, 16844096, R.attr.ty, R.attr.vc, R.attr.aif, R.attr.aig, R.attr.baz};
    public static final int[] AppBarLayoutStates = new int[]{R.attr.bat, R.attr.bau, R.attr.baw, R.attr.bax};
    public static final int[] AppBarLayout_Layout = new int[]{R.attr.ahf, R.attr.ahg};
    /**
     * Empty like ActionMenuView; nothing can be read by index from it.
     */
    public static final int[] AppCompatEmojiHelper = new int[0];
    public static final int[] AppCompatImageView = new int[]{16843033, R.attr.azz, R.attr.bhv, R.attr.bhw};
    /**
     * The literal at index 0 appears again at index 2 of SwitchCompat.
     */
    public static final int[] AppCompatSeekBar = new int[]{16843074, R.attr.bhp, R.attr.bhq, R.attr.bhr};
    /**
     * Built only from seven literals; no R.attr constant is involved.
     */
    public static final int[] AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two entries: one literal, then twenty-one R.attr constants. R.attr.xj sits at 16 and
     * R.attr.xs at 17, whereas TextAppearance holds the same pair at 12 and 13.
     */
    public static final int[] AppCompatTextView = new int[]{16842804, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh};
    /**
     * Two literals occupy indices 0 and 1, so R.attr.ah is index 2 and every later constant is
     * offset by those two.
     */
    public static final int[] AppCompatTheme = new int[]{16842839, 16842926, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg};
    /**
     * Index 0 holds a literal outside the range of the others, the same value that opens
     * LevelView; the six R.attr constants follow at 1 to 6.
     */
    public static final int[] Badge = new int[]{2130968693, R.attr.ed, R.attr.ei, R.attr.zl, R.attr.alc, R.attr.apc, R.attr.bkw};
    /**
     * The literal at 0 is followed by eight constants; R.attr.biz lands at 6 here but at 18 in
     * Slider.
     */
    public static final int[] BaseProgressIndicator = new int[]{16843065, R.attr.zb, R.attr.abk, R.attr.alt, R.attr.axb, R.attr.axd, R.attr.biz, R.attr.bjc, R.attr.bje};
    public static final int[] BeamImageView = new int[]{R.attr.fr, R.attr.fs, R.attr.ft, R.attr.fu, R.attr.fv, R.attr.fw, R.attr.fx};
    /**
     * Eleven entries; R.attr.apq, R.attr.aps and R.attr.apt fill indices 8 to 10, whereas Insets
     * holds them at 0 to 2.
     */
    public static final int[] BottomAppBar = new int[]{R.attr.dx, R.attr.ty, R.attr.vo, R.attr.vp, R.attr.vq, R.attr.vr, R.attr.vs, R.attr.ze, R.attr.apq, R.attr.aps, R.attr.apt};
    public static final int[] BottomNavigationView = new int[]{R.attr.acl};
    /**
     * Two literals then sixteen constants, eighteen entries: R.attr.apq is 12 and R.attr.apw is 15
     * here, against 0 and 3 in Insets.
     */
    public static final int[] BottomSheetBehavior_Layout = new int[]{16843039, 16843840, R.attr.dx, R.attr.ff, R.attr.fg, R.attr.fh, R.attr.fi, R.attr.fj, R.attr.fl, R.attr.fm, R.attr.fn, R.attr.yd, R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw, R.attr.awu, R.attr.awx};
    public static final int[] ButtonBarLayout = new int[]{R.attr.cd};
    public static final int[] Capability = new int[]{R.attr.arz, R.attr.awz};
    /**
     * Thirteen entries with a literal at index 7 between R.attr constants; reading by index treats
     * that literal like any other element, so R.attr.pa is 8 and R.attr.pg is 12.
     */
    public static final int[] CardView = new int[]{16843071, 16843072, R.attr.hz, R.attr.ia, R.attr.ib, R.attr.id, R.attr.ie, 2130968813, R.attr.pa, R.attr.pb, R.attr.pd, R.attr.pe, R.attr.pg};
    public static final int[] Carousel = new int[]{R.attr.im, R.attr.in, R.attr.io, R.attr.ip, R.attr.iq, R.attr.ir, R.attr.is, R.attr.it, R.attr.iu, R.attr.iv};
    /**
     * Fourteen constants in a row, R.attr.iy at 0 through R.attr.jl at 13.
     */
    public static final int[] ChatRoundProgressBar = new int[]{R.attr.iy, R.attr.iz, R.attr.ja, R.attr.jb, R.attr.jc, R.attr.jd, R.attr.je, R.attr.jf, R.attr.jg, R.attr.jh, R.attr.ji, R.attr.jj, R.attr.jk, R.attr.jl};
    public static final int[] ChatXRoundRectImageView = new int[]{R.attr.jm, R.attr.jn, R.attr.jo, R.attr.jp, R.attr.jq, R.attr.jr, R.attr.js};
    public static final int[] CheckCard = new int[]{R.attr.apc, R.attr.bjs};
    public static final int[] CheckedTextView = new int[]{16843016, R.attr.jt, R.attr.ju, R.attr.jv};
    /**
     * Seven literals lead, so R.attr.jz is index 7; the array holds forty-two entries, ending with
     * R.attr.awu at 37, R.attr.awx at 38 and R.attr.bgs at 41.
     */
    public static final int[] Chip = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, R.attr.jz, R.attr.ka, R.attr.kd, R.attr.ke, R.attr.kg, R.attr.kh, R.attr.ki, R.attr.kk, R.attr.kl, R.attr.km, R.attr.kn, R.attr.ko, R.attr.kp, R.attr.kq, R.attr.kv, R.attr.kw, R.attr.kx, R.attr.kz, R.attr.mh, R.attr.mi, R.attr.mj, R.attr.mk, R.attr.ml, R.attr.mm, R.attr.mn, R.attr.un, R.attr.zc, R.attr.aac, R.attr.aag, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bgc, R.attr.bgs};
    /**
     * R.attr.avv and R.attr.axt sit at 4 and 6 here; in MaterialButtonToggleGroup the same pair
     * sits at 1 and 2.
     */
    public static final int[] ChipGroup = new int[]{R.attr.jy, R.attr.kr, R.attr.ks, R.attr.kt, R.attr.avv, R.attr.axs, R.attr.axt};
    public static final int[] CircularProgressIndicator = new int[]{R.attr.abl, R.attr.abo, R.attr.abp};
    public static final int[] ClockFaceView = new int[]{R.attr.md, R.attr.mg};
    public static final int[] ClockHandView = new int[]{R.attr.me, R.attr.akt, R.attr.avw};
    public static final int[] CollapsingToolbarLayout = new int[]{R.attr.mw, R.attr.mx, R.attr.ph, R.attr.ve, R.attr.vf, R.attr.vg, R.attr.vh, R.attr.vi, R.attr.vj, R.attr.vk, R.attr.vn, R.attr.xu, R.attr.alh, R.attr.avg, R.attr.avi, R.attr.bba, R.attr.bia, R.attr.bic, R.attr.bid, R.attr.bin};
    public static final int[] CollapsingToolbarLayout_Layout = new int[]{R.attr.aef, R.attr.aeg};
    public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, R.attr.cf, R.attr.adm};
    public static final int[] CompoundButton = new int[]{16843015, R.attr.hf, R.attr.hm, R.attr.hn};
    /**
     * Opens with twenty-seven literals, so R.attr.cl is index 27 and R.attr.op is 33. Index 34
     * holds R.attr.oq here but R.attr.tg in ConstraintOverride, so from that point the two arrays
     * do not line up.
     */
    public static final int[] Constraint = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble};
    /**
     * Twenty-five literals come first, putting R.attr.ez at 25 against 29 in Constraint; R.attr.om
     * lands at 34.
     */
    public static final int[] ConstraintLayout_Layout = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ls, R.attr.lt, R.attr.lu, R.attr.lv, R.attr.lw, R.attr.om, R.attr.op, R.attr.oq, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.adx, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahd, R.attr.ahj};
    public static final int[] ConstraintLayout_ReactiveGuide = new int[]{R.attr.aso, R.attr.asp, R.attr.asq, R.attr.asr};
    public static final int[] ConstraintLayout_placeholder = new int[]{R.attr.os, R.attr.aqu};
    /**
     * Keeps the same twenty-seven leading literals as Constraint but drops R.attr.oq, R.attr.aek,
     * R.attr.ael and R.attr.aem and adds R.attr.anf, so indices match Constraint only up to 33.
     */
    public static final int[] ConstraintOverride = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aen, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afk, R.attr.afp, R.attr.afq, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.anf, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble};
    /**
     * Two extra literals among the leading ones make twenty-nine, moving R.attr.cl to index 29,
     * two places later than in Constraint and ConstraintOverride.
     */
    public static final int[] ConstraintSet = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ol, R.attr.op, R.attr.oq, R.attr.sp, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.arw, R.attr.bjj, R.attr.bjl};
    public static final int[] CoordinatorLayout = new int[]{R.attr.adk, R.attr.bay};
    /**
     * Seven entries; index 0 is the same literal that makes up ActionBarLayout.
     */
    public static final int[] CoordinatorLayout_Layout = new int[]{16842931, R.attr.aeb, R.attr.aec, R.attr.aee, R.attr.agb, R.attr.agp, R.attr.agq};
    /**
     * Thirty-two consecutive constants: R.attr.qe at 0, R.attr.qz at 21, R.attr.ra at 22 and
     * R.attr.rj at 31.
     */
    public static final int[] CropImageView = new int[]{R.attr.qe, R.attr.qf, R.attr.qg, R.attr.qh, R.attr.qi, R.attr.qj, R.attr.qk, R.attr.ql, R.attr.qm, R.attr.qn, R.attr.qo, R.attr.qp, R.attr.qq, R.attr.qr, R.attr.qs, R.attr.qt, R.attr.qu, R.attr.qv, R.attr.qw, R.attr.qx, R.attr.qy, R.attr.qz, R.attr.ra, R.attr.rb, R.attr.rc, R.attr.rd, R.attr.re, R.attr.rf, R.attr.rg, R.attr.rh, R.attr.ri, R.attr.rj};
    /**
     * Eleven entries; R.attr.ru is at 6 and R.attr.rw at 7.
     */
    public static final int[] CustomAttribute = new int[]{R.attr.da, R.attr.rp, R.attr.rq, R.attr.rr, R.attr.rs, R.attr.rt, R.attr.ru, R.attr.rw, R.attr.rx, R.attr.ry, R.attr.alp};
    public static final int[] CustomRatingBar = new int[]{R.attr.mb, R.attr.bac, R.attr.bad, R.attr.bae, R.attr.baf, R.attr.bag, R.attr.bah, R.attr.bai, R.attr.baj};
    public static final int[] CustomStrokeTextView = new int[]{R.attr.gd, R.attr.gh};
    public static final int[] DialogFragmentNavigator = new int[]{16842755};
    /**
     * Eight R.attr constants with no literal.
     */
    public static final int[] DrawerArrowToggle = new int[]{R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd};
    /**
     * Only R.attr.ty, at index 0, which is 12 in ActionBar and 3 in AppBarLayout.
     */
    public static final int[] DrawerLayout = new int[]{R.attr.ty};
    public static final int[] EmojiTextView = new int[]{R.attr.abf, R.attr.abg};
    public static final int[] ExtendedFloatingActionButton = new int[]{R.attr.mv, R.attr.ty, R.attr.vl, R.attr.zc, R.attr.axi, R.attr.axm};
    /**
     * R.attr.fd is at index 0 here and is also the single element of
     * FloatingActionButton_Behavior_Layout, so both read it at 0.
     */
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = new int[]{R.attr.fd, R.attr.fe};
    public static final int[] FlashTextView2 = new int[]{R.attr.wf, R.attr.wg, R.attr.wh, R.attr.wi, R.attr.wj, R.attr.wk, R.attr.wl};
    /**
     * Twelve constants; FlexboxLayout_Layout below is a separate ten-entry array with no constant
     * in common with this one.
     */
    public static final int[] FlexboxLayout = new int[]{R.attr.ca, R.attr.cb, R.attr.sx, R.attr.sy, R.attr.sz, R.attr.wm, R.attr.wn, R.attr.adg, R.attr.alg, R.attr.axe, R.attr.axf, R.attr.axg};
    public static final int[] FlexboxLayout_Layout = new int[]{R.attr.aea, R.attr.age, R.attr.agf, R.attr.agg, R.attr.agz, R.attr.aha, R.attr.ahb, R.attr.ahc, R.attr.ahe, R.attr.ahi};
    public static final int[] FloatingActionButton = new int[]{16842766, R.attr.dx, R.attr.dy, R.attr.gc, R.attr.ty, R.attr.un, R.attr.vt, R.attr.vu, R.attr.zc, R.attr.zn, R.attr.alf, R.attr.arj, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bkr};
    public static final int[] FloatingActionButton_Behavior_Layout = new int[]{R.attr.fd};
    public static final int[] FlowLayout = new int[]{R.attr.acz, R.attr.aij};
    /**
     * Seven constants, R.attr.xk through R.attr.xq at indices 0 to 6.
     */
    public static final int[] FontFamily = new int[]{R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq};
    /**
     * Five literals first, so R.attr.xi lands at 5 and R.attr.xs at 7; AppCompatTextView holds
     * R.attr.xs at 17.
     */
    public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq};
    public static final int[] ForegroundLinearLayout = new int[]{16843017, 16843264, R.attr.xw};
    /**
     * Three literals; the one at index 2 is index 1 in FragmentContainerView, because that array
     * omits the middle value.
     */
    public static final int[] Fragment = new int[]{16842755, 16842960, 16842961};
    public static final int[] FragmentContainerView = new int[]{16842755, 16842961};
    public static final int[] FragmentNavigator = new int[]{16842755};
    public static final int[] FrameRotateAnimationView = new int[]{R.attr.dk, R.attr.att};
    public static final int[] Gallery = new int[]{R.attr.cn, R.attr.yn, R.attr.azb, R.attr.bko};
    /**
     * Twenty-nine entries, from R.attr.bt at 0 to R.attr.bky at 28. SimpleDraweeView adds
     * R.attr.bs and R.attr.bu, so its indices run one or two places higher.
     */
    public static final int[] GenericDraweeHierarchy = new int[]{R.attr.bt, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky};
    public static final int[] GiftSlotLayout = new int[]{R.attr.yf, R.attr.yg, R.attr.yh};
    /**
     * Twelve literals and no R.attr constant.
     */
    public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * The literal at index 0 also opens ColorStateListItem.
     */
    public static final int[] GradientColorItem = new int[]{16843173, 16844052};
    public static final int[] GradientProgressView = new int[]{R.attr.rm, R.attr.yj, R.attr.yk, R.attr.yl};
    public static final int[] GradientTextView = new int[]{R.attr.ue, R.attr.alq, R.attr.bal};
    public static final int[] HalfRoundImageView = new int[]{R.attr.su, R.attr.asb};
    /**
     * Thirteen constants, R.attr.zo at 0 through R.attr.zz at 11, then R.attr.aaa at 12.
     */
    public static final int[] HeadPortraitView = new int[]{R.attr.zo, R.attr.zp, R.attr.zq, R.attr.zr, R.attr.zs, R.attr.zt, R.attr.zu, R.attr.zv, R.attr.zw, R.attr.zx, R.attr.zy, R.attr.zz, R.attr.aaa};
    public static final int[] HexagonNetView = new int[]{R.attr.dz, R.attr.yw, R.attr.blw};
    /**
     * Ten consecutive constants, R.attr.aak at 0 through R.attr.aat at 9.
     */
    public static final int[] IdentifyingCodeView = new int[]{R.attr.aak, R.attr.aal, R.attr.aam, R.attr.aan, R.attr.aao, R.attr.aap, R.attr.aaq, R.attr.aar, R.attr.aas, R.attr.aat};
    /**
     * Fourteen constants from R.attr.ch at 0 to R.attr.blp at 13.
     */
    public static final int[] ImageFilterView = new int[]{R.attr.ch, R.attr.fq, R.attr.gy, R.attr.pj, R.attr.rk, R.attr.aaz, R.attr.aba, R.attr.abb, R.attr.abe, R.attr.apn, R.attr.atv, R.attr.aue, R.attr.avc, R.attr.blp};
    public static final int[] ImprovedSwipeLayoutAttrs = new int[]{R.attr.avk};
    public static final int[] IndicatorView = new int[]{R.attr.d, R.attr.anx};
    /**
     * Four entries whose positions 0 to 3 differ from the positions of the same constants in
     * BottomAppBar and BottomSheetBehavior_Layout.
     */
    public static final int[] Insets = new int[]{R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw};
    /**
     * Twelve literals then seven constants, nineteen in all; it keeps two literals that KeyCycle
     * and KeyTimeCycle leave out, so R.attr.ro is 12 here against 10 in those arrays.
     */
    public static final int[] KeyAttribute = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjh, R.attr.bjj, R.attr.bjl};
    /**
     * Twenty-one entries. The first sixteen match KeyTimeCycle, but index 16 holds R.attr.blr here
     * and R.attr.blq there, and R.attr.blv exists only in this array, at 20.
     */
    public static final int[] KeyCycle = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu, R.attr.blv};
    /**
     * Empty; the two arrays that follow are empty as well.
     */
    public static final int[] KeyFrame = new int[0];
    public static final int[] KeyFramesAcceleration = new int[0];
    public static final int[] KeyFramesVelocity = new int[0];
    /**
     * Twelve constants and no literal, so R.attr.ro is 0 here while it is 10 or 12 in the other
     * Key arrays.
     */
    public static final int[] KeyPosition = new int[]{R.attr.ro, R.attr.tg, R.attr.ya, R.attr.adi, R.attr.anf, R.attr.aqf, R.attr.aqi, R.attr.aqj, R.attr.aqk, R.attr.aql, R.attr.axu, R.attr.bjj};
    /**
     * R.attr.blq at 16 pushes R.attr.blr to 17, one place later than in KeyCycle, and the array
     * ends at R.attr.blu.
     */
    public static final int[] KeyTimeCycle = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blq, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu};
    /**
     * Thirteen constants, R.attr.ya at 0 through R.attr.bld at 12.
     */
    public static final int[] KeyTrigger = new int[]{R.attr.ya, R.attr.anf, R.attr.ang, R.attr.anh, R.attr.apf, R.attr.aph, R.attr.api, R.attr.bjn, R.attr.bjo, R.attr.bjp, R.attr.blb, R.attr.blc, R.attr.bld};
    public static final int[] KingDomBadView = new int[]{R.attr.adl};
    /**
     * The pair R.attr.cs and R.attr.ct at 0 and 1 is repeated exactly in LMAppCompatView,
     * LMEditText and LMTextView, each a separate instance.
     */
    public static final int[] LMAppCompatEditText = new int[]{R.attr.cs, R.attr.ct};
    public static final int[] LMAppCompatView = new int[]{R.attr.cs, R.attr.ct};
    /**
     * Twenty-four constants; R.attr.j at index 5 is followed directly by R.attr.l at 6, and
     * R.attr.ac closes at 23.
     */
    public static final int[] LMCommonImageView = new int[]{R.attr.e, R.attr.f, R.attr.g, R.attr.h, R.attr.i, R.attr.j, R.attr.l, R.attr.m, R.attr.n, R.attr.o, R.attr.p, R.attr.q, R.attr.r, R.attr.s, R.attr.t, R.attr.u, R.attr.v, R.attr.w, R.attr.x, R.attr.y, R.attr.z, R.attr.aa, R.attr.ab, R.attr.ac};
    public static final int[] LMCustomBadgeView = new int[]{R.attr.ec, R.attr.ee, R.attr.ef, R.attr.eg};
    public static final int[] LMEditText = new int[]{R.attr.cs, R.attr.ct};
    /**
     * Twelve constants with no literal.
     */
    public static final int[] LMSideBarView = new int[]{R.attr.ew, R.attr.ex, R.attr.ey, R.attr.sk, R.attr.sl, R.attr.avp, R.attr.avq, R.attr.avr, R.attr.avs, R.attr.bhx, R.attr.bhy, R.attr.bhz};
    public static final int[] LMTextView = new int[]{R.attr.cs, R.attr.ct};
    /**
     * Nine literals lead, so R.attr.ez is index 9 here against 25 in ConstraintLayout_Layout and
     * 29 in Constraint.
     */
    public static final int[] Layout = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.ale, R.attr.alk, R.attr.als, R.attr.alx};
    public static final int[] LetterAudioVolumeView = new int[]{R.attr.cz};
    public static final int[] LetterChatAudioPlayView = new int[]{R.attr.awo};
    /**
     * Shares its leading literal with Badge; R.attr.px, R.attr.xv and R.attr.xx follow at 1 to 3.
     */
    public static final int[] LevelView = new int[]{2130968693, R.attr.px, R.attr.xv, R.attr.xx};
    /**
     * Five literals then four constants, nine entries.
     */
    public static final int[] LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh};
    /**
     * Four literals and no constant; the one at index 0 also opens ActionBarLayout.
     */
    public static final int[] LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] LinearProgressIndicator = new int[]{R.attr.abi, R.attr.abm};
    public static final int[] ListPopupWindow = new int[]{16843436, 16843437};
    public static final int[] LoadingImageView = new int[]{R.attr.lk, R.attr.aaw, R.attr.aax};
    public static final int[] LoadingProgressView = new int[]{R.attr.fp, R.attr.lm, R.attr.ln, R.attr.lo, R.attr.lp, R.attr.bgv, R.attr.bgw};
    public static final int[] LoginProgressView = new int[]{R.attr.arp, R.attr.arq, R.attr.arr};
    public static final int[] LowMemImageView = new int[]{R.attr.mq, R.attr.mr, R.attr.ms};
    public static final int[] LuckTurnplateSendView = new int[]{R.attr.awn};
    /**
     * Nine consecutive constants, R.attr.la at 0 through R.attr.li at 8.
     */
    public static final int[] MNImageBrowserCircleIndicator = new int[]{R.attr.la, R.attr.lb, R.attr.lc, R.attr.ld, R.attr.le, R.attr.lf, R.attr.lg, R.attr.lh, R.attr.li};
    public static final int[] MaskedEditText = new int[]{R.attr.ce, R.attr.ix, R.attr.so, R.attr.ud, R.attr.adh, R.attr.ajk};
    public static final int[] MatchTimerView = new int[]{R.attr.ajs, R.attr.ajt, R.attr.aju, R.attr.ajv};
    public static final int[] MaterialAlertDialog = new int[]{R.attr.dq, R.attr.dr, R.attr.ds, R.attr.dt};
    public static final int[] MaterialAlertDialogTheme = new int[]{R.attr.ajw, R.attr.ajx, R.attr.ajy, R.attr.ajz, R.attr.aka};
    /**
     * Its single literal is index 2 of SearchView.
     */
    public static final int[] MaterialAutoCompleteTextView = new int[]{16843296};
    /**
     * Six literals, so R.attr.dx is index 6; twenty-one entries in all. The literals at 1 to 4 are
     * the same four that open MaterialCalendarItem at 0 to 3.
     */
    public static final int[] MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, R.attr.dx, R.attr.dy, R.attr.pr, R.attr.ty, R.attr.aab, R.attr.aad, R.attr.aae, R.attr.aaf, R.attr.aah, R.attr.aai, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
    public static final int[] MaterialButtonToggleGroup = new int[]{R.attr.jx, R.attr.avv, R.attr.axt};
    /**
     * One literal then nine constants, ten entries.
     */
    public static final int[] MaterialCalendar = new int[]{16843277, R.attr.sc, R.attr.sd, R.attr.se, R.attr.sf, R.attr.ant, R.attr.asd, R.attr.bmp, R.attr.bmq, R.attr.bmr};
    public static final int[] MaterialCalendarItem = new int[]{16843191, 16843192, 16843193, 16843194, R.attr.acj, R.attr.acs, R.attr.act, R.attr.ada, R.attr.adb, R.attr.adf};
    /**
     * Twelve entries; R.attr.awu and R.attr.awx sit at 7 and 8, the same positions they hold in
     * ShapeableImageView.
     */
    public static final int[] MaterialCardView = new int[]{16843237, R.attr.ic, R.attr.jz, R.attr.kb, R.attr.kc, R.attr.kd, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bav, R.attr.bct, R.attr.bcu};
    /**
     * Same two constants as MaterialRadioButton in the same order; R.attr.bks alone also forms
     * SwitchMaterial, where it is index 0 instead of 1.
     */
    public static final int[] MaterialCheckBox = new int[]{R.attr.hm, R.attr.bks};
    public static final int[] MaterialRadioButton = new int[]{R.attr.hm, R.attr.bks};
    /**
     * R.attr.awu at 0 and R.attr.awx at 1; Chip, MaterialButton, TextInputLayout and others hold
     * the same pair at higher indices.
     */
    public static final int[] MaterialShape = new int[]{R.attr.awu, R.attr.awx};
    /**
     * Differs from MaterialTextView only at index 0; indices 1 and 2 hold the same values in both.
     */
    public static final int[] MaterialTextAppearance = new int[]{16843958, 16844159, R.attr.aii};
    public static final int[] MaterialTextView = new int[]{16842804, 16844159, R.attr.aii};
    public static final int[] MaterialTimePicker = new int[]{R.attr.mf, R.attr.adj};
    public static final int[] MaterialToolbar = new int[]{R.attr.ann, R.attr.bdc, R.attr.bib};
    public static final int[] MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Thirteen literals then ten constants, twenty-three entries, R.attr.au at 13.
     */
    public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu};
    public static final int[] MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, R.attr.arh, R.attr.bcz};
    public static final int[] MockView = new int[]{R.attr.alz, R.attr.ama, R.attr.amb, R.attr.amc, R.attr.amd, R.attr.ame};
    public static final int[] Motion = new int[]{R.attr.cl, R.attr.cm, R.attr.tg, R.attr.anc, R.attr.ane, R.attr.aqf, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjj};
    /**
     * Eight consecutive constants, R.attr.ams at 0 through R.attr.amz at 7.
     */
    public static final int[] MotionEffect = new int[]{R.attr.ams, R.attr.amt, R.attr.amu, R.attr.amv, R.attr.amw, R.attr.amx, R.attr.amy, R.attr.amz};
    public static final int[] MotionHelper = new int[]{R.attr.apg, R.attr.apj};
    /**
     * Nine literals, so R.attr.fz and R.attr.ga fall at 9 and 10, the same indices as in
     * TextEffects, which also opens with nine literals.
     */
    public static final int[] MotionLabel = new int[]{16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, R.attr.fz, R.attr.ga, R.attr.ave, R.attr.bfs, R.attr.bft, R.attr.bfu, R.attr.bfv, R.attr.bfw, R.attr.bgi, R.attr.bgj, R.attr.bgk, R.attr.bgl, R.attr.bgx, R.attr.bgy, R.attr.bgz, R.attr.bha};
    public static final int[] MotionLayout = new int[]{R.attr.cu, R.attr.rn, R.attr.adx, R.attr.amg, R.attr.and, R.attr.axj};
    /**
     * R.attr.ady is index 1 here and 5 in Transition.
     */
    public static final int[] MotionScene = new int[]{R.attr.sg, R.attr.ady};
    public static final int[] MotionTelltales = new int[]{R.attr.bes, R.attr.bet, R.attr.beu};
    /**
     * One literal then eight constants, nine entries.
     */
    public static final int[] NavAction = new int[]{16842960, R.attr.sq, R.attr.uo, R.attr.uy, R.attr.adv, R.attr.aqw, R.attr.aqx, R.attr.aqy, R.attr.aqz};
    /**
     * Two literals then two constants.
     */
    public static final int[] NavArgument = new int[]{16842755, 16843245, R.attr.cw, R.attr.apb};
    public static final int[] NavDeepLink = new int[]{16844014, R.attr.ag, R.attr.alr, R.attr.bkq};
    public static final int[] NavGraphNavigator = new int[]{R.attr.bam};
    public static final int[] NavHost = new int[]{R.attr.ank};
    public static final int[] NavHostFragment = new int[]{R.attr.sh};
    public static final int[] NavInclude = new int[]{R.attr.ym};
    /**
     * Eleven constants, R.attr.dx at 0 and R.attr.aln at 10.
     */
    public static final int[] NavigationBarView = new int[]{R.attr.dx, R.attr.ty, R.attr.aci, R.attr.acn, R.attr.aco, R.attr.acr, R.attr.add, R.attr.ade, R.attr.adf, R.attr.adp, R.attr.aln};
    public static final int[] NavigationRailView = new int[]{R.attr.ys, R.attr.alo};
    /**
     * Three literals then twenty constants, twenty-three entries; R.attr.ty is at 3.
     */
    public static final int[] NavigationView = new int[]{16842964, 16842973, 16843039, R.attr.ty, R.attr.ys, R.attr.aci, R.attr.ack, R.attr.acm, R.attr.acn, R.attr.aco, R.attr.acp, R.attr.acs, R.attr.act, R.attr.acu, R.attr.acv, R.attr.acw, R.attr.acx, R.attr.acy, R.attr.adc, R.attr.adf, R.attr.aln, R.attr.awu, R.attr.awx};
    public static final int[] Navigator = new int[]{16842753, 16842960};
    /**
     * Twenty-nine consecutive constants: R.attr.any at 0, R.attr.anz at 1, R.attr.aoa through
     * R.attr.aoz at 2 to 27, and R.attr.apa at 28.
     */
    public static final int[] NumberPickerView = new int[]{R.attr.any, R.attr.anz, R.attr.aoa, R.attr.aob, R.attr.aoc, R.attr.aod, R.attr.aoe, R.attr.aof, R.attr.aog, R.attr.aoh, R.attr.aoi, R.attr.aoj, R.attr.aok, R.attr.aol, R.attr.aom, R.attr.aon, R.attr.aoo, R.attr.aop, R.attr.aoq, R.attr.aor, R.attr.aos, R.attr.aot, R.attr.aou, R.attr.aov, R.attr.aow, R.attr.aox, R.attr.aoy, R.attr.aoz, R.attr.apa};
    public static final int[] OnClick = new int[]{R.attr.ma, R.attr.beq};
    /**
     * Nineteen constants and no literal.
     */
    public static final int[] OnSwipe = new int[]{R.attr.db, R.attr.td, R.attr.te, R.attr.tf, R.attr.aih, R.attr.akz, R.attr.alj, R.attr.ani, R.attr.anr, R.attr.apl, R.attr.atu, R.attr.azh, R.attr.azi, R.attr.azj, R.attr.azk, R.attr.azl, R.attr.biv, R.attr.biw, R.attr.bix};
    public static final int[] PercentLayout_Layout = new int[]{R.attr.aed, R.attr.ago, R.attr.ags, R.attr.agt, R.attr.agu, R.attr.agv, R.attr.agw, R.attr.agx, R.attr.agy, R.attr.ahh};
    public static final int[] PopupWindow = new int[]{16843126, 16843465, R.attr.apm};
    public static final int[] PopupWindowBackgroundState = new int[]{R.attr.bas};
    /**
     * Two literals then three constants; R.attr.afp is index 2.
     */
    public static final int[] PropertySet = new int[]{16842972, 16843551, R.attr.afp, R.attr.and, R.attr.ble};
    public static final int[] RadialViewGroup = new int[]{R.attr.akt};
    public static final int[] RangeSeekBar = new int[]{R.attr.ad, R.attr.ajg, R.attr.ajh, R.attr.aji, R.attr.ajj, R.attr.aza, R.attr.bfz, R.attr.bgb, R.attr.bgu};
    public static final int[] RangeSlider = new int[]{R.attr.alv, R.attr.bku};
    public static final int[] RecycleListView = new int[]{R.attr.app, R.attr.apv};
    /**
     * Three literals, so R.attr.vy is index 3; twelve entries.
     */
    public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa};
    /**
     * Twelve consecutive constants, R.attr.ej at 0 through R.attr.eu at 11.
     */
    public static final int[] RecyclerViewBanner = new int[]{R.attr.ej, R.attr.ek, R.attr.el, R.attr.em, R.attr.en, R.attr.eo, R.attr.ep, R.attr.eq, R.attr.er, R.attr.es, R.attr.et, R.attr.eu};
    public static final int[] RegisterInvalidTipView = new int[]{R.attr.fo, R.attr.bfx, R.attr.bgr};
    public static final int[] RippleView = new int[]{R.attr.ash, R.attr.asi, R.attr.asj, R.attr.ask, R.attr.asl, R.attr.asm, R.attr.asn};
    public static final int[] RoundProgressBar = new int[]{R.attr.dl, R.attr.dm, R.attr.aky, R.attr.atw, R.attr.atx, R.attr.aud, R.attr.aul, R.attr.bak, R.attr.bbb, R.attr.bcy, R.attr.bgg, R.attr.bgm, R.attr.bgn, R.attr.bgt};
    public static final int[] RoundTextView = new int[]{R.attr.auy, R.attr.auz, R.attr.ava, R.attr.avb};
    /**
     * A literal at 0 then R.attr.ath to R.attr.ats at 1 to 12; a separate array from the
     * lower-case roundedimageview further down.
     */
    public static final int[] RoundedImageView = new int[]{16843037, R.attr.ath, R.attr.ati, R.attr.atj, R.attr.atk, R.attr.atl, R.attr.atm, R.attr.atn, R.attr.ato, R.attr.atp, R.attr.atq, R.attr.atr, R.attr.ats};
    public static final int[] SVGAImageView = new int[]{R.attr.cp, R.attr.dd, R.attr.lx, R.attr.ly, R.attr.wd, R.attr.aje, R.attr.ayz};
    public static final int[] SafeImageView = new int[]{R.attr.lj, R.attr.abc, R.attr.aqo, R.attr.auk, R.attr.azy};
    public static final int[] ScrimInsetsFrameLayout = new int[]{R.attr.aca};
    public static final int[] ScrollImageView = new int[]{R.attr.abh};
    public static final int[] ScrollLayout = new int[]{R.attr.cc, R.attr.uz, R.attr.acg, R.attr.ali, R.attr.alu, R.attr.amf};
    public static final int[] ScrollMulrowsEditText = new int[]{R.attr.avd};
    public static final int[] ScrollPickerView = new int[]{R.attr.azn, R.attr.azo, R.attr.azp, R.attr.azr, R.attr.azv, R.attr.azx};
    public static final int[] ScrollingViewBehavior_Layout = new int[]{R.attr.fk};
    /**
     * Four literals then thirteen constants, seventeen entries; R.attr.mh lands at 4 here but 25
     * in Chip.
     */
    public static final int[] SearchView = new int[]{16842970, 16843039, 16843296, 16843364, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf};
    public static final int[] SelectableRoundedCornersImageView = new int[]{R.attr.ahk, R.attr.ahl, R.attr.atb, R.attr.atc};
    public static final int[] ServerFrescoImage = new int[]{R.attr.fc, R.attr.abd, R.attr.acb, R.attr.ape};
    public static final int[] ServerImageView = new int[]{R.attr.fc, R.attr.abd, R.attr.ape};
    /**
     * Eight consecutive constants, R.attr.ayj through R.attr.ayq.
     */
    public static final int[] ShadowLayout = new int[]{R.attr.ayj, R.attr.ayk, R.attr.ayl, R.attr.aym, R.attr.ayn, R.attr.ayo, R.attr.ayp, R.attr.ayq};
    public static final int[] ShapeAppearance = new int[]{R.attr.pm, R.attr.pn, R.attr.po, R.attr.pp, R.attr.pq, R.attr.ps, R.attr.pt, R.attr.pu, R.attr.pv, R.attr.pw};
    /**
     * Holds R.attr.pa to R.attr.pg at 0 to 6, including R.attr.pc and R.attr.pf, which CardView
     * lacks; CardView keeps its five at 8 to 12.
     */
    public static final int[] ShapeableImageView = new int[]{R.attr.pa, R.attr.pb, R.attr.pc, R.attr.pd, R.attr.pe, R.attr.pf, R.attr.pg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu};
    public static final int[] SignInButton = new int[]{R.attr.hj, R.attr.nr, R.attr.avf};
    /**
     * Thirty-one entries; R.attr.bs, R.attr.bt and R.attr.bu fill 0 to 2, so R.attr.vv is at 4
     * here against 2 in GenericDraweeHierarchy, and R.attr.bky ends at 30.
     */
    public static final int[] SimpleDraweeView = new int[]{R.attr.bs, R.attr.bt, R.attr.bu, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky};
    public static final int[] SingleLineTextView = new int[]{R.attr.awq, R.attr.awr, R.attr.aws, R.attr.awt, R.attr.bgo, R.attr.bgp, R.attr.bgq};
    /**
     * Fourteen consecutive constants, R.attr.axv at 0 through R.attr.ayi at 13.
     */
    public static final int[] SkinView = new int[]{R.attr.axv, R.attr.axw, R.attr.axx, R.attr.axy, R.attr.axz, R.attr.aya, R.attr.ayb, R.attr.ayc, R.attr.ayd, R.attr.aye, R.attr.ayf, R.attr.ayg, R.attr.ayh, R.attr.ayi};
    /**
     * Five literals then seventeen constants, twenty-two entries; R.attr.biz is at 18.
     */
    public static final int[] Slider = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, R.attr.yq, R.attr.yr, R.attr.adn, R.attr.ado, R.attr.bhe, R.attr.bhf, R.attr.bhg, R.attr.bhh, R.attr.bhi, R.attr.bhm, R.attr.bhn, R.attr.bho, R.attr.bhs, R.attr.biz, R.attr.bja, R.attr.bjb, R.attr.bjd};
    public static final int[] SliderView = new int[]{R.attr.ayr, R.attr.ays, R.attr.ayt, R.attr.ayu};
    /**
     * Eleven constants, R.attr.bkb at 0 through R.attr.bkl at 10.
     */
    public static final int[] SlidingUpPanelLayout = new int[]{R.attr.bkb, R.attr.bkc, R.attr.bkd, R.attr.bke, R.attr.bkf, R.attr.bkg, R.attr.bkh, R.attr.bki, R.attr.bkj, R.attr.bkk, R.attr.bkl};
    public static final int[] Snackbar = new int[]{R.attr.ayw, R.attr.ayx, R.attr.ayy};
    public static final int[] SnackbarLayout = new int[]{16843039, R.attr.bp, R.attr.co, R.attr.du, R.attr.dx, R.attr.dy, R.attr.ty, R.attr.ala};
    public static final int[] Spinner = new int[]{16842930, 16843126, 16843131, 16843362, R.attr.arc};
    /**
     * R.attr.or is index 1 here and index 0 in Variant.
     */
    public static final int[] State = new int[]{16842960, R.attr.or};
    public static final int[] StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] StateListDrawableItem = new int[]{16843161};
    public static final int[] StateSet = new int[]{R.attr.sj};
    public static final int[] StatusLayout = new int[]{R.attr.vb, R.attr.anu, R.attr.anv};
    /**
     * None of these six constants appears in ScrollPickerView above; the two arrays are disjoint.
     */
    public static final int[] StringScrollPicker = new int[]{R.attr.azm, R.attr.azq, R.attr.azs, R.attr.azt, R.attr.azu, R.attr.azw};
    public static final int[] StrokeTextView = new int[]{R.attr.fy, R.attr.gb};
    /**
     * Three literals then eleven constants; the literal at 2 is the one that opens
     * AppCompatSeekBar.
     */
    public static final int[] SwitchCompat = new int[]{16843044, 16843045, 16843074, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg};
    public static final int[] SwitchMaterial = new int[]{R.attr.bks};
    public static final int[] TabItem = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six constants: R.attr.beg at 18 is followed by R.attr.bei at 19, and R.attr.bel at 22
     * by R.attr.ben at 23.
     */
    public static final int[] TabLayout = new int[]{R.attr.bdo, R.attr.bdp, R.attr.bdq, R.attr.bdr, R.attr.bds, R.attr.bdt, R.attr.bdu, R.attr.bdv, R.attr.bdw, R.attr.bdx, R.attr.bdy, R.attr.bdz, R.attr.bea, R.attr.beb, R.attr.bec, R.attr.bed, R.attr.bee, R.attr.bef, R.attr.beg, R.attr.bei, R.attr.bej, R.attr.bek, R.attr.bel, R.attr.ben, R.attr.beo, R.attr.bep};
    public static final int[] TasksCompletedView = new int[]{R.attr.lq, R.attr.asc, R.attr.atf, R.attr.bcx};
    /**
     * Twelve literals first, so R.attr.xj, R.attr.xs, R.attr.bev and R.attr.bgh take indices 12 to
     * 15, against 16, 17, 20 and 21 in AppCompatTextView.
     */
    public static final int[] TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh};
    public static final int[] TextEffects = new int[]{16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, R.attr.fz, R.attr.ga, R.attr.bgd, R.attr.bgi, R.attr.bgj};
    public static final int[] TextInputEditText = new int[]{R.attr.bge};
    /**
     * Sixty-five entries: five literals, then constants from R.attr.gn at 5 up to R.attr.bdi at
     * 64, with R.attr.awu at 55 and R.attr.awx at 56.
     */
    public static final int[] TextInputLayout = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, R.attr.gn, R.attr.go, R.attr.gp, R.attr.gq, R.attr.gr, R.attr.gs, R.attr.gt, R.attr.gu, R.attr.gv, R.attr.gw, R.attr.gx, R.attr.py, R.attr.pz, R.attr.qa, R.attr.qb, R.attr.qc, R.attr.qd, R.attr.uf, R.attr.ug, R.attr.uh, R.attr.ui, R.attr.uj, R.attr.uk, R.attr.ur, R.attr.us, R.attr.ut, R.attr.uu, R.attr.uv, R.attr.uw, R.attr.ux, R.attr.vd, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.za, R.attr.zf, R.attr.zg, R.attr.zh, R.attr.zi, R.attr.aqa, R.attr.aqb, R.attr.aqc, R.attr.aqd, R.attr.aqe, R.attr.aqr, R.attr.aqs, R.attr.aqt, R.attr.are, R.attr.arf, R.attr.arg, R.attr.awu, R.attr.awx, R.attr.ban, R.attr.bao, R.attr.bap, R.attr.baq, R.attr.bar, R.attr.bdg, R.attr.bdh, R.attr.bdi};
    public static final int[] ThemeEnforcement = new int[]{16842804, R.attr.ul, R.attr.um};
    public static final int[] TimerView = new int[]{R.attr.bht, R.attr.bhu};
    /**
     * Two literals then twenty-eight constants; R.attr.ou to R.attr.oz sit at 5 to 10 here and 3
     * to 8 in ActionBar.
     */
    public static final int[] Toolbar = new int[]{16842927, 16843072, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil};
    /**
     * Six literals then R.attr.dx at 6; seven entries.
     */
    public static final int[] Tooltip = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, R.attr.dx};
    /**
     * Eleven literals and R.attr.bjh at 11.
     */
    public static final int[] Transform = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.bjh};
    /**
     * Eleven entries; R.attr.tu is at 4, as in ViewTransition, but R.attr.aqf is 7 here and 10
     * there.
     */
    public static final int[] Transition = new int[]{16842960, R.attr.dj, R.attr.on, R.attr.oo, R.attr.tu, R.attr.ady, R.attr.ana, R.attr.aqf, R.attr.bab, R.attr.bji, R.attr.bjk};
    /**
     * Thirteen consecutive constants, R.attr.ahs at 0 through R.attr.aie at 12.
     */
    public static final int[] UserAvartView = new int[]{R.attr.ahs, R.attr.aht, R.attr.ahu, R.attr.ahv, R.attr.ahw, R.attr.ahx, R.attr.ahy, R.attr.ahz, R.attr.aia, R.attr.aib, R.attr.aic, R.attr.aid, R.attr.aie};
    /**
     * Nine constants, R.attr.blg at 0 through R.attr.blo at 8.
     */
    public static final int[] VPCircleIndicator = new int[]{R.attr.blg, R.attr.blh, R.attr.bli, R.attr.blj, R.attr.blk, R.attr.bll, R.attr.blm, R.attr.bln, R.attr.blo};
    public static final int[] Variant = new int[]{R.attr.or, R.attr.ast, R.attr.asu, R.attr.asv, R.attr.asw};
    /**
     * Its literal at index 1 is index 0 in SearchView.
     */
    public static final int[] View = new int[]{16842752, 16842970, R.attr.apr, R.attr.apu, R.attr.bhb};
    public static final int[] ViewBackgroundHelper = new int[]{16842964, R.attr.dx, R.attr.dy};
    public static final int[] ViewPager2 = new int[]{16842948};
    public static final int[] ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    /**
     * Fifteen entries; a literal at 0 and R.attr.bla at 14.
     */
    public static final int[] ViewTransition = new int[]{16842960, R.attr.ae, R.attr.af, R.attr.lz, R.attr.tu, R.attr.aau, R.attr.aav, R.attr.ana, R.attr.anf, R.attr.apk, R.attr.aqf, R.attr.awp, R.attr.bji, R.attr.bkp, R.attr.bla};
    public static final int[] VipLevelCardLine = new int[]{R.attr.bkv};
    public static final int[] WarpLinearLayout = new int[]{R.attr.yo, R.attr.zm, R.attr.acc, R.attr.bkx};
    public static final int[] XRoundRectImageView = new int[]{R.attr.bmi, R.attr.bmj, R.attr.bmk, R.attr.bml, R.attr.bmm, R.attr.bmn, R.attr.bmo};
    /**
     * Six constants; the login array below holds six others, with no constant shared between them.
     */
    public static final int[] com_facebook_like_view = new int[]{R.attr.nw, R.attr.ny, R.attr.nz, R.attr.of, R.attr.og, R.attr.oi};
    public static final int[] com_facebook_login_view = new int[]{R.attr.nx, R.attr.ob, R.attr.oc, R.attr.od, R.attr.oe, R.attr.oj};
    public static final int[] com_facebook_profile_picture_view = new int[]{R.attr.oa, R.attr.oh};
    public static final int[] im_level_view_attr = new int[]{R.attr.ahq};
    public static final int[] im_style_privilege_attr = new int[]{R.attr.bv, R.attr.ahp, R.attr.ahr, R.attr.anw, R.attr.asx};
    public static final int[] include = new int[]{R.attr.om};
    /**
     * Nine consecutive constants, R.attr.abr at 0 through R.attr.abz at 8.
     */
    public static final int[] innerrect = new int[]{R.attr.abr, R.attr.abs, R.attr.abt, R.attr.abu, R.attr.abv, R.attr.abw, R.attr.abx, R.attr.aby, R.attr.abz};
    public static final int[] interceptView = new int[]{R.attr.mp};
    public static final int[] letterliveTagStatus = new int[]{R.attr.aho};
    public static final int[] levelhead = new int[]{R.attr.yt, R.attr.yu};
    public static final int[] liveBottomEntry = new int[]{R.attr.ach};
    public static final int[] liveTagStatus = new int[]{R.attr.ajb};
    public static final int[] roundRectImageView = new int[]{R.attr.auf};
    /**
     * Four entries; a distinct field from RoundedImageView, since Java names are case-sensitive.
     */
    public static final int[] roundedimageview = new int[]{R.attr.ge, R.attr.gf, R.attr.gg, R.attr.pi};
    /**
     * Forty-three consecutive constants: R.attr.bbc at 0, R.attr.bbz at 23, R.attr.bca at 24 and
     * R.attr.bcs at 42.
     */
    public static final int[] stl_SmartTabLayout = new int[]{R.attr.bbc, R.attr.bbd, R.attr.bbe, R.attr.bbf, R.attr.bbg, R.attr.bbh, R.attr.bbi, R.attr.bbj, R.attr.bbk, R.attr.bbl, R.attr.bbm, R.attr.bbn, R.attr.bbo, R.attr.bbp, R.attr.bbq, R.attr.bbr, R.attr.bbs, R.attr.bbt, R.attr.bbu, R.attr.bbv, R.attr.bbw, R.attr.bbx, R.attr.bby, R.attr.bbz, R.attr.bca, R.attr.bcb, R.attr.bcc, R.attr.bcd, R.attr.bce, R.attr.bcf, R.attr.bcg, R.attr.bch, R.attr.bci, R.attr.bcj, R.attr.bck, R.attr.bcl, R.attr.bcm, R.attr.bcn, R.attr.bco, R.attr.bcp, R.attr.bcq, R.attr.bcr, R.attr.bcs};
    public static final int[] topic_option_layout = new int[]{R.attr.all, R.attr.aly};

    /**
     * The only constructor is private, so the class cannot be instantiated from outside; its
     * members are reached through the class name alone.
     */
    private R$styleable() {
    }
}
