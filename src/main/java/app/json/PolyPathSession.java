/*
 * Puts five unrelated roles in one class, chosen by the constructor and recorded in tag, with
 * source and payload holding different objects for each role. Tag 0 maps function names to
 * handlers and dispatches invocations in resolve; tag 1 handles an upload response in f; tag 2
 * merges a session update Bundle into a manager's session map in a(); tag 3 is a polynomial over a
 * GaloisField, coefficients highest degree first; tag 4 turns path data into an android Path,
 * cached after the first parse. Each role's methods cast source and payload to that role's types,
 * so a call on another role fails with an exception.
 */
package app.json;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Path;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzbl;

import codec.DecoderHolder;
import math.galois.GaloisField;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

public final class PolyPathSession implements p6.g3_2, v6.n0_2 {
    /**
     * The primary object of the role: the function map, the service name, the session manager, the
     * GaloisField or the path data string.
     */
    public final Object source;

    /**
     * The secondary object: the default handler, the upload service, the update Bundle, the
     * normalized coefficient array or the cached Path. It is not final because parsePathData fills
     * the cache.
     */
    public Object payload;

    // Selects which of the roles below this instance plays (see the constructors).
    public final int tag;

    /**
     * Tag 2 role: merges one update Bundle into manager.e and returns TRUE, or FALSE when
     * session_id is 0 or absent, since getInt yields 0 for a missing key. A known session is
     * updated in place; an unknown one gets a fresh state built entirely from Bundle entries keyed
     * by pack name.
     */
    @Override
    public final Object a() {
        v6.o0_2 manager = (v6.o0_2) this.source;
        Bundle bundle = (Bundle) this.payload;
        Objects.requireNonNull(manager);
        int sessionId = bundle.getInt("session_id");
        Boolean result;
        if (sessionId == 0) {
            result = Boolean.FALSE;
        } else {
            Map<Integer, v6.l0_2> sessions = manager.e;
            Integer boxedId = sessionId;
            if (sessions.containsKey(boxedId)) {
                v6.l0_2 state = manager.d(sessionId);
                // Per-pack keys come from pr.a_2.a applied to a base name and the stored pack
                // name, so the Bundle must carry them under the pack name that created the
                // session.
                int status = bundle.getInt(pr.a_2.a("status", state.c.a));
                // When v6.w0_2.c rejects the incoming status against the stored one, the stored
                // status is kept and the action for it (4, 5 or 6) is issued again through
                // manager.b.a(); any other stored status is only logged.
                if (v6.w0_2.c(state.c.c, status)) {
                    v6.o0_2.g.a(3, "Found stale update for session %s with status %d.", new Object[]{boxedId, state.c.c});
                    v6.k0_2 info = state.c;
                    String packName = info.a;
                    int previousStatus = info.c;
                    if (previousStatus == 4) {
                        manager.b.a().o(sessionId, packName);
                    } else if (previousStatus == 5) {
                        manager.b.a().b(sessionId);
                    } else if (previousStatus == 6) {
                        manager.b.a().m(Arrays.asList(new String[]{packName}));
                    }
                } else {
                    // The new status is stored first. When v6.w0_2.e accepts it, the session id
                    // goes to manager.b and the pack name to manager.c.a; otherwise the chunk
                    // flags are refreshed.
                    state.c.c = status;
                    if (v6.w0_2.e(status)) {
                        manager.b(sessionId);
                        manager.c.a(state.c.a);
                    } else {
                        List<v6.m0_2> slices = state.c.e;
                        int size = slices.size();
                        for (int sliceIndex = 0; sliceIndex < size; sliceIndex++) {
                            v6.m0_2 slice = slices.get(sliceIndex);
                            // Intents are matched to chunks by position, so slice.d needs at least
                            // as many entries as intents sent for that slice. Only an intent with
                            // a data Uri marks its chunk, and flags are set here but never
                            // cleared.
                            List<Intent> intents = bundle.getParcelableArrayList(pr.a_2.b("chunk_intents", state.c.a,
                                    slice.a));
                            if (intents != null) {
                                for (int chunkIndex = 0; chunkIndex < intents.size(); chunkIndex++) {
                                    if (intents.get(chunkIndex) != null
                                            && intents.get(chunkIndex).getData() != null) {
                                        slice.d.get(chunkIndex).a = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String packName = v6.o0_2.c(bundle);
                long packVersion = bundle.getLong(pr.a_2.a("pack_version", packName));
                int status = bundle.getInt(pr.a_2.a("status", packName));
                long totalBytes = bundle.getLong(pr.a_2.a("total_bytes_to_download", packName));
                List<String> sliceIds = bundle.getStringArrayList(pr.a_2.a("slice_ids", packName));
                ArrayList<v6.m0_2> slices = new ArrayList<>();
                boolean hasData = false;
                // A missing slice_ids list yields a state with no slices instead of an exception.
                for (String sliceId : sliceIds == null ? Collections.<String>emptyList() : sliceIds) {
                    List<Intent> intents = bundle.getParcelableArrayList(pr.a_2.b("chunk_intents", packName, sliceId));
                    ArrayList<v6.j0_2> chunks = new ArrayList<>();
                    if (intents == null) {
                        intents = Collections.emptyList();
                    }
                    // hasData is reset after each chunk, so each flag depends on its own intent
                    // only: intents [x, null] give chunk flags [true, false]. Unlike the update
                    // path above, an intent without data still counts here.
                    for (Intent intent : intents) {
                        if (intent != null) {
                            hasData = true;
                        }
                        chunks.add(new v6.j0_2(hasData));
                        hasData = false;
                    }
                    String hash = bundle.getString(pr.a_2.b("uncompressed_hash_sha256", packName, sliceId));
                    long uncompressedSize = bundle.getLong(pr.a_2.b("uncompressed_size", packName, sliceId));
                    int patchFormat = bundle.getInt(pr.a_2.b("patch_format", packName, sliceId), 0);
                    v6.m0_2 slice;
                    // A nonzero patch format wins and compression format is passed as 0; with no
                    // patch the compression format is read, default 0.
                    if (patchFormat == 0) {
                        int compressionFormat = bundle.getInt(pr.a_2.b("compression_format", packName, sliceId), 0);
                        slice = new v6.m0_2(sliceId, hash, uncompressedSize, chunks, compressionFormat, 0);
                    } else {
                        slice = new v6.m0_2(sliceId, hash, uncompressedSize, chunks, 0, patchFormat);
                    }
                    slices.add(slice);
                }
                v6.k0_2 info = new v6.k0_2(packName, packVersion, status, totalBytes, slices);
                v6.l0_2 state = new v6.l0_2(sessionId, bundle.getInt("app_version_code"), info);
                manager.e.put(sessionId, state);
            }
            result = Boolean.TRUE;
        }
        return result;
    }

    /**
     * Tag 1 role for f: the upload service becomes payload and the name source.
     */
    public PolyPathSession(p6.i7_2 service, String name) {
        this.tag = 1;
        this.payload = service;
        this.source = name;
    }

    /**
     * Tag 2 role for a(): the manager is source and the update Bundle payload.
     */
    public PolyPathSession(v6.o0_2 manager, Bundle bundle) {
        this.tag = 2;
        this.source = manager;
        this.payload = bundle;
    }

    /**
     * Tag 3 role: a polynomial with coefficients from the highest degree down. An empty array is
     * rejected and leading zeros are stripped, so the first entry is nonzero unless the polynomial
     * is zero: [0, 0, 3, 1] becomes [3, 1] and [0, 0] becomes [0].
     */
    public PolyPathSession(GaloisField field, int[] coefficients) {
        this.tag = 3;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.source = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            // Strip leading zero coefficients
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }
            if (firstNonZero == length) {
                this.payload = new int[]{0};
            } else {
                int[] newCoefficients = new int[length - firstNonZero];
                this.payload = newCoefficients;
                System.arraycopy(coefficients, firstNonZero, newCoefficients, 0, newCoefficients.length);
            }
        } else {
            // Already normalized input is stored by reference, so later changes to the caller's
            // array show through.
            this.payload = coefficients;
        }
    }

    /**
     * Sums two polynomials over the same field, aligning their constant ends. A zero operand
     * returns the other instance itself. With [1, 2, 3] and [4, 5] the length difference is 1, so
     * sum[0] = 1 is copied and the rest are field.add(4, 2) and field.add(5, 3). The constructor
     * strips any leading zeros left by cancellation.
     */
    public final PolyPathSession add(PolyPathSession other) {
        if (!((GaloisField) this.source).equals((GaloisField) other.source)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = (int[]) this.payload;
        int[] smaller = (int[]) other.payload;
        if (larger.length <= smaller.length) {
            int[] swap = larger;
            larger = smaller;
            smaller = swap;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = ((GaloisField) this.source).add(smaller[i - lengthDiff], larger[i]);
        }
        return new PolyPathSession((GaloisField) this.source, sum);
    }

    /**
     * Tag 4 role: fills the caller's Path. After the first parse the result is cached in payload
     * and copied in with set, replacing whatever the caller's Path held, and later calls never
     * tokenize source again.
     */
    public final void parsePathData(Path path) {
        byte[] bs = {};
        byte[] key = {51, 119};
        // XOR-decodes the bytes in place with a repeating key
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        l3.b_2.h(path, new String(bs, StandardCharsets.UTF_8));
        Path cached = (Path) this.payload;
        if (cached != null) {
            path.set(cached);
            return;
        }
        Path built = new Path();
        String pathData = (String) this.source;
        byte[] delimiterBytes = {};
        byte[] delimiterKey = {53, -89};
        for (int i = 0, k = 0; i < delimiterBytes.length; i++, k++) {
            if (k >= delimiterKey.length) {
                k = 0;
            }
            delimiterBytes[i] ^= delimiterKey[k];
        }
        String delimiters = new String(delimiterBytes, StandardCharsets.UTF_8);
        // Delimiters come back as tokens as well, so every delimiter and every run between
        // delimiters is seen in order.
        StringTokenizer tokenizer = new StringTokenizer(pathData, delimiters, true);
        // The current command lasts across tokens: each later non-command token is applied with
        // it, and tokens before any command use the empty string.
        String command = "";
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            StringDecoder decoder = DecoderHolder.decoder;
            l3.b_2.d(token, decoder.decode(new byte[]{}, new byte[]{}));
            if (token.length() == 0) {
                continue;
            }
            // Tokens found in jt.b_2.a are commands and replace the current one; any other token
            // is read as that command's space-separated numbers.
            if (jt.b_2.a.contains(token)) {
                // Commands without arguments are applied right away
                if (l3.b_2.c(token, decoder.decode(new byte[]{119}, new byte[]{}))
                        || l3.b_2.c(token, decoder.decode(new byte[]{-127}, new byte[]{}))) {
                    this.applyPathCommand(built, token, new StringTokenizer("", ""));
                }
                command = token;
                continue;
            }
            this.applyPathCommand(built, command, new StringTokenizer(token, " "));
        }
        // The cache is written only after the whole string is parsed. An exception before this
        // point leaves payload null, so the next call parses again.
        this.payload = built;
        path.set(built);
    }

    /**
     * Evaluates the polynomial at x in the field. x = 0 returns the constant term and x = 1 the
     * field sum of all coefficients. Other points use Horner's rule from the highest degree: [2,
     * 0, 5] at 3 starts at 2, becomes field.add(field.multiply(3, 2), 0), and that result times 3
     * is then field-added to 5.
     */
    public final int evaluate(int x) {
        if (x == 0) {
            return this.getCoefficient(0);
        }
        GaloisField field = (GaloisField) this.source;
        int[] coefficients = (int[]) this.payload;
        if (x == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result = field.add(result, coefficient);
            }
            return result;
        }
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = field.add(field.multiply(x, result), coefficients[i]);
        }
        return result;
    }

    /**
     * Coefficients are stored highest degree first, so degree d maps to index length - 1 - d: with
     * [3, 1], degree 0 gives 1 and degree 1 gives 3. A degree below 0 or above degree() throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int getCoefficient(int degree) {
        int[] coefficients = (int[]) this.payload;
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * Tag 1 role: completion callback for an upload of the queued rows whose ids are in service.J.
     * It takes and clears that list and treats 200 or 204 without an error as success, anything
     * else as failure. In every case the outer finally clears service.F and calls service.A().
     */
    @Override
    public final void f(String name, int responseCode, Throwable error, byte[] response, Map headers) {
        p6.i7_2 service = (p6.i7_2) this.payload;
        service.a().i();
        service.f();
        try {
            // A null body becomes empty, so the size logged on success is 0.
            if (response == null) {
                response = new byte[0];
            }
            List<Long> ids = service.J;
            Objects.requireNonNull(ids, "null reference");
            // With J cleared here, a second callback for the same upload fails at requireNonNull.
            service.J = null;
            if ((responseCode == 200 || responseCode == 204) && error == null) {
                try {
                    // Success records the current wall-clock time in u.u and resets u.v to 0.
                    p6.o3_2 lastSuccess = service.u.u;
                    Objects.requireNonNull((pr.a_2) service.c());
                    lastSuccess.b(System.currentTimeMillis());
                    service.u.v.b(0L);
                    service.D();
                    service.b().z.c("Successful upload. Got network response. code, size", responseCode, response.length);
                    p6.i_2 database = service.o;
                    p6.i7_2.I(database);
                    // R() here and T() in the finally bracket all the deletions. o() runs only
                    // when the loop ends without an escaping SQLiteException, so one failed delete
                    // skips it.
                    database.R();
                    try {
                        for (Long id : ids) {
                            try {
                                p6.i_2 queueDatabase = service.o;
                                p6.i7_2.I(queueDatabase);
                                long rowId = id;
                                queueDatabase.i();
                                queueDatabase.j();
                                SQLiteDatabase sqlite = queueDatabase.D();
                                String[] args = {String.valueOf(rowId)};
                                try {
                                    // Exactly one row must be removed; deleting zero rows also
                                    // counts as a failure and is logged and rethrown.
                                    if (sqlite.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException exception) {
                                    ((p6.h4_2) queueDatabase.m).b().r.b("Failed to delete a bundle in a queue table", exception);
                                    throw exception;
                                }
                            } catch (SQLiteException exception) {
                                // A failed delete is tolerated only for ids listed in service.K.
                                // Any other id ends the loop and reaches the outer SQLiteException
                                // handler.
                                List<Long> retryIds = service.K;
                                if (retryIds == null || !retryIds.contains(id)) {
                                    throw exception;
                                }
                            }
                        }
                        p6.i_2 successDatabase = service.o;
                        p6.i7_2.I(successDatabase);
                        successDatabase.o();
                    } finally {
                        p6.i_2 endDatabase = service.o;
                        p6.i7_2.I(endDatabase);
                        endDatabase.T();
                    }
                    service.K = null;
                    p6.j3_2 network = service.n;
                    p6.i7_2.I(network);
                    // When network.m() and service.G() are both true, t() starts the next upload
                    // at once; otherwise L is set to -1 and D() is called.
                    if (network.m() && service.G()) {
                        service.t();
                    } else {
                        service.L = -1L;
                        service.D();
                    }
                    service.A = 0L;
                } catch (SQLiteException exception) {
                    service.b().r.b("Database error while trying to delete uploaded bundles", exception);
                    Objects.requireNonNull((pr.a_2) service.c());
                    service.A = SystemClock.elapsedRealtime();
                    service.b().z.b("Disable upload, time", service.A);
                }
            } else {
                service.b().z.c("Network upload failed. Will retry later. code, error", responseCode, error);
                p6.o3_2 lastFailure = service.u.v;
                Objects.requireNonNull((pr.a_2) service.c());
                lastFailure.b(System.currentTimeMillis());
                // 503 and 429 also stamp u.t, on top of the u.v failure time set for every failed
                // response.
                if (responseCode == 503 || responseCode == 429) {
                    p6.o3_2 lastBackoff = service.u.t;
                    Objects.requireNonNull((pr.a_2) service.c());
                    lastBackoff.b(System.currentTimeMillis());
                }
                p6.i_2 database = service.o;
                p6.i7_2.I(database);
                // No rows are deleted on this path; the ids go to database.U instead.
                database.U(ids);
                service.D();
            }
        } finally {
            service.F = false;
            service.A();
        }
    }

    /**
     * Relies on the constructor's normalization: array length minus one is the degree, and the
     * zero polynomial [0] has degree 0.
     */
    public final int degree() {
        return ((int[]) this.payload).length - 1;
    }

    /**
     * Checking only the leading entry is enough because normalization leaves a leading zero only
     * in the single-element [0].
     */
    public final boolean isZero() {
        return ((int[]) this.payload)[0] == 0;
    }

    /**
     * Multiplies every coefficient by a field scalar. 0 returns the field's zero polynomial and 1
     * returns this instance, both without building a new array.
     */
    public final PolyPathSession scale(int scalar) {
        if (scalar == 0) {
            return ((GaloisField) this.source).zero;
        }
        if (scalar == 1) {
            return this;
        }
        int length = ((int[]) this.payload).length;
        int[] scaled = new int[length];
        for (int i = 0; i < length; i++) {
            scaled[i] = ((GaloisField) this.source).multiply(((int[]) this.payload)[i], scalar);
        }
        return new PolyPathSession((GaloisField) this.source, scaled);
    }

    /**
     * Product by convolution: each coefficient pair i, j is field-added into product[i + j], so
     * lengths m and n give m + n - 1 entries. For [1, 1] times [1, 2], product[1] is the field sum
     * of field.multiply(1, 2) and field.multiply(1, 1). A zero operand returns field.zero.
     */
    public final PolyPathSession multiply(PolyPathSession other) {
        if (!((GaloisField) this.source).equals((GaloisField) other.source)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (!this.isZero() && !other.isZero()) {
            int[] coefficients = (int[]) this.payload;
            int length = coefficients.length;
            int[] otherCoefficients = (int[]) other.payload;
            int otherLength = otherCoefficients.length;
            int[] product = new int[length + otherLength - 1];
            for (int i = 0; i < length; i++) {
                int coefficient = coefficients[i];
                for (int j = 0; j < otherLength; j++) {
                    GaloisField field = (GaloisField) this.source;
                    product[i + j] = field.add(product[i + j], field.multiply(coefficient, otherCoefficients[j]));
                }
            }
            return new PolyPathSession((GaloisField) this.source, product);
        }
        return ((GaloisField) this.source).zero;
    }

    /**
     * Maps each coefficient c to field.subtract(0, c); subtract relies on this to turn a
     * difference into a sum.
     */
    public final PolyPathSession negate() {
        int length = ((int[]) this.payload).length;
        int[] negated = new int[length];
        for (int i = 0; i < length; i++) {
            negated[i] = ((GaloisField) this.source).subtract(0, ((int[]) this.payload)[i]);
        }
        return new PolyPathSession((GaloisField) this.source, negated);
    }

    /**
     * Reads up to six numbers from tokenizer by position into x1, y1, x2, y2, endX and endY,
     * leaving missing ones at 0 and ignoring extras. It then issues the Path call that matches
     * command. Each if/else pair below is tested on its own rather than as one chain.
     */
    public final void applyPathCommand(Path path, String command, StringTokenizer tokenizer) {
        float x1 = 0.0F;
        float y1 = 0.0F;
        float x2 = 0.0F;
        float y2 = 0.0F;
        float endX = 0.0F;
        float endY = 0.0F;
        int index = 0;
        try {
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                byte[] bs = {83};
                byte[] key = {32, 125};
                // XOR-decodes the bytes in place with a repeating key
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                l3.b_2.d(token, new String(bs, StandardCharsets.UTF_8));
                // Empty tokens do not advance index, so they cannot shift later numbers into the
                // wrong slot.
                if (token.length() == 0) {
                    continue;
                }
                if (index == 0) {
                    x1 = Float.parseFloat(token);
                }
                if (index == 1) {
                    y1 = Float.parseFloat(token);
                }
                if (index == 2) {
                    x2 = Float.parseFloat(token);
                }
                if (index == 3) {
                    y2 = Float.parseFloat(token);
                }
                if (index == 4) {
                    endX = Float.parseFloat(token);
                }
                if (index == 5) {
                    endY = Float.parseFloat(token);
                }
                index++;
            }
        } catch (Exception e) {
            // A malformed token ends parsing; the values read so far are used
        }
        // point starts at the origin on every call and is changed only by the two move branches.
        // The later branches that read point.a or point.b therefore see move values only from this
        // same call, otherwise 0.
        kt.a_2 point = new kt.a_2(0.0F, 0.0F, 0.0F);
        StringDecoder decoder = DecoderHolder.decoder;
        if (l3.b_2.c(command, decoder.decode(new byte[]{95}, new byte[]{18, 41}))) {
            path.moveTo(x1, y1);
            point = new kt.a_2(x1, y1, 0.0F);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{-8}, new byte[]{-107, 65}))) {
            path.rMoveTo(x1, y1);
            point = new kt.a_2(x1 + 0.0F, y1 + 0.0F, 0.0F);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{29}, new byte[]{}))) {
            path.lineTo(x1, y1);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{-15}, new byte[]{-99, 58}))) {
            path.rLineTo(x1, y1);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{120}, new byte[]{}))) {
            path.cubicTo(x1, y1, x2, y2, endX, endY);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{-73}, new byte[]{-44, 64}))) {
            path.rCubicTo(x1, y1, x2, y2, endX, endY);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{-36}, new byte[]{-115, -60}))) {
            path.quadTo(x1, y1, x2, y2);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{85}, new byte[]{}))) {
            path.rQuadTo(x1, y1, x2, y2);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{99}, new byte[]{}))) {
            path.lineTo(x1, point.b);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{79}, new byte[]{39, 125}))) {
            path.rLineTo(x1, 0.0F);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{68}, new byte[]{}))) {
            path.lineTo(point.a, x1);
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{-15}, new byte[]{-121, 101}))) {
            path.rLineTo(0.0F, x1);
        }
        if (l3.b_2.c(command, decoder.decode(new byte[]{-38}, new byte[]{-128, -49}))) {
            path.close();
        } else if (l3.b_2.c(command, decoder.decode(new byte[]{95}, new byte[]{}))) {
            path.close();
        }
    }

    /**
     * Difference computed as this plus the negation of other; a zero other returns this unchanged.
     */
    public final PolyPathSession subtract(PolyPathSession other) {
        if (!((GaloisField) this.source).equals((GaloisField) other.source)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        return this.add(other.negate());
    }

    /**
     * Tag 0 role: x3.f(context) runs first. A q_2 value is dispatched by its name m, with its
     * argument list n, to the registered w_2, and any other value is returned as it is.
     */
    public final p_2 resolve(o3_2 context, p_2 value) {
        x3.f(context);
        if (value instanceof q_2) {
            q_2 invocation = (q_2) value;
            ArrayList<p_2> arguments = invocation.n;
            String functionName = invocation.m;
            // Unregistered names fall back to the default handler
            return (((Map) this.source).containsKey(functionName) ? (w_2) ((Map) this.source).get(functionName)
                    : (z_2) this.payload).a(functionName, context, arguments);
        }
        return value;
    }

    /**
     * Keys each of the handler's zzbl entries by zzb().toString(). A key registered earlier is
     * overwritten, so the later handler wins.
     */
    public final void registerAll(w_2 function) {
        for (zzbl command : function.a) {
            String key = command.zzb().toString();
            ((Map) this.source).put(key, function);
        }
    }

    /**
     * Tag 0 role: a HashMap registry filled by registerAll in a fixed order, so on a duplicate key
     * the later registration here wins; z_2(1) serves names that are not in the map.
     */
    public PolyPathSession() {
        this.tag = 0;
        this.source = new HashMap<>();
        this.payload = new z_2(1);
        this.registerAll(new v_2());
        this.registerAll(new y_2(0));
        this.registerAll(new z_2(0));
        this.registerAll(new y_2(1));
        this.registerAll(new g0_2());
        this.registerAll(new y_2(2));
        this.registerAll(new h0_2());
    }

    /**
     * Tag 4 role: stores the path data as source, with one substring replaced by a space when
     * another is present. payload stays null until parsePathData caches the built Path.
     */
    public PolyPathSession(String pathData) {
        this.tag = 4;
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{65, 68});
        this.source = kotlin.text.StringsKt.contains(pathData, decoder.decode(new byte[]{19}, new byte[]{63, 118}), false)
                ? kotlin.text.StringsKt.replace(pathData, decoder.decode(new byte[]{96}, new byte[]{}), " ", false) : pathData;
    }

    /**
     * Only the tag 3 polynomial gets its own form. It is written from the highest power down, zero
     * terms are skipped, and a coefficient of 1 is left out except in the constant term, so [1, 5]
     * gives "x + 5". Other roles use Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.tag) {
            case 3: {
                StringBuilder builder = new StringBuilder(this.degree() * 8);
                for (int power = this.degree(); power >= 0; --power) {
                    int coefficient = this.getCoefficient(power);
                    if (coefficient != 0) {
                        // A negative value prints as a subtraction followed by its magnitude.
                        if (coefficient < 0) {
                            builder.append(" - ");
                            coefficient = -coefficient;
                        } else if (builder.length() > 0) {
                            builder.append(" + ");
                        }

                        if (power == 0 || coefficient != 1) {
                            builder.append(coefficient);
                        }

                        if (power != 0) {
                            if (power == 1) {
                                builder.append('x');
                            } else {
                                builder.append("");
                                builder.append(power);
                            }
                        }
                    }
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
}
