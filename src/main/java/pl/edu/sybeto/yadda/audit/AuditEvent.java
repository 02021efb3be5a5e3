package pl.edu.sybeto.yadda.audit;

import java.util.List;

/**
 * A recorded audit event: where it came from, the operation, its type and its details (the
 * operation's arguments, in order).
 */
public class AuditEvent {

    private String source;
    private String operation;
    private String type;
    private List<String> details;

    public AuditEvent(String source, String operation, String type, List<String> details) {
        this.source = source;
        this.operation = operation;
        this.type = type;
        this.details = details;
    }

    public String getSource() {
        return source;
    }

    public String getOperation() {
        return operation;
    }

    public String getType() {
        return type;
    }

    public List<String> getDetails() {
        return details;
    }
}
