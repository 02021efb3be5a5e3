package pl.edu.sybeto.yadda.service2.session;

/**
 * A service whose operations run inside sessions.
 */
public interface ISessionAwareService {
}
