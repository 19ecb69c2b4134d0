/*
 * Shows the device's address-book contacts so the user can pick some and invite them. onCreate
 * wires the views, queries the contacts provider through PhoneNumberHelper and turns each named
 * row into a MatchUserInfo. The list goes to the UI through MainThread2 only when it is non-empty.
 * Listeners for the letter side bar, the adapter and the search box are attached after the load.
 * onClick then joins the phone numbers of the adapter's selected items and passes them, with the
 * source extra read at start-up, to DeviceActions.openLink.
 */
package app.contact2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.trusted.d_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.share.contact.adapter.ContactAdapter;
import com.lorvavan.live.R;

import app.sidebar.LetterSideBarView;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.widget3.ButtonView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.sync.ClickHandler;

import app.parcel2.MatchUserInfo;

import app.text5.InitialUtil;

import app.ui7.FloatingActivity;

import app.exec.MainThread2;

import app.config6.RoomServiceHolder;

import app.contacts.PhoneNumberHelper;

import app.device2.DeviceActions;

import search.SearchTextWatcher;

/**
 * 所有通讯录好友列表
 */
public class ContactInviteActivity extends FloatingActivity implements View.OnClickListener {
    /**
     * TAG2 holds the canonical class name. EXTRA_SOURCE_KEY is the intent-extra key that onCreate
     * reads sourceExtra from.
     */
    public static final String TAG2;
    public static final String EXTRA_SOURCE_KEY;

    public LMEditText searchInput;
    public LMTextView actionText;
    public RecyclerView contactList;
    public LetterSideBarView sideLetterBar;
    public ButtonView confirmButton;

    public ContactAdapter contactAdapter;
    public List<MatchUserInfo> selectedContacts = new ArrayList<>();
    /**
     * Read once in onCreate and forwarded unchanged to DeviceActions.openLink with the invite
     * targets.
     */
    public String sourceExtra;

