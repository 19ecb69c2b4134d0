/*
 * Holds one public static final int array per styled component, filled when the class initializes
 * from constants in com.lorvavan.live.R and from int literals written directly in the source. Many
 * arrays reuse the same ids, sometimes in a matching order and sometimes with entries added or
 * left out, so one id can sit at different positions in different arrays. Five arrays are empty,
 * and none of the arrays is read by code in these files. The final modifier fixes each field but
 * not the elements, so writing into an element changes what every reader of that array sees.
 */
package com.lorvavan.live.login;

import com.lorvavan.live.R;

/**
 * Each array lists attribute ids in the order a styled-attributes lookup reads them. A value read
 * back from that lookup sits at the same position its id has here, so code that reads by index
 * depends on this order. Moving, inserting or removing an entry shifts the index of every entry
 * after it. The R.attr entries come from com.lorvavan.live.R, and this class declares no attr
 * constants of its own.
 */
public final class R$styleable {
  /**
   * Twenty-nine entries, indexes 0 to 28. R.attr.ty sits at index 12 here, at index 0 in
   * DrawerLayout and at index 3 in AppBarLayout, so a position taken from one array never carries
   * over to another, even for the same id.
   */
  public static final int[] ActionBar = new int[] {
    R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim
  };

  /**
   * The single literal here also sits at index 0 of CoordinatorLayout_Layout and
   * LinearLayoutCompat_Layout, so all three arrays read that value from position 0.
   */
  public static final int[] ActionBarLayout = new int[] {
    16842931
  };

  /**
   * One literal at index 0. The same id opens CardView and sits at index 3 of TextInputLayout, so
   * each array needs its own index for it.
   */
  public static final int[] ActionMenuItemView = new int[] {
    16843071
  };

  /**
   * Empty, so the array has length 0 and offers no valid index; the first entry ever added here
   * would take index 0.
   */
  public static final int[] ActionMenuView = new int[] {
  };

  /**
   * Six entries. Five of them also appear in ActionBar, but at different positions: R.attr.bdf is
   * index 4 here and 26 there. R.attr.mo, at index 2, appears in neither ActionBar nor any earlier
   * array.
   */
  public static final int[] ActionMode = new int[] {
    R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim
  };

  public static final int[] ActivityChooserView = new int[] {
    R.attr.va, R.attr.abq
  };

  /**
   * One literal at index 0 comes before seven R.attr entries, so R.attr.hh reads at 1 and
   * R.attr.axr at 7.
   */
  public static final int[] AlertDialog = new int[] {
    16842994, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr
  };

