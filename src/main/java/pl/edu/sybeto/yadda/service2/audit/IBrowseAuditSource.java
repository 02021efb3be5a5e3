package pl.edu.sybeto.yadda.service2.audit;

/**
 * Tells which of the fields named in a browse query are audited.
 */
public interface IBrowseAuditSource {

    String[] resolveAuditedFieldsOfRelation(String relationName, String[] fieldsInQuery);

    String[] resolveAuditedFieldsOfView(String relationName, String viewName, String[] fieldsInQuery);
}
