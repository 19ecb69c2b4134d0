/*
 * Static tables of attribute identifiers, one public int array per named group, mixing
 * android.R.attr entries with entries from the imported com.lorvavan.live.R.attr. The class only
 * holds these tables and never reads them itself. The arrays are public, static and not final, so
 * any caller can swap an array or change its elements, and every later reader sees the change.
 * Only an entry's position ties it to its slot, so adding, removing or reordering entries moves
 * every later entry for code that reads by index. The private constructor stops instances from
 * being made.
 */
package com.lorvavan.sdk.loginsdkjar;

import com.lorvavan.live.R;

public final class R$styleable {
    /**
     * Several entries here, such as ou through oz, ajc, arc, bdb and bia, also appear in Toolbar,
     * but at different slots and in a separate array object.
     */
    public static int[] ActionBar = new int[]{R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim};
    public static int[] ActionBarLayout = new int[]{android.R.attr.layout_gravity};
    public static int[] ActionMenuItemView = new int[]{android.R.attr.minWidth};
    /**
     * An empty array: any index into it throws ArrayIndexOutOfBoundsException, so it can only
     * stand for asking for no attributes.
     */
    public static int[] ActionMenuView = new int[0];
    public static int[] ActionMode = new int[]{R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim};
    public static int[] ActivityChooserView = new int[]{R.attr.va, R.attr.abq};
    public static int[] AlertDialog = new int[]{android.R.attr.layout, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr};
    /**
     * Holds the same six platform entries, in the same order, as StateListDrawable, but as a
     * separate array, so changing one leaves the other as it was.
     */
    public static int[] AnimatedStateListDrawableCompat = new int[]{android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static int[] AnimatedStateListDrawableItem = new int[]{android.R.attr.id, android.R.attr.drawable};
    public static int[] AnimatedStateListDrawableTransition = new int[]{android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible};
    /**
     * Empty, like ActionMenuView, and likewise has no slot that can be indexed.
     */
    public static int[] AppCompatEmojiHelper = new int[0];
    public static int[] AppCompatImageView = new int[]{android.R.attr.src, R.attr.azz, R.attr.bhv, R.attr.bhw};
    public static int[] AppCompatSeekBar = new int[]{android.R.attr.thumb, R.attr.bhp, R.attr.bhq, R.attr.bhr};
    /**
     * Made only of platform entries: one text appearance followed by six drawable positions.
     */
    public static int[] AppCompatTextHelper = new int[]{android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd};
    /**
     * Shares xj, xs, bev and bgh with TextAppearance; in both arrays they come after the platform
     * entries, but at different slots.
     */
    public static int[] AppCompatTextView = new int[]{android.R.attr.textAppearance, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh};
    /**
     * The largest table here. It starts with two platform entries, so each app entry's slot is its
     * place among the app entries plus two; for example, ah is at slot 2.
     */
    public static int[] AppCompatTheme = new int[]{android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg};
    public static int[] ButtonBarLayout = new int[]{R.attr.cd};
    public static int[] Capability = new int[]{R.attr.arz, R.attr.awz};
    public static int[] CheckedTextView = new int[]{android.R.attr.checkMark, R.attr.jt, R.attr.ju, R.attr.jv};
    public static int[] ColorStateListItem = new int[]{android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.cf, R.attr.adm};
    public static int[] CompoundButton = new int[]{android.R.attr.button, R.attr.hf, R.attr.hm, R.attr.hn};
    public static int[] DrawerArrowToggle = new int[]{R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd};
    public static int[] FontFamily = new int[]{R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq};
    public static int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq};
    public static int[] Fragment = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static int[] FragmentContainerView = new int[]{android.R.attr.name, android.R.attr.tag};
    public static int[] GradientColor = new int[]{android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
    public static int[] GradientColorItem = new int[]{android.R.attr.color, android.R.attr.offset};
    /**
     * LMAppCompatEditText, LMAppCompatView, LMEditText and LMTextView list the same two entries in
     * the same order, each as its own array object.
     */
    public static int[] LMAppCompatEditText = new int[]{R.attr.cs, R.attr.ct};
    public static int[] LMAppCompatView = new int[]{R.attr.cs, R.attr.ct};
    public static int[] LMEditText = new int[]{R.attr.cs, R.attr.ct};
    public static int[] LMTextView = new int[]{R.attr.cs, R.attr.ct};
    /**
     * Five platform entries come before the four app entries, which puts sw at slot 5 here, while
     * it is at slot 11 in ActionBar.
     */
    public static int[] LinearLayoutCompat = new int[]{android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh};
    /**
     * Holds only four platform layout entries, and is a different table from LinearLayoutCompat
     * even though its name starts the same way.
     */
    public static int[] LinearLayoutCompat_Layout = new int[]{android.R.attr.layout_gravity, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_weight};
    public static int[] ListPopupWindow = new int[]{android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
    public static int[] MenuGroup = new int[]{android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    /**
     * Thirteen platform entries come before the app entries, so au is at slot 13.
     */
    public static int[] MenuItem = new int[]{android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu};
    public static int[] MenuView = new int[]{android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr.arh, R.attr.bcz};
    public static int[] PopupWindow = new int[]{android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.apm};
    public static int[] PopupWindowBackgroundState = new int[]{R.attr.bas};
    public static int[] RecycleListView = new int[]{R.attr.app, R.attr.apv};
    public static int[] RecyclerView = new int[]{android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa};
    public static int[] SearchView = new int[]{android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType, android.R.attr.imeOptions, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf};
    /**
     * arc, the last entry here, also appears in ActionBar and Toolbar, at a different slot in
     * each.
     */
    public static int[] Spinner = new int[]{android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, R.attr.arc};
    public static int[] StateListDrawable = new int[]{android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static int[] StateListDrawableItem = new int[]{android.R.attr.drawable};
    /**
     * thumb is at slot 2 here and at slot 0 in AppCompatSeekBar, so the same attribute has a
     * different index in each table.
     */
    public static int[] SwitchCompat = new int[]{android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg};
    public static int[] TextAppearance = new int[]{android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh};
    /**
     * Two platform entries and then hg, mt and mu come before ou, which puts ou at slot 5 here and
     * at slot 3 in ActionBar.
     */
    public static int[] Toolbar = new int[]{android.R.attr.gravity, android.R.attr.minHeight, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil};
    /**
     * focusable is at slot 1 here and at slot 0 in SearchView, so code reading by index must use
     * the table it actually looked up.
     */
    public static int[] View = new int[]{android.R.attr.theme, android.R.attr.focusable, R.attr.apr, R.attr.apu, R.attr.bhb};
    public static int[] ViewBackgroundHelper = new int[]{android.R.attr.background, R.attr.dx, R.attr.dy};
    public static int[] ViewStubCompat = new int[]{android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};

    private R$styleable() {
    }
}
