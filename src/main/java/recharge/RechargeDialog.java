/*
 * Bottom-anchored, cancelable sheet that embeds a RechargeFragment. newInstance stores mode,
 * source index and text in the fragment state. onPreCreate reads them back and forwards them, with
 * type 1, as the embedded fragment's arguments, so the fragment takes its compact branch. The
 * listener field is copied into the fragment during onPreCreate, so it has to be set before that
 * call.
 */
package recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.FragmentTransaction;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;

import codec.DecoderHolder;

import app.listener.RechargeListener;

public class RechargeDialog
    extends LMDialogFragmentProxy {

  /**
   * Bundle keys are produced once at class load by the shared decoder. newInstance writes with
   * them and onPreCreate reads with them, so both sides use the same keys.
   */
  public static final String ARG_FIRST;
  public static final String ARG_SECOND;
  public static final String ARG_TEXT;
  public static final String DEFAULT_TEXT;

  static {
    byte[] byArray = {};
    byte[] byArray2 = {};
    ARG_FIRST = DecoderHolder.decoder.decode(byArray2, byArray);
    byArray = new byte[]{};
    ARG_SECOND = DecoderHolder.decoder.decode(new byte[]{}, byArray);
    byArray = new byte[]{};
    byArray2 = new byte[]{};
    ARG_TEXT = DecoderHolder.decoder.decode(byArray2, byArray);
    DEFAULT_TEXT = "";
  }

  public int mode;
  public int sourceIndex;
  public String text;
  public RechargeListener listener;

  /**
   * Arguments go through saveFragmentState rather than setArguments, and onPreCreate reads them
   * back through getFragmentArguments.
   */
  public static RechargeDialog newInstance(int mode, int sourceIndex, String text) {
    RechargeDialog rechargeDialog = new RechargeDialog();
    Bundle bundle = new Bundle();
    bundle.putInt(ARG_FIRST, mode);
    bundle.putInt(ARG_SECOND, sourceIndex);
    bundle.putString(ARG_TEXT, text);
    rechargeDialog.saveFragmentState(bundle);
    return rechargeDialog;
  }

  @Override
  public void onPreCreate(Bundle bundle) {
    Bundle bundle3 = this.getFragmentArguments();
    // Without arguments, mode and sourceIndex stay 0 and text stays null, and those defaults are
    // forwarded unchanged.
    if (bundle3 != null) {
      this.mode = bundle3.getInt(ARG_FIRST);
      this.sourceIndex = bundle3.getInt(ARG_SECOND);
      this.text = bundle3.getString(ARG_TEXT);
    }

    RechargeFragment rechargeFragment = new RechargeFragment(new androidx.constraintlayout.core.state.a_2(this, 20));
    rechargeFragment.callback = this.listener;
    Bundle bundle2 = new Bundle();
    // Type 1 makes RechargeFragment hide its header, back button and bottom bar. mode becomes the
    // fragment's index, sourceIndex its source, and text its sourceId for the item request.
    bundle2.putInt(RechargeFragment.ARG_TYPE, 1);
    bundle2.putInt(RechargeFragment.ARG_POSITION, this.mode);
    bundle2.putInt(RechargeFragment.ARG_SOURCE, this.sourceIndex);
    bundle2.putString(RechargeFragment.ARG_SOURCE_ID, this.text);
    rechargeFragment.setArguments(bundle2);
    // The child manager scopes the embedded fragment to this dialog; the container R.id.aal has to
    // exist in layout fg.
    FragmentTransaction fragmentTransaction = this.getChildManager().beginTransaction();
    fragmentTransaction.add(R.id.aal,
        rechargeFragment);
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public DialogContract createDialogDelegate(Context context) {
    DialogContract.Builder builder = new DialogContract.Builder<>(context);
    builder.setLayoutRes( R.layout.fg);
    builder.setCancelable(true);
    builder.gravity =  Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
    return builder.build();
  }
}
