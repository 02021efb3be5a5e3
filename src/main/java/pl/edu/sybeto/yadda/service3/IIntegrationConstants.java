/*
 * Shared constants for the catalog and editor services: the charset for turning part bytes into
 * strings, the feature sets each service reports and the part types the catalog lists.
 */
package pl.edu.sybeto.yadda.service3;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IIntegrationConstants {

    public static final String DEFAULT_CHARSET = "UTF-8";

    public static final String META_DATA_PREFIX = "yadda_metadata_ce_as_";

    /**
     * EditorService.getFeatures returns this set; it is wrapped unmodifiable, so callers cannot
     * change what other requests report.
     */
    public static final Set<String> EDITOR_FEATURES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] { "pl.edu.sybeto.yadda.services.editor.features#sequential_execution", "pl.edu.sybeto.yadda.services.editor.features#transactional_execution" })));

    /**
     * Empty, so CatalogService.getFeatures reports no catalog features.
     */
    public static final Set<String> CATALOG_FEATURES = Collections.unmodifiableSet(new HashSet<String>());

    /**
     * CatalogService.listTypes copies this list, in this order, into its response.
     */
    public static final List<String> LIST_OF_SUPPORTED_TYPES = Collections
            .unmodifiableList(Arrays.asList(new String[] { "partType", "BWMETA1", "ELEMENT_ANCESTORS_V2", "ELEMENT_CHILDREN_V2", "ELEMENT_ANCESTORS_V3", "ELEMENT_CHILDREN_V3",
                    "PROCESSING_STATUS" }));
}