  /**
   * The same six literals in the same order as StateListDrawable. A position read from one array
   * matches the other only while both stay identical.
   */
  public static final int[] AnimatedStateListDrawableCompat = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };

  /**
   * 16843161 sits at index 1 here. It is the only entry of StateListDrawableItem and index 0 of
   * AnimatedStateListDrawableTransition.
   */
  public static final int[] AnimatedStateListDrawableItem = new int[] {
    16842960, 16843161
  };

  public static final int[] AnimatedStateListDrawableTransition = new int[] {
    16843161, 16843849, 16843850, 16843851
  };

  /**
   * Eight entries: three literals at 0 to 2, then R.attr.ty at 3 through R.attr.baz at 7.
   */
  public static final int[] AppBarLayout = new int[] {
    16842964, 16843919, 16844096, R.attr.ty, R.attr.vc, R.attr.aif, R.attr.aig, R.attr.baz
  };

  public static final int[] AppBarLayoutStates = new int[] {
    R.attr.bat, R.attr.bau, R.attr.baw, R.attr.bax
  };

  public static final int[] AppBarLayout_Layout = new int[] {
    R.attr.ahf, R.attr.ahg
  };

  /**
   * Empty, so its length is 0 and no position can be read from it.
   */
  public static final int[] AppCompatEmojiHelper = new int[] {
  };

  public static final int[] AppCompatImageView = new int[] {
    16843033, R.attr.azz, R.attr.bhv, R.attr.bhw
  };

  public static final int[] AppCompatSeekBar = new int[] {
    16843074, R.attr.bhp, R.attr.bhq, R.attr.bhr
  };

  /**
   * Made only of literals with no R.attr references, so its contents do not depend on
   * com.lorvavan.live.R at all.
   */
  public static final int[] AppCompatTextHelper = new int[] {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };

  /**
   * Twenty-two entries, indexes 0 to 21. R.attr.xj, xs, bev and bgh sit at 16, 17, 20 and 21 here
   * but at 12 to 15 in TextAppearance. The literal at index 0 also opens AppCompatTextHelper,
   * Chip, MaterialTextView, ThemeEnforcement and Tooltip.
   */
  public static final int[] AppCompatTextView = new int[] {
    16842804, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh
  };

  /**
   * A hundred and twenty-seven entries. Two literals fill indexes 0 and 1, so R.attr.ah reads at
   * 2, R.attr.zj at 71 (index 15 in ActionBar) and the last entry, R.attr.bmg, at 126. An entry
   * inserted near the front shifts more than a hundred positions.
   */
  public static final int[] AppCompatTheme = new int[] {
    16842839, 16842926, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg
  };

  /**
   * The literal 2130968693 at index 0 counts in the order like any other entry, so R.attr.ed reads
   * at 1 and R.attr.bkw at 6.
   */
  public static final int[] Badge = new int[] {
    2130968693, R.attr.ed, R.attr.ei, R.attr.zl, R.attr.alc, R.attr.apc, R.attr.bkw
  };

  public static final int[] BaseProgressIndicator = new int[] {
    16843065, R.attr.zb, R.attr.abk, R.attr.alt, R.attr.axb, R.attr.axd, R.attr.biz, R.attr.bjc, R.attr.bje
  };

  /**
   * Eleven entries; R.attr.apq, aps and apt close the array at 8, 9 and 10.
   */
  public static final int[] BottomAppBar = new int[] {
    R.attr.dx, R.attr.ty, R.attr.vo, R.attr.vp, R.attr.vq, R.attr.vr, R.attr.vs, R.attr.ze, R.attr.apq, R.attr.aps, R.attr.apt
  };

  public static final int[] BottomNavigationView = new int[] {
    R.attr.acl
  };

  /**
   * Eighteen entries. R.attr.apq, aps, apt and apw sit at 12 to 15 in the same order that makes up
   * all of Insets at 0 to 3, so each index here is 12 higher than in Insets.
   */
  public static final int[] BottomSheetBehavior_Layout = new int[] {
    16843039, 16843840, R.attr.dx, R.attr.ff, R.attr.fg, R.attr.fh, R.attr.fi, R.attr.fj, R.attr.fl, R.attr.fm, R.attr.fn, R.attr.yd, R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw, R.attr.awu, R.attr.awx
  };

  public static final int[] ButtonBarLayout = new int[] {
    R.attr.cd
  };

  public static final int[] Capability = new int[] {
    R.attr.arz, R.attr.awz
  };

  /**
   * Thirteen entries, with the literal 2130968813 at index 7 between R.attr.ie at 6 and R.attr.pa
   * at 8. R.attr.pa, pb, pd, pe and pg read at 8 to 12 here but at 0, 1, 3, 4 and 6 in
   * ShapeableImageView, which places pc and pf between them.
   */
  public static final int[] CardView = new int[] {
    16843071, 16843072, R.attr.hz, R.attr.ia, R.attr.ib, R.attr.id, R.attr.ie, 2130968813, R.attr.pa, R.attr.pb, R.attr.pd, R.attr.pe, R.attr.pg
  };

  public static final int[] Carousel = new int[] {
    R.attr.im, R.attr.in, R.attr.io, R.attr.ip, R.attr.iq, R.attr.ir, R.attr.is, R.attr.it, R.attr.iu, R.attr.iv
  };

  public static final int[] CheckedTextView = new int[] {
    16843016, R.attr.jt, R.attr.ju, R.attr.jv
  };

  /**
   * Forty-two entries: seven literals at 0 to 6, then R.attr.jz from index 7. R.attr.awu and awx
   * read at 37 and 38 here but at 0 and 1 in MaterialShape.
   */
  public static final int[] Chip = new int[] {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, R.attr.jz, R.attr.ka, R.attr.kd, R.attr.ke, R.attr.kg, R.attr.kh, R.attr.ki, R.attr.kk, R.attr.kl, R.attr.km, R.attr.kn, R.attr.ko, R.attr.kp, R.attr.kq, R.attr.kv, R.attr.kw, R.attr.kx, R.attr.kz, R.attr.mh, R.attr.mi, R.attr.mj, R.attr.mk, R.attr.ml, R.attr.mm, R.attr.mn, R.attr.un, R.attr.zc, R.attr.aac, R.attr.aag, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bgc, R.attr.bgs
  };

  public static final int[] ChipGroup = new int[] {
    R.attr.jy, R.attr.kr, R.attr.ks, R.attr.kt, R.attr.avv, R.attr.axs, R.attr.axt
  };

  public static final int[] CircularProgressIndicator = new int[] {
    R.attr.abl, R.attr.abo, R.attr.abp
  };

  public static final int[] ClockFaceView = new int[] {
    R.attr.md, R.attr.mg
  };

  public static final int[] ClockHandView = new int[] {
    R.attr.me, R.attr.akt, R.attr.avw
  };

  public static final int[] CollapsingToolbarLayout = new int[] {
    R.attr.mw, R.attr.mx, R.attr.ph, R.attr.ve, R.attr.vf, R.attr.vg, R.attr.vh, R.attr.vi, R.attr.vj, R.attr.vk, R.attr.vn, R.attr.xu, R.attr.alh, R.attr.avg, R.attr.avi, R.attr.bba, R.attr.bia, R.attr.bic, R.attr.bid, R.attr.bin
  };

  public static final int[] CollapsingToolbarLayout_Layout = new int[] {
    R.attr.aef, R.attr.aeg
  };

  public static final int[] ColorStateListItem = new int[] {
    16843173, 16843551, 16844359, R.attr.cf, R.attr.adm
  };

  public static final int[] CompoundButton = new int[] {
    16843015, R.attr.hf, R.attr.hm, R.attr.hn
  };

  /**
   * Twenty-seven literals come first, so R.attr.cl reads at 27, cm at 28 and tg at 35.
   * ConstraintOverride starts with the same twenty-seven literals, but ConstraintSet adds two,
   * which puts its R.attr.cl at 29.
   */
  public static final int[] Constraint = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble
  };

  /**
   * Twenty-five literals, then R.attr.ez at 25. R.attr.om at index 34 is also the only entry of
   * include. The array ends with R.attr.ahd and R.attr.ahj.
   */
  public static final int[] ConstraintLayout_Layout = new int[] {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ls, R.attr.lt, R.attr.lu, R.attr.lv, R.attr.lw, R.attr.om, R.attr.op, R.attr.oq, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.adx, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahd, R.attr.ahj
  };

  public static final int[] ConstraintLayout_ReactiveGuide = new int[] {
    R.attr.aso, R.attr.asp, R.attr.asq, R.attr.asr
  };

  /**
   * Two entries; R.attr.os is index 0 and R.attr.aqu is index 1.
   */
  public static final int[] ConstraintLayout_placeholder = new int[] {
    R.attr.os, R.attr.aqu
  };

  /**
   * Matches Constraint through R.attr.op at 33 but leaves out R.attr.oq, so R.attr.tg reads at 34
   * here and at 35 in Constraint. It also leaves out R.attr.aek, ael and aem, which shifts every
   * later entry further.
   */
  public static final int[] ConstraintOverride = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aen, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afk, R.attr.afp, R.attr.afq, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.anf, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjh, R.attr.bjj, R.attr.bjl, R.attr.ble
  };

  /**
   * Two extra literals, 16843189 and 16843190, follow 16843072 at 13 and 14, so R.attr.cl sits at
   * 29. R.attr.ol at 35 and R.attr.sp at 38 appear in neither Constraint nor ConstraintOverride.
   */
  public static final int[] ConstraintSet = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, R.attr.cl, R.attr.cm, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.ol, R.attr.op, R.attr.oq, R.attr.sp, R.attr.tg, R.attr.wp, R.attr.wq, R.attr.wr, R.attr.ws, R.attr.wt, R.attr.wu, R.attr.wv, R.attr.ww, R.attr.wx, R.attr.wy, R.attr.wz, R.attr.xa, R.attr.xb, R.attr.xd, R.attr.xe, R.attr.xf, R.attr.xg, R.attr.xh, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afp, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.and, R.attr.ane, R.attr.aqf, R.attr.aqn, R.attr.aqv, R.attr.arw, R.attr.bjj, R.attr.bjl
  };

  public static final int[] CoordinatorLayout = new int[] {
    R.attr.adk, R.attr.bay
  };

  /**
   * Seven entries: one literal at 0 and six R.attr ids at 1 to 6.
   */
  public static final int[] CoordinatorLayout_Layout = new int[] {
    16842931, R.attr.aeb, R.attr.aec, R.attr.aee, R.attr.agb, R.attr.agp, R.attr.agq
  };

  /**
   * Thirty-two R.attr entries with no literal, running from R.attr.qe at 0 through qz at 21 and ra
   * at 22 to rj at 31.
   */
  public static final int[] CropImageView = new int[] {
    R.attr.qe, R.attr.qf, R.attr.qg, R.attr.qh, R.attr.qi, R.attr.qj, R.attr.qk, R.attr.ql, R.attr.qm, R.attr.qn, R.attr.qo, R.attr.qp, R.attr.qq, R.attr.qr, R.attr.qs, R.attr.qt, R.attr.qu, R.attr.qv, R.attr.qw, R.attr.qx, R.attr.qy, R.attr.qz, R.attr.ra, R.attr.rb, R.attr.rc, R.attr.rd, R.attr.re, R.attr.rf, R.attr.rg, R.attr.rh, R.attr.ri, R.attr.rj
  };

  /**
   * Eleven entries. R.attr.rv is absent between ru and rw, so rw reads at 7 and the final
   * R.attr.alp at 10.
   */
  public static final int[] CustomAttribute = new int[] {
    R.attr.da, R.attr.rp, R.attr.rq, R.attr.rr, R.attr.rs, R.attr.rt, R.attr.ru, R.attr.rw, R.attr.rx, R.attr.ry, R.attr.alp
  };

  public static final int[] DrawerArrowToggle = new int[] {
    R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd
  };

  /**
   * R.attr.ty alone, at index 0.
   */
  public static final int[] DrawerLayout = new int[] {
    R.attr.ty
  };

  public static final int[] EmojiTextView = new int[] {
    R.attr.abf, R.attr.abg
  };

  public static final int[] ExtendedFloatingActionButton = new int[] {
    R.attr.mv, R.attr.ty, R.attr.vl, R.attr.zc, R.attr.axi, R.attr.axm
  };

  /**
   * R.attr.fd at 0 and R.attr.fe at 1. FloatingActionButton_Behavior_Layout holds only fd, also at
   * 0.
   */
  public static final int[] ExtendedFloatingActionButton_Behavior_Layout = new int[] {
    R.attr.fd, R.attr.fe
  };

  public static final int[] FlashTextView2 = new int[] {
    R.attr.wf, R.attr.wg, R.attr.wh, R.attr.wi, R.attr.wj, R.attr.wk, R.attr.wl
  };

  /**
   * Seventeen entries. The literal at 0 is also index 0 of MenuGroup, Slider and TextInputLayout,
   * and index 1 of MenuItem.
   */
  public static final int[] FloatingActionButton = new int[] {
    16842766, R.attr.dx, R.attr.dy, R.attr.gc, R.attr.ty, R.attr.un, R.attr.vt, R.attr.vu, R.attr.zc, R.attr.zn, R.attr.alf, R.attr.arj, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.axi, R.attr.bkr
  };

  public static final int[] FloatingActionButton_Behavior_Layout = new int[] {
    R.attr.fd
  };

  public static final int[] FlowLayout = new int[] {
    R.attr.acz, R.attr.aij
  };

  public static final int[] FontFamily = new int[] {
    R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq
  };

  /**
   * Five literals, then R.attr.xi at 5 and xr, xs and xt at 6 to 8, with R.attr.bjq last at 9.
   */
  public static final int[] FontFamilyFont = new int[] {
    16844082, 16844083, 16844095, 16844143, 16844144, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq
  };

  public static final int[] ForegroundLinearLayout = new int[] {
    16843017, 16843264, R.attr.xw
  };

  public static final int[] Fragment = new int[] {
    16842755, 16842960, 16842961
  };

  /**
   * Drops the middle id of Fragment, so 16842961 reads at 1 here and at 2 in Fragment.
   */
  public static final int[] FragmentContainerView = new int[] {
    16842755, 16842961
  };

  public static final int[] FrameRotateAnimationView = new int[] {
    R.attr.dk, R.attr.att
  };

  /**
   * Twenty-nine entries from R.attr.bt at 0 to R.attr.bky at 28. SimpleDraweeView holds the same
   * ids in the same order but adds bs in front and bu after bt.
   */
  public static final int[] GenericDraweeHierarchy = new int[] {
    R.attr.bt, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky
  };

  public static final int[] GradientColor = new int[] {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
  };

  /**
   * Two literals. 16843173 at index 0 is also the first entry of ColorStateListItem.
   */
  public static final int[] GradientColorItem = new int[] {
    16843173, 16844052
  };

  /**
   * Thirteen R.attr entries, R.attr.zo at 0 through R.attr.aaa at 12.
   */
  public static final int[] HeadPortraitView = new int[] {
    R.attr.zo, R.attr.zp, R.attr.zq, R.attr.zr, R.attr.zs, R.attr.zt, R.attr.zu, R.attr.zv, R.attr.zw, R.attr.zx, R.attr.zy, R.attr.zz, R.attr.aaa
  };

  public static final int[] HexagonNetView = new int[] {
    R.attr.dz, R.attr.yw, R.attr.blw
  };

  public static final int[] ImageFilterView = new int[] {
    R.attr.ch, R.attr.fq, R.attr.gy, R.attr.pj, R.attr.rk, R.attr.aaz, R.attr.aba, R.attr.abb, R.attr.abe, R.attr.apn, R.attr.atv, R.attr.aue, R.attr.avc, R.attr.blp
  };

  public static final int[] Insets = new int[] {
    R.attr.apq, R.attr.aps, R.attr.apt, R.attr.apw
  };

  /**
   * Nineteen entries: twelve literals, then R.attr.ro at 12 and R.attr.bjl last at 18.
   */
  public static final int[] KeyAttribute = new int[] {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjh, R.attr.bjj, R.attr.bjl
  };

  /**
   * Leaves out two literals that KeyAttribute has, 16843552 and 16843553, so R.attr.ro reads at 10
   * here and at 12 there. Its first sixteen entries match KeyTimeCycle exactly.
   */
  public static final int[] KeyCycle = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu, R.attr.blv
  };

  /**
   * The first of three empty arrays in a row; each has length 0 and no readable position.
   */
  public static final int[] KeyFrame = new int[] {
  };

  public static final int[] KeyFramesAcceleration = new int[] {
  };

  public static final int[] KeyFramesVelocity = new int[] {
  };

  public static final int[] KeyPosition = new int[] {
    R.attr.ro, R.attr.tg, R.attr.ya, R.attr.adi, R.attr.anf, R.attr.aqf, R.attr.aqi, R.attr.aqj, R.attr.aqk, R.attr.aql, R.attr.axu, R.attr.bjj
  };

  /**
   * Shares indexes 0 to 15 with KeyCycle, then inserts R.attr.blq at 16, which moves R.attr.blr
   * from 16 in KeyCycle to 17 here. Both arrays hold twenty-one entries.
   */
  public static final int[] KeyTimeCycle = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.ro, R.attr.ya, R.attr.and, R.attr.anf, R.attr.bjj, R.attr.bjl, R.attr.blq, R.attr.blr, R.attr.bls, R.attr.blt, R.attr.blu
  };

  public static final int[] KeyTrigger = new int[] {
    R.attr.ya, R.attr.anf, R.attr.ang, R.attr.anh, R.attr.apf, R.attr.aph, R.attr.api, R.attr.bjn, R.attr.bjo, R.attr.bjp, R.attr.blb, R.attr.blc, R.attr.bld
  };

  /**
   * R.attr.cs at 0 and R.attr.ct at 1, the same pair in the same order as LMAppCompatView,
   * LMEditText and LMTextView.
   */
  public static final int[] LMAppCompatEditText = new int[] {
    R.attr.cs, R.attr.ct
  };

  public static final int[] LMAppCompatView = new int[] {
    R.attr.cs, R.attr.ct
  };

  /**
   * Twenty-four R.attr entries. R.attr.k does not appear between j and l, so l reads at 6 and the
   * last entry, R.attr.ac, at 23.
   */
  public static final int[] LMCommonImageView = new int[] {
    R.attr.e, R.attr.f, R.attr.g, R.attr.h, R.attr.i, R.attr.j, R.attr.l, R.attr.m, R.attr.n, R.attr.o, R.attr.p, R.attr.q, R.attr.r, R.attr.s, R.attr.t, R.attr.u, R.attr.v, R.attr.w, R.attr.x, R.attr.y, R.attr.z, R.attr.aa, R.attr.ab, R.attr.ac
  };

  public static final int[] LMEditText = new int[] {
    R.attr.cs, R.attr.ct
  };

  public static final int[] LMTextView = new int[] {
    R.attr.cs, R.attr.ct
  };

  /**
   * Nine literals, then R.attr.ez at 9. The array ends with R.attr.ale, alk, als and alx after
   * R.attr.ahj.
   */
  public static final int[] Layout = new int[] {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, R.attr.ez, R.attr.fa, R.attr.fb, R.attr.iw, R.attr.op, R.attr.oq, R.attr.yp, R.attr.aeh, R.attr.aei, R.attr.aej, R.attr.aek, R.attr.ael, R.attr.aem, R.attr.aen, R.attr.aeo, R.attr.aep, R.attr.aeq, R.attr.aer, R.attr.aes, R.attr.aet, R.attr.aeu, R.attr.aev, R.attr.aew, R.attr.aex, R.attr.aey, R.attr.aez, R.attr.afa, R.attr.afb, R.attr.afc, R.attr.afd, R.attr.afe, R.attr.aff, R.attr.afg, R.attr.afh, R.attr.afi, R.attr.afj, R.attr.afk, R.attr.afl, R.attr.afm, R.attr.afn, R.attr.afo, R.attr.afq, R.attr.afr, R.attr.afs, R.attr.aft, R.attr.afu, R.attr.afv, R.attr.afw, R.attr.afx, R.attr.afy, R.attr.afz, R.attr.aga, R.attr.agc, R.attr.agd, R.attr.agh, R.attr.agi, R.attr.agj, R.attr.agk, R.attr.agl, R.attr.agm, R.attr.agn, R.attr.agr, R.attr.ahj, R.attr.ale, R.attr.alk, R.attr.als, R.attr.alx
  };

  public static final int[] LetterAudioVolumeView = new int[] {
    R.attr.cz
  };

  public static final int[] LinearLayoutCompat = new int[] {
    16842927, 16842948, 16843046, 16843047, 16843048, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh
  };

  /**
   * Four literals only. The first, 16842931, matches index 0 of ActionBarLayout and
   * CoordinatorLayout_Layout.
   */
  public static final int[] LinearLayoutCompat_Layout = new int[] {
    16842931, 16842996, 16842997, 16843137
  };

  public static final int[] LinearProgressIndicator = new int[] {
    R.attr.abi, R.attr.abm
  };

  public static final int[] ListPopupWindow = new int[] {
    16843436, 16843437
  };

  public static final int[] LoadingImageView = new int[] {
    R.attr.lk, R.attr.aaw, R.attr.aax
  };

  public static final int[] MaterialAlertDialog = new int[] {
    R.attr.dq, R.attr.dr, R.attr.ds, R.attr.dt
  };

  public static final int[] MaterialAlertDialogTheme = new int[] {
    R.attr.ajw, R.attr.ajx, R.attr.ajy, R.attr.ajz, R.attr.aka
  };

  /**
   * One literal, which also sits at index 2 of SearchView.
   */
  public static final int[] MaterialAutoCompleteTextView = new int[] {
    16843296
  };

  /**
   * Twenty-one entries. The literals 16843191 to 16843194 at 1 to 4 also fill indexes 0 to 3 of
   * MaterialCalendarItem, and R.attr.bct and bcu close the array at 19 and 20.
   */
  public static final int[] MaterialButton = new int[] {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, R.attr.dx, R.attr.dy, R.attr.pr, R.attr.ty, R.attr.aab, R.attr.aad, R.attr.aae, R.attr.aaf, R.attr.aah, R.attr.aai, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu
  };

  public static final int[] MaterialButtonToggleGroup = new int[] {
    R.attr.jx, R.attr.avv, R.attr.axt
  };

  public static final int[] MaterialCalendar = new int[] {
    16843277, R.attr.sc, R.attr.sd, R.attr.se, R.attr.sf, R.attr.ant, R.attr.asd, R.attr.bmp, R.attr.bmq, R.attr.bmr
  };

  public static final int[] MaterialCalendarItem = new int[] {
    16843191, 16843192, 16843193, 16843194, R.attr.acj, R.attr.acs, R.attr.act, R.attr.ada, R.attr.adb, R.attr.adf
  };

  public static final int[] MaterialCardView = new int[] {
    16843237, R.attr.ic, R.attr.jz, R.attr.kb, R.attr.kc, R.attr.kd, R.attr.atg, R.attr.awu, R.attr.awx, R.attr.bav, R.attr.bct, R.attr.bcu
  };

  /**
   * The same two entries as MaterialRadioButton. R.attr.hm reads at 0 here and at 2 in
   * CompoundButton.
   */
  public static final int[] MaterialCheckBox = new int[] {
    R.attr.hm, R.attr.bks
  };

  public static final int[] MaterialRadioButton = new int[] {
    R.attr.hm, R.attr.bks
  };

  public static final int[] MaterialShape = new int[] {
    R.attr.awu, R.attr.awx
  };

  /**
   * Differs from MaterialTextView only at index 0; 16844159 at 1 and R.attr.aii at 2 are the same
   * in both.
   */
  public static final int[] MaterialTextAppearance = new int[] {
    16843958, 16844159, R.attr.aii
  };

  public static final int[] MaterialTextView = new int[] {
    16842804, 16844159, R.attr.aii
  };

  public static final int[] MaterialTimePicker = new int[] {
    R.attr.mf, R.attr.adj
  };

  public static final int[] MaterialToolbar = new int[] {
    R.attr.ann, R.attr.bdc, R.attr.bib
  };

  public static final int[] MenuGroup = new int[] {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };

  /**
   * Twenty-three entries: thirteen literals, then R.attr.au at 13 and R.attr.biu last at 22.
   */
  public static final int[] MenuItem = new int[] {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu
  };

  public static final int[] MenuView = new int[] {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, R.attr.arh, R.attr.bcz
  };

  public static final int[] MockView = new int[] {
    R.attr.alz, R.attr.ama, R.attr.amb, R.attr.amc, R.attr.amd, R.attr.ame
  };

  public static final int[] Motion = new int[] {
    R.attr.cl, R.attr.cm, R.attr.tg, R.attr.anc, R.attr.ane, R.attr.aqf, R.attr.aru, R.attr.arv, R.attr.arw, R.attr.bjj
  };

  public static final int[] MotionEffect = new int[] {
    R.attr.ams, R.attr.amt, R.attr.amu, R.attr.amv, R.attr.amw, R.attr.amx, R.attr.amy, R.attr.amz
  };

  public static final int[] MotionHelper = new int[] {
    R.attr.apg, R.attr.apj
  };

  /**
   * Nine literals, then R.attr.fz at 9 and ga at 10. TextEffects also has nine literals of its own
   * ahead of fz and ga, so the two arrays read those ids at the same indexes despite different
   * literal lists.
   */
  public static final int[] MotionLabel = new int[] {
    16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, R.attr.fz, R.attr.ga, R.attr.ave, R.attr.bfs, R.attr.bft, R.attr.bfu, R.attr.bfv, R.attr.bfw, R.attr.bgi, R.attr.bgj, R.attr.bgk, R.attr.bgl, R.attr.bgx, R.attr.bgy, R.attr.bgz, R.attr.bha
  };

  public static final int[] MotionLayout = new int[] {
    R.attr.cu, R.attr.rn, R.attr.adx, R.attr.amg, R.attr.and, R.attr.axj
  };

  public static final int[] MotionScene = new int[] {
    R.attr.sg, R.attr.ady
  };

  public static final int[] MotionTelltales = new int[] {
    R.attr.bes, R.attr.bet, R.attr.beu
  };

  public static final int[] NavigationBarView = new int[] {
    R.attr.dx, R.attr.ty, R.attr.aci, R.attr.acn, R.attr.aco, R.attr.acr, R.attr.add, R.attr.ade, R.attr.adf, R.attr.adp, R.attr.aln
  };

  public static final int[] NavigationRailView = new int[] {
    R.attr.ys, R.attr.alo
  };

  public static final int[] NavigationView = new int[] {
    16842964, 16842973, 16843039, R.attr.ty, R.attr.ys, R.attr.aci, R.attr.ack, R.attr.acm, R.attr.acn, R.attr.aco, R.attr.acp, R.attr.acs, R.attr.act, R.attr.acu, R.attr.acv, R.attr.acw, R.attr.acx, R.attr.acy, R.attr.adc, R.attr.adf, R.attr.aln, R.attr.awu, R.attr.awx
  };

  public static final int[] OnClick = new int[] {
    R.attr.ma, R.attr.beq
  };

  /**
   * Nineteen R.attr entries, R.attr.db at 0 through R.attr.bix at 18.
   */
  public static final int[] OnSwipe = new int[] {
    R.attr.db, R.attr.td, R.attr.te, R.attr.tf, R.attr.aih, R.attr.akz, R.attr.alj, R.attr.ani, R.attr.anr, R.attr.apl, R.attr.atu, R.attr.azh, R.attr.azi, R.attr.azj, R.attr.azk, R.attr.azl, R.attr.biv, R.attr.biw, R.attr.bix
  };

  public static final int[] PopupWindow = new int[] {
    16843126, 16843465, R.attr.apm
  };

  public static final int[] PopupWindowBackgroundState = new int[] {
    R.attr.bas
  };

  public static final int[] PropertySet = new int[] {
    16842972, 16843551, R.attr.afp, R.attr.and, R.attr.ble
  };

  /**
   * R.attr.akt alone at 0; in ClockHandView the same id sits at 1.
   */
  public static final int[] RadialViewGroup = new int[] {
    R.attr.akt
  };

  public static final int[] RangeSlider = new int[] {
    R.attr.alv, R.attr.bku
  };

  public static final int[] RecycleListView = new int[] {
    R.attr.app, R.attr.apv
  };

  public static final int[] RecyclerView = new int[] {
    16842948, 16842987, 16842993, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa
  };

  public static final int[] RippleView = new int[] {
    R.attr.ash, R.attr.asi, R.attr.asj, R.attr.ask, R.attr.asl, R.attr.asm, R.attr.asn
  };

  public static final int[] SVGAImageView = new int[] {
    R.attr.cp, R.attr.dd, R.attr.lx, R.attr.ly, R.attr.wd, R.attr.aje, R.attr.ayz
  };

  public static final int[] SafeImageView = new int[] {
    R.attr.lj, R.attr.abc, R.attr.aqo, R.attr.auk, R.attr.azy
  };

  public static final int[] ScrimInsetsFrameLayout = new int[] {
    R.attr.aca
  };

  public static final int[] ScrollMulrowsEditText = new int[] {
    R.attr.avd
  };

  public static final int[] ScrollingViewBehavior_Layout = new int[] {
    R.attr.fk
  };

  public static final int[] SearchView = new int[] {
    16842970, 16843039, 16843296, 16843364, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf
  };

  /**
   * Four entries. ServerImageView drops R.attr.acb, so R.attr.ape reads at 3 here and at 2 there.
   */
  public static final int[] ServerFrescoImage = new int[] {
    R.attr.fc, R.attr.abd, R.attr.acb, R.attr.ape
  };

  public static final int[] ServerImageView = new int[] {
    R.attr.fc, R.attr.abd, R.attr.ape
  };

  public static final int[] ShapeAppearance = new int[] {
    R.attr.pm, R.attr.pn, R.attr.po, R.attr.pp, R.attr.pq, R.attr.ps, R.attr.pt, R.attr.pu, R.attr.pv, R.attr.pw
  };

  public static final int[] ShapeableImageView = new int[] {
    R.attr.pa, R.attr.pb, R.attr.pc, R.attr.pd, R.attr.pe, R.attr.pf, R.attr.pg, R.attr.awu, R.attr.awx, R.attr.bct, R.attr.bcu
  };

  public static final int[] SignInButton = new int[] {
    R.attr.hj, R.attr.nr, R.attr.avf
  };

  /**
   * Thirty-one entries. From R.attr.dp on, each index is two higher than in
   * GenericDraweeHierarchy, because bs and bu come before it; R.attr.bky is 30 here and 28 there.
   */
  public static final int[] SimpleDraweeView = new int[] {
    R.attr.bs, R.attr.bt, R.attr.bu, R.attr.dp, R.attr.vv, R.attr.vw, R.attr.vx, R.attr.apo, R.attr.aqp, R.attr.aqq, R.attr.ari, R.attr.ark, R.attr.arl, R.attr.arm, R.attr.asy, R.attr.asz, R.attr.aty, R.attr.atz, R.attr.aua, R.attr.aub, R.attr.auc, R.attr.aug, R.attr.auh, R.attr.aui, R.attr.auj, R.attr.aum, R.attr.aut, R.attr.auu, R.attr.auv, R.attr.auw, R.attr.bky
  };

  /**
   * Fourteen R.attr entries, R.attr.axv at 0 through R.attr.ayi at 13.
   */
  public static final int[] SkinView = new int[] {
    R.attr.axv, R.attr.axw, R.attr.axx, R.attr.axy, R.attr.axz, R.attr.aya, R.attr.ayb, R.attr.ayc, R.attr.ayd, R.attr.aye, R.attr.ayf, R.attr.ayg, R.attr.ayh, R.attr.ayi
  };

  public static final int[] Slider = new int[] {
    16842766, 16842788, 16843078, 16843486, 16843487, R.attr.yq, R.attr.yr, R.attr.adn, R.attr.ado, R.attr.bhe, R.attr.bhf, R.attr.bhg, R.attr.bhh, R.attr.bhi, R.attr.bhm, R.attr.bhn, R.attr.bho, R.attr.bhs, R.attr.biz, R.attr.bja, R.attr.bjb, R.attr.bjd
  };

  public static final int[] Snackbar = new int[] {
    R.attr.ayw, R.attr.ayx, R.attr.ayy
  };

  public static final int[] SnackbarLayout = new int[] {
    16843039, R.attr.bp, R.attr.co, R.attr.du, R.attr.dx, R.attr.dy, R.attr.ty, R.attr.ala
  };

  /**
   * Four literals, then R.attr.arc at 4; ActionBar holds arc at 22.
   */
  public static final int[] Spinner = new int[] {
    16842930, 16843126, 16843131, 16843362, R.attr.arc
  };

  /**
   * A literal at 0 and R.attr.or at 1; Variant holds or at 0.
   */
  public static final int[] State = new int[] {
    16842960, R.attr.or
  };

  public static final int[] StateListDrawable = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };

  public static final int[] StateListDrawableItem = new int[] {
    16843161
  };

  public static final int[] StateSet = new int[] {
    R.attr.sj
  };

  public static final int[] StatusLayout = new int[] {
    R.attr.vb, R.attr.anu, R.attr.anv
  };

  public static final int[] SwitchCompat = new int[] {
    16843044, 16843045, 16843074, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg
  };

  public static final int[] SwitchMaterial = new int[] {
    R.attr.bks
  };

  public static final int[] TabItem = new int[] {
    16842754, 16842994, 16843087
  };

  /**
   * Twenty-six entries. R.attr.beh and bem are absent from the run, so R.attr.bei reads at 19 and
   * ben at 23.
   */
  public static final int[] TabLayout = new int[] {
    R.attr.bdo, R.attr.bdp, R.attr.bdq, R.attr.bdr, R.attr.bds, R.attr.bdt, R.attr.bdu, R.attr.bdv, R.attr.bdw, R.attr.bdx, R.attr.bdy, R.attr.bdz, R.attr.bea, R.attr.beb, R.attr.bec, R.attr.bed, R.attr.bee, R.attr.bef, R.attr.beg, R.attr.bei, R.attr.bej, R.attr.bek, R.attr.bel, R.attr.ben, R.attr.beo, R.attr.bep
  };

  public static final int[] TextAppearance = new int[] {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh
  };

  public static final int[] TextEffects = new int[] {
    16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, R.attr.fz, R.attr.ga, R.attr.bgd, R.attr.bgi, R.attr.bgj
  };

  public static final int[] TextInputEditText = new int[] {
    R.attr.bge
  };

  /**
   * Five literals, then R.attr.gn at 5. R.attr.awu and awx sit deep in this array, far from their
   * positions 0 and 1 in MaterialShape.
   */
  public static final int[] TextInputLayout = new int[] {
    16842766, 16842906, 16843039, 16843071, 16843088, R.attr.gn, R.attr.go, R.attr.gp, R.attr.gq, R.attr.gr, R.attr.gs, R.attr.gt, R.attr.gu, R.attr.gv, R.attr.gw, R.attr.gx, R.attr.py, R.attr.pz, R.attr.qa, R.attr.qb, R.attr.qc, R.attr.qd, R.attr.uf, R.attr.ug, R.attr.uh, R.attr.ui, R.attr.uj, R.attr.uk, R.attr.ur, R.attr.us, R.attr.ut, R.attr.uu, R.attr.uv, R.attr.uw, R.attr.ux, R.attr.vd, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.za, R.attr.zf, R.attr.zg, R.attr.zh, R.attr.zi, R.attr.aqa, R.attr.aqb, R.attr.aqc, R.attr.aqd, R.attr.aqe, R.attr.aqr, R.attr.aqs, R.attr.aqt, R.attr.are, R.attr.arf, R.attr.arg, R.attr.awu, R.attr.awx, R.attr.ban, R.attr.bao, R.attr.bap, R.attr.baq, R.attr.bar, R.attr.bdg, R.attr.bdh, R.attr.bdi
  };

  public static final int[] ThemeEnforcement = new int[] {
    16842804, R.attr.ul, R.attr.um
  };

  public static final int[] Toolbar = new int[] {
    16842927, 16843072, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil
  };

  /**
   * Seven entries; R.attr.dx is the last, at 6.
   */
  public static final int[] Tooltip = new int[] {
    16842804, 16842965, 16842998, 16843071, 16843072, 16843087, R.attr.dx
  };

  /**
   * Eleven literals, then R.attr.bjh at 11.
   */
  public static final int[] Transform = new int[] {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, R.attr.bjh
  };

  public static final int[] Transition = new int[] {
    16842960, R.attr.dj, R.attr.on, R.attr.oo, R.attr.tu, R.attr.ady, R.attr.ana, R.attr.aqf, R.attr.bab, R.attr.bji, R.attr.bjk
  };

  public static final int[] UserAvartView = new int[] {
    R.attr.ahs, R.attr.aht, R.attr.ahu, R.attr.ahv, R.attr.ahw, R.attr.ahx, R.attr.ahy, R.attr.ahz, R.attr.aia, R.attr.aib, R.attr.aic, R.attr.aid, R.attr.aie
  };

  public static final int[] VPCircleIndicator = new int[] {
    R.attr.blg, R.attr.blh, R.attr.bli, R.attr.blj, R.attr.blk, R.attr.bll, R.attr.blm, R.attr.bln, R.attr.blo
  };

  public static final int[] Variant = new int[] {
    R.attr.or, R.attr.ast, R.attr.asu, R.attr.asv, R.attr.asw
  };

  public static final int[] View = new int[] {
    16842752, 16842970, R.attr.apr, R.attr.apu, R.attr.bhb
  };

  /**
   * Three entries that MaterialButton also holds, at 0, 6 and 7 there compared with 0, 1 and 2
   * here.
   */
  public static final int[] ViewBackgroundHelper = new int[] {
    16842964, R.attr.dx, R.attr.dy
  };

  /**
   * One literal, which also opens Constraint, ConstraintLayout_Layout, Layout and RecyclerView and
   * sits at index 1 of LinearLayoutCompat.
   */
  public static final int[] ViewPager2 = new int[] {
    16842948
  };

  public static final int[] ViewStubCompat = new int[] {
    16842960, 16842994, 16842995
  };

  /**
   * Fifteen entries: a literal at 0, then R.attr.ae at 1 through R.attr.bla at 14.
   */
  public static final int[] ViewTransition = new int[] {
    16842960, R.attr.ae, R.attr.af, R.attr.lz, R.attr.tu, R.attr.aau, R.attr.aav, R.attr.ana, R.attr.anf, R.attr.apk, R.attr.aqf, R.attr.awp, R.attr.bji, R.attr.bkp, R.attr.bla
  };

  public static final int[] com_facebook_like_view = new int[] {
    R.attr.nw, R.attr.ny, R.attr.nz, R.attr.of, R.attr.og, R.attr.oi
  };

  public static final int[] com_facebook_login_view = new int[] {
    R.attr.nx, R.attr.ob, R.attr.oc, R.attr.od, R.attr.oe, R.attr.oj
  };

  public static final int[] com_facebook_profile_picture_view = new int[] {
    R.attr.oa, R.attr.oh
  };

  /**
   * R.attr.om alone, at 0; ConstraintLayout_Layout holds it at 34.
   */
  public static final int[] include = new int[] {
    R.attr.om
  };

  public static final int[] roundRectImageView = new int[] {
    R.attr.auf
  };

  /**
   * Four entries, from R.attr.ge at 0 to R.attr.pi at 3.
   */
  public static final int[] roundedimageview = new int[] {
    R.attr.ge, R.attr.gf, R.attr.gg, R.attr.pi
  };

  /**
   * Private, so no instance can exist; every array is reached through the class itself.
   */
  private R$styleable() {}
}
