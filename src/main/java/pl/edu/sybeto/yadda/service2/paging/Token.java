package pl.edu.sybeto.yadda.service2.paging;

import java.io.Serializable;

import pl.edu.sybeto.yadda.service2.browse.Cookie;

/**
 * Hands a listing's next page back to its provider: the cookie says where it goes on.
 */
public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Cookie cookie;
    /** Rows in the page this token follows. */
    private final int size;
    private boolean hasNextPage;

    public Token(Cookie cookie, int size) {
        this.cookie = cookie;
        this.size = size;
    }

    public Cookie getCookie() {
        return cookie;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
