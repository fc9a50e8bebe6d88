package unnamed;

/**
 * spec is fixed at construction. The result code, callback and args are mutable and may still be
 * unset.
 */
public final class CallbackHolder {
    public interface Callback {
        void onDone();
    }

    public final RequestSpec spec;
    public int resultCode;
    public Callback callback;
    public String[] args;

    public CallbackHolder(RequestSpec spec) {
        this.spec = spec;
    }

    public Callback getCallback() {
        return callback;
    }

    public String[] getArgs() {
        return args;
    }

    public RequestSpec getSpec() {
        return spec;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
