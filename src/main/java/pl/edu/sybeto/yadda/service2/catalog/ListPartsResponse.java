/*
 * Page of full catalog objects answered by listParts, resumed through the inherited token.
 */
package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.PagedListResponse;

public class ListPartsResponse<T> extends PagedListResponse<CatalogObject<T>> {

    private static final long serialVersionUID = 1L;
}
