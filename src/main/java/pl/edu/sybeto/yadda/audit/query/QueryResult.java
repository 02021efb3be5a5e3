package pl.edu.sybeto.yadda.audit.query;

import java.io.Serializable;

/**
 * One result of an audit events query.
 */
public class QueryResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
