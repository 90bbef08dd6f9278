/*
 * Stateless static helpers in four groups: small string and StringBuilder builders, name and
 * message lookups for 1-based integer codes, a chain of error-code conversions, and argument
 * checks that throw. The name lookups differ on unknown codes: most throw NullPointerException
 * through throw null, while changeTypeName, visibilityNameSafe and jsonTokenName return the
 * literal string "null". Error ordinals 1 to 16 link errorCodeName, errorMessage and errorCode,
 * and errorFromCode inverts errorCode by trying each ordinal. applyState uses the same 1 to 4
 * visibility codes as visibilityName to change a View.
 */
package app.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.datastore.preferences.protobuf.o_2;

import com.google.android.gms.internal.measurement.y5_2;

import app.datastore.IntUtil;

import checks.Checks;

import data.DataBox;

import java.io.IOException;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public abstract class AppHelpers {
    /**
     * Plain int addition, so an overflow wraps silently.
     */
    public static int sumInts(int i, int j, int k, int l) {
        return (i + j) + k + l;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Ignores value and always throws ClassCastException, so a call never returns normally.
     */
    public static void castToBoolean(Object value) {
        throw new ClassCastException();
    }

    /**
     * Names codes 1 to 4 in the same order applyState uses; any other code, 0 included, throws
     * NullPointerException, unlike visibilityNameSafe.
     */
    public static String visibilityName(int i) {
        switch (i) {
            case 1: return "REMOVED";
            case 2: return "VISIBLE";
            case 3: return "GONE";
            case 4: return "INVISIBLE";
            default: throw null;
        }
    }

    /**
     * Accepts codes 1 to 5; any other code throws NullPointerException.
     */
    public static String comparisonTypeName(int i) {
        switch (i) {
            case 1: return "UNKNOWN_COMPARISON_TYPE";
            case 2: return "LESS_THAN";
            case 3: return "GREATER_THAN";
            case 4: return "EQUAL";
            case 5: return "BETWEEN";
            default: throw null;
        }
    }

    /**
     * Accepts codes 1 to 7; any other code throws NullPointerException.
     */
    public static String matchTypeName(int i) {
        switch (i) {
            case 1: return "UNKNOWN_MATCH_TYPE";
            case 2: return "REGEXP";
            case 3: return "BEGINS_WITH";
            case 4: return "ENDS_WITH";
            case 5: return "PARTIAL";
            case 6: return "EXACT";
            case 7: return "IN_LIST";
            default: throw null;
        }
    }

    /**
     * Names error ordinals 1 to 16; errorMessage gives readable text for the same ordinal and
     * errorCode gives its negative code. Other values throw NullPointerException.
     */
    public static String errorCodeName(int i) {
        switch (i) {
            case 1: return "WRONG_PASSWORD";
            case 2: return "NETWORK_ERROR";
            case 3: return "HOST_NOT_FOUND";
            case 4: return "UNKNOWN_ERROR";
            case 5: return "UNAUTHORIZED_DEVICE";
            case 6: return "IO_EXCEPTION";
            case 7: return "ALGORITHM_EXCEPTION";
            case 8: return "KEY_EXCEPTION";
            case 9: return "CONNECTION_ERROR";
            case 10: return "PRODUCT_UNKNOWN";
            case 11: return "SERVER_NOT_FOUND";
            case 12: return "CONNECTION_UNAVAILABLE";
            case 13: return "NO_FREE_SPACE";
            case 14: return "DELETE_ERROR";
            case 15: return "FILE_NOT_FOUND";
            case 16: return "TRUST_EXCEPTION";
            default: throw null;
        }
    }

    /**
     * A null message is appended as the text "null"; the builder is changed in place and its whole
     * content is returned.
     */
    public static String appendMessage(IOException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * Unknown codes return the four-letter string "null", not a null reference.
     */
    public static String changeTypeName(int i) {
        switch (i) {
            case 1: return "NONE";
            case 2: return "ADDING";
            case 3: return "REMOVING";
            default: return "null";
        }
    }

    /**
     * Gives the same names as visibilityName, but out-of-range codes return the string "null"
     * instead of throwing.
     */
    public static String visibilityNameSafe(int i) {
        switch (i) {
            case 1: return "REMOVED";
            case 2: return "VISIBLE";
            case 3: return "GONE";
            case 4: return "INVISIBLE";
            default: return "null";
        }
    }

    /**
     * Appends e.toString(), which includes the exception's class name, not only its message.
     */
    public static String appendText(Exception e, StringBuilder builder) {
        builder.append(e.toString());
        return builder.toString();
    }

    /**
     * Only i goes through o_2.D before the additions; j, k and l are added as given.
     */
    public static int sumIntsChecked(int i, int j, int k, int l) {
        return (o_2.D(i) + j) + k + l;
    }

    /**
     * Multiplies i by j before adding k and l, so (2, 3, 4, 5) gives 6 + 4 + 5 = 15.
     */
    public static long sumWrittenLongs(long i, long j, long k, long l) {
        return (i * j) + k + l;
    }

    /**
     * Code 9 returns the uppercase token name "NULL", while unknown codes return the lowercase
     * string "null".
     */
    public static String jsonTokenName(int i) {
        switch (i) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }

    /**
     * Returns the builder itself, so callers can keep appending to it.
     */
    public static StringBuilder startBuilderWithString(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String concatTwoWithOne(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * For example ("a", 1, "-", 2) gives "a1-2".
     */
    public static String concatThreePartsThreeInts(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * Changes the caller's builder in place and returns all of its content, not just the appended
     * part.
     */
    public static String appendPairToBuilder(StringBuilder sb, String right, String setText) {
        sb.append(right);
        sb.append(setText);
        return sb.toString();
    }

    /**
     * IntPair.toString relies on this: a builder holding "Pairij[i=1 j=" with 2 and "]" gives
     * "Pairij[i=1 j=2]".
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    // state: 1 = REMOVED, 2 = VISIBLE, 3 = GONE, 4 = INVISIBLE
    public static final void applyState(int state, View view) {
        // 0 is rejected with NullPointerException before the switch; negative codes and codes
        // above 4 reach the default branch and change nothing.
        if (state == 0) {
            throw null;
        }
        switch (state) {
            case 1: {
                // REMOVED detaches the view only when its parent is a ViewGroup; a view with no
                // parent, or with another kind of ViewParent, is left as it is.
                ViewParent parent = view.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString();
                        group.toString();
                    }
                    group.removeView(view);
                }
                return;
            }
            case 2:
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                }
                view.setVisibility(View.VISIBLE);
                return;
            case 3:
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                }
                view.setVisibility(View.GONE);
                return;
            case 4:
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                }
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Shifts 0..4 to 1..5, so 2 gives 3; any other index, negatives included, gives 0.
     */
    public static int indexToOrdinal(int index) {
        switch (index) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            default: return 0;
        }
    }

    /**
     * Same mapping as indexToOrdinal: 0..4 become 1..5, and anything else becomes 0.
     */
    public static int codeToOrdinal(int index) {
        switch (index) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            default: return 0;
        }
    }

    /**
     * Same mapping as indexToOrdinal and codeToOrdinal.
     */
    public static int valueToOrdinal(int index) {
        switch (index) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            default: return 0;
        }
    }

    /**
     * Readable text for each error ordinal, in the same order as errorCodeName: 3 is
     * HOST_NOT_FOUND there and "Unable to connect to host." here. Unknown ordinals throw
     * NullPointerException.
     */
    public static String errorMessage(int errorCode) {
        switch (errorCode) {
            case 1: return "WRONG PASSWORD";
            case 2: return "NETWORK ERROR";
            case 3: return "Unable to connect to host.";
            case 4: return "Not identified error";
            case 5: return "Device is not authorized";
            case 6: return "Connexion lost";
            case 7: return "Communication encryption problem";
            case 8: return "Bad keys for communication";
            case 9: return "Error during connection";
            case 10: return "Veltrix not known by localization server";
            case 11: return "Localization server not found";
            case 12: return "Connection unavailable";
            case 13: return "No free space";
            case 14: return "Delete error";
            case 15: return "File not found";
            case 16: return "Trust exception";
            default: throw null;
        }
    }

    // Falls back to 4 (UNKNOWN_ERROR) when no error has the given code
    public static int errorFromCode(int code) {
        // The codes errorCode returns are all distinct, so at most one ordinal can match; a
        // positive code never matches.
        for (int error : IntUtil.ordinals(16)) {
            if (errorCode(error) == code) {
                return error;
            }
        }
        return 4;
    }

    /**
     * Maps ordinal n to -n, except 3 and 4, which swap: HOST_NOT_FOUND becomes -4 and
     * UNKNOWN_ERROR becomes -3. Values outside 1 to 16 throw NullPointerException.
     */
    public static int errorCode(int error) {
        switch (error) {
            case 1: return -1;
            case 2: return -2;
            case 3: return -4;
            case 4: return -3;
            case 5: return -5;
            case 6: return -6;
            case 7: return -7;
            case 8: return -8;
            case 9: return -9;
            case 10: return -10;
            case 11: return -11;
            case 12: return -12;
            case 13: return -13;
            case 14: return -14;
            case 15: return -15;
            case 16: return -16;
            default: throw null;
        }
    }

    /**
     * Returns 3 for one specific installer package name, 4 for any other non-null name and 1 for
     * null; calling equals on the constant keeps null input from throwing.
     */
    public static int installerSource(String installerPackage) {
        if ("io.crash.air".equals(installerPackage)) {
            return 3;
        }
        if (installerPackage != null) {
            return 4;
        }
        return 1;
    }

    /**
     * Returns 1 to 4 unchanged; anything else throws NullPointerException.
     */
    public static int checkOrdinal(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            default: throw null;
        }
    }

    /**
     * Same check as checkOrdinal: 1 to 4 pass through, and anything else throws
     * NullPointerException.
     */
    public static int verifyOrdinal(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            default: throw null;
        }
    }

    public static ASN1ObjectIdentifier objectIdentifier(String identifier) {
        return new ASN1ObjectIdentifier(identifier).z();
    }

    public static void checkParameterPresent(int present, String parameterName) {
        // present works as a flag: 0 means the parameter was null, and any other value returns at
        // once.
        if (present == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String checksName = Checks.class.getName();
            int index;
            // Skips frames up to the first Checks frame, then past every following Checks frame,
            // so the caller is the frame that called into Checks. If no Checks frame is on the
            // stack, the index runs past the array and ArrayIndexOutOfBoundsException is thrown
            // instead.
            for (index = 0; !stackTrace[index].getClassName().equals(checksName); index++) {}
            for (; stackTrace[index].getClassName().equals(checksName); index++) {}
            StackTraceElement caller = stackTrace[index];
            String message = "Parameter specified as non-null is null: method " + caller.getClassName() + "."
                    + caller.getMethodName() + ", parameter " + parameterName;
            NullPointerException e = new NullPointerException(message);
            Checks.sanitizeStackTrace(Checks.class.getName(), e);
            throw e;
        }
    }

    /**
     * Only null passes; any value throws ClassCastException, as in requireNull and requireNullBox.
     */
    public static void requireNullMeasurement(y5_2 value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void requireNullBox(DataBox box) {
        if (box != null) {
            throw new ClassCastException();
        }
    }

    /**
     * This method and the two after it append to the caller's builder and return its whole
     * content, not just the added text.
     */
    public static String appendAll(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String appendTail(StringBuilder sb, String value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder newBuilderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilderOfThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Accepts only null, like requireNull. Any non-null value throws ClassCastException.
     */
    public static void assertNullObject(Object value) {
        requireNull(value);
    }

    /**
     * Unlike requireNull, this rejects null with a NullPointerException whose message is "value"
     * and returns a non-null argument unchanged.
     */
    public static Object requireKnown(Object value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return value;
    }

    /**
     * Inverse of errorCode: the error ordinal (1 to 16) for a negative code, 4 (UNKNOWN_ERROR)
     * when no error has that code.
     */
    public static int reverseErrorCode(int code) {
        return errorFromCode(code);
    }

    /**
     * An error ordinal (1 to 16) becomes its negative code; a value that is already a code (zero
     * or below) is returned unchanged.
     */
    public static int toNegativeErrorCode(int value) {
        // For example, 3 gives -4, 1 gives -1, and -7 comes back as -7.
        return value > 0 ? errorCode(value) : value;
    }
}
