/*
 * Request body for the mail count query: three ints, current, size and status, that
 * GetMailNumUseCase copies in before each call; any value left unset is sent as 0.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class GetMailNumRequest extends BaseRequest {

    private int current;
    private int size;
    private int status;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
