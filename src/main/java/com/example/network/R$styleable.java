/*
 * Defines static final int arrays of attribute ids, where each entry's place in its array acts as
 * that attribute's index. The arrays are built once when the class loads, with R.attr ids read at
 * that moment. The field names and contents match those in the cms_cloud_config package, but each
 * array here is a separate object. A private constructor leaves the class usable only through its
 * static fields.
 */
package com.example.network;

import com.lorvavan.live.R;

/**
 * Attribute-id arrays, one per styleable, built once at class initialisation. Int literals are
 * platform attribute ids. R.attr entries come from com.lorvavan.live.R, the same class used by the
 * cms_cloud_config copy.
 */
public final class R$styleable {

    /**
     * Contains twenty-nine R.attr ids and no literal. It shares the ou to oz run with Toolbar at
     * different positions, 3 to 8 here and 5 to 10 there.
     */
    public static final int[] ActionBar = new int[]{R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv, R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd, R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq, R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro, R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim};

    public static final int[] ActionBarLayout = new int[]{16842931};

    public static final int[] ActionMenuItemView = new int[]{16843071};

    /**
     * An empty table, so it yields no attributes, and indexing it at 0 already throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ActionMenuView = new int[0];

    public static final int[] ActionMode = new int[]{R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf, R.attr.bim};

    public static final int[] ActivityChooserView = new int[]{R.attr.va, R.attr.abq};

    /**
     * The literal is at position 0 and the seven R.attr ids from hh to axr follow it. Inserting an
     * entry before axr would move axr from 7 to 8.
     */
    public static final int[] AlertDialog = new int[]{16842994, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq, R.attr.anj, R.attr.axl, R.attr.axr};

    public static final int[] AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] AnimatedStateListDrawableItem = new int[]{16842960, 16843161};

    public static final int[] AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};

    /**
     * Another zero-length table, so any index into it is out of bounds.
     */
    public static final int[] AppCompatEmojiHelper = new int[0];

    public static final int[] AppCompatImageView = new int[]{16843033, R.attr.azz, R.attr.bhv, R.attr.bhw};

    public static final int[] AppCompatSeekBar = new int[]{16843074, R.attr.bhp, R.attr.bhq, R.attr.bhr};

    public static final int[] AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * The one literal sits first, so de is at position 1 and bgh closes the 22 entries at position
     * 21.
     */
    public static final int[] AppCompatTextView = new int[]{16842804, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh, R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk, R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub, R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii, R.attr.bev, R.attr.bgh};

    public static final int[] AppCompatTheme = new int[]{16842839, 16842926, R.attr.ah, R.attr.ai, R.attr.aj, R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao, R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at, R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az, R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be, R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj, R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br, R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc, R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd, R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf, R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne, R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv, R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta, R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw, R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim, R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait, R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy, R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb, R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg, R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze, R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj, R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp, R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir, R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz, R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme, R.attr.bmf, R.attr.bmg};

    public static final int[] ButtonBarLayout = new int[]{R.attr.cd};

    public static final int[] Capability = new int[]{R.attr.arz, R.attr.awz};

    public static final int[] CheckedTextView = new int[]{16843016, R.attr.jt, R.attr.ju, R.attr.jv};

    /**
     * Three literals are followed by cf and adm at positions 3 and 4.
     */
    public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, R.attr.cf, R.attr.adm};

    public static final int[] CompoundButton = new int[]{16843015, R.attr.hf, R.attr.hm, R.attr.hn};

    public static final int[] DrawerArrowToggle = new int[]{R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl, R.attr.yc, R.attr.azd, R.attr.bhd};

    public static final int[] FontFamily = new int[]{R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo, R.attr.xp, R.attr.xq};

    /**
     * Five literals come first, then xi at position 5 through bjq at position 9.
     */
    public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq};

    public static final int[] Fragment = new int[]{16842755, 16842960, 16842961};

    public static final int[] FragmentContainerView = new int[]{16842755, 16842961};

    /**
     * Holds only literals, twelve of them, so valid indexes run from 0 to 11.
     */
    public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] GradientColorItem = new int[]{16843173, 16844052};

    /**
     * The four LM tables each hold cs at 0 and ct at 1, so one index reads the same id from any of
     * them.
     */
    public static final int[] LMAppCompatEditText = new int[]{R.attr.cs, R.attr.ct};

    public static final int[] LMAppCompatView = new int[]{R.attr.cs, R.attr.ct};

    public static final int[] LMEditText = new int[]{R.attr.cs, R.attr.ct};

    public static final int[] LMTextView = new int[]{R.attr.cs, R.attr.ct};

    public static final int[] LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh};

    public static final int[] LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] ListPopupWindow = new int[]{16843436, 16843437};

    public static final int[] MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * With thirteen literals in front, au is at position 13 and biu, the last of 23 entries, is at
     * 22.
     */
    public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, R.attr.au, R.attr.bo, R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai, R.attr.apd, R.attr.axc, R.attr.biu};

    public static final int[] MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, R.attr.arh, R.attr.bcz};

    public static final int[] PopupWindow = new int[]{16843126, 16843465, R.attr.apm};

    public static final int[] PopupWindowBackgroundState = new int[]{R.attr.bas};

    public static final int[] RecycleListView = new int[]{R.attr.app, R.attr.apv};

    /**
     * Three literals come first, so vy is at position 3 and baa, the twelfth entry, is at 11.
     */
    public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, R.attr.vy, R.attr.vz, R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata, R.attr.azc, R.attr.baa};

    public static final int[] SearchView = new int[]{16842970, 16843039, 16843296, 16843364, R.attr.mh, R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw, R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda, R.attr.bdj, R.attr.blf};

    public static final int[] Spinner = new int[]{16842930, 16843126, 16843131, 16843362, R.attr.arc};

    /**
     * Matches AnimatedStateListDrawableCompat element for element, but is a distinct array.
     */
    public static final int[] StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] StateListDrawableItem = new int[]{16843161};

    /**
     * Three literals are followed by eleven R.attr ids, axk at 3 through bjg at 13.
     */
    public static final int[] SwitchCompat = new int[]{16843044, 16843045, 16843074, R.attr.axk, R.attr.azg, R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk, R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg};

    public static final int[] TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, R.attr.xj, R.attr.xs, R.attr.bev, R.attr.bgh};

    /**
     * Has 30 entries in total. R.attr.arc is at position 17 here and at position 4 in Spinner, so
     * the same id needs a different index per table.
     */
    public static final int[] Toolbar = new int[]{16842927, 16843072, R.attr.hg, R.attr.mt, R.attr.mu, R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln, R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd, R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big, R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil};

    public static final int[] View = new int[]{16842752, 16842970, R.attr.apr, R.attr.apu, R.attr.bhb};

    public static final int[] ViewBackgroundHelper = new int[]{16842964, R.attr.dx, R.attr.dy};

    public static final int[] ViewStubCompat = new int[]{16842960, 16842994, 16842995};

    /**
     * Private and empty, so the class is never instantiated and its fields are read statically.
     */
    private R$styleable() {
    }
}
