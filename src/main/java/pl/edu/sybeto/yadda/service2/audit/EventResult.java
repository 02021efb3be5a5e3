package pl.edu.sybeto.yadda.service2.audit;

import java.io.Serializable;

/**
 * A result of an audited event.
 */
public class EventResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
