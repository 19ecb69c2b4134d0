package app.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * A support form screen: the form's value and extra come in with the intent and the user writes its content;
 * app.ui5.ActivityResultCallback2 hands all three back (result 104) once the server accepts the submission.
 */
public class FormActivity extends Activity {
    public boolean isSubmitting;
    public String formValue;
    public String formContent;
    public String formExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringDecoder decoder = DecoderHolder.decoder;
        formValue = getIntent().getStringExtra(decoder.decode(new byte[] {}, new byte[] {}));
        formExtra = getIntent().getStringExtra(decoder.decode(new byte[] {}, new byte[] {}));
        EditText input = new EditText(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                formContent = s.toString();
            }
        });
        setContentView(input);
    }
}
