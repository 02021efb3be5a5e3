-- Visit statistics tables, for PostgreSQL and SQLite alike. PostgreSQL keeps timestamps in the
-- TIMESTAMP columns, SQLite epoch millis.
CREATE TABLE raw_visit_stats (
    ext_id TEXT,
    ancestor_ext_id TEXT,
    collection_id TEXT,
    visit_type TEXT,
    visit_level TEXT,
    visitor TEXT,
    stamp TIMESTAMP,
    doi TEXT,
    issn TEXT,
    eissn TEXT,
    aux_id TEXT
);

CREATE TABLE agg_visit_stats (
    ext_id TEXT,
    ancestor_ext_id TEXT,
    collection_id TEXT,
    visit_type TEXT,
    visit_level TEXT,
    day TIMESTAMP,
    count INTEGER,
    doi TEXT,
    issn TEXT,
    eissn TEXT,
    aux_id TEXT
);

CREATE TABLE visit_stats_meta_info (
    last_aggregation_stamp TIMESTAMP
);