    static {
        // Builds EXTRA_SOURCE_KEY by XOR-ing each byte of the first array with the second array,
        // used as a repeating key: i1 wraps to 0 once it passes the key length. The result is
        // decoded as UTF-8.
        byte[] bs = {};
        byte[] bs1 = {115, -105};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_SOURCE_KEY = new String(bs, charset);
        TAG2 = ContactInviteActivity.class.getCanonicalName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        findViewById(R.id.fj).setOnClickListener(new ClickHandler(this, 15));

        searchInput = (LMEditText) findViewById(R.id.xk);
        actionText = (LMTextView) findViewById(R.id.czg);
        contactList = (RecyclerView) findViewById(R.id.bfx);
        sideLetterBar = (LetterSideBarView) findViewById(R.id.fs);
        confirmButton = (ButtonView) findViewById(R.id.csh);

        confirmButton.setBtnText(R.string.im);
        // The confirm button starts disabled, and nothing in this method enables it.
        confirmButton.setEnabled(false);
        confirmButton.setTextAllCap(false);
        confirmButton.setOnClickListener(this);
        confirmButton.setBtTextSize(16.0F);
        actionText.setOnClickListener(this);

        contactAdapter = new ContactAdapter(this);
        // Stable ids let RecyclerView keep item views matched across data-set changes.
        contactAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(contactAdapter);

        sourceExtra = getIntent().getStringExtra(EXTRA_SOURCE_KEY);

        // 加载本地通讯录
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        PhoneNumberUtil phoneUtil = PhoneNumberHelper.phoneUtil;
        PhoneNumberHelper helper = PhoneNumberHelper.InstanceHolder.instance;
        ContentResolver contentResolver = helper.context.getContentResolver();
        // Arguments follow ContentResolver.query order: projection, selection, selection args and
        // sort order, all taken from PhoneNumberHelper statics.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, PhoneNumberHelper.mobilePrefixes,
                PhoneNumberHelper.contactDataSelection, PhoneNumberHelper.emptyNumbers, PhoneNumberHelper.contactLookupColumn);
        ArrayList<MatchUserInfo> contacts = new ArrayList<>();
        // A null cursor leaves contacts empty, so nothing is posted below.
        if (cursor != null) {
            byte[] bs = {};
            byte[] bs1 = {-65, -49};
            int i = 0;
            int i1 = 0;
            while (i1 < bs.length) {
                if (i >= 2) {
                    i = 0;
                }
                bs[i1] ^= bs1[i];
                i1++;
                i++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            cursor.getCount();
            byte[] bs2 = {-93};
            byte[] bs3 = {-2, 95};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 1) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            new String(bs2, charset1);
            try {
                // Each row yields a name and a contact id, read by column name. The id is then
                // used for two more lookups: the mobile number and the contact URI.
                while (cursor.moveToNext()) {
                    byte[] bs4 = {};
                    byte[] bs5 = {18, -102};
                    StringDecoder decoder = DecoderHolder.decoder;
                    String name = cursor.getString(cursor.getColumnIndex(decoder.decode(bs4, bs5)));
                    String contactId = cursor.getString(cursor.getColumnIndex(decoder.decode(new byte[]{},
                            new byte[]{})));
                    String phoneNumber = helper.findContactMobile(contactId, contentResolver, false);
                    Uri uri = helper.findContactUri(contactId, contentResolver);
                    decoder.decode(new byte[]{},
                            new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Rows without a display name are dropped entirely, even if they have a
                    // number.
                    if (!TextUtils.isEmpty(name)) {
                        MatchUserInfo contact = new MatchUserInfo();
                        contact.nickname = name;
                        // avatar carries the phone number rather than an image, and onClick joins
                        // these values as the invite targets.
                        contact.avatar = phoneNumber;
                        // A missing contact URI is stored as an empty string, so vid is never null
                        // for built entries.
                        contact.vid = uri == null ? "" : uri.toString();
                        String initial = InitialUtil.getInitial(name);
                        if (initial == null) {
                            // The fallback covers names for which getInitial returns null. The
                            // result, stored in uid, is what the letter side bar indexes by.
                            initial = InitialUtil.getFallbackInitial(name);
                        }
                        contact.uid = initial;
                        contacts.add(contact);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if a column lookup or helper call
                // throws mid-iteration.
                cursor.close();
            }
        }
        if (contacts.size() > 0) {
            // Posting only a non-empty list means an address book with no named contacts leaves
            // the adapter untouched.
            MainThread2.post2(new d_2(this, contacts, 14));
        }

        sideLetterBar.setOnLetterChangeListener(new androidx.constraintlayout.core.state.a_2(this, 19));
        contactAdapter.listener = new androidx.core.view.a_2(this, 14);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm: concatenates the avatar (phone number) of every selected item with a separator
        // between entries. For selected numbers A, B and C the result is A, separator, B,
        // separator, C. There is no leading separator because it is only added once the builder
        // already has text.
        if (R.id.csh == id) {
            // 邀请联系人
            if (contactAdapter != null) {
                List<MatchUserInfo> selectedItems = contactAdapter.selectedItems;
                StringBuilder builder = new StringBuilder();
                for (MatchUserInfo info : selectedItems) {
                    String value = info.avatar;

                    if (builder.length() > 0) {
                        byte[] bs = {-27};
                        byte[] bs1 = {-55, 54};
                        int length = bs.length;
                        int length1 = bs1.length;
                        int i = 0;
                        int i1 = 0;
                        while (i < length) {
                            if (i1 >= length1) {
                                i1 = 0;
                            }
                            bs[i] ^= bs1[i1];
                            i++;
                            i1++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        builder.append(new String(bs, charset));
                    }
                    builder.append(value);
                }

                // With nothing selected no link is opened, so an empty builder never reaches
                // openLink.
                if (selectedItems.size() > 0) {
                    DeviceActions.openLink(builder.toString(), sourceExtra);
                }
            }
        } else if (R.id.czg == id) {
            // Tapping the action text only dismisses the soft keyboard.
            hideKeyboard();
        }
    }

}
