/*
 * Holds one static int array per styleable, each listing the attribute resource ids that a view,
 * drawable, menu or theme can read from XML. A caller passes an array to obtainStyledAttributes
 * and reads values from the returned TypedArray by position, so an attribute's index within its
 * array is the key used to read it. Entries mix platform ids from android.R.attr with the app's
 * ids from the imported R.attr. In every array that holds both kinds, the platform ids come first.
 * The private constructor keeps the class from being instantiated, so it serves only as a holder
 * of these constants.
 */
package com.app.kewlplayer;

import com.lorvavan.live.R;

public final class R$styleable {
  /**
   * Has 29 app attributes, so TypedArray indexes run from 0 (R.attr.dn) to 28 (R.attr.bim).
   * Several of these ids also appear in ActionMode and Toolbar, but at other positions, so an
   * index taken from this array must not be used with a TypedArray built from another array.
   */
  public static final int[] ActionBar = {
    R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy,
    R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj,
    R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn,
    R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim
  };
  /**
   * A single entry, so the one valid TypedArray index is 0.
   */
  public static final int[] ActionBarLayout = {
    android.R.attr.layout_gravity
  };
  public static final int[] ActionMenuItemView = {
    android.R.attr.minWidth
  };
  /**
   * Has no entries, so a TypedArray built from it has length zero and offers no index to read.
   */
  public static final int[] ActionMenuView = {
  };
  /**
   * Shares ids with ActionBar, but the positions differ. R.attr.dn and R.attr.dv sit at 0 and 1 in
   * both arrays, while R.attr.yv is index 3 here and index 13 in ActionBar.
   */
  public static final int[] ActionMode = {
    R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim
  };
  public static final int[] ActivityChooserView = {
    R.attr.va, R.attr.abq
  };
  /**
   * The platform layout attribute is index 0, and the app attributes follow from index 1
   * (R.attr.hh) to 7 (R.attr.axr).
   */
  public static final int[] AlertDialog = {
    android.R.attr.layout, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl,
    R.attr.axr
  };
  /**
   * Has exactly the same six entries in the same order as StateListDrawable, so a given index
   * reads the same attribute with either array.
   */
  public static final int[] AnimatedStateListDrawableCompat = {
    android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
    android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
  };
  public static final int[] AnimatedStateListDrawableItem = {
    android.R.attr.id, android.R.attr.drawable
  };
  /**
   * android.R.attr.drawable is index 0 here but index 1 in AnimatedStateListDrawableItem.
   */
  public static final int[] AnimatedStateListDrawableTransition = {
    android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible
  };
  /**
   * Empty like ActionMenuView, so a TypedArray built from it has no readable index.
   */
  public static final int[] AppCompatEmojiHelper = {
  };
  public static final int[] AppCompatImageView = {
    android.R.attr.src, R.attr.azz, R.attr.bhv, R.attr.bhw
  };
  public static final int[] AppCompatSeekBar = {
    android.R.attr.thumb, R.attr.bhp, R.attr.bhq, R.attr.bhr
  };
  /**
   * Holds platform attributes only. textAppearance is index 0, and drawableStart and drawableEnd
   * are indexes 5 and 6.
   */
  public static final int[] AppCompatTextHelper = {
    android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom,
    android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart,
    android.R.attr.drawableEnd
  };
  /**
   * Has 22 entries. The font and text ids shared with TextAppearance sit at different indexes:
   * R.attr.xj is 16 here and 12 there, and R.attr.bgh is 21 here and 15 there.
   */
  public static final int[] AppCompatTextView = {
    android.R.attr.textAppearance, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th,
    R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub,
    R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh
  };
  /**
   * The largest array. The two window attributes take indexes 0 and 1, and the app attributes
   * start at index 2 with R.attr.ah. windowAnimationStyle is index 1 here but index 0 in MenuView.
   */
  public static final int[] AppCompatTheme = {
    android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, R.attr.ah, R.attr.ai,
    R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq,
    R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az,
    R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh,
    R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw,
    R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc,
    R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb,
    R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv,
    R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt,
    R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain,
    R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix,
    R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa,
    R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze,
    R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn,
    R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis,
    R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb,
    R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg
  };
  public static final int[] ButtonBarLayout = {
    R.attr.cd
  };
  public static final int[] Capability = {
    R.attr.arz, R.attr.awz
  };
  public static final int[] CheckedTextView = {
    android.R.attr.checkMark, R.attr.jt, R.attr.ju, R.attr.jv
  };
  /**
   * The three platform entries take indexes 0 to 2, so R.attr.cf is index 3 and R.attr.adm is
   * index 4.
   */
  public static final int[] ColorStateListItem = {
    android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.cf, R.attr.adm
  };
  public static final int[] CompoundButton = {
    android.R.attr.button, R.attr.hf, R.attr.hm, R.attr.hn
  };
  public static final int[] DrawerArrowToggle = {
    R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd
  };
  public static final int[] FontFamily = {
    R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq
  };
  /**
   * The five platform font attributes take indexes 0 to 4. R.attr.xs is index 7 here, a position
   * different from its index in TextAppearance or AppCompatTextView.
   */
  public static final int[] FontFamilyFont = {
    android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
    android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.xi, R.attr.xr,
    R.attr.xs, R.attr.xt, R.attr.bjq
  };
  public static final int[] Fragment = {
    android.R.attr.name, android.R.attr.id, android.R.attr.tag
  };
  /**
   * android.R.attr.name is index 0 both here and in Fragment, but tag is index 1 here and index 2
   * in Fragment.
   */
  public static final int[] FragmentContainerView = {
    android.R.attr.name, android.R.attr.tag
  };
  public static final int[] GradientColor = {
    android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX,
    android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
    android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
    android.R.attr.endY
  };
  public static final int[] GradientColorItem = {
    android.R.attr.color, android.R.attr.offset
  };
  /**
   * This array and the other three LM arrays have identical contents, so in each of them index 0
   * reads R.attr.cs and index 1 reads R.attr.ct.
   */
  public static final int[] LMAppCompatEditText = {
    R.attr.cs, R.attr.ct
  };
  public static final int[] LMAppCompatView = {
    R.attr.cs, R.attr.ct
  };
  public static final int[] LMEditText = {
    R.attr.cs, R.attr.ct
  };
  public static final int[] LMTextView = {
    R.attr.cs, R.attr.ct
  };
  public static final int[] LinearLayoutCompat = {
    android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned,
    android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.sw, R.attr.tb,
    R.attr.alm, R.attr.axh
  };
  /**
   * Read separately from LinearLayoutCompat. The layout_weight attribute is index 3 here.
   */
  public static final int[] LinearLayoutCompat_Layout = {
    android.R.attr.layout_gravity, android.R.attr.layout_width, android.R.attr.layout_height,
    android.R.attr.layout_weight
  };
  public static final int[] ListPopupWindow = {
    android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset
  };
  public static final int[] MenuGroup = {
    android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory,
    android.R.attr.orderInCategory, android.R.attr.checkableBehavior
  };
  /**
   * Has 23 entries. The 13 platform attributes end with onClick at index 12, and the app
   * attributes run from R.attr.au at index 13 to R.attr.biu at index 22.
   */
  public static final int[] MenuItem = {
    android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked,
    android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
    android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
    android.R.attr.numericShortcut, android.R.attr.checkable,
    android.R.attr.onClick, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah,
    R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu
  };
  public static final int[] MenuView = {
    android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
    android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
    android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr.arh, R.attr.bcz
  };
  /**
   * R.attr.apm follows the two platform attributes at index 2.
   */
  public static final int[] PopupWindow = {
    android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.apm
  };
  public static final int[] PopupWindowBackgroundState = {
    R.attr.bas
  };
  public static final int[] RecycleListView = {
    R.attr.app, R.attr.apv
  };
  public static final int[] RecyclerView = {
    android.R.attr.orientation, android.R.attr.descendantFocusability, android.R.attr.clipToPadding,
    R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc,
    R.attr.baa
  };
  /**
   * focusable is index 0 here but index 1 in View, and R.attr.blf is the last entry, at index 16.
   */
  public static final int[] SearchView = {
    android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType,
    android.R.attr.imeOptions, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw,
    R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf
  };
  /**
   * R.attr.arc is index 4 here, and it also appears in ActionBar and Toolbar at other positions.
   */
  public static final int[] Spinner = {
    android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt,
    android.R.attr.dropDownWidth, R.attr.arc
  };
  /**
   * Same contents and order as AnimatedStateListDrawableCompat.
   */
  public static final int[] StateListDrawable = {
    android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
    android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
  };
  public static final int[] StateListDrawableItem = {
    android.R.attr.drawable
  };
  public static final int[] SwitchCompat = {
    android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, R.attr.axk, R.attr.azg,
    R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy,
    R.attr.bjf, R.attr.bjg
  };
  /**
   * Has 16 entries. The 12 platform text attributes take indexes 0 to 11, followed by R.attr.xj,
   * xs, bev and bgh at 12 to 15.
   */
  public static final int[] TextAppearance = {
    android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor,
    android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor,
    android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius,
    android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.xj, R.attr.xs, R.attr.bev,
    R.attr.bgh
  };
  /**
   * Has 30 entries. gravity and minHeight take indexes 0 and 1, and R.attr.bil is the last, at
   * index 29.
   */
  public static final int[] Toolbar = {
    android.R.attr.gravity, android.R.attr.minHeight, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou,
    R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb,
    R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia,
    R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik,
    R.attr.bil
  };
  public static final int[] View = {
    android.R.attr.theme, android.R.attr.focusable, R.attr.apr, R.attr.apu, R.attr.bhb
  };
  /**
   * android.R.attr.background is index 0, and the two app attributes follow at indexes 1 and 2.
   */
  public static final int[] ViewBackgroundHelper = {
    android.R.attr.background, R.attr.dx, R.attr.dy
  };
  public static final int[] ViewStubCompat = {
    android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId
  };

  private R$styleable() {}
}
