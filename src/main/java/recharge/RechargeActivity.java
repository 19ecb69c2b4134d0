/*
 * Hosts the recharge screen as a standalone activity. It paints the status bar white, inflates its
 * layout, pads the content view for the navigation bar, and then adds a RechargeFragment with the
 * full-page arguments.
 */
package recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvavan.live.R;

import immersive.ImmersiveUtil;

import app.ui7.FloatingActivity;

public class RechargeActivity extends FloatingActivity {

  /**
   * Passed as the fragment's ARG_POSITION, which RechargeFragment reads into its index field.
   */
  public final static int DEFAULT_MODE = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);

    setContentView(R.layout.bp);
    View contentView = findViewById(R.id.cbv);
    ImmersiveUtil.applyNavBarInsets(contentView);

    RechargeFragment rechargeFragment = new RechargeFragment();
    Bundle bundle = new Bundle();
    // A type of 0 makes RechargeFragment.onViewCreated take its full-page branch, which shows the
    // header, the back button, the skin grid and the bottom bar.
    bundle.putInt(RechargeFragment.ARG_TYPE, 0);
    bundle.putInt(RechargeFragment.ARG_POSITION, DEFAULT_MODE);
    bundle.putInt(RechargeFragment.ARG_SOURCE, 0);
    bundle.putString(RechargeFragment.ARG_SOURCE_ID, "");
    rechargeFragment.setArguments(bundle);

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(R.id.aal, rechargeFragment);
    // commitAllowingStateLoss lets the add go through even after state has been saved; if that
    // happens, the transaction is not restored along with the activity.
    ft.commitAllowingStateLoss();
  }
}
