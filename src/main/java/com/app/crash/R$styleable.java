/*
 * Collects attribute ids into named int arrays, each either empty, made only of literal ids, made
 * only of fields of the app's R.attr class, or literal ids followed by R.attr fields. Within every
 * array the literal ids are listed in ascending order. When such an array is passed to Android's
 * obtainStyledAttributes, each value comes back at the index its id holds in the array, so
 * inserting, removing or reordering an entry shifts every later index for code that reads it. Many
 * ids recur across arrays, often at different positions, so an index is only meaningful for the
 * array it came from.
 */
package com.app.crash;

import com.lorvavan.live.R;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Twenty-nine R.attr fields and no literal ids; ActionMode, Toolbar and Spinner reuse some of
     * these fields at other indices.
     */
    public static final int[] ActionBar = {
            R.attr.dn, R.attr.dv, R.attr.dw, R.attr.ou, R.attr.ov,
            R.attr.ow, R.attr.ox, R.attr.oy, R.attr.oz, R.attr.rv,
            R.attr.sv, R.attr.sw, R.attr.ty, R.attr.yv, R.attr.zd,
            R.attr.zj, R.attr.zk, R.attr.aab, R.attr.abj, R.attr.acq,
            R.attr.ajc, R.attr.ano, R.attr.arc, R.attr.arn, R.attr.aro,
            R.attr.bdb, R.attr.bdf, R.attr.bia, R.attr.bim
    };
    /**
     * A single literal id, which is also index 0 of CoordinatorLayout_Layout and of
     * LinearLayoutCompat_Layout.
     */
    public static final int[] ActionBarLayout = {
            0x010100b3
    };
    public static final int[] ActionMenuItemView = {
            0x0101013f
    };
    /**
     * Empty, so no attribute can be read through it and any index into it is out of range.
     */
    public static final int[] ActionMenuView = {
    };
    /**
     * Five of its six fields also appear in ActionBar, while mo appears only here.
     */
    public static final int[] ActionMode = {
            R.attr.dn, R.attr.dv, R.attr.mo, R.attr.yv, R.attr.bdf,
            R.attr.bim
    };
    public static final int[] ActivityChooserView = {
            R.attr.va, R.attr.abq
    };
    /**
     * One literal id, also at index 1 of ViewStubCompat, followed by seven R.attr fields.
     */
    public static final int[] AlertDialog = {
            0x010100f2, R.attr.hh, R.attr.hi, R.attr.aip, R.attr.aiq,
            R.attr.anj, R.attr.axl, R.attr.axr
    };
    /**
     * Same six literal ids in the same order as StateListDrawable, so an index means the same id
     * in both arrays.
     */
    public static final int[] AnimatedStateListDrawableCompat = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c,
            0x0101030d
    };
    /**
     * Its second id is the only entry of StateListDrawableItem and the first entry of
     * AnimatedStateListDrawableTransition.
     */
    public static final int[] AnimatedStateListDrawableItem = {
            0x010100d0, 0x01010199
    };
    public static final int[] AnimatedStateListDrawableTransition = {
            0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };
    /**
     * Empty, like ActionMenuView.
     */
    public static final int[] AppCompatEmojiHelper = {
    };
    public static final int[] AppCompatImageView = {
            0x01010119, R.attr.azz, R.attr.bhv, R.attr.bhw
    };
    public static final int[] AppCompatSeekBar = {
            0x01010142, R.attr.bhp, R.attr.bhq, R.attr.bhr
    };
    /**
     * Seven literal ids and no fields; the first is also index 0 of AppCompatTextView.
     */
    public static final int[] AppCompatTextHelper = {
            0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170,
            0x01010392, 0x01010393
    };
    /**
     * One literal id then twenty-one R.attr fields; xj, xs, bev and bgh recur in TextAppearance,
     * and xs recurs in FontFamilyFont as well.
     */
    public static final int[] AppCompatTextView = {
            0x01010034, R.attr.de, R.attr.df, R.attr.dg, R.attr.dh,
            R.attr.di, R.attr.th, R.attr.ti, R.attr.tj, R.attr.tk,
            R.attr.tm, R.attr.tn, R.attr.to, R.attr.tp, R.attr.ub,
            R.attr.we, R.attr.xj, R.attr.xs, R.attr.adq, R.attr.aii,
            R.attr.bev, R.attr.bgh
    };
    /**
     * Two literal ids then 125 R.attr fields, 127 entries in all, so valid indices run from 0 to
     * 126; zj is shared with ActionBar.
     */
    public static final int[] AppCompatTheme = {
            0x01010057, 0x010100ae, R.attr.ah, R.attr.ai, R.attr.aj,
            R.attr.ak, R.attr.al, R.attr.am, R.attr.an, R.attr.ao,
            R.attr.ap, R.attr.aq, R.attr.ar, R.attr.as, R.attr.at,
            R.attr.av, R.attr.aw, R.attr.ax, R.attr.ay, R.attr.az,
            R.attr.ba, R.attr.bb, R.attr.bc, R.attr.bd, R.attr.be,
            R.attr.bf, R.attr.bg, R.attr.bh, R.attr.bi, R.attr.bj,
            R.attr.bk, R.attr.bl, R.attr.bm, R.attr.bn, R.attr.br,
            R.attr.bw, R.attr.bx, R.attr.by, R.attr.bz, R.attr.dc,
            R.attr.gi, R.attr.ha, R.attr.hb, R.attr.hc, R.attr.hd,
            R.attr.he, R.attr.hk, R.attr.hl, R.attr.jw, R.attr.kf,
            R.attr.na, R.attr.nb, R.attr.nc, R.attr.nd, R.attr.ne,
            R.attr.nf, R.attr.ng, R.attr.nn, R.attr.no, R.attr.nv,
            R.attr.pk, R.attr.sr, R.attr.ss, R.attr.st, R.attr.ta,
            R.attr.tc, R.attr.ts, R.attr.tt, R.attr.tv, R.attr.tw,
            R.attr.tx, R.attr.zj, R.attr.aay, R.attr.ail, R.attr.aim,
            R.attr.ain, R.attr.aio, R.attr.air, R.attr.ais, R.attr.ait,
            R.attr.aiu, R.attr.aiv, R.attr.aiw, R.attr.aix, R.attr.aiy,
            R.attr.aiz, R.attr.apx, R.attr.apy, R.attr.apz, R.attr.arb,
            R.attr.ard, R.attr.asa, R.attr.ase, R.attr.asf, R.attr.asg,
            R.attr.avn, R.attr.avo, R.attr.avt, R.attr.avu, R.attr.aze,
            R.attr.azf, R.attr.bdm, R.attr.bfg, R.attr.bfi, R.attr.bfj,
            R.attr.bfk, R.attr.bfm, R.attr.bfn, R.attr.bfo, R.attr.bfp,
            R.attr.bfy, R.attr.bga, R.attr.bio, R.attr.bip, R.attr.bir,
            R.attr.bis, R.attr.bkz, R.attr.blx, R.attr.bly, R.attr.blz,
            R.attr.bma, R.attr.bmb, R.attr.bmc, R.attr.bmd, R.attr.bme,
            R.attr.bmf, R.attr.bmg
    };
    public static final int[] ButtonBarLayout = {
            R.attr.cd
    };
    public static final int[] Capability = {
            R.attr.arz, R.attr.awz
    };
    /**
     * CheckedTextView and CompoundButton each hold one literal id followed by three R.attr fields.
     */
    public static final int[] CheckedTextView = {
            0x01010108, R.attr.jt, R.attr.ju, R.attr.jv
    };
    /**
     * Three literal ids then two fields; the first literal also heads GradientColorItem.
     */
    public static final int[] ColorStateListItem = {
            0x010101a5, 0x0101031f, 0x01010647, R.attr.cf, R.attr.adm
    };
    public static final int[] CompoundButton = {
            0x01010107, R.attr.hf, R.attr.hm, R.attr.hn
    };
    public static final int[] CoordinatorLayout = {
            R.attr.adk, R.attr.bay
    };
    /**
     * The literal shared with ActionBarLayout sits at index 0, followed by six R.attr fields.
     */
    public static final int[] CoordinatorLayout_Layout = {
            0x010100b3, R.attr.aeb, R.attr.aec, R.attr.aee,
            R.attr.agb, R.attr.agp, R.attr.agq
    };
    /**
     * Eight R.attr fields and no literal ids.
     */
    public static final int[] DrawerArrowToggle = {
            R.attr.cx, R.attr.cy, R.attr.ev, R.attr.mz, R.attr.tl,
            R.attr.yc, R.attr.azd, R.attr.bhd
    };
    public static final int[] FontFamily = {
            R.attr.xk, R.attr.xl, R.attr.xm, R.attr.xn, R.attr.xo,
            R.attr.xp, R.attr.xq
    };
    /**
     * Five literal ids then five fields, none of which appear in FontFamily.
     */
    public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
            R.attr.xi, R.attr.xr, R.attr.xs, R.attr.xt, R.attr.bjq
    };
    public static final int[] Fragment = {
            0x01010003, 0x010100d0, 0x010100d1
    };
    /**
     * Keeps Fragment's first and third ids, so the id at index 2 of Fragment sits at index 1 here.
     */
    public static final int[] FragmentContainerView = {
            0x01010003, 0x010100d1
    };
    /**
     * Twelve literal ids and no R.attr fields.
     */
    public static final int[] GradientColor = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3,
            0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511,
            0x01010512, 0x01010513
    };
    public static final int[] GradientColorItem = {
            0x010101a5, 0x01010514
    };
    /**
     * LMAppCompatEditText, LMAppCompatView, LMEditText and LMTextView all hold the same two fields
     * in the same order.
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
    /**
     * Five literal ids then four fields; its first literal also heads Toolbar, and sw also appears
     * in ActionBar.
     */
    public static final int[] LinearLayoutCompat = {
            0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128,
            R.attr.sw, R.attr.tb, R.attr.alm, R.attr.axh
    };
    public static final int[] LinearLayoutCompat_Layout = {
            0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
    public static final int[] ListPopupWindow = {
            0x010102ac, 0x010102ad
    };
    /**
     * Five of its six literal ids also appear in MenuItem but at different indices; the sixth does
     * not appear there.
     */
    public static final int[] MenuGroup = {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df,
            0x010101e0
    };
    /**
     * Thirteen literal ids followed by ten R.attr fields, 23 entries in all.
     */
    public static final int[] MenuItem = {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194,
            0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3,
            0x010101e4, 0x010101e5, 0x0101026f, R.attr.au, R.attr.bo,
            R.attr.bq, R.attr.cg, R.attr.ot, R.attr.aah, R.attr.aai,
            R.attr.apd, R.attr.axc, R.attr.biu
    };
    /**
     * Seven literal ids then two fields; its first literal is also index 1 of AppCompatTheme.
     */
    public static final int[] MenuView = {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f,
            0x01010130, 0x01010131, R.attr.arh, R.attr.bcz
    };
    /**
     * Its first literal is also index 1 of Spinner.
     */
    public static final int[] PopupWindow = {
            0x01010176, 0x010102c9, R.attr.apm
    };
    public static final int[] PopupWindowBackgroundState = {
            R.attr.bas
    };
    public static final int[] RecycleListView = {
            R.attr.app, R.attr.apv
    };
    /**
     * Three literal ids then nine fields; the first literal also sits at index 1 of
     * LinearLayoutCompat.
     */
    public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, R.attr.vy, R.attr.vz,
            R.attr.wa, R.attr.wb, R.attr.wc, R.attr.adz, R.attr.ata,
            R.attr.azc, R.attr.baa
    };
    /**
     * Four literal ids then thirteen fields; the first literal is also index 1 of View.
     */
    public static final int[] SearchView = {
            0x010100da, 0x0101011f, 0x01010220, 0x01010264, R.attr.mh,
            R.attr.ok, R.attr.si, R.attr.yi, R.attr.aaj, R.attr.adw,
            R.attr.arx, R.attr.ary, R.attr.avl, R.attr.avm, R.attr.bda,
            R.attr.bdj, R.attr.blf
    };
    /**
     * Its last entry, arc at index 4, also appears in ActionBar and Toolbar.
     */
    public static final int[] Spinner = {
            0x010100b2, 0x01010176, 0x0101017b, 0x01010262, R.attr.arc
    };
    /**
     * Identical in contents and order to AnimatedStateListDrawableCompat.
     */
    public static final int[] StateListDrawable = {
            0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c,
            0x0101030d
    };
    public static final int[] StateListDrawableItem = {
            0x01010199
    };
    /**
     * Three literal ids then eleven fields; the third literal is also index 0 of AppCompatSeekBar.
     */
    public static final int[] SwitchCompat = {
            0x01010124, 0x01010125, 0x01010142, R.attr.axk, R.attr.azg,
            R.attr.bdk, R.attr.bdl, R.attr.bdn, R.attr.bhj, R.attr.bhk,
            R.attr.bhl, R.attr.biy, R.attr.bjf, R.attr.bjg
    };
    /**
     * Twelve literal ids then four fields that AppCompatTextView also holds.
     */
    public static final int[] TextAppearance = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a,
            0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164,
            0x010103ac, 0x01010585, R.attr.xj, R.attr.xs, R.attr.bev,
            R.attr.bgh
    };
    /**
     * Two literal ids then twenty-eight fields; ten of these fields also appear in ActionBar, each
     * at a different index.
     */
    public static final int[] Toolbar = {
            0x010100af, 0x01010140, R.attr.hg, R.attr.mt, R.attr.mu,
            R.attr.ou, R.attr.ov, R.attr.ow, R.attr.ox, R.attr.oy,
            R.attr.oz, R.attr.ajc, R.attr.ajd, R.attr.alb, R.attr.aln,
            R.attr.anl, R.attr.anm, R.attr.arc, R.attr.bdb, R.attr.bdd,
            R.attr.bde, R.attr.bia, R.attr.bie, R.attr.bif, R.attr.big,
            R.attr.bih, R.attr.bii, R.attr.bij, R.attr.bik, R.attr.bil
    };
    public static final int[] View = {
            0x01010000, 0x010100da, R.attr.apr, R.attr.apu, R.attr.bhb
    };
    public static final int[] ViewBackgroundHelper = {
            0x010100d4, R.attr.dx, R.attr.dy
    };
    /**
     * Three literal ids; the first also appears in Fragment, MenuGroup, MenuItem and
     * AnimatedStateListDrawableItem.
     */
    public static final int[] ViewStubCompat = {
            0x010100d0, 0x010100f2, 0x010100f3
    };
}
