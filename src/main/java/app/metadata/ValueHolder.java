/*
 * Holds one untyped value whose runtime type is set by an integer kind. Each method casts the
 * value to the type it needs: an AtomicReference for a one-time auth handler, an LRU cache of
 * SHA-256 hex digests, a map of dialog queues, a string, a task group, a regex pattern cache, or a
 * ConfigHolder whose senders receive log messages. The kind-only constructor builds the default
 * value for each kind, while the two-argument constructor accepts any value. Calling a method
 * whose cast does not match the held value throws ClassCastException.
 */
package app.metadata;

import android.app.Activity;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import app.auth.AuthHandler;
import app.dialogqueue.DialogQueue;
import app.lru.HexUtils;
import app.lru.LruCache2;
import app.messaging.CodeMapper;
import app.messaging.MessageSender;
import app.regex.PatternCache;
import app.task.CloseableTaskGroup;
import twitter.Tracker;
import app.transform.DigestKey;

public class ValueHolder {
    public static volatile ValueHolder instance = null;
    /**
     * Read only by toString; it does not constrain what value holds when the two-argument
     * constructor is used.
     */
    public final int kind;
    public Object value;

    public ValueHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public boolean trySetHandler(Activity activity, AuthHandler handler) {
        // Expects value to be an AtomicReference, as kind 9 creates.
        Object current = ((AtomicReference) this.value).get();
        boolean accepted = false;
        // An installed handler is kept; this branch only fetches the Tracker instance and returns
        // false.
        if (current != null) {
            Objects.requireNonNull(Tracker.getInstance());
        } else if (handler.authorize(activity)) {
            // compareAndSet lets only one of several racing callers install its handler; a loser
            // gets false even though authorize succeeded, and a failed authorize returns false
            // without storing anything.
            accepted = ((AtomicReference) this.value).compareAndSet(null, handler);
            if (!accepted) {
                Objects.requireNonNull(Tracker.getInstance());
            }
        }
        return accepted;
    }

    public String getHashedKey(DigestKey key) {
        String hashed;
        // The cache is locked only for the lookup; the digest is computed outside the lock, so two
        // threads missing on the same key may both hash it and both store the same result.
        synchronized ((LruCache2) this.value) {
            hashed = (String) ((LruCache2) this.value).map.get(key);
        }
        if (hashed == null) {
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                key.updateDigest(instance);
                hashed = HexUtils.toHex(instance.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized ((LruCache2) this.value) {
                ((LruCache2) this.value).put(key, hashed);
            }
        }
        return hashed;
    }

    public DialogQueue getEntry(int id) {
        // The int id is boxed to Integer for the lookup; an absent id yields null.
        return (DialogQueue) ((Map) this.value).get(id);
    }

    public int getLength() {
        return ((String) this.value).length();
    }

    public boolean isEnabled() {
        return ((CloseableTaskGroup) this.value).isCompleted();
    }

    public boolean matchesNationalNumber(CharSequence number, PhoneNumberDesc numberPattern, boolean allowPrefixMatch) {
        String nationalNumberPattern = numberPattern.getNationalNumberPattern();
        // An empty pattern never matches, even with prefix matching allowed.
        if (nationalNumberPattern.length() == 0) {
            return false;
        }
        Matcher nationalNumberPatternMatcher = ((PatternCache) this.value).getPattern(nationalNumberPattern).matcher(number);
        // lookingAt requires a match from the start; a full match returns true, and a prefix-only
        // match returns allowPrefixMatch. For example, a three-digit pattern on 12345 matches 123
        // but not the whole input, so the result equals allowPrefixMatch.
        return nationalNumberPatternMatcher.lookingAt() ? (nationalNumberPatternMatcher.matches() || allowPrefixMatch) : false;
    }

    public void dispatchMessage(int eventName, String params, List list, boolean debug, boolean file) {
        MessageSender sender;
        // eventName is 1-based: 1 verbose, 2 error, 3 info, 4 debug, 5 warning, and any other
        // value falls to info.
        switch(eventName - 1) {
            case 0:
                sender = ((ConfigHolder) this.value).config.getSenders().verboseSender;
                break;
            case 1:
                // For errors and warnings the debug flag wins, then file=false picks the internal
                // sender and file=true the plain one; eventName 2 with debug false and file true
                // uses errorSender.
                if (debug) {
                    sender = ((ConfigHolder) this.value).config.getSenders().errorServiceSender;
                } else if (!file) {
                    sender = ((ConfigHolder) this.value).config.getSenders().errorInternalSender;
                } else {
                    sender = ((ConfigHolder) this.value).config.getSenders().errorSender;
                }
                break;
            case 2:
            default:
                sender = ((ConfigHolder) this.value).config.getSenders().infoSender;
                break;
            case 3:
                sender = ((ConfigHolder) this.value).config.getSenders().debugSender;
                break;
            case 4:
                if (debug) {
                    sender = ((ConfigHolder) this.value).config.getSenders().warningServiceSender;
                } else if (!file) {
                    sender = ((ConfigHolder) this.value).config.getSenders().warningInternalSender;
                } else {
                    sender = ((ConfigHolder) this.value).config.getSenders().warningSender;
                }
                break;
        }

        // One to three list items are passed as separate arguments; an empty list or more than
        // three items sends only params.
        switch(list.size()) {
            case 1:
                sender.send(params, list.get(0));
                break;
            case 2:
                sender.send(params, list.get(0), list.get(1));
                break;
            case 3:
                sender.send(params, list.get(0), list.get(1), list.get(2));
                break;
            default:
                sender.send(params);
        }

    }

    @Override
    public String toString() {
        // Only kind 1 gets custom text, built from the class name, hex hash code and the task
        // group's completion flag. It needs value to be a CloseableTaskGroup, which here only the
        // two-argument constructor can supply.
        switch (this.kind) {
            case 1:
                {
                    Locale locale = Locale.US;
                    byte[] format = {};
                    byte[] key = {114, -4};
                    int index = 0;
                    int keyIndex = 0;
                    // XOR-decodes the format pattern
                    while (index < format.length) {
                        // Cycles through the two key bytes, restarting at index 0 after each pair.
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        format[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    return String.format(locale, new String(format, charset), ValueHolder.class.getName(),
                            Integer.toHexString(hashCode()), Boolean.toString(((CloseableTaskGroup) this.value).isCompleted()));
                }
            default:
                return super.toString();
        }
    }

    public ValueHolder(int kind) {
        this.kind = kind;
        // Kinds 1, 4 and any unlisted number get a ConfigHolder; kind 5 leaves value null.
        switch (kind) {
            case 2:
                this.value = "";
                return;
            case 3:
                // Cache capacity is 1000 entries; the pattern cache below holds 100.
                this.value = new LruCache2<>(1000);
                return;
            case 5:
                return;
            case 6:
                this.value = new PatternCache(100);
                return;
            case 7:
                this.value = new HashMap<>();
                return;
            case 8:
                this.value = new ArrayList<>();
                return;
            case 9:
                this.value = new AtomicReference<>(null);
                return;
            default:
                {
                    CodeMapper mapper = new CodeMapper();
                    this.value = new ConfigHolder(mapper);
                    return;
                }
        }
    }
}
