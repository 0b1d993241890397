package http;

/**
 * Status code and body of a finished request.
 */
public class HttpResponse {
    private final int status;
    private final String content;

    public HttpResponse(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
