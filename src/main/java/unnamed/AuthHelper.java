/*
 * Wraps a native command processor: each public method packs its arguments into an array, passes a
 * fixed command number through run to ApiNative.processCmd, and casts or tests the reply.
 * initAsyncFull calls nativeInit and then runs command 0 on a background thread, after which it
 * sets the shared volatile initialized flag that awaitInfo polls. Several methods split a native
 * reply of the form status@assist@token into a map with status, assist and token keys. They fall
 * back to "-1", "-1" and "" when the input or the reply is missing. computeAuthCode builds on that
 * parsed reply to turn a positive counter into a fixed-length numeric one-time code.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.xindun.sdk.ApiNative;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthHelper {

    /**
     * Index k holds 10 to the power k for k from 0 to 8, so computeAuthCode can take the code
     * modulo pow10[ncode]; the array length also caps ncode at 8.
     */
    public static final int[] pow10 = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

    /**
     * Volatile because the init thread writes it while awaitInfo reads it from other threads
     * without a lock.
     */
    public static volatile boolean initialized = false;

    /** Set once the first initAsyncFull has started command 0, so a second call returns at once. */
    private static boolean initStarted = false;

    /**
     * Same as initAsyncFull with no default server and no token, so notifyPair is never called on
     * this path.
     */
    public static void initAsync(final Context context, final String defaultPublicKey) {
        AuthHelper.initAsyncFull(context, defaultPublicKey, null, null);
    }

    /**
     * Returns at once if initialization has already started. nativeInit runs on the calling thread.
     * Command 0 runs on a new thread, and only after it returns is the flag set and a non-blank
     * defaultToken passed to notifyPair.
     */
    public static synchronized void initAsyncFull(final Context context, final String defaultPublicKey, final String defaultServer, final String defaultToken) {
        // Together with the synchronized method, initStarted lets only the first caller start
        // initialization; later calls return at once, even while command 0 is still running.
        if (AuthHelper.initialized || initStarted) return;
        initStarted = true;

        ApiNative.nativeInit();
        new Thread() {
            public void run() {
                AuthHelper.dispatchCmd(0, context, new String[] { defaultPublicKey, defaultServer });
                // Set only after command 0 returns, so awaitInfo does not send command 32832
                // before command 0 has finished unless its wait runs out first.
                AuthHelper.setInitialized(true);
                if (defaultToken != null && defaultToken.trim().length() > 0) {
                    AuthHelper.notifyPair(context, defaultPublicKey, defaultToken);
                }
            }
        }.start();
    }

    /**
     * Returns the stored value so a caller can use the assignment inline.
     */
    public static boolean setInitialized(boolean value) {
        AuthHelper.initialized = value;
        return value;
    }

    /**
     * Every command in this class goes through here; the reply is whatever the native side returns
     * and may be null, which callers either check or pass on.
     */
    public static Object run(int cmd, Context context, Object[] opObj) {
        return ApiNative.processCmd(cmd, context, opObj);
    }

    /**
     * The int is sent as its decimal string, since the argument array holds only strings.
     */
    public static void sendIntCode(Context context, int line) {
        AuthHelper.run(31234, context, new String[] { String.valueOf(line) });
    }

    public static String queryTokenPair(Context context, String publicKey, String taskId) {
        return (String)AuthHelper.run(31380, context, new String[] { publicKey, taskId });
    }

    public static String queryPairAlt(Context context, String publicKey, String taskId) {
        return (String)AuthHelper.run(31381, context, new String[] { publicKey, taskId });
    }

    public static Object dispatchCmd(int cmd, Context context, Object[] args) {
        return AuthHelper.run(cmd, context, args);
    }

    public static String queryTriple(Context context, String publicKey, String publicKey2, String signType) {
        return (String)AuthHelper.run(31379, context, new String[] { publicKey, publicKey2, signType });
    }

    public static String requestTriple(Context context, String publicKey, String encryptedData, String signType) {
        return (String)AuthHelper.run(31383, context, new String[] { publicKey, encryptedData, signType });
    }

    public static String requestPair(Context context, String publicKey, String encryptedData) {
        return (String)AuthHelper.run(31382, context, new String[] { publicKey, encryptedData });
    }

    public static String notifyPair(Context context, String publicKey, String token) {
        // The third argument slot is always null here.
        return (String)AuthHelper.run(32786, context, new String[] { publicKey, token, null });
    }

    public static boolean isEnabled(Context context, String publicKey) {
        Object returnObj = AuthHelper.run(32784, context, new String[] { publicKey });
        if (returnObj == null) return false;
        // True only when the reply's string form is exactly "1000"; a null reply or any other
        // value gives false.
        return String.valueOf(1000).equals(returnObj.toString());
    }

    public static void notifyEvent(Context context, String publicKey) {
        AuthHelper.run(32800, context, new String[] { publicKey });
    }

    public static boolean checkFlag(Context context, String publicKey, String input, String check) {
        String returnValue = (String)AuthHelper.run(31236, context, new String[] { publicKey, input, check });
        if (returnValue == null || returnValue.isEmpty()) return false;
        // Only the exact lowercase string "true" counts; null, empty or any other reply gives
        // false.
        return returnValue.equals("true");
    }

    public static boolean checkFlags(Context context, String publicKey, int[] inputs, int check) {
        // Object[] rather than String[] because the int array is passed as is alongside the
        // strings, with check sent as its decimal string.
        String returnValue = (String)AuthHelper.run(31233, context, new Object[] { publicKey, inputs, String.valueOf(check) });
        if (returnValue == null || returnValue.isEmpty()) return false;
        return returnValue.equals("true");
    }

    public static String fetchText(Context context, String code) {
        return (String)AuthHelper.run(31369, context, new String[] { code });
    }

    public static String fetchInfo(Context context, String algoId) {
        return (String)AuthHelper.run(31368, context, new String[] { algoId });
    }

    public static String fetchPayload(Context context, String algoId) {
        return (String)AuthHelper.run(36881, context, new String[] { algoId });
    }

    public static Map<String, String> parseStatusTokenSimple(Context context, String string) {
        // Passes a null key to requestPair, so only the given string is sent with the request.
        return AuthHelper.parseStatusToken(context, null, string);
    }

    // Native results look like "status@assist@token"; the prefixes are optional
    public static Map<String, String> parseStatusToken(Context context, String token, String string) {
        String status, assist, fToken;
        // These defaults are returned unchanged on a null context, a blank string or a null reply.
        Map data = new HashMap();
        data.put("status", "-1");
        data.put("assist", "-1");
        data.put("token", "");
        if (context == null) return data;
        if (string == null || string.trim().length() <= 0) return data;
        String returnObj = AuthHelper.requestPair(context, token, string);
        if (returnObj == null) return data;
        // 64 is the '@' character. If there is no separator, or the first one is past index 16,
        // the reply has no status prefix: status and assist become "0" and the whole reply is the
        // token.
        int i = returnObj.toString().indexOf(64);
        if (i < 0 || i > 16) {
            status = "0";
            assist = "0";
            fToken = returnObj.toString();
        } else {
            status = returnObj.toString().substring(0, i);
            fToken = returnObj.toString().substring(i + 1);

            assist = "-1";
            // The assist separator must sit at index 15 or earlier in the remainder; otherwise
            // assist stays "-1" and the whole remainder is the token. Example: "0@2@abc" gives
            // status "0", assist "2", token "abc", while "5@xyz" gives status "5", assist "-1",
            // token "xyz".
            int j = fToken.indexOf(64);
            if (j >= 0 && j < 16) {
                assist = fToken.substring(0, j);
                fToken = fToken.substring(j + 1);
            }
        }
        data.put("status", status);
        data.put("assist", assist);
        data.put("token", fToken);
        return data;
    }

    public static Map<String, String> parseStatusTokenLocal(Context context, String publicKey, String string) {
        String status, assist, fToken;
        Map data = new HashMap();
        data.put("status", "-1");
        data.put("assist", "-1");
        data.put("token", "");
        if (context == null) return data;
        if (string == null || string.trim().length() <= 0) return data;
        // Parsing is the same as in parseStatusToken, but the reply comes from command 31380 via
        // queryTokenPair with the caller's publicKey.
        String returnObj = AuthHelper.queryTokenPair(context, publicKey, string);
        if (returnObj == null) return data;
        int i = returnObj.toString().indexOf(64);
        if (i < 0 || i > 16) {
            status = "0";
            assist = "0";
            fToken = returnObj.toString();
        } else {
            status = returnObj.toString().substring(0, i);
            fToken = returnObj.toString().substring(i + 1);

            assist = "-1";
            int j = fToken.indexOf(64);
            if (j >= 0 && j < 16) {
                assist = fToken.substring(0, j);
                fToken = fToken.substring(j + 1);
            }
        }
        data.put("status", status);
        data.put("assist", assist);
        data.put("token", fToken);
        return data;
    }

    public static Map<String, String> parseStatusJson(Context context, String string, JSONObject json) {
        String status, assist, fToken;
        Map data = new HashMap();
        data.put("status", "-1");
        data.put("assist", "-1");
        data.put("token", "");
        if (context == null) return data;
        // Here the JSON object, not the string, must be non-blank; its text is sent as the second
        // argument of queryPairAlt and the string as the first.
        if (json == null || json.toString().trim().length() <= 0) return data;
        String returnObj = AuthHelper.queryPairAlt(context, string, json.toString());
        if (returnObj == null) return data;
        int i = returnObj.toString().indexOf(64);
        if (i < 0 || i > 16) {
            status = "0";
            assist = "0";
            fToken = returnObj.toString();
        } else {
            status = returnObj.toString().substring(0, i);
            fToken = returnObj.toString().substring(i + 1);

            assist = "-1";
            int j = fToken.indexOf(64);
            if (j >= 0 && j < 16) {
                assist = fToken.substring(0, j);
                fToken = fToken.substring(j + 1);
            }
        }
        data.put("status", status);
        data.put("assist", assist);
        data.put("token", fToken);
        return data;
    }

    public static Map<String, String> parseStatusJsonWithArg(Context context, String string, JSONObject json, String algoId) {
        String status, assist, fToken;
        Map data = new HashMap();
        data.put("status", "-1");
        data.put("assist", "-1");
        data.put("token", "");
        if (context == null) return data;
        if (json == null || json.toString().trim().length() <= 0) return data;
        // Adds algoId as a third argument through queryTriple; the reply is split exactly as in
        // parseStatusToken.
        String returnObj = AuthHelper.queryTriple(context, string, json.toString(), algoId);
        if (returnObj == null) return data;
        int i = returnObj.toString().indexOf(64);
        if (i < 0 || i > 16) {
            status = "0";
            assist = "0";
            fToken = returnObj.toString();
        } else {
            status = returnObj.toString().substring(0, i);
            fToken = returnObj.toString().substring(i + 1);

            assist = "-1";
            int j = fToken.indexOf(64);
            if (j >= 0 && j < 16) {
                assist = fToken.substring(0, j);
                fToken = fToken.substring(j + 1);
            }
        }
        data.put("status", status);
        data.put("assist", assist);
        data.put("token", fToken);
        return data;
    }

    public static Map<String, String> signAndParse(Context context, String publicKey, String payload) {
        // Passes a null sign type.
        return AuthHelper.signAndParseWithType(context, publicKey, payload, null);
    }

    public static Map<String, String> signAndParseWithType(Context context, String publicKey, String payload, String signType) {
        String status, assist, fToken;
        Map data = new HashMap();
        data.put("status", "-1");
        data.put("assist", "-1");
        data.put("token", "");
        if (context == null) return data;
        // Unlike the other parsers, the payload has no blank check; only a null context or a null
        // reply returns the defaults.
        String returnObj = AuthHelper.requestTriple(context, publicKey, payload, signType);
        if (returnObj == null) return data;
        int i = returnObj.toString().indexOf(64);
        if (i < 0 || i > 16) {
            status = "0";
            assist = "0";
            fToken = returnObj.toString();
        } else {
            status = returnObj.toString().substring(0, i);
            fToken = returnObj.toString().substring(i + 1);

            assist = "-1";
            int j = fToken.indexOf(64);
            if (j >= 0 && j < 16) {
                assist = fToken.substring(0, j);
                fToken = fToken.substring(j + 1);
            }
        }
        data.put("status", status);
        data.put("assist", assist);
        data.put("token", fToken);
        return data;
    }

    public static String fetchValue(Context context, String publicKey) {
        return (String)AuthHelper.run(31235, context, new String[] { publicKey });
    }

    public static Map<String, String> computeAuthCode(Context context, String token, long n, int ncode) {
        // Status starts as "-5001" and stays that way only when the token is empty or n is not
        // positive; every later failure path sets "-1".
        Map data = new HashMap(4);
        data.put("status", "-5001");
        data.put("authcode", "0");
        // An ncode of zero or less becomes 6, and values above 8 are cut to 8, the largest
        // exponent in pow10.
        if (ncode <= 0) {
            ncode = 6;
        } else if (ncode > pow10.length - 1) {
            ncode = pow10.length - 1;
        }
        String oneTimeCode = "0";
        // Prefills the fallback code with ncode zeros, e.g. "000000" for ncode 6, which is what
        // any early exit returns.
        for (; oneTimeCode.length() < ncode; oneTimeCode = "0"+oneTimeCode) ;
        if (token == null || token.isEmpty()) return data;
        if (n <= 0) return data;
        try {
            // n is written as 16 uppercase hex digits, e.g. n = 1 gives "0000000000000001", and
            // hexToBytes turns that into an 8-byte big-endian counter.
            String input = Long.toHexString(n).toUpperCase();
            for (; input.length() < 16;) input = "0"+input;
            // NO_WRAP keeps line breaks out of the signed payload. The sign
            // type passed is "1".
            Map tokens = AuthHelper.signAndParseWithType(context, token, Base64.encodeToString(AuthHelper.hexToBytes(input), Base64.NO_WRAP), "1");
            if (tokens == null || tokens.get("status") == null) {
                data.put("status", "-1");
                return data;
            }
            String status = (String)tokens.get("status");
            data.put("status", status);
            // Only a "0" status with a token is decoded; any other status decodes the empty
            // string, which gives an empty buffer and ends with status "-1". A token that is not
            // valid Base64 throws and is caught below.
            byte[] buf = Base64.decode(("0".equals(status) && tokens.get("token") != null) ? (String)tokens.get("token") : "", Base64.DEFAULT);
            if (buf == null || buf.length <= 0) {
                data.put("status", "-1");
                return data;
            }
            // Dynamic truncation: the low nibble of the last byte selects a 4-byte window
            int ofst = buf[buf.length - 1] & 0xF;
            // ofst runs from 0 to 15, so buf needs at least 19 bytes; a shorter buffer throws and
            // ends as status "-1". Masking the first byte with 127 clears the sign bit, so val is
            // a non-negative 31-bit number.
            Long val = ((long) (buf[ofst] & 127) << 24) | ((long) (buf[ofst + 1] & 255) << 16) | ((long) (buf[ofst + 2] & 255) << 8) | ((long) (buf[ofst + 3] & 255));
            // Example: window bytes 12 34 56 78 in hex give 305419896, and with ncode 6 that is
            // 305419896 % 1000000 = 419896.
            oneTimeCode = Long.toString(val % pow10[ncode]);
            // Left-pads with zeros, so a remainder of 4321 with ncode 6 becomes "004321".
            for (; oneTimeCode.length() < ncode; oneTimeCode = "0"+oneTimeCode) ;
        } catch (Exception ex) {
            data.put("status", "-1");
        }

        // After an exception, authcode is still the zero-filled string and status is "-1".
        data.put("authcode", oneTimeCode);
        return data;
    }

    public static byte[] hexToBytes(String input) {
        // The "10" prefix gives a nonzero leading byte, so toByteArray keeps the input's leading
        // zero bytes; that extra byte is then dropped. The 16-digit input from computeAuthCode
        // yields exactly 8 bytes, and the result matches the input's hex digit pairs only when the
        // input has even length.
        byte[] bArray = new BigInteger("10" + input, 16).toByteArray();
        byte[] retVal = new byte[bArray.length - 1];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = bArray[i + 1];
        }
        return retVal;
    }

    @Deprecated
    public static String awaitInfo(Context context) {
        // Polls up to 17 times at 100 ms, about 1.7 seconds, for initialized, then sends command
        // 32832 whether or not initialization has finished. An interrupt only cuts one sleep
        // short.
        for (int i = 16; i >= 0; i--) {
            if (AuthHelper.initialized) break;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
            }
        }
        Object returnObj = AuthHelper.run(32832, context, null);
        // A null reply yields the empty string.
        if (returnObj == null) return "";
        return returnObj.toString();
    }
}
