/*
 * Shows and edits notification settings. onCreate reads the notify, block-time and official-letter
 * flags and the block period's start and end hour and minute from PrefsStore, and copies the three
 * flags into initialStates. It then asks the server for the current settings and wires each switch
 * and the block-time row to separate click-listener classes. Switch images swap between switch_on
 * and switch_off, and the block-time row and options layout are shown only while their flag is on.
 * onDestroy re-reads the three flags from PrefsStore and reports any change through
 * RequestParamsBuilder, while wheel pickers take items from OptionAdapter and are styled by the
 * shared wheelListener.
 */
package app.notify;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.config8.MainApplication;
import app.debug.RequestParamsBuilder;
import app.session4.SessionManager;
import app.settings.notify.BlockTimeToggleClickListener;
import app.settings.notify.FinishClickListener;
import app.settings.notify.NoOpBlockListener;
import app.settings.notify.NoOpNotifyListener;
import app.settings.notify.NoOpOfficialListener;
import app.settings.notify.NotifyToggleClickListener;
import app.settings.notify.OfficialLetterToggleListener;
import app.settings.notify.SettingsApi;
import app.settings.notify.ShowOptionsDialogClickListener;
import app.ui7.FloatingActivity;
import app.widget.BaseGalleryView;
import app.widget.VerticalWheelView;
import app.widget.WheelContainer;
import app.widget.WheelItemText;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotifySettingsActivity extends FloatingActivity {

  public static final int DEFAULT_MODE;
  public boolean notifyEnabled; // включено ли уведомление
  public boolean soundEnabled; // включено ли блокирование
  /**
   * Loaded in onCreate from the official-letter preference, not from any vibration setting, and
   * drives vibrateToggle and the third slot of initialStates.
   */
  public boolean vibrateEnabled;

  public boolean[] initialStates = new boolean[3]; // 原始开关状态（[notify, sound, vibrate]）

  public View scheduleRow; // 禁止时间段行点击区域
  /**
   * Bound to notify_options_layout in onCreate and shown only while notifyEnabled is true.
   */
  public View quietRow;

  /**
   * Built once in the constructor and attached to both the start and end wheel by setupWheels, so
   * both wheels share the same highlight behaviour.
   */
  public WheelContainer.OnWheelItemSelectedListener wheelListener;
  /**
   * setupWheels hands these two adapters to its wheels, so they must be assigned before it is
   * called or the wheels get null adapters.
   */
  public OptionAdapter startAdapter;
  public OptionAdapter endAdapter;
  public ImageView notifyToggle;
  public ImageView soundToggle;
  public ImageView vibrateToggle;
  /**
   * Displays the block period as start time, a decoded separator and end time, each part built by
   * formatTime.
   */
  public LMTextView scheduleTimeText;
  /**
   * Block-period bounds read from PrefsStore in onCreate; updateNotifySetting sends only startHour
   * and endHour, never the minutes.
   */
  public int startHour;
  public int startMinute;
  public int endHour;
  public int endMinute;
  public LMTextView popupStartTime;
  public LMTextView popupEndTime;
  /**
   * All four start null; setupWheels takes its wheels as parameters rather than reading these
   * fields.
   */
  public VerticalWheelView startHourWheel = null;
  public VerticalWheelView startMinuteWheel = null;
  public VerticalWheelView endHourWheel = null;
  public VerticalWheelView endMinuteWheel = null;
  /**
   * Twenty-four strings, each produced by DecoderHolder.decode when the instance is created.
   */
  public String[] hourValues = {DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-55, 93}, new byte[]{-7, 108}), DecoderHolder.decode(new byte[]{}, new byte[]{85, 112}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{-20, 22}, new byte[]{-36, 34}),
      DecoderHolder.decode(new byte[]{}, new byte[]{12, 13}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-7, 96}, new byte[]{-55, 87}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-101, 108}, new byte[]{-85, 85}), DecoderHolder.decode(new byte[]{}, new byte[]{-116, -90}),
      DecoderHolder.decode(new byte[]{11, 79}, new byte[]{58, 126}), DecoderHolder.decode(new byte[]{-104, 21}, new byte[]{-87, 39}),
      DecoderHolder.decode(new byte[]{-115, 77}, new byte[]{-68, 126}), DecoderHolder.decode(new byte[]{-11, 37}, new byte[]{-60, 17}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{-52, -26}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{-121, -112}), DecoderHolder.decode(new byte[]{-54, 21}, new byte[]{-5, 45}),
      DecoderHolder.decode(new byte[]{-32, 36}, new byte[]{-47, 29}), DecoderHolder.decode(new byte[]{-54, 69}, new byte[]{-8, 117}),
      DecoderHolder.decode(new byte[]{-32, 35}, new byte[]{-46, 18}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{29, 42}, new byte[]{})};
  /**
   * Produced by DecoderHolder.decode when the instance is created, like hourValues.
   */
  public String[] minuteValues = {DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-119, -17}, new byte[]{-71, -34}), DecoderHolder.decode(new byte[]{-109, 14}, new byte[]{-93, 60}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{-49, 95}, new byte[]{-1, 107}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{-48, -19}, new byte[]{}),
      DecoderHolder.decode(new byte[]{1, 101}, new byte[]{49, 82}), DecoderHolder.decode(new byte[]{-108, 9}, new byte[]{-92, 49}),
      DecoderHolder.decode(new byte[]{}, new byte[]{-17, -5}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{-61, 51}, new byte[]{-14, 1}),
      DecoderHolder.decode(new byte[]{-112, -83}, new byte[]{}), DecoderHolder.decode(new byte[]{-84, 18}, new byte[]{-99, 38}),
      DecoderHolder.decode(new byte[]{-50, 84}, new byte[]{-1, 97}), DecoderHolder.decode(new byte[]{30, 77}, new byte[]{47, 123}),
      DecoderHolder.decode(new byte[]{-63, 92}, new byte[]{-16, 107}), DecoderHolder.decode(new byte[]{-121, 19}, new byte[]{-74, 43}),
      DecoderHolder.decode(new byte[]{}, new byte[]{-38, -9}), DecoderHolder.decode(new byte[]{-60, 31}, new byte[]{-10, 47}),
      DecoderHolder.decode(new byte[]{}, new byte[]{95, 120}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-116, 65}, new byte[]{-66, 114}), DecoderHolder.decode(new byte[]{75, 123}, new byte[]{}),
      DecoderHolder.decode(new byte[]{43, 55}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-103, 109}, new byte[]{-85, 90}), DecoderHolder.decode(new byte[]{107, 112}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-39, 35}, new byte[]{-21, 26}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{26, 61}, new byte[]{}), DecoderHolder.decode(new byte[]{-108, 21}, new byte[]{-89, 39}),
      DecoderHolder.decode(new byte[]{14, 107}, new byte[]{61, 88}), DecoderHolder.decode(new byte[]{-103, -19}, new byte[]{-86, -39}),
      DecoderHolder.decode(new byte[]{52, 70}, new byte[]{7, 115}), DecoderHolder.decode(new byte[]{-111, -86}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-32, 42}, new byte[]{-45, 19}), DecoderHolder.decode(new byte[]{-73, 54}, new byte[]{-125, 6}),
      DecoderHolder.decode(new byte[]{-66, -64}, new byte[]{-118, -15}), DecoderHolder.decode(new byte[]{-122, 59}, new byte[]{-78, 9}),
      DecoderHolder.decode(new byte[]{-54, 15}, new byte[]{-2, 60}), DecoderHolder.decode(new byte[]{83, 124}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-64, 123}, new byte[]{-12, 78}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{1, 45}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-92, -70}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{-94, 6}, new byte[]{-105, 53}), DecoderHolder.decode(new byte[]{-114, 45}, new byte[]{-69, 25}),
      DecoderHolder.decode(new byte[]{9, 61}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{18, 41}), DecoderHolder.decode(new byte[]{-22, -4}, new byte[]{}),
      DecoderHolder.decode(new byte[]{}, new byte[]{})};

  static {
    // DEFAULT_MODE is blank final, so this static block is its only assignment.
    DEFAULT_MODE = 0;
    // Each data byte is XORed with the key byte at the same offset, the key index wrapping to 0 at
    // the key length, and the result is read as UTF-8.
    byte[] data = {};
    byte[] key = {-74, 72};
    int dataLength = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    while (index < dataLength) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(data, charset);
    // Same wrapping XOR as above with a second key.
    byte[] data2 = {};
    byte[] key2 = {-77, -112};
    int dataLength2 = data2.length;
    int keyLength2 = key2.length;
    int index2 = 0;
    int keyIndex2 = 0;
    while (index2 < dataLength2) {
      if (keyIndex2 >= keyLength2) {
        keyIndex2 = 0;
      }
      data2[index2] ^= key2[keyIndex2];
      index2++;
      keyIndex2++;
    }
    Charset charset2 = StandardCharsets.UTF_8;
    new String(data2, charset2);
  }

  public NotifySettingsActivity() {
    new AtomicBoolean(false);
    // Both callbacks give the chosen item 22sp text in wheel_selected_text colour, matching what
    // setupWheels applies to the initial selection.
    wheelListener = new WheelContainer.OnWheelItemSelectedListener() {
      @Override
      public void onNothingSelected(WheelContainer<?> parent) {
        // With nothing selected, the first child gets the selected style; the cast assumes every
        // child is a WheelItemText, as OptionAdapter creates.
        WheelItemText item = (WheelItemText) parent.getChildAt(0);
        item.setTextSize(22f);
        item.setTextColor(AppGlobals.application.getResources()
            .getColor(R.color.wheel_selected_text));
      }

      @Override
      public void onItemSelected(WheelContainer<?> parent, View view,
          int position, long id) {
        WheelItemText item = (WheelItemText) view;

        item.setTextSize(22f);

        item.setTextColor(AppGlobals.application.getResources()
            .getColor(R.color.wheel_selected_text));

        String tag = (String) item.getText();

        // The tag must hold the child index as decimal text; Integer.parseInt throws
        // NumberFormatException for anything else.
        int index = Integer.parseInt(view.getTag().toString());

        // Only existing neighbours are reset to 14sp: with five children and index 4 this branch
        // is skipped and only child 3 is reset below.
        if (index < parent.getChildCount() - 1) {
          ((WheelItemText) parent.getChildAt(index + 1)).setTextSize(14f);
          // The neighbour colour comes from the same wrapping XOR; Color.parseColor throws
          // IllegalArgumentException if the text is not a colour it can parse.
          byte[] colorData = {};
          byte[] colorKey = {-95, 7};
          int dataIndex = 0;
          int keyIndex = 0;
          while (dataIndex < colorData.length) {
            if (keyIndex >= 2) {
              keyIndex = 0;
            }
            colorData[dataIndex] ^= colorKey[keyIndex];
            dataIndex++;
            keyIndex++;
          }
          Charset charset = StandardCharsets.UTF_8;
          ((WheelItemText) parent.getChildAt(index + 1)).setTextColor(
              Color.parseColor(new String(colorData, charset)));
        }

        // Mirror of the branch above for the previous neighbour, skipped when index is 0.
        if (index > 0) {
          ((WheelItemText) parent.getChildAt(index - 1)).setTextSize(14f);
          byte[] colorData = {};
          byte[] colorKey = {-104, 79};
          int dataIndex = 0;
          int keyIndex = 0;
          while (dataIndex < colorData.length) {
            if (keyIndex >= 2) {
              keyIndex = 0;
            }
            colorData[dataIndex] ^= colorKey[keyIndex];
            dataIndex++;
            keyIndex++;
          }
          Charset charset = StandardCharsets.UTF_8;
          ((WheelItemText) parent.getChildAt(index - 1)).setTextColor(
              Color.parseColor(new String(colorData, charset)));
        }
      }
    };
  }

  /**
   * Static form of setToggleState; the activity is only null-checked, so a null activity throws
   * NullPointerException and the image depends only on enabled.
   */
  public static void applyToggleState(NotifySettingsActivity activity, ImageView toggle,
      boolean enabled) {
    Objects.requireNonNull(activity);
    if (enabled) {
      toggle.setImageResource(R.drawable.switch_on);
    } else {
      toggle.setImageResource(R.drawable.switch_off);
    }
  }

  /**
   * Turning off sends a SaveSettingsRequest for the given key with a null value; turning on calls
   * setBlockTime with the activity's startHour and endHour, so those must be set before the call.
   */
  public static void updateNotifySetting(NotifySettingsActivity activity, int key,
      boolean enabled) {
    Objects.requireNonNull(activity);
    if (!enabled) {
      HttpManager.getInstance().send(
          new SettingsApi.SaveSettingsRequest(SessionManager.instance.getSessionId(), key,
              null, new NoOpOfficialListener(activity)));
    } else {
      SettingsApi.setBlockTime(SessionManager.instance.getSessionId(), key, null,
          activity.startHour, activity.endHour, new NoOpBlockListener(activity));
    }
  }

  /**
   * Pads each part to two digits: formatTime(7, 5) gives "07:05" and formatTime(23, 30) gives
   * "23:30".
   */
  public static String formatTime(int hour, int minute) {
    StringBuilder buf = new StringBuilder();
    buf.setLength(0);
    if (hour < 10) {
      buf.append('0');
    }
    buf.append(hour).append(':');
    if (minute < 10) {
      buf.append('0');
    }
    buf.append(minute);
    return buf.toString();
  }

  /**
   * Order matters: the flags are read and copied into initialStates before any listener can change
   * them, and each switch image is set before its click listener is attached.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notify_settings);
    // Every value comes from PrefsStore, so the screen opens with the last stored state rather
    // than the server's.
    notifyEnabled = PrefsStore.getInstance(this).isNotifiManagerSpNotifiOpened();
    soundEnabled = PrefsStore.getInstance(this).isNotifiBlockTime();
    startHour = PrefsStore.getInstance(this).getNotifiStartHour();
    startMinute = PrefsStore.getInstance(this).getNotifiStartMin();
    endHour = PrefsStore.getInstance(this).getNotifiEndHour();
    endMinute = PrefsStore.getInstance(this).getNotifiEndMin();
    vibrateEnabled = PrefsStore.getInstance(this).isNotifiOfficialLetterOpened();
    // 保存原始开关状态，用于退出页面时比较（true=开，false=关）
    initialStates[0] = notifyEnabled;
    initialStates[1] = soundEnabled;
    initialStates[2] = vibrateEnabled;
    // The server load is sent after initialStates is filled; its response goes to
    // NotifySwitchListener.
    HttpManager.getInstance().send(new SettingsApi.LoadSettingsRequest(
        SessionManager.instance.getSessionId(), new NotifySwitchListener(this)));
    findViewById(R.id.back_button).setOnClickListener(new FinishClickListener(this));
    notifyToggle = (ImageView) findViewById(R.id.notify_switch);
    // Initial images mirror the stored flags.
    setToggleState(notifyToggle, notifyEnabled);
    notifyToggle.setOnClickListener(new NotifyToggleClickListener(this));
    soundToggle = (ImageView) findViewById(R.id.block_time_switch);
    setToggleState(soundToggle, soundEnabled);
    soundToggle.setOnClickListener(new BlockTimeToggleClickListener(this));
    scheduleRow = findViewById(R.id.block_time_row);
    scheduleRow.setOnClickListener(new ShowOptionsDialogClickListener(this));
    scheduleTimeText = (LMTextView) findViewById(R.id.block_time_text);
    // The separator uses the same wrapping XOR as the other decoded strings, with a one-byte input
    // and two-byte key.
    byte[] separatorData = {-109};
    byte[] separatorKey = {-66, 119};
    int index = 0;
    int keyIndex = 0;
    while (index < separatorData.length) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      separatorData[index] ^= separatorKey[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    // Built from the fields read above, so the text shows stored minutes as well as hours.
    scheduleTimeText.setAppText(formatTime(startHour, startMinute)
        + new String(separatorData, charset)
        + formatTime(endHour, endMinute));
    // The block-time row is shown only while soundEnabled, the block-time flag, is true.
    if (scheduleRow != null) {
      scheduleRow.setVisibility(soundEnabled ? View.VISIBLE : View.GONE);
    }
    quietRow = findViewById(R.id.notify_options_layout);
    if (quietRow != null) {
      quietRow.setVisibility(notifyEnabled ? View.VISIBLE : View.GONE);
    }
    vibrateToggle = (ImageView) findViewById(R.id.official_letter_switch);
    setToggleState(vibrateToggle, vibrateEnabled);
    vibrateToggle.setOnClickListener(new OfficialLetterToggleListener(this));
    // First visit only: while first_into_notification is false, a SaveSettingsRequest with key 6
    // and an empty value is sent.
    boolean value = PrefsStore.getInstance(MainApplication.instance)
        .getBoolean("first_into_notification", false);
    if (!value) {
      HttpManager.getInstance()
          .send(new SettingsApi.SaveSettingsRequest(SessionManager.instance.getSessionId(),
              6, "", new NoOpNotifyListener(this)));
      PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
      // The flag is written to both the editor and PrefsStore's cache so later reads on this key
      // see true.
      prefs.editor.putBoolean("first_into_notification", true);
      prefs.cacheValue("first_into_notification", Boolean.TRUE);
    }
    // Create-time report: 999 fills the seven trailing slots, the same value onDestroy uses for an
    // unchanged setting.
    RequestParamsBuilder.fillParams(2, 1, 999, 999, 999, 999, 999, 999, 999);
  }

  /**
   * Compares stored flags, not the fields, so a toggle counts only if its listener wrote it to
   * PrefsStore.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    // 页面退出时比较原始值与当前值
    boolean notify = PrefsStore.getInstance(MainApplication.instance).isNotifiManagerSpNotifiOpened();
    // Change code per flag: 1 if turned on, 2 if turned off, 999 if unchanged, e.g. initially true
    // and now false gives 2.
    int p1 = (initialStates[0] != notify) ? (notify ? 1 : 2) : 999;
    boolean sound = PrefsStore.getInstance(MainApplication.instance).isNotifiBlockTime();
    int p2 = (initialStates[1] != sound) ? (sound ? 1 : 2) : 999;
    boolean vibrate = PrefsStore.getInstance(this).isNotifiOfficialLetterOpened();
    int p4 = (initialStates[2] != vibrate) ? (vibrate ? 1 : 2) : 999;
    // Sends only when at least one flag changed; the fifth argument is fixed at -1 and the last
    // two at 999.
    if (p1 != 999 || p2 != 999 || p4 != 999) {
      RequestParamsBuilder.fillParams(2, 2, p1, p2, -1, 999, p4, 999, 999);
    }
  }

  /**
   * Adds nothing beyond the superclass.
   */
  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Instance form used by onCreate; same image choice as applyToggleState.
   */
  public final void setToggleState(ImageView toggle, boolean enabled) {
    if (enabled) {
      toggle.setImageResource(R.drawable.switch_on);
    } else {
      toggle.setImageResource(R.drawable.switch_off);
    }
  }

  /**
   * Both wheels scroll cyclically and show unselected items at half opacity; the parameters shadow
   * the startHour and endHour fields.
   */
  public final void setupWheels(VerticalWheelView startWheel, VerticalWheelView endWheel,
      int startHour, int endHour) {
    startWheel.setScrollCycle(true);
    endWheel.setScrollCycle(true);
    startWheel.setAdapter(startAdapter);
    endWheel.setAdapter(endAdapter);
    // The hour arguments are used directly as adapter positions, e.g. startHour 22 selects
    // position 22.
    startWheel.setSelectedPosition(startHour, true);
    endWheel.setSelectedPosition(endHour, true);
    startWheel.setOnItemSelectedListener(wheelListener);
    endWheel.setOnItemSelectedListener(wheelListener);
    startWheel.setUnselectedAlpha(0.5f);
    endWheel.setUnselectedAlpha(0.5f);
    ((WheelItemText) startWheel.getSelectedView()).setTextSize(22f);
    WheelItemText wheelItem = (WheelItemText) startWheel.getSelectedView();
    wheelItem.setTextColor(AppGlobals.application.getResources()
        .getColor(R.color.wheel_selected_text));
    ((WheelItemText) endWheel.getSelectedView()).setTextSize(22f);
    WheelItemText wheelItem2 = (WheelItemText) endWheel.getSelectedView();
    wheelItem2.setTextColor(AppGlobals.application.getResources()
        .getColor(R.color.wheel_selected_text));
  }

  /**
   * Builds centred WheelItemText rows from items, highlighting position 0 when selectedValue
   * matches either of two decoded strings.
   */
  public class OptionAdapter extends BaseAdapter {
    public String[] items = null;
    public String selectedValue;
    public int itemHeight = 40;

    public OptionAdapter(String[] items, String selectedValue) {
      // Converts 40dp to pixels for the current screen, e.g. 80 pixels at density 2.0; the initial
      // value 40 is always overwritten.
      itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
          NotifySettingsActivity.this.getResources().getDisplayMetrics());
      this.items = items;
      this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {
      // A null items array yields an empty list instead of failing.
      return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
      // Returns a new row view rather than the string, built with no recycled view or parent.
      return getView(position, null, null);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled view keeps its earlier size and colour; only new views get the 14sp default and
      // decoded colour below.
      WheelItemText item = (WheelItemText) convertView;
      if (convertView == null) {
        item = new WheelItemText(NotifySettingsActivity.this);
        convertView = item;
        // Each new row gets width -1 and height itemHeight in BaseGalleryView layout params.
        convertView.setLayoutParams(new BaseGalleryView.LayoutParams(-1, itemHeight));
        item.setTextSize(14f);
        byte[] colorData = {};
        byte[] colorKey = {123, -40};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < colorData.length) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          colorData[dataIndex] ^= colorKey[keyIndex];
          dataIndex++;
          keyIndex++;
        }
        Charset colorCharset = StandardCharsets.UTF_8;
        item.setTextColor(Color.parseColor(new String(colorData, colorCharset)));
        item.setGravity(Gravity.CENTER);
      }
      byte[] firstData = {};
      byte[] firstKey = {-63, -88};
      int firstIndex = 0;
      int firstKeyIndex = 0;
      while (firstIndex < firstData.length) {
        if (firstKeyIndex >= 2) {
          firstKeyIndex = 0;
        }
        firstData[firstIndex] ^= firstKey[firstKeyIndex];
        firstIndex++;
        firstKeyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // selectedValue must not be null, since equals is called on it; the highlight applies only
      // at position 0.
      if (selectedValue.equals(new String(firstData, charset)) && position == 0) {
        item.setTextSize(22f);
        item.setTextColor(AppGlobals.application.getResources().getColor(R.color.wheel_selected_text));
      }
      byte[] secondData = {};
      byte[] secondKey = {22, 95};
      int secondIndex = 0;
      int secondKeyIndex = 0;
      while (secondIndex < secondData.length) {
        if (secondKeyIndex >= 2) {
          secondKeyIndex = 0;
        }
        secondData[secondIndex] ^= secondKey[secondKeyIndex];
        secondIndex++;
        secondKeyIndex++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      // Second match string, same highlight rule as the check above.
      if (selectedValue.equals(new String(secondData, charset2)) && position == 0) {
        item.setTextSize(22f);
        item.setTextColor(AppGlobals.application.getResources().getColor(R.color.wheel_selected_text));
      }
      // Reached only for positions below getCount, so items is non-null here.
      String current = items[position];
      if (item != null) {
        item.setText(current);
      } else {
        ((WheelItemText) convertView).setText(current);
      }
      return convertView;
    }
  }
}
