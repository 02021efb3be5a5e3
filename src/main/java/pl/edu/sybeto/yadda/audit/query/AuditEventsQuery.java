package pl.edu.sybeto.yadda.audit.query;

import java.io.Serializable;

/**
 * A query for audit events, answered by an IAuditSearch.
 */
public class AuditEventsQuery implements Serializable {

    private static final long serialVersionUID = 1L;
}
