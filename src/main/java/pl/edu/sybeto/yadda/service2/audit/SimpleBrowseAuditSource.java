/*
 * Browse audit source that audits exactly the fields named in a query, returning the given array
 * unchanged for relations and views alike.
 */
package pl.edu.sybeto.yadda.service2.audit;

public class SimpleBrowseAuditSource implements IBrowseAuditSource{

    @Override
    public String[] resolveAuditedFieldsOfRelation(String relationName, String[] fieldsInQuery) {
        return fieldsInQuery;
    }

    @Override
    public String[] resolveAuditedFieldsOfView(String relationName, String viewName, String[] fieldsInQuery) {
        return fieldsInQuery;
    }
}
