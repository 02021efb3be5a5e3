package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

/**
 * Asks for record statistics, grouped by tags with the given prefix when it is not null.
 */
public class CatalogRecordStatisticsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupByTagPrefix;

    public CatalogRecordStatisticsRequest(String groupByTagPrefix) {
        this.groupByTagPrefix = groupByTagPrefix;
    }

    public String getGroupByTagPrefix() {
        return groupByTagPrefix;
    }
}
