package pl.edu.sybeto.yadda.service2.session;

/**
 * Base of facades working on a session-aware service inside one session.
 *
 * @param <T> the type of the documents the session works on
 */
public class SessionFacade<T> {

    protected ISessionAwareService service;
    /** The id of the session the facade works in. */
    protected String id;

    public SessionFacade(ISessionAwareService service, String sessionId) {
        this.service = service;
        this.id = sessionId;
    }
}
