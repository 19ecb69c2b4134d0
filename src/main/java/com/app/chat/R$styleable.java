/*
 * Holds one int array per styleable group, each listing attribute resource ids in a fixed order.
 * The arrays mix platform ids from android.R.attr with ids from the imported R class, and two
 * entries are written as plain int literals. When an array is passed to obtainStyledAttributes,
 * the resulting TypedArray has one slot per entry in the same order, so each value is read by its
 * id's position here. Many groups repeat the same ids, but each array has its own index space. All
 * arrays are built once, when the class is initialized, and the private constructor leaves static
 * access as the only way in.
 */
package com.app.chat;

import com.lorvavan.live.R;

public final class R$styleable {
  /**
   * Holds 29 ids at indices 0 through 28: R.attr.dn is 0, R.attr.ty is 12 and R.attr.bim is 28.
   * Inserting an id shifts every later index, so any code that reads slots by number must change
   * with it. The final modifier fixes only the array reference, so element writes are still
   * possible and would be seen by every reader.
   */
  public static final int[] ActionBar = new int[] {
      R.attr.dn
  , R.attr.dv
  , R.attr.dw
  , R.attr.ou
  , R.attr.ov
  , R.attr.ow
  , R.attr.ox
  , R.attr.oy
  , R.attr.oz
  , R.attr.rv
  , R.attr.sv
  , R.attr.sw
  , R.attr.ty
  , R.attr.yv
  , R.attr.zd
  , R.attr.zj
  , R.attr.zk
  , R.attr.aab
  , R.attr.abj
  , R.attr.acq
  , R.attr.ajc
  , R.attr.ano
  , R.attr.arc
  , R.attr.arn
  , R.attr.aro
  , R.attr.bdb
  , R.attr.bdf
  , R.attr.bia
  , R.attr.bim
    };
  /**
   * Has a single entry, so android.R.attr.layout_gravity is index 0 and a TypedArray built from
   * this array has length 1.
   */
  public static final int[] ActionBarLayout = new int[] {
      android.R.attr.layout_gravity
    };
  /**
   * android.R.attr.minWidth is index 0 here, and it is also index 0 in CardView, but each array
   * keeps its own index space.
   */
  public static final int[] ActionMenuItemView = new int[] {
      android.R.attr.minWidth
    };
  /**
   * Is empty, so a lookup with it asks for no attributes and its TypedArray has no valid index.
   */
  public static final int[] ActionMenuView = new int[] {
      };
  /**
   * Holds six ids: dn 0, dv 1, mo 2, yv 3, bdf 4, bim 5. Five of these also appear in ActionBar,
   * at indices 0, 1, 13, 26 and 28 there, so an index from one array cannot be reused for the
   * other.
   */
  public static final int[] ActionMode = new int[] {
      R.attr.dn
  , R.attr.dv
  , R.attr.mo
  , R.attr.yv
  , R.attr.bdf
  , R.attr.bim
    };
  /**
   * Holds two ids, va at index 0 and abq at index 1.
   */
  public static final int[] ActivityChooserView = new int[] {
      R.attr.va
  , R.attr.abq
    };
  /**
   * The platform id android.R.attr.layout sits at index 0, ahead of the seven app ids, so hh is 1
   * and axr is 7.
   */
  public static final int[] AlertDialog = new int[] {
      android.R.attr.layout
  , R.attr.hh
  , R.attr.hi
  , R.attr.aip
  , R.attr.aiq
  , R.attr.anj
  , R.attr.axl
  , R.attr.axr
    };
  /**
   * Lists the same six platform ids in the same order as StateListDrawable, for example
   * enterFadeDuration at index 4 in both. They are still separate arrays, so editing one leaves
   * the other's indices unchanged.
   */
  public static final int[] AnimatedStateListDrawableCompat = new int[] {
      android.R.attr.dither
  , android.R.attr.visible
  , android.R.attr.variablePadding
  , android.R.attr.constantSize
  , android.R.attr.enterFadeDuration
  , android.R.attr.exitFadeDuration
    };
  /**
   * android.R.attr.id is at index 0 and android.R.attr.drawable is at index 1.
   */
  public static final int[] AnimatedStateListDrawableItem = new int[] {
      android.R.attr.id
  , android.R.attr.drawable
    };
  /**
   * android.R.attr.drawable is index 0 here but index 1 in AnimatedStateListDrawableItem, because
   * the index comes from position within each array. toId is 1, fromId 2 and reversible 3.
   */
  public static final int[] AnimatedStateListDrawableTransition = new int[] {
      android.R.attr.drawable
  , android.R.attr.toId
  , android.R.attr.fromId
  , android.R.attr.reversible
    };
  /**
   * Three platform ids fill indices 0 to 2 (background, touchscreenBlocksFocus,
   * keyboardNavigationCluster), so the first app id, ty, is index 3 and baz is 7.
   */
  public static final int[] AppBarLayout = new int[] {
      android.R.attr.background
  , android.R.attr.touchscreenBlocksFocus
  , android.R.attr.keyboardNavigationCluster
  , R.attr.ty
  , R.attr.vc
  , R.attr.aif
  , R.attr.aig
  , R.attr.baz
    };
  /**
   * Four app ids, bat, bau, baw and bax, at indices 0 through 3.
   */
  public static final int[] AppBarLayoutStates = new int[] {
      R.attr.bat
  , R.attr.bau
  , R.attr.baw
  , R.attr.bax
    };
  /**
   * ahf is index 0 and ahg is index 1.
   */
  public static final int[] AppBarLayout_Layout = new int[] {
      R.attr.ahf
  , R.attr.ahg
    };
  /**
   * Is empty, so it yields a zero-length TypedArray.
   */
  public static final int[] AppCompatEmojiHelper = new int[] {
      };
  /**
   * android.R.attr.src is index 0, followed by azz 1, bhv 2 and bhw 3.
   */
  public static final int[] AppCompatImageView = new int[] {
      android.R.attr.src
  , R.attr.azz
  , R.attr.bhv
  , R.attr.bhw
    };
  /**
   * android.R.attr.thumb is index 0 here but index 2 in SwitchCompat. The app ids bhp, bhq and bhr
   * take indices 1 to 3.
   */
  public static final int[] AppCompatSeekBar = new int[] {
      android.R.attr.thumb
  , R.attr.bhp
  , R.attr.bhq
  , R.attr.bhr
    };
  /**
   * Contains only platform ids, seven of them: textAppearance 0, drawableTop 1, drawableBottom 2,
   * drawableLeft 3, drawableRight 4, drawableStart 5, drawableEnd 6.
   */
  public static final int[] AppCompatTextHelper = new int[] {
      android.R.attr.textAppearance
  , android.R.attr.drawableTop
  , android.R.attr.drawableBottom
  , android.R.attr.drawableLeft
  , android.R.attr.drawableRight
  , android.R.attr.drawableStart
  , android.R.attr.drawableEnd
    };
  /**
   * Holds 22 ids: textAppearance at 0, then de at 1 through bgh at 21. xj, xs, bev and bgh sit at
   * 16, 17, 20 and 21 here but at 12 to 15 in TextAppearance.
   */
  public static final int[] AppCompatTextView = new int[] {
      android.R.attr.textAppearance
  , R.attr.de
  , R.attr.df
  , R.attr.dg
  , R.attr.dh
  , R.attr.di
  , R.attr.th
  , R.attr.ti
  , R.attr.tj
  , R.attr.tk
  , R.attr.tm
  , R.attr.tn
  , R.attr.to
  , R.attr.tp
  , R.attr.ub
  , R.attr.we
  , R.attr.xj
  , R.attr.xs
  , R.attr.adq
  , R.attr.aii
  , R.attr.bev
  , R.attr.bgh
    };
  /**
   * Holds 127 ids. The two window platform ids take 0 and 1, so R.attr.ah is 2 and R.attr.bmg is
   * 126. windowAnimationStyle is index 1 here and index 0 in MenuView.
   */
  public static final int[] AppCompatTheme = new int[] {
      android.R.attr.windowIsFloating
  , android.R.attr.windowAnimationStyle
  , R.attr.ah
  , R.attr.ai
  , R.attr.aj
  , R.attr.ak
  , R.attr.al
  , R.attr.am
  , R.attr.an
  , R.attr.ao
  , R.attr.ap
  , R.attr.aq
  , R.attr.ar
  , R.attr.as
  , R.attr.at
  , R.attr.av
  , R.attr.aw
  , R.attr.ax
  , R.attr.ay
  , R.attr.az
  , R.attr.ba
  , R.attr.bb
  , R.attr.bc
  , R.attr.bd
  , R.attr.be
  , R.attr.bf
  , R.attr.bg
  , R.attr.bh
  , R.attr.bi
  , R.attr.bj
  , R.attr.bk
  , R.attr.bl
  , R.attr.bm
  , R.attr.bn
  , R.attr.br
  , R.attr.bw
  , R.attr.bx
  , R.attr.by
  , R.attr.bz
  , R.attr.dc
  , R.attr.gi
  , R.attr.ha
  , R.attr.hb
  , R.attr.hc
  , R.attr.hd
  , R.attr.he
  , R.attr.hk
  , R.attr.hl
  , R.attr.jw
  , R.attr.kf
  , R.attr.na
  , R.attr.nb
  , R.attr.nc
  , R.attr.nd
  , R.attr.ne
  , R.attr.nf
  , R.attr.ng
  , R.attr.nn
  , R.attr.no
  , R.attr.nv
  , R.attr.pk
  , R.attr.sr
  , R.attr.ss
  , R.attr.st
  , R.attr.ta
  , R.attr.tc
  , R.attr.ts
  , R.attr.tt
  , R.attr.tv
  , R.attr.tw
  , R.attr.tx
  , R.attr.zj
  , R.attr.aay
  , R.attr.ail
  , R.attr.aim
  , R.attr.ain
  , R.attr.aio
  , R.attr.air
  , R.attr.ais
  , R.attr.ait
  , R.attr.aiu
  , R.attr.aiv
  , R.attr.aiw
  , R.attr.aix
  , R.attr.aiy
  , R.attr.aiz
  , R.attr.apx
  , R.attr.apy
  , R.attr.apz
  , R.attr.arb
  , R.attr.ard
  , R.attr.asa
  , R.attr.ase
  , R.attr.asf
  , R.attr.asg
  , R.attr.avn
  , R.attr.avo
  , R.attr.avt
  , R.attr.avu
  , R.attr.aze
  , R.attr.azf
  , R.attr.bdm
  , R.attr.bfg
  , R.attr.bfi
  , R.attr.bfj
  , R.attr.bfk
  , R.attr.bfm
  , R.attr.bfn
  , R.attr.bfo
  , R.attr.bfp
  , R.attr.bfy
  , R.attr.bga
  , R.attr.bio
  , R.attr.bip
  , R.attr.bir
  , R.attr.bis
  , R.attr.bkz
  , R.attr.blx
  , R.attr.bly
  , R.attr.blz
  , R.attr.bma
  , R.attr.bmb
  , R.attr.bmc
  , R.attr.bmd
  , R.attr.bme
  , R.attr.bmf
  , R.attr.bmg
    };
  /**
   * Index 0 holds an int literal rather than a named reference. The named app ids follow, ed at 1
   * through bkw at 6, for seven entries in total.
   */
  public static final int[] Badge = new int[] {
      2130968693
  , R.attr.ed
  , R.attr.ei
  , R.attr.zl
  , R.attr.alc
  , R.attr.apc
  , R.attr.bkw
    };
  /**
   * android.R.attr.indeterminate is index 0, and eight app ids follow from zb at 1 to bje at 8.
   * biz is 6 here and 18 in Slider.
   */
  public static final int[] BaseProgressIndicator = new int[] {
      android.R.attr.indeterminate
  , R.attr.zb
  , R.attr.abk
  , R.attr.alt
  , R.attr.axb
  , R.attr.axd
  , R.attr.biz
  , R.attr.bjc
  , R.attr.bje
    };
  /**
   * Holds 11 app ids, from dx at 0 to apt at 10. The apq, aps, apt run sits at 8 to 10 here but at
   * 0 to 2 in Insets.
   */
  public static final int[] BottomAppBar = new int[] {
      R.attr.dx
  , R.attr.ty
  , R.attr.vo
  , R.attr.vp
  , R.attr.vq
  , R.attr.vr
  , R.attr.vs
  , R.attr.ze
  , R.attr.apq
  , R.attr.aps
  , R.attr.apt
    };
  /**
   * Has one entry, acl, at index 0.
   */
  public static final int[] BottomNavigationView = new int[] {
      R.attr.acl
    };
  /**
   * maxWidth and elevation take 0 and 1, so dx is 2. The 18 entries end with awu at 16 and awx at
   * 17.
   */
  public static final int[] BottomSheetBehavior_Layout = new int[] {
      android.R.attr.maxWidth
  , android.R.attr.elevation
  , R.attr.dx
  , R.attr.ff
  , R.attr.fg
  , R.attr.fh
  , R.attr.fi
  , R.attr.fj
  , R.attr.fl
  , R.attr.fm
  , R.attr.fn
  , R.attr.yd
  , R.attr.apq
  , R.attr.aps
  , R.attr.apt
  , R.attr.apw
  , R.attr.awu
  , R.attr.awx
    };
  /**
   * Has one entry, cd, at index 0.
   */
  public static final int[] ButtonBarLayout = new int[] {
      R.attr.cd
    };
  /**
   * arz is index 0 and awz is index 1.
   */
  public static final int[] Capability = new int[] {
      R.attr.arz
  , R.attr.awz
    };
  /**
   * Holds 13 entries: minWidth 0, minHeight 1, hz to ie at 2 to 6, an int literal at 7, then pa 8
   * up to pg 12. Removing the literal would move pa through pg down by one.
   */
  public static final int[] CardView = new int[] {
      android.R.attr.minWidth
  , android.R.attr.minHeight
  , R.attr.hz
  , R.attr.ia
  , R.attr.ib
  , R.attr.id
  , R.attr.ie
  , 2130968813
  , R.attr.pa
  , R.attr.pb
  , R.attr.pd
  , R.attr.pe
  , R.attr.pg
    };
  /**
   * Ten app ids from im at 0 to iv at 9, in contiguous order.
   */
  public static final int[] Carousel = new int[] {
      R.attr.im
  , R.attr.in
  , R.attr.io
  , R.attr.ip
  , R.attr.iq
  , R.attr.ir
  , R.attr.is
  , R.attr.it
  , R.attr.iu
  , R.attr.iv
    };
  /**
   * Seven ids from jm at 0 to js at 6.
   */
  public static final int[] ChatXRoundRectImageView = new int[] {
      R.attr.jm
  , R.attr.jn
  , R.attr.jo
  , R.attr.jp
  , R.attr.jq
  , R.attr.jr
  , R.attr.js
    };
  /**
   * android.R.attr.checkMark is 0, followed by jt 1, ju 2, jv 3.
   */
  public static final int[] CheckedTextView = new int[] {
      android.R.attr.checkMark
  , R.attr.jt
  , R.attr.ju
  , R.attr.jv
    };
  /**
   * Seven platform ids take 0 to 6, ending with checkable at 6, so jz is 7. The 42 entries end
   * with bgs at 41.
   */
  public static final int[] Chip = new int[] {
      android.R.attr.textAppearance
  , android.R.attr.textSize
  , android.R.attr.textColor
  , android.R.attr.ellipsize
  , android.R.attr.maxWidth
  , android.R.attr.text
  , android.R.attr.checkable
  , R.attr.jz
  , R.attr.ka
  , R.attr.kd
  , R.attr.ke
  , R.attr.kg
  , R.attr.kh
  , R.attr.ki
  , R.attr.kk
  , R.attr.kl
  , R.attr.km
  , R.attr.kn
  , R.attr.ko
  , R.attr.kp
  , R.attr.kq
  , R.attr.kv
  , R.attr.kw
  , R.attr.kx
  , R.attr.kz
  , R.attr.mh
  , R.attr.mi
  , R.attr.mj
  , R.attr.mk
  , R.attr.ml
  , R.attr.mm
  , R.attr.mn
  , R.attr.un
  , R.attr.zc
  , R.attr.aac
  , R.attr.aag
  , R.attr.atg
  , R.attr.awu
  , R.attr.awx
  , R.attr.axi
  , R.attr.bgc
  , R.attr.bgs
    };
  /**
   * Holds seven ids, jy 0 to axt 6. avv and axt are 4 and 6 here but 1 and 2 in
   * MaterialButtonToggleGroup.
   */
  public static final int[] ChipGroup = new int[] {
      R.attr.jy
  , R.attr.kr
  , R.attr.ks
  , R.attr.kt
  , R.attr.avv
  , R.attr.axs
  , R.attr.axt
    };
  /**
   * abl 0, abo 1, abp 2.
   */
  public static final int[] CircularProgressIndicator = new int[] {
      R.attr.abl
  , R.attr.abo
  , R.attr.abp
    };
  /**
   * md is index 0 and mg is index 1.
   */
  public static final int[] ClockFaceView = new int[] {
      R.attr.md
  , R.attr.mg
    };
  /**
   * akt is index 1 here and index 0 in RadialViewGroup.
   */
  public static final int[] ClockHandView = new int[] {
      R.attr.me
  , R.attr.akt
  , R.attr.avw
    };
  /**
   * Holds 20 app ids from mw at 0 to bin at 19. bia is 17 here and 27 in ActionBar.
   */
  public static final int[] CollapsingToolbarLayout = new int[] {
      R.attr.mw
  , R.attr.mx
  , R.attr.ph
  , R.attr.ve
  , R.attr.vf
  , R.attr.vg
  , R.attr.vh
  , R.attr.vi
  , R.attr.vj
  , R.attr.vk
  , R.attr.vn
  , R.attr.xu
  , R.attr.alh
  , R.attr.avg
  , R.attr.avi
  , R.attr.bba
  , R.attr.bia
  , R.attr.bic
  , R.attr.bid
  , R.attr.bin
    };
  /**
   * aef at 0 and aeg at 1.
   */
  public static final int[] CollapsingToolbarLayout_Layout = new int[] {
      R.attr.aef
  , R.attr.aeg
    };
  /**
   * color 0, alpha 1 and lStar 2 are platform ids, followed by cf 3 and adm 4.
   */
  public static final int[] ColorStateListItem = new int[] {
      android.R.attr.color
  , android.R.attr.alpha
  , android.R.attr.lStar
  , R.attr.cf
  , R.attr.adm
    };
  /**
   * android.R.attr.button is 0, then hf 1, hm 2 and hn 3. hm is index 0 in MaterialCheckBox.
   */
  public static final int[] CompoundButton = new int[] {
      android.R.attr.button
  , R.attr.hf
  , R.attr.hm
  , R.attr.hn
    };
  /**
   * The first 27 entries, 0 to 26, are platform ids ending with elevation, so cl is 27, cm 28, op
   * 33, oq 34 and tg 35. The 124 entries end with ble at 123.
   */
  public static final int[] Constraint = new int[] {
      android.R.attr.orientation
  , android.R.attr.id
  , android.R.attr.visibility
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_marginLeft
  , android.R.attr.layout_marginTop
  , android.R.attr.layout_marginRight
  , android.R.attr.layout_marginBottom
  , android.R.attr.maxWidth
  , android.R.attr.maxHeight
  , android.R.attr.minWidth
  , android.R.attr.minHeight
  , android.R.attr.alpha
  , android.R.attr.transformPivotX
  , android.R.attr.transformPivotY
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.layout_marginStart
  , android.R.attr.layout_marginEnd
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.cl
  , R.attr.cm
  , R.attr.ez
  , R.attr.fa
  , R.attr.fb
  , R.attr.iw
  , R.attr.op
  , R.attr.oq
  , R.attr.tg
  , R.attr.wp
  , R.attr.wq
  , R.attr.wr
  , R.attr.ws
  , R.attr.wt
  , R.attr.wu
  , R.attr.wv
  , R.attr.ww
  , R.attr.wx
  , R.attr.wy
  , R.attr.wz
  , R.attr.xa
  , R.attr.xb
  , R.attr.xd
  , R.attr.xe
  , R.attr.xf
  , R.attr.xg
  , R.attr.xh
  , R.attr.yp
  , R.attr.aeh
  , R.attr.aei
  , R.attr.aej
  , R.attr.aek
  , R.attr.ael
  , R.attr.aem
  , R.attr.aen
  , R.attr.aeo
  , R.attr.aep
  , R.attr.aeq
  , R.attr.aer
  , R.attr.aes
  , R.attr.aet
  , R.attr.aeu
  , R.attr.aev
  , R.attr.aew
  , R.attr.aex
  , R.attr.aey
  , R.attr.aez
  , R.attr.afa
  , R.attr.afb
  , R.attr.afc
  , R.attr.afd
  , R.attr.afe
  , R.attr.aff
  , R.attr.afg
  , R.attr.afh
  , R.attr.afi
  , R.attr.afj
  , R.attr.afk
  , R.attr.afl
  , R.attr.afm
  , R.attr.afn
  , R.attr.afo
  , R.attr.afp
  , R.attr.afq
  , R.attr.afr
  , R.attr.afs
  , R.attr.aft
  , R.attr.afu
  , R.attr.afv
  , R.attr.afw
  , R.attr.afx
  , R.attr.afy
  , R.attr.afz
  , R.attr.aga
  , R.attr.agc
  , R.attr.agd
  , R.attr.agh
  , R.attr.agi
  , R.attr.agj
  , R.attr.agk
  , R.attr.agl
  , R.attr.agm
  , R.attr.agn
  , R.attr.agr
  , R.attr.ahj
  , R.attr.and
  , R.attr.ane
  , R.attr.aqf
  , R.attr.aqn
  , R.attr.aqv
  , R.attr.aru
  , R.attr.arv
  , R.attr.arw
  , R.attr.bjh
  , R.attr.bjj
  , R.attr.bjl
  , R.attr.ble
    };
  /**
   * Has 25 platform ids at 0 to 24, including padding ids that Constraint does not have, so ez is
   * 25 here and 29 in Constraint. The 115 entries end with ahj at 114.
   */
  public static final int[] ConstraintLayout_Layout = new int[] {
      android.R.attr.orientation
  , android.R.attr.padding
  , android.R.attr.paddingLeft
  , android.R.attr.paddingTop
  , android.R.attr.paddingRight
  , android.R.attr.paddingBottom
  , android.R.attr.visibility
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_margin
  , android.R.attr.layout_marginLeft
  , android.R.attr.layout_marginTop
  , android.R.attr.layout_marginRight
  , android.R.attr.layout_marginBottom
  , android.R.attr.maxWidth
  , android.R.attr.maxHeight
  , android.R.attr.minWidth
  , android.R.attr.minHeight
  , android.R.attr.paddingStart
  , android.R.attr.paddingEnd
  , android.R.attr.layout_marginStart
  , android.R.attr.layout_marginEnd
  , android.R.attr.elevation
  , android.R.attr.layout_marginHorizontal
  , android.R.attr.layout_marginVertical
  , R.attr.ez
  , R.attr.fa
  , R.attr.fb
  , R.attr.iw
  , R.attr.ls
  , R.attr.lt
  , R.attr.lu
  , R.attr.lv
  , R.attr.lw
  , R.attr.om
  , R.attr.op
  , R.attr.oq
  , R.attr.wp
  , R.attr.wq
  , R.attr.wr
  , R.attr.ws
  , R.attr.wt
  , R.attr.wu
  , R.attr.wv
  , R.attr.ww
  , R.attr.wx
  , R.attr.wy
  , R.attr.wz
  , R.attr.xa
  , R.attr.xb
  , R.attr.xd
  , R.attr.xe
  , R.attr.xf
  , R.attr.xg
  , R.attr.xh
  , R.attr.yp
  , R.attr.adx
  , R.attr.aeh
  , R.attr.aei
  , R.attr.aej
  , R.attr.aek
  , R.attr.ael
  , R.attr.aem
  , R.attr.aen
  , R.attr.aeo
  , R.attr.aep
  , R.attr.aeq
  , R.attr.aer
  , R.attr.aes
  , R.attr.aet
  , R.attr.aeu
  , R.attr.aev
  , R.attr.aew
  , R.attr.aex
  , R.attr.aey
  , R.attr.aez
  , R.attr.afa
  , R.attr.afb
  , R.attr.afc
  , R.attr.afd
  , R.attr.afe
  , R.attr.aff
  , R.attr.afg
  , R.attr.afh
  , R.attr.afi
  , R.attr.afj
  , R.attr.afk
  , R.attr.afl
  , R.attr.afm
  , R.attr.afn
  , R.attr.afo
  , R.attr.afp
  , R.attr.afq
  , R.attr.afr
  , R.attr.afs
  , R.attr.aft
  , R.attr.afu
  , R.attr.afv
  , R.attr.afw
  , R.attr.afx
  , R.attr.afy
  , R.attr.afz
  , R.attr.aga
  , R.attr.agc
  , R.attr.agd
  , R.attr.agh
  , R.attr.agi
  , R.attr.agj
  , R.attr.agk
  , R.attr.agl
  , R.attr.agm
  , R.attr.agn
  , R.attr.agr
  , R.attr.ahd
  , R.attr.ahj
    };
  /**
   * Four ids, aso to asr, at indices 0 through 3.
   */
  public static final int[] ConstraintLayout_ReactiveGuide = new int[] {
      R.attr.aso
  , R.attr.asp
  , R.attr.asq
  , R.attr.asr
    };
  /**
   * os is index 0 and aqu is index 1.
   */
  public static final int[] ConstraintLayout_placeholder = new int[] {
      R.attr.os
  , R.attr.aqu
    };
  /**
   * Shares Constraint's first 34 entries, up to op at 33, but lacks oq. That moves tg from 35 in
   * Constraint to 34 here, so indices cannot be copied between the two arrays.
   */
  public static final int[] ConstraintOverride = new int[] {
      android.R.attr.orientation
  , android.R.attr.id
  , android.R.attr.visibility
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_marginLeft
  , android.R.attr.layout_marginTop
  , android.R.attr.layout_marginRight
  , android.R.attr.layout_marginBottom
  , android.R.attr.maxWidth
  , android.R.attr.maxHeight
  , android.R.attr.minWidth
  , android.R.attr.minHeight
  , android.R.attr.alpha
  , android.R.attr.transformPivotX
  , android.R.attr.transformPivotY
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.layout_marginStart
  , android.R.attr.layout_marginEnd
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.cl
  , R.attr.cm
  , R.attr.ez
  , R.attr.fa
  , R.attr.fb
  , R.attr.iw
  , R.attr.op
  , R.attr.tg
  , R.attr.wp
  , R.attr.wq
  , R.attr.wr
  , R.attr.ws
  , R.attr.wt
  , R.attr.wu
  , R.attr.wv
  , R.attr.ww
  , R.attr.wx
  , R.attr.wy
  , R.attr.wz
  , R.attr.xa
  , R.attr.xb
  , R.attr.xd
  , R.attr.xe
  , R.attr.xf
  , R.attr.xg
  , R.attr.xh
  , R.attr.yp
  , R.attr.aeh
  , R.attr.aei
  , R.attr.aej
  , R.attr.aen
  , R.attr.aer
  , R.attr.aes
  , R.attr.aet
  , R.attr.aew
  , R.attr.aex
  , R.attr.aey
  , R.attr.aez
  , R.attr.afa
  , R.attr.afb
  , R.attr.afc
  , R.attr.afd
  , R.attr.afe
  , R.attr.aff
  , R.attr.afg
  , R.attr.afh
  , R.attr.afk
  , R.attr.afp
  , R.attr.afq
  , R.attr.aft
  , R.attr.afu
  , R.attr.afv
  , R.attr.afw
  , R.attr.afx
  , R.attr.afy
  , R.attr.afz
  , R.attr.aga
  , R.attr.agc
  , R.attr.agd
  , R.attr.agh
  , R.attr.agi
  , R.attr.agj
  , R.attr.agk
  , R.attr.agl
  , R.attr.agm
  , R.attr.agn
  , R.attr.agr
  , R.attr.ahj
  , R.attr.and
  , R.attr.ane
  , R.attr.anf
  , R.attr.aqf
  , R.attr.aqn
  , R.attr.aqv
  , R.attr.aru
  , R.attr.arv
  , R.attr.arw
  , R.attr.bjh
  , R.attr.bjj
  , R.attr.bjl
  , R.attr.ble
    };
  /**
   * Adds pivotX and pivotY at 13 and 14, so alpha is 15 here and 13 in Constraint. The 29 platform
   * ids put cl at 29.
   */
  public static final int[] ConstraintSet = new int[] {
      android.R.attr.orientation
  , android.R.attr.id
  , android.R.attr.visibility
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_marginLeft
  , android.R.attr.layout_marginTop
  , android.R.attr.layout_marginRight
  , android.R.attr.layout_marginBottom
  , android.R.attr.maxWidth
  , android.R.attr.maxHeight
  , android.R.attr.minWidth
  , android.R.attr.minHeight
  , android.R.attr.pivotX
  , android.R.attr.pivotY
  , android.R.attr.alpha
  , android.R.attr.transformPivotX
  , android.R.attr.transformPivotY
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.layout_marginStart
  , android.R.attr.layout_marginEnd
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.cl
  , R.attr.cm
  , R.attr.ez
  , R.attr.fa
  , R.attr.fb
  , R.attr.iw
  , R.attr.ol
  , R.attr.op
  , R.attr.oq
  , R.attr.sp
  , R.attr.tg
  , R.attr.wp
  , R.attr.wq
  , R.attr.wr
  , R.attr.ws
  , R.attr.wt
  , R.attr.wu
  , R.attr.wv
  , R.attr.ww
  , R.attr.wx
  , R.attr.wy
  , R.attr.wz
  , R.attr.xa
  , R.attr.xb
  , R.attr.xd
  , R.attr.xe
  , R.attr.xf
  , R.attr.xg
  , R.attr.xh
  , R.attr.yp
  , R.attr.aeh
  , R.attr.aei
  , R.attr.aej
  , R.attr.aek
  , R.attr.ael
  , R.attr.aem
  , R.attr.aen
  , R.attr.aeo
  , R.attr.aep
  , R.attr.aeq
  , R.attr.aer
  , R.attr.aes
  , R.attr.aet
  , R.attr.aeu
  , R.attr.aev
  , R.attr.aew
  , R.attr.aex
  , R.attr.aey
  , R.attr.afa
  , R.attr.afb
  , R.attr.afc
  , R.attr.afd
  , R.attr.afe
  , R.attr.aff
  , R.attr.afg
  , R.attr.afh
  , R.attr.afi
  , R.attr.afj
  , R.attr.afk
  , R.attr.afl
  , R.attr.afm
  , R.attr.afn
  , R.attr.afo
  , R.attr.afp
  , R.attr.afq
  , R.attr.afr
  , R.attr.afs
  , R.attr.aft
  , R.attr.afu
  , R.attr.afv
  , R.attr.afx
  , R.attr.afy
  , R.attr.afz
  , R.attr.aga
  , R.attr.agc
  , R.attr.agd
  , R.attr.agh
  , R.attr.agi
  , R.attr.agj
  , R.attr.agk
  , R.attr.agl
  , R.attr.agm
  , R.attr.agn
  , R.attr.agr
  , R.attr.ahj
  , R.attr.and
  , R.attr.ane
  , R.attr.aqf
  , R.attr.aqn
  , R.attr.aqv
  , R.attr.arw
  , R.attr.bjj
  , R.attr.bjl
    };
  /**
   * adk at 0 and bay at 1.
   */
  public static final int[] CoordinatorLayout = new int[] {
      R.attr.adk
  , R.attr.bay
    };
  /**
   * layout_gravity is 0, as in ActionBarLayout, and the six app ids aeb to agq follow at 1 to 6.
   */
  public static final int[] CoordinatorLayout_Layout = new int[] {
      android.R.attr.layout_gravity
  , R.attr.aeb
  , R.attr.aec
  , R.attr.aee
  , R.attr.agb
  , R.attr.agp
  , R.attr.agq
    };
  /**
   * Holds 32 app ids from qe at 0 to rj at 31.
   */
  public static final int[] CropImageView = new int[] {
      R.attr.qe
  , R.attr.qf
  , R.attr.qg
  , R.attr.qh
  , R.attr.qi
  , R.attr.qj
  , R.attr.qk
  , R.attr.ql
  , R.attr.qm
  , R.attr.qn
  , R.attr.qo
  , R.attr.qp
  , R.attr.qq
  , R.attr.qr
  , R.attr.qs
  , R.attr.qt
  , R.attr.qu
  , R.attr.qv
  , R.attr.qw
  , R.attr.qx
  , R.attr.qy
  , R.attr.qz
  , R.attr.ra
  , R.attr.rb
  , R.attr.rc
  , R.attr.rd
  , R.attr.re
  , R.attr.rf
  , R.attr.rg
  , R.attr.rh
  , R.attr.ri
  , R.attr.rj
    };
  /**
   * Holds eleven ids: da 0, rp to ru at 1 to 6, rw 7, rx 8, ry 9, alp 10.
   */
  public static final int[] CustomAttribute = new int[] {
      R.attr.da
  , R.attr.rp
  , R.attr.rq
  , R.attr.rr
  , R.attr.rs
  , R.attr.rt
  , R.attr.ru
  , R.attr.rw
  , R.attr.rx
  , R.attr.ry
  , R.attr.alp
    };
  /**
   * Eight ids from cx at 0 to bhd at 7.
   */
  public static final int[] DrawerArrowToggle = new int[] {
      R.attr.cx
  , R.attr.cy
  , R.attr.ev
  , R.attr.mz
  , R.attr.tl
  , R.attr.yc
  , R.attr.azd
  , R.attr.bhd
    };
  /**
   * abf at 0 and abg at 1.
   */
  public static final int[] EmojiTextView = new int[] {
      R.attr.abf
  , R.attr.abg
    };
  /**
   * mv 0, ty 1, vl 2, zc 3, axi 4, axm 5.
   */
  public static final int[] ExtendedFloatingActionButton = new int[] {
      R.attr.mv
  , R.attr.ty
  , R.attr.vl
  , R.attr.zc
  , R.attr.axi
  , R.attr.axm
    };
  /**
   * fd is index 0 here and also index 0 in FloatingActionButton_Behavior_Layout; fe at 1 exists
   * only here.
   */
  public static final int[] ExtendedFloatingActionButton_Behavior_Layout = new int[] {
      R.attr.fd
  , R.attr.fe
    };
  /**
   * Seven ids, wf to wl, at indices 0 to 6.
   */
  public static final int[] FlashTextView2 = new int[] {
      R.attr.wf
  , R.attr.wg
  , R.attr.wh
  , R.attr.wi
  , R.attr.wj
  , R.attr.wk
  , R.attr.wl
    };
  /**
   * android.R.attr.enabled is 0, then 16 app ids from dx at 1 to bkr at 16.
   */
  public static final int[] FloatingActionButton = new int[] {
      android.R.attr.enabled
  , R.attr.dx
  , R.attr.dy
  , R.attr.gc
  , R.attr.ty
  , R.attr.un
  , R.attr.vt
  , R.attr.vu
  , R.attr.zc
  , R.attr.zn
  , R.attr.alf
  , R.attr.arj
  , R.attr.atg
  , R.attr.awu
  , R.attr.awx
  , R.attr.axi
  , R.attr.bkr
    };
  /**
   * Has a single entry, fd, at index 0.
   */
  public static final int[] FloatingActionButton_Behavior_Layout = new int[] {
      R.attr.fd
    };
  /**
   * acz is index 0 and aij is index 1.
   */
  public static final int[] FlowLayout = new int[] {
      R.attr.acz
  , R.attr.aij
    };
  /**
   * Seven ids, xk to xq, at indices 0 to 6.
   */
  public static final int[] FontFamily = new int[] {
      R.attr.xk
  , R.attr.xl
  , R.attr.xm
  , R.attr.xn
  , R.attr.xo
  , R.attr.xp
  , R.attr.xq
    };
  /**
   * Five platform font ids take 0 to 4, followed by xi 5, xr 6, xs 7, xt 8 and bjq 9.
   */
  public static final int[] FontFamilyFont = new int[] {
      android.R.attr.font
  , android.R.attr.fontWeight
  , android.R.attr.fontStyle
  , android.R.attr.ttcIndex
  , android.R.attr.fontVariationSettings
  , R.attr.xi
  , R.attr.xr
  , R.attr.xs
  , R.attr.xt
  , R.attr.bjq
    };
  /**
   * foreground 0, foregroundGravity 1, xw 2.
   */
  public static final int[] ForegroundLinearLayout = new int[] {
      android.R.attr.foreground
  , android.R.attr.foregroundGravity
  , R.attr.xw
    };
  /**
   * name 0, id 1, tag 2.
   */
  public static final int[] Fragment = new int[] {
      android.R.attr.name
  , android.R.attr.id
  , android.R.attr.tag
    };
  /**
   * Without id, tag moves to index 1, while in Fragment it is index 2.
   */
  public static final int[] FragmentContainerView = new int[] {
      android.R.attr.name
  , android.R.attr.tag
    };
  /**
   * dk at 0 and att at 1.
   */
  public static final int[] FrameRotateAnimationView = new int[] {
      R.attr.dk
  , R.attr.att
    };
  /**
   * Holds 29 app ids from bt at 0 to bky at 28, with dp at 1.
   */
  public static final int[] GenericDraweeHierarchy = new int[] {
      R.attr.bt
  , R.attr.dp
  , R.attr.vv
  , R.attr.vw
  , R.attr.vx
  , R.attr.apo
  , R.attr.aqp
  , R.attr.aqq
  , R.attr.ari
  , R.attr.ark
  , R.attr.arl
  , R.attr.arm
  , R.attr.asy
  , R.attr.asz
  , R.attr.aty
  , R.attr.atz
  , R.attr.aua
  , R.attr.aub
  , R.attr.auc
  , R.attr.aug
  , R.attr.auh
  , R.attr.aui
  , R.attr.auj
  , R.attr.aum
  , R.attr.aut
  , R.attr.auu
  , R.attr.auv
  , R.attr.auw
  , R.attr.bky
    };
  /**
   * Twelve platform gradient ids, from startColor at 0 to endY at 11, with no app ids.
   */
  public static final int[] GradientColor = new int[] {
      android.R.attr.startColor
  , android.R.attr.endColor
  , android.R.attr.type
  , android.R.attr.centerX
  , android.R.attr.centerY
  , android.R.attr.gradientRadius
  , android.R.attr.tileMode
  , android.R.attr.centerColor
  , android.R.attr.startX
  , android.R.attr.startY
  , android.R.attr.endX
  , android.R.attr.endY
    };
  /**
   * color is 0 and offset is 1.
   */
  public static final int[] GradientColorItem = new int[] {
      android.R.attr.color
  , android.R.attr.offset
    };
  /**
   * Thirteen ids from zo at 0 to aaa at 12.
   */
  public static final int[] HeadPortraitView = new int[] {
      R.attr.zo
  , R.attr.zp
  , R.attr.zq
  , R.attr.zr
  , R.attr.zs
  , R.attr.zt
  , R.attr.zu
  , R.attr.zv
  , R.attr.zw
  , R.attr.zx
  , R.attr.zy
  , R.attr.zz
  , R.attr.aaa
    };
  /**
   * dz 0, yw 1, blw 2.
   */
  public static final int[] HexagonNetView = new int[] {
      R.attr.dz
  , R.attr.yw
  , R.attr.blw
    };
  /**
   * Fourteen ids from ch at 0 to blp at 13.
   */
  public static final int[] ImageFilterView = new int[] {
      R.attr.ch
  , R.attr.fq
  , R.attr.gy
  , R.attr.pj
  , R.attr.rk
  , R.attr.aaz
  , R.attr.aba
  , R.attr.abb
  , R.attr.abe
  , R.attr.apn
  , R.attr.atv
  , R.attr.aue
  , R.attr.avc
  , R.attr.blp
    };
  /**
   * apq 0, aps 1, apt 2, apw 3.
   */
  public static final int[] Insets = new int[] {
      R.attr.apq
  , R.attr.aps
  , R.attr.apt
  , R.attr.apw
    };
  /**
   * Twelve platform transform ids take 0 to 11, then ro 12, ya 13, and 14, anf 15, bjh 16, bjj 17,
   * bjl 18.
   */
  public static final int[] KeyAttribute = new int[] {
      android.R.attr.alpha
  , android.R.attr.transformPivotX
  , android.R.attr.transformPivotY
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.ro
  , R.attr.ya
  , R.attr.and
  , R.attr.anf
  , R.attr.bjh
  , R.attr.bjj
  , R.attr.bjl
    };
  /**
   * Without the two transformPivot ids there are 10 platform ids, so ro is 10. The tail blr to blv
   * sits at 16 to 20.
   */
  public static final int[] KeyCycle = new int[] {
      android.R.attr.alpha
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.ro
  , R.attr.ya
  , R.attr.and
  , R.attr.anf
  , R.attr.bjj
  , R.attr.bjl
  , R.attr.blr
  , R.attr.bls
  , R.attr.blt
  , R.attr.blu
  , R.attr.blv
    };
  /**
   * Is empty, as are the next two arrays, so each yields no readable index.
   */
  public static final int[] KeyFrame = new int[] {
      };
  /**
   * Is empty, so its TypedArray has no entries.
   */
  public static final int[] KeyFramesAcceleration = new int[] {
      };
  /**
   * Is empty, so its TypedArray has no entries.
   */
  public static final int[] KeyFramesVelocity = new int[] {
      };
  /**
   * Holds twelve ids: ro 0, tg 1, ya 2, adi 3, anf 4, aqf 5, the aqi to aql run at 6 to 9, axu 10,
   * bjj 11.
   */
  public static final int[] KeyPosition = new int[] {
      R.attr.ro
  , R.attr.tg
  , R.attr.ya
  , R.attr.adi
  , R.attr.anf
  , R.attr.aqf
  , R.attr.aqi
  , R.attr.aqj
  , R.attr.aqk
  , R.attr.aql
  , R.attr.axu
  , R.attr.bjj
    };
  /**
   * Matches KeyCycle up to bjl at 15, then has blq at 16, so blr is 17 here and 16 in KeyCycle.
   */
  public static final int[] KeyTimeCycle = new int[] {
      android.R.attr.alpha
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.ro
  , R.attr.ya
  , R.attr.and
  , R.attr.anf
  , R.attr.bjj
  , R.attr.bjl
  , R.attr.blq
  , R.attr.blr
  , R.attr.bls
  , R.attr.blt
  , R.attr.blu
    };
  /**
   * Thirteen ids from ya at 0 to bld at 12.
   */
  public static final int[] KeyTrigger = new int[] {
      R.attr.ya
  , R.attr.anf
  , R.attr.ang
  , R.attr.anh
  , R.attr.apf
  , R.attr.aph
  , R.attr.api
  , R.attr.bjn
  , R.attr.bjo
  , R.attr.bjp
  , R.attr.blb
  , R.attr.blc
  , R.attr.bld
    };
  /**
   * cs is 0 and ct is 1. LMAppCompatView, LMEditText and LMTextView repeat the same pair in the
   * same order.
   */
  public static final int[] LMAppCompatEditText = new int[] {
      R.attr.cs
  , R.attr.ct
    };
  /**
   * cs at 0 and ct at 1, the same as LMAppCompatEditText.
   */
  public static final int[] LMAppCompatView = new int[] {
      R.attr.cs
  , R.attr.ct
    };
  /**
   * Holds 24 single- and two-letter app ids, from e at 0 to ac at 23.
   */
  public static final int[] LMCommonImageView = new int[] {
      R.attr.e
  , R.attr.f
  , R.attr.g
  , R.attr.h
  , R.attr.i
  , R.attr.j
  , R.attr.l
  , R.attr.m
  , R.attr.n
  , R.attr.o
  , R.attr.p
  , R.attr.q
  , R.attr.r
  , R.attr.s
  , R.attr.t
  , R.attr.u
  , R.attr.v
  , R.attr.w
  , R.attr.x
  , R.attr.y
  , R.attr.z
  , R.attr.aa
  , R.attr.ab
  , R.attr.ac
    };
  /**
   * cs at 0 and ct at 1.
   */
  public static final int[] LMEditText = new int[] {
      R.attr.cs
  , R.attr.ct
    };
  /**
   * cs at 0 and ct at 1.
   */
  public static final int[] LMTextView = new int[] {
      R.attr.cs
  , R.attr.ct
    };
  /**
   * Nine platform layout ids take 0 to 8, so ez is 9. The 76 entries end with alx at 75.
   */
  public static final int[] Layout = new int[] {
      android.R.attr.orientation
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_marginLeft
  , android.R.attr.layout_marginTop
  , android.R.attr.layout_marginRight
  , android.R.attr.layout_marginBottom
  , android.R.attr.layout_marginStart
  , android.R.attr.layout_marginEnd
  , R.attr.ez
  , R.attr.fa
  , R.attr.fb
  , R.attr.iw
  , R.attr.op
  , R.attr.oq
  , R.attr.yp
  , R.attr.aeh
  , R.attr.aei
  , R.attr.aej
  , R.attr.aek
  , R.attr.ael
  , R.attr.aem
  , R.attr.aen
  , R.attr.aeo
  , R.attr.aep
  , R.attr.aeq
  , R.attr.aer
  , R.attr.aes
  , R.attr.aet
  , R.attr.aeu
  , R.attr.aev
  , R.attr.aew
  , R.attr.aex
  , R.attr.aey
  , R.attr.aez
  , R.attr.afa
  , R.attr.afb
  , R.attr.afc
  , R.attr.afd
  , R.attr.afe
  , R.attr.aff
  , R.attr.afg
  , R.attr.afh
  , R.attr.afi
  , R.attr.afj
  , R.attr.afk
  , R.attr.afl
  , R.attr.afm
  , R.attr.afn
  , R.attr.afo
  , R.attr.afq
  , R.attr.afr
  , R.attr.afs
  , R.attr.aft
  , R.attr.afu
  , R.attr.afv
  , R.attr.afw
  , R.attr.afx
  , R.attr.afy
  , R.attr.afz
  , R.attr.aga
  , R.attr.agc
  , R.attr.agd
  , R.attr.agh
  , R.attr.agi
  , R.attr.agj
  , R.attr.agk
  , R.attr.agl
  , R.attr.agm
  , R.attr.agn
  , R.attr.agr
  , R.attr.ahj
  , R.attr.ale
  , R.attr.alk
  , R.attr.als
  , R.attr.alx
    };
  /**
   * Has one entry, cz, at index 0.
   */
  public static final int[] LetterAudioVolumeView = new int[] {
      R.attr.cz
    };
  /**
   * Five platform ids take 0 to 4, ending with weightSum, then sw 5, tb 6, alm 7, axh 8.
   */
  public static final int[] LinearLayoutCompat = new int[] {
      android.R.attr.gravity
  , android.R.attr.orientation
  , android.R.attr.baselineAligned
  , android.R.attr.baselineAlignedChildIndex
  , android.R.attr.weightSum
  , R.attr.sw
  , R.attr.tb
  , R.attr.alm
  , R.attr.axh
    };
  /**
   * layout_gravity 0, layout_width 1, layout_height 2, layout_weight 3.
   */
  public static final int[] LinearLayoutCompat_Layout = new int[] {
      android.R.attr.layout_gravity
  , android.R.attr.layout_width
  , android.R.attr.layout_height
  , android.R.attr.layout_weight
    };
  /**
   * abi at 0 and abm at 1.
   */
  public static final int[] LinearProgressIndicator = new int[] {
      R.attr.abi
  , R.attr.abm
    };
  /**
   * dropDownHorizontalOffset is 0 and dropDownVerticalOffset is 1.
   */
  public static final int[] ListPopupWindow = new int[] {
      android.R.attr.dropDownHorizontalOffset
  , android.R.attr.dropDownVerticalOffset
    };
  /**
   * dq, dr, ds and dt at indices 0 to 3.
   */
  public static final int[] MaterialAlertDialog = new int[] {
      R.attr.dq
  , R.attr.dr
  , R.attr.ds
  , R.attr.dt
    };
  /**
   * Five ids, ajw to aka, at 0 to 4.
   */
  public static final int[] MaterialAlertDialogTheme = new int[] {
      R.attr.ajw
  , R.attr.ajx
  , R.attr.ajy
  , R.attr.ajz
  , R.attr.aka
    };
  /**
   * android.R.attr.inputType is 0 here and 2 in SearchView.
   */
  public static final int[] MaterialAutoCompleteTextView = new int[] {
      android.R.attr.inputType
    };
  /**
   * background is 0, so insetLeft to insetBottom are 1 to 4, one higher than in
   * MaterialCalendarItem. checkable is 5, dx 6, and bcu ends at 20.
   */
  public static final int[] MaterialButton = new int[] {
      android.R.attr.background
  , android.R.attr.insetLeft
  , android.R.attr.insetRight
  , android.R.attr.insetTop
  , android.R.attr.insetBottom
  , android.R.attr.checkable
  , R.attr.dx
  , R.attr.dy
  , R.attr.pr
  , R.attr.ty
  , R.attr.aab
  , R.attr.aad
  , R.attr.aae
  , R.attr.aaf
  , R.attr.aah
  , R.attr.aai
  , R.attr.atg
  , R.attr.awu
  , R.attr.awx
  , R.attr.bct
  , R.attr.bcu
    };
  /**
   * jx 0, avv 1, axt 2.
   */
  public static final int[] MaterialButtonToggleGroup = new int[] {
      R.attr.jx
  , R.attr.avv
  , R.attr.axt
    };
  /**
   * windowFullscreen is 0, then sc to sf at 1 to 4, ant 5, asd 6 and bmp to bmr at 7 to 9.
   */
  public static final int[] MaterialCalendar = new int[] {
      android.R.attr.windowFullscreen
  , R.attr.sc
  , R.attr.sd
  , R.attr.se
  , R.attr.sf
  , R.attr.ant
  , R.attr.asd
  , R.attr.bmp
  , R.attr.bmq
  , R.attr.bmr
    };
  /**
   * The four inset ids take 0 to 3, then acj 4 through adf 9.
   */
  public static final int[] MaterialCalendarItem = new int[] {
      android.R.attr.insetLeft
  , android.R.attr.insetRight
  , android.R.attr.insetTop
  , android.R.attr.insetBottom
  , R.attr.acj
  , R.attr.acs
  , R.attr.act
  , R.attr.ada
  , R.attr.adb
  , R.attr.adf
    };
  /**
   * checkable is 0, then ic 1 up to bcu 11, for 12 entries.
   */
  public static final int[] MaterialCardView = new int[] {
      android.R.attr.checkable
  , R.attr.ic
  , R.attr.jz
  , R.attr.kb
  , R.attr.kc
  , R.attr.kd
  , R.attr.atg
  , R.attr.awu
  , R.attr.awx
  , R.attr.bav
  , R.attr.bct
  , R.attr.bcu
    };
  /**
   * hm at 0 and bks at 1; MaterialRadioButton uses the same two positions.
   */
  public static final int[] MaterialCheckBox = new int[] {
      R.attr.hm
  , R.attr.bks
    };
  /**
   * hm at 0 and bks at 1.
   */
  public static final int[] MaterialRadioButton = new int[] {
      R.attr.hm
  , R.attr.bks
    };
  /**
   * awu is 0 and awx is 1. The same pair sits at other positions in many arrays, for example 16
   * and 17 in BottomSheetBehavior_Layout.
   */
  public static final int[] MaterialShape = new int[] {
      R.attr.awu
  , R.attr.awx
    };
  /**
   * letterSpacing 0, lineHeight 1, aii 2.
   */
  public static final int[] MaterialTextAppearance = new int[] {
      android.R.attr.letterSpacing
  , android.R.attr.lineHeight
  , R.attr.aii
    };
  /**
   * lineHeight and aii keep indices 1 and 2, as in MaterialTextAppearance; only index 0 differs,
   * holding textAppearance.
   */
  public static final int[] MaterialTextView = new int[] {
      android.R.attr.textAppearance
  , android.R.attr.lineHeight
  , R.attr.aii
    };
  /**
   * mf at 0 and adj at 1.
   */
  public static final int[] MaterialTimePicker = new int[] {
      R.attr.mf
  , R.attr.adj
    };
  /**
   * ann 0, bdc 1, bib 2.
   */
  public static final int[] MaterialToolbar = new int[] {
      R.attr.ann
  , R.attr.bdc
  , R.attr.bib
    };
  /**
   * Six platform ids; id is index 1 here and index 2 in MenuItem.
   */
  public static final int[] MenuGroup = new int[] {
      android.R.attr.enabled
  , android.R.attr.id
  , android.R.attr.visible
  , android.R.attr.menuCategory
  , android.R.attr.orderInCategory
  , android.R.attr.checkableBehavior
    };
  /**
   * Thirteen platform ids take 0 to 12, ending with onClick, so au is 13 and biu is 22.
   */
  public static final int[] MenuItem = new int[] {
      android.R.attr.icon
  , android.R.attr.enabled
  , android.R.attr.id
  , android.R.attr.checked
  , android.R.attr.visible
  , android.R.attr.menuCategory
  , android.R.attr.orderInCategory
  , android.R.attr.title
  , android.R.attr.titleCondensed
  , android.R.attr.alphabeticShortcut
  , android.R.attr.numericShortcut
  , android.R.attr.checkable
  , android.R.attr.onClick
  , R.attr.au
  , R.attr.bo
  , R.attr.bq
  , R.attr.cg
  , R.attr.ot
  , R.attr.aah
  , R.attr.aai
  , R.attr.apd
  , R.attr.axc
  , R.attr.biu
    };
  /**
   * Seven platform ids take 0 to 6, then arh 7 and bcz 8.
   */
  public static final int[] MenuView = new int[] {
      android.R.attr.windowAnimationStyle
  , android.R.attr.itemTextAppearance
  , android.R.attr.horizontalDivider
  , android.R.attr.verticalDivider
  , android.R.attr.headerBackground
  , android.R.attr.itemBackground
  , android.R.attr.itemIconDisabledAlpha
  , R.attr.arh
  , R.attr.bcz
    };
  /**
   * alz to ame at indices 0 to 5.
   */
  public static final int[] MockView = new int[] {
      R.attr.alz
  , R.attr.ama
  , R.attr.amb
  , R.attr.amc
  , R.attr.amd
  , R.attr.ame
    };
  /**
   * Ten app ids from cl at 0 to bjj at 9.
   */
  public static final int[] Motion = new int[] {
      R.attr.cl
  , R.attr.cm
  , R.attr.tg
  , R.attr.anc
  , R.attr.ane
  , R.attr.aqf
  , R.attr.aru
  , R.attr.arv
  , R.attr.arw
  , R.attr.bjj
    };
  /**
   * Eight ids, ams to amz, at 0 to 7.
   */
  public static final int[] MotionEffect = new int[] {
      R.attr.ams
  , R.attr.amt
  , R.attr.amu
  , R.attr.amv
  , R.attr.amw
  , R.attr.amx
  , R.attr.amy
  , R.attr.amz
    };
  /**
   * apg at 0 and apj at 1.
   */
  public static final int[] MotionHelper = new int[] {
      R.attr.apg
  , R.attr.apj
    };
  /**
   * Nine platform text ids take 0 to 8, so fz is 9 and bha is 24.
   */
  public static final int[] MotionLabel = new int[] {
      android.R.attr.textSize
  , android.R.attr.typeface
  , android.R.attr.textStyle
  , android.R.attr.textColor
  , android.R.attr.gravity
  , android.R.attr.text
  , android.R.attr.shadowRadius
  , android.R.attr.fontFamily
  , android.R.attr.autoSizeTextType
  , R.attr.fz
  , R.attr.ga
  , R.attr.ave
  , R.attr.bfs
  , R.attr.bft
  , R.attr.bfu
  , R.attr.bfv
  , R.attr.bfw
  , R.attr.bgi
  , R.attr.bgj
  , R.attr.bgk
  , R.attr.bgl
  , R.attr.bgx
  , R.attr.bgy
  , R.attr.bgz
  , R.attr.bha
    };
  /**
   * cu 0, rn 1, adx 2, amg 3, and 4, axj 5.
   */
  public static final int[] MotionLayout = new int[] {
      R.attr.cu
  , R.attr.rn
  , R.attr.adx
  , R.attr.amg
  , R.attr.and
  , R.attr.axj
    };
  /**
   * sg at 0 and ady at 1.
   */
  public static final int[] MotionScene = new int[] {
      R.attr.sg
  , R.attr.ady
    };
  /**
   * bes 0, bet 1, beu 2.
   */
  public static final int[] MotionTelltales = new int[] {
      R.attr.bes
  , R.attr.bet
  , R.attr.beu
    };
  /**
   * Eleven app ids from dx at 0 to aln at 10.
   */
  public static final int[] NavigationBarView = new int[] {
      R.attr.dx
  , R.attr.ty
  , R.attr.aci
  , R.attr.acn
  , R.attr.aco
  , R.attr.acr
  , R.attr.add
  , R.attr.ade
  , R.attr.adf
  , R.attr.adp
  , R.attr.aln
    };
  /**
   * ys at 0 and alo at 1.
   */
  public static final int[] NavigationRailView = new int[] {
      R.attr.ys
  , R.attr.alo
    };
  /**
   * background, fitsSystemWindows and maxWidth take 0 to 2, so ty is 3 and awx is 22.
   */
  public static final int[] NavigationView = new int[] {
      android.R.attr.background
  , android.R.attr.fitsSystemWindows
  , android.R.attr.maxWidth
  , R.attr.ty
  , R.attr.ys
  , R.attr.aci
  , R.attr.ack
  , R.attr.acm
  , R.attr.acn
  , R.attr.aco
  , R.attr.acp
  , R.attr.acs
  , R.attr.act
  , R.attr.acu
  , R.attr.acv
  , R.attr.acw
  , R.attr.acx
  , R.attr.acy
  , R.attr.adc
  , R.attr.adf
  , R.attr.aln
  , R.attr.awu
  , R.attr.awx
    };
  /**
   * ma at 0 and beq at 1.
   */
  public static final int[] OnClick = new int[] {
      R.attr.ma
  , R.attr.beq
    };
  /**
   * Nineteen ids from db at 0 to bix at 18.
   */
  public static final int[] OnSwipe = new int[] {
      R.attr.db
  , R.attr.td
  , R.attr.te
  , R.attr.tf
  , R.attr.aih
  , R.attr.akz
  , R.attr.alj
  , R.attr.ani
  , R.attr.anr
  , R.attr.apl
  , R.attr.atu
  , R.attr.azh
  , R.attr.azi
  , R.attr.azj
  , R.attr.azk
  , R.attr.azl
  , R.attr.biv
  , R.attr.biw
  , R.attr.bix
    };
  /**
   * popupBackground 0, popupAnimationStyle 1, apm 2. popupBackground is 1 in Spinner.
   */
  public static final int[] PopupWindow = new int[] {
      android.R.attr.popupBackground
  , android.R.attr.popupAnimationStyle
  , R.attr.apm
    };
  /**
   * Has one entry, bas, at index 0.
   */
  public static final int[] PopupWindowBackgroundState = new int[] {
      R.attr.bas
    };
  /**
   * visibility 0, alpha 1, afp 2, and 3, ble 4.
   */
  public static final int[] PropertySet = new int[] {
      android.R.attr.visibility
  , android.R.attr.alpha
  , R.attr.afp
  , R.attr.and
  , R.attr.ble
    };
  /**
   * Has one entry, akt, at index 0.
   */
  public static final int[] RadialViewGroup = new int[] {
      R.attr.akt
    };
  /**
   * alv at 0 and bku at 1.
   */
  public static final int[] RangeSlider = new int[] {
      R.attr.alv
  , R.attr.bku
    };
  /**
   * app at 0 and apv at 1.
   */
  public static final int[] RecycleListView = new int[] {
      R.attr.app
  , R.attr.apv
    };
  /**
   * Three platform ids take 0 to 2, then vy 3 through baa 11.
   */
  public static final int[] RecyclerView = new int[] {
      android.R.attr.orientation
  , android.R.attr.clipToPadding
  , android.R.attr.descendantFocusability
  , R.attr.vy
  , R.attr.vz
  , R.attr.wa
  , R.attr.wb
  , R.attr.wc
  , R.attr.adz
  , R.attr.ata
  , R.attr.azc
  , R.attr.baa
    };
  /**
   * Seven ids, ash to asn, at 0 to 6.
   */
  public static final int[] RippleView = new int[] {
      R.attr.ash
  , R.attr.asi
  , R.attr.asj
  , R.attr.ask
  , R.attr.asl
  , R.attr.asm
  , R.attr.asn
    };
  /**
   * cp 0, dd 1, lx 2, ly 3, wd 4, aje 5, ayz 6.
   */
  public static final int[] SVGAImageView = new int[] {
      R.attr.cp
  , R.attr.dd
  , R.attr.lx
  , R.attr.ly
  , R.attr.wd
  , R.attr.aje
  , R.attr.ayz
    };
  /**
   * lj 0, abc 1, aqo 2, auk 3, azy 4.
   */
  public static final int[] SafeImageView = new int[] {
      R.attr.lj
  , R.attr.abc
  , R.attr.aqo
  , R.attr.auk
  , R.attr.azy
    };
  /**
   * Has one entry, aca, at index 0.
   */
  public static final int[] ScrimInsetsFrameLayout = new int[] {
      R.attr.aca
    };
  /**
   * Has one entry, avd, at index 0.
   */
  public static final int[] ScrollMulrowsEditText = new int[] {
      R.attr.avd
    };
  /**
   * Has one entry, fk, at index 0.
   */
  public static final int[] ScrollingViewBehavior_Layout = new int[] {
      R.attr.fk
    };
  /**
   * focusable, maxWidth, inputType and imeOptions take 0 to 3, so mh is 4 and blf is 16.
   */
  public static final int[] SearchView = new int[] {
      android.R.attr.focusable
  , android.R.attr.maxWidth
  , android.R.attr.inputType
  , android.R.attr.imeOptions
  , R.attr.mh
  , R.attr.ok
  , R.attr.si
  , R.attr.yi
  , R.attr.aaj
  , R.attr.adw
  , R.attr.arx
  , R.attr.ary
  , R.attr.avl
  , R.attr.avm
  , R.attr.bda
  , R.attr.bdj
  , R.attr.blf
    };
  /**
   * fc 0, abd 1, acb 2, ape 3.
   */
  public static final int[] ServerFrescoImage = new int[] {
      R.attr.fc
  , R.attr.abd
  , R.attr.acb
  , R.attr.ape
    };
  /**
   * Without acb, ape moves from 3 in ServerFrescoImage to 2 here.
   */
  public static final int[] ServerImageView = new int[] {
      R.attr.fc
  , R.attr.abd
  , R.attr.ape
    };
  /**
   * Ten app ids from pm at 0 to pw at 9.
   */
  public static final int[] ShapeAppearance = new int[] {
      R.attr.pm
  , R.attr.pn
  , R.attr.po
  , R.attr.pp
  , R.attr.pq
  , R.attr.ps
  , R.attr.pt
  , R.attr.pu
  , R.attr.pv
  , R.attr.pw
    };
  /**
   * pa to pg take 0 to 6, then awu 7, awx 8, bct 9, bcu 10.
   */
  public static final int[] ShapeableImageView = new int[] {
      R.attr.pa
  , R.attr.pb
  , R.attr.pc
  , R.attr.pd
  , R.attr.pe
  , R.attr.pf
  , R.attr.pg
  , R.attr.awu
  , R.attr.awx
  , R.attr.bct
  , R.attr.bcu
    };
  /**
   * Adds bs at 0 and bu at 2 around bt, so every id shared with GenericDraweeHierarchy after bt
   * sits two places later. For example dp is 3 here and 1 there, and bky is 30 here and 28 there.
   */
  public static final int[] SimpleDraweeView = new int[] {
      R.attr.bs
  , R.attr.bt
  , R.attr.bu
  , R.attr.dp
  , R.attr.vv
  , R.attr.vw
  , R.attr.vx
  , R.attr.apo
  , R.attr.aqp
  , R.attr.aqq
  , R.attr.ari
  , R.attr.ark
  , R.attr.arl
  , R.attr.arm
  , R.attr.asy
  , R.attr.asz
  , R.attr.aty
  , R.attr.atz
  , R.attr.aua
  , R.attr.aub
  , R.attr.auc
  , R.attr.aug
  , R.attr.auh
  , R.attr.aui
  , R.attr.auj
  , R.attr.aum
  , R.attr.aut
  , R.attr.auu
  , R.attr.auv
  , R.attr.auw
  , R.attr.bky
    };
  /**
   * Fourteen ids from axv at 0 to ayi at 13.
   */
  public static final int[] SkinView = new int[] {
      R.attr.axv
  , R.attr.axw
  , R.attr.axx
  , R.attr.axy
  , R.attr.axz
  , R.attr.aya
  , R.attr.ayb
  , R.attr.ayc
  , R.attr.ayd
  , R.attr.aye
  , R.attr.ayf
  , R.attr.ayg
  , R.attr.ayh
  , R.attr.ayi
    };
  /**
   * Five platform ids take 0 to 4 (enabled, value, stepSize, valueFrom, valueTo), then yq 5
   * through bjd 21.
   */
  public static final int[] Slider = new int[] {
      android.R.attr.enabled
  , android.R.attr.value
  , android.R.attr.stepSize
  , android.R.attr.valueFrom
  , android.R.attr.valueTo
  , R.attr.yq
  , R.attr.yr
  , R.attr.adn
  , R.attr.ado
  , R.attr.bhe
  , R.attr.bhf
  , R.attr.bhg
  , R.attr.bhh
  , R.attr.bhi
  , R.attr.bhm
  , R.attr.bhn
  , R.attr.bho
  , R.attr.bhs
  , R.attr.biz
  , R.attr.bja
  , R.attr.bjb
  , R.attr.bjd
    };
  /**
   * ayw 0, ayx 1, ayy 2.
   */
  public static final int[] Snackbar = new int[] {
      R.attr.ayw
  , R.attr.ayx
  , R.attr.ayy
    };
  /**
   * maxWidth is 0, then bp 1, co 2, du 3, dx 4, dy 5, ty 6, ala 7.
   */
  public static final int[] SnackbarLayout = new int[] {
      android.R.attr.maxWidth
  , R.attr.bp
  , R.attr.co
  , R.attr.du
  , R.attr.dx
  , R.attr.dy
  , R.attr.ty
  , R.attr.ala
    };
  /**
   * entries 0, popupBackground 1, prompt 2, dropDownWidth 3, arc 4.
   */
  public static final int[] Spinner = new int[] {
      android.R.attr.entries
  , android.R.attr.popupBackground
  , android.R.attr.prompt
  , android.R.attr.dropDownWidth
  , R.attr.arc
    };
  /**
   * id is 0 and or is 1; or is index 0 in Variant.
   */
  public static final int[] State = new int[] {
      android.R.attr.id
  , R.attr.or
    };
  /**
   * Holds the same six platform ids as AnimatedStateListDrawableCompat, dither at 0 through
   * exitFadeDuration at 5.
   */
  public static final int[] StateListDrawable = new int[] {
      android.R.attr.dither
  , android.R.attr.visible
  , android.R.attr.variablePadding
  , android.R.attr.constantSize
  , android.R.attr.enterFadeDuration
  , android.R.attr.exitFadeDuration
    };
  /**
   * android.R.attr.drawable is the only entry, at index 0.
   */
  public static final int[] StateListDrawableItem = new int[] {
      android.R.attr.drawable
    };
  /**
   * Has one entry, sj, at index 0.
   */
  public static final int[] StateSet = new int[] {
      R.attr.sj
    };
  /**
   * vb 0, anu 1, anv 2.
   */
  public static final int[] StatusLayout = new int[] {
      R.attr.vb
  , R.attr.anu
  , R.attr.anv
    };
  /**
   * textOn 0, textOff 1 and thumb 2 come first, then axk 3 through bjg 13.
   */
  public static final int[] SwitchCompat = new int[] {
      android.R.attr.textOn
  , android.R.attr.textOff
  , android.R.attr.thumb
  , R.attr.axk
  , R.attr.azg
  , R.attr.bdk
  , R.attr.bdl
  , R.attr.bdn
  , R.attr.bhj
  , R.attr.bhk
  , R.attr.bhl
  , R.attr.biy
  , R.attr.bjf
  , R.attr.bjg
    };
  /**
   * bks is index 0 here and index 1 in MaterialCheckBox.
   */
  public static final int[] SwitchMaterial = new int[] {
      R.attr.bks
    };
  /**
   * icon 0, layout 1, text 2.
   */
  public static final int[] TabItem = new int[] {
      android.R.attr.icon
  , android.R.attr.layout
  , android.R.attr.text
    };
  /**
   * Twenty-six app ids from bdo at 0 to bep at 25.
   */
  public static final int[] TabLayout = new int[] {
      R.attr.bdo
  , R.attr.bdp
  , R.attr.bdq
  , R.attr.bdr
  , R.attr.bds
  , R.attr.bdt
  , R.attr.bdu
  , R.attr.bdv
  , R.attr.bdw
  , R.attr.bdx
  , R.attr.bdy
  , R.attr.bdz
  , R.attr.bea
  , R.attr.beb
  , R.attr.bec
  , R.attr.bed
  , R.attr.bee
  , R.attr.bef
  , R.attr.beg
  , R.attr.bei
  , R.attr.bej
  , R.attr.bek
  , R.attr.bel
  , R.attr.ben
  , R.attr.beo
  , R.attr.bep
    };
  /**
   * Twelve platform text ids take 0 to 11, so xj is 12, xs 13, bev 14 and bgh 15.
   */
  public static final int[] TextAppearance = new int[] {
      android.R.attr.textSize
  , android.R.attr.typeface
  , android.R.attr.textStyle
  , android.R.attr.textColor
  , android.R.attr.textColorHint
  , android.R.attr.textColorLink
  , android.R.attr.shadowColor
  , android.R.attr.shadowDx
  , android.R.attr.shadowDy
  , android.R.attr.shadowRadius
  , android.R.attr.fontFamily
  , android.R.attr.textFontWeight
  , R.attr.xj
  , R.attr.xs
  , R.attr.bev
  , R.attr.bgh
    };
  /**
   * Nine platform ids take 0 to 8, so fz and ga are 9 and 10, matching MotionLabel. bgi is 12 here
   * and 17 there.
   */
  public static final int[] TextEffects = new int[] {
      android.R.attr.textSize
  , android.R.attr.typeface
  , android.R.attr.textStyle
  , android.R.attr.text
  , android.R.attr.shadowColor
  , android.R.attr.shadowDx
  , android.R.attr.shadowDy
  , android.R.attr.shadowRadius
  , android.R.attr.fontFamily
  , R.attr.fz
  , R.attr.ga
  , R.attr.bgd
  , R.attr.bgi
  , R.attr.bgj
    };
  /**
   * Has one entry, bge, at index 0.
   */
  public static final int[] TextInputEditText = new int[] {
      R.attr.bge
    };
  /**
   * Five platform ids take 0 to 4, ending with hint, so gn is 5 and bdi is 64 among the 65
   * entries.
   */
  public static final int[] TextInputLayout = new int[] {
      android.R.attr.enabled
  , android.R.attr.textColorHint
  , android.R.attr.maxWidth
  , android.R.attr.minWidth
  , android.R.attr.hint
  , R.attr.gn
  , R.attr.go
  , R.attr.gp
  , R.attr.gq
  , R.attr.gr
  , R.attr.gs
  , R.attr.gt
  , R.attr.gu
  , R.attr.gv
  , R.attr.gw
  , R.attr.gx
  , R.attr.py
  , R.attr.pz
  , R.attr.qa
  , R.attr.qb
  , R.attr.qc
  , R.attr.qd
  , R.attr.uf
  , R.attr.ug
  , R.attr.uh
  , R.attr.ui
  , R.attr.uj
  , R.attr.uk
  , R.attr.ur
  , R.attr.us
  , R.attr.ut
  , R.attr.uu
  , R.attr.uv
  , R.attr.uw
  , R.attr.ux
  , R.attr.vd
  , R.attr.yx
  , R.attr.yy
  , R.attr.yz
  , R.attr.za
  , R.attr.zf
  , R.attr.zg
  , R.attr.zh
  , R.attr.zi
  , R.attr.aqa
  , R.attr.aqb
  , R.attr.aqc
  , R.attr.aqd
  , R.attr.aqe
  , R.attr.aqr
  , R.attr.aqs
  , R.attr.aqt
  , R.attr.are
  , R.attr.arf
  , R.attr.arg
  , R.attr.awu
  , R.attr.awx
  , R.attr.ban
  , R.attr.bao
  , R.attr.bap
  , R.attr.baq
  , R.attr.bar
  , R.attr.bdg
  , R.attr.bdh
  , R.attr.bdi
    };
  /**
   * textAppearance 0, ul 1, um 2.
   */
  public static final int[] ThemeEnforcement = new int[] {
      android.R.attr.textAppearance
  , R.attr.ul
  , R.attr.um
    };
  /**
   * gravity 0 and minHeight 1, then hg 2 through bil 29.
   */
  public static final int[] Toolbar = new int[] {
      android.R.attr.gravity
  , android.R.attr.minHeight
  , R.attr.hg
  , R.attr.mt
  , R.attr.mu
  , R.attr.ou
  , R.attr.ov
  , R.attr.ow
  , R.attr.ox
  , R.attr.oy
  , R.attr.oz
  , R.attr.ajc
  , R.attr.ajd
  , R.attr.alb
  , R.attr.aln
  , R.attr.anl
  , R.attr.anm
  , R.attr.arc
  , R.attr.bdb
  , R.attr.bdd
  , R.attr.bde
  , R.attr.bia
  , R.attr.bie
  , R.attr.bif
  , R.attr.big
  , R.attr.bih
  , R.attr.bii
  , R.attr.bij
  , R.attr.bik
  , R.attr.bil
    };
  /**
   * Six platform ids take 0 to 5, and dx is 6.
   */
  public static final int[] Tooltip = new int[] {
      android.R.attr.textAppearance
  , android.R.attr.padding
  , android.R.attr.layout_margin
  , android.R.attr.minWidth
  , android.R.attr.minHeight
  , android.R.attr.text
  , R.attr.dx
    };
  /**
   * Eleven platform transform ids take 0 to 10, and bjh is 11.
   */
  public static final int[] Transform = new int[] {
      android.R.attr.transformPivotX
  , android.R.attr.transformPivotY
  , android.R.attr.translationX
  , android.R.attr.translationY
  , android.R.attr.scaleX
  , android.R.attr.scaleY
  , android.R.attr.rotation
  , android.R.attr.rotationX
  , android.R.attr.rotationY
  , android.R.attr.translationZ
  , android.R.attr.elevation
  , R.attr.bjh
    };
  /**
   * android.R.attr.id is 0, then dj 1 through bjk 10.
   */
  public static final int[] Transition = new int[] {
      android.R.attr.id
  , R.attr.dj
  , R.attr.on
  , R.attr.oo
  , R.attr.tu
  , R.attr.ady
  , R.attr.ana
  , R.attr.aqf
  , R.attr.bab
  , R.attr.bji
  , R.attr.bjk
    };
  /**
   * Thirteen ids from ahs at 0 to aie at 12.
   */
  public static final int[] UserAvartView = new int[] {
      R.attr.ahs
  , R.attr.aht
  , R.attr.ahu
  , R.attr.ahv
  , R.attr.ahw
  , R.attr.ahx
  , R.attr.ahy
  , R.attr.ahz
  , R.attr.aia
  , R.attr.aib
  , R.attr.aic
  , R.attr.aid
  , R.attr.aie
    };
  /**
   * Nine ids, blg to blo, at 0 to 8.
   */
  public static final int[] VPCircleIndicator = new int[] {
      R.attr.blg
  , R.attr.blh
  , R.attr.bli
  , R.attr.blj
  , R.attr.blk
  , R.attr.bll
  , R.attr.blm
  , R.attr.bln
  , R.attr.blo
    };
  /**
   * or is 0, then ast to asw at 1 to 4.
   */
  public static final int[] Variant = new int[] {
      R.attr.or
  , R.attr.ast
  , R.attr.asu
  , R.attr.asv
  , R.attr.asw
    };
  /**
   * theme 0, focusable 1, apr 2, apu 3, bhb 4.
   */
  public static final int[] View = new int[] {
      android.R.attr.theme
  , android.R.attr.focusable
  , R.attr.apr
  , R.attr.apu
  , R.attr.bhb
    };
  /**
   * background 0, dx 1, dy 2.
   */
  public static final int[] ViewBackgroundHelper = new int[] {
      android.R.attr.background
  , R.attr.dx
  , R.attr.dy
    };
  /**
   * Has one entry, android.R.attr.orientation, at index 0.
   */
  public static final int[] ViewPager2 = new int[] {
      android.R.attr.orientation
    };
  /**
   * id 0, layout 1, inflatedId 2.
   */
  public static final int[] ViewStubCompat = new int[] {
      android.R.attr.id
  , android.R.attr.layout
  , android.R.attr.inflatedId
    };
  /**
   * android.R.attr.id is 0, then ae 1 through bla 14.
   */
  public static final int[] ViewTransition = new int[] {
      android.R.attr.id
  , R.attr.ae
  , R.attr.af
  , R.attr.lz
  , R.attr.tu
  , R.attr.aau
  , R.attr.aav
  , R.attr.ana
  , R.attr.anf
  , R.attr.apk
  , R.attr.aqf
  , R.attr.awp
  , R.attr.bji
  , R.attr.bkp
  , R.attr.bla
    };
  /**
   * Has one entry, om, at index 0.
   */
  public static final int[] include = new int[] {
      R.attr.om
    };
  /**
   * Has one entry, auf, at index 0.
   */
  public static final int[] roundRectImageView = new int[] {
      R.attr.auf
    };
  /**
   * ge 0, gf 1, gg 2, pi 3.
   */
  public static final int[] roundedimageview = new int[] {
      R.attr.ge
  , R.attr.gf
  , R.attr.gg
  , R.attr.pi
    };

  /**
   * Blocks instantiation, so the arrays are reached only as static fields.
   */
  private R$styleable() {
  }
}
